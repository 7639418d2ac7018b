package com.pritalio.fw.window;

import android.app.Activity;
import android.util.Log;

import com.pritalio.fw.view.PritalioFloatingWindow;

public class PritalioFloatingWindowManager {
    private static boolean isOpenByUser = false;
    private PritalioFloatingWindow floatingWindow;

    private static PritalioFloatingWindowManager instance;

    private PritalioFloatingWindowManager() {
    }

    public static PritalioFloatingWindowManager getInstance() {
        if (null == instance) {
            synchronized (PritalioFloatingWindowManager.class) {
                if (null == instance) {
                    instance = new PritalioFloatingWindowManager();
                }
            }

        }
        return instance;
    }

    public void createFloatingWindow(Activity activity) {
        floatingWindow = new PritalioFloatingWindow(activity);
    }

    public void setCloseByUser() {
        isOpenByUser = false;
    }

    public void open(boolean isUserAction) {
        if (isUserAction) {
            resume();
            isOpenByUser = true;
        } else if (isOpenByUser) {
            resume();
        }
    }

    public void close() {
        if (isOpenByUser) {
            dismiss();
        }
    }

    private void resume() {
        try {
            if (floatingWindow != null) {
                floatingWindow.show();
            }
        } catch (IllegalStateException e) {
            Log.w("Pritalio", "已開啟懸浮視窗，跳過這個操作");
        }
    }

    private void dismiss() {
        if (floatingWindow != null) {
            floatingWindow.dismiss();
        }
    }

    public void destroy() {
        floatingWindow = null;
        isOpenByUser = false;
    }
}
