/*
 * Throttles clicks app-wide with one static timestamp shared by all callers, so accepted clicks
 * are always more than a second apart; each outcome is logged as a warning.
 */
package com.pritalio.core.tools;

public class AntiFastClickHandler {
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    public static boolean isNotFastDoubleClick() {
        boolean flag = true;
        long time = System.currentTimeMillis();
        // Only accepted clicks update lastClickTime, and a click exactly 1000 ms after the last
        // accepted one is still rejected.
        if(time - lastClickTime > MIN_CLICK_DELAY_TIME){
        	lastClickTime = time;
        	PritalioLogUtil.logW("按鈕點擊正常");
        	flag = true;
        }else{
        	PritalioLogUtil.logW("按鈕點擊過快");
        	flag = false;
        }
        return flag;
    }
}
