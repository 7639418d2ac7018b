/*
 * Sends a POST of the name-value pairs to url by passing straight to HttpUtilNew and returns its
 * response string.
 */
package com.pritalio.core.http;

import com.pritalio.http.HttpUtilNew;
import com.pritalio.http.NameValuePair;

import java.util.List;

/**
 * 與 {@link HttpUtilNew} 同一實作
 */
public class EfunHttpUtil {

	public static String efunExecutePostRequest(String url, List<NameValuePair> params) {
		return HttpUtilNew.executePostRequest(url, params);
	}
}
