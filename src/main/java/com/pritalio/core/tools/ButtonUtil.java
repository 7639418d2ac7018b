/*
 * Detects rapid repeat clicks against a 500 ms default threshold, either per View through a map of
 * last-click times or app-wide through one timestamp. Both checks are synchronized on the class,
 * and clearClickRecord resets both.
 */
package com.pritalio.core.tools;

import android.view.View;

import java.util.HashMap;

public class ButtonUtil {
	private static final String TAG = ButtonUtil.class.getSimpleName();
	private static long lastTimeRecord = 0;
	// 事件間格時間
	private static int threshold = 500;
	private static HashMap<View, Long> mapClickRecord = new HashMap<View, Long>();

	/**
	 * 原理：比較兩個按鈕事件間格時間，如果小於指定時間，則判定是並發操作。然後紀錄此時間間格。
	 * 注意：此方法只能用於單個View的操作。
	 */
	public static synchronized boolean isCrazyClick(View view) {
		long timeC = System.currentTimeMillis();
		if (mapClickRecord.containsKey(view)) {
			long timeR = mapClickRecord.get(view);
			long timeD = timeC - timeR;
			mapClickRecord.put(view, timeC);
			// The time is stored even when the click is judged too fast, so steady tapping stays
			// rejected. With threshold 500, clicks at 1000 and 1300 give 300 and return true,
			// while a same-millisecond repeat gives 0 and returns false.
			return (0 < timeD && timeD < threshold);
		} else {
			mapClickRecord.put(view, timeC);
			return false;
		}
	}

	/**
	 * 原理：比較兩個按鈕事件間格時間，如果小於指定時間，則判定是並發操作。然後紀錄此時間間格。
	 * 注意：此方法用於系統內多個按鈕的操作。
	 */
	public static synchronized boolean isCrazyClick() {
		long timeC = System.currentTimeMillis();
		long timeD = timeC - lastTimeRecord;
		// After clearClickRecord sets this to 0, the next difference is the whole current time,
		// far above any threshold, so that click is accepted.
		lastTimeRecord = timeC;
		if (0 < timeD && timeD < threshold) {
			PritalioLogUtil.logD(TAG, "0 < timeD && timeD < threshold");
			return true;
		} else {
			PritalioLogUtil.logD(TAG, "timeD > threshold");
		}
		return false;
	}

	public static void setClickThreshold(int threshold) {
		ButtonUtil.threshold = threshold;
	}

	public static void clearClickRecord() {
		PritalioLogUtil.logD(TAG, "clearClickRecord!!!");
		if (null != mapClickRecord) {
			mapClickRecord.clear();
		}
		lastTimeRecord = 0;
	}
}
