/*
 * Logs the SDK version before each login command runs and checks account names against a fixed
 * pattern.
 */
package com.pritalio.platform.login.comm.utils;

import com.pritalio.core.tools.PritalioLogUtil;

public class PritalioLoginHelper {

	public static final String SDK_VERSION = "1.0";

	public static void logCurrentVersion() {
		PritalioLogUtil.logI("Pritalio SDK version: " + SDK_VERSION);
	}

	/**
	 * 帳號格式：字母開頭，僅字母與數字，6~18 位
	 */
	public static boolean verifyAccount(String name) {
		// "a12345" passes, at six characters; "1abcde" fails, starting with a digit, and so does
		// any 19-character name.
		return name != null && name.matches("[a-zA-Z][a-zA-Z0-9]{5,17}");
	}
}
