/*
 * Wraps android.util.Log under one default tag. Debug and info output stays off until enableDebug
 * or enableInfo turns it on, while warnings and errors are always written.
 */
package com.pritalio.core.tools;

import android.util.Log;

public class PritalioLogUtil {

    private static final String TAG = "pritalioLog";
    /**
     * Both flags are static and start false, so enabling one affects every caller in the process.
     */
    private static boolean mDebugLog = false;
    private static boolean mInfo = false;

    public static void enableDebug(boolean enabled) {
        mDebugLog = enabled;
    }

    public static void enableInfo(boolean enabled) {
        mInfo = enabled;
    }

    public static void logD(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }

    public static void logD(String tag, String msg) {
        if (mDebugLog) {
            Log.d(tag, msg);
        }
    }

    public static void logI(String msg) {
        if (mInfo) {
            Log.i(TAG, msg);
        }
    }
    
    public static void logI(String tag, String msg) {
        if (mInfo) {
            Log.i(tag, msg);
        }
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Logs the throwable's message together with its stack trace under the default tag.
     */
    public static void logE(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }

    public static void logW(String msg) {
        Log.w(TAG, msg);
    }


}
