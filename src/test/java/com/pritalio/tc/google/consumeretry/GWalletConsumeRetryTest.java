package com.pritalio.tc.google.consumeretry;

import static com.pritalio.CmdAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import com.pritalio.stub.PlayBilling;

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
	}

	private static String state(GWalletConsumeRetry retry) {
		try {
			Field f = GWalletConsumeRetry.class.getDeclaredField("taskState");
			f.setAccessible(true);
			return String.valueOf(f.get(retry));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// a retry reading the sku saved by an earlier one
	private GWalletConsumeRetry retryFor(String sku) {
		new GWalletConsumeRetry(app).set_skus(new ArrayList<>(List.of(sku)));
		GWalletConsumeRetry retry = new GWalletConsumeRetry(app);
		retry.retry();
		return retry;
	}

	@Test
	public void retryConsumesAnOwnedPurchaseOfASavedSku() throws Exception {
		// paid in Play's dialog, never consumed
		PlayBilling.setPaying(true);
		PendingIntent buy = play.getBuyIntent(3, app.getPackageName(), "pt_item_099", "inapp", "{}").getParcelable("BUY_INTENT");
		Robolectric.buildActivity(PlayBilling.PurchaseActivity.class, shadowOf(buy).getSavedIntent()).create();
		assertEquals(Set.of("pt_item_099"), PlayBilling.owned());

		GWalletConsumeRetry retry = retryFor("pt_item_099");
		await(() -> PlayBilling.owned().isEmpty());
		assertTrue(PlayBilling.owned().isEmpty());
		await(() -> "Sleep".equals(state(retry)));
		assertEquals("Sleep", state(retry)); // checks again later
		retry.stop(null);
	}

	@Test
	public void retryStopsWhenNoneIsOwned() throws Exception {
		GWalletConsumeRetry retry = retryFor("pt_item_499");
		assertEquals("Doing", state(retry));
		await(() -> "Stop".equals(state(retry)));
		assertEquals("Stop", state(retry));
	}
}
