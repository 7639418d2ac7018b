/*
 * Builds the game-server announcement panel: a background image, a title bar with back and close
 * buttons, and a web view below it. Sizes are design units on a 1080 grid scaled by resizeRatio.
 * The view wires no behaviour itself; callers fetch the web view and both buttons through the
 * getters to load content and attach listeners.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.ui.view.base.BaseLinearLayout;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public class GameServerAnnounceView extends BaseLinearLayout {
	protected EfunScreenUtil mScreen;
	protected Context mContext;
	protected int mWidth, mHeight;
	protected boolean isPortrait, isPhone;
	public double resizeRatio;
	protected int index;
	private LinearLayout.LayoutParams params = null;
	private WebView webView;
	private ImageView closeIV,goBackBtn;

	public GameServerAnnounceView(Context context) {
		super(context);
		// Set before init(), which casts it to Activity; a non-Activity context fails there.
		this.mContext = context;
		init();
	}

	public void init() {
		mScreen = EfunScreenUtil.getInStance((Activity) mContext);
		isPortrait = mScreen.isPortrait((Activity) mContext);
		mWidth = mScreen.getPxWidth();
		mHeight = mScreen.getPxHeight();
		isPhone = mScreen.isPhone(mContext);
		// Same scaling rule as the other panels: portrait uses width and landscape uses height; a
		// 1080 px side gives a ratio of 1.0.
		if (isPortrait) {
			resizeRatio = mWidth / 1080.0;
		} else {
			resizeRatio = mHeight / 1080.0;
		}
		setBackgroundColor(Color.parseColor("#00000000"));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		// setBackground
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Both orientations use the same image, and only size and top margin differ: 983 × 1060
		// units with 150 above in portrait, 1030 × 962 with 60 above in landscape.
		if (isPortrait) {
			mainLayout.setBackgroundResource(BitmapUtil.createDrawable(mContext,
					"pic_background"));
			params = new LinearLayout.LayoutParams(
					(int)(983 * resizeRatio), (int)(1060 * resizeRatio));
			params.topMargin = (int) (150 * resizeRatio);
		} else {
			mainLayout.setBackgroundResource(BitmapUtil.createDrawable(mContext,
					"pic_background"));
			params = new LinearLayout.LayoutParams((int) (1030 * resizeRatio),
					(int) (962 * resizeRatio));
			params.topMargin = (int) (60 * resizeRatio);
		}

		params.gravity = Gravity.CENTER_HORIZONTAL;
		addView(mainLayout, params);
		
		setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout topBar = genTopBar();
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(110 * resizeRatio));
		mainLayout.addView(topBar, params);
		
		// The web view sits under the 110-unit top bar with 20 units above and 15 on each side; it
		// is 900 units tall in portrait and 800 in landscape.
		webView = new WebView(mContext);
		if (isPortrait) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(900*resizeRatio));
		} else {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(800*resizeRatio));
		}
		params.topMargin = (int) (20 * resizeRatio);
		params.leftMargin = (int) (15 * resizeRatio);
		params.rightMargin = (int) (15 * resizeRatio);
		mainLayout.addView(webView, params);
	}

	private RelativeLayout genTopBar() {
		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setBackgroundColor(Color.TRANSPARENT);

		TextView titleTv = new TextView(mContext);
		titleTv.setText(EfunResourceUtil.findStringByName(mContext, "title_announce"));
		titleTv.setTextColor(Color.parseColor("#FE9A2C"));
		// setTextSize takes scaled pixels here, so the title follows the user's font size rather
		// than resizeRatio.
		titleTv.setTextSize(18);
		
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(titleTv, textParams);
		
		closeIV = new ImageView(mContext);
		closeIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_close"));
		
		// Close sits at the right edge and back at the left, each 74 × 73 units, inset 30 units
		// and centred vertically.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int)(74*resizeRatio), (int)(73*resizeRatio));
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.setMargins(0, 0, (int)(30*resizeRatio), 0);
		layout.addView(closeIV, params1);
		
		goBackBtn = new ImageView(mContext);
		goBackBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_back"));
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(74*resizeRatio), (int)(73*resizeRatio));
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params2.setMargins((int)(30*resizeRatio), 0, 0, 0);
		layout.addView(goBackBtn, params2);
		
		return layout;
	}

	/**
	 * The getters return views created in genTopBar and init, so each is set once the constructor
	 * has run.
	 */
	public ImageView getCloseIV() {
		return closeIV;
	}

	public WebView getWebView() {
		return webView;
	}

	public ImageView getGoBackBtn() {
		return goBackBtn;
	}
	
	
}
