// Stand-in for the publisher's pay server (not the real service): Google Play orders made before a purchase,
// the check of the purchase Play reports (signed by the Play stand-in, PlayBilling), the web store and web bill pages.
package com.pritalio.stub;

import static com.pritalio.stub.ApiServer.*;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class PayRoutes {

	static void register(ApiServer s) {
		Map<String, Map<String, String>> orders = new HashMap<>(); // orderId -> the order's form
		Set<String> delivered = new HashSet<>(); // purchase tokens accepted
		int[] next = {1};

		// sign = md5(appKey+gameCode+userId+serverCode+sku+timestamp)
		s.route("googlePlay_createOrder.shtml", p -> {
			String sku = p.get("sku");
			if (!GAME_CODE.equals(p.get("gameCode"))
					|| !signOk(p.get("sign"), APP_KEY, p.get("gameCode"), p.get("userId"), p.get("serverCode"), sku, p.get("timestamp")))
				return json("result", "1009", "msg", "sign error");
			if (empty(p.get("userId")) || empty(p.get("serverCode")))
				return json("result", "1002", "msg", "user and server are needed");
			if (!s.products.containsKey(sku))
				return json("result", "1004", "msg", "product " + sku + " is not on sale");
			String id = "PT" + (20260000 + next[0]++);
			orders.put(id, p);
			return json("result", "0000", "msg", "ok", "orderId", id, "ggmid", md5(id + sku).substring(0, 12));
		});

		// the purchase names its order in the developer payload; each purchase is delivered once
		s.route("googlePlay_verifyPurchase.shtml", p -> {
			String data = p.get("purchaseData");
			if (!signOk(p.get("signature"), PlayBilling.SIGN_KEY, data))
				return json("result", "1009", "msg", "purchase signature error");
			JSONObject d = new JSONObject(data), payload = new JSONObject(d.optString("developerPayload", "{}"));
			Map<String, String> o = orders.get(payload.optString("orderId"));
			if (o == null || !o.get("sku").equals(d.optString("productId")))
				return json("result", "1005", "msg", "no such order for this purchase");
			if (!delivered.add(d.optString("purchaseToken")))
				return json("result", "1006", "msg", "this purchase was already delivered");
			return json("result", "0000", "msg", "ok");
		});

		s.route("googlePlay_webStore.shtml", p -> {
			StringBuilder b = new StringBuilder("<html><body><h1>Store of " + p.get("userId") + " on " + p.get("serverCode") + "</h1>");
			for (Map.Entry<String, Object[]> e : s.products.entrySet())
				b.append("<button onclick=\"EfunGooglePay.googlePay('").append(e.getKey()).append("','inapp')\">")
						.append(e.getKey()).append(' ').append(e.getValue()[0]).append(' ').append(e.getValue()[1]).append("</button>");
			return b.append("</body></html>").toString();
		});

		s.route("web_payBill.shtml", p -> empty(p.get("userId")) ? "<html><body>unknown user</body></html>"
				: "<html><body><h1>Bill of " + p.get("userId") + " on " + p.get("serverCode") + ": " + p.get("creditId") + "</h1>"
				+ "<button onclick=\"PayReportAndroidJS.payFinish('1000'," + p.get("creditId") + ",'USD')\">Pay</button></body></html>");
	}
}
