/*
 * Posts user_login.shtml with the user name, md5 of the password, advertiser and partner; the user
 * name comes first and so is signed.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

/**
 * 帳號密碼登入
 */
public class PritalioUserLoginCmd extends LoginBaseCmd {

	private static final long serialVersionUID = 1L;

	public PritalioUserLoginCmd(Context context, String userName, String password, String advertisersId,
			String partnerName) {
		super(context, "user_login.shtml", "loginName", userName, "loginPwd", md5(password),
				"advertiser", advertisersId, "partner", partnerName);
	}
}
