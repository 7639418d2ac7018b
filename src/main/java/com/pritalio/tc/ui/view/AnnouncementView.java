/*
 * Builds a full-screen announcement panel in code: a scaled background image holding a title bar,
 * a web view that loads the given URL, and a confirm image button below it. All sizes are design
 * units on a 1080 grid multiplied by resizeRatio, so the panel keeps its proportions across
 * screens. Link taps never navigate inside the panel; they open either an external viewer or the
 * PritaLioWebsit activity. The confirm button gets no listener here, and callers reach it through
 * getSureBtn.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.ui.PritaLioWebsit;
import com.pritalio.tc.util.res.drawable.BitmapUtil;
import com.pritalio.tools.ResourceUtil;

public class AnnouncementView extends LinearLayout {
	protected EfunScreenUtil mScreen;
	protected Context mContext;
	protected int mWidth, mHeight;
	protected boolean isPortrait, isPhone;
	public double resizeRatio;
	protected int index;
	private ImageView mSureBtn;
	protected int marginSize;
	private WebView webView;
	protected LinearLayout mContainerLayout;
	protected LinearLayout.LayoutParams params = null;

	public AnnouncementView(Context context, String content) {
		super(context);
		mContext = context;
		init(content);
	}

	public AnnouncementView(Context context, String content, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(content);
	}

	private void init(String content) {
		// The context must be an Activity, because init casts it for the screen helper and the SSL
		// cancel path finishes it.
		mScreen = EfunScreenUtil.getInStance((Activity) mContext);
		isPortrait = mScreen.isPortrait((Activity) mContext);
		mWidth = mScreen.getPxWidth();
		mHeight = mScreen.getPxHeight();

		PritalioLogUtil.logD("mWidth = " + mWidth + " mHeight = " + mHeight);
		isPhone = mScreen.isPhone(mContext);
		// The reference side is the width in portrait and the height in landscape; e.g. a 720 px
		// side gives 720 / 1080 ≈ 0.667, so the portrait background becomes 655 × 660 px.
		if (isPortrait) {
			resizeRatio = mWidth / 1080.0;
		} else {
			resizeRatio = mHeight / 1080.0;
		}
		// Fully transparent, so only the background image of mainLayout shows.
		setBackgroundColor(Color.parseColor("#00000000"));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		// setBackground
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		if (isPortrait) {
			mainLayout.setBackgroundResource(BitmapUtil
					.createDrawable(mContext, "v2_announcment_bg_p"));
			params = new LinearLayout.LayoutParams((int) (983 * resizeRatio),
					(int) (990 * resizeRatio));
		} else {
			mainLayout.setBackgroundResource(BitmapUtil
					.createDrawable(mContext, "v2_announcment_bg_l"));
			params = new LinearLayout.LayoutParams((int) (1030 * resizeRatio),
					(int) (962 * resizeRatio));
		}
		params.gravity = Gravity.CENTER;
		addView(mainLayout, params);

		// Nesting: this view holds mainLayout, which holds mContainerLayout; the container stacks
		// the 110-unit top bar and an 850-unit section holding the web view and the button.
		mContainerLayout = new LinearLayout(mContext);
		mContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mContainerLayout.setOrientation(LinearLayout.VERTICAL);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mainLayout.addView(mContainerLayout, params);

		RelativeLayout topBar = genTopBar();
		topBar.setGravity(Gravity.CENTER);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (110 * resizeRatio));
		mContainerLayout.addView(topBar, params);
		
		webView = new WebView(mContext);
        webView.getSettings().setJavaScriptEnabled(true);

        // Returning true in both branches keeps the panel's web view on its current page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	int mode = PritaLioWebsit.normalMode;
        		// Any URL containing redirect=open goes to whichever app handles ACTION_VIEW for
        		// it; every other URL opens in PritaLioWebsit with the URL, normal mode and a
        		// title resource name as extras.
        		if (url.contains("redirect=open")) {
        			Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        			mContext.startActivity(mIntent);
        			return true;
        		}
        		Bundle bundle = new Bundle();
        		bundle.putString("loadURL", url);
        		bundle.putInt("mode", mode);
        		bundle.putString("title", "v2_announcment_title");
        		Intent mIntent2 = new Intent(mContext, PritaLioWebsit.class);
        		mIntent2.putExtras(bundle);
        		mContext.startActivity(mIntent2);
        		return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The dialog below gives the user one way out: its only button cancels the pending
                // load and finishes the host Activity.
                super.onReceivedSslError(view, handler, error);

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                String message;
                // Each known primary error maps to a string resource of the same name; any other
                // code falls back to SSL_INVALID.
                switch (error.getPrimaryError()){
                    case SslError.SSL_DATE_INVALID:
                        message =  ResourceUtil.getString("SSL_DATE_INVALID");
                        break;
                    case SslError.SSL_EXPIRED:
                        message =  ResourceUtil.getString("SSL_EXPIRED");
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message =  ResourceUtil.getString("SSL_IDMISMATCH");
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = ResourceUtil.getString("SSL_NOTYETVALID");
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = ResourceUtil.getString("SSL_UNTRUSTED");
                        break;
                    default:
                        message = ResourceUtil.getString("SSL_INVALID");
                        break;
                }
                builder.setTitle(ResourceUtil.getString("SSL_ERROR"));
                builder.setMessage(message);
                builder.setNegativeButton(ResourceUtil.getString("SSL_CANCEL"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.cancel();

                                ((Activity)mContext).finish();

                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
		mSureBtn = new ImageView(mContext);
		mSureBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext,
				"v2_announcment_btn"));
		
		LinearLayout mSmallLayout = new LinearLayout(mContext);
		mSmallLayout.setOrientation(LinearLayout.VERTICAL);
		mSmallLayout.setBackgroundColor(Color.parseColor("#00000000"));

		if (isPortrait) {
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (680 * resizeRatio));
			mSmallLayout.addView(webView, params);
		} else {
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (650 * resizeRatio));
			mSmallLayout.addView(webView, params);
		}
		// These settings change the same object just given to the web view, so the weight of 1 and
		// top margin apply to the web view; the next line replaces params before the button is
		// added.
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 1;
		params.setMargins(0, (int) (15 * resizeRatio), 0, 0);

		// The button is 904 × 123 units, with 15 units above it and 50 below.
		params = new LinearLayout.LayoutParams((int) (904 * resizeRatio),
				(int) (123 * resizeRatio));

		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(0, (int) (15 * resizeRatio), 0,
				(int) (50 * resizeRatio));
		mSmallLayout.addView(mSureBtn, params);

		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (850 * resizeRatio));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mContainerLayout.addView(mSmallLayout, params);

		// Loaded last, after the client is set, so SSL errors on the first page reach the dialog.
		webView.loadUrl(content);
	}

	/**
	 * The top bar is a transparent RelativeLayout with a 219 × 56-unit title image centred in it.
	 */
	private RelativeLayout genTopBar() {
		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setBackgroundColor(Color.TRANSPARENT);

		ImageView buttonTitle = new ImageView(mContext);
		buttonTitle.setBackgroundResource(BitmapUtil.createDrawable(mContext,
				"v2_announcment_title"));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (219 * resizeRatio), (int) (56 * resizeRatio));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(buttonTitle, params);

		return layout;
	}

	/**
	 * Returns the confirm image; attaching its click handler is left to the caller.
	 */
	public ImageView getSureBtn() {
		return mSureBtn;
	}
}
