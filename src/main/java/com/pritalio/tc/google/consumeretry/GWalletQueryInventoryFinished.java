package com.pritalio.tc.google.consumeretry;

import android.content.Context;
import android.os.AsyncTask;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googlepay.bean.EfunQueryInventoryState;
import com.pritalio.util.IabHelper;
import com.pritalio.util.IabResult;
import com.pritalio.util.Inventory;
import com.pritalio.util.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/** Consumes the owned purchases of the saved skus that the pay server has delivered, once the inventory query is done. */
public class GWalletQueryInventoryFinished implements IabHelper.QueryInventoryFinishedListener {

	public interface Callback {
		/** Consumed, or the query failed: check again later. */
		void taskFinish();

		void noPurchasesForConsume();
	}

	private final GWalletHelper helper;
	private final List<String> skus;
	private final Callback callback;
	private int left;

	public GWalletQueryInventoryFinished(Context ctx, GWalletHelper helper, List<String> skus, EfunQueryInventoryState state, Callback callback) {
		this.helper = helper;
		this.skus = skus;
		this.callback = callback;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		if (!result.isSuccess()) {
			callback.taskFinish();
			return;
		}
		final List<Purchase> owned = new ArrayList<Purchase>();
		for (String sku : skus) {
			if (inv.getPurchase(sku) != null) {
				owned.add(inv.getPurchase(sku));
			}
		}
		if (owned.isEmpty()) {
			callback.noPurchasesForConsume();
			return;
		}
		new AsyncTask<Void, Void, List<Purchase>>() {
			// each goes to the pay server as a new purchase does: delivered now (0000) or already (1006)
			@Override
			protected List<Purchase> doInBackground(Void... params) {
				List<Purchase> delivered = new ArrayList<Purchase>();
				for (Purchase p : owned) {
					String code = "";
					try {
						code = helper.verifyOnPayServer(p).optString("result");
					} catch (JSONException e) {
						PritalioLogUtil.logE(e);
					}
					PritalioLogUtil.logI("consume retry " + p.getSku() + ": pay server answered " + code);
					if ("0000".equals(code) || "1006".equals(code)) {
						delivered.add(p);
					}
				}
				return delivered;
			}

			// only those are consumed; the others stay owned for the next retry
			@Override
			protected void onPostExecute(List<Purchase> delivered) {
				if (delivered.isEmpty()) {
					callback.taskFinish();
					return;
				}
				left = delivered.size();
				for (Purchase p : delivered) {
					helper.consumeAsync(p, new IabHelper.OnConsumeFinishedListener() {
						@Override
						public void onConsumeFinished(Purchase purchase, IabResult r) {
							PritalioLogUtil.logI("consume retry " + purchase.getSku() + ": " + r.getMessage());
							if (--left == 0) {
								callback.taskFinish();
							}
						}
					});
				}
			}
		}.execute();
	}
}
