/*
 * Drives the game's SDK end to end as a JUnit test under Robolectric, playing the Unity side. main
 * runs the test through JUnitCore, and start calls MainActivity's SDK methods in turn: init,
 * login, floating button, Google payment, event reporting and messages to Unity. Each step that
 * finishes in the background is followed by await, which idles the main looper until a condition
 * that step should bring about holds, or fails after 10 s. Pages the SDK starts are taken from the
 * application's started-activity queue by opened and then built by hand. The listener fills
 * callbacks and userId, and the await conditions read them.
 */
package com.pritalio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.st.MainActivity;
import com.pritalio.st.SDKCallbackListener;
import com.pritalio.stub.ApiServer;
import com.pritalio.stub.GameRoutes;
import com.pritalio.stub.PlayBilling;
import com.pritalio.tc.ui.PageContainer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The program started as on a device, Robolectric standing in for Android: the game's Unity activity is launched
 * and Unity's part is played (its scripts' calls); the player taps what a player would. Run (README "Start"):
 * mvn -B -ntp -q test-compile exec:exec@example
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	/**
	 * Lets the test run without a test command; the exit code is 0 only when every test passed, so
	 * a script can check it.
	 */
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(StartExample.class);
		for (Failure f : r.getFailures())
			System.out.println("FAILED: " + f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	private MainActivity game;
	private final List<String> callbacks = new ArrayList<>(); // Unity's callbacks so far
	private String userId;

	@Test
	public void start() throws Exception {
		// Started before anything else so requests made during the steps below have a server to
		// reach; stopped again at the end of start.
		ApiServer.start();
		System.out.println("API stand-in on " + ApiServer.BASE);
		Application app = RuntimeEnvironment.getApplication();
		FacebookSdk.sdkInitialize(app); // what Facebook's init provider does at the app's start
		// the device's Play Store answers the billing bind intent
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), new PlayBilling(app));

		// setup() takes the activity through create, start and resume as a launch would, so it is
		// ready for the calls below.
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("launched " + game.getClass().getName());

		// Unity's scripts
		game.initSDK(new SDKCallbackListener() {
			public void OnSDKInited(String result) { callback("OnSDKInited(" + result + ")"); }
			public void OnLoginSuccess(String result, String sign, String userId, String timestamp) {
				StartExample.this.userId = userId;
				callback("OnLoginSuccess(" + result + ", sign " + sign + ", userId " + userId + ", timestamp " + timestamp + ")");
			}
			public void OnpayResult(String orderNumber, String result) { callback("OnpayResult(" + orderNumber + ", " + result + ")"); }
			public void OnDeletedLive(String result) { callback("OnDeletedLive(" + result + ")"); }
		});

		game.login();
		// login only starts the login page; opened takes that intent so it can be built as
		// PageContainer, and the tap sends the guest login.
		Intent loginPage = opened();
		PageContainer page = Robolectric.buildActivity(PageContainer.class, loginPage).setup().get();
		System.out.println("player taps the guest login");
		page.findViewById(R.id.login_btn_mac).performClick();
		await(() -> userId != null);

		game.SuspensionCreate(userId, "s1", "r1", "12", "Pritalio", "Hero");
		// Both must hold: the floating button exists only once the status answer has come back,
		// and the role login is recorded separately, keyed userId plus ":s1".
		await(() -> FloatingWindowManager.getInstance().floatBtn != null && GameRoutes.roleLogins.containsKey(userId + ":s1"));
		System.out.println("opened: the floating button; role r1 reported logged in on s1");

		game.TOGooglePay(userId, "100", "s1", "Hero", "12", "gift", "r1", "pt_month_card");
		// The purchase ends in an IntentSender request for Play's dialog, so its appearance on the
		// shadow shows the flow got that far.
		await(() -> shadowOf(game).getLastIntentSenderRequest() != null);
		Intent playDialog = opened();
		// Only created; its result code is read right after, so it is already set during creation.
		Activity dialog = Robolectric.buildActivity(PlayBilling.PurchaseActivity.class, playDialog).create().get();
		System.out.println("Play's dialog answers " + (shadowOf(dialog).getResultCode() == Activity.RESULT_OK ? "paid" : "cancelled"));
		ShadowActivity.IntentSenderRequest req = shadowOf(game).getLastIntentSenderRequest();
		// Hands Play's answer back under the request code the game asked with, as Android does
		// when the dialog closes; the await then waits for OnpayResult as the latest callback.
		shadowOf(game).callOnActivityResult(req.requestCode, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		await(() -> callbacks.get(callbacks.size() - 1).startsWith("OnpayResult"));

		// Cleared so the logs read below hold only what the event call just wrote under the two
		// tags.
		ShadowLog.clear();
		game.AppsFlyerPanle("tutorial_done");
		for (String tag : new String[]{"AFEventReport", "FacebookEventReport"})
			for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag))
				System.out.println("recorded by " + tag + ": " + i.msg);

		game.JavaCallUnityFunc();
		for (String m : UnityPlayer.sentMessages())
			System.out.println("UnitySendMessage " + m);
		System.out.println("Add(2, 3) = " + game.Add(2, 3));

		ApiServer.stop();
		System.out.println("the end");
	}

	/**
	 * Called from the SDK listener; appends to callbacks, the list the payment await checks.
	 */
	private void callback(String what) {
		callbacks.add(what);
		System.out.println("Unity <- " + what);
	}

	/**
	 * Takes the next intent started by the application, in start order; when nothing was started
	 * this is null and getComponent throws.
	 */
	private Intent opened() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("opened: " + i.getComponent().getShortClassName());
		return i;
	}

	/**
	 * Checks done every 20 ms, idling the main looper between checks so posted work runs; the 10 s
	 * deadline is tested only while done is still false.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end)
				throw new IllegalStateException("nothing came in 10 s");
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
