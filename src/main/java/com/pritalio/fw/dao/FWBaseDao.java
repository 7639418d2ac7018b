/*
 * Base for data-access classes that POST a parameter list to a relative path, first on a preferred
 * host and then, if the answer is empty, on a spare host. The interface methods return null here,
 * and subclasses override one of them. Subclasses read the request parameters given through
 * setParameters. Both hosts must be set before a request, and doRequest appends the path to these
 * fields in place, so each instance serves one request.
 */
package com.pritalio.fw.dao;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.fw.bean.FWReqParams;
import com.pritalio.http.NameValuePair;

import java.util.List;

public abstract class FWBaseDao implements IFWBaseDao {
	protected FWReqParams parameters = null;
	protected String preferredUrl = null;// 主域名
	protected String sparedUrl = null;// 备用域名
	
	public String doRequest(String url,List<NameValuePair> requestParams) {
		
		String response = "";
		
		if(EfunStringUtil.isNotEmpty(preferredUrl)){
			preferredUrl = preferredUrl + url;
			
			PritalioLogUtil.logD("preferredUrl:" + preferredUrl);
			PritalioLogUtil.logD("requestParams:" + requestParams);
			response = EfunHttpUtil.efunExecutePostRequest(preferredUrl,requestParams);
			PritalioLogUtil.logD("preferredUrl response:: "+response);
		}
		
		// The spare host is tried only when the preferred host is unset or gave an empty response.
		// The response stays "" when neither host is set.
		if(EfunStringUtil.isEmpty(response)){
			if(EfunStringUtil.isNotEmpty(sparedUrl)){
				sparedUrl = sparedUrl + url;
				PritalioLogUtil.logD("sparedUrl:" + sparedUrl);
				PritalioLogUtil.logD("requestParams:" + requestParams);
				response = EfunHttpUtil.efunExecutePostRequest(sparedUrl, requestParams);
				PritalioLogUtil.logD("sparedUrl response:: "+response);
			}
		}
		
		return response;
	}
	
	public String getBtnStatus() throws EfunException {
		return null;
	}

	public String getGSAnnounceURL() throws EfunException {
		return null;
	}

	public FWReqParams getParameters() {
		return parameters;
	}

	public void setParameters(FWReqParams parameters) {
		this.parameters = parameters;
	}

	public String getPreferredUrl() {
		return preferredUrl;
	}

	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	public String getSparedUrl() {
		return sparedUrl;
	}

	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}

}
