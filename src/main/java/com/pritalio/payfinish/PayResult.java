/*
 * Payment outcomes, each carrying the code that pay pages and servers send for it.
 */
package com.pritalio.payfinish;

public enum PayResult {
    SUCCESS("1000"),
    FAIL("9999"),
    CANCEL("1001");

    String mCode;

    private PayResult(String mCode){
        this.mCode = mCode;
    }

    public String getCode(){
        return mCode;
    }
}
