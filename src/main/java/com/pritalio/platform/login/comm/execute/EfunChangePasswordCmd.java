/*
 * Posts user_changePwd.shtml with the user name and md5 hashes of the old and new passwords; the
 * signature covers the user name, which is sent first.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

/**
 * 修改密碼：需舊密碼
 */
public class EfunChangePasswordCmd extends LoginBaseCmd {

	private static final long serialVersionUID = 1L;

	public EfunChangePasswordCmd(Context context, String userName, String oldPassword, String newPassword) {
		super(context, "user_changePwd.shtml", "loginName", userName, "oldPwd", md5(oldPassword),
				"newPwd", md5(newPassword));
	}
}
