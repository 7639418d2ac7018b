/*
 * Fetches the game's Google Play goods ID from a pay server. It builds the request URL and a
 * single "gameCode" form field from string resources looked up by name, then hands them to an
 * HttpService.PostFormToUrl task, which reports back through the caller's PostFormProxy. On API
 * levels above GINGERBREAD_MR1 the task runs on a new cached thread pool; otherwise it uses plain
 * execute.
 */
package com.pritalio.gwallet.googleWalletPayment;

import android.content.Context;
import android.util.Log;

import com.pritalio.core.tools.EfunResourceUtil;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class APIUtil {
	private Context mContext;
	String deviceModel = android.os.Build.MODEL;
	String deviceBrand = android.os.Build.BRAND;
	private int currentapiVersion = 0;
	private int count = 0;
	public APIUtil(Context context) {
		this.mContext = context;
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
	}


	/**
	 * get goods id to google
	 * 
	 * @param postFormProxy
	 */
	public void getGoogleGoodsId(PostFormProxy postFormProxy) {
		Log.v("pritalio", "getGoogleGoodsId url = " + getXmlResource(mContext, "efunPayPreferredUrl") + ApiServetConstant.GET_GOOGLE_GOODSID);
		HttpService mHttpService = new HttpService();
        // The token argument is passed as an empty string and is not used by the task's shown
        // code.
        HttpService.PostFormToUrl postFormToUrl = mHttpService.new PostFormToUrl(getXmlResource(mContext, "efunPayPreferredUrl") + ApiServetConstant.GET_GOOGLE_GOODSID, "", postFormProxy);
		// Keys and values are parallel lists; doInBackground pairs them by index, so they must
		// stay the same length and order.
		ArrayList<String> keyList = new ArrayList<String>();
        keyList.add("gameCode");
        ArrayList<String> valueList = new ArrayList<String>();
        valueList.add(getXmlResource(mContext, "efunGameCode"));
        
        if (currentapiVersion > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
        	postFormToUrl.executeOnExecutor(
                    Executors.newCachedThreadPool(), keyList, valueList);
          } else {
        	  postFormToUrl.execute(keyList, valueList);
          }
	}

	/**
	 * Returns an empty string when the name lookup or getString throws, so a missing
	 * "efunPayPreferredUrl" leaves the URL as just the path.
	 */
	private static String getXmlResource(Context context, String key) {
		String resourceString = "";
		try {
			int resourceId = EfunResourceUtil.findStringIdByName(context, key);
			resourceString = context.getResources().getString(resourceId);
		} catch (Exception e) {
			Log.w("pritalio", "String is not find:" + key);
			e.printStackTrace();
		}
		return resourceString;
	}

}
