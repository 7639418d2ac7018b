/*
 * Reads the install referrer saved in Efun.db under EFUN_INSTALL_REFERRER, falling back to the
 * caller's default.
 */
package com.pritalio.platform.efdlogin.common.util;

import android.content.Context;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.EfunStringUtil;

public class EfdUtil {

	public static final String REFERRER_KEY = "EFUN_INSTALL_REFERRER";

	// 已存的安裝來源，沒有則回傳預設值
	public static String takeReferrer(Context context, String def) {
		String referrer = EfunDatabase.getSimpleString(context, "Efun.db", REFERRER_KEY);
		// Any value EfunStringUtil.isEmpty reports as empty also yields def.
		return EfunStringUtil.isEmpty(referrer) ? def : referrer;
	}
}
