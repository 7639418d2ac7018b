/*
 * Shows the registration screen by inflating the rohysea_create layout into a transparent,
 * centered LinearLayout sized from the screen. Both constructors run init. Each getter then finds
 * one child of the inflated tree by id, so the getters work only after construction and return
 * null if the layout lacks that id.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.gp_test.sdk.R;

public class RegisterView extends LinearLayout {

    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RegisterView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // rohysea_create
        EfunScreenUtil screen = EfunScreenUtil.getInStance((Activity)this.getContext());
        boolean isPortrait = screen.isPortrait((Activity)this.getContext());
        int mWidth = screen.getPxWidth();
        int mHeight = screen.getPxHeight();
        double resizeRatio;
        PritalioLogUtil.logD("mWidth = "+mWidth+" mHeight = "+mHeight);
        final int designSize = 1080;
        LayoutParams layoutParams = null;
        // Same factor as the other views: the portrait width or the landscape height over 1080,
        // for example 540 / 1080 = 0.5.
        if(isPortrait){
            resizeRatio = (double)mWidth / (double)designSize;
        }else{
            resizeRatio = (double)mHeight / (double)designSize;
        }

        setBackgroundColor(Color.parseColor("#00000000"));
        setGravity(Gravity.CENTER);
        // 載入註冊畫面
        View createView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rohysea_create, null);
        // 設定背景圖尺寸，並居中顯示
        layoutParams = new LayoutParams(
                (int)(979 * resizeRatio),
                (mHeight - 20)
        );
        // The inflated view is 979 design px wide (489 px at ratio 0.5) and as tall as the screen
        // less 20 px, for example 1060 px on a 1080-high landscape screen. Because inflate got a
        // null parent, these params replace any set on the layout file's root.
        layoutParams.gravity = Gravity.CENTER;
        addView(createView, layoutParams);

    }


    /**
     * Each getter runs findViewById on every call and casts the result, so a widget of another
     * type under that id throws ClassCastException.
     */
    public Button getRegisterBtn() {
        return (Button)findViewById(R.id.btn_account);
    }

    public Button getBackBtn() {
        return (Button)findViewById(R.id.btn_back);
    }
    public TextView getTermAndPrivacyBtn() {
        return (TextView)findViewById(R.id.btn_term_and_privacy);
    }

    public EditText getAccInput() {
        return (EditText)findViewById(R.id.login_acc);
    }

    public EditText getPwdInput() {
        return (EditText)findViewById(R.id.login_pwd);
    }

    public EditText getPwd2Input() {
        return (EditText)findViewById(R.id.login_pwd_2);
    }

    public EditText getEmailInput() {
        return (EditText)findViewById(R.id.login_email);
    }

    public CheckBox getCheckCB() {
        return (CheckBox)findViewById(R.id.login_accept_term);
    }
}
