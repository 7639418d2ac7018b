/*
 * Hosts the inflated login layout, centred and sized to the screen, and exposes its account fields
 * and buttons by id so a controller can read and wire them up; it sets no listeners itself.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

public class LoginView extends LinearLayout {

    public LoginView(Context context) {
        super(context);
        init();
    }

    private void init() {
        EfunScreenUtil mScreen = EfunScreenUtil.getInStance((Activity) getContext());
        boolean isPortrait = mScreen.isPortrait((Activity) getContext());
        int mWidth = mScreen.getPxWidth();
        int mHeight = mScreen.getPxHeight();

        PritalioLogUtil.logD("mWidth = " + mWidth + " mHeight = " + mHeight);
        double resizeRatio;
        // Width scales from a 1080 reference side; e.g. a 720 px side gives 979 × 0.667 ≈ 652 px.
        if (isPortrait) {
            resizeRatio = mWidth / 1080.0;
        } else {
            resizeRatio = mHeight / 1080.0;
        }
        setBackgroundColor(Color.parseColor("#00000000"));
        setGravity(Gravity.CENTER);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the layout params below decide its size rather than the
        // root's own layout attributes.
        View contentLayout = inflater.inflate(R.layout.rohysea_login, null);

        // Height is the screen height less 20 px and is not scaled by resizeRatio; on a 720 px
        // tall screen the panel is 700 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (979 * resizeRatio), mHeight - 20);

        params.gravity = Gravity.CENTER;
        addView(contentLayout, params);

    }

    /**
     * Each getter looks up its id in the inflated layout on every call and returns null if the
     * layout lacks that id; the casts require the matching widget types there.
     */
    public EditText getEditAccount() {
        return (EditText) findViewById(R.id.login_acc);
    }

    public EditText getEditPassword() {
        return (EditText) findViewById(R.id.login_pwd);
    }

    public TextView getLoginBtn() {
        return (TextView) findViewById(R.id.login_btn);
    }

    public TextView getGoogleBtn() {
        return (Button) findViewById(R.id.login_btn_google);
    }

    public Button getFacebookBtn() {
        return (Button) findViewById(R.id.login_btn_facebook);
    }

    public Button getRetrieveIV() {
        return (Button) findViewById(R.id.login_forgot_pass);
    }

    public Button getRegisterIV() {
        return (Button) findViewById(R.id.login_create_acc);
    }

    public Button getFreeBtn() {
        return (Button) findViewById(R.id.login_btn_mac);
    }
}
