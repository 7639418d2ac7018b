package com.pritalio.socialnetwork.api;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.RestGetJson;
import com.pritalio.tools.ResourceUtil;
import com.pritalio.core.tools.EfunStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchanges a recommendation code (sn) for the given server, user and role through the game urls.
 */
public class PritalioAPIRecommCodeExchange extends RestGetJson{
	public static final String RETURN_SUCCESS = "1000";
	public static final String ALREADY_EXIST = "1006";
	
	public PritalioAPIRecommCodeExchange(Context context, String serverCode, String userId,
			String roleId, String sn) {

		// One timestamp value is sent as a field and also goes into the signature, so the two
		// always match.
		Long timestamp = System.currentTimeMillis();
		ResourceUtil.init(context);
		PritalioSDKConfig pritalioSdkConfig = PritalioSDKConfig
				.getInstance(context);
		AppCore appCore = AppCore.getInstance(context);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("deviceId", appCore.getSerialId()));
		params.add(new BasicNameValuePair("timestamp", timestamp+""));
		params.add(new BasicNameValuePair("gameCode", appCore.getGameCode()));
		params.add(new BasicNameValuePair("language", appCore.getLanguage()));
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("roleId", roleId));
		params.add(new BasicNameValuePair("serverCode", serverCode));
		// The sign concatenates its fields with no separator in its own fixed order: app key, game
		// code, server, user, role, sn, timestamp. That order, not the order of this list, decides
		// the signature.
		params.add(new BasicNameValuePair("sn", sn));
		// MD5 signature over app key, game code, request fields and timestamp
		params.add(new BasicNameValuePair("sign", EfunStringUtil.toMd5(appCore.getAppKey()+appCore.getGameCode()+serverCode+userId+roleId+sn+timestamp, false)));
		
		setParams(params);
		setUrl(pritalioSdkConfig.getGamePreferredUrl() + "invite_exchange.shtml");
		setSparedUrl(pritalioSdkConfig.getGameSparedUrl() + "invite_exchange.shtml");
	}
	
	@Override
	public void execute() {
		super.execute();
	}

}
