/*
 * Finds resource ids by type and name in the context's own package through getIdentifier; the
 * string, drawable and layout helpers fix the type.
 */
package com.pritalio.core.tools;

import android.content.Context;

/**
 * 依名稱查找資源
 */
public class EfunResourceUtil {

	public static int getResourcesIdByName(Context context, String type, String name) {
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		// getIdentifier gives 0 for a missing name; it is logged and returned, so callers get 0
		// instead of an exception.
		if (id == 0) {
			PritalioLogUtil.logE("resource not found: " + type + "/" + name);
		}
		return id;
	}

	public static int findStringIdByName(Context context, String name) {
		return getResourcesIdByName(context, "string", name);
	}

	public static String findStringByName(Context context, String name) {
		// With id 0, getString throws Resources.NotFoundException.
		return context.getString(findStringIdByName(context, name));
	}

	public static int findDrawableIdByName(Context context, String name) {
		return getResourcesIdByName(context, "drawable", name);
	}

	public static int findLayoutIdByName(Context context, String name) {
		return getResourcesIdByName(context, "layout", name);
	}
}
