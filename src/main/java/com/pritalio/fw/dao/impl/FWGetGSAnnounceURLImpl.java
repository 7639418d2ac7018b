/*
 * Fetches a game server's announcement URL. It builds the gameCode, serverCode and language
 * parameters and posts them to invite_getAnnounceUrl.shtml through the base class host fallback.
 * It returns the response after EfunJSONUtil has transformed it.
 */
package com.pritalio.fw.dao.impl;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.fw.dao.FWBaseDao;
import com.pritalio.fw.util.FWParamsBuilder;
import com.pritalio.http.NameValuePair;

import java.util.List;

public class FWGetGSAnnounceURLImpl extends FWBaseDao {

	@Override
	public String getGSAnnounceURL() throws EfunException {
		super.getGSAnnounceURL();
		
		// Null is returned, with no request sent, when no parameters are set or the builder gives
		// no list.
		if(parameters == null){
			return null;
		}
		
		PritalioLogUtil.logD(parameters.toString());
		
		List<NameValuePair> requestParams = FWParamsBuilder.buildGetGSAnnounceURL(parameters);
		if(requestParams == null){
			return null;
		}
		
		String response = doRequest("invite_getAnnounceUrl.shtml",requestParams);
		
		return EfunJSONUtil.efunTransformToJSONStr(response);
	}

}
