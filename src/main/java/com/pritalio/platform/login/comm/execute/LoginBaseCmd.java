/*
 * Subclasses pass a server path and alternating field names and values. The constructor builds the
 * full parameter list once, so the timestamp reflects when the command was built, not when it ran.
 * execute posts that list and keeps the JSON-transformed answer for getResponse, which returns
 * null until execute has run.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.platform.login.comm.utils.PritalioLoginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 登入伺服器命令的共用部分：表單 POST 到首選地址，無回應時改用備用地址。
 * 另送 gameCode、timestamp 與 signature = md5(appKey+timestamp+gameCode+第一個欄位值)
 */
public abstract class LoginBaseCmd extends EfunCommand {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is not serialized with the command and is null in a deserialized copy.
	 */
	private final transient Context context;
	private final String path;
	private final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	private String response;

	// fields: 欄位名與值交替
	protected LoginBaseCmd(Context context, String path, String... fields) {
		this.context = context;
		this.path = path;
		String gameCode = EfunResConfiguration.getGameCode(context);
		String timestamp = String.valueOf(System.currentTimeMillis());
		// A trailing name without a value is dropped: three fields give one pair.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		params.add(new BasicNameValuePair("gameCode", gameCode));
		params.add(new BasicNameValuePair("timestamp", timestamp));
		// With no fields, as in ShowThirdLoginButtonCmd, first is "" and the signature is
		// md5(appKey + timestamp + gameCode).
		String first = fields.length > 1 && fields[1] != null ? fields[1] : "";
		params.add(new BasicNameValuePair("signature", EfunStringUtil.toMd5(
				EfunResConfiguration.getAppKey(context) + timestamp + gameCode + first, false)));
	}

	// 密碼以 md5 傳送
	protected static String md5(String password) {
		// A null password is hashed as the empty string.
		return EfunStringUtil.toMd5(password == null ? "" : password, false);
	}

	@Override
	public void execute() throws Exception {
		PritalioLoginHelper.logCurrentVersion();
		PritalioSDKConfig config = PritalioSDKConfig.getInstance(context);
		String result = "";
		// Tries the preferred URL, then the spare one only if the result is still empty; a missing
		// URL is skipped.
		for (String url : new String[]{config.getLoginPreferredUrl(), config.getLoginSparedUrl()}) {
			if (EfunStringUtil.isEmpty(result) && EfunStringUtil.isNotEmpty(url)) {
				result = EfunHttpUtil.efunExecutePostRequest(url + (url.endsWith("/") ? "" : "/") + path, params);
			}
		}
		response = EfunJSONUtil.efunTransformToJSONStr(result);
	}

	@Override
	public String getResponse() {
		return response;
	}
}
