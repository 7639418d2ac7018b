package com.pritalio.socialnetwork.dao;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.http.NameValuePair;
import com.pritalio.socialnetwork.bean.SNWReqParams;

import java.util.List;

/**
 * Base for the invite requests. Holds the request parameters and two base urls, and posts to the
 * preferred url with the spare one as fallback.
 */
public abstract class SNWBaseDao {
	public String doRequest(String path, List<NameValuePair> requestParams) {

		// Starts as an empty string, so the result is never null when neither url is set.
		String response = "";

		if (EfunStringUtil.isNotEmpty(preferredUrl)) {
			preferredUrl += path;
			PritalioLogUtil.logD("preferredUrl:" + preferredUrl);
			PritalioLogUtil.logD("requestParams:" + requestParams);
			response =
			EfunHttpUtil.efunExecutePostRequest(preferredUrl, requestParams);
			PritalioLogUtil.logD("preferredUrl response:: " + response);
		}

		// fall back to the spare url when the preferred one gave nothing
		if (EfunStringUtil.isEmpty(response) && EfunStringUtil.isNotEmpty(sparedUrl)) {
			sparedUrl += path;
			PritalioLogUtil.logD("sparedUrl:" + sparedUrl);
			PritalioLogUtil.logD("requestParams:" + requestParams);
			response =
			EfunHttpUtil.efunExecutePostRequest(sparedUrl, requestParams);
			PritalioLogUtil.logD("sparedUrl response:: " + response);
		}

		// Empty when neither url is set or both replies were empty.
		return response;
	}

	public SNWReqParams getParameters() {
		return parameters;
	}

	public void setParameters(SNWReqParams parameters) {
		this.parameters = parameters;
	}

	protected SNWReqParams parameters = null;

	public String getPreferredUrl() {
		return preferredUrl;
	}

	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	protected String preferredUrl = null;

	public String getSparedUrl() {
		return sparedUrl;
	}

	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}

	private String sparedUrl = null;

	/**
	 * Default stubs return null. Each subclass overrides the one it implements and calls it first.
	 */
	public String getFbLineInvite() throws EfunException {

		return null;
	}

	public String getInviteContent() throws EfunException {

		return null;
	}

	public String shareInviteDone() throws EfunException {

		return null;
	}
}
