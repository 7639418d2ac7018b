/*
 * Serializable request fields shared by the floating-menu commands: game code, version name, app
 * key and server code. FWBaseCmd fills the first three; the server code is left for others to set.
 */
package com.pritalio.fw.bean;

import java.io.Serializable;

public class FWReqParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gameCode;
	private String versionName;
	private String appKey;
	private String serverCode;

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}
}
