/*
 * Serializable holder for the fields of a login request: the user's credentials, game and app
 * identifiers, partner and advertising source, and device identifiers. Every field is a String
 * that stays null until its setter is called. The class does no checking, trimming or formatting,
 * so callers must supply values in whatever form the request needs.
 */
package com.pritalio.platform.efdlogin.common.bean;

import java.io.Serializable;

public class EfdLoginParams implements Serializable {

	/**
	 * Fixed so that a serialized instance can still be read after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String userName;
	/**
	 * Kept exactly as given; any hashing or encoding must happen before it is set.
	 */
	private String password;
	private String loginid;
	/**
	 * The hash and timestamp are plain strings whose format is entirely up to the caller.
	 */
	private String hash;
	private String timestamp;
	private String gameCode;
	private String gameShortName;
	private String appKey;
	/**
	 * Separate from platForm below; the two are stored and set independently.
	 */
	private String appPlatform;
	private String partner;
	private String platForm;
	/**
	 * The third-party platform, the advertiser name and the referrer are each copied through
	 * unchanged.
	 */
	private String thirdPlate;
	private String advertisersName;
	private String referrer;
	private String serialID;
	/**
	 * Device identifiers, each set by the caller; nothing here reads them from the device.
	 */
	private String imei;
	private String mac;
	private String ip;
	private String androidId;
	private String systemVersion;
	private String deviceType;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getGameShortName() {
		return gameShortName;
	}

	public void setGameShortName(String gameShortName) {
		this.gameShortName = gameShortName;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppPlatform() {
		return appPlatform;
	}

	public void setAppPlatform(String appPlatform) {
		this.appPlatform = appPlatform;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getPlatForm() {
		return platForm;
	}

	public void setPlatForm(String platForm) {
		this.platForm = platForm;
	}

	public String getThirdPlate() {
		return thirdPlate;
	}

	public void setThirdPlate(String thirdPlate) {
		this.thirdPlate = thirdPlate;
	}

	public String getAdvertisersName() {
		return advertisersName;
	}

	public void setAdvertisersName(String advertisersName) {
		this.advertisersName = advertisersName;
	}

	public String getReferrer() {
		return referrer;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public String getSerialID() {
		return serialID;
	}

	public void setSerialID(String serialID) {
		this.serialID = serialID;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
