/*
 * Forwards the same tracker callbacks to the Facebook App Events library through one
 * AppEventsLogger, created from the Application in the constructor. Login and custom callbacks log
 * a bare event name with the "fb_" prefix. Registration attaches uid and gameCode as string
 * parameters. Payment goes through logPurchase with the device locale's country added, and each
 * callback ends with an info log line.
 */
package com.pritalio.afevent;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.payfinish.LoggingEventTracker;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * 透過 Pritalio SDK 的 LoggingEventTracker，判斷當前事件類型，並傳給 Facebook (fb)
 */
public class FacebookEventReport implements LoggingEventTracker.Recorder {

    //    App Events，用於記錄 Application 內部發生的事件
    private AppEventsLogger logger = null;
    //    上下文
    private Context mContext = null;

    /**
     * 傳入 Application Context
     */
    public FacebookEventReport(Application application) {
        logger = AppEventsLogger.newLogger(application);
        mContext = application;
    }

    @Override
    public void loginBegin() {
        logger.logEvent("fb_Login_Begin");
        PritalioLogUtil.logI("FacebookEventReport", "記錄了 fb_Login_Begin 事件");
    }

    @Override
    public void loginSuccessfully() {
        logger.logEvent("fb_Login");
        PritalioLogUtil.logI("FacebookEventReport", "記錄了 fb_Login 事件");
    }

    @Override
    public void register(long uid, String gameCode) {
        Bundle parameters = new Bundle();
        parameters.putString("uid", String.valueOf(uid));
        parameters.putString("gameCode", gameCode);
        logger.logEvent("fb_registered", parameters);
        PritalioLogUtil.logI("FacebookEventReport", "記錄了 fb_registered 事件");
    }

    @Override
    public void pay(double amount, String type) {
        // Country comes from the current configuration's locale, for example "TW" for a zh_TW
        // locale; a locale without a country gives an empty string.
        String country = mContext.getResources().getConfiguration().locale.getCountry();
        PritalioLogUtil.logI(String.format("location: %s", country));
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", type);
        parameters.putString("fb_content_type", "product");
        // Country of the device locale.
        parameters.putString("country", country);
        // Currency.getInstance needs an ISO 4217 code such as "USD" and throws
        // IllegalArgumentException for anything else; the double amount becomes a BigDecimal
        // holding its exact binary value.
        logger.logPurchase(new BigDecimal(amount), Currency.getInstance(type), parameters);
        PritalioLogUtil.logI("FacebookEventReport", "將花費了 " + amount + type + " 的資訊上傳到 Facebook");
    }

    @Override
    public void customEvent(String eventName) {
        String name = "fb_" + eventName;
        logger.logEvent(name);
        PritalioLogUtil.logI("FacebookEventReport", "記錄了自訂事件：" + name);
    }

}
