/*
 * Exercises the floating button and menu that the SDK adds to a game's window, against the
 * ApiServer stub. It covers whether the button appears, which menu items show, what each item
 * opens, and how hide, pause, resume and finish change the windows. Windows are read from the game
 * activity's shadow window manager. await runs the main looper while it polls, so server replies
 * get handled. The managers are singletons, so tearDown turns info logging off, removes every
 * floating window and stops the stub; otherwise state would leak into the next test.
 */
package com.pritalio.entrance;

import static com.pritalio.CmdAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.pritalio.account.MyAccountActivity;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.fw.view.PritalioFloatingBtn;
import com.pritalio.fw.view.PritalioFloatingMenu;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.fw.window.PritalioFloatingWindowManager;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.openurl.OUOpenURL;
import com.pritalio.stub.ApiServer;
import com.pritalio.tc.ui.view.AskQuestionView;
import com.pritalio.tc.ui.view.GameServerAnnounceView;
import com.pritalio.tc.ui.view.LiveActivity;
import com.pritalio.tc.ui.view.RecommCodeExchangeView;
import com.pritalio.tc.ui.view.ResetPasswordView;
import com.pritalio.tc.ui.view.base.V2_BaseInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

	private ApiServer api;
	private Activity game;

	@Before
	public void setUp() {
		api = ApiServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		PritalioLogUtil.enableInfo(false);
		FloatingWindowManager.getInstance().windowManagerFinish();
		PritalioFloatingWindowManager.getInstance().destroy();
		ApiServer.stop();
	}

	private List<View> windows() {
		// Robolectric's shadow window manager lists the views added to the game's window in the
		// order they were added, which the hide test relies on.
		return ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T window(Class<T> type) {
		// The first view of the type wins; null if none is attached.
		for (View v : windows())
			if (type.isInstance(v))
				return (T) v;
		return null;
	}

	// as PritalioPlatform.pritalioCreateFloatView: user id, server code, role id, level, app name, role name
	private PritalioFloatingBtn create() throws Exception {
		// The button appears only after the server's button settings come back, hence the await.
		PritalioPlatformFloatViewManager.getInstance().pritalioCreateFloatView(game, "10001", "s7", "role9", "12", "app", "Hero");
		await(() -> window(PritalioFloatingBtn.class) != null);
		return window(PritalioFloatingBtn.class);
	}

	private PritalioFloatingMenu menu() {
		// Opens the menu through the manager directly, without clicking the button.
		FloatingWindowManager.getInstance().openFloatMenu();
		return window(PritalioFloatingMenu.class);
	}

	// the dialog a menu item shows, and its content view
	@SuppressWarnings("unchecked")
	private <T extends View> T dialogView(Class<T> type) throws Exception {
		// The dialog may be shown after an asynchronous step, so this waits until it exists and is
		// showing.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The dialog's content frame holds the menu item's view as its first child.
		View v = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(type.isInstance(v));
		return (T) v;
	}

	private void awaitToast(String text) throws Exception {
		// Waits for this exact text, so an earlier toast with other text is not taken for it.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statusOffAddsNoButton() throws Exception {
		api.setBtn("status", false);
		// Info logging is on only so the log line can be observed; tearDown turns it off again.
		PritalioLogUtil.enableInfo(true);
		PritalioPlatformFloatViewManager.getInstance().pritalioCreateFloatView(game, "10001", "s7", "role9", "12", "app", "Hero");
		// With status off nothing is added, so the log line is the only sign that the reply was
		// handled.
		await(() -> ShadowLog.getLogs().stream().anyMatch(l -> "float button is off".equals(l.msg)));
		assertNull(window(PritalioFloatingBtn.class));
	}

	@Test
	public void buttonOpensTheMenuWithTheEnabledItemsAndTheUnreadMark() throws Exception {
		api.setBtn("announce", false);
		api.setBtn("social", false);
		api.setUnreadReply("10001", true);
		// The Efun.db login flag is set as in the change-password test, and menu_change_pwd is
		// among the items expected.
		EfunDatabase.saveSimpleInfo(game, "Efun.db", "IS_LOGIN_FROM_8888PLAY", true);
		PritalioFloatingBtn btn = create();
		assertEquals(View.VISIBLE, btn.getVisibility());

		btn.performClick();
		PritalioFloatingMenu menu = window(PritalioFloatingMenu.class);
		assertNotNull(menu);
		for (int id : new int[]{R.id.menu_account, R.id.menu_change_pwd, R.id.menu_exchange, R.id.menu_service, R.id.menu_hide})
			assertNotNull(menu.findViewById(id));
		// announce off removes menu_announce, and social off removes btn_live.
		assertNull(menu.findViewById(R.id.menu_announce));
		assertNull(menu.findViewById(R.id.btn_live));
		// The unread mark depends on its own server reply, so it is awaited separately.
		await(() -> menu.findViewById(R.id.imageNew).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.imageNew).getVisibility());
	}

	@Test
	public void accountAndLiveOpenTheirActivities() throws Exception {
		OUOpenURL.init(game);
		// OUOpenURL fetches its links from the stub; the live link must be present before the menu
		// is used.
		await(() -> !OUOpenURL.getUrl(OUOpenURL.Type.live).isEmpty());
		create();
		menu().findViewById(R.id.menu_account).performClick();
		assertEquals(MyAccountActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		menu().findViewById(R.id.btn_live).performClick();
		// Live closes the menu before it starts LiveActivity.
		assertNull(window(PritalioFloatingMenu.class));
		Intent live = shadowOf(game).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
		WebView web = Robolectric.buildActivity(LiveActivity.class, live).setup().get().findViewById(R.id.webView);
		// LiveActivity's web view must load the stub's link at index 5 unchanged.
		assertEquals(api.openUrls[5], shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void announceShowsTheServersPage() throws Exception {
		create();
		menu().findViewById(R.id.menu_announce).performClick();
		GameServerAnnounceView view = dialogView(GameServerAnnounceView.class);
		// The announce page gets the role's server code as its query: s7 from create(), giving
		// ?serverCode=s7.
		assertEquals(api.gsAnnounceUrl + "?serverCode=s7", shadowOf(view.getWebView()).getLastLoadedUrl());
		view.getCloseIV().performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void serviceShowsTheCustomerServicePage() throws Exception {
		OUOpenURL.init(game);
		await(() -> !OUOpenURL.getUrl(OUOpenURL.Type.service).isEmpty());
		create();
		menu().findViewById(R.id.menu_service).performClick();
		AskQuestionView view = dialogView(AskQuestionView.class);
		// The service dialog loads the stub's link at index 4 unchanged.
		assertEquals(api.openUrls[4], shadowOf(view.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void exchangeAcceptsACodeOnceAndWarnsOnAnEmptyOne() throws Exception {
		create();
		menu().findViewById(R.id.menu_exchange).performClick();
		RecommCodeExchangeView view = dialogView(RecommCodeExchangeView.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		view.getExchangeBtn().performClick();
		// An empty code gets a toast from the app's own strings.
		awaitToast(game.getString(R.string.input_recommend_code_plz));

		view.getRecommCodeInput().setText("WELCOME2026");
		view.getExchangeBtn().performClick();
		awaitToast("exchanged");
		// A successful exchange closes the dialog.
		assertFalse(dialog.isShowing());

		menu().findViewById(R.id.menu_exchange).performClick();
		view = dialogView(RecommCodeExchangeView.class);
		view.getRecommCodeInput().setText("WELCOME2026");
		view.getExchangeBtn().performClick();
		// The stub remembers used codes, so a second use is refused with its message and the
		// dialog stays open.
		awaitToast("code already used");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void changePasswordRefusesAWrongOldPasswordAndSavesTheNewOne() throws Exception {
		ApiServer.Account a = api.newAccount("player1", ApiServer.md5("oldpass"));
		EfunDatabase.saveSimpleInfo(game, "Efun.db", "IS_LOGIN_FROM_8888PLAY", true);
		create();
		menu().findViewById(R.id.menu_change_pwd).performClick();
		ResetPasswordView view = dialogView(ResetPasswordView.class);
		Dialog dialog = ShadowDialog.getLatestDialog();

		// Values in field order are account, old password, new password and confirmation; a
		// mismatched confirmation gets a toast from the app's strings.
		view.getInputLayoutView().setContentValues(new String[]{"player1", "oldpass", "newpass", "other"});
		view.getResetPasswordBtn().performClick();
		awaitToast(game.getString(R.string.toast_frond_behind_password_different));

		view.getInputLayoutView().setContentValues(new String[]{"player1", "wrong", "newpass", "newpass"});
		view.getResetPasswordBtn().performClick();
		// A wrong old password shows the stub's message, and the dialog stays open for another
		// try.
		awaitToast("wrong password");
		assertTrue(dialog.isShowing());

		view.getInputLayoutView().setContentValues(new String[]{"player1", "oldpass", "newpass", "newpass"});
		view.getResetPasswordBtn().performClick();
		awaitToast("Password changed");
		assertFalse(dialog.isShowing());
		// The stub now holds the MD5 digest of the new password.
		assertEquals(ApiServer.md5("newpass"), a.password.toLowerCase());
		// The locally saved password is cleared to an empty string after the change.
		assertEquals("", EfunDatabase.getSimpleString(game, "PritaLio.db", "LOGIN_PASSWORD"));
	}

	@Test
	public void finishWithTheMenuOpenRemovesTheMenuToo() throws Exception {
		create();
		assertNotNull(menu());
		// Finishing removes the open menu as well as the button.
		FloatingWindowManager.getInstance().windowManagerFinish();
		assertNull(window(PritalioFloatingMenu.class));
		assertNull(window(PritalioFloatingBtn.class));
	}

	@Test
	public void inputViewFromALayoutIsSizedForTheScreen() {
		// Built from an attribute set, as layout inflation would build it, with a single password
		// input.
		V2_BaseInputView fromLayout = new V2_BaseInputView(game, Robolectric.buildAttributeSet().build()) {
			public int inputNums() { return 1; }
			public boolean[] passwordTypes() { return new boolean[]{true}; }
			public String[] setInputHints() { return new String[]{"progress_msg"}; }
			public int[] setInputImeOptions() { return new int[]{0}; }
		};
		// A positive width means the child was sized from the screen, not given MATCH_PARENT or
		// WRAP_CONTENT, which are both negative.
		assertTrue(fromLayout.getChildAt(0).getLayoutParams().width > 0);
	}

	@Test
	public void hideShowsTheHintAndEnableBringsTheButtonBack() throws Exception {
		PritalioFloatingBtn btn = create();
		// Hide closes the menu and makes the button GONE.
		menu().findViewById(R.id.menu_hide).performClick();
		assertNull(window(PritalioFloatingMenu.class));
		assertEquals(View.GONE, btn.getVisibility());
		// The hint is the view added last.
		View hint = windows().get(windows().size() - 1);
		assertNotNull(hint.findViewById(R.id.hint_anim));

		// Resume shows the button again and removes the hint window.
		PritalioPlatformFloatViewManager.getInstance().pritalioResumeFloatView(game);
		assertEquals(View.VISIBLE, btn.getVisibility());
		assertFalse(windows().contains(hint));
	}

	@Test
	public void pauseHidesAndResumeShowsTheButton() throws Exception {
		PritalioFloatingBtn btn = create();
		menu();
		// Pause hides the button and closes the open menu; resume brings back only the button.
		PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(game);
		assertEquals(View.GONE, btn.getVisibility());
		assertNull(window(PritalioFloatingMenu.class));
		PritalioPlatformFloatViewManager.getInstance().pritalioResumeFloatView(game);
		assertEquals(View.VISIBLE, btn.getVisibility());
	}

	@Test
	public void floatingWindowOpensGoesFullScreenAndCloses() {
		PritalioFloatingWindowManager m = PritalioFloatingWindowManager.getInstance();
		m.createFloatingWindow(game);
		int before = windows().size();
		// open(true) adds exactly one view, which is found at index before.
		m.open(true);
		assertEquals(before + 1, windows().size());
		View w = windows().get(before);
		WindowManager.LayoutParams small = (WindowManager.LayoutParams) w.getLayoutParams();
		w.findViewById(R.id.btnFullScreen).performClick();
		WindowManager.LayoutParams full = (WindowManager.LayoutParams) w.getLayoutParams();
		// Full screen must grow both dimensions and mark its button as selected.
		assertTrue(full.width > small.width && full.height > small.height);
		assertTrue(w.findViewById(R.id.btnFullScreen).isSelected());

		m.close(); // the game pauses, then resumes
		assertFalse(windows().contains(w));
		// After close, open(false) adds the same window back.
		m.open(false);
		assertTrue(windows().contains(w));
		w.findViewById(R.id.btnClose).performClick();
		// Closing with the close button removes the window.
		assertFalse(windows().contains(w));
		m.open(false); // closed by the user: a resume leaves it closed
		assertFalse(windows().contains(w));
	}
}
