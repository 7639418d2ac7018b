/*
 * Display and resource helpers for the floating window. A lazily created singleton keeps the
 * Display of the first Activity passed to getInStance and reports the screen size in physical
 * pixels. The static methods look up resource ids by name, read the app version code and read the
 * game code string. A failed lookup gives 0 or an empty string.
 */
package com.pritalio.fw.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.pritalio.core.tools.EfunResourceUtil;

public class EfunUtils {
	private static EfunUtils util;

	private DisplayMetrics dm;

	private Display display;
	private Point size;

	private EfunUtils(Activity activity) {
		dm = new DisplayMetrics();
		display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		size = new Point();
		// getRealSize includes system decorations such as the navigation bar, unlike the
		// DisplayMetrics read just above.
		display.getRealSize(size);
	}

	/**
	 * Later calls ignore their activity argument and return the instance built from the first
	 * caller's display.
	 */
	public static EfunUtils getInStance(Activity activity) {
		if (util == null) {
			util = new EfunUtils(activity);
		}
		return util;
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	private static int getResourcesIdByName(Context context, String type,
			String name) {
		// getIdentifier returns 0 when the app package has no resource of that type and name.
		int res = context.getResources().getIdentifier(name, type,
				context.getPackageName());

		if (res == 0) {
			Log.e("EfunUtils", "资源文件读取不到！");
		}

		return res;
	}

	public static int findViewIdByName(Context context, String name) {
		return getResourcesIdByName(context, "id", name);
	}

	public static int findStringIdByName(Context context, String name) {
		return getResourcesIdByName(context, "string", name);
	}

	/**
	 * 获取屏幕宽度
	 */
	public int getPxWidth() {
		// A fresh size is read on each call, so the width follows rotation after the singleton was
		// built.
		size = new Point();
		display.getRealSize(size);
		return size.x;
	}

	/**
	 * 获取屏幕高度
	 */
	public int getPxHeight() {
		size = new Point();
		display.getRealSize(size);
		return size.y;
	}

	public boolean isPortrait(Activity activity) {

		// 获取手机 high and width
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		double height = dm.heightPixels;
		double width = dm.widthPixels;
		// A square screen counts as portrait: 1080 by 1920 gives true, 1920 by 1080 gives false,
		// and 1080 by 1080 gives true.
		if (height > width) {
			return true;
		} else if (height < width) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 取得应用版本号
	 * 
	 * @param context
	 * @return 返回应用版本号
	 */
	public static String getVersionCode(Context context) {
		PackageInfo pInfo;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// The int versionCode is returned as a decimal string; the method returns an empty
			// string if the package is not found.
			return String.valueOf(pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getFloatButtonGameCode(Context context) {
		try {
			// Any failure, including a missing efunGameFloatButton string, is caught and gives an
			// empty game code.
			String efunGameFloatButton = context.getResources().getString(
					EfunResourceUtil.findStringIdByName(context,
							"efunGameFloatButton"));

			return efunGameFloatButton;

		} catch (Exception e) {
			Log.w("pritalio", "String is not find:efunGameFloatButton");
			e.printStackTrace();
			return "";
		}
	}

}
