/*
 * Base for layouts that size themselves from the screen. Each constructor runs init, which reads
 * the pixel size and orientation once and derives index and marginSize for subclasses.
 */
package com.pritalio.tc.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pritalio.core.tools.EfunScreenUtil;

/**
 * 依螢幕尺寸排版的 LinearLayout：index 0 直向、1 橫向（對應 Constant 的陣列）
 */
public class BaseLinearLayout extends LinearLayout {
	protected Context mContext;
	protected EfunScreenUtil mScreen;
	protected int mWidth, mHeight, index, marginSize;
	protected boolean isPortrait;

	public BaseLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// The context must be an Activity; any other Context fails this cast.
		mScreen = EfunScreenUtil.getInStance((Activity) context);
		isPortrait = mScreen.isPortrait((Activity) context);
		mWidth = mScreen.getPxWidth();
		mHeight = mScreen.getPxHeight();
		// Integer division truncates the margin below; for example, a 1080x1920 screen gives 1080
		// / 50 = 21 px.
		index = isPortrait ? 0 : 1;
		// 間距：短邊的 2%
		marginSize = Math.min(mWidth, mHeight) / 50;
	}
}
