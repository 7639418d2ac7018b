/*
 * Runs MainActivity under Robolectric the way Unity's scripts call it, against the ApiServer that
 * setUp starts, with PlayBilling registered as the service behind Play's billing bind intent. Each
 * test goes through launch, which builds the activity, calls initSDK with a listener that turns
 * every callback into one string in callbacks, and waits for the open URLs to arrive. Tests then
 * check that list, the intents the activity starts, and the singletons the SDK shares. setUp and
 * tearDown clear those singletons and PlayBilling's static purchases so no test sees another's
 * state.
 */
package com.pritalio.st;

import static com.pritalio.CmdAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.pritalio.core.AppCore;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.googlepay.bean.WebOrderBean;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.gwallet.googlepay.efuntask.EfunPayUtil;
import com.pritalio.openurl.OUOpenURL;
import com.pritalio.stub.ApiServer;
import com.pritalio.stub.GameRoutes;
import com.pritalio.stub.PlayBilling;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.google.consumeretry.GWalletConsumeRetry;
import com.pritalio.tc.google.EfunWebClient;
import com.pritalio.tc.google.EfunWebGoogleActivity;
import com.pritalio.tc.identification.ChannelType;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.util.EfunHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

// the game's Unity activity as Unity's scripts drive it
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Returned by ApiServer.start; tests use it to add accounts or change open URLs before launch,
	 * while tearDown stops the server through the static ApiServer.stop.
	 */
	private ApiServer server;
	private Application app;
	/**
	 * One string per SDK callback, its name followed by its arguments joined by spaces; index 0
	 * holds the init callback and later entries come from login or pay.
	 */
	private final List<String> callbacks = new ArrayList<>();

	// the singletons the app's start makes, made anew for each test and not left to the next
	private static void forget(Class<?>... singletons) throws Exception {
		for (Class<?> single : singletons) {
			// Looked up as a declared field named instance, so a class without one fails setUp
			// with NoSuchFieldException; setting it with a null target is how reflection writes a
			// static field.
			Field instance = single.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		app = RuntimeEnvironment.getApplication();
		// what the app's start-up brings before the activity: Facebook's init provider, this process's FirebaseApp, AppCore
		FacebookSdk.sdkInitialize(app);
		// Clears this process's FirebaseApp instances so launch initializes Firebase again; the
		// start-up test checks that at least one app exists afterwards.
		FirebaseApp.clearInstancesForTest();
		forget(AppCore.class, GWalletConsumeRetry.class);
		// A static flag, so it is set back to false before each test rather than keeping an
		// earlier test's value.
		PageContainer.isIntoLoginPage = false;
		// the device's Play Store answers the billing bind intent
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), new PlayBilling(app));
	}

	@After
	public void tearDown() throws Exception {
		// Cleared after each test as well as before; the consume-retry test starts one through
		// login.
		forget(GWalletConsumeRetry.class);
		// Detaches whatever floating window a test left behind.
		FloatingWindowManager.getInstance().windowManagerFinish();
		// owned() is static, so purchases made in one test stay in PlayBilling until it is reset.
		PlayBilling.reset();
		ApiServer.stop();
	}

	// Unity starts the activity, then its scripts call initSDK with their callbacks
	private MainActivity launch() throws InterruptedException {
		// setup() runs create, start, postCreate, resume and visible before initSDK is called,
		// matching Unity starting the activity first.
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		game.initSDK(new SDKCallbackListener() {
			public void OnSDKInited(String result) { callbacks.add("OnSDKInited " + result); }
			public void OnLoginSuccess(String result, String sign, String userId, String timestamp) {
				callbacks.add("OnLoginSuccess " + sign + " " + userId + " " + timestamp);
			}
			public void OnpayResult(String orderNumber, String result) { callbacks.add("OnpayResult " + result); }
			public void OnDeletedLive(String result) { callbacks.add("OnDeletedLive " + result); }
		});
		// Returns once the funs URL is non-empty, that is once init has fetched the open URLs;
		// tests that open pages or check URLs rely on this.
		await(() -> !OUOpenURL.getUrl(OUOpenURL.Type.funs).isEmpty());
		return game;
	}

	@Test
	public void startUpLoadsSettingsFetchesOpenUrlsAndSavesTheChannel() throws Exception {
		MainActivity game = launch();
		// The app key comes from the server's settings, loaded during init.
		assertEquals(ApiServer.APP_KEY, AppCore.getInstance().getAppKey());
		assertEquals(ApiServer.BASE + "page/live", OUOpenURL.getUrl(OUOpenURL.Type.live));
		// The channel saved during init; the web-view test shows that changing it switches which
		// page opens.
		assertEquals("Efun_Google", EfunHelper.getChannel(game));
		assertEquals(game, UnityPlayer.currentActivity);
		assertFalse(FirebaseApp.getApps(game).isEmpty());
		// The listener adds one space after the name, so the two spaces show the result string
		// itself begins with a space.
		assertEquals("OnSDKInited  initSDK ok", callbacks.get(0));
	}

	@Test
	public void loginEndsWithTheServersSignAndBackAsksToQuit() throws Exception {
		ApiServer.Account a = server.newAccount("gamer01", ApiServer.md5("pass1234"));
		MainActivity game = launch();
		game.login();
		// login only starts PageContainer; the page is built here from the intent it started.
		PageContainer page = Robolectric.buildActivity(PageContainer.class, shadowOf(game).getNextStartedActivity()).setup().get();
		((EditText) page.findViewById(R.id.login_acc)).setText("gamer01");
		((EditText) page.findViewById(R.id.login_pwd)).setText("pass1234");
		page.findViewById(R.id.login_btn).performClick();
		// Two entries: the init callback from launch and the login callback.
		await(() -> callbacks.size() == 2);
		// Splitting "OnLoginSuccess sign userId timestamp" on spaces gives the sign at 1, the user
		// id at 2 and the timestamp at 3.
		String[] r = callbacks.get(1).split(" ");
		assertEquals("OnLoginSuccess", r[0]);
		assertEquals(String.valueOf(a.userId), r[2]);
		// The sign is the MD5 of app key, user id and timestamp concatenated as text; for user 7
		// at timestamp 123 it is md5(APP_KEY + "7123").
		assertEquals(ApiServer.md5(ApiServer.APP_KEY + a.userId + r[3]), r[1]);
		assertFalse(game.verify(r[1], String.valueOf(a.userId + 1), r[3])); // a sign for another user is refused
		assertTrue(page.isFinishing());

		// back on the login page: the game asks whether to quit; "cancel" opens the login page again, "confirm" quits
		for (int button : new int[]{DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE}) {
			// Each pass opens a fresh login page; the first press takes the neutral button, the
			// second the positive one, after which the game itself finishes.
			game.login();
			page = Robolectric.buildActivity(PageContainer.class, shadowOf(game).getNextStartedActivity()).setup().get();
			page.onBackPressed();
			AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("你確定要退出發現者嗎?", shadowOf(quit).getMessage().toString());
			quit.getButton(button).performClick();
			// Runs the work the click posted to the main looper before the next pass or the final
			// checks.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(game.isFinishing());
		// Backing out and quitting add no callback, so only the two from init and login remain.
		assertEquals(2, callbacks.size());
	}

	@Test
	public void googlePayUnpaidReportsTheCancelCode() throws Exception {
		MainActivity game = launch();
		// pay (user), APK (trade code), goodsName (server), price (role), goodsId (level), gift name (remark), gift id (role id), loginName (product)
		game.TOGooglePay("10001", "100", "s1", "Hero", "12", "note", "r1", "pt_month_card");
		// Waits until the game has started Play's buy intent for a result.
		await(() -> shadowOf(game).getLastIntentSenderRequest() != null);
		ShadowActivity.IntentSenderRequest req = shadowOf(game).getLastIntentSenderRequest();
		// The purchase activity is only created, which is enough for it to set its result; that
		// result is then handed to the game under the request code the game used.
		PlayBilling.PurchaseActivity dialog = Robolectric.buildActivity(PlayBilling.PurchaseActivity.class,
				shadowOf(app).getNextStartedActivity()).create().get();
		shadowOf(game).callOnActivityResult(req.requestCode, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		await(() -> callbacks.size() == 2);
		// Without setPaying(true) the purchase activity returns unpaid, and the game reports 1001,
		// the cancel code the test name speaks of.
		assertEquals("OnpayResult 1001", callbacks.get(1));
		// Nothing was bought, so PlayBilling holds no purchase.
		assertTrue(PlayBilling.owned().isEmpty());
	}

	@Test
	public void consumeRetryAfterLoginConsumesWhatThePayServerDeliversAndKeepsTheRest() throws Exception {
		// Makes PlayBilling's purchase activity complete the purchase, so both items below end up
		// owned.
		PlayBilling.setPaying(true);
		MainActivity game = launch(); // init fetches the game's products for the retry
		// paid in Play's dialog, but the game was closed before the result reached it
		game.TOGooglePay("10001", "100", "s1", "Hero", "12", "note", "r1", "pt_month_card");
		await(() -> shadowOf(game).getLastIntentSenderRequest() != null);
		// The purchase completes but its result never reaches the game, leaving pt_month_card
		// owned and unconsumed.
		Robolectric.buildActivity(PlayBilling.PurchaseActivity.class, shadowOf(app).getNextStartedActivity()).create();
		// and one the pay server has no order for
		PendingIntent buy = new PlayBilling(app).getBuyIntent(3, app.getPackageName(), "pt_item_099", "inapp", "{}").getParcelable("BUY_INTENT");
		Robolectric.buildActivity(PlayBilling.PurchaseActivity.class, shadowOf(buy).getSavedIntent()).create();
		assertEquals(Set.of("pt_month_card", "pt_item_099"), PlayBilling.owned());
		// Waits until the retry has saved its sku list under GWalletConsumeRetry_SKUS.
		await(() -> app.getSharedPreferences("GWalletConsumeRetry.db", 0).contains("GWalletConsumeRetry_SKUS"));

		// The device login button is used so the login needs no account.
		game.login();
		Robolectric.buildActivity(PageContainer.class, shadowOf(game).getNextStartedActivity()).setup().get()
				.findViewById(R.id.login_btn_mac).performClick();
		// The month card, which the pay server delivered, is consumed; pt_item_099 has no order
		// there and stays owned.
		await(() -> PlayBilling.owned().size() == 1);
		assertEquals(Set.of("pt_item_099"), PlayBilling.owned());
		// Stops the retry the login started; tearDown clears the singleton afterwards.
		GWalletConsumeRetry.getInstance().stop(null);
	}

	@Test
	public void toWebViewOpensTheWebStoreOrTheWebBillByChannel() throws Exception {
		MainActivity game = launch();
		// The call passes level 12 before role Hero, while the arrays below pair efunRole with
		// Hero and efunLevel with 12, so extras are matched by key, not by argument position.
		game.ToWebView("10001", "100", "s1", "12", "Hero", "note", "af1");
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(EfunWebGoogleActivity.class.getName(), store.getComponent().getClassName());
		String[] keys = {"userId", "creditId", "serverCode", "efunRole", "efunLevel", "remark", "roleId"};
		String[] values = {"10001", "100", "s1", "Hero", "12", "note", "af1"};
		for (int i = 0; i < keys.length; i++)
			assertEquals(values[i], store.getStringExtra(keys[i]));

		// With the Efun_Efun channel the same call opens EfunWebClient, with the order packed into
		// one serializable WebOrderBean instead of separate extras.
		PritalioPlatform.getInstance().pritalioSetIdentification(game, ChannelType.Efun_Efun);
		game.ToWebView("10001", "100", "s1", "12", "Hero", "note", "af1");
		Intent bill = shadowOf(game).getNextStartedActivity();
		assertEquals(EfunWebClient.class.getName(), bill.getComponent().getClassName());
		WebOrderBean order = (WebOrderBean) bill.getSerializableExtra(EfunPayUtil.WEB_ORDER);
		assertEquals("10001", order.getUserId());
		assertEquals("100", order.getCreditId());
		assertEquals("s1", order.getServerCode());
		assertEquals("e00000", order.getAppPlatFrom());
	}

	@Test
	public void floatingButtonIsCreatedHiddenShownAndDestroyed() throws Exception {
		MainActivity game = launch();
		game.SuspensionCreate("10001", "s1", "r1", "12", "Pritalio", "Hero");
		// The button and the server's record of the role login, keyed userId:serverCode, here
		// 10001:s1, arrive separately, so both are awaited.
		await(() -> FloatingWindowManager.getInstance().floatBtn != null && GameRoutes.roleLogins.containsKey("10001:s1"));
		View btn = FloatingWindowManager.getInstance().floatBtn;
		assertEquals("r1", GameRoutes.roleLogins.get("10001:s1"));
		game.SuspensionHide();
		// Hiding sets GONE but keeps the view attached, as the later isAttachedToWindow check
		// shows.
		assertEquals(View.GONE, btn.getVisibility());
		game.SuspensionShow();
		assertEquals(View.VISIBLE, btn.getVisibility());
		assertTrue(btn.isAttachedToWindow());
		game.SuspensionDestroy();
		// The view's removal runs through the main looper, so it is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(btn.isAttachedToWindow());
		assertNull(FloatingWindowManager.getInstance().floatBtn);
	}

	@Test
	public void appsFlyerPanleReachesBothRecorders() throws Exception {
		MainActivity game = launch();
		// Cleared so index 0 of each tag's logs is the event this call reports.
		ShadowLog.clear();
		game.AppsFlyerPanle("tutorial_done");
		// The same event name reaches both recorders, prefixed af_ for one and fb_ for the other.
		assertTrue(ShadowLog.getLogsForTag("AFEventReport").get(0).msg.contains("af_tutorial_done"));
		assertTrue(ShadowLog.getLogsForTag("FacebookEventReport").get(0).msg.contains("fb_tutorial_done"));
	}

	@Test
	public void installApkUnityHandsTheApkThroughTheFileProvider() throws Exception {
		MainActivity game = launch();
		File apk = new File(game.getFilesDir(), "update/game.apk");
		apk.getParentFile().mkdirs();
		// The file holds the nine bytes of "apk bytes", the size the provider must report below.
		Files.write(apk.toPath(), "apk bytes".getBytes(StandardCharsets.UTF_8));
		game.InstallApkUnity(apk.getPath());
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The read grant lets the receiving app open the content URI.
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = install.getData();
		assertEquals("content", uri.getScheme());
		// A content URI under the authority package name plus ".fileprovider", not a file path.
		assertEquals("com.pritalio.gp_test.sdk.fileprovider", uri.getAuthority());
		// the installer finds the file through the provider
		Robolectric.buildContentProvider(FileProvider.class)
				.create(game.getPackageManager().resolveContentProvider(uri.getAuthority(), PackageManager.GET_META_DATA));
		// FileProvider was built from the provider info resolved for the URI's authority, with
		// GET_META_DATA so its path settings come along; the query then returns one row with the
		// file's name and its size, 9.
		try (Cursor c = game.getContentResolver().query(uri, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("game.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(apk.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
		}
	}

	@Test
	public void javaCallUnityFuncSendsToTheGameObject() throws Exception {
		launch().JavaCallUnityFunc();
		List<String> sent = UnityPlayer.sentMessages();
		// Only the newest entry is checked, so messages sent earlier do not matter.
		assertEquals("Test.ForJvaCallFunc(Android Call Unity)", sent.get(sent.size() - 1));
	}

	@Test
	public void pagesOpenTheFetchedUrlsAndNothingWithoutOne() throws Exception {
		// With an empty URL, gotoBahamutPage starts no activity, so three pages are expected
		// below.
		server.setOpenUrl(2, ""); // no bahamut page
		MainActivity game = launch();
		PritalioPlatform p = PritalioPlatform.getInstance();
		p.gotoFunsPage(game);
		p.gotoBahamutPage(game);
		p.gotoPritalioPage(game);
		p.gotoServicePage(game);
		List<String> opened = new ArrayList<>();
		// Drains every started intent, checking each is ACTION_VIEW and collecting its URL;
		// getNextStartedActivity returns null once none remain.
		for (Intent view; (view = shadowOf(game).getNextStartedActivity()) != null; opened.add(view.getDataString()))
			assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Sorted so the comparison holds whatever order the pages start in.
		Collections.sort(opened);
		assertEquals(List.of(ApiServer.BASE + "page/funs", ApiServer.BASE + "page/pritalio", ApiServer.BASE + "page/service"), opened);
	}

	@Test
	public void logFirebaseTokenLogsTheInstallsToken() throws Exception {
		launch();
		ShadowLog.clear();
		PritalioPlatform.getInstance().logFirebaseToken();
		PritalioPlatform.getInstance().logFirebaseToken();
		// Each call logs once; waiting for two entries allows for a token that arrives
		// asynchronously.
		await(() -> logged("Firebase InstanceId = ").size() == 2);
		List<String> tokens = logged("Firebase InstanceId = ");
		assertTrue(tokens.get(0).length() > "Firebase InstanceId = ".length());
		// Both calls yield the same token, longer than the prefix, so a real token is logged and
		// stays the same between calls.
		assertEquals(tokens.get(0), tokens.get(1));
	}

	/**
	 * Collects every logged message, of any tag, that starts with the prefix.
	 */
	private static List<String> logged(String prefix) {
		List<String> l = new ArrayList<>();
		for (ShadowLog.LogItem i : ShadowLog.getLogs())
			if (i.msg.startsWith(prefix))
				l.add(i.msg);
		return l;
	}
}
