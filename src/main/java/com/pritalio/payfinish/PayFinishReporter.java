/*
 * Singleton holding at most one PayFinishListener. report passes the result to that listener and
 * does nothing while none is set. Setting a listener replaces the previous one.
 */
package com.pritalio.payfinish;

public class PayFinishReporter {
    private static PayFinishReporter instance;
    public PayFinishListener listener;
    public static PayFinishReporter getInstance(){
        if (instance == null) {
            instance = new PayFinishReporter();
        }
        return instance;
    }
    public void setListener(PayFinishListener listener){
        this.listener = listener;
    }
    public void report(PayResult payResult){
        if (listener != null){
            listener.payfinish(payResult);
        }
    }
}
