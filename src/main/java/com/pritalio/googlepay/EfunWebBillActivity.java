package com.pritalio.googlepay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.pritalio.googlepay.bean.WebOrderBean;
import com.pritalio.gwallet.googlepay.efuntask.EfunPayUtil;
import com.pritalio.payPageClose.PayPageCloseReporter;
import com.pritalio.payfinish.LoggingEventTracker;

/** The pay server's web bill for another wallet: the WebOrderBean comes in the Intent (EfunPayUtil.startOtherWallet). */
public abstract class EfunWebBillActivity extends Activity {

	/** The subclass's web view, once its content view is set. */
	protected abstract WebView initEfunWebView();

	// subclasses set their content view after super.onCreate: load the page after that
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		WebOrderBean bean = (WebOrderBean) getIntent().getSerializableExtra(EfunPayUtil.WEB_ORDER);
		EfunPayUtil.loadPayPage(initEfunWebView(), EfunPayUtil.payUrl(this, "web_payBill.shtml", bean));
	}

	// the page closes: the game hears how its payment ended; MOL orders paid here are checked
	@Override
	protected void onDestroy() {
		LoggingEventTracker tracker = LoggingEventTracker.getInstance(getApplicationContext());
		WebOrderBean bean = (WebOrderBean) getIntent().getSerializableExtra(EfunPayUtil.WEB_ORDER);
		PayPageCloseReporter.getInstance().payPageClose(bean.getCreditId(), tracker);
		if (tracker.hasMolPay()) {
			tracker.checkMolPay();
		}
		super.onDestroy();
	}
}
