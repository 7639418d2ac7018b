/*
 * Full-screen activity that shows the web wallet page started by pritalioMorePay. It inflates a
 * layout looked up by resource name and wires a close button that finishes the activity. It gives
 * the parent bill activity its WebView through initEfunWebView.
 */
package com.pritalio.tc.google;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.googlepay.EfunWebBillActivity;

public class EfunWebClient extends EfunWebBillActivity {
    private WebView efunWebView = null;
    private ImageButton closeBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView is called,
        // otherwise they do not take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(EfunResourceUtil.findLayoutIdByName(this, "efun_pay_tc_otherpay"));
        closeBtn = (ImageButton) findViewById(EfunResourceUtil.getResourcesIdByName(this, "id", "gw_pay_close"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected WebView initEfunWebView() {
        efunWebView = (WebView) findViewById(EfunResourceUtil.getResourcesIdByName(this, "id", "web_pay"));
        return efunWebView;
    }
}
