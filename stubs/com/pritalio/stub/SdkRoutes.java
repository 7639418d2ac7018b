// Stand-in for the publisher's API servers (not the real service): the routes of the SDK's
// open-URL, announcement, floating-menu, invite, customer-service, platform-login and pay-info calls.
package com.pritalio.stub;

import static com.pritalio.stub.ApiServer.*;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class SdkRoutes {

	static void register(ApiServer s) {
		s.route("twgame/getBtnUrl.shtml", p -> {
			JSONArray a = new JSONArray();
			for (int i = 1; i < 6; i++)
				a.put(json("type", i, "url", s.openUrls[i]));
			return a;
		});

		// signature = md5(appKey+timestamp+gameCode+activityCode)
		s.route("fb_checkActivityisOpen.shtml", p -> {
			String code = p.get("activityCode");
			if (!game(p) || !signOk(p.get("signature"), APP_KEY, p.get("timestamp"), p.get("gameCode"), code))
				return answer("1009", "sign error");
			String url = s.activities.get(code);
			return url == null ? answer("1005", "activity closed") : answer("1000", "open").put("activityUrl", url);
		});

		// sign = md5(appKey+gameCode+version)
		s.route("invite_getBtnStatus.shtml", p -> {
			if (!game(p) || !signOk(p.get("sign"), APP_KEY, p.get("gameCode"), p.get("version")))
				return answer("1009", "sign error");
			JSONObject o = answer("1000", "ok");
			for (Map.Entry<String, String> e : s.btn.entrySet())
				o.put(e.getKey(), e.getValue());
			return o;
		});

		s.route("invite_getAnnounceUrl.shtml", p -> empty(p.get("serverCode")) ? answer("1002", "params error")
				: answer("1000", "ok").put("url", s.gsAnnounceUrl + "?serverCode=" + p.get("serverCode")));

		// sign = md5(appKey+gameCode+version+userId+timestamp)
		s.route("invite_getFbLineInvite.shtml", p -> {
			String uid = p.get("userId");
			if (empty(uid))
				return answer("1002", "params error");
			if (!game(p) || !signOk(p.get("sign"), APP_KEY, p.get("gameCode"), p.get("version"), uid, p.get("timestamp")))
				return answer("1009", "sign error");
			String code = codeOf(s, uid);
			return answer("1000", "ok").put("recommCode", code)
					.put("fbSharePrize", prizes("fbshare2026", "p1001", "Share gift", 1))
					.put("invitePrize", prizes("invite2026", "p2001", "Invite gift", 5))
					.put("content", "Join me in the game, recommend code " + code)
					.put("inviteData", s.shares.getOrDefault(uid, 0));
		});

		// sign = md5(appKey+gameCode+version+type+userId)
		Handler content = p -> {
			String uid = p.get("userId");
			if (empty(uid))
				return answer("1002", "params error");
			if (!game(p) || !signOk(p.get("sign"), APP_KEY, p.get("gameCode"), p.get("version"), p.get("type"), uid))
				return answer("1009", "sign error");
			String code = codeOf(s, uid);
			return answer("1000", "ok").put("inviteCode", code).put("url", BASE + "page/invite?code=" + code)
					.put("imgUrl", BASE + "page/icon")
					.put("content", "Join me, code " + code + " (shared " + s.shares.getOrDefault(uid, 0) + " times)");
		};
		s.route("invite_getInviteContentS.shtml", content);
		s.route("invite_getInviteContent.shtml", content);

		// sign = md5(appKey+activityCode+gameCode+inviteCode+userId); the invite code must be the user's
		s.route("invite_shareInvite.shtml", p -> {
			String uid = p.get("userId"), code = p.get("inviteCode");
			if (!game(p) || !signOk(p.get("sign"), APP_KEY, p.get("activityCode"), p.get("gameCode"), code, uid))
				return answer("1009", "sign error");
			if (empty(uid) || !uid.equals(s.recommCodes.get(code)))
				return answer("1005", "unknown invite code");
			s.shares.merge(uid, 1, Integer::sum);
			return answer("1000", "recorded");
		});

		// sign = md5(appKey+gameCode+serverCode+userId+roleId+sn+timestamp)
		s.route("invite_exchange.shtml", p -> {
			String uid = p.get("userId"), sn = p.get("sn");
			if (!game(p) || !signOk(p.get("sign"), APP_KEY, p.get("gameCode"), p.get("serverCode"), uid,
					p.get("roleId"), sn, p.get("timestamp")))
				return answer("1009", "sign error");
			if (empty(uid) || empty(sn))
				return answer("1002", "params error");
			if (!s.recommCodes.containsKey(sn))
				return answer("1005", "unknown code");
			if (!s.usedCodes.add(uid + ":" + sn))
				return answer("1006", "code already used");
			return answer("1000", "exchanged");
		});

		s.route("replyStatus.do", p -> answer("1000", "ok")
				.put("status", s.unreadReplies.contains(p.get("userId")) ? "1" : "0"));

		// signature = md5(appKey+timestamp+loginName+loginPwd+gameCode+mac+partner+platForm+thirdPlate)
		s.route("partner_login.shtml", p -> {
			String name = p.get("loginName"), pwd = p.get("loginPwd");
			if (!game(p) || !signOk(p.get("signature"), APP_KEY, p.get("timestamp"), name, pwd, p.get("gameCode"),
					p.get("mac"), p.get("partner"), p.get("platForm"), p.get("thirdPlate")))
				return answer("1009", "sign error");
			Account a = s.accounts.get(name);
			if (a == null)
				return answer("1001", "account not found");
			if (empty(pwd) || !(pwd.equals(a.password) || md5(pwd).equalsIgnoreCase(a.password)))
				return answer("1004", "wrong password");
			return login(a, false);
		});

		// params = gameCode,partner,gameShortName,thirdPlate,platForm;
		// signature = md5(appKey+timestamp+loginid+advertiser+params); a new loginid makes the account
		s.route("partner_thirdPlateLogin.shtml", p -> {
			String id = p.get("loginid"), name = p.get("username"), params = p.get("params");
			if (empty(id) || empty(name) || empty(params))
				return answer("1002", "params error");
			String[] ps = params.split(",", -1);
			if (!GAME_CODE.equals(ps[0]) || !signOk(p.get("signature"), APP_KEY, p.get("timestamp"), id,
					p.get("advertiser"), params))
				return answer("1009", "sign error");
			String key = (ps.length > 3 ? ps[3] : "") + ":" + id;
			Account a = s.thirdIds.get(key);
			if (a != null)
				return login(a, false);
			if (s.accounts.containsKey(name))
				return answer("1003", "account exists");
			a = s.newAccount(name, p.get("hash"));
			s.thirdIds.put(key, a);
			return login(a, true);
		});

		s.route("googlePlay_getProductInfo.shtml", p -> {
			if (!game(p))
				return answer("1002", "unknown game");
			JSONObject info = new JSONObject();
			for (Map.Entry<String, Object[]> e : s.products.entrySet())
				info.put(e.getKey(), new JSONArray().put(e.getValue()[0]).put(e.getValue()[1]));
			return answer("1000", "ok").put("productInfo", info);
		});

		s.route("googlePlay_getGoodsId.shtml", p -> game(p)
				? answer("1000", "ok").put("goodsIds", new JSONArray(s.products.keySet()))
				: answer("1002", "unknown game"));

		s.route("mol_getPayFinishData.shtml", p -> {
			Object[] o = s.orders.get(p.get("efunOrderId"));
			return o == null ? answer("1005", "unknown order")
					: answer("1000", "ok").put("money", o[0]).put("currency", o[1]);
		});
	}

	private static boolean game(Map<String, String> p) {
		return GAME_CODE.equals(p.get("gameCode"));
	}

	// the user's own recommend code, made on first use
	private static String codeOf(ApiServer s, String uid) {
		String c = s.userCodes.get(uid);
		if (c == null) {
			c = "PT" + (100000 + s.recommCodes.size());
			s.userCodes.put(uid, c);
			s.recommCodes.put(c, uid);
		}
		return c;
	}

	private static JSONObject prizes(String activity, String id, String name, int qty) throws Exception {
		return json("activityCode", activity, "prizes", new JSONArray().put(json("packageId", id, "packageName", name, "qty", qty)));
	}
}
