// Stand-in for the publisher's login server (not the real service): accounts, e-mails and
// third-party ids kept in ApiServer's state. Passwords arrive as md5; a third-party user is
// kept under the name "plate:id" with no password until it is bound to an account.
package com.pritalio.stub;

import static com.pritalio.stub.ApiServer.*;

import java.util.Map;

public class LoginRoutes {

	// the login ways offered ("fb,google,mac" or a part); tests may narrow it
	public static volatile String loginWays;

	static void register(ApiServer s) {
		loginWays = "fb,google,mac";

		s.route("user_login.shtml", p -> {
			if (!signed(p, "loginName"))
				return answer("1009", "sign error");
			Account a = s.accounts.get(p.get("loginName"));
			if (a == null)
				return answer("1001", "account not found");
			if (a.password == null || !a.password.equalsIgnoreCase(p.get("loginPwd")))
				return answer("1004", "wrong password");
			return login(a, false);
		});

		s.route("user_register.shtml", p -> {
			String name = p.get("loginName");
			if (!signed(p, "loginName"))
				return answer("1009", "sign error");
			if (empty(name) || empty(p.get("loginPwd")))
				return answer("1002", "params error");
			if (s.accounts.containsKey(name))
				return answer("1003", "This account name is already taken");
			Account a = s.newAccount(name, p.get("loginPwd"));
			a.email = p.get("email");
			return login(a, true);
		});

		s.route("user_findPwd.shtml", p -> {
			if (!signed(p, "loginName"))
				return answer("1009", "sign error");
			Account a = s.accounts.get(p.get("loginName"));
			if (a == null)
				return answer("1001", "account not found");
			if (empty(a.email) || !a.email.equalsIgnoreCase(p.get("email")))
				return answer("1005", "The e-mail is not the account's");
			return answer("1000", "The password was sent to " + a.email);
		});

		s.route("user_changePwd.shtml", p -> {
			if (!signed(p, "loginName"))
				return answer("1009", "sign error");
			Account a = s.accounts.get(p.get("loginName"));
			if (a == null)
				return answer("1001", "account not found");
			if (a.password == null || !a.password.equalsIgnoreCase(p.get("oldPwd")))
				return answer("1004", "wrong password");
			if (empty(p.get("newPwd")))
				return answer("1002", "params error");
			a.password = p.get("newPwd");
			return answer("1000", "Password changed");
		});

		// gives the third-party user (bindType:thirdPlateId) an account name, password and e-mail
		s.route("user_bind.shtml", p -> {
			String name = p.get("loginName");
			if (!signed(p, "loginName"))
				return answer("1009", "sign error");
			if (empty(name) || empty(p.get("loginPwd")))
				return answer("1002", "params error");
			Account a = s.thirdIds.get(p.get("bindType") + ":" + p.get("thirdPlateId"));
			if (a == null)
				return answer("1005", "unknown user");
			if (a.password != null)
				return answer("1006", "already bound");
			if (s.accounts.containsKey(name))
				return answer("1003", "This account name is already taken");
			s.accounts.remove(a.name);
			a.name = name;
			a.password = p.get("loginPwd");
			a.email = p.get("email");
			s.accounts.put(name, a);
			return login(a, false).put("message", "Bound");
		});

		// one user per third-party id, isNew only the first time
		Handler third = p -> {
			String key = p.get("thirdPlate") + ":" + p.get("thirdPlateId");
			if (!signed(p, "thirdPlateId"))
				return answer("1009", "sign error");
			if (empty(p.get("thirdPlate")) || empty(p.get("thirdPlateId")))
				return answer("1002", "params error");
			Account a = s.thirdIds.get(key);
			if (a != null)
				return login(a, false);
			a = s.newAccount(key, null);
			s.thirdIds.put(key, a);
			return login(a, true);
		};
		s.route("user_thirdPlateLogin.shtml", third);
		s.route("user_fbLogin.shtml", third);

		s.route("user_loginWays.shtml", p -> signed(p, "") ? answer("1000", "ok").put("loginWays", loginWays)
				: answer("1009", "sign error"));
	}

	// signature = md5(appKey+timestamp+gameCode+the named field)
	private static boolean signed(Map<String, String> p, String field) {
		return GAME_CODE.equals(p.get("gameCode"))
				&& signOk(p.get("signature"), APP_KEY, p.get("timestamp"), p.get("gameCode"), p.get(field));
	}
}
