package com.pritalio.socialnetwork.dao.Impl;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.http.NameValuePair;
import com.pritalio.socialnetwork.dao.SNWBaseDao;
import com.pritalio.socialnetwork.util.SNWParamsBuilder;

import java.util.List;

public class SNWShareInviteDoneImpl extends SNWBaseDao {

	/**
	 * Returns null when no parameters are set or the builder gives null. Otherwise returns the
	 * converted reply.
	 */
	public String shareInviteDone() throws EfunException {
		// The base method only returns null.
		super.shareInviteDone();
		if (parameters == null) {
			return null;
		} else {
			PritalioLogUtil.logD(parameters.toString());
			List<NameValuePair> requestParams = SNWParamsBuilder.buildShareInviteDone(parameters);
			if (requestParams == null) {
				return null;
			}
			// Appended to the base urls inside doRequest.
			String path = "invite_shareInvite.shtml";
			String responseXML = doRequest(path, requestParams);
			return EfunJSONUtil.efunTransformToJSONStr(responseXML);
		}
	}

}
