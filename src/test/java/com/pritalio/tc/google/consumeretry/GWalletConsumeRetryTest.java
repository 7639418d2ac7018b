/*
 * Checks GWalletConsumeRetry, which reads the skus an earlier instance saved and, once retry() is
 * called, consumes owned purchases of them that the pay server has delivered. Its progress is read
 * from the private taskState field.
 */
package com.pritalio.tc.google.consumeretry;

import static com.pritalio.CmdAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.pritalio.core.AppCore;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.stub.ApiServer;
import com.pritalio.stub.PlayBilling;
import com.pritalio.util.IabHelper;
import com.pritalio.util.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GWalletConsumeRetryTest {

	private Application app;
	private PlayBilling play;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		play = new PlayBilling(app);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), play);
	}

	@After
	public void tearDown() {
		PlayBilling.reset();
		ApiServer.stop();
	}

	private static String state(GWalletConsumeRetry retry) {
		try {
			// taskState is private, so it is read by reflection; String.valueOf turns a null into
			// "null".
			Field f = GWalletConsumeRetry.class.getDeclaredField("taskState");
			f.setAccessible(true);
			return String.valueOf(f.get(retry));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// a retry reading the sku saved by an earlier one
	private GWalletConsumeRetry retryFor(String sku) {
		// One instance saves the sku list and a second, created after it, reads it back, as on a
		// later start of the game.
		new GWalletConsumeRetry(app).set_skus(new ArrayList<>(List.of(sku)));
		GWalletConsumeRetry retry = new GWalletConsumeRetry(app);
		retry.retry();
		return retry;
	}

	@Test
	public void retryConsumesAPurchaseThePayServerDeliveredBefore() throws Exception {
		// the game's purchase: paid, delivered by the pay server, then the game closed before consuming it
		ApiServer.start();
		AppCore.getInstance(app);
		PlayBilling.setPaying(true);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		InitGooglePayment.init(app);
		InitGooglePayment.getInstance().initPurchase(game, "10001", "100", "s1", "Hero", "12", "note", "r1", "pt_item_499", "inapp");
		await(() -> shadowOf(game).getLastIntentSenderRequest() != null);
		Intent paid = shadowOf(Robolectric.buildActivity(PlayBilling.PurchaseActivity.class, shadowOf(app).getNextStartedActivity())
				.create().get()).getResultIntent();
		Purchase p = new Purchase(paid.getStringExtra("INAPP_PURCHASE_DATA"), paid.getStringExtra("INAPP_DATA_SIGNATURE"));
		// The pay server answers 0000 for this purchase, the state the retry later finds.
		assertEquals("0000", new IabHelper(app).verifyOnPayServer(p).getString("result"));
		// Ends the payment without consuming, so the item stays owned.
		InitGooglePayment.getInstance().finish();
		assertEquals(Set.of("pt_item_499"), PlayBilling.owned());

		GWalletConsumeRetry retry = retryFor("pt_item_499");
		await(() -> PlayBilling.owned().isEmpty());
		assertTrue(PlayBilling.owned().isEmpty());
		// After consuming, the retry sleeps instead of stopping.
		await(() -> "Sleep".equals(state(retry)));
		assertEquals("Sleep", state(retry)); // checks again later
		retry.stop(null);
	}

	@Test
	public void retryStopsWhenNoneIsOwned() throws Exception {
		GWalletConsumeRetry retry = retryFor("pt_item_499");
		// retry() has set Doing before it returns.
		assertEquals("Doing", state(retry));
		// With nothing owned and no server started, the retry moves to Stop.
		await(() -> "Stop".equals(state(retry)));
		assertEquals("Stop", state(retry));
	}
}
