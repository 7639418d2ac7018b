package com.pritalio.tc.constant;

/**
 * 介面尺寸比例，依版面 index 取值：0 直向、1 橫向
 */
public class Constant {

	/**
	 * Example: on a portrait screen 1920 px high, the title is 0.07 × 1920 ≈ 134 px high, an input
	 * 0.055 × 1920 ≈ 106 px high and 2.5 × 106 ≈ 264 px wide.
	 */
	public static class ViewSize {
		// 標題列高度 / 螢幕高度
		public static final double[] TITLE_HEIGHT = {0.07, 0.11};
		// 輸入框高度 / 螢幕高度
		public static final double[] INPUT_ITEM_HEIGHT = {0.055, 0.1};
		// 輸入框寬度 / 輸入框高度
		public static final double[] INPUT_ITEM_WIDTH = {2.5, 7};
	}

	public static class TextFontSize {
		// 按鈕標題字級 / 螢幕高度
		public static final double[] COMMON_BTN_TITLE = {0.02, 0.035};
	}
}
