/*
 * Names of the POST parameter keys shared by the open-URL requests.
 */
package com.pritalio.openurl.bean;

public class OUHttpParamsKey {

	// gameCode
	public static final String gameCode = "gameCode";
	// version
	public static final String version = "version";
}
