/*
 * Turns raw server text into a JSON string tagged with a status field and lets callers check that
 * tag.
 */
package com.pritalio.core.tools;

import org.json.JSONObject;

/**
 * 為伺服器回應加上請求結果標記
 */
public class EfunJSONUtil {

	// 標記欄位：success 表示已取得伺服器的 JSON 物件回應
	private static final String STATUS = "efunResultStatus";

	public static String efunTransformToJSONStr(String resp) {
		String s = resp == null ? "" : resp.trim();
		// A JSON array is returned as is, without the status field.
		if (s.startsWith("[")) {
			return s;
		}
		try {
			return new JSONObject(s).put(STATUS, "success").toString();
		} catch (Exception e) {
			// Null, empty or non-JSON text all end here with code -1 and status fail.
			return "{\"code\":\"-1\",\"" + STATUS + "\":\"fail\"}";
		}
	}

	public static boolean efunVerificationRequest(JSONObject obj) {
		return "success".equals(obj.optString(STATUS));
	}
}
