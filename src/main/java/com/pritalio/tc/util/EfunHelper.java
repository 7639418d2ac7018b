/*
 * Turns a login server's JSON reply into a LoginParameters bean and keeps small login values in
 * the PritaLio.db store through EfunDatabase. saveUserName pairs with takeUserName, and
 * saveChannel with getChannel, so each value is read back under the key constant it was written
 * with.
 */
package com.pritalio.tc.util;

import android.content.Context;
import android.util.Log;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.platform.login.comm.bean.LoginParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunHelper
{

	private static final String TAG = EfunHelper.class.getCanonicalName();
	/**
	 * These key strings are the names under which values already sit in the store, so renaming one
	 * makes earlier saved values unreadable.
	 */
	private static final String EFUN_CHANNEL_KEY = "CHANNEL_KEY";
	private static final String EUFN_USER_NAME = "EUFN_USER_NAME";

	/**
	 * Parses only when no first extra argument is given or it is null; a non-null one, a null or
	 * empty json, malformed JSON or a reply that efunVerificationRequest rejects all give null.
	 */
	public static LoginParameters StrToLoginParameters(String json, Object... args)
	{
		final String password = args.length > 0 ? (String) args[0] : null;
		LoginParameters params = null;
		if (json == null || "".equals(json))
			return params;
		if (password == null)
		{
			JSONObject jsonObj = null;
			try
			{
				jsonObj = new JSONObject(json);
				Boolean isSuccess = EfunJSONUtil.efunVerificationRequest(jsonObj);
				if (isSuccess)
				{
					String code = jsonObj.optString("code", "");
					String message = jsonObj.optString("message", "");
					String sign = jsonObj.optString("sign", "");
					String timestamp = jsonObj.optString("timestamp", "");
					String userId = jsonObj.optString("userid", "");
					String isNew = jsonObj.optString("isNew", "");

					// When present, timestamp, userid and isNew must be decimal integers, because
					// Long.parseLong throws NumberFormatException otherwise and only JSONException
					// is caught below.
					params = new LoginParameters();
					// Missing or empty fields become null rather than empty strings; for example
					// {"code":"x","sign":""} gives code "x" and sign null.
					params.setCode("".equals(code) ? null : code);
					params.setMessage("".equals(message) ? null : message);
					params.setSign("".equals(sign) ? null : sign);
					//timestamp
					params.setTimestamp("".equals(timestamp) ? null : new Long(Long.parseLong(timestamp)));
					//userid
					params.setUserId("".equals(userId) ? null : new Long(Long.parseLong(userId)));
					//isNew
					params.setIsNew("".equals(isNew) ? null : new Long(Long.parseLong(isNew)));
					Log.i(TAG, "code: " + code + "    message:" + message);
				}
			}
			catch (JSONException e)
			{
				Log.i(TAG, "jsonObject exception");
				e.printStackTrace();
			}
		}
		return params;
	}


	/**
	 * Writes the username under LOGIN_USERNAME and an empty LOGIN_PASSWORD, replacing whatever
	 * either key held before.
	 */
	public static void saveAccountInfo(Context context, String username, String password)
	{
		EfunDatabase.saveSimpleInfo(context, "PritaLio.db", "LOGIN_USERNAME", username);
		// the password is not kept on the device: the login page refills the account only
		EfunDatabase.saveSimpleInfo(context, "PritaLio.db", "LOGIN_PASSWORD", "");
	}

	public static void saveUserName(Context context, String userName)
	{
		EfunDatabase.saveSimpleInfo(context, "PritaLio.db", EUFN_USER_NAME, userName);
	}

	public static String takeUserName(Context context)
	{
		return EfunDatabase.getSimpleString(context, "PritaLio.db", EUFN_USER_NAME);
	}

	public static void saveChannel(Context context, String channel)
	{
		EfunDatabase.saveSimpleInfo(context, "PritaLio.db", EFUN_CHANNEL_KEY, channel);
	}

	public static String getChannel(Context context)
	{
		return EfunDatabase.getSimpleString(context, "PritaLio.db", EFUN_CHANNEL_KEY);
	}


}
