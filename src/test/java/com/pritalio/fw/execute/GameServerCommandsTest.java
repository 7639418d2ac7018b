/*
 * Runs two game-server commands through CmdAwait.run against ApiServer and checks their JSON
 * replies. setUp starts the server, builds an Activity and initializes AppCore and
 * PritalioSDKConfig with its application before any command runs, and tearDown stops the server
 * after each test.
 */
package com.pritalio.fw.execute;

import static com.pritalio.CmdAwait.run;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.fw.bean.FWGettBtnStatusResParams;
import com.pritalio.stub.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameServerCommandsTest {

	private ApiServer server;
	private Activity activity;

	@Before
	public void setUp() {
		server = ApiServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppCore.getInstance(activity.getApplication());
		PritalioSDKConfig.getInstance(activity.getApplication());
	}

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	@Test
	public void floatButtonStatus() throws Exception {
		// With exchange switched off on the server, the parsed reply shows exchange as "0" while
		// status and question stay "1".
		server.setBtn("exchange", false);
		FWGettBtnStatusResParams st = new FWGettBtnStatusResParams(
				run(activity, new PritalioGetFloatBtnStatueCmd(activity)).toString());
		assertEquals("1", st.getStatus());
		assertEquals("0", st.getExchange());
		assertEquals("1", st.getQuestion());
	}

	@Test
	public void gameServerAnnounceUrl() throws Exception {
		JSONObject res = run(activity, new PritalioGetGSAnnounceURLCmd(activity, "s7"));
		assertEquals("1000", res.optString("code"));
		// The code passed to the command comes back as a serverCode query on the server's announce
		// url, so "s7" gives gsAnnounceUrl + "?serverCode=s7".
		assertEquals(server.gsAnnounceUrl + "?serverCode=s7", res.optString("url"));
	}
}
