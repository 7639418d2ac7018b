/*
 * Shows the forgot-password screen by inflating rohysea_forgot_pass into a transparent, centered
 * LinearLayout. init, run by both constructors, sizes the inflated tree from the screen. Each
 * getter later finds one of its widgets by id.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.gp_test.sdk.R;

public class RetrievePasswordView extends LinearLayout {

    public RetrievePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RetrievePasswordView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // rohysea_forgot_pass
        EfunScreenUtil screen = EfunScreenUtil.getInStance((Activity) this.getContext());
        boolean isPortrait = screen.isPortrait((Activity) this.getContext());
        int mWidth = screen.getPxWidth();
        int mHeight = screen.getPxHeight();
        PritalioLogUtil.logD("mWidth = " + mWidth + " mHeight = " + mHeight);
        setBackgroundColor(Color.parseColor("#00000000"));
        boolean isPhone = screen.isPhone(getContext());
        double resizeRatio;
        final int designSize = 1080;
        LayoutParams layoutParams = null;
        if (isPortrait) {
            resizeRatio = (double) mWidth / (double) designSize;
        } else {
            resizeRatio = (double) mHeight / (double) designSize;
        }
        setGravity(Gravity.CENTER);
        View forgotView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rohysea_forgot_pass, null);
        // 設定背景圖尺寸，並居中顯示
        layoutParams = new LayoutParams((int) (979 * resizeRatio), (mHeight - 20));
        // The width is 979 design px by resizeRatio (489 px at 0.5), and the height is the screen
        // height less 20 px. Inflating with a null parent makes these the only layout params the
        // inflated root gets.
        layoutParams.gravity = Gravity.CENTER;
        addView(forgotView, layoutParams);
    }

    /**
     * The getters call findViewById every time; a missing id yields null, and a widget of another
     * type throws on the cast.
     */
    public EditText getAccInput() {
        return (EditText) findViewById(R.id.login_acc);
    }

    public EditText getEmailInput() {
        return (EditText) findViewById(R.id.login_email);
    }

    /**
     * The retrieve control is returned as a TextView, so a Button or any other TextView subclass
     * under forgot_btn passes the cast.
     */
    public TextView getRetrieveBtn() {
        return (TextView) findViewById(R.id.forgot_btn);
    }

    public Button getBackIV() {
        return (Button) findViewById(R.id.btn_back);
    }
}
