/*
 * Vertical layout holding one web view that fills it; getWebView hands it to callers, which must
 * configure and load it because nothing is set here.
 */
package com.pritalio.tc.ui.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pritalio.tc.ui.view.base.BaseLinearLayout;

public class AskQuestionView extends BaseLinearLayout {

	private WebView webView;
	
	public AskQuestionView(Context context) {
		super(context);
		init();
	}

	public void init() {
		setOrientation(LinearLayout.VERTICAL);
		webView = new WebView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		addView(webView, params);
	}

	public WebView getWebView() {
		return webView;
	}

}
