/*
 * Opens web pay pages the way a game does, through PritalioPlatform.pritalioGooglePlay, whose
 * channel chooses between the EfunWebGoogleActivity store and the EfunWebClient bill. The close
 * listener records "code result" in closed, and a recorder installed on the shared
 * LoggingEventTracker records each reported payment as amount plus currency in paid. The pages'
 * JavaScript interfaces are taken from the WebView shadows and called from Java as page scripts
 * would call them. Pages are driven to destroy by hand, and that is when the close listener fires.
 */
package com.pritalio.tc.google;

import static com.pritalio.CmdAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pritalio.core.AppCore;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.googlepay.bean.GoogleOrderBean;
import com.pritalio.http.HttpUtilNew;
import com.pritalio.payfinish.LoggingEventTracker;
import com.pritalio.payfinish.PayFinishFTAndroidJS;
import com.pritalio.payfinish.PayFinishReporter;
import com.pritalio.payfinish.PayReportAndroidJS;
import com.pritalio.payfinish.PayResult;
import com.pritalio.stub.ApiServer;
import com.pritalio.stub.PlayBilling;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.identification.ChannelType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleWebPayTest {

	private ApiServer server;
	private Application app;
	private Activity game;
	private LoggingEventTracker tracker;
	/**
	 * Amount and currency concatenated, so payFinish("1000", 1.5f, "USD") records "1.5USD" once
	 * the float widens to double.
	 */
	private final List<String> paid = new ArrayList<>();
	private final List<String> closed = new ArrayList<>(); // "order code", as the game's listener hears them

	@Before
	public void setUp() {
		server = ApiServer.start();
		app = RuntimeEnvironment.getApplication();
		// Initializes the AppCore singleton before any page is opened.
		AppCore.getInstance(app);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// the device's Play Store answers the billing bind intent
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), new PlayBilling(app));
		tracker = LoggingEventTracker.getInstance(app);
		// The tracker is a singleton, so pay success and fail flags left by an earlier test are
		// cleared first.
		tracker.resetFlag();
		// Removes other recorders so paid holds only what this test's pages report.
		tracker.clearAllRecorder().addRecorder(new LoggingEventTracker.Recorder() {
			public void pay(double money, String currency) { paid.add(money + currency); }
			public void loginBegin() {}
			public void loginSuccessfully() {}
			public void register(long userId, String channel) {}
			public void customEvent(String event) {}
		});
	}

	@After
	public void tearDown() {
		PlayBilling.reset();
		ApiServer.stop();
	}

	// the game opens a pay page through PritalioPlatform, listening for its close
	private <T extends Activity> ActivityController<T> open(Class<T> page, ChannelType channel) {
		// Efun_Google opens the store and Efun_Efun the bill; the caller must pass the page class
		// matching the channel.
		PritalioPlatform.getInstance().pritalioSetIdentification(game, channel);
		// For the bill the first code is the creditId, 100; for the store it is the order id, as
		// the assertions below show.
		PritalioPlatform.getInstance().pritalioGooglePlay(game, "10001", "100", "s1", "Hero", "12", "note", "af1",
				(code, result) -> closed.add(code + " " + result.getCode()));
		// Robolectric only records the started intent, so the page is built from it here.
		return Robolectric.buildActivity(page, shadowOf(game).getNextStartedActivity()).setup();
	}

	// the web bill PritalioPlatform opens for the Efun channel
	private ActivityController<EfunWebClient> openBill() {
		return open(EfunWebClient.class, ChannelType.Efun_Efun);
	}

	// the player presses the bill's close button; Android ends the page
	private static void close(ActivityController<EfunWebClient> bill) {
		bill.get().findViewById(R.id.gw_pay_close).performClick();
		assertTrue(bill.get().isFinishing());
		// The page stays alive after finishing until its lifecycle is driven to destroy, and the
		// close listener is heard only then.
		bill.pause().stop().destroy();
	}

	private static PayReportAndroidJS billScript(ActivityController<EfunWebClient> bill) {
		// Returns the object registered on the bill's WebView under the name PayReportAndroidJS.
		return (PayReportAndroidJS) shadowOf((WebView) bill.get().findViewById(R.id.web_pay)).getJavascriptInterface("PayReportAndroidJS");
	}

	@Test
	public void webGoogleActivityBuildsOrdersAndOpensTheWebStore() {
		Bundle b = new Bundle(); // as PritalioPlatform.pritalioGooglePlay puts them
		b.putString("userId", "10001");
		b.putString("creditId", "100");
		b.putString("serverCode", "s1");
		b.putString("efunRole", "Hero");
		b.putString("efunLevel", "12");
		b.putString("remark", "note");
		b.putString("roleId", "af1");
		EfunWebGoogleActivity a = Robolectric.buildActivity(EfunWebGoogleActivity.class, new Intent().putExtras(b)).setup().get();
		GoogleOrderBean order = a.get_orderBean();
		assertEquals("10001", order.getUserId());
		assertEquals("s1", order.getServerCode());
		assertEquals("Hero", order.getEfunRole());
		assertEquals("note", order.getRemark());

		// The WebView is the content view's first child.
		WebView web = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("/googlePlay_webStore.shtml", url.getPath());
		assertEquals("af1", url.getQueryParameter("roleId"));
		assertEquals("12", url.getQueryParameter("efunLevel"));
		assertNotNull(shadowOf(web).getJavascriptInterface("EfunGooglePay"));
		// The store page served at that URL lists pt_item_099.
		assertTrue(HttpUtilNew.executeGetRequest(url.toString(), null).contains("pt_item_099"));
	}

	@Test
	public void webStoreTellsTheGameItsGooglePurchaseWhenItCloses() throws Exception {
		PlayBilling.setPaying(true);
		ActivityController<EfunWebGoogleActivity> store = open(EfunWebGoogleActivity.class, ChannelType.Efun_Google);
		// the player picks an item in the store page, which calls its script interface
		Object js = shadowOf((WebView) ((ViewGroup) store.get().findViewById(android.R.id.content)).getChildAt(0))
				.getJavascriptInterface("EfunGooglePay");
		// The interface is held only as Object here, so googlePay is found by name and its two
		// String parameters and invoked by reflection.
		Method googlePay = js.getClass().getMethod("googlePay", String.class, String.class);
		googlePay.setAccessible(true);
		googlePay.invoke(js, "pt_item_099", "inapp");
		await(() -> shadowOf(store.get()).getLastIntentSenderRequest() != null);
		ShadowActivity.IntentSenderRequest req = shadowOf(store.get()).getLastIntentSenderRequest();
		Activity dialog = Robolectric.buildActivity(PlayBilling.PurchaseActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
		shadowOf(store.get()).callOnActivityResult(req.requestCode, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		// The store finishes by itself once the purchase result arrives.
		await(store.get()::isFinishing);
		// Finishing alone tells the game nothing; the listener fires during destroy on the next
		// line.
		assertTrue(closed.isEmpty());
		store.pause().stop().destroy();
		// For the store the code is the order id, followed by 1000.
		assertEquals(List.of(store.get().get_orderBean().getOrderId() + " 1000"), closed);
		assertTrue(closed.get(0).startsWith("PT"));
		// The purchase was consumed, so PlayBilling owns nothing.
		assertTrue(PlayBilling.owned().isEmpty());
	}

	@Test
	public void webClientShowsTheBillAndClosesOnClose() {
		ActivityController<EfunWebClient> c = openBill();
		Uri url = Uri.parse(shadowOf((WebView) c.get().findViewById(R.id.web_pay)).getLastLoadedUrl());
		assertEquals("/web_payBill.shtml", url.getPath());
		assertEquals("e00000", url.getQueryParameter("appPlatFrom"));
		assertTrue(HttpUtilNew.executeGetRequest(url.toString(), null).contains("Bill of 10001 on s1"));
		close(c);
		assertEquals(List.of("100 1001"), closed); // nothing paid: cancelled
	}

	@Test
	public void billPaidOrFailedTellsTheGameOnceWhenItCloses() {
		// Each case pairs the code the bill's script reports with what closed should hold: the
		// creditId 100, then that code.
		String[][] cases = {{"1000", "100 1000"}, {"9999", "100 9999"}};
		for (String[] c : cases) {
			closed.clear();
			ActivityController<EfunWebClient> bill = openBill();
			billScript(bill).payFinish(c[0], 100f, "USD"); // the bill's Pay button
			close(bill);
			assertEquals(List.of(c[1]), closed);
			// Closing clears the tracker's flags, so the next case starts with neither set.
			assertFalse(tracker.isPaySuccess() || tracker.isPayFail()); // the next page starts unpaid
		}
	}

	@Test
	public void molOrderPaidOnTheBillIsConfirmedWhenItCloses() throws Exception {
		// The pay server knows MOL1001 as 30.0 MYR; molpay passes only the order id, so the
		// recorded amount comes from the server.
		server.addOrder("MOL1001", 30.0, "MYR");
		ActivityController<EfunWebClient> bill = openBill();
		billScript(bill).molpay("MOL1001");
		close(bill);
		await(() -> !paid.isEmpty());
		assertEquals(List.of("30.0MYR"), paid);
		// The pending MOL order is cleared once confirmed.
		assertFalse(tracker.hasMolPay());
	}

	@Test
	public void jsInterfacesReportPayResults() {
		WebView web = openBill().get().findViewById(R.id.web_pay);
		PayReportAndroidJS report = (PayReportAndroidJS) shadowOf(web).getJavascriptInterface("PayReportAndroidJS");
		PayFinishFTAndroidJS ft = (PayFinishFTAndroidJS) shadowOf(web).getJavascriptInterface("PayFinishFTAndroidJS");
		List<PayResult> finished = new ArrayList<>();
		// Collects every PayResult the reporter hands on.
		PayFinishReporter.getInstance().setListener(finished::add);

		report.payFinish("1001", 1f, "USD");
		ft.payFinish("1001", 1f, "USD");
		// Code 1001 reports no payment to the recorder.
		assertTrue(paid.isEmpty());
		report.payFinish("1000", 1.5f, "USD");
		ft.payFinish("1000", 2.5f, "TWD");
		// Each success reaches the recorder with its own amount and currency.
		assertEquals(List.of("1.5USD", "2.5TWD"), paid);
		assertTrue(tracker.isPaySuccess());
		ft.payFinish("9999", 0f, "USD");
		assertTrue(tracker.isPayFail());
		// Five payFinish calls yield three reported results, in this order.
		assertEquals(List.of(PayResult.CANCEL, PayResult.SUCCESS, PayResult.FAIL), finished);
	}
}
