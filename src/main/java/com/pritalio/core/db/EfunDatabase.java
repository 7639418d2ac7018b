/*
 * Stores and reads single values in SharedPreferences files picked by name, each opened in private
 * mode through sp. Every write goes through commit(), which writes synchronously, so a read right
 * after it sees the new value. The int overload of saveSimpleInfo forwards to saveSimpleInteger.
 * Getters return a default when a key is absent: an empty string, false or 0. Because of this, a
 * missing key reads the same as a stored default.
 */
package com.pritalio.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以檔名區分的 SharedPreferences 簡易存取
 */
public class EfunDatabase {

	private static SharedPreferences sp(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void saveSimpleInfo(Context context, String file, String key, String value) {
		sp(context, file).edit().putString(key, value).commit();
	}

	public static void saveSimpleInfo(Context context, String file, String key, boolean value) {
		sp(context, file).edit().putBoolean(key, value).commit();
	}

	public static void saveSimpleInfo(Context context, String file, String key, int value) {
		saveSimpleInteger(context, file, key, value);
	}

	public static void saveSimpleInfo(Context context, String file, String key, long value) {
		sp(context, file).edit().putLong(key, value).commit();
	}

	public static void saveSimpleInteger(Context context, String file, String key, int value) {
		sp(context, file).edit().putInt(key, value).commit();
	}

	public static String getSimpleString(Context context, String file, String key) {
		return sp(context, file).getString(key, "");
	}

	public static boolean getSimpleBoolean(Context context, String file, String key) {
		return sp(context, file).getBoolean(key, false);
	}

	public static int getSimpleInteger(Context context, String file, String key) {
		return sp(context, file).getInt(key, 0);
	}
}
