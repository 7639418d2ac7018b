/*
 * Builds the password-change panel in code: a background panel holds a container column with a top
 * bar (title and back icon), a four-field input view and a modify image button. Both constructors
 * run init, which computes resizeRatio from the screen and adds these pieces from top to bottom,
 * reusing the params field for each child. The input view is an anonymous V2_BaseInputView whose
 * overrides give four fields, in order: account, old password, new password, confirm new password.
 * The getters hand out the input view, the button and the back icon, all created during init.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.ui.view.base.V2_BaseInputView;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public class ResetPasswordView extends LinearLayout {

    protected Context mContext;
    protected LinearLayout mContainerLayout;
    /**
     * Shared scratch field. init assigns a fresh LayoutParams before each addView, so every child
     * keeps its own object and no earlier child's layout changes when the field is reassigned.
     */
    protected LayoutParams params = null;
    protected boolean isPortrait;
    protected int index;
    protected int marginSize;
    protected int mWidth;
    protected int mHeight;
    protected EfunScreenUtil mScreen;

    protected boolean isPhone;

    private V2_BaseInputView mInputLayoutView;
    private ImageView mResetPasswordBtn;
    private ImageView closeIV;

    /**
     * Screen pixels per design pixel, the portrait width or landscape height over 1080; a 540-wide
     * portrait screen gives 0.5.
     */
    public double resizeRatio;

    public ResetPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ResetPasswordView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        // mContext must be an Activity, because both calls here cast it.
        mScreen = EfunScreenUtil.getInStance((Activity) mContext);
        isPortrait = mScreen.isPortrait((Activity) mContext);

        mWidth = mScreen.getPxWidth();
        mHeight = mScreen.getPxHeight();
        PritalioLogUtil.logD("mWidth = " + mWidth + " mHeight = " + mHeight);
        isPhone = mScreen.isPhone(mContext);
        final int designSize = 1080;
        if (isPortrait) {
            resizeRatio = (double) mWidth / (double) designSize;
        } else {
            resizeRatio = (double) mHeight / (double) designSize;
        }
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout rootLayout = new LinearLayout(this.getContext());
        rootLayout.setOrientation(VERTICAL);

        if (isPortrait) {
            // The portrait panel is 983 x 990 design px with a 150 top margin, which is 491 x 495
            // px and 75 px at ratio 0.5. Landscape uses 981 x 815 with a 60 margin.
            params = new LayoutParams((int) (983 * resizeRatio), (int) (990 * resizeRatio));
            params.topMargin = (int) (150 * resizeRatio);
            rootLayout.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
        } else {
            params = new LayoutParams((int) (981 * resizeRatio), (int) (815 * resizeRatio));
            params.topMargin = (int) (60 * resizeRatio);
            rootLayout.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(rootLayout, params);

        mContainerLayout = new LinearLayout(mContext);
        mContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mContainerLayout.setOrientation(LinearLayout.VERTICAL);
        // The container fills the background panel and centers its children horizontally.
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        rootLayout.addView(mContainerLayout, params);

        RelativeLayout topRelativeLayout = genTopBar();
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (20 * resizeRatio);
        mContainerLayout.addView(topRelativeLayout, params);

        // getInputLayout creates a new anonymous input view on every call, so init calls it once
        // and keeps the result for getInputLayoutView.
        mInputLayoutView = getInputLayout();
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, (int) (20 * resizeRatio), 0, 0);
        mContainerLayout.addView(mInputLayoutView, params);

        // initButtonViews must run before the addView below, because it is the step that creates
        // mResetPasswordBtn.
        initButtonViews();
        // The button is 810 x 90 design px (405 x 45 px at ratio 0.5), placed 115 design px below
        // the inputs.
        params = new LinearLayout.LayoutParams((int) (810 * resizeRatio), (int) (90 * resizeRatio));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int) (115 * resizeRatio);
        mContainerLayout.addView(mResetPasswordBtn, params);
    }

    private void initButtonViews() {
        mResetPasswordBtn = new ImageView(mContext);
        mResetPasswordBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_modify"));
    }

    private V2_BaseInputView getInputLayout() {
        return new V2_BaseInputView(mContext) {

            @Override
            public int[] setInputImeOptions() {
                // Keyboard action per field: the first three fields get Next and the last gets
                // Done.
                return new int[]{
                        EditorInfo.IME_ACTION_NEXT,
                        EditorInfo.IME_ACTION_NEXT,
                        EditorInfo.IME_ACTION_NEXT,
                        EditorInfo.IME_ACTION_DONE};
            }

            @Override
            public boolean[] passwordTypes() {
                // Only the first entry, for the account field, is false; the three password fields
                // are true.
                return new boolean[]{
                        false,
                        true,
                        true,
                        true};
            }

            @Override
            public int inputNums() {
                // Four inputs, matching the four entries in each array returned by the other
                // overrides.
                return 4;
            }

            @Override
            public String[] setInputHints() {
                // One hint name per field, in the same account, old, new, confirm order as the
                // other arrays.
                return new String[]{
                        "hint_account_v2",
                        "hint_old_password",
                        "hint_new_password",
                        "hint_confirm_new_password"};
            }
        };
    }

    /**
     * 回傳 Item topBar
     *
     * @return RelativeLayout
     */
    private RelativeLayout genTopBar() {
        RelativeLayout result = new RelativeLayout(mContext);
        result.setBackgroundColor(Color.TRANSPARENT);

        TextView titleTV = new TextView(mContext);
        // A title size of 18 is in sp through setTextSize(float), so it does not scale with
        // resizeRatio.
        titleTV.setText(EfunResourceUtil.findStringIdByName(mContext, "btn_title_reset_password"));
        titleTV.setTextColor(Color.parseColor("#FE9A2C"));
        titleTV.setTextSize(18.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        result.addView(titleTV, params);


        closeIV = new ImageView(mContext);
        closeIV.setBackgroundResource((BitmapUtil.createDrawable(mContext, "btn_back")));
        // The back icon is 74 x 73 design px (37 x 36 px at ratio 0.5), pinned to the left,
        // vertically centered, with a 40 design px inset.
        RelativeLayout.LayoutParams backTVParams = new RelativeLayout.LayoutParams((int) (74 * resizeRatio),
                (int) (73 * resizeRatio));
        backTVParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backTVParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backTVParams.setMargins((int) (40 * resizeRatio), 0, 0, 0);
        result.addView(closeIV, backTVParams);

        return result;
    }

    /**
     * Returns the same instance that init added to the container.
     */
    public V2_BaseInputView getInputLayoutView() {
        return mInputLayoutView;
    }

    public ImageView getResetPasswordBtn() {
        return mResetPasswordBtn;
    }

    public ImageView getBackIV() {
        return closeIV;
    }
}
