package com.pritalio.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by sku.
 */
public class Inventory {
	/**
	 * One purchase per sku. Adding a second purchase of the same sku replaces the first, and
	 * getPurchase gives null for an unknown sku.
	 */
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
