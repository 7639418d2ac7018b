/*
 * Screen facts: size and orientation are passed on to one EfunUtils, while isPhone reads the
 * configuration itself.
 */
package com.pritalio.core.tools;

import android.app.Activity;
import android.content.Context;

import com.pritalio.fw.util.EfunUtils;

/**
 * 螢幕資訊：尺寸與方向取自 {@link EfunUtils}
 */
public class EfunScreenUtil {

	private static EfunScreenUtil screen;

	private final EfunUtils utils;

	private EfunScreenUtil(Activity activity) {
		utils = EfunUtils.getInStance(activity);
	}

	/**
	 * Created once; later calls ignore their activity, so the EfunUtils bound on the first call is
	 * kept.
	 */
	public static EfunScreenUtil getInStance(Activity activity) {
		if (screen == null) {
			screen = new EfunScreenUtil(activity);
		}
		return screen;
	}

	public int getPxWidth() {
		return utils.getPxWidth();
	}

	public int getPxHeight() {
		return utils.getPxHeight();
	}

	public boolean isPortrait(Activity activity) {
		return utils.isPortrait(activity);
	}

	// 最短邊小於 600dp 視為手機
	public boolean isPhone(Context context) {
		// For example, a smallest width of 411dp gives true and 800dp gives false.
		return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
	}
}
