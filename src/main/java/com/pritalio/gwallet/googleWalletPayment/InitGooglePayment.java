/*
 * Holds one process-wide Google Play purchase session. init creates the singleton, and
 * initPurchase stores the calling activity, a new order bean and the sku type, then starts billing
 * setup. On success, setup runs EfunAsyncPurchaseTask with this object, and EfunWalletApi reads
 * the activity and bean back through the getters, so these are only filled after initPurchase. On
 * setup failure, the end flag is set back, an error dialog is shown and a FAIL result goes to
 * PayPageCloseReporter. finish disposes the billing helper.
 */
package com.pritalio.gwallet.googleWalletPayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pritalio.googlepay.EfunPayError;
import com.pritalio.googlepay.bean.GoogleOrderBean;
import com.pritalio.googlepay.efuntask.EndFlag;
import com.pritalio.googlepay.efuntask.Prompt;
import com.pritalio.gwallet.googlepay.efuntask.EfunAsyncPurchaseTask;
import com.pritalio.payPageClose.PayPageCloseReporter;
import com.pritalio.payfinish.LoggingEventTracker;
import com.pritalio.payfinish.PayResult;
import com.pritalio.util.IabHelper;
import com.pritalio.util.IabResult;

/**
 * Google Play purchase on the game's own activity: the game hands that activity's onActivityResult to
 * handlerActivityResult (PritalioPlatform.onActivityResult). The result goes to PayPageCloseReporter.
 */
public class InitGooglePayment {
	private static InitGooglePayment instance;
	private Activity activity;
	private IabHelper mHelper;
	private GoogleOrderBean _orderBean;
	private Prompt prompt;
	private String skuType;

	public static void init(Context ctx) {
		LoggingEventTracker.getInstance(ctx.getApplicationContext());
		if (instance == null) {
			instance = new InitGooglePayment();
		}
	}

	public static InitGooglePayment getInstance() {
		return instance;
	}

	/** purchaseType: "inapp" or "subs". */
	public void initPurchase(Context ctx, String userName, String trnCode, String serverCode, String roleName, String roleLevel,
			String remark, String roleId, String productId, String purchaseType) {
		// Disposes any helper left from an earlier purchase first, so at most one billing
		// connection is held.
		finish();
		// ctx must be an Activity; any other Context throws ClassCastException here.
		activity = (Activity) ctx;
		skuType = purchaseType;
		_orderBean = new GoogleOrderBean();
		_orderBean.setUserId(userName);
		_orderBean.setCreditId(trnCode);
		_orderBean.setServerCode(serverCode);
		_orderBean.setEfunRole(roleName);
		_orderBean.setEfunLevel(roleLevel);
		_orderBean.setRemark(remark);
		_orderBean.setRoleId(roleId);
		_orderBean.setSku(productId);
		_orderBean.setPayFrom("googlePlay");
		prompt = new Prompt(activity, new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
		// Marks a payment in progress; in this class it is set back to true only when setup fails.
		EndFlag.setEndFlag(false);
		mHelper = new IabHelper(activity);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					new EfunAsyncPurchaseTask(InitGooglePayment.this).execute();
					return;
				}
				EndFlag.setEndFlag(true);
				showGoogleServiceErrorMessage();
				PayPageCloseReporter.getInstance().payPageClose(null, PayResult.FAIL);
			}
		});
	}

	public void handlerActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive before initPurchase or after finish are dropped, because mHelper is
		// null then.
		if (mHelper != null) {
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/** Ends the payment session: the billing service is let go. */
	public void finish() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	public Activity getActivity() {
		return activity;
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

	public String getSkuType() {
		return skuType;
	}

	public EfunPayError getEfunPayError() {
		return new EfunPayError(activity);
	}

	public void showGoogleServiceErrorMessage() {
		prompt.complainCloseAct(getEfunPayError().getEfunGoogleServiceError());
	}
}
