package com.pritalio.payPageClose;

import com.pritalio.payfinish.LoggingEventTracker;
import com.pritalio.payfinish.PayResult;

 /**
  * One process-wide holder of a single listener. Closes reported while no listener is set are
  * dropped.
  */
 public class PayPageCloseReporter {
     private static PayPageCloseReporter instance;
     public PayPageCloseListener listener = null;

     private PayPageCloseReporter(){}

     public static PayPageCloseReporter getInstance(){
         if (instance == null) {
             instance = new PayPageCloseReporter();
         }
         return instance;
     }

     public void setListener (PayPageCloseListener listener){
         this.listener = listener;
     }

     public void payPageClose(String orderId, PayResult payResult) {
         if (listener != null) {
        	 listener.payPageClose(orderId,payResult);
         }
     }

     // a pay page closed: its result as the page marked it in the tracker, whose marks then start over for the next page
     public void payPageClose(String orderId, LoggingEventTracker tracker) {
         // Success wins when both flags are set. When neither flag is set, the result is reported
         // as a cancel.
         payPageClose(orderId, tracker.isPaySuccess() ? PayResult.SUCCESS : tracker.isPayFail() ? PayResult.FAIL : PayResult.CANCEL);
         tracker.resetFlag();
     }
 }
