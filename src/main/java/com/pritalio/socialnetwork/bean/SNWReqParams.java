/*
 * Serializable request parameters for the social-network commands. SNWBaseCmd.execute fills in the
 * game code, version name and app key. The user, server, role, activity and invite fields are
 * plain values with no checks, and they stay null unless something sets them.
 */
package com.pritalio.socialnetwork.bean;

import java.io.Serializable;

public class SNWReqParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gameCode;
	private String versionName;
	/**
	 * Filled from EfunResConfiguration on each execute and kept in the object, so any serialized
	 * copy carries it too.
	 */
	private String appKey;
	private String userId;
	private String serverCode;
	private String roleId;
	private String activityCode;
	/**
	 * Serializing this object with a non-null activityType works only if SNWActivityType is itself
	 * Serializable; otherwise writing it throws NotSerializableException.
	 */
	private SNWActivityType activityType;
	private String inviteCode;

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public SNWActivityType getActivityType() {
		return activityType;
	}

	public void setActivityType(SNWActivityType activityType) {
		this.activityType = activityType;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
}
