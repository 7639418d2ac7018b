/*
 * Static lookups of app settings: game code, app key and short name come from the AppCore instance
 * for the context, and the preferred and spare URLs for open-URL and platform login are read from
 * string resources by name.
 */
package com.pritalio.core.res;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.tools.EfunResourceUtil;

/**
 * 應用設定：遊戲資訊取自 AppCore，伺服器網址取自字串資源
 */
public class EfunResConfiguration {

	public static String getGameCode(Context context) {
		return AppCore.getInstance(context).getGameCode();
	}

	public static String getAppKey(Context context) {
		return AppCore.getInstance(context).getAppKey();
	}

	public static String getGameShortName(Context context) {
		return AppCore.getInstance(context).getGameShortName();
	}

	public static String getOpenUrlPreferredUrl(Context context) {
		// The named string must exist in the app's package; otherwise the id is 0 and getString
		// throws.
		return EfunResourceUtil.findStringByName(context, "efunOpenUrlPreferredUrl");
	}

	public static String getOpenUrlSpareUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunOpenUrlSpareUrl");
	}

	public static String getPlatformLoginPreferredUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunPlatformPreferredUrl");
	}

	public static String getPlatformLoginSpareUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunPlatformSpareUrl");
	}
}
