/*
 * JavaScript bridge that only records pay results. It uses the same code mapping as
 * PayFinishFTAndroidJS, but the results go to LoggingEventTracker alone, with no PayFinishReporter
 * call. molpay queues a MOL order for checkMolPay to query later.
 */
package com.pritalio.payfinish;

import android.webkit.JavascriptInterface;

import com.pritalio.core.tools.PritalioLogUtil;

public class PayReportAndroidJS {
    @JavascriptInterface
    public void payFinish(String code, float money, String currency) {
        PritalioLogUtil.logD("PayReportAndroidJS, payFinish, code = " + code + "money = " + money + "Currency = " + currency);
        PayResult result;

        switch (code) {
            case "1000":
                result = PayResult.SUCCESS;
                break;

            case "1001":
                result = PayResult.CANCEL;
                break;

            case "9999":
                result = PayResult.FAIL;
                break;

            default:
                result = null;
        }

        // unknown codes are ignored
        if (result == null) {
            return;
        }

        switch (result) {
            case SUCCESS:
                // The tracker must already have been created with a context, because getInstance()
                // returns null otherwise.
                LoggingEventTracker.getInstance().report(PayResult.SUCCESS, money, currency);
                break;

            case CANCEL:
                LoggingEventTracker.getInstance().report(PayResult.CANCEL, money, currency);
                break;

            case FAIL:
                LoggingEventTracker.getInstance().report(PayResult.FAIL, money, currency);
                break;
        }
    }

    @JavascriptInterface
    public void molpay(String orderId) {
        // Only queues the order; nothing is queried until checkMolPay is called.
        LoggingEventTracker.getInstance().startMolPay(orderId);
    }
}
