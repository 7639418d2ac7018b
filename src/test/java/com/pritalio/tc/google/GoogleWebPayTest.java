package com.pritalio.tc.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pritalio.core.AppCore;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.googlepay.bean.GoogleOrderBean;
import com.pritalio.googlepay.bean.WebOrderBean;
import com.pritalio.gwallet.googlepay.efuntask.EfunPayUtil;
import com.pritalio.http.HttpUtilNew;
import com.pritalio.payfinish.LoggingEventTracker;
import com.pritalio.payfinish.PayFinishFTAndroidJS;
import com.pritalio.payfinish.PayFinishReporter;
import com.pritalio.payfinish.PayReportAndroidJS;
import com.pritalio.payfinish.PayResult;
import com.pritalio.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleWebPayTest {

	private Application app;

	@Before
	public void setUp() {
		ApiServer.start();
		app = RuntimeEnvironment.getApplication();
		AppCore.getInstance(app);
	}

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	// the web bill PritalioPlatform opens for the Efun channel
	private EfunWebClient openBill() {
		WebOrderBean bean = new WebOrderBean();
		bean.setUserId("10001");
		bean.setCreditId("100");
		bean.setServerCode("s1");
		bean.setAppPlatFrom("e00000");
		EfunPayUtil.startOtherWallet(app, bean, new Intent(app, EfunWebClient.class));
		Intent started = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(EfunWebClient.class, started).setup().get();
	}

	@Test
	public void webGoogleActivityBuildsOrdersAndOpensTheWebStore() {
		Bundle b = new Bundle(); // as PritalioPlatform.pritalioGooglePlay puts them
		b.putString("userId", "10001");
		b.putString("creditId", "100");
		b.putString("serverCode", "s1");
		b.putString("efunRole", "Hero");
		b.putString("efunLevel", "12");
		b.putString("remark", "note");
		b.putString("roleId", "af1");
		EfunWebGoogleActivity a = Robolectric.buildActivity(EfunWebGoogleActivity.class, new Intent().putExtras(b)).setup().get();
		GoogleOrderBean order = a.get_orderBean();
		assertEquals("10001", order.getUserId());
		assertEquals("s1", order.getServerCode());
		assertEquals("Hero", order.getEfunRole());
		assertEquals("note", order.getRemark());

		WebView web = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("/googlePlay_webStore.shtml", url.getPath());
		assertEquals("af1", url.getQueryParameter("roleId"));
		assertEquals("12", url.getQueryParameter("efunLevel"));
		assertNotNull(shadowOf(web).getJavascriptInterface("EfunGooglePay"));
		assertTrue(HttpUtilNew.executeGetRequest(url.toString(), null).contains("pt_item_099"));
	}

	@Test
	public void webClientShowsTheBillAndClosesOnClose() {
		EfunWebClient c = openBill();
		Uri url = Uri.parse(shadowOf((WebView) c.findViewById(R.id.web_pay)).getLastLoadedUrl());
		assertEquals("/web_payBill.shtml", url.getPath());
		assertEquals("e00000", url.getQueryParameter("appPlatFrom"));
		assertTrue(HttpUtilNew.executeGetRequest(url.toString(), null).contains("Bill of 10001 on s1"));
		c.findViewById(R.id.gw_pay_close).performClick();
		assertTrue(c.isFinishing());
	}

	@Test
	public void jsInterfacesReportPayResults() {
		WebView web = openBill().findViewById(R.id.web_pay);
		PayReportAndroidJS report = (PayReportAndroidJS) shadowOf(web).getJavascriptInterface("PayReportAndroidJS");
		PayFinishFTAndroidJS ft = (PayFinishFTAndroidJS) shadowOf(web).getJavascriptInterface("PayFinishFTAndroidJS");
		List<String> paid = new ArrayList<>();
		List<PayResult> finished = new ArrayList<>();
		LoggingEventTracker tracker = LoggingEventTracker.getInstance(app);
		tracker.resetFlag();
		tracker.clearAllRecorder().addRecorder(new LoggingEventTracker.Recorder() {
			public void pay(double money, String currency) { paid.add(money + currency); }
			public void loginBegin() {}
			public void loginSuccessfully() {}
			public void register(long userId, String channel) {}
			public void customEvent(String event) {}
		});
		PayFinishReporter.getInstance().setListener(finished::add);

		report.payFinish("1001", 1f, "USD");
		ft.payFinish("1001", 1f, "USD");
		assertTrue(paid.isEmpty());
		report.payFinish("1000", 1.5f, "USD");
		ft.payFinish("1000", 2.5f, "TWD");
		assertEquals(List.of("1.5USD", "2.5TWD"), paid);
		assertTrue(tracker.isPaySuccess());
		ft.payFinish("9999", 0f, "USD");
		assertTrue(tracker.isPayFail());
		assertEquals(List.of(PayResult.CANCEL, PayResult.SUCCESS, PayResult.FAIL), finished);
	}
}
