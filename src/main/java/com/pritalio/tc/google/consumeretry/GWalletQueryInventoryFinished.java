package com.pritalio.tc.google.consumeretry;

import android.content.Context;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googlepay.bean.EfunQueryInventoryState;
import com.pritalio.util.IabHelper;
import com.pritalio.util.IabResult;
import com.pritalio.util.Inventory;
import com.pritalio.util.Purchase;

import java.util.ArrayList;
import java.util.List;

/** Consumes the owned purchases of the saved skus once the inventory query is done. */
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
		List<Purchase> owned = new ArrayList<Purchase>();
		for (String sku : skus) {
			if (inv.getPurchase(sku) != null) {
				owned.add(inv.getPurchase(sku));
			}
		}
		if (owned.isEmpty()) {
			callback.noPurchasesForConsume();
			return;
		}
		left = owned.size();
		for (Purchase p : owned) {
			helper.consumeAsync(p, (purchase, r) -> {
				PritalioLogUtil.logI("consume retry " + purchase.getSku() + ": " + r.getMessage());
				if (--left == 0) {
					callback.taskFinish();
				}
			});
		}
	}
}
