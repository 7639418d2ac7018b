/*
 * Unity player activity that bridges the game to the Pritalio platform. onCreate enables logging
 * and initializes the platform with the Google channel, and the public methods forward login,
 * payment, floating-window, install and event-tracking requests to platform singletons. Results
 * return through the SDKCallbackListener stored by initSDK, so initSDK must run before login or
 * TOGooglePay, whose callbacks dereference it. onActivityResult passes every activity result on to
 * the platform.
 */
package com.pritalio.st;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.pritalio.core.AppCore;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.payPageClose.PayPageCloseListener;
import com.pritalio.payfinish.LoggingEventTracker;
import com.pritalio.payfinish.PayResult;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.identification.ChannelType;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Set in onCreate to the most recently created activity; it is null before that and is not
     * cleared in this class.
     */
    public static MainActivity instance;
    /**
     * Null until initSDK stores it.
     */
    private SDKCallbackListener mCallbackListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        Log.e("SDK","=============================================");
        PritalioLogUtil.enableDebug(true);

        PritalioLogUtil.enableInfo(true);

        PritalioPlatform.getInstance().init(this);
        PritalioPlatform.getInstance().pritalioSetIdentification(this, ChannelType.Efun_Google);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded unfiltered to the platform after the superclass has
        // handled it.
        PritalioPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    public void AppsFlyerPanle(String tag)
    {
        LoggingEventTracker.getInstance(this).trackCustomEvent(tag);
    }


    public void InstallApkUnity(String url)
    {
        // url is a local file path, not a web address; it is wrapped in a File and nothing is
        // downloaded.
        File file = new File(url);
        Intent install = new Intent(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri data = FileProvider.getUriForFile(getApplicationContext(), UnityPlayer.currentActivity.getPackageName() + ".fileprovider", file);
            install.setDataAndType(data, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // setFlags replaces any earlier flags, so each branch sets exactly one flag: the read
            // grant above, or NEW_TASK here.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(install);
    }



    public void initSDK(SDKCallbackListener mCallbackListener) {
        // Only stores the listener and acknowledges at once; the platform itself was already
        // initialized in onCreate.
        this.mCallbackListener=mCallbackListener;
        mCallbackListener.OnSDKInited(" initSDK ok");
    }

    public void ToWebView(String publicKey, String signedData, String signature,String productId,String price,String Payload, String additionalInfo) {
        // The payment result here is only logged and never reaches mCallbackListener.
        PritalioPlatform.getInstance().pritalioGooglePlay(this,publicKey, signedData, signature,price,productId,Payload, additionalInfo,
                new PayPageCloseListener() {
                    @Override
                    public void payPageClose(String orderId, PayResult payResult) {
                        PritalioLogUtil.logI(String.format("訂單編號 %s 的交易結果為 %s", orderId, payResult.getCode()));
                    }
                });
    }
    public void TOGooglePay(String pay,String APK,String goodsName,String goodsId,String price,String giftPropsName,String giftPropsId,String loginName)
    {
        PritalioPlatform.getInstance().pritalioGooglePlay(this,pay,APK,goodsName,price,goodsId,giftPropsName,giftPropsId,loginName,"subs",
                new PayPageCloseListener() {
                    @Override
                    public void payPageClose(String orderId, PayResult payResult) {
                        // Unlike ToWebView, this reports the order id and result code to the
                        // listener before logging them.
                        mCallbackListener.OnpayResult(orderId,payResult.getCode());
                        PritalioLogUtil.logI(String.format("訂單編號 %s 的交易結果為 %s", orderId, payResult.getCode()));
                    }
                });
    }

    public void SuspensionCreate(String userid,String serverCode,String roleId,String level,String appName,String roleName)
    {
        PritalioLogUtil.logI("userid ： "+userid+
                "  serverCode : "+serverCode+
                " roleId : "+roleId+
                " level : " +level+
                " appName = "+appName+
                " roleName = "+roleName);
        // The success message after this call is logged whenever pritalioCreateFloatView returns
        // without throwing.
        PritalioPlatform.getInstance().pritalioCreateFloatView(this,userid,serverCode,roleId,level,appName,roleName);
        PritalioLogUtil.logI("悬浮窗口弹出成功： ");
    }

    public void SuspensionDestroy()
    {
        PritalioLogUtil.logI("悬浮窗口销毁成功： ");
        PritalioPlatform.getInstance().destroyFloatView();
    }

    public void SuspensionHide()
    {
        PritalioPlatform.getInstance().hideFloatView(this);
    }

    public void SuspensionShow()
    {
        PritalioPlatform.getInstance().showFloatView(this);
    }


    public void login()
    {
        PritalioPlatform.getInstance().pritalioLogin(this, true, new OnPritalioLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters loginParameters) {
                // Codes 1000 and 1006 both count as success, and the sign is then checked locally.
                // If that check fails, nothing is reported to the listener, and any code other
                // than these and 1101 is ignored.
                if ("1000".equals(loginParameters.getCode()) || "1006".equals(loginParameters.getCode())) {
                    //從Baplay SDK登入成功後可以拿到sign, userId, timestamp 這三個參數，此為登入成功的狀態
                    String sign = loginParameters.getSign();
                    // Prefixing "" turns the returned values into strings, the same text that
                    // verify hashes.
                    String userId = ""+loginParameters.getUserId();
                    String timestamp = ""+loginParameters.getTimestamp();
                    boolean isValid = verify(sign, userId, timestamp);
                    if (isValid) {
                        mCallbackListener.OnLoginSuccess("登錄成功",sign,userId,timestamp);
                    }
                } else if ("1101".equals(loginParameters.getCode())) {
                    //若 loginParameters.getCode() 的回傳值為 1101 代表使用者按下返回鍵 => 詢問使用者是否離開遊戲
                    Log.i("pritalioLog","按下返回键");
                    AlertDialog.Builder dg2 = new AlertDialog.Builder(MainActivity.this);
                    dg2.setTitle("發現者");
                    // Not cancelable, so the user must pick one of the two buttons; back or
                    // outside taps cannot dismiss it.
                    dg2.setCancelable(false);
                    dg2.setMessage("你確定要退出發現者嗎?");
                    dg2.setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();//關閉按了就關閉app
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel dismisses the dialog and restarts the whole login flow, so
                            // the loop repeats each time the user backs out of login.
                            dialog.dismiss();
                            //游戲自寫的登入接口
                            login();
                        }
                    });
                    AlertDialog dg = dg2.create();
                    dg.show();
                }
            }
        });
    }


    public void JavaCallUnityFunc()
    {
        // UnitySendMessage calls the method ForJvaCallFunc on the GameObject named Test, passing
        // the given string.
        UnityPlayer.UnitySendMessage("Test", "ForJvaCallFunc", "Android Call Unity");
    }

    public int Add(int X,int Y)
    {
        // int addition wraps on overflow, so for example Add(Integer.MAX_VALUE, 1) returns
        // Integer.MIN_VALUE.
        return X+Y;
    }
    /**
     * Recomputes the hash from the app key and compares ignoring case, so uppercase or lowercase
     * hex both pass, and a null sign fails. For example, appKey "k", userId "42" and timestamp
     * "1700000000000" must match the md5 of "k421700000000000".
     */
    protected boolean verify(String sign, String userId, String timestamp) {
        // the login server signs md5(appKey + userId + timestamp)
        return sign != null && sign.equalsIgnoreCase(EfunStringUtil.toMd5(AppCore.getInstance(this).getAppKey() + userId + timestamp, false));
    }

}
