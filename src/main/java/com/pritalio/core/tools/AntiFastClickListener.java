/*
 * Click listener base class that forwards a click to onNoDoubleClick only when more than five
 * seconds have passed since the last forwarded click on the same listener instance.
 */
package com.pritalio.core.tools;

import android.view.View;

import java.util.Calendar;

public abstract class AntiFastClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private final static int MIN_CLICK_DELAY_TIME = 5000;
    
    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // lastClickTime starts at 0, so the first click always passes; a dropped click does not
        // restart the five-second window.
        if(currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }else{
        	PritalioLogUtil.logW("按鈕點擊過快");
        }
    }

    protected abstract void onNoDoubleClick(View view);
}
