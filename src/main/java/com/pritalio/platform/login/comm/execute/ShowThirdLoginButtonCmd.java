/*
 * Sends no fields of its own, so only gameCode, timestamp and a signature with no user value go to
 * user_loginWays.shtml.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

/**
 * 取得開放的登入方式（loginWays，如 "fb,google,mac"）
 */
public class ShowThirdLoginButtonCmd extends LoginBaseCmd {

	private static final long serialVersionUID = 1L;

	public ShowThirdLoginButtonCmd(Context context) {
		super(context, "user_loginWays.shtml");
	}
}
