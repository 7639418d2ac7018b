/*
 * Posts user_fbLogin.shtml with the same fields as EfunThirdPlatLoginOrRegCmd plus businessIds.
 * The third-party id comes first and so is the value the signature covers.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

/**
 * Facebook 登入，首次即註冊；附 business ids
 */
public class EfunThirdPlatLoginOrRegCmd2 extends LoginBaseCmd {

	private static final long serialVersionUID = 1L;

	public EfunThirdPlatLoginOrRegCmd2(Context context, String thirdId, String advertisersId, String partnerName,
			String systemVersion, String thirdPlatform, String businessIds) {
		super(context, "user_fbLogin.shtml", "thirdPlateId", thirdId, "thirdPlate", thirdPlatform,
				"advertiser", advertisersId, "partner", partnerName, "platForm", systemVersion,
				"businessIds", businessIds);
	}
}
