/*
 * Fetches the floating button status. It builds signed parameters from the stored request
 * parameters and posts them to invite_getBtnStatus.shtml through the base class host fallback. It
 * returns the response after EfunJSONUtil has transformed it.
 */
package com.pritalio.fw.dao.impl;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.fw.dao.FWBaseDao;
import com.pritalio.fw.util.FWParamsBuilder;
import com.pritalio.http.NameValuePair;

import java.util.List;

public class FWGetBtnStatusImpl extends FWBaseDao {

	@Override
	public String getBtnStatus() throws EfunException {
		super.getBtnStatus();
		
		// Returns null, and sends no request, when setParameters was never called.
		if(parameters == null){
			return null;
		}
		
		PritalioLogUtil.logD(parameters.toString());
		
		List<NameValuePair> requestParams = FWParamsBuilder.buildGetBtnStatus(parameters);
		
		String response = doRequest("invite_getBtnStatus.shtml",requestParams);
		
		return EfunJSONUtil.efunTransformToJSONStr(response);
	}

}
