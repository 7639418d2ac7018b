/*
 * Callback that receives the final PayResult when a pay page finishes.
 */
package com.pritalio.payfinish;

public interface PayFinishListener {
    void payfinish(PayResult result);
}
