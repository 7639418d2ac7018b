/*
 * Posts user_thirdPlateLogin.shtml with the third-party id first, so the signature covers that id.
 * The systemVersion argument is sent under the name platForm.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

/**
 * 第三方（mac、google）登入，首次即註冊
 */
public class EfunThirdPlatLoginOrRegCmd extends LoginBaseCmd {

	private static final long serialVersionUID = 1L;

	public EfunThirdPlatLoginOrRegCmd(Context context, String thirdId, String advertisersId, String partnerName,
			String systemVersion, String thirdPlatform) {
		super(context, "user_thirdPlateLogin.shtml", "thirdPlateId", thirdId, "thirdPlate", thirdPlatform,
				"advertiser", advertisersId, "partner", partnerName, "platForm", systemVersion);
	}
}
