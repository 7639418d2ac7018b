/*
 * Process-wide tracker that passes analytics events on to the registered Recorder objects. It also
 * keeps two flags that mark whether the current pay page reported success or failure. A purchase
 * arrives in one of three forms: a result with amount and currency; a result with a SKU, whose USD
 * price is looked up through APIGetSkuPrice; or a MOL order ID, which startMolPay queues and
 * checkMolPay later resolves through APIMolGetPayFinishData. Only successful purchases reach the
 * recorders' pay method. getInstance(Context) must run before the no-argument getInstance, which
 * returns null until then.
 */
package com.pritalio.payfinish;

import android.content.Context;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.http.RestGetJson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoggingEventTracker {
        /**
         * Every track call and every successful pay is delivered to all recorders in the order
         * they were added.
         */
        public interface Recorder {
            void pay(double money, String currency);

            void loginBegin();

            void loginSuccessfully();

            void register(long userId, String channel);

            void customEvent(String event);
        }

        private static LoggingEventTracker instance = null;
        private Context ctx = null;


        /**
         * PayPageCloseReporter reads these flags. If both are set, it reports SUCCESS, because it
         * checks paySuccess first.
         */
        private boolean paySuccess = false;
        private boolean payFail = false;

        public void setPaySuccess(boolean paySuccess) {
            this.paySuccess = paySuccess;
        }
        private LoggingEventTracker(Context ctx) {
            this.ctx = ctx;
        }
        public void setPayFail(boolean payFail) {
            this.payFail = payFail;
        }
        public boolean isPaySuccess(){
            return this.paySuccess;
        }
        public boolean isPayFail(){
            return this.payFail;
        }

        /**
         * The context from the first call is kept for the life of the instance; contexts passed in
         * later calls are ignored.
         */
        public static LoggingEventTracker getInstance(Context ctx) {
            if (instance == null) {
                instance = new LoggingEventTracker(ctx);
            }
            return instance;
        }

        /**
         * Returns null until getInstance(Context) has run. The JavaScript bridges use this form.
         */
        public static LoggingEventTracker getInstance() {
            return instance;
        }

        /**
         * PayPageCloseReporter calls this after turning the flags into a PayResult, so the next
         * page starts with neither flag set.
         */
        public void resetFlag(){
            paySuccess = false;
            payFail = false;
        }

        private List<Recorder> recorderList = new ArrayList<Recorder>();

        public LoggingEventTracker clearAllRecorder(){
            recorderList.clear();
            return this;
        }

        /**
         * Returns this so calls can be chained, e.g. clearAllRecorder().addRecorder(a). Adding the
         * same recorder twice makes it receive every event twice.
         */
        public LoggingEventTracker addRecorder(Recorder recorder){
            recorderList.add(recorder);
            return this;
        }

        /**
         * Results other than SUCCESS are dropped here and the flags are left unchanged. For
         * SUCCESS, the price is fetched and report(PayResult, float, String) runs later from
         * GetSkuPriceListener.
         */
        public void report(PayResult payResult, String sku) {
            if (payResult != PayResult.SUCCESS) {
                return;
            }

            (new APIGetSkuPrice(ctx)).asyncExecute(new GetSkuPriceListener(payResult, sku));
        }

        /**
         * SUCCESS sets paySuccess and notifies the recorders, and FAIL only sets payFail. CANCEL
         * changes nothing, so a page that closes with neither flag set counts as cancelled.
         */
        public void report(PayResult payResult, float money, String currency) {
            if (payResult == PayResult.SUCCESS) {
                paySuccess = true;

                for (Recorder r : recorderList) {
                    r.pay(money, currency);
                }
            }

            if (payResult == PayResult.FAIL) {
                payFail = true;
            }
        }

        /**
         * Guards molOrderIdList, which startMolPay fills from the JavaScript bridge and
         * checkMolPay drains.
         */
        private Lock molOrderIdLock = new ReentrantLock();
        private List<String> molOrderIdList = new ArrayList<String>();

        public void startMolPay(String orderId) {
            PritalioLogUtil.logD("PayReporter, startMolPay(), orderId = " + orderId);

            try {
                molOrderIdLock.lock();

                // If startMolPay is repeated for an order that is still pending, the order is
                // queued only once.
                if (!molOrderIdList.contains(orderId)) {
                    molOrderIdList.add(orderId);
                }
            } finally {
                molOrderIdLock.unlock();
            }
        }

        public boolean hasMolPay() {
            PritalioLogUtil.logD("PayReporter, hasMolPay()");

            try {
                molOrderIdLock.lock();
                return molOrderIdList.size() > 0;
            } finally {
                molOrderIdLock.unlock();
            }
        }

        public void checkMolPay() {
            PritalioLogUtil.logD("PayReporter, checkMolPay()");

            try {
                molOrderIdLock.lock();
                if (molOrderIdList.size() == 0) {
                    return;
                }

                PritalioLogUtil.logD("PayReporter, checkMolPay(), listSize = " + molOrderIdList.size() + ",  item(0) = " + molOrderIdList.get(0));

                // Orders are taken first in, first out. Each order is removed before its query, so
                // it is not queued again whatever the reply says.
                String orderId = molOrderIdList.get(0);
                molOrderIdList.remove(0);
                (new APIMolGetPayFinishData(ctx, orderId)).asyncExecute(new RestGetJson.Listener() {
                    @Override
                    public void done(JSONObject json) {
                        // A missing code defaults to 9999 and is not counted as paid. Only 1000
                        // counts, e.g. code 1000, money 4.99, currency USD reports a 4.99 USD
                        // purchase.
                        String code = json.optString("code", "9999");

                        if (code.equals("1000")) {
                            // A missing money value becomes 0 and a missing currency becomes
                            // empty. The double is narrowed to float when reported.
                            double money = json.optDouble("money", 0);
                            String currency = json.optString("currency", "");

                            LoggingEventTracker.this.report(PayResult.SUCCESS, (float)money, currency);
                        }
                        // query the next pending order, if any
                        LoggingEventTracker.this.checkMolPay();
                    }
                });
            } finally {
                molOrderIdLock.unlock();
            }
        }

        public void trackBeginLoginEvent() {
            for (Recorder r : recorderList) {
                r.loginBegin();
            }
        }

        public void trackLoginSuccessfullyEvent() {
            for (Recorder r : recorderList) {
                r.loginSuccessfully();
            }
        }

        /**
         * Each track method calls every recorder directly on the caller's thread, in the order the
         * recorders were added.
         */
        public void trackRegisterEvent(long newPlayerId, String accountType) {
            for (Recorder r : recorderList) {
                r.register(newPlayerId, accountType);
            }
        }

        public void trackCustomEvent(String event) {
            for (Recorder r : recorderList) {
                r.customEvent(event);
            }
        }

        /**
         * Expects the reply as productInfo, then the SKU key, then an array whose first element is
         * the price, e.g. productInfo {sku: [0.99]} reports 0.99. A missing key or a non-number
         * raises JSONException, which is only logged, so the purchase goes unreported.
         */
        private class GetSkuPriceListener implements RestGetJson.Listener {
            private PayResult payResult;
            private String sku;

            public GetSkuPriceListener(PayResult payResult, String sku){
                this.payResult = payResult;
                this.sku = sku;
            }

            @Override
            public void done(JSONObject json) {
                try {
                    JSONObject productInfo = json.getJSONObject("productInfo");
                    JSONArray productArr = productInfo.getJSONArray(sku);
                    double price = productArr.getDouble(0);

                    // The currency is fixed to USD here.
                    LoggingEventTracker.this.report(payResult, (float)price, "USD");
                } catch (JSONException e) {
                    PritalioLogUtil.logE(e);
                }
            }
        }
    }
