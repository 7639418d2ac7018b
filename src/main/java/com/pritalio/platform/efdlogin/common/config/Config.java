/*
 * Holds shared constants: the platform and third-plate values put into every request, form-field
 * names used by registration, and a content URI.
 */
package com.pritalio.platform.efdlogin.common.config;

import android.net.Uri;

public class Config {
	public static final String PLAT_FORM = "android";
	public static final String THIRD_PLATE_EVATAR = "evatar";
	public static final String KEY = "YOUR_KEY_HERE";
	/**
	 * USERNAME, HASH and TIMESTAMP are used as form-field names in the registration POST.
	 */
	public static final String USERNAME = "username";
	public static final String HASH = "hash";
	public static final String MEMBERID = "memberId";
	public static final String TIMESTAMP = "timestamp";
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.e55688.client.activity/share_data");

}
