/*
 * Registers and logs in through EfunEfdRegCommand and EfunEfdLoginCommand against ApiServer,
 * running each command synchronously and parsing its response as JSON.
 */
package com.pritalio.platform.efdlogin.common.command;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pritalio.core.AppCore;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.stub.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EfdLoginTest {

	private Application ctx;

	@Before
	public void setUp() {
		ApiServer.start();
		ctx = RuntimeEnvironment.getApplication();
		AppCore.getInstance(ctx);
	}

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	private static JSONObject exec(EfunCommand cmd) throws Exception {
		cmd.execute();
		// A response that is not JSON makes the JSONObject constructor throw JSONException, which
		// fails the test.
		return new JSONObject(cmd.getResponse());
	}

	@Test
	public void registerThenLogin() throws Exception {
		// The current time keeps this argument different on every run; the reply must carry code
		// "1000" and isNew 1.
		JSONObject reg = exec(new EfunEfdRegCommand(ctx, "efd-778", "efdUser", "h4sh", "" + System.currentTimeMillis(), "ad", "efd"));
		assertEquals("1000", reg.optString("code"));
		assertEquals(1, reg.optInt("isNew"));

		JSONObject login = exec(new EfunEfdLoginCommand(ctx, "efdUser", "h4sh", "ad", "efd"));
		assertEquals("1000", login.optString("code"));
		// Login with the same name and second argument must return the userid that registration
		// gave.
		assertEquals(reg.optLong("userid"), login.optLong("userid"));
	}

	@Test
	public void emptyNameIsParamsError() throws Exception {
		// An empty name for login, or an empty first argument for registration, gives the message
		// "params error".
		assertEquals("params error", exec(new EfunEfdLoginCommand(ctx, "", "h4sh", "ad", "efd")).optString("message"));
		assertEquals("params error", exec(new EfunEfdRegCommand(ctx, "", "efdUser", "h4sh", "1", "ad", "efd")).optString("message"));
	}
}
