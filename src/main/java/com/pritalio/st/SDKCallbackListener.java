/*
 * Callbacks the caller passes to MainActivity.initSDK to receive init, login, payment and other
 * results as strings.
 */
package com.pritalio.st;

public interface SDKCallbackListener {
    void OnSDKInited (String result);

    void OnLoginSuccess (String result,String sign,String userId,String timestamp);

    void OnpayResult (String OrderNumber,String Result);

    void OnDeletedLive (String result);
}
