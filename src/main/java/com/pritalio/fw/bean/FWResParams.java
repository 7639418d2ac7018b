/*
 * Reads the code and message fields that responses share from a JSON body into the inherited
 * setters.
 */
package com.pritalio.fw.bean;

import com.pritalio.core.beans.EfunOutputParams;
import com.pritalio.core.tools.PritalioLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FWResParams extends EfunOutputParams {
	private static final long serialVersionUID = 2942264326752137927L;
	
	public FWResParams(String response){
		// A missing key becomes an empty string; malformed JSON is only logged, and then setCode
		// and setMessage are never called.
		try {
			JSONObject obj = new JSONObject(response);
			setCode(obj.optString("code", ""));
			setMessage(obj.optString("message", ""));
			
		} catch (JSONException e) {
			PritalioLogUtil.logE(e.getMessage());
		}
	}

}
