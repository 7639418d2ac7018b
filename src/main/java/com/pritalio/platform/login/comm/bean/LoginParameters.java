/*
 * Login result adding the server's sign, timestamp, user id and new-user flag to the
 * EfunOutputParams fields.
 */
package com.pritalio.platform.login.comm.bean;

import com.pritalio.core.beans.EfunOutputParams;

/**
 * 登入結果
 */
public class LoginParameters extends EfunOutputParams {

	private static final long serialVersionUID = 1L;

	private String sign;
	/**
	 * These are boxed Longs that stay null until set, so check before unboxing.
	 */
	private Long timestamp;
	private Long userId;
	private Long isNew;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getIsNew() {
		return isNew;
	}

	public void setIsNew(Long isNew) {
		this.isNew = isNew;
	}
}
