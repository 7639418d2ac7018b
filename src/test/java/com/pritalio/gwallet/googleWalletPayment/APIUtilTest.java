package com.pritalio.gwallet.googleWalletPayment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pritalio.stub.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APIUtilTest {
	private final Object[] result = new Object[1];

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	private Object goodsIds() throws InterruptedException {
		new APIUtil(RuntimeEnvironment.getApplication()).getGoogleGoodsId(new PostFormProxy() {
			@Override
			public void PostSuccess(String response) {
				result[0] = response;
			}

			@Override
			public void PostFailed(Exception e) {
				result[0] = e;
			}
		});
		for (int i = 0; i < 100 && result[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return result[0];
	}

	@Test
	public void goodsIdsFromTheServer() throws Exception {
		ApiServer.start().setProduct("pt_gem_250", 2.5, "USD");
		JSONObject o = new JSONObject((String) goodsIds());
		assertEquals("1000", o.getString("code"));
		assertTrue(o.getJSONArray("goodsIds").toString().contains("\"pt_gem_250\""));
	}

	@Test
	public void serverUnreachableFails() throws Exception {
		assertTrue(goodsIds() instanceof Exception);
	}
}
