package com.pritalio.openurl.dao;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.http.NameValuePair;
import com.pritalio.openurl.bean.OUReqParams;

import java.util.List;

/**
 * Integration all of openURL API.<br>
 * This is abstract class, can't instanced.<br>
 */
public abstract class OUBaseDao {

	protected OUReqParams parameters = null;

	protected String preferredUrl = null;

	protected String sparedUrl = null;
	

	/**
	 * 對 api-server 進行連線時，如果沒有取得回應 <br>
	 * 程序會嘗試以 sparedUrl 在連線一次 <br>
	 * 
	 * @param url
	 * @param requestParams
	 * @return
	 */
	public String doRequest(String url, List<NameValuePair> requestParams) {

		// Starts empty, so the spare URL is still tried when no preferred URL is set, and an empty
		// string is returned when neither URL is set.
		String response = "";

		if (EfunStringUtil.isNotEmpty(preferredUrl)) {

			preferredUrl += url;
			PritalioLogUtil.logD("preferredUrl:" + preferredUrl);
			PritalioLogUtil.logD("requestParams:" + requestParams);

			response = EfunHttpUtil.efunExecutePostRequest(preferredUrl,
					requestParams);
			PritalioLogUtil.logD("preferredUrl response:: " + response);
		}

		// The spare URL is tried only when the first call was skipped or gave an empty response. A
		// non-empty error body from the preferred URL is returned as it is.
		if (EfunStringUtil.isEmpty(response)
				&& EfunStringUtil.isNotEmpty(sparedUrl)) {

			sparedUrl += url;
			PritalioLogUtil.logD("sparedUrl:" + sparedUrl);
			PritalioLogUtil.logD("requestParams:" + requestParams);
			response = EfunHttpUtil.efunExecutePostRequest(sparedUrl,
					requestParams);
			PritalioLogUtil.logD("preferredUrl response:: " + response);
		}

		return response;
	}

	/**
	 * 得到 preferredUrl
	 * 
	 * @return
	 */
	public String getPreferredUrl() {
		return preferredUrl;
	}

	/**
	 * 設置 preferredUrl
	 * 
	 * @param preferredUrl
	 */
	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	/**
	 * 得到 sparedUrl
	 * 
	 * @return
	 */
	public String getSparedUrl() {
		return sparedUrl;
	}

	/**
	 * 設置 sparedUrl
	 * 
	 * @param sparedUrl
	 */
	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}

	/**
	 * 得到 OUReqParams 物件
	 * 
	 * @return
	 */
	public OUReqParams getParameters() {
		return parameters;
	}

	/**
	 * 設置 OUReqParams 物件
	 * 
	 * @param parameters
	 */
	public void setParameters(OUReqParams parameters) {
		this.parameters = parameters;
	}

	/**
	 * The base returns null. Subclasses override this to run their own request.
	 */
	public String getAllURL() throws EfunException {
		return null;
	}
}
