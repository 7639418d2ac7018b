/*
 * Serializable base for server response beans, holding code and message as plain properties that
 * subclasses extend with their own fields.
 */
package com.pritalio.core.beans;

import java.io.Serializable;

/**
 * 伺服器回應的共用欄位
 */
public class EfunOutputParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
