/*
 * Serves as the game-facing entry point: init sets up core services, Google payment, a
 * server-fetched SKU list for the consume retry, event recorders and Facebook/Firebase startup.
 * Login, payment, float-view, share and web-page calls then either hand off to a dedicated manager
 * or start an activity. Payment routing depends on the channel stored by
 * pritalioSetIdentification. The float view and floating window follow the host activity only if
 * its lifecycle callbacks are forwarded to the pritalioOn* methods. Listeners for login, pay
 * finish and pay-page close are passed on to separate reporter or manager objects rather than kept
 * here.
 */
package com.pritalio.tc.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pritalio.afevent.AFEventReport;
import com.pritalio.afevent.FacebookEventReport;
import com.pritalio.core.AppCore;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.da.api.PritalioAPILoginRespond;
import com.pritalio.entrance.PritalioPlatformFloatViewManager;
import com.pritalio.fw.window.PritalioFloatingWindowManager;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gwallet.googleWalletPayment.APIUtil;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.gwallet.googleWalletPayment.PostFormProxy;
import com.pritalio.googlepay.bean.WebOrderBean;
import com.pritalio.gwallet.googlepay.efuntask.EfunPayUtil;
import com.pritalio.openurl.OUOpenURL;
import com.pritalio.payPageClose.PayPageCloseListener;
import com.pritalio.payPageClose.PayPageCloseReporter;
import com.pritalio.payfinish.LoggingEventTracker;
import com.pritalio.payfinish.PayFinishListener;
import com.pritalio.payfinish.PayFinishReporter;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.socialnetwork.SocialNetworkUtil;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.google.EfunWebClient;
import com.pritalio.tc.google.EfunWebGoogleActivity;
import com.pritalio.tc.google.consumeretry.GWalletConsumeRetry;
import com.pritalio.tc.identification.ChannelType;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.util.EfunHelper;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PritalioPlatform {

	/**
	 * Lazily created by getInstance on first use and returned unchanged afterwards.
	 */
	private static PritalioPlatform egPL;

	/**
	 * Static, so Facebook app activation is reported at most once per process even when init runs
	 * again for another activity.
	 */
	private static boolean hadReportedFBActive = false;

	/**
	 * Holds the login-response request most recently started by pritalioCreateFloatView; each new
	 * call replaces it.
	 */
	private PritalioAPILoginRespond loginRespond;

	public static PritalioPlatform getInstance() {
		if (egPL != null)
			return egPL;
		egPL = new PritalioPlatform();
		return egPL;
	}

	/**
	 * SDK setup runs first, then Facebook/Firebase startup, then the event tracker's recorders are
	 * cleared before the AFEventReport and FacebookEventReport recorders are added, so calling
	 * init again does not stack duplicate recorders.
	 */
	public void init(Activity activityContext) {
		sdkInit(activityContext);
		pritalioAds(activityContext);
		LoggingEventTracker.getInstance(activityContext)
				.clearAllRecorder()
				.addRecorder(new AFEventReport(activityContext.getApplication()))
				.addRecorder(new FacebookEventReport(activityContext.getApplication()));
	}

	private void sdkInit(Context context) {
		// Receives the application context rather than the activity, so this long-lived singleton
		// is not tied to one screen.
		AppCore.getInstance(context.getApplicationContext());
		OUOpenURL.init(context);
		InitGooglePayment.init(context);
		// Declared final so the asynchronous callback below can hand it the SKU list.
		final GWalletConsumeRetry retry = GWalletConsumeRetry.getInstance(context.getApplicationContext());
		// the game's products, for the consume retry (kept for the next start)
		new APIUtil(context).getGoogleGoodsId(new PostFormProxy() {
			@Override
			public void PostSuccess(String response) {
				try {
					// Expects a JSON object with a goodsIds string array, e.g.
					// {"goodsIds":["a","b"]} gives the list [a, b]; a body without that field, or
					// one that is not JSON, throws JSONException, and then set_skus is not called.
					JSONArray ids = new JSONObject(response).getJSONArray("goodsIds");
					List<String> skus = new ArrayList<String>();
					for (int i = 0; i < ids.length(); i++) {
						skus.add(ids.getString(i));
					}
					retry.set_skus(skus);
				} catch (JSONException e) {
					PritalioLogUtil.logE(e);
				}
			}

			@Override
			public void PostFailed(Exception e) {
				// A request failure is only logged; nothing here tries the request again.
				PritalioLogUtil.logE(e);
			}
		});
	}

	// 将 Firebase InstanceId token 输出到日志
	public void logFirebaseToken() {
		// Asynchronous: the token is logged once the task completes, and a failed task is ignored
		// without a log line.
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				if (!task.isSuccessful()) {
					return;
				}
				String token = task.getResult().getToken();
				PritalioLogUtil.logD("Firebase InstanceId = " + token);
			}
		});
	}

	public void setPayFinishListener(PayFinishListener listener) {
		PayFinishReporter.getInstance().setListener(listener);
	}

	// 执行登录流程
	public void pritalioLogin(Context context, boolean isShowAnnouncement, final OnPritalioLoginListener onPritalioLoginListener) {
		// 防止用户重复点击
		if (PageContainer.isIntoLoginPage)
			return;
		// The guard is static and is cleared only in the wrapped listener below, so until a login
		// finishes every further call returns at once.
		PageContainer.isIntoLoginPage = true;

		// Wraps the caller's listener so the caller is notified first, then the guard is reset,
		// login success is tracked and the floating window is finished.
		SdkManager.setPritalioLoginListener(new OnPritalioLoginListener() {

			@Override
			public void onFinishLoginProcess(LoginParameters params) {
				onPritalioLoginListener.onFinishLoginProcess(params);
				PageContainer.isIntoLoginPage = false;

				// A non-empty sign counts as a successful login for event tracking.
				if (!TextUtils.isEmpty(params.getSign())) {
					LoggingEventTracker.getInstance().trackLoginSuccessfullyEvent();
				}

				// Any non-null user id finishes the floating window, even if the sign was empty.
				if (params.getUserId() != null) {
					FloatingWindowManager.getInstance().windowManagerFinish();
				}
			}
		});

		// 调用平台登录流程
		Intent ActivityIntent = new Intent(context, PageContainer.class);
		ActivityIntent.putExtra("isShowAnnouncement", isShowAnnouncement);
		context.startActivity(ActivityIntent);
	}

	// 按渠道选择 Google 网页支付或其他支付
	public void pritalioGooglePlay(final Context context, String UserId, String Amount, String ServerId, String ServerName, String RoleId, String CustomData, String AppsFlyerId) {
		// An empty channel string takes the Google web-payment branch just like Efun_Google; a
		// channel matching neither value starts nothing.
		String channel = EfunHelper.getChannel(context);
		if (channel.equals("") || channel.equals(ChannelType.Efun_Google.toString())) {
			Intent intent = new Intent(context, EfunWebGoogleActivity.class);
			Bundle bundle = new Bundle();
			// Keys match what EfunWebGoogleActivity reads: Amount is stored as creditId,
			// ServerName as efunRole, RoleId as efunLevel and AppsFlyerId as roleId.
			bundle.putString("userId", UserId);
			bundle.putString("creditId", Amount);
			bundle.putString("serverCode", ServerId);
			bundle.putString("efunRole", ServerName);
			bundle.putString("efunLevel", RoleId);
			bundle.putString("remark", CustomData);
			bundle.putString("roleId", AppsFlyerId);
			intent.putExtras(bundle);
			context.startActivity(intent);

		} else if (channel.equals(ChannelType.Efun_Efun.toString())) {
			pritalioMorePay(context, UserId, Amount, ServerId, ServerName, RoleId, CustomData);
		}
	}

	/**
	 * Behaves like the eight-argument version, then registers the pay-page close listener after
	 * the payment page has been requested.
	 */
	public void pritalioGooglePlay(Context context, String UserId, String Amount, String ServerId, String ServerName, String RoleId, String CustomData, String AppsFlyerId,
			PayPageCloseListener listener) {
		pritalioGooglePlay(context, UserId, Amount, ServerId, ServerName, RoleId, CustomData, AppsFlyerId);
		PayPageCloseReporter.getInstance().setListener(listener);
	}

	/**
	 * Native Google Play purchase with the purchase type fixed to inapp.
	 */
	public void pritalioGooglePlay(Context context, String UserName, String TrnCode, String ServerCode, String RoleName, String RoleLevel, String Remark, String RoleId, String productId) {
		InitGooglePayment.init(context);
		InitGooglePayment.getInstance().initPurchase(context, UserName, TrnCode, ServerCode, RoleName, RoleLevel, Remark, RoleId, productId, "inapp");
	}

	public void pritalioGooglePlay(Context context, String UserName, String TrnCode, String ServerCode, String RoleName, String RoleLevel, String Remark, String RoleId, String productId,
			PayPageCloseListener listener) {
		// The literal inapp makes this resolve to the ten-argument overload with an explicit
		// purchase type.
		pritalioGooglePlay(context, UserName, TrnCode, ServerCode, RoleName, RoleLevel, Remark, RoleId, productId, "inapp");
		PayPageCloseReporter.getInstance().setListener(listener);
	}

	/**
	 * General form: purchaseType goes to initPurchase unchanged, and the inapp overloads either
	 * delegate here or repeat the same two calls.
	 */
	public void pritalioGooglePlay(Context context, String userName, String trnCode, String serverCode, String roleName, String roleLevel, String remark, String roleId, String productId,
			String purchaseType) {
		InitGooglePayment.init(context);
		InitGooglePayment.getInstance().initPurchase(context, userName, trnCode, serverCode, roleName, roleLevel, remark, roleId, productId, purchaseType);
	}

	public void pritalioGooglePlay(Context context, String userName, String trnCode, String serverCode, String roleName, String roleLevel, String remark, String roleId, String productId,
			String purchaseType, PayPageCloseListener listener) {
		pritalioGooglePlay(context, userName, trnCode, serverCode, roleName, roleLevel, remark, roleId, productId, purchaseType);
		PayPageCloseReporter.getInstance().setListener(listener);
	}

	/**
	 * Arguments are matched by position, so the caller's Amount arrives as TrnCode and becomes the
	 * credit id. The platform field is set to a fixed constant. The wallet page is opened in
	 * EfunWebClient.
	 */
	private void pritalioMorePay(Context context, String UserName, String TrnCode, String ServerCode, String RoleName, String RoleLevel, String Remark) {
		WebOrderBean mWebOrderBean = new WebOrderBean();
		mWebOrderBean.setUserId(UserName);
		mWebOrderBean.setCreditId(TrnCode);
		mWebOrderBean.setServerCode(ServerCode);
		mWebOrderBean.setEfunLevel(RoleLevel);
		mWebOrderBean.setEfunRole(RoleName);
		mWebOrderBean.setRemark(Remark);
		mWebOrderBean.setAppPlatFrom("e00000");
		EfunPayUtil.startOtherWallet(context, mWebOrderBean, new Intent(context, EfunWebClient.class));
	}

	/*********** the set Identification *********/

	public void pritalioSetIdentification(Context context, ChannelType channel) {
		Log.i("pritalio", "type: " + channel.toString());
		// Saves the channel name that pritalioGooglePlay later reads back through
		// EfunHelper.getChannel to choose a payment route.
		EfunHelper.saveChannel(context, channel.toString());
	}

	/***************** FaceBook API *******************/

	private void pritalioAds(Activity baseActivity) {
		// FaceBook AD
		if (!hadReportedFBActive) {
			hadReportedFBActive = true;
			AppEventsLogger.activateApp(baseActivity.getApplication());
		}

		/* ----FireBase API---- */
		// Firebase初始化
		FirebaseApp.initializeApp(baseActivity);
		// 开启 FCM 自动初始化
		FirebaseMessaging.getInstance().setAutoInitEnabled(true);
	}

	// 逍遥浮窗需求，设置游戏上下文
	public void pritalioCreateFloatView(Activity activity, String appId, String accessToken, String serverId, String pritalioId, String deviceId, String lang) {

		// All three steps use the same activity: the platform float view is created, an
		// asynchronous login-response request is started and kept in loginRespond, then the
		// floating window is created.
		PritalioPlatformFloatViewManager.getInstance().pritalioCreateFloatView(activity, appId, accessToken, serverId, pritalioId, deviceId, lang);

		(loginRespond = new PritalioAPILoginRespond(activity, accessToken, appId, serverId, lang)).asyncExecute();

		PritalioFloatingWindowManager.getInstance().createFloatingWindow(activity);
	}

	public void fbShare(Activity activity, String name, String caption, String link, String picture, SocialNetworkUtil.Listener listener) {
		SocialNetworkUtil.getInstance().doShare(activity, name, caption, link, picture, listener);
	}

	/**
	 * Has no effect.
	 */
	public void pritalioOnStart(Context context) {
	}

	/**
	 * Pause both stops the float view and closes the floating window; onResume reverses both,
	 * reopening the window with open(false).
	 */
	public void pritalioOnPause(Context context) {
		PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
		PritalioFloatingWindowManager.getInstance().close();
	}

	/**
	 * Stop only stops the float view again; the floating window was already closed when onPause
	 * was forwarded.
	 */
	public void pritalioOnStop(Context context) {
		PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
	}

	public void pritalioOnResume(Context context) {
		PritalioPlatformFloatViewManager.getInstance().pritalioResumeFloatView(context);
		PritalioFloatingWindowManager.getInstance().open(false);
	}

	public void pritalioOnDestroy(Context context) {
		PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
		// Calls destroy instead of the close used in onPause, because the activity is ending.
		PritalioFloatingWindowManager.getInstance().destroy();
	}

	private void gotoWebPage(Context context, String url) {
		// Implicit VIEW intent; if no installed app can handle the URL, startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent("android.intent.action.VIEW");
		Uri contentUrl = Uri.parse(url);
		intent.setData(contentUrl);
		context.startActivity(intent);
	}

	/**
	 * 打开粉丝页面
	 */
	public void gotoFunsPage(Context context) {
		String url = OUOpenURL.getUrl(OUOpenURL.Type.funs);
		// An empty URL opens nothing.
		if (url.length() != 0)
			gotoWebPage(context, url);
	}

	/**
	 * 打开巴哈姆特页面
	 */
	public void gotoBahamutPage(Context context) {
		// Same empty-URL check as the other page openers.
		String url = OUOpenURL.getUrl(OUOpenURL.Type.bahamut);
		if (url.length() != 0)
			gotoWebPage(context, url);
	}

	/**
	 * 打开Baplay页面
	 */
	public void gotoPritalioPage(Context context) {
		String url = OUOpenURL.getUrl(OUOpenURL.Type.pritalio);
		if (url.length() != 0)
			gotoWebPage(context, url);
	}

	/**
	 * 打开客服页面
	 */
	public void gotoServicePage(Context context) {
		String url = OUOpenURL.getUrl(OUOpenURL.Type.service);
		if (url.length() != 0)
			gotoWebPage(context, url);
	}

	public void setPayPageCloseListener(PayPageCloseListener listener) {
		PayPageCloseReporter.getInstance().setListener(listener);
	}

	/**
	 * Stops only the platform float view; the floating window is left as it is.
	 */
	public void hideFloatView(Context context) {
		PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
	}

	public void showFloatView(Context context) {
		PritalioPlatformFloatViewManager.getInstance().pritalioResumeFloatView(context);
	}

	public void destroyFloatView() {
		// Same finish call that the login listener makes once a user id is present.
		FloatingWindowManager.getInstance().windowManagerFinish();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Must be forwarded from the host activity, otherwise Google purchase results never reach
		// the payment handler.
		InitGooglePayment.getInstance().handlerActivityResult(requestCode, resultCode, data);
	}
}
