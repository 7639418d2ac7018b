/*
 * Google variant of the binding form: bind() starts GooglePlusActivity with request code 1111, and
 * onActivityResult binds the returned "user_id" extra with type "google". Any other result or
 * request code only logs a failure.
 */
package com.pritalio.account;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googleSignIn.GooglePlusActivity;

public class GoogleBindFragment extends BindFragment {
    private static GoogleBindFragment instance;

    public static GoogleBindFragment getInstance() {
        if (instance == null)
            instance = new GoogleBindFragment();

        return  instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("pritalio", "GoogleBindFragment onActivityResult: " + requestCode);
        // Both conditions must hold, so a cancelled sign-in that returns RESULT_CANCELED falls
        // through to the else branch.
        if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
            String user_id = data.getStringExtra("user_id");
            efunBindMacOrAccount(user_id, "google");
        } else
            PritalioLogUtil.logE("綁定時 Google Plus 登入失敗");
    }

    @Override
    void bind() {
        startActivityForResult(new Intent(getActivity(), GooglePlusActivity.class), 1111);
    }

}
