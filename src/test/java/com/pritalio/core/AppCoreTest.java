/*
 * Tests AppCore's app key recovery, the server URL it configures, and the screen ratios it
 * computes for a portrait screen and a landscape screen. setUp clears the private static instance
 * by reflection. Without that, a test with its own @Config screen would reuse an AppCore sized for
 * an earlier test.
 */
package com.pritalio.core;

import static org.junit.Assert.*;

import android.app.Application;

import com.pritalio.stub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppCoreTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// a fresh AppCore for this test's screen
		Field f = AppCore.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void appKeyRecovery() {
		assertEquals(ApiServer.APP_KEY, AppCore.getInstance(app).getAppKey());
		// Input that is too short, is not Base64, or is null yields null rather than throwing.
		assertNull(AppCore.recoverAppKey("YWJj")); // too short
		assertNull(AppCore.recoverAppKey("@@not base64@@"));
		assertNull(AppCore.recoverAppKey(null));
	}

	@Test
	public void sdkConfigReadsTheAppAccountServer() {
		AppCore.getInstance(app);
		assertEquals(ApiServer.BASE, PritalioSDKConfig.getInstance(app).getAppPreferredUrl());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
	public void portraitRatios() {
		AppCore core = AppCore.getInstance(app);
		// 360 dp at xxhdpi (3x) is 1080 px wide and 640 dp is 1920 px tall, so ratios of 1.0 mean
		// the defaults equal this screen.
		assertEquals(1080f, core.defaultWidthPx, 0);
		assertEquals(1.0f, core.getRatioByWidth(), 0.01f);
		assertEquals(1.0f, core.getRatioByHeight(), 0.01f);
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-hdpi")
	public void landscapeRatios() {
		AppCore core = AppCore.getInstance(app);
		// 640 dp at hdpi (1.5x) is 960 px, half of the 1920 px default width; 360 dp is 540 px,
		// half of a 1080 px default height.
		assertEquals(1920f, core.defaultWidthPx, 0);
		assertEquals(0.5f, core.getRatioByWidth(), 0.01f);
		assertEquals(0.5f, core.getRatioByHeight(), 0.01f);
	}
}
