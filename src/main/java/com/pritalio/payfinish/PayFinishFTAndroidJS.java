/*
 * JavaScript bridge for a pay page. It maps the page's result code to a PayResult, records it with
 * LoggingEventTracker and then forwards it to the PayFinishReporter listener. Codes 1000, 1001 and
 * 9999 match PayResult's codes; any other code is dropped without a report.
 */
package com.pritalio.payfinish;

import android.webkit.JavascriptInterface;

import com.pritalio.core.tools.PritalioLogUtil;

public class PayFinishFTAndroidJS {
    /**
     * Callable from page script. Android runs such methods on a WebView background thread, not the
     * UI thread.
     */
    @JavascriptInterface
    public void payFinish(String code, float money, String currency){
        PritalioLogUtil.logD("PayFinishFTAndroidJS, payFinish, code = " + code + "money = " + money + "Currency = " + currency);

        PayResult result;

        // A switch on a String throws NullPointerException if code is null.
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
                // The tracker is updated before the listener is told, so a listener that reads the
                // tracker's flags sees the new state. getInstance() returns null unless
                // getInstance(Context) ran earlier.
                LoggingEventTracker.getInstance().report(PayResult.SUCCESS, money, currency);
                PayFinishReporter.getInstance().report(PayResult.SUCCESS);
                break;

            case CANCEL:

                LoggingEventTracker.getInstance().report(PayResult.CANCEL, money, currency);
                PayFinishReporter.getInstance().report(PayResult.CANCEL);
                break;

            case FAIL:
                LoggingEventTracker.getInstance().report(PayResult.FAIL, money, currency);
                PayFinishReporter.getInstance().report(PayResult.FAIL);
                break;
        }
    }
}
