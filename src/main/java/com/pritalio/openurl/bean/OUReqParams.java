/*
 * Serializable holder of a game code and an app version name, with plain accessors and no
 * validation.
 */
package com.pritalio.openurl.bean;

import java.io.Serializable;

public class OUReqParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gameCode;
	private String versionName;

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
}
