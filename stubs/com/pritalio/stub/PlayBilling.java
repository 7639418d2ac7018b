// Stand-in for Google Play's billing service and its purchase dialog (the Play Store app): answers unpaid
// (a purchase ends as the user cancelling, nothing is owned) unless a test calls setPaying(true).
// Tests register it for the bind intent as the device's Play Store would be found.
package com.pritalio.stub;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PlayBilling extends IInAppBillingService.Stub {
	// purchases are signed md5(SIGN_KEY + purchase data); the pay server stand-in checks it
	static final String SIGN_KEY = "playStandInKey";
	private static boolean paying;
	private static int nextOrder = 1;
	private static final Map<String, String[]> owned = new LinkedHashMap<>(); // sku -> {type, data}
	private final Context ctx;

	public PlayBilling(Context ctx) {
		this.ctx = ctx;
	}

	// tests only
	public static synchronized void setPaying(boolean pay) {
		paying = pay;
	}

	// unpaid, nothing owned
	public static synchronized void reset() {
		paying = false;
		owned.clear();
	}

	public static synchronized Set<String> owned() {
		return new HashSet<>(owned.keySet());
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle b = new Bundle();
		synchronized (PlayBilling.class) {
			if (owned.containsKey(sku)) {
				b.putInt("RESPONSE_CODE", 7); // item already owned
				return b;
			}
		}
		Intent dialog = new Intent(ctx, PurchaseActivity.class).putExtra("packageName", packageName).putExtra("sku", sku)
				.putExtra("type", type).putExtra("developerPayload", developerPayload);
		b.putInt("RESPONSE_CODE", 0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(ctx, 0, dialog,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	/**
	 * The continuation token is ignored and none is returned, so everything comes in one page;
	 * Play splits long lists.
	 */
	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), sigs = new ArrayList<>();
		synchronized (PlayBilling.class) {
			for (Map.Entry<String, String[]> e : owned.entrySet()) {
				if (e.getValue()[0].equals(type)) {
					skus.add(e.getKey());
					data.add(e.getValue()[1]);
					// Play signs purchase data with RSA under the developer's key, Base64-encoded;
					// this stub uses a plain md5.
					sigs.add(ApiServer.md5(SIGN_KEY + e.getValue()[1]));
				}
			}
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", sigs);
		return b;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		synchronized (PlayBilling.class) {
			for (Map.Entry<String, String[]> e : owned.entrySet()) {
				if (e.getValue()[1].contains("\"purchaseToken\":\"" + purchaseToken + "\"")) {
					owned.remove(e.getKey());
					return 0;
				}
			}
		}
		return 8; // item not owned
	}

	// Play's purchase dialog: pays when set to, else the user cancels
	public static class PurchaseActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Intent in = getIntent(), out = new Intent();
			synchronized (PlayBilling.class) {
				if (!paying) {
					setResult(RESULT_CANCELED, out.putExtra("RESPONSE_CODE", 1));
				} else {
					String sku = in.getStringExtra("sku"), data;
					int n = nextOrder++;
					try {
						data = ApiServer.json("orderId", "GPA.0000-" + n, "packageName", in.getStringExtra("packageName"),
								"productId", sku, "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
								"developerPayload", in.getStringExtra("developerPayload"), "purchaseToken", "token" + n).toString();
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
					owned.put(sku, new String[]{in.getStringExtra("type"), data});
					setResult(RESULT_OK, out.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
							.putExtra("INAPP_DATA_SIGNATURE", ApiServer.md5(SIGN_KEY + data)));
				}
			}
			finish();
		}
	}
}
