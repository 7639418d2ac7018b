// Stand-in for the publisher's game server (not the real service): the role login report that
// PritalioAPILoginRespond sends; the floating menu's other game-server routes are in SdkRoutes.
package com.pritalio.stub;

import static com.pritalio.stub.ApiServer.*;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameRoutes {
	// "userId:serverCode" -> the role id last reported logged in
	public static final Map<String, String> roleLogins = new ConcurrentHashMap<>();

	static void register(ApiServer s) {
		roleLogins.clear();
		// sign = md5(appKey+gameCode+serverCode+userId+roleId+timestamp)
		s.route("invite_roleLogin.shtml", p -> {
			String uid = p.get("userId"), server = p.get("serverCode"), role = p.get("roleId");
			if (!GAME_CODE.equals(p.get("gameCode"))
					|| !signOk(p.get("sign"), APP_KEY, p.get("gameCode"), server, uid, role, p.get("timestamp")))
				return answer("1009", "sign error");
			if (empty(uid) || empty(server) || empty(role))
				return answer("1002", "params error");
			roleLogins.put(uid + ":" + server, role);
			return answer("1000", "recorded");
		});
	}
}
