/*
 * Parses an announcement reply into an EfunAnnouncementResult. A code of "1000" marks an
 * announcement as present and copies its activityUrl; any other code marks it absent.
 */
package com.pritalio.tc.util.res.drawable;

import android.util.Log;

import com.pritalio.bean.EfunAnnouncementResult;
import com.pritalio.core.tools.PritalioLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UiJsonHelper
{

	public static EfunAnnouncementResult JSON2PARAMS(String json)
	{
		// Stays null for null, empty or malformed JSON, because the JSONObject constructor throws
		// before a result is created.
		EfunAnnouncementResult result = null;
		if (json == null || "".equals(json))
			return result;
		JSONObject obj = null;

		try
		{
			obj = new JSONObject(json);
			PritalioLogUtil.logI("jaon---" + obj.toString());
			result = new EfunAnnouncementResult();
			result.setCode(obj.optString("code", ""));
			result.setMessage(obj.optString("message", ""));
			// optString without a default gives "" for a missing code, so equals never sees null.
			// {"code":"1000","activityUrl":"u"} gives "T" with URL u, and {"code":"2"} gives "F"
			// with no URL.
			if (obj.optString("code").equals("1000"))
			{
				result.setIsHaveAnnouncement("T");
				result.setAnnouncementUrl(obj.optString("activityUrl"));
				PritalioLogUtil.logI("code:" + result.getCode() + "  message:" + result.getMessage());
			}
			else
			{
				result.setIsHaveAnnouncement("F");
			}
		}
		catch (JSONException e)
		{
			Log.i("pritalio", "jsonObject exception");
			e.printStackTrace();
		}

		return result;
	}
}
