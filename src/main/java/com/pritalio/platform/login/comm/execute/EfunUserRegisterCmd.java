/*
 * Posts user_register.shtml with the user name, md5 of the password, e-mail, advertiser and
 * partner, and the system version as platForm. The user name is the signed value.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

/**
 * 註冊帳號（成功即登入）
 */
public class EfunUserRegisterCmd extends LoginBaseCmd {

	private static final long serialVersionUID = 1L;

	public EfunUserRegisterCmd(Context context, String userName, String password, String email,
			String advertisersId, String partnerName, String systemVersion) {
		super(context, "user_register.shtml", "loginName", userName, "loginPwd", md5(password), "email", email,
				"advertiser", advertisersId, "partner", partnerName, "platForm", systemVersion);
	}
}
