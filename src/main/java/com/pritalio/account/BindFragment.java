/*
 * Collects an account, password, confirmation and optional email from a shared binding form and
 * validates them when the bind button is pressed, then calls the subclass's bind(). Each
 * subclass's bind() obtains an identifier, either directly or from an activity result, and passes
 * it to efunBindMacOrAccount. That method reads the form fields again, builds an EfunBindCmd and
 * runs it asynchronously. The callback parses the response, saves the credentials and closes the
 * activity when the code is 1000, and shows the server message. The back button only forwards to
 * the listener's onBack.
 */
package com.pritalio.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.execute.EfunBindCmd;
import com.pritalio.tc.util.EfunHelper;

public abstract class BindFragment extends BaseFragment {

    /**
     * These are assigned in onViewCreated and are null before the view exists, so
     * efunBindMacOrAccount must run only after the form has been created.
     */
    public EditText editAccount;
    public EditText editPassword;
    public EditText editConfirmPassword;
    public EditText editEmail;
    private Button btnBack;
    private Button btnBind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.rohysea_bind_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editAccount = view.findViewById(R.id.login_acc);
        editPassword = view.findViewById(R.id.login_pwd);
        editConfirmPassword = view.findViewById(R.id.login_pwd_2);
        editEmail = view.findViewById(R.id.login_email);
        btnBack = view.findViewById(R.id.btn_back);
        btnBind = view.findViewById(R.id.btn_account);

        // One listener instance serves both buttons, and onClick tells them apart by comparing the
        // clicked view with the button fields by reference.
        ButtonClick buttonClick = new ButtonClick();
        btnBack.setOnClickListener(buttonClick);
        btnBind.setOnClickListener(buttonClick);
    }

    private class ButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view == btnBind) {
                String account = editAccount.getText().toString();
                String password = editPassword.getText().toString();
                String confirmPassword = editConfirmPassword.getText().toString();
                String email = editEmail.getText().toString();

                // The checks run in order and stop at the first failure, so only one toast shows.
                // For example, an empty account with mismatched passwords reports only the empty
                // account. The email check fails only when the field is non-empty and not a valid
                // address: "abc" is rejected, while an empty field passes.
                if (TextUtils.isEmpty(account))
                    Toast.makeText(getActivity(), R.string.toast_empty_account, Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(password))
                    Toast.makeText(getActivity(), R.string.toast_empty_password, Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(confirmPassword))
                    Toast.makeText(getActivity(), R.string.toast_empty_password, Toast.LENGTH_SHORT).show();
                else if (!isPasswordConfirm(password, confirmPassword))
                    Toast.makeText(getActivity(), R.string.toast_frond_behind_password_different, Toast.LENGTH_SHORT).show();
                else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() & !TextUtils.isEmpty(email))
                    Toast.makeText(getActivity(), R.string.toast_email_match, Toast.LENGTH_SHORT).show();
                else {
                    // email is optional; only a non-empty invalid one is rejected
                    bind();
                }
            } else if (view == btnBack)
                listener.onBack();
        }

        /**
         * The comparison is exact and case-sensitive, so "Abc" against "abc" fails.
         */
        private boolean isPasswordConfirm(String password, String passwordConfirm) {
            return password.equals(passwordConfirm);
        }
    }

    /**
     * 這個 abstract 函式是實作綁定功能的 function
     * 1. Bind facebook account
     * 2. Bind google plus account
     * 3. Bind free account
     */
    abstract void bind();

    /**
     * @param third_openId FB_/GP_ OpenId, or the free account
     * @param bindType     FB -> "fb" , GP -> "google" , free account -> "mac"
     */
    protected void efunBindMacOrAccount(final String third_openId, final String bindType) {
        // The fields are read at call time. For the Facebook and Google subclasses that is after
        // the sign-in activity returns, not at the moment of validation.
        final String account = editAccount.getText().toString();
        final String password = editPassword.getText().toString();
        final String email = editEmail.getText().toString();
        EfunBindCmd cmd = new EfunBindCmd(getActivity(), third_openId, account, password, email, bindType, "android", "", "efun");
        // The progress message resource is looked up by its name at runtime rather than through R.
        cmd.setCommandMsg(getActivity().getString(EfunResourceUtil.findStringIdByName(getActivity(), "progress_msg")));
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    // A null parse result or an empty code is treated as a network timeout.
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(command.getResponse());
                    if (loginParameters == null || "".equals(loginParameters.getCode())) {
                        Toast.makeText(getActivity(), R.string.notify_internet_time_out, Toast.LENGTH_SHORT).show();
                    } else {
                        String code = loginParameters.getCode();
                        String message = loginParameters.getMessage();
                        // Only code 1000 saves the account and password locally and finishes the
                        // host activity; any other code leaves the form open. The server message
                        // is shown as a toast in both cases.
                        if ("1000".equals(code)) {
                            EfunHelper.saveAccountInfo(getActivity(), account, password);
                            getActivity().finish();
                        }
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // An exception from parsing or the UI calls is only printed, and the user sees
                    // no toast.
                    e.printStackTrace();
                }

            }
        });
        // The command runs asynchronously; the result is handled in the callback set above.
        EfunCommandExecute.getInstance().asynExecute(getActivity(), cmd);
    }


}
