/*
 * Form that binds the device's free account to a new account name, password and optional email.
 * The layout is inflated in getContentView, and its widgets are found and wired in onViewCreated,
 * so the three init hooks stay empty. On Bind, the fields are checked in order and the first
 * failure shows a toast. Once all checks pass, the free-account id from FreeAccountHandler is sent
 * with the form values as an EfunBindCmd run asynchronously with platform "mac". A reply code of
 * "1000" stores the credentials and pops this page; any other code only shows the server's
 * message.
 */
package com.pritalio.tc.ui.fragment;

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
import com.pritalio.tc.util.FreeAccountHandler;

public class FreeAccountForceBindFragment extends BaseFragment {

	public EditText editAccount;
	public EditText editPassword;
	public EditText editConfirmPassword;
	public EditText editEmail;

	private Button btnBack;
	private Button btnBind;

	@Override
	protected void initViews() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rohysea_bind_account, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// These fields are public and read again by efunBindMacOrAccount when the command is
		// built.
		editAccount = (EditText) view.findViewById(R.id.login_acc);
		editPassword = (EditText) view.findViewById(R.id.login_pwd);
		editConfirmPassword = (EditText) view.findViewById(R.id.login_pwd_2);
		editEmail = (EditText) view.findViewById(R.id.login_email);

		btnBack = (Button) view.findViewById(R.id.btn_back);
		btnBind = (Button) view.findViewById(R.id.btn_account);

		// One listener serves both buttons and tells them apart by view identity.
		ButtonClick buttonClick = new ButtonClick();
		btnBack.setOnClickListener(buttonClick);
		btnBind.setOnClickListener(buttonClick);
	}

	// 點擊事件聆聽
	private class ButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == btnBind) {
				String account = editAccount.getText().toString();
				String password = editPassword.getText().toString();
				String confirmPassword = editConfirmPassword.getText().toString();
				String email = editEmail.getText().toString();

				// Only the first failing check shows a toast; an empty confirm field reuses the
				// empty-password message.
				if (TextUtils.isEmpty(account)) {
					Toast.makeText(getActivity(), R.string.toast_empty_account, Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(password)) {
					Toast.makeText(getActivity(), R.string.toast_empty_password, Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(confirmPassword)) {
					Toast.makeText(getActivity(), R.string.toast_empty_password, Toast.LENGTH_SHORT).show();
				} else if (!isPasswordConfirm(password, confirmPassword)) {
					Toast.makeText(getActivity(), R.string.toast_frond_behind_password_different, Toast.LENGTH_SHORT)
							.show();
				} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() & !TextUtils.isEmpty(email)) {
					// Reached only for a non-empty email that fails the pattern, so an empty email
					// is allowed: "" skips this branch, while "abc" lands here.
					Toast.makeText(getActivity(), R.string.toast_email_match, Toast.LENGTH_SHORT).show();
				} else {
					// The returned free-account id is bound as the "mac" value, with the entered
					// account as the new login.
					String mac = FreeAccountHandler.getFreeAccount(getActivity());

					efunBindMacOrAccount(mac, "mac");
				}

			} else if (v == btnBack) {
				finishFragment();
			}
		}

		/**
		 * 檢查兩次密碼是否相同
		 */
		private boolean isPasswordConfirm(String pass, String passAgain) {
			// Exact, case-sensitive comparison; both arguments come from getText().toString(), so
			// neither is null.
			if (pass.equals(passAgain)) {
				return true;
			}
			return false;
		}
	}

	// 綁定帳號 execute
	protected void efunBindMacOrAccount(final String macOrAccount, final String bindPlatform) {
		// Read again from the fields, not taken from the validated values, so these reflect the
		// text at the moment of the call.
		final String account = editAccount.getText().toString();
		final String password = editPassword.getText().toString();

		EfunBindCmd cmd = new EfunBindCmd(getActivity(), macOrAccount, account,
				password, editEmail.getText().toString(), bindPlatform, "android", "",
				"efun");
		// Progress text shown while the command runs, looked up by resource name.
		cmd.setCommandMsg(
				getActivity().getString(EfunResourceUtil.findStringIdByName(getActivity(), "progress_msg")));
		cmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					LoginParameters params = EfunHelper.StrToLoginParameters(command.getResponse());
					// A null result or an empty code is treated as a network time-out.
					if (params != null && !"".equals(params.getCode())) {
						String code = params.getCode();
						String msg = params.getMessage();

						// Only "1000" saves the account and password and returns to the previous
						// page; the server message is shown for every code.
						if ("1000".equals(code)) {
							EfunHelper.saveAccountInfo(getActivity(), account, password);
							finishFragment();
						}
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), R.string.notify_internet_time_out, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Parse and UI errors are only printed, so the user sees no feedback in that
					// case.
					e.printStackTrace();
				}
			}
		});
		// Runs off the calling thread; the callback above handles the reply.
		EfunCommandExecute.getInstance().asynExecute(getActivity(), cmd);

	}
}
