package com.pritalio.tc.google.consumeretry;

/**
 * Exception thrown when something went wrong with in-app billing. A
 * GWalletException carries the GWalletResult that indicates the error.
 */

public class GWalletException extends java.lang.Exception {

	private static final long serialVersionUID = 1L;
	GWalletResult mResult;

	public GWalletException(GWalletResult r) {
		this(r, null);
	}

	/**
	 * Wraps the response code and message in a new GWalletResult.
	 */
	public GWalletException(int response, String message) {
		this(new GWalletResult(response, message));
	}

	public GWalletException(GWalletResult r, Exception cause) {
		// The message comes from the result, so r must not be null.
		super(r.getMessage(), cause);
		mResult = r;
	}

	public GWalletException(int response, String message, Exception cause) {
		this(new GWalletResult(response, message), cause);
	}

	/** Returns the GWalletResult of this exception. */
	public GWalletResult getResult() {
		return mResult;
	}
}
