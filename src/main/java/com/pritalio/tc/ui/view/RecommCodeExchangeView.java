/*
 * Builds, entirely in code, a centered panel where a user enters a recommendation code. The panel
 * holds a top bar with a title and back icon, a dash divider, a prompt, the input box, a reminder
 * heading, two numbered notes and an exchange image button. Both constructors call init, which
 * derives two factors from the screen: resizeRatio for most box sizes and margins, and scale for
 * text sizes and the reminder width. These factors make the layout follow a 1080-based design.
 * init calls genTopBar, which fills closeIV, so every getter returns a view that exists once
 * construction finishes. No click handling is set here; the getters hand out the button, the input
 * and the back icon.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

/**
 * The context given to either constructor must be an Activity, because init casts it to Activity
 * for the screen helper and the orientation check.
 */
public class RecommCodeExchangeView extends LinearLayout {

    protected Context mContext;
    protected boolean isPortrait;
    protected int index;
    protected int marginSize;
    protected int mWidth;
    protected int mHeight;
    protected EfunScreenUtil mScreen;
    protected boolean isPhone;
    private TextView chTxt;
    private TextView chTxt0;
    private TextView chTxt1;
    private TextView chTxt2;
    /**
     * Layout params for the outer background panel only; init sets them once and uses them for no
     * other child.
     */
    private LinearLayout.LayoutParams params;
    private ImageView exchangeBtn;
    private EditText RecommCodeInput;
    private ImageView closeIV;
    /**
     * Screen pixels per design pixel: the portrait width or the landscape height divided by 1080.
     * On a 540 x 960 portrait screen it is 540 / 1080 = 0.5, so a 983-wide design box becomes
     * (int) 491.5 = 491 px.
     */
    public double resizeRatio;
    /**
     * Factor for text sizes and the reminder width, taken from the screen height against 1920 in
     * portrait or 1080 in landscape. On a 540 x 960 portrait screen it is 960 / 1920 = 0.5.
     */
    private float scale;
    // 設計稿原始寬高
    private final int designH_L = 1080;
    /**
     * Portrait design height, used only as the divisor for scale; resizeRatio divides by designH_L
     * in both orientations.
     */
    private final int designH_P = 1920;
    // 輸入框尺寸
    // 橫向
    private final int imagW_L = 1460;
    private final int imagH_L = 100;
    // 直向
    private final int imagW_P = 990;
    private final int imagH_P = 110;
    // 按鈕尺寸
    // 橫向
    private final int btnW_L = 408;
    private final int btnH_L = 140;
    // 直向
    private final int btnW_P = 990;
    private final int btnH_P = 155;

    /**
     * Used when the view is inflated from XML. Like the other constructor, it stores the context
     * before init, because init reads mContext on its first line.
     */
    public RecommCodeExchangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public RecommCodeExchangeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Both the helper lookup and the orientation check cast mContext to Activity, so a
        // non-Activity context fails here with ClassCastException.
        mScreen = EfunScreenUtil.getInStance((Activity) mContext);
        isPortrait = mScreen.isPortrait((Activity) mContext);

        mWidth = mScreen.getPxWidth();
        mHeight = mScreen.getPxHeight();
        isPhone = mScreen.isPhone(mContext);
        // In landscape the height drives the ratio, so a 960 x 540 screen gives 540 / 1080 = 0.5,
        // the same as a 540 x 960 portrait screen.
        if (isPortrait) {
            resizeRatio = (double) mWidth / (double) designH_L;
        } else {
            resizeRatio = (double) mHeight / (double) designH_L;
        }

        // Fully transparent, so only the pic_background panel added below is visible, centered by
        // the horizontal gravity.
        setBackgroundColor(Color.parseColor("#00000000"));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout rootLayout = new LinearLayout(this.getContext());
        rootLayout.setOrientation(VERTICAL);

        if (isPortrait) {
            rootLayout.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
            // At ratio 0.5 the portrait panel is 491 x 395 px with a 75 px top margin, since each
            // cast truncates its product. Landscape uses 1030 x 769 with a 60 design px margin.
            params = new LayoutParams((int) (983 * resizeRatio), (int) (791 * resizeRatio));
            params.topMargin = (int) (150 * resizeRatio);
        } else {
            rootLayout.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
            params = new LayoutParams((int) (1030 * resizeRatio), (int) (769 * resizeRatio));
            params.topMargin = (int) (60 * resizeRatio);
        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(rootLayout, params);

        // 根據設計稿 原始
        if (isPortrait != false) {
            scale = (float) mHeight / (float) designH_P;
        } else {
            scale = (float) mHeight / (float) designH_L;
        }

        // Forty design px by scale, so 20 px at scale 0.5.
        marginSize = (int) (40 * scale);

        // The top bar strip is 110 design px tall at resizeRatio and spans the panel width.
        // Building it also assigns closeIV.
        rootLayout.addView(genTopBar(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (110 * resizeRatio)));

        View dashLine = new View(mContext);
        dashLine.setBackgroundResource(BitmapUtil.createDrawable(mContext, "v2_dash"));
        // The divider is a fixed 5 px tall on every screen size and is inset 40 design px on each
        // side.
        LinearLayout.LayoutParams dashParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
        dashParams.setMargins((int) (40 * resizeRatio), 0, (int) (40 * resizeRatio), 0);
        rootLayout.addView(dashLine, dashParams);

        LinearLayout contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The content column wraps its children and is centered with 30 design px side insets. The
        // setOrientation call below acts on this outer view again, not on contentLayout.
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.setMargins((int) (30 * resizeRatio), 0, (int) (30 * resizeRatio), 0);
        contentParams.gravity = Gravity.CENTER_HORIZONTAL;
        setOrientation(VERTICAL);
        rootLayout.addView(contentLayout, contentParams);

        LinearLayout RecommCodewrapLayout = new LinearLayout(mContext);

        // 推薦碼輸入提示字樣
        chTxt = new TextView(mContext);

        chTxt.setPadding(0, 0, 0, 0);
        // Text sizes are raw pixels cast to int first, so 35 * 0.5 = 17.5 becomes 17 px.
        chTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (35 * scale));
        chTxt.setTextColor(Color.parseColor("#989286"));

        chTxt.setMaxLines(1);
        // These params, with 40 design px above and below, go on the wrapper RecommCodewrapLayout;
        // chTxt joins the wrapper with default params.
        LinearLayout.LayoutParams chTxt_params;
        if (isPortrait) {
            chTxt_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            chTxt_params.setMargins(0, (int) (40 * resizeRatio), 0, (int) (40 * resizeRatio));
        } else {
            chTxt_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            chTxt_params.setMargins(0, (int) (40 * resizeRatio), 0, (int) (40 * resizeRatio));
        }
        chTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chTxt.setText(EfunResourceUtil.findStringByName(mContext, "input_recommend_code_plz"));
        contentLayout.addView(RecommCodewrapLayout, chTxt_params);
        RecommCodewrapLayout.addView(chTxt);

        LinearLayout codewrapLayout = new LinearLayout(mContext);

        RecommCodeInput = new EditText(mContext);
        LinearLayout.LayoutParams RecommCodeInput_params;
        if (isPortrait) {
            RecommCodeInput.setBackgroundResource(BitmapUtil.createDrawable(mContext, "bg_edittext"));
            // The 900 x 118 box and its bottom margin size the wrapper codewrapLayout, not the
            // EditText, which is added inside it with default params. At ratio 0.5 the wrapper is
            // 450 x 59 px.
            RecommCodeInput_params = new LinearLayout.LayoutParams((int) (900 * resizeRatio), (int) (118 * resizeRatio));
        } else {
            RecommCodeInput.setBackgroundResource(BitmapUtil.createDrawable(mContext, "bg_edittext"));
            RecommCodeInput_params = new LinearLayout.LayoutParams((int) (900 * resizeRatio), (int) (118 * resizeRatio));
        }

        // The input text is 48 design px by scale, centered with zero padding inside the
        // bg_edittext background.
        RecommCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * scale));
        RecommCodeInput.setGravity(Gravity.CENTER);
        RecommCodeInput.setPadding(0, 0, 0, 0);
        RecommCodeInput_params.gravity = Gravity.CENTER;
        RecommCodeInput_params.setMargins(0, 0, 0, (int) (40 * resizeRatio));
        contentLayout.addView(codewrapLayout, RecommCodeInput_params);
        codewrapLayout.addView(RecommCodeInput);

        // 溫馨提醒字樣
        chTxt0 = new TextView(mContext);
        chTxt0.setPadding(0, 0, 0, 0);
        chTxt0.setText(EfunResourceUtil.findStringByName(mContext, "warm_remind"));
        chTxt0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));
        chTxt0.setTextColor(Color.parseColor("#A0A0A0"));
        chTxt0.setMaxLines(1);

        // The heading width uses scale rather than resizeRatio, and the 990 and 1460 values equal
        // imagW_P and imagW_L. At scale 0.5 in portrait the width is 495 px.
        LayoutParams bulletParam;
        if (isPortrait) {
            bulletParam = new LayoutParams((int) (990 * scale), LayoutParams.WRAP_CONTENT);
        } else {
            bulletParam = new LayoutParams((int) (1460 * scale), LayoutParams.WRAP_CONTENT);
        }
        bulletParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        contentLayout.addView(chTxt0, bulletParam);

        // Each numbered note is a horizontal row: a fixed "1." or "2." label, then the note text
        // filling the rest of the row's width.
        LinearLayout msgwrapLayout = new LinearLayout(mContext);
        LinearLayout msgwrapLayout01 = new LinearLayout(mContext);

        // 訊息
        TextView bulletInfo0 = new TextView(mContext);
        TextView bulletInfo1 = new TextView(mContext);
        bulletInfo0.setText("1.");
        bulletInfo0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));
        bulletInfo0.setTextColor(Color.parseColor("#A0A0A0"));
        bulletInfo1.setText("2.");
        bulletInfo1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));
        bulletInfo1.setTextColor(Color.parseColor("#A0A0A0"));

        chTxt1 = new TextView(mContext);
        chTxt1.setText(EfunResourceUtil.findStringByName(mContext, "remind_rewards_send_to_mail"));
        chTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));
        chTxt1.setTextColor(Color.parseColor("#A0A0A0"));

        LayoutParams content_params;
        if (isPortrait) {
            content_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        } else {
            content_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        }
        content_params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        contentLayout.addView(msgwrapLayout, content_params);
        msgwrapLayout.addView(bulletInfo0);
        LayoutParams msgtextSet_p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        msgwrapLayout.addView(chTxt1, msgtextSet_p);

        chTxt2 = new TextView(mContext);
        chTxt2.setText(EfunResourceUtil.findStringByName(mContext, "remind_to_care_mail_full"));
        chTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scale));
        chTxt2.setTextColor(Color.parseColor("#A0A0A0"));
        // The second note may wrap across lines, while the prompt and the heading are capped at
        // one line by setMaxLines(1).
        chTxt2.setSingleLine(false);

        LayoutParams content_params01;
        if (isPortrait) {
            content_params01 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        } else {
            content_params01 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        }
        content_params01.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        contentLayout.addView(msgwrapLayout01, content_params01);
        msgwrapLayout01.addView(bulletInfo1);
        LayoutParams msgtextSet_p01 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        msgwrapLayout01.addView(chTxt2, msgtextSet_p01);

        // Both orientations build the same 814 x 92 design px exchange image, 407 x 46 px at ratio
        // 0.5, placed 40 design px below the notes.
        if (isPortrait) {
            exchangeBtn = new ImageView(mContext);
            exchangeBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_exchange"));
            LayoutParams btnParams = new LayoutParams(
                    (int) (814 * resizeRatio),
                    (int) (92 * resizeRatio)
            );
            btnParams.setMargins(0, (int) (40 * resizeRatio), 0, 0);
            btnParams.gravity = Gravity.CENTER_HORIZONTAL;
            contentLayout.addView(exchangeBtn, btnParams);
        } else {
            exchangeBtn = new ImageView(mContext);
            exchangeBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_exchange"));
            LayoutParams btnParams = new LayoutParams(
                    (int) (814 * resizeRatio),
                    (int) (92 * resizeRatio)
            );
            btnParams.setMargins(0, (int) (40 * resizeRatio), 0, 0);
            btnParams.gravity = Gravity.CENTER_HORIZONTAL;
            contentLayout.addView(exchangeBtn, btnParams);
        }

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
        titleTV.setText(EfunResourceUtil.findStringByName(mContext, "title_exchange"));
        titleTV.setTextColor(Color.parseColor("#FE9A2C"));
        // setTextSize(float) uses sp, so the title follows the system font scale instead of
        // resizeRatio like the other sizes.
        titleTV.setTextSize(18.0f);
        RelativeLayout.LayoutParams titleTVParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTVParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        result.addView(titleTV, titleTVParams);

        closeIV = new ImageView(mContext);
        // The back icon is 74 x 73 design px, 37 x 36 px at ratio 0.5. It is kept in closeIV so
        // getCloseIV can return it.
        closeIV.setBackgroundResource((BitmapUtil.createDrawable(mContext, "btn_back")));
        RelativeLayout.LayoutParams closeTVParams = new RelativeLayout.LayoutParams(
                (int) (74 * resizeRatio),
                (int) (73 * resizeRatio));
        closeTVParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeTVParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeTVParams.setMargins((int) (30 * resizeRatio), 0, 0, 0);
        result.addView(closeIV, closeTVParams);
        return result;
    }

    /**
     * Returns the exchange image built in init. This class attaches no listener to it, so any tap
     * handling goes through this reference.
     */
    public ImageView getExchangeBtn() {
        return exchangeBtn;
    }

    /**
     * Returns the input box; reading the entered code is left to whoever holds this reference.
     */
    public EditText getRecommCodeInput() {
        return RecommCodeInput;
    }

    /**
     * Never null once a constructor returns, because init calls genTopBar, which assigns it.
     */
    public ImageView getCloseIV() {
        return closeIV;
    }

}
