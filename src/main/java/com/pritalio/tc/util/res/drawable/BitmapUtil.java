/*
 * Turns a drawable resource name into its integer id through EfunResourceUtil; no bitmap is built
 * here.
 */
package com.pritalio.tc.util.res.drawable;

import android.content.Context;

import com.pritalio.core.tools.EfunResourceUtil;

public class BitmapUtil
{
	public static int createDrawable(Context context, String drawableName)
	{	
		return EfunResourceUtil.findDrawableIdByName(context, drawableName);
	}
}
