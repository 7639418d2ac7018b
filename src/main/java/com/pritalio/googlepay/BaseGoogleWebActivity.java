/*
 * Hosts the pay server's Google Play store page and starts a purchase when the page calls
 * googlePay. Subclasses supply the Google order, marked as coming from googleWeb, and the web
 * order that builds the page URL. googlePurchase sets the product, sets up the billing helper on
 * first use, then runs EfunAsyncPurchaseTask; a failed setup shows the Google service error.
 */
package com.pritalio.googlepay;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pritalio.googlepay.bean.GoogleOrderBean;
import com.pritalio.googlepay.bean.WebOrderBean;
import com.pritalio.googlepay.efuntask.EfunAsyncPurchaseTask;
import com.pritalio.gwallet.googlepay.efuntask.EfunPayUtil;
import com.pritalio.util.IabHelper;
import com.pritalio.util.IabResult;

/** The pay server's web store for the order; choosing Google Play there starts the Google purchase. */
public abstract class BaseGoogleWebActivity extends BasePayActivity {

	protected abstract GoogleOrderBean initGoogleOrderBean();

	protected abstract WebOrderBean initWebOrderBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_orderBean = initGoogleOrderBean();
		_orderBean.setPayFrom("googleWeb");
		WebView web = new WebView(this);
		setContentView(web);
		// JavaScript calls arrive on a background thread, so the purchase is moved to the UI
		// thread; the page calls it as EfunGooglePay.googlePay(sku, type).
		web.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void googlePay(final String sku, final String type) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						googlePurchase(sku, type);
					}
				});
			}
		}, "EfunGooglePay");
		EfunPayUtil.loadPayPage(web, EfunPayUtil.payUrl(this, "googlePlay_webStore.shtml", initWebOrderBean()));
	}

	// the order on the pay server, then Google's flow ("inapp" or "subs")
	private void googlePurchase(final String sku, final String type) {
		_orderBean.setSku(sku);
		// Once setup has succeeded, later purchases go straight to the task.
		if (mHelper.isSetupDone()) {
			new EfunAsyncPurchaseTask(this, type).execute();
			return;
		}
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult r) {
				if (r.isSuccess()) {
					new EfunAsyncPurchaseTask(BaseGoogleWebActivity.this, type).execute();
				} else {
					showGoogleServiceErrorMessage();
				}
			}
		});
	}
}
