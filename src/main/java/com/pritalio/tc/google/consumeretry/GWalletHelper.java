package com.pritalio.tc.google.consumeretry;

import android.content.Context;

import com.pritalio.googlepay.bean.EfunQueryInventoryState;
import com.pritalio.googlepay.bean.GoogleOrderBean;
import com.pritalio.util.IabHelper;
import com.pritalio.util.IabResult;

/** The billing helper ({@link IabHelper}) as the consume retry uses it: setup, inventory query, the pay server's check, consume. */
public class GWalletHelper extends IabHelper {

	public interface OnGWalletSetupFinishedListener {
		void onGWalletSetupFinished(GWalletResult result);
	}

	public GWalletHelper(Context ctx, GoogleOrderBean orderBean, EfunQueryInventoryState state) {
		super(ctx);
	}

	public void startSetup(final OnGWalletSetupFinishedListener listener) {
		startSetup(new OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult r) {
				listener.onGWalletSetupFinished(new GWalletResult(r.getResponse(), r.getMessage()));
			}
		});
	}
}
