package com.pritalio.tc.google.consumeretry;

import com.pritalio.util.IabResult;

/** The billing helper's result ({@link IabResult}) as the consume retry sees it. */
public class GWalletResult extends IabResult {

	public GWalletResult(int response, String message) {
		super(response, message);
	}
}
