/*
 * Runs the socialnetwork commands and APIs against ApiServer: invite and share content, the
 * share-done report, the fb and line invite prizes reply, the unread-question check and the recomm
 * code exchange. Command replies come back as JSON through CmdAwait.run, while the APIs are called
 * directly, one of them asynchronously through a listener. setUp initializes AppCore and
 * PritalioSDKConfig with a built Activity's application before any call.
 */
package com.pritalio.socialnetwork;

import static com.pritalio.CmdAwait.await;
import static com.pritalio.CmdAwait.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.http.RestGetJson;
import com.pritalio.socialnetwork.api.PritalioAPIQuestionUnread;
import com.pritalio.socialnetwork.api.PritalioAPIRecommCodeExchange;
import com.pritalio.socialnetwork.bean.SNWActivityType;
import com.pritalio.socialnetwork.bean.SNWGetFbLineInviteResParams;
import com.pritalio.socialnetwork.execute.PritalioGetFbLineInviteCmd;
import com.pritalio.socialnetwork.execute.PritalioGetInviteContentCmd;
import com.pritalio.socialnetwork.execute.PritalioGetShareContentCmd;
import com.pritalio.socialnetwork.execute.PritalioShareInviteDoneCmd;
import com.pritalio.stub.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialNetworkCommandsTest {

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
	public void inviteAndShareContentThenShareDone() throws Exception {
		JSONObject invite = run(activity, new PritalioGetInviteContentCmd(activity, "20001", "r1", "s1", "invite2026", SNWActivityType.fb_invite));
		String code = invite.optString("inviteCode");
		assertEquals("1000", invite.optString("code"));
		// The invite url ends with code= followed by the inviteCode given in the same reply.
		assertTrue(invite.optString("url").endsWith("code=" + code));

		JSONObject share = run(activity, new PritalioGetShareContentCmd(activity, "20001", "r1", "s1", "fbshare2026", SNWActivityType.fb_share));
		// The share content for the same user carries the same inviteCode as the invite, and the
		// server's icon url as imgUrl.
		assertEquals(code, share.optString("inviteCode"));
		assertEquals(ApiServer.BASE + "page/icon", share.optString("imgUrl"));

		// Reporting done with that code counts one share for user 20001 on the server.
		JSONObject done = run(activity, new PritalioShareInviteDoneCmd(activity, "20001", "r1", "s1", "fbshare2026", code, SNWActivityType.fb_share));
		assertEquals("1000", done.optString("code"));
		assertEquals(1, (int) server.shares.get("20001"));
	}

	@Test
	public void fbLineInvitePrizes() throws Exception {
		JSONObject reply = run(activity, new PritalioGetFbLineInviteCmd(activity, "20002", "s1", "r1"));
		// SNWGetFbLineInviteResParams takes the reply as a JSON string, and getFbShare, getInvite
		// and their prizeList expose the parsed prize entries.
		SNWGetFbLineInviteResParams res = new SNWGetFbLineInviteResParams(reply.toString());
		assertTrue(res.isSuccess());
		assertEquals("fbshare2026", res.getFbShare().activityCode);
		assertEquals("p1001", res.getFbShare().prizeList.get(0).packageId);
		assertEquals(5, res.getInvite().prizeList.get(0).qty);
		// The content text must include the recomm code, and inviteSuccess reads "0" for this
		// user.
		assertTrue(res.getContent().contains(res.getRecommCode()));
		assertEquals("0", res.getInviteSuccess());

		// a prize with no prizes list is read as none, and the rest of the reply still is
		reply.getJSONObject("invitePrize").remove("prizes");
		res = new SNWGetFbLineInviteResParams(reply.toString());
		assertTrue(res.getInvite().prizeList.isEmpty());
		assertTrue(res.getContent().contains(res.getRecommCode()));
	}

	@Test
	public void questionUnread() throws Exception {
		// The server is set to report an unread reply for user 20003, which comes back as status
		// "1".
		server.setUnreadReply("20003", true);
		JSONObject[] res = {null};
		// The one-element array lets the lambda store the listener's result, and the cast gives
		// the lambda the RestGetJson.Listener type.
		new PritalioAPIQuestionUnread(activity, "20003", "r1", "s1").asyncExecute((RestGetJson.Listener) o -> res[0] = o);
		await(() -> res[0] != null);
		assertEquals("1000", res[0].optString("code"));
		assertEquals("1", res[0].optString("status"));
	}

	@Test
	public void recommCodeExchangeOnlyOnce() throws Exception {
		PritalioAPIRecommCodeExchange api = new PritalioAPIRecommCodeExchange(activity, "s1", "20004", "r1", "WELCOME2026");
		api.execute();
		// getResult is read straight after execute, so the reply is expected to be there by the
		// time execute returns.
		assertEquals(PritalioAPIRecommCodeExchange.RETURN_SUCCESS, new JSONObject(api.getResult()).optString("code"));
		// A second exchange with the same arguments on the same object returns ALREADY_EXIST
		// instead of RETURN_SUCCESS.
		api.execute();
		assertEquals(PritalioAPIRecommCodeExchange.ALREADY_EXIST, new JSONObject(api.getResult()).optString("code"));
	}
}
