/*
 * Gives a RelativeLayout the same screen-derived fields as BaseLinearLayout. Each of the three
 * constructors runs init, which reads the pixel size and orientation once.
 */
package com.pritalio.tc.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pritalio.core.tools.EfunScreenUtil;

/**
 * 依螢幕尺寸排版的 RelativeLayout：欄位同 {@link BaseLinearLayout}
 */
public class BaseRelativeLayout extends RelativeLayout {
	protected Context mContext;
	protected EfunScreenUtil mScreen;
	protected int mWidth, mHeight, index, marginSize;
	protected boolean isPortrait;

	public BaseRelativeLayout(Context context) {
		super(context);
		init(context);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// The context must be an Activity; any other Context fails this cast.
		mScreen = EfunScreenUtil.getInStance((Activity) context);
		isPortrait = mScreen.isPortrait((Activity) context);
		mWidth = mScreen.getPxWidth();
		mHeight = mScreen.getPxHeight();
		// The margin is the short side divided by 50 and truncated; for example, a 720x1280 screen
		// gives 14 px.
		index = isPortrait ? 0 : 1;
		marginSize = Math.min(mWidth, mHeight) / 50;
	}
}
