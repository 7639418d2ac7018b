/*
 * Forwards the SDK's tracker callbacks (login start, login success, registration, payment and
 * custom events) to the AppsFlyer library, with one trackEvent call per callback. The constructor
 * initializes AppsFlyer with the static conversion listener and starts tracking. It then keeps the
 * Application as the Context that every trackEvent call uses. Each callback builds a fresh value
 * map, sends it under an "af_"-prefixed event name and then writes an info log line. Attribution
 * results that reach the listener are only written to the debug log.
 */
package com.pritalio.afevent;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.payfinish.LoggingEventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 透過 Pritalio SDK 的 LoggingEventTracker，判斷當前事件類型，並傳給 AppsFlyer (af)
 * */
public class AFEventReport implements LoggingEventTracker.Recorder {
    //    AppsFlyer 與遊戲的 ID。
    private static final String DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    //    上下文
    private Context mContext = null;

    /**
     * 傳入 Application Context
     */
    public AFEventReport(Application application) {
        //初始化 AppsFlyer，並註冊歸因資料的監聽
        AppsFlyerLib.getInstance().init(DEV_KEY, conversionDataListener, application);
        //開始追蹤，傳入 Application Context
        AppsFlyerLib.getInstance().startTracking(application);
        mContext = application;
    }


    @Override
    public void loginBegin() {
        Map<String, Object> eventVal = new HashMap<>();
        eventVal.put("Login_Begin", 1);
        AppsFlyerLib.getInstance().trackEvent(mContext, "af_Login_Begin", eventVal);
        PritalioLogUtil.logI("AFEventReport", "記錄了 af_Login_Begin 事件");
    }

    @Override
    public void loginSuccessfully() {
        Map<String, Object> eventVal = new HashMap<>();
        eventVal.put("Login", 1);
        AppsFlyerLib.getInstance().trackEvent(mContext, "af_Login", eventVal);
        PritalioLogUtil.logI("AFEventReport", "記錄了 af_Login 事件");
    }

    @Override
    public void register(long uid, String gameCode) {
        Map<String, Object> eventVal = new HashMap<>();
        // The uid is sent as text, so 42 is stored as "42" rather than as a number.
        eventVal.put("uid", String.valueOf(uid));
        eventVal.put("gameCode", gameCode);
        AppsFlyerLib.getInstance().trackEvent(mContext, "af_registered", eventVal);
        PritalioLogUtil.logI("AFEventReport", "記錄了 af_registered 事件");
    }

    @Override
    public void pay(double amount, String type) {
        Map<String, Object> eventVal = new HashMap<>();
        // Revenue goes under the af_revenue and af_currency keys; pay(4.99, "USD") sends event
        // af_purchase with {af_revenue=4.99, af_currency=USD}.
        eventVal.put("af_revenue", amount);
        eventVal.put("af_currency", type);
        AppsFlyerLib.getInstance().trackEvent(mContext, "af_purchase", eventVal);
        PritalioLogUtil.logI("AFEventReport", "將花費了 " + amount + type + " 的資訊上傳到 AppsFlyer");
    }

    @Override
    public void customEvent(String eventName) {
        Map<String, Object> eventVal = new HashMap<>();
        // The event name gets the af_ prefix but the map key keeps the raw name:
        // customEvent("Level5") sends event af_Level5 with {Level5=1}.
        String name = "af_" + eventName;
        eventVal.put(eventName, 1);
        AppsFlyerLib.getInstance().trackEvent(mContext, name, eventVal);
        PritalioLogUtil.logI("AFEventReport", "記錄了自訂事件：" + name);
    }


    /**
     * AppsFlyer 歸因資料回傳的監聽，僅記錄到 log
     */
    private static AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
            // Logs every attribution key and value at debug level; nothing is stored or handed
            // back to the tracker callbacks.
            for (String attrName : conversionData.keySet()) {
                Log.d("AFEventReport", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }
        }

        @Override
        public void onConversionDataFail(String errorMessage) {
            Log.d("AFEventReport", "error getting conversion data: " + errorMessage);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {
            for (String attrName : map.keySet()) {
                Log.d("AFEventReport", "attribute: " + attrName + " = " + map.get(attrName));
            }
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            Log.d("AFEventReport", "error onAttributionFailure : " + errorMessage);
        }
    };
}
