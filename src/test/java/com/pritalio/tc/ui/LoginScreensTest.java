/*
 * Drives PageContainer's login screens under Robolectric against ApiServer, opening them as
 * PritalioPlatform.pritalioLogin does. Screens are fragments inside R.id.page_content; type and
 * click act on whichever fragment is current, and click idles the main looper afterwards. Logins
 * reach the listener set on SdkManager and are collected in logins. Each time a login fragment's
 * view is made it asks the server for login ways, and ThirdPlatformControl's mac button
 * visibility, set to -1 beforehand, shows when that answer has come, so expectWays must precede
 * the step that brings the login page and awaitWays follow it.
 */
package com.pritalio.tc.ui;

import static com.pritalio.CmdAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pritalio.core.AppCore;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.googleSignIn.GooglePlusActivity;
import com.pritalio.payfinish.LoggingEventTracker;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.stub.ApiServer;
import com.pritalio.stub.LoginRoutes;
import com.pritalio.stub.SignInResults;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.control.ThirdPlatformControl;
import com.pritalio.tc.ui.fragment.FreeAccountForceBindFragment;
import com.pritalio.tc.ui.fragment.LoginFragment;
import com.pritalio.tc.ui.fragment.RetrievePasswordFragment;
import com.pritalio.tc.ui.view.AnnouncementView;
import com.pritalio.tc.util.FreeAccountHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

	private ApiServer server;
	private Application app;
	private ActivityController<PageContainer> page;
	/**
	 * The page's activity, kept so tearDown can check whether it finished.
	 */
	private PageContainer pc;
	private final List<LoginParameters> logins = new ArrayList<>();

	@Before
	public void setUp() {
		server = ApiServer.start();
		app = RuntimeEnvironment.getApplication();
		AppCore.getInstance(app); // as PritalioPlatform.init
		LoggingEventTracker.getInstance(app);
		SdkManager.setPritalioLoginListener(logins::add); // as PritalioPlatform.pritalioLogin
	}

	@After
	public void tearDown() {
		// Only a finished page is destroyed; a page still open is left as it is.
		if (pc != null && pc.isFinishing())
			page.pause().stop().destroy(); // as Android ends a finished page
		ApiServer.stop();
	}

	// opens the login screen as PritalioPlatform.pritalioLogin does; waits for its login-ways answer
	private void open(boolean showAnnouncement) throws Exception {
		// The marker is set before the page is built, since building it starts the login-ways
		// request.
		expectWays();
		page = Robolectric.buildActivity(PageContainer.class,
				new Intent(app, PageContainer.class).putExtra("isShowAnnouncement", showAnnouncement)).setup();
		pc = page.get();
		awaitWays();
	}

	// the login page asks the server for the login ways each time its view is made
	private void awaitWays() throws Exception {
		// Idles first so posted work runs, then waits until the -1 has been replaced.
		idle();
		await(() -> ThirdPlatformControl.instance().getIsMacBtnVisible() != -1);
	}

	private void expectWays() {
		ThirdPlatformControl.instance().setIsMacBtnVisible(-1);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment current() {
		return pc.getSupportFragmentManager().findFragmentById(R.id.page_content);
	}

	// view id, text, view id, text, …
	private void type(Object... idText) {
		// Steps by two through id and text pairs, so type(R.id.login_acc, "a", R.id.login_pwd,
		// "b") sets two fields; an odd count runs past the end of the array.
		for (int i = 0; i < idText.length; i += 2)
			((EditText) current().getView().findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
	}

	private void click(int id) {
		// Looks the view up in the current fragment, so after a page change the new fragment's
		// buttons are used.
		current().getView().findViewById(id).performClick();
		idle();
	}

	private void awaitToast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private LoginParameters awaitLogin() throws Exception {
		await(() -> !logins.isEmpty());
		// Exactly one login must have been heard.
		assertEquals(1, logins.size());
		return logins.get(0);
	}

	private static <T extends View> T find(View v, Class<T> type) {
		// Depth-first, checking the view itself before its children, and returns the first match
		// or null.
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void accountLoginReachesTheListenerAndCloses() throws Exception {
		ApiServer.Account a = server.newAccount("player01", ApiServer.md5("secret1"));
		open(false);
		type(R.id.login_acc, "player01", R.id.login_pwd, "secret1");
		click(R.id.login_btn);
		LoginParameters lp = awaitLogin();
		assertEquals("1000", lp.getCode());
		assertEquals(Long.valueOf(a.userId), lp.getUserId());
		assertNotNull(lp.getTimestamp());
		// The sign is the MD5 of app key, user id and timestamp as text, e.g. md5(APP_KEY + "7" +
		// "123") for user 7 at timestamp 123.
		assertEquals(ApiServer.md5(ApiServer.APP_KEY + a.userId + lp.getTimestamp()), lp.getSign());
		assertTrue(pc.isFinishing());
		// the account is kept for the next login, the password is not
		assertEquals("player01", EfunDatabase.getSimpleString(app, "PritaLio.db", "LOGIN_USERNAME"));
		assertEquals("", EfunDatabase.getSimpleString(app, "PritaLio.db", "LOGIN_PASSWORD"));
	}

	@Test
	public void emptyAccountOrPasswordToasts() throws Exception {
		open(false);
		type(R.id.login_acc, "", R.id.login_pwd, "secret1");
		click(R.id.login_btn);
		// Checked right after the click with no wait, so these checks happen on the page itself.
		assertEquals(app.getString(R.string.toast_empty_account), ShadowToast.getTextOfLatestToast());
		type(R.id.login_acc, "player01", R.id.login_pwd, "");
		click(R.id.login_btn);
		assertEquals(app.getString(R.string.toast_empty_password), ShadowToast.getTextOfLatestToast());
		assertTrue(logins.isEmpty());
	}

	@Test
	public void wrongPasswordToastsAndStays() throws Exception {
		server.newAccount("player01", ApiServer.md5("secret1"));
		open(false);
		type(R.id.login_acc, "player01", R.id.login_pwd, "secret2");
		click(R.id.login_btn);
		// Awaited, since this check needs the server's answer.
		awaitToast(app.getString(R.string.account_or_passed_error));
		assertTrue(logins.isEmpty());
		assertFalse(pc.isFinishing());
	}

	// on the register page
	private void register(String name, String confirmation, boolean acceptTerms) {
		// The e-mail is built from the name, and the first password in this helper is always
		// secret1.
		type(R.id.login_acc, name, R.id.login_pwd, "secret1", R.id.login_pwd_2, confirmation,
				R.id.login_email, name + "@example.com");
		((CheckBox) current().getView().findViewById(R.id.login_accept_term)).setChecked(acceptTerms);
		click(R.id.btn_account);
	}

	@Test
	public void registerChecksFormatConfirmationAndTerms() throws Exception {
		open(false);
		click(R.id.login_create_acc);
		// Three tries in turn: a name the format check rejects, a mismatched confirmation, then
		// unchecked terms.
		register("1player", "secret1", true);
		assertEquals(app.getString(R.string.toast_login_format_error), ShadowToast.getTextOfLatestToast());
		register("player02", "secret2", true);
		assertEquals(app.getString(R.string.toast_frond_behind_password_different), ShadowToast.getTextOfLatestToast());
		register("player02", "secret1", false);
		assertEquals(app.getString(R.string.toast_empty_clause), ShadowToast.getTextOfLatestToast());
		// None of the three got far enough to create an account on the server.
		assertTrue(server.accounts.isEmpty());
	}

	@Test
	public void registerLogsInThenTheNameIsTaken() throws Exception {
		open(false);
		click(R.id.login_create_acc);
		register("player02", "secret1", true);
		LoginParameters lp = awaitLogin();
		assertEquals("1000", lp.getCode());
		// isNew is 1 for an account just created.
		assertEquals(Long.valueOf(1), lp.getIsNew());
		assertEquals(Long.valueOf(server.accounts.get("player02").userId), lp.getUserId());
		assertTrue(pc.isFinishing());

		// A second page, built after the first finished, registers the same name.
		open(false);
		click(R.id.login_create_acc);
		register("player02", "secret1", true);
		awaitToast("This account name is already taken");
		// The refused registration adds no login.
		assertEquals(1, logins.size());
		assertFalse(pc.isFinishing());
	}

	@Test
	public void retrievePasswordNeedsTheAccountsEmailThenGoesBack() throws Exception {
		server.newAccount("player03", ApiServer.md5("secret1")).email = "p3@example.com";
		open(false);
		click(R.id.login_forgot_pass);
		type(R.id.login_acc, "player03", R.id.login_email, "other@example.com");
		click(R.id.forgot_btn);
		// The wrong e-mail keeps the retrieve-password screen.
		awaitToast("The e-mail is not the account's");
		assertTrue(current() instanceof RetrievePasswordFragment);

		type(R.id.login_email, "p3@example.com");
		// A successful request returns to the login page, which asks for login ways again.
		expectWays();
		click(R.id.forgot_btn);
		awaitToast("The password was sent to p3@example.com");
		awaitWays();
		assertTrue(current() instanceof LoginFragment);
		// The account name comes back filled into the login page.
		assertEquals("player03", ((EditText) current().getView().findViewById(R.id.login_acc)).getText().toString());
		assertTrue(logins.isEmpty());
	}

	@Test
	public void deviceLoginMakesAGuestAccount() throws Exception {
		open(false);
		click(R.id.login_btn_mac);
		LoginParameters lp = awaitLogin();
		assertEquals("1000", lp.getCode());
		assertEquals(Long.valueOf(1), lp.getIsNew());
		// The server keys device accounts as "mac:" plus the free account id.
		assertEquals(Long.valueOf(server.thirdIds.get("mac:" + FreeAccountHandler.getFreeAccount(app)).userId),
				lp.getUserId());
		assertTrue(pc.isFinishing());
	}

	@Test
	public void afterThreeDeviceLoginsTheBindPageIsForced() throws Exception {
		// A stored device-login count of 4 makes the next device login go to the bind page instead
		// of logging in.
		EfunDatabase.saveSimpleInteger(app, "Efun.db", "MAC_LOGIN_COUNT", 4);
		open(false);
		click(R.id.login_btn_mac);
		awaitToast(app.getString(R.string.over_mac_count_and_goto_bind_page));
		idle();
		assertTrue(current() instanceof FreeAccountForceBindFragment);
		assertTrue(logins.isEmpty());

		// The bind page takes no e-mail, unlike the register page.
		type(R.id.login_acc, "player04", R.id.login_pwd, "secret1", R.id.login_pwd_2, "secret1");
		expectWays();
		click(R.id.btn_account);
		awaitToast("Bound");
		awaitWays();
		assertTrue(current() instanceof LoginFragment);
		// The guest's user id now belongs to player04, so binding names the device account rather
		// than creating another.
		assertEquals(server.thirdIds.get("mac:" + FreeAccountHandler.getFreeAccount(app)).userId,
				server.accounts.get("player04").userId);
		// Binding returns to the login page without logging in.
		assertFalse(pc.isFinishing());
	}

	// the button starts the SDK's sign-in activity, which starts the service's; their results go back the same way
	private LoginParameters signIn(int button, Class<? extends Activity> type, ThirdResult result) throws Exception {
		open(false);
		click(button);
		// The sign-in button starts the SDK's activity for a result.
		IntentForResult toSdk = shadowOf(pc).getNextStartedActivityForResult();
		assertEquals(type.getName(), toSdk.intent.getComponent().getClassName());
		// Set up from the started intent, the SDK activity in turn starts the service's activity
		// for a result.
		Activity sdk = Robolectric.buildActivity(type, toSdk.intent).setup().get();
		IntentForResult toService = shadowOf(sdk).getNextStartedActivityForResult();
		// The service's answer is built from its request intent and delivered as RESULT_OK.
		shadowOf(sdk).receiveResult(toService.intent, Activity.RESULT_OK, result.of(toService.intent));
		// The SDK activity finishes once it has that answer, and its own result is then passed
		// back to the page.
		assertTrue(sdk.isFinishing());
		shadowOf(pc).receiveResult(toSdk.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		LoginParameters lp = awaitLogin();
		assertEquals("1000", lp.getCode());
		assertTrue(pc.isFinishing());
		return lp;
	}

	private interface ThirdResult {
		/**
		 * Builds the service's result intent from the request that started it.
		 */
		Intent of(Intent request) throws Exception;
	}

	@Test
	public void facebookLoginThroughItsActivity() throws Exception {
		LoginParameters lp = signIn(R.id.login_btn_facebook, FacebookActivity.class, r -> SignInResults.facebook(r, "fb777"));
		assertEquals(Long.valueOf(server.thirdIds.get("fb:fb777").userId), lp.getUserId());
	}

	@Test
	public void googleLoginThroughItsActivity() throws Exception {
		LoginParameters lp = signIn(R.id.login_btn_google, GooglePlusActivity.class, r -> SignInResults.google("g888"));
		assertEquals(Long.valueOf(server.thirdIds.get("google:g888").userId), lp.getUserId());
	}

	@Test
	public void loginWaysHideTheOtherButtons() throws Exception {
		// A static route setting; with "fb" only the Facebook button stays visible.
		LoginRoutes.loginWays = "fb";
		open(false);
		ThirdPlatformControl tpc = ThirdPlatformControl.instance();
		// 0 and 4 are View.VISIBLE and View.INVISIBLE.
		assertEquals(List.of(0, 4, 4), List.of(tpc.getIsFacebookBtnVisible(), tpc.getIsGoogleBtnVisible(),
				tpc.getIsMacBtnVisible()));
		View page = current().getView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.login_btn_facebook).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.login_btn_google).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.login_btn_mac).getVisibility());
	}

	@Test
	public void announcementPopsUpWhenAsked() throws Exception {
		open(true);
		// The popup shows only after the page is set up, so it is awaited.
		await(() -> shadowOf(app).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		AnnouncementView view = (AnnouncementView) popup.getContentView();
		// The popup's WebView, found anywhere under the view, loads the announce page.
		assertEquals(ApiServer.BASE + "page/announce", shadowOf(find(view, WebView.class)).getLastLoadedUrl());
		view.getSureBtn().performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void backGoesToThePreviousPageThenGives1101() throws Exception {
		open(false);
		click(R.id.login_create_acc);
		expectWays();
		// Back on the register page returns to the login page, which asks for login ways again.
		pc.onBackPressed();
		awaitWays();
		assertTrue(current() instanceof LoginFragment);
		assertTrue(logins.isEmpty());

		pc.onBackPressed();
		// Back on the login page itself closes the screen and hands code 1101 to the listener.
		assertEquals("1101", awaitLogin().getCode());
		assertTrue(pc.isFinishing());
	}

	@Test
	public void termsLinksOpenTermWebView() throws Exception {
		open(false);
		click(R.id.login_create_acc);
		TextView terms = current().getView().findViewById(R.id.btn_term_and_privacy);
		// The terms text carries its links as ClickableSpans, expected in the order terms, then
		// privacy.
		ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
		String[][] expected = {{"page/terms", "title_service_contract"}, {"page/privacy", "title_privacy_contract"}};
		assertEquals(expected.length, links.length);
		for (int i = 0; i < links.length; i++) {
			links[i].onClick(terms);
			Intent started = shadowOf(pc).getNextStartedActivity();
			assertEquals(TermWebView.class.getName(), started.getComponent().getClassName());
			TermWebView page = Robolectric.buildActivity(TermWebView.class, started).setup().get();
			View root = page.findViewById(android.R.id.content);
			// The page's first TextView holds the title, matched against the string resource
			// looked up by name.
			assertEquals(EfunResourceUtil.findStringByName(app, expected[i][1]), find(root, TextView.class).getText().toString());
			assertEquals(ApiServer.BASE + expected[i][0], shadowOf(find(root, WebView.class)).getLastLoadedUrl());
		}
	}
}
