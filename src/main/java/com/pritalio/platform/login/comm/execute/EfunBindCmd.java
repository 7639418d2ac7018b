/*
 * Binds a third-party id to a name-and-password account by posting user_bind.shtml through
 * LoginBaseCmd.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

/**
 * 將第三方（mac / fb / google）帳號綁定為平台帳號
 */
public class EfunBindCmd extends LoginBaseCmd {

	private static final long serialVersionUID = 1L;

	public EfunBindCmd(Context context, String thirdId, String userName, String password, String email,
			String bindType, String platform, String advertisersId, String partnerName) {
		// loginName comes first, so the signature covers the user name; the password is sent as
		// its md5.
		super(context, "user_bind.shtml", "loginName", userName, "loginPwd", md5(password), "email", email,
				"thirdPlateId", thirdId, "bindType", bindType, "platForm", platform,
				"advertiser", advertisersId, "partner", partnerName);
	}
}
