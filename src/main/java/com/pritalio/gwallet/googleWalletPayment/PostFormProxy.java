/*
 * Callback for a form post: PostSuccess gets the response body, PostFailed the exception that
 * ended it.
 */
package com.pritalio.gwallet.googleWalletPayment;

public interface PostFormProxy {

	void PostSuccess(String response);

	void PostFailed(Exception e);
}
