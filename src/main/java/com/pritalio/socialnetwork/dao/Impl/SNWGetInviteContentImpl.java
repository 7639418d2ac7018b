package com.pritalio.socialnetwork.dao.Impl;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.http.NameValuePair;
import com.pritalio.socialnetwork.dao.SNWBaseDao;
import com.pritalio.socialnetwork.util.SNWParamsBuilder;

import java.util.List;

public class SNWGetInviteContentImpl extends SNWBaseDao {

	/**
	 * Returns null when no parameters are set or the builder gives null. Otherwise returns the
	 * converted reply.
	 */
	public String getInviteContent() throws EfunException {
		// The base method only returns null.
		super.getInviteContent();
		if (parameters == null) {
			return null;
		} else {
			PritalioLogUtil.logD(parameters.toString());
			List<NameValuePair> requestParams = SNWParamsBuilder.buildGetInviteContent(parameters);
			if (requestParams == null) {
				return null;
			}
			// Ends in "S", unlike the share-content endpoint, which uses the same builder.
			String path = "invite_getInviteContentS.shtml";
			String responseXML = doRequest(path, requestParams);
			return EfunJSONUtil.efunTransformToJSONStr(responseXML);
		}
	}

}
