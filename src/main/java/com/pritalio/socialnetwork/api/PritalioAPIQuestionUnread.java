package com.pritalio.socialnetwork.api;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.RestGetJson;
import com.pritalio.tools.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * GET request for the reply status of customer-service questions, identified by game code,
 * language, user, role and server.
 */
public class PritalioAPIQuestionUnread extends RestGetJson {
	public static final String RETURN_SUCCESS = "1000";
	public static final String ALREADY_EXIST = "1006";

	public PritalioAPIQuestionUnread(Context context, String userId,
			String roleId, String serverCode) {
		// ResourceUtil is initialised before the config and core singletons are read from the same
		// context.
		ResourceUtil.init(context);
		PritalioSDKConfig pritalioSdkConfig = PritalioSDKConfig
				.getInstance(context);
		AppCore appCore = AppCore.getInstance(context);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameCode", appCore.getGameCode()));
		params.add(new BasicNameValuePair("language", appCore.getLanguage()));
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("roleId", roleId));
		params.add(new BasicNameValuePair("serverCode", serverCode));

		setParams(params);
		// Both urls use the same endpoint name; only the base differs (customer-service preferred
		// versus spare).
		setUrl(pritalioSdkConfig.getCsPreferredUrl() + "replyStatus.do");
		setSparedUrl(pritalioSdkConfig.getCsSparedUrl() + "replyStatus.do");
	}
	
	@Override
	public void execute() {
		super.execute();
	}
		

}
