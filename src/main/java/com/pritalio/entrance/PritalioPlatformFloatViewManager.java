/*
 * Runs the in-game floating menu for one role. pritalioCreateFloatView stores the user, server and
 * role, asks the game server in the background which parts are on, and builds the floating view
 * with a ClickListener only when the button status is 1. ClickListener serves the menu items by
 * opening activities or dialogs and sending requests with the stored ids. Pause and resume pass
 * through to the FloatingWindowManager singleton.
 */
package com.pritalio.entrance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pritalio.account.MyAccountActivity;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.fw.bean.FWGettBtnStatusResParams;
import com.pritalio.fw.execute.PritalioGetFloatBtnStatueCmd;
import com.pritalio.fw.execute.PritalioGetGSAnnounceURLCmd;
import com.pritalio.fw.listener.PritalioFloatWindowClickListener;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.http.RestGetJson;
import com.pritalio.openurl.OUOpenURL;
import com.pritalio.socialnetwork.api.PritalioAPIRecommCodeExchange;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.dao.SdkListener;
import com.pritalio.tc.ui.view.AskQuestionView;
import com.pritalio.tc.ui.view.GameServerAnnounceView;
import com.pritalio.tc.ui.view.LiveActivity;
import com.pritalio.tc.ui.view.RecommCodeExchangeView;
import com.pritalio.tc.ui.view.ResetPasswordView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 遊戲內浮窗：向遊戲伺服器取得浮窗開關，開啟時建立浮窗按鈕並處理選單各項
 */
public class PritalioPlatformFloatViewManager {

	/**
	 * Any other value, null included, counts as off.
	 */
	private static final String ON = "1";
	private static PritalioPlatformFloatViewManager instance;

	private String userId;
	private String serverCode;
	private String roleId;

	public static PritalioPlatformFloatViewManager getInstance() {
		if (instance == null) {
			instance = new PritalioPlatformFloatViewManager();
		}
		return instance;
	}

	public void pritalioCreateFloatView(final Activity activity, String userId, String serverCode, String roleId,
			String level, String appName, String roleName) {
		this.userId = userId;
		this.serverCode = serverCode;
		this.roleId = roleId;
		// Hands this role's ids to FloatingWindowManager; the callback and the pause and resume
		// methods later reach it through the no-argument getInstance.
		FloatingWindowManager.getInstance(userId, roleId, serverCode);

		PritalioGetFloatBtnStatueCmd cmd = new PritalioGetFloatBtnStatueCmd(activity);
		cmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand command) {
				// Runs on the main thread after the command; each of the four item flags becomes
				// true only when it is exactly 1.
				FWGettBtnStatusResParams status = new FWGettBtnStatusResParams(command.getResponse());
				if (!ON.equals(status.getStatus())) {
					PritalioLogUtil.logI("float button is off");
					return;
				}
				FloatingWindowManager.getInstance().initFloatingView(activity, 0, 0,
						ON.equals(status.getAnnounce()), ON.equals(status.getExchange()),
						ON.equals(status.getQuestion()), ON.equals(status.getSocial()),
						new ClickListener(activity));
			}
		});
		EfunCommandExecute.getInstance().asynExecute(activity, cmd);
	}

	public void pritalioPauseAndStopFloatView(Context context) {
		FloatingWindowManager.getInstance().windowManagerStop();
	}

	public void pritalioResumeFloatView(Context context) {
		FloatingWindowManager.getInstance().windowManagerRestart();
		FloatingWindowManager.getInstance().windowManagerEnable();
	}

	// shows view in a dialog that closeView (if any) dismisses
	private static Dialog showDialog(Activity activity, View view, View closeView) {
		// Returned so callers can also dismiss it from their own handlers.
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(view);
		if (closeView != null) {
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
		return dialog;
	}

	private static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads userId, serverCode and roleId from the manager at click time, so they reflect the
	 * latest create call.
	 */
	private class ClickListener implements PritalioFloatWindowClickListener {
		private final Activity activity;

		ClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClickedAccount() {
			activity.startActivity(new Intent(activity, MyAccountActivity.class));
		}

		@Override
		public void onClickedChangePwd() {
			final ResetPasswordView view = new ResetPasswordView(activity);
			final Dialog dialog = showDialog(activity, view, view.getBackIV());
			view.getResetPasswordBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 帳號、舊密碼、新密碼、確認新密碼
					String[] values = view.getInputLayoutView().getContentValues();
					// values must hold at least four entries with values[2] non-null; on a
					// mismatch only a toast shows and nothing is sent.
					if (!values[2].equals(values[3])) {
						toast(activity, EfunResourceUtil.findStringByName(activity, "toast_frond_behind_password_different"));
						return;
					}
					SdkListener manager = new SdkListener();
					// The dialog closes only when the listener's change callback runs.
					manager.setOnChange(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					});
					SdkManager.Request request = new SdkManager.Request();
					request.setRequestType(6);
					// The confirmation is not sent, only account, old and new password.
					request.setContentValues(new String[]{values[0], values[1], values[2]});
					manager.sdkRequest(activity, request);
				}
			});
		}

		@Override
		public void onAnnounce() {
			// Fetched on each tap for the server stored last; no dialog opens when the response is
			// not JSON or has no url.
			PritalioGetGSAnnounceURLCmd cmd = new PritalioGetGSAnnounceURLCmd(activity, serverCode);
			cmd.setCallback(new EfunCommandCallBack() {
				@Override
				public void cmdCallBack(EfunCommand command) {
					String url = "";
					try {
						url = new JSONObject(command.getResponse()).optString("url");
					} catch (JSONException e) {
						PritalioLogUtil.logE(e);
					}
					if (TextUtils.isEmpty(url)) {
						return;
					}
					final GameServerAnnounceView view = new GameServerAnnounceView(activity);
					final Dialog dialog = showDialog(activity, view, view.getCloseIV());
					// A WebViewClient keeps link loads inside this web view, so its history can be
					// walked back.
					view.getWebView().setWebViewClient(new WebViewClient());
					view.getWebView().loadUrl(url);
					// Back steps through page history first and closes the dialog only when there
					// is nothing left to go back to.
					view.getGoBackBtn().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (view.getWebView().canGoBack()) {
								view.getWebView().goBack();
							} else {
								dialog.dismiss();
							}
						}
					});
				}
			});
			EfunCommandExecute.getInstance().asynExecute(activity, cmd);
		}

		@Override
		public void onLive() {
			activity.startActivity(new Intent(activity, LiveActivity.class));
		}

		@Override
		public void onService() {
			AskQuestionView view = new AskQuestionView(activity);
			WebView webView = view.getWebView();
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(OUOpenURL.getUrl(OUOpenURL.Type.service));
			// No close view is passed, so only the dialog's own back handling closes it.
			showDialog(activity, view, null);
		}

		@Override
		public void onExchange() {
			final RecommCodeExchangeView view = new RecommCodeExchangeView(activity);
			final Dialog dialog = showDialog(activity, view, view.getCloseIV());
			view.getExchangeBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Trimmed, so input of only spaces counts as empty and sends nothing.
					String code = view.getRecommCodeInput().getText().toString().trim();
					if (TextUtils.isEmpty(code)) {
						toast(activity, EfunResourceUtil.findStringByName(activity, "input_recommend_code_plz"));
						return;
					}
					new PritalioAPIRecommCodeExchange(activity, serverCode, userId, roleId, code)
							.asyncExecute(new RestGetJson.Listener() {
								@Override
								public void done(JSONObject result) {
									// The dialog closes only on the success code, but the server's
									// message is toasted either way.
									if (PritalioAPIRecommCodeExchange.RETURN_SUCCESS.equals(result.optString("code"))) {
										dialog.dismiss();
									}
									toast(activity, result.optString("message"));
								}
							});
				}
			});
		}
	}
}
