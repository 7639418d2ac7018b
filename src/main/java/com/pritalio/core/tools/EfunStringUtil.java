/*
 * String helpers: emptiness checks that count null as empty, and an MD5 hex digest.
 */
package com.pritalio.core.tools;

import java.security.MessageDigest;

public class EfunStringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * MD5 十六進位字串
	 */
	public static String toMd5(String text, boolean upperCase) {
		try {
			StringBuilder sb = new StringBuilder();
			// Each byte becomes two lowercase hex digits, 32 characters in all; a negative byte
			// prints its low eight bits, so -1 gives ff.
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return upperCase ? sb.toString().toUpperCase() : sb.toString();
		} catch (Exception e) {
			PritalioLogUtil.logE(e);
			// On any failure, such as null text, the error is logged and the result is empty.
			return "";
		}
	}
}
