/*
 * Builds the Google Play order-creation request from an order bean and posts it to the pay server,
 * returning the answer as a JSON string. Both public pay overloads reduce an activity or an
 * InitGooglePayment to a context plus its order bean and share the private pay. That method fills
 * in the game code, a millisecond timestamp and an md5 sign. post is public for other paths and
 * tries the preferred server before the spare one.
 */
package com.pritalio.googlepay.efuntask;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.googlepay.BasePayActivity;
import com.pritalio.googlepay.bean.GoogleOrderBean;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/** The pay server's calls (run them off the main thread); answers as EfunJSONUtil marks them. */
public class EfunWalletApi {

	public static String pay(BasePayActivity act) {
		return pay(act, act.get_orderBean());
	}

	public static String pay(InitGooglePayment payment) {
		return pay(payment.getActivity(), payment.get_orderBean());
	}

	// creates the order: result "0000" with orderId and ggmid, or msg
	private static String pay(Context ctx, GoogleOrderBean bean) {
		AppCore core = AppCore.getInstance(ctx.getApplicationContext());
		// The game code is written into the caller's bean, so the bean keeps it after this call.
		bean.setGameCode(core.getGameCode());
		String ts = String.valueOf(System.currentTimeMillis());
		// Names and values alternate. The sign is md5(appKey + gameCode + userId + serverCode +
		// sku + ts), using the same ts that is sent as timestamp, so the server can rebuild it.
		String[] kv = {"gameCode", bean.getGameCode(), "userId", bean.getUserId(), "creditId", bean.getCreditId(),
				"serverCode", bean.getServerCode(), "roleId", bean.getRoleId(), "roleName", bean.getEfunRole(),
				"roleLevel", bean.getEfunLevel(), "remark", bean.getRemark(), "sku", bean.getSku(), "payFrom", bean.getPayFrom(),
				"timestamp", ts, "sign", EfunStringUtil.toMd5(core.getAppKey() + bean.getGameCode() + bean.getUserId()
						+ bean.getServerCode() + bean.getSku() + ts, false)};
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Steps by two; kv has an even length, so kv[i + 1] always exists.
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return post(ctx, "googlePlay_createOrder.shtml", params);
	}

	/** Posts to the pay server (the spare one when the preferred doesn't answer). */
	public static String post(Context ctx, String path, List<NameValuePair> params) {
		String resp = EfunHttpUtil.efunExecutePostRequest(EfunResourceUtil.findStringByName(ctx, "efunPayPreferredUrl") + path, params);
		// Only an empty answer from the preferred server sends the request to the spare one; any
		// non-empty body is passed on as it is.
		if (resp.isEmpty()) {
			resp = EfunHttpUtil.efunExecutePostRequest(EfunResourceUtil.findStringByName(ctx, "efunPaySpareUrl") + path, params);
		}
		return EfunJSONUtil.efunTransformToJSONStr(resp);
	}
}
