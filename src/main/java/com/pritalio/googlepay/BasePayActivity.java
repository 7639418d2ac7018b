/*
 * Base pay screen: onCreate makes the billing helper and a Prompt whose close action finishes the
 * activity, onActivityResult gives Play's results to the helper first, and onDestroy closes the
 * progress dialog, disposes the helper and reports the page close. Subclasses must set _orderBean
 * in onCreate, since onDestroy reads its order id.
 */
package com.pritalio.googlepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pritalio.googlepay.bean.GoogleOrderBean;
import com.pritalio.googlepay.efuntask.Prompt;
import com.pritalio.payPageClose.PayPageCloseReporter;
import com.pritalio.payfinish.LoggingEventTracker;
import com.pritalio.util.IabHelper;

/** A pay screen: its billing helper, Google order and prompts; Play's purchase results go to the helper. */
public abstract class BasePayActivity extends Activity {
	protected IabHelper mHelper;
	protected GoogleOrderBean _orderBean;
	protected Prompt prompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Made with the application context here so later no-argument getInstance calls, as in
		// onDestroy, find it.
		LoggingEventTracker.getInstance(getApplicationContext());
		mHelper = new IabHelper(this);
		prompt = new Prompt(this, new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results the helper does not claim reach Activity's own handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// the page closes: the game hears how its payment ended
	@Override
	protected void onDestroy() {
		prompt.dismissProgressDialog();
		mHelper.dispose();
		PayPageCloseReporter.getInstance().payPageClose(_orderBean.getOrderId(), LoggingEventTracker.getInstance());
		super.onDestroy();
	}

	public IabHelper getHelper() {
		return mHelper;
	}

	public GoogleOrderBean get_orderBean() {
		return _orderBean;
	}

	public Prompt getPrompt() {
		return prompt;
	}

	public EfunPayError getEfunPayError() {
		return new EfunPayError(this);
	}

	public void showGoogleServiceErrorMessage() {
		prompt.complainCloseAct(getEfunPayError().getEfunGoogleServiceError());
	}
}
