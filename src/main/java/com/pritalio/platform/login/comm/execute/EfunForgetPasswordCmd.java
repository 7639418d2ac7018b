/*
 * Posts user_findPwd.shtml with the user name and e-mail; the user name comes first and so is the
 * signed value.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

/**
 * 找回密碼：帳號與其 e-mail
 */
public class EfunForgetPasswordCmd extends LoginBaseCmd {

	private static final long serialVersionUID = 1L;

	public EfunForgetPasswordCmd(Context context, String userName, String email) {
		super(context, "user_findPwd.shtml", "loginName", userName, "email", email);
	}
}
