/*
 * Wraps Play's billing service for the SDK, and startSetup must run first: it binds the service
 * and marks setup done only when billing API 3 is supported. launchPurchaseFlow opens Play's
 * dialog. Its answer arrives in the activity's onActivityResult and must be passed to
 * handleActivityResult. A completed purchase then goes to the pay server on a background thread
 * before the listener hears of it. Inventory queries and consumes also run on their own threads,
 * and dispose unbinds the service.
 */
package com.pritalio.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googlepay.efuntask.EfunWalletApi;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app billing (v3) client: binds Play's billing service, runs purchase and subscription flows on
 * an activity, has the pay server verify what Google reports, queries owned purchases and consumes them.
 * Listeners are called on the main thread.
 */
public class IabHelper {
	/**
	 * Codes 0 to 3 are Google's billing response codes; the negative codes are set by this helper
	 * itself.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ITEM_TYPE_SUBS = "subs";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	private final Context mContext;
	/**
	 * The background threads post their listener calls to the main thread through this handler.
	 */
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	private boolean mSetupDone;
	/**
	 * mRequestCode and mPurchaseListener belong to the pending purchase flow. handleActivityResult
	 * matches on them and clears the listener, so each flow is answered once.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx) {
		mContext = ctx;
	}

	public boolean isSetupDone() {
		return mSetupDone;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder is turned into the interface and asked about API 3 in-app support.
				// Setup counts as done only for response 0, and a RemoteException is reported as
				// -1001.
				mService = IInAppBillingService.Stub.asInterface(service);
				int r;
				try {
					r = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					r = IABHELPER_REMOTE_EXCEPTION;
				}
				mSetupDone = r == BILLING_RESPONSE_RESULT_OK;
				listener.onIabSetupFinished(new IabResult(r, mSetupDone ? "Setup successful." : "Billing unavailable."));
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// When bindService returns false, no connection will follow, so the listener hears
		// response 3 at once and nothing is left to unbind.
		if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable."));
		}
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
	}

	public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
	}

	// InitGooglePayment's flows run on the game's activity
	public void launchPurchaseFlow(InitGooglePayment p, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		launchPurchaseFlow(p.getActivity(), sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
	}

	public void launchSubscriptionPurchaseFlow(InitGooglePayment p, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		launchPurchaseFlow(p.getActivity(), sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
	}

	// Play's purchase dialog answers to the activity's onActivityResult, to be handed to handleActivityResult
	public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		try {
			Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, itemType, extraData);
			int r = buy.getInt("RESPONSE_CODE");
			if (r != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(r, "Unable to buy item (response " + r + ")."), null);
				return;
			}
			// The code and listener are stored only after Google returns a buy intent and before
			// the dialog starts, so handleActivityResult can match the answer.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			PendingIntent pending = buy.getParcelable("BUY_INTENT");
			act.startIntentSenderForResult(pending.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// The dialog did not start and no result will come, so the stored listener is cleared.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
		}
	}

	/** Returns whether the result was the purchase flow's (and was handled). */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or with no flow pending, are left to the caller,
		// which sees false.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener l = mPurchaseListener;
		mPurchaseListener = null;
		// A missing RESPONSE_CODE extra reads as 0 (OK); a missing Intent gives -1002.
		int code = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		PritalioLogUtil.logI("IabHelper purchase result " + resultCode + ", response " + code);
		// Cancel is checked first: RESULT_CANCELED or Google's code 1 both report -1005.
		if (resultCode == Activity.RESULT_CANCELED || code == BILLING_RESPONSE_RESULT_USER_CANCELED) {
			l.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else if (resultCode != Activity.RESULT_OK || code != BILLING_RESPONSE_RESULT_OK || data.getStringExtra("INAPP_PURCHASE_DATA") == null) {
			l.onIabPurchaseFinished(new IabResult(code == BILLING_RESPONSE_RESULT_OK ? IABHELPER_UNKNOWN_PURCHASE_RESPONSE : code,
					"Problem purchasing item."), null);
		} else {
			try {
				// Only a complete answer reaches verify, which calls the listener later on the
				// main thread; this method still returns true right away.
				verify(new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")), l);
			} catch (JSONException e) {
				l.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		}
		return true;
	}

	// the pay server checks the purchase Google reported; a refusal carries its message
	private void verify(final Purchase p, final OnIabPurchaseFinishedListener l) {
		// The server call runs on a new thread and the result is posted back to the main thread.
		// The listener receives the purchase p in every case, refusals included.
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult r;
				try {
					JSONObject o = verifyOnPayServer(p);
					// A failed request check is reported as unreachable. The server accepts only
					// with result "0000"; any other result carries the server's msg, tagged "efun"
					// to set a refusal apart from the other failures.
					if (!EfunJSONUtil.efunVerificationRequest(o)) {
						r = new IabResult(IABHELPER_VERIFICATION_FAILED, "Pay server unreachable.");
					} else if ("0000".equals(o.optString("result"))) {
						r = new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase verified.");
					} else {
						r = new IabResult(IABHELPER_VERIFICATION_FAILED, o.optString("msg"), "efun");
					}
				} catch (JSONException e) {
					// A reply that does not parse as JSON ends up here as -1002.
					r = new IabResult(IABHELPER_BAD_RESPONSE, "Bad pay server answer.");
				}
				final IabResult result = r;
				mMain.post(new Runnable() {
					@Override
					public void run() {
						l.onIabPurchaseFinished(result, p);
					}
				});
			}
		}).start();
	}

	/** The pay server's answer to a purchase Google reported ("result" "0000": delivered now); call it off the main thread. */
	public JSONObject verifyOnPayServer(Purchase p) throws JSONException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The purchase JSON is sent exactly as Google delivered it, together with its signature.
		params.add(new BasicNameValuePair("purchaseData", p.getOriginalJson()));
		params.add(new BasicNameValuePair("signature", p.getSignature()));
		// A reply that is not JSON text makes the JSONObject constructor throw JSONException.
		return new JSONObject(EfunWalletApi.post(mContext, "googlePlay_verifyPurchase.shtml", params));
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// The service is read once, so the thread keeps using that reference even if dispose
		// clears the field in the meantime.
		final IInAppBillingService service = mService;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inv = new Inventory();
				IabResult r = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				try {
					// In-app items are queried first, then subscriptions, each once with a null
					// continuation token. A bad response ends the loop, and purchases already
					// added stay in inv.
					for (String type : new String[]{ITEM_TYPE_INAPP, ITEM_TYPE_SUBS}) {
						Bundle b = service.getPurchases(3, mContext.getPackageName(), type, null);
						ArrayList<String> data = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> sigs = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						if (b.getInt("RESPONSE_CODE") != BILLING_RESPONSE_RESULT_OK || data == null) {
							r = new IabResult(IABHELPER_BAD_RESPONSE, "Error refreshing inventory.");
							break;
						}
						// Purchase data and signature lists are paired by index.
						for (int i = 0; i < data.size(); i++) {
							inv.addPurchase(new Purchase(data.get(i), sigs.get(i)));
						}
					}
				} catch (RemoteException | JSONException e) {
					// A JSONException from unparseable purchase data is also reported as -1001.
					r = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory.");
				}
				final IabResult result = r;
				mMain.post(new Runnable() {
					@Override
					public void run() {
						// The listener gets inv even on error, holding whatever was read before
						// the failure.
						listener.onQueryInventoryFinished(result, inv);
					}
				});
			}
		}).start();
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IInAppBillingService service = mService;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int r;
				try {
					// The purchase is consumed by the token parsed from its JSON. Google's code is
					// reported as is; for example, 0 gives the message "Consumed " followed by the
					// SKU.
					r = service.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
				} catch (RemoteException e) {
					r = IABHELPER_REMOTE_EXCEPTION;
				}
				final IabResult result = new IabResult(r, (r == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming ") + purchase.getSku());
				mMain.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	/**
	 * Ends setup and clears any pending purchase flow. It unbinds only when startSetup made a
	 * connection, so a second call, or a call before setup, only clears fields.
	 */
	public void dispose() {
		mSetupDone = false;
		mPurchaseListener = null;
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
	}
}
