/*
 * Turns stored request parameters into the POST form lists for the two floating window requests.
 * Each list gets the current language from AppCore. Only the button-status list carries a sign
 * field.
 */
package com.pritalio.fw.util;

import com.pritalio.core.AppCore;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.fw.bean.FWHttpParamsKey;
import com.pritalio.fw.bean.FWReqParams;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class FWParamsBuilder {

	/**
	 * parameters must not be null; both DAO callers check this before calling.
	 */
	public static List<NameValuePair> buildGetBtnStatus(FWReqParams parameters){
		
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair(FWHttpParamsKey.gameCode,parameters.getGameCode()));
		requestParams.add(new BasicNameValuePair(FWHttpParamsKey.version,parameters.getVersionName()));
		requestParams.add(new BasicNameValuePair(FWHttpParamsKey.language,AppCore.getInstance().getLanguage()));
		// The signature input is appKey, gameCode and versionName joined in that order with no
		// separator. For example, parts a, g and v give toMd5 of "agv".
		String sign = parameters.getAppKey() + parameters.getGameCode() + parameters.getVersionName();
		requestParams.add(new BasicNameValuePair(FWHttpParamsKey.sign,EfunStringUtil.toMd5(sign, false)));

		return requestParams;
	}
	
	public static List<NameValuePair> buildGetGSAnnounceURL(FWReqParams parameters){
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair(FWHttpParamsKey.gameCode,parameters.getGameCode()));
		requestParams.add(new BasicNameValuePair(FWHttpParamsKey.serverCode,parameters.getServerCode()));
		requestParams.add(new BasicNameValuePair(FWHttpParamsKey.language,AppCore.getInstance().getLanguage()));
		
		return requestParams;
	}
}
