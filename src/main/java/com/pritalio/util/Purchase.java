/*
 * Parses a Google Play purchase JSON once, at construction. It keeps the parsed fields along with
 * the unparsed string and the signature, which IabHelper sends to the pay server unchanged.
 */
package com.pritalio.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Google Play reports it: its JSON data and signature.
 */
public class Purchase {
	String mSku;
	int mPurchaseState;
	String mToken;
	String mOriginalJson;
	String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		// Only text that is not a JSON object throws; missing keys give an empty string or 0.
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.optString("productId");
		mPurchaseState = o.optInt("purchaseState");
		mToken = o.optString("purchaseToken");
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
	}

	public String getSku() {
		return mSku;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
