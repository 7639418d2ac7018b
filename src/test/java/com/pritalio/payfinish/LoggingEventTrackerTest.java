/*
 * Tests LoggingEventTracker with AFEventReport and FacebookEventReport as its recorders, seeing
 * what each one did only through its log lines in ShadowLog. setUp initializes the Facebook SDK
 * and AppCore, replaces the tracker's recorders, resets its pay flags and clears the log, so each
 * test reads only the lines it caused.
 */
package com.pritalio.payfinish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.pritalio.afevent.AFEventReport;
import com.pritalio.afevent.FacebookEventReport;
import com.pritalio.core.AppCore;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggingEventTrackerTest {
	private ApiServer server;
	private LoggingEventTracker tracker;

	@Before
	public void setUp() {
		server = ApiServer.start();
		// Info logging is switched on because every assertion reads the recorders' log lines.
		PritalioLogUtil.enableInfo(true);
		Application app = RuntimeEnvironment.getApplication();
		// as the app's Facebook auto-init and PritalioPlatform.init do
		FacebookSdk.sdkInitialize(app);
		AppCore.getInstance(app);
		tracker = LoggingEventTracker.getInstance(app).clearAllRecorder()
				.addRecorder(new AFEventReport(app)).addRecorder(new FacebookEventReport(app));
		tracker.resetFlag();
		ShadowLog.clear();
	}

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	// the recorders' own log line for a message part, "" when none
	private static String logged(String tag, String part) {
		// Returns the first matching line, so the earliest wins when several contain the part.
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag))
			if (i.msg.contains(part))
				return i.msg;
		return "";
	}

	private static void waitFor(String tag, String part) throws InterruptedException {
		// Up to 100 rounds of idling the main looper and sleeping 100 ms, about ten seconds; on
		// timeout it returns quietly and the next assertion fails.
		for (int i = 0; i < 100 && logged(tag, part).isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	@Test
	public void customEventReachesBothRecorders() {
		tracker.trackCustomEvent("tutorial_done");
		assertFalse(logged("AFEventReport", "af_tutorial_done").isEmpty());
		assertFalse(logged("FacebookEventReport", "fb_tutorial_done").isEmpty());
	}

	@Test
	public void payReportUsesTheServersPrice() throws Exception {
		server.setProduct("pt_gem_250", 2.5, "USD");
		// Given only the sku, the amount comes from the server's price, so 2.5 and USD appear
		// together as "2.5USD" in both recorders' lines.
		tracker.report(PayResult.SUCCESS, "pt_gem_250");
		waitFor("FacebookEventReport", "2.5USD");
		assertFalse(logged("AFEventReport", "2.5USD").isEmpty());
		assertFalse(logged("FacebookEventReport", "2.5USD").isEmpty());
		assertTrue(tracker.isPaySuccess());
	}

	@Test
	public void nonSuccessReportsNothing() {
		tracker.report(PayResult.CANCEL, "pt_item_099");
		tracker.report(PayResult.FAIL, 0.99f, "USD");
		// The looper is idled so that anything posted would be logged before the logs are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("AFEventReport", "USD").isEmpty());
		assertTrue(logged("FacebookEventReport", "USD").isEmpty());
		// A CANCEL followed by a FAIL leaves success false and fail true.
		assertFalse(tracker.isPaySuccess());
		assertTrue(tracker.isPayFail());
	}

	@Test
	public void molPayReportsTheServersOrder() throws Exception {
		server.addOrder("MOL1001", 30.0, "MYR");
		tracker.startMolPay("MOL404"); // unknown order: skipped, the next one still checked
		tracker.startMolPay("MOL1001");
		assertTrue(tracker.hasMolPay());
		// checkMolPay reports MOL1001's 30.0 MYR, and hasMolPay reads false once it has run.
		tracker.checkMolPay();
		waitFor("FacebookEventReport", "30.0MYR");
		assertFalse(logged("AFEventReport", "30.0MYR").isEmpty());
		assertFalse(logged("FacebookEventReport", "30.0MYR").isEmpty());
		assertFalse(tracker.hasMolPay());
	}
}
