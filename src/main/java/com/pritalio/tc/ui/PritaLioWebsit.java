/*
 * Shows a title above a WebView that fills the rest of a vertical layout and loads the intent's
 * URL with JavaScript on. The title extra is a string resource name; when no string of that name
 * exists, the lookup gives 0 and the title stays empty.
 */
package com.pritalio.tc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalio.core.tools.EfunResourceUtil;

/**
 * 網頁頁面：extra "loadURL" 的網頁，標題為 extra "title" 所指名的字串
 */
public class PritaLioWebsit extends Activity {

	public static final int normalMode = 0;
	public static final int termsMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		int titleId = EfunResourceUtil.findStringIdByName(this, getIntent().getStringExtra("title"));
		title.setText(titleId == 0 ? "" : getString(titleId));
		layout.addView(title);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		webView.loadUrl(getIntent().getStringExtra("loadURL"));
	}
}
