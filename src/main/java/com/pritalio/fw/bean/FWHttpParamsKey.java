/*
 * Holds the form field names that FWParamsBuilder uses as keys for the POST parameters.
 */
package com.pritalio.fw.bean;

public class FWHttpParamsKey {

	public static final String gameCode = "gameCode";
	public static final String version = "version";
	public static final String sign = "sign";
	public static final String language = "language";
	public static final String serverCode = "serverCode";
}
