// Stand-in for the publisher's API servers (not the real service): one local HTTP server
// keeping accounts, codes and orders in memory. Each area registers its routes (see SdkRoutes).
package com.pritalio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ApiServer {
	public static final int PORT = 18080;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/";
	public static final String GAME_CODE = "pritaliotest";
	public static final String APP_KEY = "pritalioAppKey2026";
	public static final String GAME_SHORT_NAME = "pt";
	public static final String APP_PLATFORM = "android";

	// answers JSONObject/JSONArray, or a String sent as HTML
	public interface Handler {
		Object handle(Map<String, String> p) throws Exception;
	}

	public static class Account {
		public final long userId;
		public String name, password, email;

		Account(long userId, String name, String password) {
			this.userId = userId;
			this.name = name;
			this.password = password;
		}
	}

	private static ApiServer instance;
	private HttpServer http;
	private final Map<String, Handler> routes = new HashMap<>();

	// state
	public final Map<String, Account> accounts = new HashMap<>(); // by name
	public final Map<String, Account> thirdIds = new HashMap<>(); // "plate:id"
	private long nextUserId = 10001;
	public final String[] openUrls = new String[6];
	public final Map<String, String> btn = new LinkedHashMap<>();
	public final Map<String, String> activities = new HashMap<>(); // activityCode -> url
	public String gsAnnounceUrl = BASE + "page/gsAnnounce";
	public final Map<String, String> recommCodes = new HashMap<>(); // code -> owner userId
	public final Map<String, String> userCodes = new HashMap<>(); // userId -> own code
	public final Set<String> usedCodes = new HashSet<>(); // "userId:code"
	public final Map<String, Integer> shares = new HashMap<>(); // userId -> shares/invites done
	public final Set<String> unreadReplies = new HashSet<>(); // userIds
	public final Map<String, Object[]> products = new LinkedHashMap<>(); // sku -> {price, currency}
	public final Map<String, Object[]> orders = new HashMap<>(); // orderId -> {money, currency}

	private ApiServer() {
		String[] names = {"", "funs", "bahamut", "pritalio", "service", "live"};
		for (int i = 1; i < 6; i++)
			openUrls[i] = BASE + "page/" + names[i];
		for (String k : new String[]{"status", "share", "announce", "exchange", "customerService", "social"})
			btn.put(k, "1");
		activities.put("announce2026", BASE + "page/announce");
		recommCodes.put("WELCOME2026", "");
		recommCodes.put("PRITALIO01", "");
		setProduct("pt_item_099", 0.99, "USD");
		setProduct("pt_item_499", 4.99, "USD");
		setProduct("pt_month_card", 9.99, "USD");
		route("page/*", p -> "<html><body><h1>" + p.get("_path") + "</h1></body></html>");
		SdkRoutes.register(this);
		PayRoutes.register(this);
		GameRoutes.register(this);
		LoginRoutes.register(this);
	}

	public static synchronized ApiServer start() {
		if (instance == null) {
			ApiServer s = new ApiServer();
			try {
				s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			} catch (Exception e) {
				throw new IllegalStateException("ApiServer can't bind " + PORT, e);
			}
			s.http.createContext("/", s::serve);
			s.http.start();
			instance = s;
		}
		return instance;
	}

	public static synchronized void stop() {
		if (instance != null) {
			instance.http.stop(0);
			instance = null;
		}
	}

	// "a/b.shtml" exact, or "a/*" for every path under a/
	public void route(String path, Handler h) {
		routes.put(path, h);
	}

	private void serve(HttpExchange ex) {
		int status = 200;
		String type = "application/json; charset=utf-8", body;
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(read(ex.getRequestBody()), p);
			p.put("_path", path);
			Handler h = routes.get(path);
			if (h == null && path.indexOf('/') > 0)
				h = routes.get(path.substring(0, path.indexOf('/')) + "/*");
			if (h == null) {
				status = 404;
				body = "not found";
			} else {
				Object r;
				synchronized (this) {
					r = h.handle(p);
				}
				body = r.toString();
				if (r instanceof String)
					type = "text/html; charset=utf-8";
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e);
		}
		try {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, b.length);
			OutputStream os = ex.getResponseBody();
			os.write(b);
			os.close();
		} catch (Exception ignored) {
		}
		ex.close();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	// helpers for the route files

	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// the client may concatenate a null where the form sends "": accept both
	public static boolean signOk(String sign, String... parts) {
		if (sign == null)
			return false;
		StringBuilder a = new StringBuilder(), b = new StringBuilder();
		for (String s : parts) {
			a.append(s == null ? "" : s);
			b.append(s == null || s.isEmpty() ? "null" : s);
		}
		return sign.equalsIgnoreCase(md5(a.toString())) || sign.equalsIgnoreCase(md5(b.toString()));
	}

	public static JSONObject json(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	public static JSONObject answer(String code, String message) throws JSONException {
		return json("code", code, "message", message);
	}

	public static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	public Account newAccount(String name, String password) {
		Account a = new Account(nextUserId++, name, password);
		accounts.put(name, a);
		return a;
	}

	// the login fields: code, message, sign = md5(appKey+userid+timestamp), timestamp, userid, isNew
	public static JSONObject login(Account a, boolean isNew) throws JSONException {
		long ts = System.currentTimeMillis();
		return json("code", "1000", "message", "login success", "userid", a.userId, "timestamp", ts,
				"sign", md5(APP_KEY + a.userId + ts), "isNew", isNew ? 1 : 0);
	}

	// setters for tests and the example

	public synchronized void setOpenUrl(int type, String url) {
		openUrls[type] = url;
	}

	// status, share, announce, exchange, customerService, social
	public synchronized void setBtn(String key, boolean on) {
		btn.put(key, on ? "1" : "0");
	}

	// url null closes the activity
	public synchronized void setActivity(String code, String url) {
		if (url == null)
			activities.remove(code);
		else
			activities.put(code, url);
	}

	public synchronized void addRecommCode(String code) {
		recommCodes.put(code, "");
	}

	public synchronized void setUnreadReply(String userId, boolean unread) {
		if (unread)
			unreadReplies.add(userId);
		else
			unreadReplies.remove(userId);
	}

	public synchronized void setProduct(String sku, double price, String currency) {
		products.put(sku, new Object[]{price, currency});
	}

	public synchronized void addOrder(String orderId, double money, String currency) {
		orders.put(orderId, new Object[]{money, currency});
	}
}
