/*
 * Looks up the payment error texts by string resource name in the given context, so they follow
 * its configured language.
 */
package com.pritalio.googlepay;

import android.content.Context;

import com.pritalio.core.tools.EfunResourceUtil;

/** The payment's error texts. */
public class EfunPayError {
	private final Context ctx;

	public EfunPayError(Context ctx) {
		this.ctx = ctx;
	}

	public String getEfunGoogleBuyFailError() {
		return EfunResourceUtil.findStringByName(ctx, "efun_pay_google_buy_fail");
	}

	public String getEfunGoogleServiceError() {
		return EfunResourceUtil.findStringByName(ctx, "efun_pay_google_service_error");
	}
}
