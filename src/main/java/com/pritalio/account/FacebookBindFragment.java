/*
 * Facebook variant of the binding form: bind() opens FacebookActivity with the "bind" extra set,
 * and the open id returned in the "data" extra is bound with type "fb".
 */
package com.pritalio.account;

import android.content.Intent;

import com.pritalio.tc.ui.FacebookActivity;

/**
 * 在 MyAccountActivity 的 class 把 setListener 設為自己
 * 由傳進來的 listener 處理相關事件
 */

public class FacebookBindFragment extends BindFragment{
    private static FacebookBindFragment instance;

    /**
     * Lazily creates one shared instance, which is reused each time the host activity switches to
     * it.
     */
    public static FacebookBindFragment getInstance(){
        if(instance == null)
            instance = new FacebookBindFragment();

        return  instance;
    }

    @Override
    void bind() {
        Intent intent = new Intent(getActivity(), FacebookActivity.class);
        intent.putExtra("bind", true);
        startActivityForResult(intent, 4033);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String fb_openId = data.getStringExtra("data");
        efunBindMacOrAccount(fb_openId, "fb");
    }
}
