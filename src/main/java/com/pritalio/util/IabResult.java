package com.pritalio.util;

/**
 * Result of an in-app billing step: Google's response code (or an IabHelper code) and a message.
 * mEfunState "efun" marks a purchase the pay server refused; the message is then the server's.
 */
public class IabResult {
	int mResponse;
	String mMessage;
	String mEfunState;

	public IabResult(int response, String message) {
		this(response, message, null);
	}

	public IabResult(int response, String message, String efunState) {
		mResponse = response;
		mMessage = message;
		mEfunState = efunState;
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getmEfunState() {
		return mEfunState;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}
}
