/*
 * Tests that OUOpenURL.init fetches each type's URL from ApiServer, and how
 * EfunAnnouncementOpenCmd replies when the announcement is closed, when its preferred url fails or
 * when the server is gone. Each test starts ApiServer and an Activity and initializes AppCore, and
 * the server is stopped afterwards.
 */
package com.pritalio.openurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.pritalio.CmdAwait.await;
import static com.pritalio.CmdAwait.run;

import android.app.Activity;

import com.pritalio.command.EfunAnnouncementOpenCmd;
import com.pritalio.core.AppCore;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.stub.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenUrlAndAnnouncementTest {

	private ApiServer server;
	private Activity activity;

	@Before
	public void setUp() {
		server = ApiServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppCore.getInstance(activity.getApplication());
	}

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	@Test
	public void initFetchesTheServersUrls() throws Exception {
		server.setOpenUrl(5, ApiServer.BASE + "page/liveNow");
		server.setOpenUrl(2, null);
		OUOpenURL.init(activity);
		// init's result is awaited through the live url; a type with no url reads as an empty
		// string rather than null, as bahamut shows.
		await(() -> !OUOpenURL.getUrl(OUOpenURL.Type.live).isEmpty());
		assertEquals(ApiServer.BASE + "page/liveNow", OUOpenURL.getUrl(OUOpenURL.Type.live));
		assertEquals(ApiServer.BASE + "page/funs", OUOpenURL.getUrl(OUOpenURL.Type.funs));
		assertEquals("", OUOpenURL.getUrl(OUOpenURL.Type.bahamut));
	}

	@Test
	public void announcementOpenThenClosed() throws Exception {
		JSONObject open = run(activity, new EfunAnnouncementOpenCmd(activity));
		assertEquals("1000", open.optString("code"));
		assertEquals(ApiServer.BASE + "page/announce", open.optString("activityUrl"));

		// With the activity closed on the server, the reply still passes efunVerificationRequest
		// but carries a code other than "1000".
		server.setActivity("announce2026", null);
		JSONObject closed = run(activity, new EfunAnnouncementOpenCmd(activity));
		assertTrue(EfunJSONUtil.efunVerificationRequest(closed));
		assertNotEquals("1000", closed.optString("code"));
	}

	@Test
	public void spareUrlThenUnreachable() throws Exception {
		EfunAnnouncementOpenCmd cmd = new EfunAnnouncementOpenCmd(activity);
		// Nothing is expected to listen on port 1, so a "1000" reply shows the command still
		// reached ApiServer by another url.
		cmd.setPreferedUrl("http://127.0.0.1:1/");
		JSONObject viaSpare = run(activity, cmd);
		assertTrue(EfunJSONUtil.efunVerificationRequest(viaSpare));
		assertEquals("1000", viaSpare.optString("code"));

		ApiServer.stop();
		// Once ApiServer is stopped as well, the reply fails efunVerificationRequest.
		assertFalse(EfunJSONUtil.efunVerificationRequest(run(activity, new EfunAnnouncementOpenCmd(activity))));
	}
}
