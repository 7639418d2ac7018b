/*
 * Drives the account page's binding flows against the ApiServer stub. A device guest, a Facebook
 * user and a Google user are each bound to a chosen name and password. A taken name shows the
 * server's message and keeps the page open. setUp starts the stub and builds the activity;
 * tearDown destroys the activity, removes the floating windows and stops the stub, so no state
 * carries over between tests. For Facebook and Google, the test builds the sign-in activity from
 * the recorded intent. It then passes its result back to the account page by hand, because
 * Robolectric only records started activities and does not launch them.
 */
package com.pritalio.account;

import static com.pritalio.CmdAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.entrance.PritalioPlatformFloatViewManager;
import com.pritalio.fw.view.PritalioFloatingBtn;
import com.pritalio.fw.view.PritalioFloatingMenu;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.googleSignIn.GooglePlusActivity;
import com.pritalio.stub.ApiServer;
import com.pritalio.stub.SignInResults;
import com.pritalio.tc.ui.FacebookActivity;
import com.pritalio.tc.util.FreeAccountHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

	private ApiServer api;
	private ActivityController<MyAccountActivity> controller;
	private MyAccountActivity activity;

	@Before
	public void setUp() {
		api = ApiServer.start();
		// setup() takes the activity through create, start and resume, so its views exist for
		// findViewById.
		controller = Robolectric.buildActivity(MyAccountActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy(); // the page has finished: Android ends it
		// The floating windows belong to a singleton manager and would otherwise survive into the
		// next test.
		FloatingWindowManager.getInstance().windowManagerFinish();
		ApiServer.stop();
	}

	// opens a bind page from the account page, fills it and presses bind
	private void bind(int button, String name) {
		activity.findViewById(button).performClick();
		// Runs whatever the click posted so that the bind page's fields exist before they are
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) activity.findViewById(R.id.login_acc)).setText(name);
		((EditText) activity.findViewById(R.id.login_pwd)).setText("secret1");
		((EditText) activity.findViewById(R.id.login_pwd_2)).setText("secret1");
		((EditText) activity.findViewById(R.id.login_email)).setText(name + "@mail.test");
		// The click sends the bind request; callers wait on its outcome.
		activity.findViewById(R.id.btn_account).performClick();
	}

	// the third-party user the device/Facebook/Google id logged in as before
	private ApiServer.Account thirdUser(String plate, String id) {
		// Registers a stub account with no password under plate:id, so the server maps that
		// third-party id to it; for example, thirdUser("fb", "fb42") keys it as fb:fb42.
		ApiServer.Account a = api.newAccount(plate + ":" + id, null);
		api.thirdIds.put(plate + ":" + id, a);
		return a;
	}

	private void assertBound(ApiServer.Account a, String name) throws Exception {
		// await does not fail on timeout, so the next assert checks again.
		await(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals(name, a.name);
		// The stub keeps an MD5 hex digest of the password, and its case may differ, hence the
		// lowercase before comparing.
		assertEquals(ApiServer.md5("secret1"), a.password.toLowerCase());
		// The bound name must also be saved locally under LOGIN_USERNAME in PritaLio.db.
		assertEquals(name, EfunDatabase.getSimpleString(activity, "PritaLio.db", "LOGIN_USERNAME"));
		assertEquals("Bound", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindsTheDeviceAccountOrShowsTheServersMessage() throws Exception {
		// The guest is keyed by the device's free-account id, the one the page binds for a device
		// account.
		ApiServer.Account guest = thirdUser("mac", FreeAccountHandler.getFreeAccount(activity));
		api.newAccount("taken01", "x");
		bind(R.id.btnAccountBinding, "taken01");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// The stub refuses the name already registered; the page shows that text and does not
		// finish.
		assertEquals("This account name is already taken", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.login_acc)).setText("player01");
		activity.findViewById(R.id.btn_account).performClick();
		assertBound(guest, "player01");
	}

	@Test
	public void bindsAFacebookAccount() throws Exception {
		ApiServer.Account fb = thirdUser("fb", "fb42");
		bind(R.id.btnFBBinding, "player02");
		// Binding through Facebook starts FacebookActivity for a result; the recorded intent is
		// checked and then reused to build it.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

		FacebookActivity fbActivity = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
		Intent login = shadowOf(fbActivity).getNextStartedActivityForResult().intent;
		// SignInResults.facebook supplies the data a Facebook login for id fb42 would return.
		shadowOf(fbActivity).receiveResult(login, Activity.RESULT_OK, SignInResults.facebook(login, "fb42"));
		assertTrue(fbActivity.isFinishing());
		// Delivers the finished FacebookActivity's result code and data to the account page, as
		// Android would.
		shadowOf(activity).receiveResult(started.intent, shadowOf(fbActivity).getResultCode(), shadowOf(fbActivity).getResultIntent());
		assertBound(fb, "player02");
	}

	@Test
	public void bindsAGoogleAccount() throws Exception {
		ApiServer.Account google = thirdUser("google", "g42");
		bind(R.id.btnGoogleBinding, "player03");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GooglePlusActivity.class.getName(), started.intent.getComponent().getClassName());

		GooglePlusActivity gActivity = Robolectric.buildActivity(GooglePlusActivity.class, started.intent).setup().get();
		Intent signIn = shadowOf(gActivity).getNextStartedActivityForResult().intent;
		// The Google flow is the same as the Facebook one, with SignInResults.google for id g42.
		shadowOf(gActivity).receiveResult(signIn, Activity.RESULT_OK, SignInResults.google("g42"));
		assertTrue(gActivity.isFinishing());
		shadowOf(activity).receiveResult(started.intent, shadowOf(gActivity).getResultCode(), shadowOf(gActivity).getResultIntent());
		assertBound(google, "player03");
	}

	@Test
	public void backLeavesTheBindPageThenClosesAndReopensTheFloatingMenu() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// The floating button attaches to this activity's window manager, whose views the test
		// inspects.
		ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Activity.WINDOW_SERVICE));
		PritalioPlatformFloatViewManager.getInstance().pritalioCreateFloatView(game, "10001", "s7", "role9", "12", "app", "Hero");
		await(() -> windows.getViews().stream().anyMatch(v -> v instanceof PritalioFloatingBtn));

		activity.findViewById(R.id.btnFBBinding).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Back on the bind page returns to the account page's button list instead of closing the
		// activity.
		activity.findViewById(R.id.btn_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.findViewById(R.id.btnBack));
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.btnBack).performClick();
		assertTrue(activity.isFinishing());
		// Closing the account page puts the floating menu back in the game's window.
		assertTrue(windows.getViews().stream().anyMatch(v -> v instanceof PritalioFloatingMenu));
	}
}
