/*
 * Process-wide holder of the visibility values for the Facebook, Google and mac login buttons,
 * reached through instance().
 */
package com.pritalio.tc.control;

/**
 * 第三方登入按鈕的可見度：0 可見，4 不可見
 */
public class ThirdPlatformControl {

	private static final ThirdPlatformControl instance = new ThirdPlatformControl();

	/**
	 * Each field starts at 0, so every button counts as visible until set. The setters accept any
	 * int without checking it.
	 */
	private int isFacebookBtnVisible, isGoogleBtnVisible, isMacBtnVisible;

	public static ThirdPlatformControl instance() {
		return instance;
	}

	public int getIsFacebookBtnVisible() {
		return isFacebookBtnVisible;
	}

	public void setIsFacebookBtnVisible(int visible) {
		isFacebookBtnVisible = visible;
	}

	public int getIsGoogleBtnVisible() {
		return isGoogleBtnVisible;
	}

	public void setIsGoogleBtnVisible(int visible) {
		isGoogleBtnVisible = visible;
	}

	public int getIsMacBtnVisible() {
		return isMacBtnVisible;
	}

	public void setIsMacBtnVisible(int visible) {
		isMacBtnVisible = visible;
	}
}
