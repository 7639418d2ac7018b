/*
 * Drives InitGooglePayment's Google Play purchase flow from the order to the close result. setUp
 * points the Play billing bind intent at PlayBilling and initializes InitGooglePayment. It also
 * leaves a single LoggingEventTracker recorder that collects paid amounts, and gathers every
 * PayPageCloseReporter result into closed. buy starts a purchase from a fresh activity, waits for
 * Play's purchase request and builds PlayBilling.PurchaseActivity from the started intent.
 * tearDown resets PlayBilling and stops ApiServer.
 */
package com.pritalio.gwallet.googleWalletPayment;

import static com.pritalio.CmdAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;

import com.pritalio.core.AppCore;
import com.pritalio.payPageClose.PayPageCloseReporter;
import com.pritalio.payfinish.LoggingEventTracker;
import com.pritalio.payfinish.PayResult;
import com.pritalio.stub.ApiServer;
import com.pritalio.stub.PlayBilling;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitGooglePaymentTest {

	private Application app;
	/**
	 * Holds close results in the order they are reported; buy clears it first, so index 0 is the
	 * result of the purchase it just made.
	 */
	private final List<PayResult> closed = new ArrayList<>();
	private final List<Double> paid = new ArrayList<>();

	@Before
	public void setUp() {
		ApiServer.start();
		app = Robolectric.buildActivity(Activity.class).setup().get().getApplication();
		AppCore.getInstance(app);
		// the device's Play Store answers the billing bind intent
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), new PlayBilling(app));
		InitGooglePayment.init(app);
		// Clearing before adding leaves this as the tracker's only recorder, so paid holds only
		// the pay calls these tests cause.
		LoggingEventTracker.getInstance().clearAllRecorder().addRecorder(new LoggingEventTracker.Recorder() {
			public void pay(double money, String currency) { paid.add(money); }
			public void loginBegin() {}
			public void loginSuccessfully() {}
			public void register(long userId, String channel) {}
			public void customEvent(String event) {}
		});
		PayPageCloseReporter.getInstance().setListener((code, result) -> closed.add(result));
	}

	@After
	public void tearDown() {
		PlayBilling.reset();
		ApiServer.stop();
	}

	/**
	 * Order fields other than sku and type are fixed; the activity is returned so a test can check
	 * whether Play was ever asked for a purchase from it.
	 */
	private Activity start(String sku, String type) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		InitGooglePayment.getInstance().initPurchase(game, "10001", "100", "s1", "Hero", "12", "note", "r1", sku, type);
		return game;
	}

	// the game buys; Play's dialog answers and the game hands the result on as PritalioPlatform.onActivityResult does
	private PayResult buy(String sku, String type) throws Exception {
		return buy(sku, type, () -> {});
	}

	/**
	 * beforeDialog runs after Play's purchase request exists but before its dialog answers, so a
	 * test can change server state mid-purchase.
	 */
	private PayResult buy(String sku, String type, Runnable beforeDialog) throws Exception {
		closed.clear();
		Activity game = start(sku, type);
		await(() -> shadowOf(game).getLastIntentSenderRequest() != null);
		beforeDialog.run();
		ShadowActivity.IntentSenderRequest req = shadowOf(game).getLastIntentSenderRequest();
		// The dialog activity is only created; the result code and intent it set, read from its
		// shadow, are what handlerActivityResult receives together with the request's code.
		Intent dialogIntent = shadowOf(app).getNextStartedActivity();
		Activity dialog = Robolectric.buildActivity(PlayBilling.PurchaseActivity.class, dialogIntent).create().get();
		InitGooglePayment.getInstance().handlerActivityResult(req.requestCode, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		await(() -> !closed.isEmpty());
		return closed.get(0);
	}

	@Test
	public void unpaidPurchaseAndSubscriptionEndCancelled() throws Exception {
		// PlayBilling is not set paying here, so both an in-app item and a subscription end CANCEL
		// and nothing is recorded as paid.
		assertEquals(PayResult.CANCEL, buy("pt_item_099", "inapp"));
		assertEquals(PayResult.CANCEL, buy("pt_month_card", "subs"));
		assertTrue(paid.isEmpty());
	}

	@Test
	public void paidPurchaseAndSubscriptionAreConsumedAndReported() throws Exception {
		PlayBilling.setPaying(true);
		assertEquals(PayResult.SUCCESS, buy("pt_item_499", "inapp"));
		await(() -> paid.size() == 1);
		assertEquals(PayResult.SUCCESS, buy("pt_month_card", "subs"));
		await(() -> paid.size() == 2);
		// Amounts follow purchase order, the item's 4.99 and then the subscription's 9.99, and
		// PlayBilling owns nothing afterwards.
		assertEquals(4.99, paid.get(0), 0.001);
		assertEquals(9.99, paid.get(1), 0.001);
		assertTrue(PlayBilling.owned().isEmpty());
	}

	@Test
	public void purchaseOfAnOrderTheServerLostIsRefusedWithItsMessage() throws Exception {
		PlayBilling.setPaying(true);
		// The product is priced on the server before buying; restarting the server inside
		// beforeDialog loses the order, so even a paid purchase ends FAIL with the server's
		// message.
		ApiServer.start().setProduct("pt_gem_199", 1.99, "USD");
		assertEquals(PayResult.FAIL, buy("pt_gem_199", "inapp", () -> {
			ApiServer.stop(); // its orders are gone
			ApiServer.start();
		}));
		assertEquals("no such order for this purchase", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(paid.isEmpty());
	}

	private AlertDialog awaitMessage() throws Exception {
		// ProgressDialog extends AlertDialog, so the latest dialog may be a progress dialog; this
		// waits until a message dialog is the latest.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void refusedOrderShowsTheServersMessage() throws Exception {
		Activity game = start("pt_unknown", "inapp");
		assertEquals("product pt_unknown is not on sale", shadowOf(awaitMessage()).getMessage().toString());
		// No intent sender request means the order was refused before Play was asked, and exactly
		// one FAIL was reported.
		assertNull(shadowOf(game).getLastIntentSenderRequest());
		assertEquals(List.of(PayResult.FAIL), closed);
	}

	@Test
	public void unreachablePayServerEndsFailed() throws Exception {
		ApiServer.stop();
		Activity game = start("pt_item_099", "inapp");
		// With the pay server stopped, the message is the SDK's own string resource rather than a
		// server message.
		assertEquals(app.getString(com.pritalio.gp_test.sdk.R.string.efun_pay_google_service_error),
				shadowOf(awaitMessage()).getMessage().toString());
		assertNull(shadowOf(game).getLastIntentSenderRequest());
		assertEquals(List.of(PayResult.FAIL), closed);
	}
}
