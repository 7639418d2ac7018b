package com.pritalio.gwallet.googlepay.efuntask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.googlepay.bean.WebOrderBean;
import com.pritalio.payfinish.PayFinishFTAndroidJS;
import com.pritalio.payfinish.PayReportAndroidJS;

/** The pay server's web pages: the other wallets' bill, the web store. */
public class EfunPayUtil {
	public static final String WEB_ORDER = "webOrderBean";

	/** Opens the web bill activity of the intent (an EfunWebBillActivity) for the order. */
	public static void startOtherWallet(Context ctx, WebOrderBean bean, Intent intent) {
		intent.putExtra(WEB_ORDER, bean);
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	/** The pay server's page for the order (its fields as the query). */
	public static String payUrl(Context ctx, String page, WebOrderBean bean) {
		Uri.Builder b = Uri.parse(EfunResourceUtil.findStringByName(ctx, "efunPayPreferredUrl") + page).buildUpon()
				.appendQueryParameter("gameCode", EfunResConfiguration.getGameCode(ctx.getApplicationContext()));
		String[] kv = {"userId", bean.getUserId(), "creditId", bean.getCreditId(), "serverCode", bean.getServerCode(),
				"roleId", bean.getRoleId(), "efunRole", bean.getEfunRole(), "efunLevel", bean.getEfunLevel(),
				"remark", bean.getRemark(), "appPlatFrom", bean.getAppPlatFrom()};
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				b.appendQueryParameter(kv[i], kv[i + 1]);
			}
		}
		return b.build().toString();
	}

	/** Loads a pay page with JavaScript and the pay-result interfaces it calls. */
	public static void loadPayPage(WebView web, String url) {
		web.getSettings().setJavaScriptEnabled(true);
		web.addJavascriptInterface(new PayReportAndroidJS(), "PayReportAndroidJS");
		web.addJavascriptInterface(new PayFinishFTAndroidJS(), "PayFinishFTAndroidJS");
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url);
	}
}
