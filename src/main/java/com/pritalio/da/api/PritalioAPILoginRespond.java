/*
 * Builds the role-login report: the constructor collects game code, server, user, role, role name
 * and a millisecond timestamp, signs them, and sets preferred and spare URLs for
 * invite_roleLogin.shtml from the SDK config. Sending is left to the RestGetJson base.
 */
package com.pritalio.da.api;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.RestGetJson;
import com.pritalio.tools.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 向遊戲伺服器回報角色登入
 */
public class PritalioAPILoginRespond extends RestGetJson {

	public PritalioAPILoginRespond(Context context, String serverCode, String userId, String roleId, String roleName) {
		// Taken once so the timestamp field and the signature carry the same value.
		long timestamp = System.currentTimeMillis();
		ResourceUtil.init(context);
		PritalioSDKConfig pritalioSdkConfig = PritalioSDKConfig.getInstance(context);
		AppCore appCore = AppCore.getInstance(context);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameCode", appCore.getGameCode()));
		params.add(new BasicNameValuePair("serverCode", serverCode));
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("roleId", roleId));
		params.add(new BasicNameValuePair("roleName", roleName));
		params.add(new BasicNameValuePair("timestamp", timestamp + ""));
		// MD5 signature over app key, game code, request fields and timestamp
		params.add(new BasicNameValuePair("sign", EfunStringUtil.toMd5(appCore.getAppKey() + appCore.getGameCode() + serverCode + userId + roleId + timestamp, false)));

		setParams(params);
		setUrl(pritalioSdkConfig.getGamePreferredUrl() + "invite_roleLogin.shtml");
		setSparedUrl(pritalioSdkConfig.getGameSparedUrl() + "invite_roleLogin.shtml");
	}
}
