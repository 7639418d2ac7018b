/*
 * Registration form built from a RegisterView. initViews turns one "service/privacy" label into
 * two clickable ranges, and each range opens TermWebView with its own URL, looked up by resource
 * name. On the register button, onClick checks account, password, confirmation, email and the
 * terms checkbox in that order. The first failure shows a toast and stops. Once every check
 * passes, the keyboard is hidden and SdkManager receives request type 5 with account, password,
 * confirmation and email.
 */
package com.pritalio.tc.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.platform.login.comm.utils.PritalioLoginHelper;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.PritaLioWebsit;
import com.pritalio.tc.ui.TermWebView;
import com.pritalio.tc.ui.view.RegisterView;
import com.pritalio.core.tools.EfunStringUtil;

public class RegisterFragment extends BaseFragment {

	private RegisterView mRegisterView;

	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mContext was set in onAttach, which runs before onCreateView, so it is non-null here.
		return new RegisterView(mContext);
	}

	@Override
	protected void initViews() {
		mRegisterView = (RegisterView) this.mView;

		// 判斷點到的位置，分為服務條約和隱私權條約
		ClickableText clickTerms = new ClickableText();

		clickTerms.setOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bunder = new Bundle();
				// The URL is resolved by resource name, while the title is passed as a resource
				// name string for TermWebView to look up.
				bunder.putString("loadURL", EfunResourceUtil.findStringByName(mContext, "url_trems_member"));
				bunder.putInt("mode", PritaLioWebsit.termsMode);
				bunder.putString("title", "title_service_contract");
				Intent intent = new Intent(mContext, TermWebView.class);
				intent.putExtras(bunder);
				mContext.startActivity(intent);
			}
		});

		ClickableText clickRiskWarning = new ClickableText();

		clickRiskWarning.setOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bunder = new Bundle();
				bunder.putString("loadURL", EfunResourceUtil.findStringByName(mContext, "url_trems_privacy"));
				bunder.putInt("mode", PritaLioWebsit.termsMode);
				bunder.putString("title", "title_privacy_contract");
				Intent intent = new Intent(mContext, TermWebView.class);
				intent.putExtras(bunder);
				mContext.startActivity(intent);
			}
		});

		// ss carries the spans and terms is the same text used for finding offsets; e.g. titles
		// "A" and "BC" give "A/BC", spans [0,1) and [2,4).
		SpannableString ss = new SpannableString(
				getString(R.string.title_service_contract) + "/" + getString(R.string.title_privacy_contract));
		String terms = getString(R.string.title_service_contract) + "/" + getString(R.string.title_privacy_contract);

		// indexOf takes the first occurrence, so a privacy title contained inside the service
		// title would get its span placed there.
		int startTerms = terms.indexOf(getString(R.string.title_service_contract));
		int startRiskWarning = terms.indexOf(getString(R.string.title_privacy_contract));

		ss.setSpan(clickTerms, startTerms, startTerms + getString(R.string.title_service_contract).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(clickRiskWarning, startRiskWarning,
				startRiskWarning + getString(R.string.title_privacy_contract).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mRegisterView.getTermAndPrivacyBtn().setText(ss);
		// Without LinkMovementMethod, the ClickableSpans would draw but never receive clicks.
		mRegisterView.getTermAndPrivacyBtn().setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 可點擊的文字，點擊時呼叫設定的 listener，並改寫顏色、不加底線
	 */
	private class ClickableText extends ClickableSpan {

		private View.OnClickListener onclickListener;

		@Override
		public void updateDrawState(TextPaint ds) {
			// Replaces the default link color and drops the underline after the base styling is
			// applied.
			super.updateDrawState(ds);
			ds.setColor(0xFFAF7817);
			ds.setUnderlineText(false);

		}

		public void setOnclickListener(View.OnClickListener listener) {
			onclickListener = listener;
		}

		@Override
		public void onClick(View widget) {
			// A span with no listener set ignores clicks.
			if (onclickListener != null) {
				onclickListener.onClick(widget);
			}
		}
	};

	@Override
	protected void initListeners() {
		mRegisterView.getBackBtn().setOnClickListener(this);
		mRegisterView.getRegisterBtn().setOnClickListener(this);
		// The checkbox is routed to onClick but matches no branch there, so its clicks do nothing
		// beyond toggling.
		mRegisterView.getCheckCB().setOnClickListener(this);
	}

	@Override
	protected void initDatas() {

	}

	@Override
	public void onClick(View view) {
		if (view == mRegisterView.getBackBtn()) {
			this.finishFragment();
		} else if (view == mRegisterView.getRegisterBtn()) {
			final EditText caccountInput = mRegisterView.getAccInput();
			final EditText cemailInput = mRegisterView.getEmailInput();
			final EditText cCpasswordInput= mRegisterView.getPwdInput();
			final EditText cConfirmCpasswordInput = mRegisterView.getPwd2Input();
			final CheckBox ccheckbox = mRegisterView.getCheckCB();

			// Null views and empty text get the same message; a non-empty account must also pass
			// verifyAccount.
			if (caccountInput == null || TextUtils.isEmpty(caccountInput.getText().toString())) {
				toast(R.string.toast_empty_account);
				return;
			} else if (!PritalioLoginHelper.verifyAccount(caccountInput.getText().toString()) ) {
				toast(R.string.toast_login_format_error);
				return;
			}

			if (cCpasswordInput == null || EfunStringUtil.isEmpty(cCpasswordInput.getText().toString())) {
				toast(R.string.toast_empty_password);
				return;
			}

			// Each empty field gets its own toast before the two passwords are compared.
			if (cConfirmCpasswordInput == null || TextUtils.isEmpty(cConfirmCpasswordInput.getText().toString())) {
				toast(R.string.toast_empty_confirm_password);
				return;
			}

			if (!cCpasswordInput.getText().toString().equals(cConfirmCpasswordInput.getText().toString())) { // 檢查兩次密碼是否相同
				toast(R.string.toast_frond_behind_password_different);
				return;
			}


			// email正規表示法判定

			if (!Patterns.EMAIL_ADDRESS.matcher(cemailInput.getText().toString()).matches()
					& !cemailInput.getText().toString().equals("")) {
				// Reached only when the email is non-empty and fails the pattern; an empty email
				// passes.
				toast(R.string.toast_email_match);
				return;
			}

			// Registration is blocked until the terms checkbox is ticked.
			if (!ccheckbox.isChecked()) {
				toast(R.string.toast_empty_clause);
				return;
			}

			// Content order is account, password, confirmation, email, as request type 5 expects.
			String[] data = { caccountInput.getText().toString(), cCpasswordInput.getText().toString(),
					cConfirmCpasswordInput.getText().toString(), cemailInput.getText().toString() };

			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the request starts.
			imm.hideSoftInputFromWindow(mRegisterView.getWindowToken(), 0);

			// 呼叫SDK註冊
			SdkManager.Request request = new SdkManager.Request();
			request.setRequestType(5);
			request.setContentValues(data);
			mManager.sdkRequest(mContext, request);
		}
	}
}
