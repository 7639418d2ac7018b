/*
 * Keeps two boolean flags in PritaLio.db, each with a save and a get method that share one key
 * constant.
 */
package com.pritalio.tc.util.res.drawable;

import android.content.Context;

import com.pritalio.core.db.EfunDatabase;

public class EfunUiHelper
{
	/**
	 * The stored key strings differ from the constant names. Renaming one of them makes flags
	 * saved earlier unreadable.
	 */
	private static final String IS_YURE_OPEN = "EUFN_YURE";
	private static final String IS_ACTIVATION = "EUFN_ACTIVATION";

	public static void saveYuReOpen(Context context, boolean openState)
	{
		EfunDatabase.saveSimpleInfo(context, "PritaLio.db", IS_YURE_OPEN, openState);
	}

	public static boolean getYuReOpen(Context context)
	{
		boolean y = EfunDatabase.getSimpleBoolean(context, "PritaLio.db", IS_YURE_OPEN);
		return y;
	}

	public static void saveActivation(Context context, boolean openState)
	{
		EfunDatabase.saveSimpleInfo(context, "PritaLio.db", IS_ACTIVATION, openState);
	}

	public static boolean getActivation(Context context)
	{
		boolean a = EfunDatabase.getSimpleBoolean(context, "PritaLio.db", IS_ACTIVATION);
		return a;
	}
}
