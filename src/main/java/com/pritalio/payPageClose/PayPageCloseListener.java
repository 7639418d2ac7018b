/*
 * Callback that receives a closed pay page's order ID and its result.
 */
package com.pritalio.payPageClose;

import com.pritalio.payfinish.PayResult;

public interface PayPageCloseListener {
     void payPageClose(String orderId,PayResult payResult);
}
