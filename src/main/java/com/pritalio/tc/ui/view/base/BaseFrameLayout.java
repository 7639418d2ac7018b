/*
 * Builds a screen frame as a vertical stack: an optional title bar from the subclass's
 * getTitleView, then a horizontally centered vertical container, mContainerLayout, that subclasses
 * fill with content. Sizes come from the inherited mHeight scaled by Constant.ViewSize ratios
 * picked by index, and the container is twice as wide in portrait as in landscape. getBackIV and
 * getSetIV hand out the title bar's buttons so callers can attach listeners.
 */
package com.pritalio.tc.ui.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritalio.tc.constant.Constant;

public abstract class BaseFrameLayout extends BaseLinearLayout {
    /**
     * Reused by init: it first holds the title bar params, and after init it holds the container
     * params.
     */
    protected LinearLayout.LayoutParams params;
    protected LinearLayout mContainerLayout;
    private BaseTitleView mTitleView;

    public BaseFrameLayout(Context context) {
        super(context);
        params = null;
        init();
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        params = null;
        init();
    }

    private void init() {
        setBackgroundColor(-7168);
        setOrientation(VERTICAL);
        mContainerLayout = new LinearLayout(mContext);
        mContainerLayout.setOrientation(VERTICAL);

        params = new LayoutParams(LayoutParams.FILL_PARENT, (int)(mHeight*Constant.ViewSize.TITLE_HEIGHT[index]));
        // 加入父布局中
        params.setMargins(0, 0, 0, marginSize);
        // getTitleView runs from the constructor, before subclass fields are initialized, so
        // overrides must not rely on them.
        mTitleView=getTitleView();
        if(mTitleView!=null){
            this.addView(mTitleView, params);
        }
        // Width of one input row: mHeight times the height ratio, truncated, then times the width
        // ratio. For example, an 80 px row height with a width factor of 5 gives 400, so the
        // container is 1600 px wide in portrait and 800 px in landscape.
        int inputWidth = (int) ((int)(mHeight*Constant.ViewSize.INPUT_ITEM_HEIGHT[index])
                *Constant.ViewSize.INPUT_ITEM_WIDTH[index]);
        if(isPortrait){   //竖屏
            params = new LinearLayout.LayoutParams(inputWidth*4, LinearLayout.LayoutParams.FILL_PARENT);
        }else{  //横屏
            params = new LinearLayout.LayoutParams(inputWidth*2, LinearLayout.LayoutParams.FILL_PARENT);
        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        this.addView(mContainerLayout, params);
    }

    public ImageView getBackIV(){
        // Returns null when getTitleView returned null.
        return (this.mTitleView!=null)?this.mTitleView.backIV:null;
    }

    public ImageView getSetIV(){
        return (this.mTitleView!=null)?this.mTitleView.settingIV:null;
    }

    public abstract BaseTitleView getTitleView();



}
