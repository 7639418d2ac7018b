/*
 * Shows the retrieve-password screen and prefills the account from local storage. When the
 * retrieve button is pressed with both fields filled, it hides the keyboard and sends an SDK
 * request of type 7 carrying the account and email. The base fragment's lifecycle calls
 * getContentView, then initViews, initDatas and initListeners, and each later step depends on the
 * view built by the earlier one.
 */
package com.pritalio.tc.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.view.RetrievePasswordView;

public class RetrievePasswordFragment extends BaseFragment {
    private RetrievePasswordView mRetrievePasswordView;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return new RetrievePasswordView(mContext);
    }

    @Override
    protected void initViews() {
        // The cast holds only while mView is the RetrievePasswordView returned by getContentView.
        mRetrievePasswordView = (RetrievePasswordView) mView;
    }

    @Override
    protected void initDatas() {
        String username = EfunDatabase.getSimpleString(mContext, "PritaLio.db", "LOGIN_USERNAME");
        mRetrievePasswordView.getAccInput().setText(username);
    }

    @Override
    protected void initListeners() {
        // Both buttons route to onClick, which tells them apart by identity.
        mRetrievePasswordView.getBackIV().setOnClickListener(this);
        mRetrievePasswordView.getRetrieveBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mRetrievePasswordView.getBackIV()) {
            finishFragment();
        } else if (v == mRetrievePasswordView.getRetrieveBtn()) {
            String account = mRetrievePasswordView.getAccInput().getText().toString();
            String email = mRetrievePasswordView.getEmailInput().getText().toString();

            // Account is checked first, so with both fields empty only the account toast shows; an
            // empty field ends the click without sending a request.
            if (TextUtils.isEmpty(account)) {
                toast("toast_empty_account");
                return;
            } else if (TextUtils.isEmpty(email)) {
                toast("toast_empty_email");
                return;
            }

            // Order matters: index 0 is the account and index 1 the email.
            String[] contentValues = new String[2];
            contentValues[0] = account;
            contentValues[1] = email;

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mRetrievePasswordView.getWindowToken(), 0);

            SdkManager.Request request = new SdkManager.Request();
            request.setRequestType(7);
            request.setContentValues(contentValues);
            mManager.sdkRequest(mContext, request);
        }
    }
}
