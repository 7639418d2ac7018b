/*
 * Shows the account management menu, whose three entries report free-account, Facebook and Google
 * binding actions to the listener. The back button closes the host activity directly instead of
 * going through the listener, then reopens the floating menu.
 */
package com.pritalio.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gp_test.sdk.R;

/**
 * 在 MyAccountActivity 的 class 把 setListener 設為自己
 * 由傳進來的 listener 處理相關事件
 */

public class MyAccountFragment extends BaseFragment {
    private static MyAccountFragment instance;

    /**
     * Returns a single shared instance, kept in a static field and reused across activity launches
     * for as long as the process lives.
     */
    public static MyAccountFragment getInstance() {
        if (instance == null)
            instance = new MyAccountFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView btnAccountBinding = view.findViewById(R.id.btnAccountBinding);
        TextView btnFBBinding = view.findViewById(R.id.btnFBBinding);
        TextView btnGoogleBinding = view.findViewById(R.id.btnGoogleBinding);
        ImageButton btnBack = view.findViewById(R.id.btnBack);

        // One click handler serves all four views and dispatches on the view id.
        ButtonClick buttonClick = new ButtonClick();
        btnAccountBinding.setOnClickListener(buttonClick);
        btnFBBinding.setOnClickListener(buttonClick);
        btnGoogleBinding.setOnClickListener(buttonClick);
        btnBack.setOnClickListener(buttonClick);
    }

    private class ButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnBack) {
                // The listener is not used here, so the back-stack handling in MyAccountActivity
                // is bypassed and the whole activity closes at once.
                getActivity().finish();
                FloatingWindowManager.getInstance().openFloatMenu();
            } else if (id == R.id.btnAccountBinding) {
                listener.onButtonClick(FragmentAction.GOTO_FREE_ACCOUNT_BIND_FRAGMENT);
            } else if (id == R.id.btnFBBinding) {
                listener.onButtonClick(FragmentAction.GOTO_FACEBOOK_BIND_FRAGMENT);
            } else if (id == R.id.btnGoogleBinding) {
                listener.onButtonClick(FragmentAction.GOTO_GOOGLE_PLUS_BIND_FRAGMENT);
            }
        }
    }
}
