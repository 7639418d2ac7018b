/*
 * Checks that PritalioAPILoginRespond reports a role login to the stub, which records role9 under
 * the key 10001:s7. Also checks that a reply which starts after a callback( marker but is cut
 * short reaches the listener as an empty JSON object instead of failing.
 */
package com.pritalio.da.api;

import static com.pritalio.CmdAwait.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pritalio.stub.ApiServer;
import com.pritalio.stub.GameRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PritalioAPILoginRespondTest {

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	@Test
	public void reportsTheRoleLogin() throws Exception {
		ApiServer.start();
		Application app = RuntimeEnvironment.getApplication();
		JSONObject[] res = {null};
		// The reply arrives on the listener asynchronously, hence the await on the holder.
		new PritalioAPILoginRespond(app, "s7", "10001", "role9", "Hero").asyncExecute(o -> res[0] = o);
		await(() -> res[0] != null);
		assertEquals("1000", res[0].optString("code"));
		assertEquals("role9", GameRoutes.roleLogins.get("10001:s7"));
	}

	@Test
	public void aReplyCutShortAfterItsMarkerIsAnEmptyAnswer() {
		JSONObject[] res = {null};
		PritalioAPILoginRespond api = new PritalioAPILoginRespond(RuntimeEnvironment.getApplication(), "s7", "10001", "role9", "Hero");
		api.setListener(o -> res[0] = o);
		// Both closing brackets are missing; the listener still receives an object, only one with
		// no keys.
		api.setResult("callback([{\"code\":\"1000\"}");
		api.notifyListener();
		assertEquals(0, res[0].length());
	}
}
