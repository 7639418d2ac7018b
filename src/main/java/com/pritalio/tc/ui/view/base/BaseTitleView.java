/*
 * Builds a title bar as a relative layout: a back button on the left, a settings button on the
 * right, and a centered title drawn as an image, as text, or both, depending on titleName and
 * titleText. Subclasses give the button and title sizes. The bar size defaults to the full
 * inherited width and a height derived from mHeight. backIV and settingIV are protected so
 * BaseFrameLayout can hand them out to callers.
 */
package com.pritalio.tc.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.tc.constant.Constant;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public abstract class BaseTitleView extends BaseRelativeLayout {
    protected ImageView backIV, settingIV;
    private ImageView titleIV;

    public BaseTitleView(Context context) {
        super(context);
        init(context);
    }

    public BaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        // An empty view sized by getTitleBarSize() and centered, so the layout holds content as
        // large as the whole bar even though the other children are smaller.
        View titleView = new View(mContext);

        RelativeLayout.LayoutParams titleILP = new RelativeLayout.LayoutParams(getTitleBarSize()[0], getTitleBarSize()[1]);
        titleILP.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleILP.setMargins(0, 0, 0, 0);
        // 加入父布局中
        addView(titleView, titleILP);

        backIV = new ImageView(mContext);
        backIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "top_bar_back_selecter"));
        RelativeLayout.LayoutParams backILP = new RelativeLayout.LayoutParams(getBackSize()[0], getBackSize()[1]);
        backILP.addRule(RelativeLayout.CENTER_VERTICAL);
        // Only a left margin is set, and vertical centering keeps the button in the middle of the
        // bar's height.
        backILP.setMargins(marginSize, 0, 0, 0);

        addView(backIV, backILP);

        // titleName() names a drawable. When it is null, no title image is created and titleIV
        // stays null.
        if (titleName() != null) {
            titleIV = new ImageView(mContext);
            titleIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, titleName()));
            RelativeLayout.LayoutParams titleIVILP = new RelativeLayout.LayoutParams(getTitleSize()[0], getTitleSize()[1]);
            titleIVILP.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(titleIV, titleIVILP);
        }

        // Both the title image and the text are centered in the parent, so if a subclass gives
        // both they overlap, with the text drawn above because it is added later.
        if (titleText() != null) {
            TextView title = new TextView(mContext);
            title.setText(titleText());
            // The size is set in pixels, scaled from mHeight, rather than in sp.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mHeight * Constant.TextFontSize.COMMON_BTN_TITLE[index]));
            title.setTextColor(-9815802);
            RelativeLayout.LayoutParams titleILP2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleILP2.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(title, titleILP2);
        }

        // The settings button is always created, even when hidden, so settingIV is not null after
        // init.
        settingIV = new ImageView(mContext);
        settingIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_set_selecter"));
        RelativeLayout.LayoutParams setILP = new RelativeLayout.LayoutParams(getSetSize()[0], getSetSize()[1]);
        setILP.addRule(RelativeLayout.CENTER_VERTICAL);
        setILP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setILP.setMargins(0, 0, marginSize, 0);

        addView(settingIV, setILP);

        // GONE removes the button from layout as well as from view.
        if (!hasSetButton()) {
            settingIV.setVisibility(GONE);
        }
    }

    public String titleText() {
        return null;
    }

    public abstract String titleName();

    public abstract int[] getTitleSize();

    public abstract int[] getBackSize();

    public abstract int[] getSetSize();

    public int[] getTitleBarSize() {
        // Defaults to the full inherited width and to mHeight times the title height ratio,
        // truncated, which is the same height formula BaseFrameLayout uses for the bar's layout
        // params.
        return new int[]{mWidth, (int) (mHeight * Constant.ViewSize.TITLE_HEIGHT[index])};
    }

    public abstract boolean hasSetButton();

}
