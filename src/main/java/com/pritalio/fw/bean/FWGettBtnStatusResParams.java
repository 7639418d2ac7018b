/*
 * Parses a JSON response body into the status flags for the floating button's menu entries, after
 * the parent constructor has read the common code and message. Each field is read with optString
 * and an empty-string default, so a missing key gives "" rather than null. If the body is not
 * valid JSON, the exception is only logged, no setter runs and every field stays null.
 */
package com.pritalio.fw.bean;

import com.pritalio.core.tools.PritalioLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FWGettBtnStatusResParams extends FWResParams {
	private static final long serialVersionUID = 6096850277096720364L;
	
	
	private String status;
	private String share;
	private String announce;
	private String exchange;
	private String question;
	private String social;
	
	public FWGettBtnStatusResParams(String response){
		super(response);
		try {
			JSONObject obj = new JSONObject(response);
			this.setStatus(obj.optString("status", ""));
			this.setShare(obj.optString("share", ""));
			this.setAnnounce(obj.optString("announce", ""));
			this.setExchange(obj.optString("exchange", ""));
			// The question getter and setter hold the value of the JSON key customerService, not a
			// key named question.
			this.setQuestion(obj.optString("customerService", ""));
			this.setSocial(obj.optString("social", ""));
		} catch (JSONException e) {
			PritalioLogUtil.logE(e.getMessage());
		}
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getShare() {
		return share;
	}
	public void setShare(String share) {
		this.share = share;
	}
	public String getAnnounce() {
		return announce;
	}
	public void setAnnounce(String announce) {
		this.announce = announce;
	}
	public String getExchange() {
		return exchange;
	}
	public void setExchange(String exchange) {
		this.exchange = exchange;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
    public String getSocial() {
        return social;
    }
    public void setSocial(String social) {
        this.social = social;
    }
	
	
	
}
