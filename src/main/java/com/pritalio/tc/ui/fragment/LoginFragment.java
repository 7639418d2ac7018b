/*
 * Login screen built from a LoginView that handles account login, free login, Facebook and Google
 * login, and a server announcement. initListeners wires the buttons and asks the server, via
 * ShowThirdLoginButtonCmd, which third-party buttons to show. The answer is stored in the
 * ThirdPlatformControl singleton and then applied to the view. Each onResume may fetch and pop up
 * an announcement, clears the stored Facebook-login flag and refills the last saved credentials.
 * Clicks become SdkManager requests: type 1 for account login, type 2 for free login, and type 3
 * for a third-party id returned through onLoginFragmentActivityResult.
 */
package com.pritalio.tc.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.pritalio.command.EfunAnnouncementOpenCmd;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googleSignIn.GooglePlusActivity;
import com.pritalio.platform.login.comm.execute.ShowThirdLoginButtonCmd;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.control.ThirdPlatformControl;
import com.pritalio.tc.ui.FacebookActivity;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.ui.view.AnnouncementView;
import com.pritalio.tc.ui.view.LoginView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {

	private LoginView mLoginView;
	private AnnouncementView mAnnouncementView = null;
	private PopupWindow mAnnouncementPopWindow;

	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new LoginView(this.getActivity());
	}

	@Override
	protected void initViews() {
		// mView is the LoginView created in getContentView, so this cast always holds.
		mLoginView = (LoginView) this.mView;
	}

	@Override
	protected void initListeners() {
		mLoginView.getLoginBtn().setOnClickListener(this);
		mLoginView.getRegisterIV().setOnClickListener(this);
		mLoginView.getRetrieveIV().setOnClickListener(this);
		
		// getContext() returns mContext, which is set in onAttach.
		ShowThirdLoginButtonCmd cmd = new ShowThirdLoginButtonCmd(getContext());
		cmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					JSONObject jsonObject = new JSONObject(command.getResponse());
					// Any other code leaves the buttons in their layout state and only logs a
					// warning.
					if (TextUtils.equals(jsonObject.optString("code"), "1000")) {

						// loginWays is a comma-separated list without trimming; "fb,mac" shows the
						// Facebook and free buttons and makes Google INVISIBLE, which keeps its
						// layout space.
						List<String> thirdLoginList = Arrays.asList(jsonObject.optString("loginWays").split(","));

						// 第三方登入按鈕是否可見
						ThirdPlatformControl.instance().setIsFacebookBtnVisible(
								thirdLoginList.contains("fb") ? View.VISIBLE : View.INVISIBLE);
						// Visibility is written to the shared singleton first and then read back
						// below, so other code can see the same choice.
						ThirdPlatformControl.instance().setIsGoogleBtnVisible(
								thirdLoginList.contains("google") ? View.VISIBLE : View.INVISIBLE);
						ThirdPlatformControl.instance().setIsMacBtnVisible(
								thirdLoginList.contains("mac") ? View.VISIBLE : View.INVISIBLE);

						// 判斷是否要顯示FB按鈕
						if (ThirdPlatformControl.instance().getIsFacebookBtnVisible() == View.VISIBLE) {
							// Each button gets VISIBLE or INVISIBLE, since only these two values
							// are stored above.
							mLoginView.getFacebookBtn().setVisibility(View.VISIBLE);
							PritalioLogUtil.logI("FB登入按鈕可見度已設定");
						} else if (ThirdPlatformControl.instance().getIsFacebookBtnVisible() == View.INVISIBLE) {
							mLoginView.getFacebookBtn().setVisibility(View.INVISIBLE);
							PritalioLogUtil.logI("FB登入按鈕不可見度已設定");
						}

						// 判斷是否要顯示Google按鈕
						if (ThirdPlatformControl.instance().getIsGoogleBtnVisible() == View.VISIBLE) {
							mLoginView.getGoogleBtn().setVisibility(View.VISIBLE);
							PritalioLogUtil.logI("Google登入按鈕可見度已設定");
						} else if (ThirdPlatformControl.instance().getIsGoogleBtnVisible() == View.INVISIBLE) {
							mLoginView.getGoogleBtn().setVisibility(View.INVISIBLE);
							PritalioLogUtil.logI("Google登入按鈕不可見度已設定");
						}

						// 判斷是否要顯示免註冊綁定登入按鈕
						if (ThirdPlatformControl.instance().getIsMacBtnVisible() == View.VISIBLE) {
							mLoginView.getFreeBtn().setVisibility(View.VISIBLE);
							PritalioLogUtil.logI("免注冊綁定登入按鈕可見度已設定");
						} else if (ThirdPlatformControl.instance().getIsMacBtnVisible() == View.INVISIBLE) {
							mLoginView.getFreeBtn().setVisibility(View.INVISIBLE);
							PritalioLogUtil.logI("免注冊綁定登入按鈕不可見度已設定");
						}

					} else {
						PritalioLogUtil.logW("決定是否要出現／隱藏第三方登入按鈕時出現錯誤");
					}
				} catch (JSONException e) {
					// On a malformed reply, the button visibility stays unchanged.
					e.printStackTrace();
				}

			}
		});
		// mContext is the host activity set in onAttach, so it can be cast here.
		EfunCommandExecute.getInstance().asynExecute((Activity) mContext, cmd);

		// Listeners are attached whatever the server reply; invisible buttons just cannot be
		// tapped.
		mLoginView.getFreeBtn().setOnClickListener(this);
		mLoginView.getFacebookBtn().setOnClickListener(this);
		mLoginView.getGoogleBtn().setOnClickListener(this);

	}

	@Override
	protected void initDatas() {

	}

	@Override
	public void onResume() {
		super.onResume();

		// The host activity decides whether the announcement is requested on each resume.
		if (((PageContainer) mContext).isShowAnnouncement()) {
			EfunAnnouncementOpenCmd announcementOpenCmd = new EfunAnnouncementOpenCmd(mContext);
			announcementOpenCmd.setCallback(new EfunCommandCallBack() {
				@Override
				public void cmdCallBack(EfunCommand command) {
					final String response = command.getResponse();

					try {
						JSONObject json = new JSONObject(response);
						// Only code "1000" opens the popup; other codes are ignored silently.
						if ("1000".equals(json.optString("code", ""))) {
							final String activityUrl = json.optString("activityUrl", "");

							// showAnnouncment builds the popup from the view's size, so this
							// relies on the login view already being laid out.
							LoginFragment.this.showAnnouncment(activityUrl);
						}
					} catch (JSONException e) {
						Log.e("pritalioLog", e.getMessage(), e);
						e.printStackTrace();
					}
				}
			});

			EfunCommandExecute.getInstance().asynExecute((Activity) mContext, announcementOpenCmd);
		}

		// 每次進入或回到LoginFragment 就先把紀錄 Facebook 登入狀態的值改為false
		EfunDatabase.saveSimpleInfo(mContext, "PritaLio.db", "IS_FACEBOOK_LOGIN", false);

		// 上次登入的帳號、密碼
		String uname = EfunDatabase.getSimpleString(mContext, "PritaLio.db", "LOGIN_USERNAME");
		// Missing entries fill the fields with whatever getSimpleString returns for an absent key.
		String upwd = EfunDatabase.getSimpleString(mContext, "PritaLio.db", "LOGIN_PASSWORD");

		// Runs on every resume, so returning to this page resets the fields to the saved values.
		mLoginView.getEditAccount().setText(uname);
		mLoginView.getEditPassword().setText(upwd);

	}

	@Override
	public void onClick(View view) {
		// Buttons are matched by identity against the views the LoginView hands out.
		if (view == mLoginView.getLoginBtn()) {
			String uname = mLoginView.getEditAccount().getText().toString();
			String upwd = mLoginView.getEditPassword().getText().toString();

			// Only exact empty strings are rejected; whitespace passes through to the SDK.
			if (uname.equals("")) {
				toast("toast_empty_account");
				return;
			}
			if (upwd.equals("")) {
				toast("toast_empty_password");
				return;
			}

			// Content order is account then password, as request type 1 expects.
			final String[] data = { uname, upwd };

			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Hides the keyboard before the login request starts.
			imm.hideSoftInputFromWindow(mLoginView.getWindowToken(), 0);

			// 呼叫SDK登入
			SdkManager.Request request = new SdkManager.Request();
			request.setRequestType(1);
			request.setContentValues(data);
			mManager.sdkRequest(mContext, request);

		} else if (view == mLoginView.getRegisterIV()) {
			startFragment(new RegisterFragment(), "REGISTER");
		} else if (view == mLoginView.getRetrieveIV()) {
			startFragment(new RetrievePasswordFragment(), "FORGET_PASSWORD");
		} else if (view == mLoginView.getFacebookBtn()) {
			PritalioLogUtil.logD("FB Login Btn Click");
			Intent facebookIntent = new Intent(mContext, FacebookActivity.class);
			// Request code 4031 is matched by whoever receives the activity result.
			this.startActivityForResult(facebookIntent, 4031);
		} else if (view == mLoginView.getFreeBtn()) {
			// 呼叫SDK登入
			SdkManager.Request request = new SdkManager.Request();
			// Free login sends no content values.
			request.setRequestType(2);
			mManager.sdkRequest(mContext, request);
		} else if (view == mLoginView.getGoogleBtn()) {
			Intent googleIntent = new Intent(this.getActivity(), GooglePlusActivity.class);
			// Request code 1111 is the one for Google sign-in.
			this.startActivityForResult(googleIntent, 1111);
		} else if (mAnnouncementView != null && view == mAnnouncementView.getSureBtn()) {
			mAnnouncementPopWindow.dismiss();
			mAnnouncementView = null;
		}
	}

	/**
	 * 第三方登入callback
	 */
	public void onLoginFragmentActivityResult(int requestCode, int resultCode, Intent intent) {
		// The name differs from onActivityResult, so the framework never calls this; results must
		// be forwarded to it explicitly.
		Log.i("pritalio", "pritalioLogin LoginFragment onLoginFragmentActivityResult");
		super.onActivityResult(requestCode, resultCode, intent);
		// Only result code 1002 with a non-empty "data" extra starts a login; any other result is
		// ignored.
		if (resultCode == 1002) {
			String suid = intent.getStringExtra("data");
			if (suid != null && !"".equals(suid)) {
				final String[] data = { suid };
				// 呼叫SDK登入
				SdkManager.Request request = new SdkManager.Request();
				// Type 3 sends the third-party id as the only content value.
				request.setRequestType(3);
				request.setContentValues(data);
				mManager.sdkRequest(mContext, request);
				Log.i("pritalio", "pritalioLogin fb callback");
			}
		}
	}

	/**
	 * Shows a popup the size of the login view, centered over it; its confirm button is routed to
	 * onClick, which dismisses it.
	 */
	private void showAnnouncment(String activityUrl) {
		Log.i("pritalioLog", "showAnnouncment:[" + activityUrl + "]");
		mAnnouncementView = new AnnouncementView(mContext, activityUrl);
		mAnnouncementView.getSureBtn().setOnClickListener(this);
		mAnnouncementPopWindow = new PopupWindow(mAnnouncementView, mLoginView.getWidth(), mLoginView.getHeight());
		mAnnouncementPopWindow.showAtLocation(mLoginView, Gravity.CENTER, 0, 0);
	}
}
