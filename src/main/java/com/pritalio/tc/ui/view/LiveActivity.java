/*
 * Opens a full-screen web page for the live-type URL from OUOpenURL, with JavaScript enabled.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalio.gp_test.sdk.R;
import com.pritalio.openurl.OUOpenURL;

public class LiveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        // The layout must contain a WebView with id webView.
        WebView webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new CustomerServiceWebViewClient());
        webView.loadUrl(OUOpenURL.getUrl(OUOpenURL.Type.live));
    }

    /**
     * Returning false lets the web view load every link itself, so navigation stays in this
     * activity instead of going to a browser.
     */
    private static class CustomerServiceWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
