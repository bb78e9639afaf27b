/*
 * Stand-in for the app's backend: the statistics service that HimaBussiness reaches through HiidoHttpClient
 * (POST /v7<path>, form field "json"), which can't be had here. It runs on the JDK's HTTP server, reads its data from
 * data.json beside it and computes every answer from that data and the request.
 *
 * Answer: {"type": int, "name": message, "value": JSON text encrypted as CryptoUtils.decrypt reads it, or ""}.
 * type 1 = done; -2 = unknown token; LoginInfo.CODE_NEED_DYNAMIC_TOKEN = the user must give a dynamic password;
 * 0 = any other refusal.
 *
 * Rule for the figures: every product (an app's platform, a game) has base figures in data.json, one per metric.
 * Its count for metric m (index in METRICS) in hour h of day d is
 *     base * HOUR[h] * (90 + (e * 13 + m * 5) mod 21) / 10000     (whole numbers; e = d's day number since 1970-01-01)
 * A day's count is the sum of its hours; today's stops at the current hour, and later days have none.
 * Versions, channels and servers take their share (weights in data.json) of their product's count; an app's
 * whole-app entry (its name in place of a product id) sums its platforms. Figures "today" compare with yesterday
 * and with the same day last week, both up to the current hour. The quota reports split a day's counts by the fixed
 * shares FREQ, DIST and PAGE; retention after n days is RET% times the factor above, known once day + n is past.
 */
package com.yy.hiido.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.yy.hiido.entity.LoginInfo;
import com.yy.hiido.parser.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class StandInServer implements HttpHandler {

	/**
	 * Hourly weights for hours 0 to 23. They sum to 100, so a full day's count is about base *
	 * factor / 100. For example, base 1000 at factor 100 gives about 1000.
	 */
	static final int[] HOUR = {1, 1, 1, 1, 1, 1, 2, 3, 4, 5, 6, 6, 6, 5, 5, 5, 5, 6, 6, 7, 7, 7, 6, 3};
	/**
	 * The index of a metric in this list feeds factor, so reordering the list changes every
	 * figure.
	 */
	static final List<String> METRICS = Arrays.asList("active_users", "new_users", "start_count", "upgrade_users",
			"create_roles", "create_count", "recharge_count", "recharge_users", "crash_count");
	static final String[] APP = {"active_users", "new_users", "start_count", "upgrade_users"};
	static final String[] GAME = {"active_users", "create_roles", "create_count", "recharge_count", "recharge_users"};
	static final String[] FREQ_KEYS = {"1-2次", "3-5次", "6-9次", "10-19次", "20-49次", "50+次"};
	static final int[] FREQ = {34, 26, 17, 12, 8, 3};
	static final String[] DIST_KEYS = {"1-3秒", "4-10秒", "11-30秒", "31-60秒", "1-3分", "3-10分", "10-30分", "30~"};
	static final int[] DIST = {7, 11, 17, 20, 18, 14, 9, 4};
	static final String[] PAGE_KEYS = {"1-2", "3-5", "6-9", "10-29", "30-99", "100+"};
	static final int[] PAGE = {36, 27, 16, 12, 6, 3};
	/**
	 * Paired by index with RET, so both arrays must keep the same length.
	 */
	static final int[] RET_DAYS = {1, 2, 3, 4, 5, 6, 7, 10, 14, 30, 60, 90};
	static final int[] RET = {42, 34, 29, 26, 24, 22, 21, 18, 15, 11, 8, 6};
	/**
	 * Insertion order is kept, so allGame lists the kinds in the order "2", "3", "1".
	 */
	static final Map<String, String> TYPES = new LinkedHashMap<String, String>();
	static {
		TYPES.put("2", "端游");
		TYPES.put("3", "页游");
		TYPES.put("1", "手游");
	}

	/**
	 * Filled by Gson from data.json, matching JSON keys to these field names.
	 */
	static class Data {
		int pageSize, listPageSize;
		List<User> users;
		List<App> apps;
		List<Game> games;
		List<Map<String, String>> notices;
		String delayNotice;
		Map<String, String> upgrade;
	}

	static class User {
		String name, password, dynamicPassword;
	}

	static class App {
		String id, name, category, company, realname, qq, userId, description;
		Map<String, Long> versions, channels;
		List<Platform> platforms;
	}

	static class Platform {
		String id, platform, platformName, key, dateline;
		Map<String, Long> base;
	}

	static class Game {
		String id, name, type, platform, dateline, userId, description;
		Map<String, Long> base, servers, channels;
	}

	/** A product's share num/den; ver and ch are the weights it can be split by (versions or servers, channels). */
	static class Part {
		Map<String, Long> base, ver, ch;
		/**
		 * A product's counts are scaled by num/den. The default 1/1 is the whole product, and
		 * share multiplies both for each slice taken.
		 */
		long num = 1, den = 1;
		/**
		 * Set only by appParts; game parts leave it null.
		 */
		Platform p;
	}

	static class Answer {
		int type;
		String name;
		Object value;

		Answer(int type, String name, Object value) {
			this.type = type;
			this.name = name;
			this.value = value;
		}
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Data data;
	private final HttpServer http;
	/**
	 * Maps a login token to a user name. Only login adds entries, and nothing here removes them.
	 */
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final List<JsonObject> testDevices = new ArrayList<JsonObject>();
	/**
	 * Set at the start of each request in handle before answer runs, so one request sees one fixed
	 * clock. No executor is set, so the JDK server runs handlers one after another on its
	 * dispatcher thread.
	 */
	private LocalDateTime now;
	private LocalDate today;
	private String host;

	private StandInServer(int port) throws IOException {
		// Read from the class's own package as a resource. A missing file gives a null stream, and
		// the constructor then fails.
		InputStream in = StandInServer.class.getResourceAsStream("data.json");
		data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
		in.close();
		// Bound to the loopback address only. Port 0 lets the system pick a free port, which
		// getPort then reports.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/v7/", this);
		http.start();
	}

	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in server on 127.0.0.1:" + s.getPort() + " (run the app with -Dhiido.host=127.0.0.1:"
				+ s.getPort() + ")");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Answer a;
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] buf = new byte[4096];
			// Reads until the stream ends (read returns -1), collecting the whole form body.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			String form = body.toString("UTF-8");
			String query = ex.getRequestURI().getRawQuery();
			String json = "{}";
			// Form fields come first and query fields after them, so a json field in the query
			// overrides one in the body. A missing query adds the text "null", which matches no
			// field.
			for (String field : (form + "&" + query).split("&")) {
				if (field.startsWith("json=")) {
					json = URLDecoder.decode(field.substring(5), "UTF-8");
				}
			}
			host = ex.getRequestHeaders().getFirst("Host");
			now = LocalDateTime.now();
			today = now.toLocalDate();
			// Drops the "/v7" prefix, so "/v7/user/login" is answered as "/user/login".
			a = answer(ex.getRequestURI().getPath().substring(3), gson.fromJson(json, JsonObject.class));
		} catch (Exception e) {
			// Any failure while reading, parsing or answering becomes a type 0 answer that carries
			// the exception text.
			a = new Answer(0, "请求有误: " + e, null);
		}
		JsonObject out = new JsonObject();
		out.addProperty("type", a.type);
		out.addProperty("name", a.name);
		// The answer value is turned into JSON text and then encrypted; a null value is sent as an
		// empty string.
		out.addProperty("value", a.value == null ? "" : CryptoUtils.encrypt("", gson.toJson(a.value), ""));
		byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private Answer answer(String path, JsonObject q) {
		if ("/user/login".equals(path)) {
			return login(q);
		}
		// A missing token reads as "" and matches no entry, so every path but login needs a token
		// issued by login.
		String user = tokens.get(s(q, "token"));
		if (user == null) {
			return new Answer(-2, "登录已失效，请重新登录", null);
		}
		switch (path) {
		case "/message/notice":
			List<Map<String, String>> notices = new ArrayList<Map<String, String>>(data.notices);
			// Newest first, by comparing dateline as text. This orders by time only while all
			// datelines share one fixed-width format.
			Collections.sort(notices, (x, y) -> y.get("dateline").compareTo(x.get("dateline")));
			return ok(notices);
		case "/message/timeDelayNotice":
			// An empty notice answers type 0; otherwise the notice text goes back as the message
			// with type 1.
			return data.delayNotice.isEmpty() ? new Answer(0, "", null) : new Answer(1, data.delayNotice, null);
		case "/user/upgrade":
			return new Answer(1, "", null);
		case "/version/upgrade":
			// The download link is built from the request's Host header, so it points back at
			// whatever address the client used.
			Map<String, Object> android = map("href", "http://" + host + "/download/HiidoMobile_V"
					+ data.upgrade.get("name") + ".apk", "name", data.upgrade.get("name"), "code", data.upgrade.get("code"));
			return ok(map("android", android));
		case "/user/addTestInfo":
			if (s(q, "name").isEmpty() || s(q, "param").isEmpty()) {
				return new Answer(0, "测试设备信息不全", null);
			}
			// The request object itself is stored, tagged with the user who sent it.
			q.addProperty("user", user);
			testDevices.add(q);
			return new Answer(1, "添加成功", null);
		case "/product/index":
			return appIndex(q);
		case "/game/product/index":
		case "/game/product/channel": // the channel summary: every game, its figures over all its channels
			return gameIndex(q);
		case "/game/product/allGame":
			List<Object> types = new ArrayList<Object>();
			for (String t : TYPES.keySet()) {
				List<Object> games = new ArrayList<Object>();
				for (Game g : data.games) {
					if (g.type.equals(t)) {
						games.add(map("id", g.id, "name", g.name, "avatar", ""));
					}
				}
				types.add(map("id", t, "name", TYPES.get(t), "games", games));
			}
			return ok(types);
		}
		boolean game = path.startsWith("/game/");
		// For apps, appName wins over productId. appParts matches a platform id to one platform,
		// or an app name to all of its platforms.
		List<Part> ps = game ? gameParts(s(q, "productId")) : appParts(q.has("appName") ? s(q, "appName") : s(q, "productId"));
		if (ps.isEmpty()) {
			return new Answer(0, "无此产品", null);
		}
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		switch (path) {
		case "/app/analyze":
		case "/total/analyze":
		case "/game/app/analyze":
			for (String m : game ? GAME : APP) {
				Map<String, Object> se = am(ps, m);
				// Picks the highest full day among the last 30 (yesterday back to 30 days ago).
				// The strict comparison keeps the more recent day on a tie.
				LocalDate top = today.minusDays(1);
				for (int i = 2; i <= 30; i++) {
					if (day(ps, m, today.minusDays(i)) > day(ps, m, top)) {
						top = today.minusDays(i);
					}
				}
				se.put("history", map("date", top.toString(), "value", "" + day(ps, m, top)));
				// At 14:25, for example, this gives today's date followed by "14:00".
				se.put("fieldUpdateTime", String.format("%s %02d:00", today, now.getHour()));
				v.put(m, se);
			}
			if (!game) {
				long[] all = new long[3];
				// Covers 365 days including today's partial count. Installs are new users plus
				// upgrade users.
				for (int i = 0; i < 365; i++) {
					LocalDate d = today.minusDays(i);
					all[0] += day(ps, "new_users", d);
					all[1] += day(ps, "upgrade_users", d);
					all[2] += day(ps, "start_count", d);
				}
				v.put("overAll", map("all_install_users", "" + (all[0] + all[1]), "all_start_count", "" + all[2],
						"all_users", "" + all[0]));
				v.put("favorite", new HashMap<String, String>());
			}
			return ok(v);
		case "/app/ver":
		case "/total/ver":
		case "/app/channel":
		case "/total/channel":
			for (String m : APP) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Part p : ps) {
					for (String k : (path.endsWith("ver") ? p.ver : p.ch).keySet()) {
						// A one-part list, so each row is that platform's slice of the named
						// version or channel.
						List<Part> one = share(Collections.singletonList(p), path.endsWith("ver"), k);
						rows.add(map("name", k, "product_id", p.p.id, "product_platform", p.p.platform, "value",
								map("today", "" + today(one, m, 0), "yesterday", "" + today(one, m, 1))));
					}
				}
				// Highest count today first, keeping at most five rows per metric.
				Collections.sort(rows, (x, y) -> Long.compare(count(y), count(x)));
				v.put(m, rows.subList(0, Math.min(5, rows.size())));
			}
			return ok(v);
		case "/app/report":
		case "/total/report":
		case "/game/app/report":
			// Slices by version or server first, then by channel. An empty or "all" key leaves the
			// list as it was.
			ps = share(share(ps, true, s(q, "ser")), false, s(q, "channel"));
			for (String m : game ? GAME : APP) {
				v.put(m, series(ps, m, LocalDate.parse(s(q, "fromTime")), LocalDate.parse(s(q, "toTime")),
						"hourly".equals(s(q, "timeUnit"))));
			}
			return ok(v);
		case "/app/hour":
		case "/game/app/hour":
			// Apps slice by the "ver" field and games by "ser".
			ps = share(share(ps, true, s(q, game ? "ser" : "ver")), false, s(q, "channel"));
			for (String date : s(q, "dates").split(",")) {
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				// An app asks for one field; a game gets every metric in GAME.
				for (String m : game ? GAME : new String[] {s(q, "field")}) {
					fields.put(m, series(ps, m, LocalDate.parse(date), LocalDate.parse(date), true));
				}
				v.put(date, fields);
			}
			return ok(v);
		case "/app/typeHourData":
			// The "ver" type ranks versions by active users; any other type ranks channels by new
			// users.
			boolean ver = "ver".equals(s(q, "type"));
			String m = ver ? "active_users" : "new_users";
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			// Keys come from the first part's weights, but each slice is taken across all parts.
			for (String k : (ver ? ps.get(0).ver : ps.get(0).ch).keySet()) {
				List<Part> one = share(ps, ver, k);
				rows.add(map("name", k, "base64", Base64.getEncoder().encodeToString(k.getBytes(StandardCharsets.UTF_8)),
						m, "" + today(one, m, 0), "yesterday_" + m, "" + today(one, m, 1), "week_" + m, "" + today(one, m, 7)));
			}
			Collections.sort(rows, (x, y) -> Long.compare(Long.parseLong((String) y.get(m)), Long.parseLong((String) x.get(m))));
			return ok(page(rows, s(q, "page"), data.listPageSize, "lists"));
		case "/game/app/ser":
		case "/game/product/allChannel":
			List<Object> list = new ArrayList<Object>();
			boolean ser = path.endsWith("ser");
			for (String k : (ser ? ps.get(0).ver : ps.get(0).ch).keySet()) {
				String key = Base64.getEncoder().encodeToString(k.getBytes(StandardCharsets.UTF_8));
				// Channel ids are the product id plus a 1-based running number, for example
				// "12-1", "12-2".
				list.add(ser ? map("name", k, "serBase64", key) : map("id", s(q, "productId") + "-" + (list.size() + 1),
						"name", k, "pid", "0", "child", "0", "channelBase64", key));
			}
			return ok(list);
		}
		if (path.startsWith("/report/")) {
			// Strips "/report/", so "/v7/report/crash" asks quota for "crash".
			return quota(path.substring(8), ps, LocalDate.parse(s(q, "fromTime")), LocalDate.parse(s(q, "toTime")));
		}
		return new Answer(0, "未知接口" + path, null);
	}

	private Answer login(JsonObject q) {
		String dyn = s(q, "dynamicPassword");
		for (User u : data.users) {
			// The app encrypts the password with a key made from user name, dynamic password and its salt; the same
			// call on the stored password gives the same text exactly when the passwords match.
			if (u.name.equals(s(q, "username")) && CryptoUtils.encrypt(u.name, u.password, dyn).equals(s(q, "password"))) {
				// The dynamic password is part of the key used to encrypt the password, so the
				// password check above runs first. A user with a dynamic password who sends a
				// blank one is asked for it.
				if (u.dynamicPassword != null && dyn.trim().isEmpty()) {
					return new Answer(LoginInfo.CODE_NEED_DYNAMIC_TOKEN, "请输入动态密码", null);
				}
				if (u.dynamicPassword != null && !u.dynamicPassword.equals(dyn)) {
					return new Answer(0, "动态密码错误", null);
				}
				// A random UUID without its dashes, giving 32 hex characters.
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, u.name);
				return ok(map("token", token));
			}
		}
		return new Answer(0, "用户名或密码错误", null);
	}

	private Answer appIndex(JsonObject q) {
		List<Object> rows = new ArrayList<Object>();
		for (App a : data.apps) {
			// Every name contains "", so a missing appName lists every app.
			if (!a.name.contains(s(q, "appName"))) {
				continue;
			}
			List<Object> apps = new ArrayList<Object>();
			for (Platform p : a.platforms) {
				apps.add(map("id", p.id, "name", a.name, "product_platform", p.platform, "category", a.category,
						"dateline", p.dateline, "user_id", a.userId, "description", a.description, "product_key", p.key,
						"realname", a.realname, "qq", a.qq, "company", a.company, "channel_count", "" + a.channels.size(),
						"app_key", p.key, "is_hiido", "1", "avatar", "", "product_name_id", a.id,
						"product_platform_name", p.platformName, "app_name", a.name + "(" + p.platformName + ")"));
			}
			// The summary covers the whole app, summing all of its platforms.
			rows.add(map("app_name", a.name, "avatar", "", "analyze", map("active_users", am(appParts(a.name),
					"active_users")), "apps", apps));
		}
		return ok(page(rows, s(q, "page"), data.pageSize, "list"));
	}

	private Answer gameIndex(JsonObject q) {
		List<Object> rows = new ArrayList<Object>();
		for (Game g : data.games) {
			// Without gType, games of every kind are listed.
			if ((!q.has("gType") || g.type.equals(s(q, "gType"))) && g.name.contains(s(q, "appName"))) {
				List<Part> ps = gameParts(g.id);
				Map<String, Object> analyze = new LinkedHashMap<String, Object>();
				for (String m : GAME) {
					analyze.put(m, am(ps, m));
				}
				rows.add(map("id", g.id, "name", g.name, "product_platform", g.platform, "g_type", g.type, "g_type_name",
						TYPES.get(g.type), "dateline", g.dateline, "user_id", g.userId, "description", g.description,
						"avatar", "", "analyze", analyze));
			}
		}
		return ok(page(rows, s(q, "page"), data.pageSize, "list"));
	}

	private Answer quota(String kind, List<Part> ps, LocalDate from, LocalDate to) {
		List<Object> rows = new ArrayList<Object>();
		// Stops at toTime or today, whichever comes first. A range that lies wholly after today
		// gives an empty list.
		for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(today); d = d.plusDays(1)) {
			long active = day(ps, "active_users", d), start = day(ps, "start_count", d);
			Map<String, Object> row = map("date", d.toString());
			if ("time".equals(kind)) {
				long seconds = 0;
				for (Part p : ps) {
					// Total seconds are each part's session_time times that part's starts. A part
					// without session_time fails here, and handle turns that into a type 0 answer.
					seconds += p.base.get("session_time") * day(Collections.singletonList(p), "start_count", d);
				}
				// Dividing by at least 1 makes a day with no users report 0 instead of failing.
				row.put("user_time", "" + seconds / Math.max(1, active));
				row.put("session_time", "" + seconds / Math.max(1, start));
			} else if ("frequency".equals(kind)) {
				split(row, FREQ_KEYS, FREQ, active);
			} else if ("distribute".equals(kind)) {
				split(row, DIST_KEYS, DIST, start);
			} else if ("page".equals(kind)) {
				split(row, PAGE_KEYS, PAGE, start);
			} else if ("crash".equals(kind)) {
				long crashes = day(ps, "crash_count", d);
				// Locale.US keeps '.' as the decimal mark. For example, 25 crashes over 1000
				// starts gives "0.0250".
				row.put("crash", String.format(Locale.US, "%.4f", crashes / (double) Math.max(1, start)));
				row.put("crash_count", "" + crashes);
				row.put("active_users", "" + active);
				row.put("start_count", "" + start);
			} else if ("retention".equals(kind)) {
				row.put("new_users", "" + day(ps, "new_users", d));
				for (int i = 0; i < RET.length; i++) {
					LocalDate later = d.plusDays(RET_DAYS[i]);
					// A rate is given only once day + n is before today; otherwise it is "-". It
					// uses factor for new_users (metric 1), so with RET 42 and factor 100 the
					// result is "42.0%".
					row.put(RET_DAYS[i] + "天后", later.isBefore(today)
							? String.format(Locale.US, "%.1f%%", RET[i] * factor(later, 1) / 100.0) : "-");
				}
			} else {
				// An unknown kind answers on the first day in range. If the range is empty, the
				// result is an empty list instead.
				return new Answer(0, "未知指标", null);
			}
			rows.add(row);
		}
		return ok(rows);
	}

	private static void split(Map<String, Object> row, String[] keys, int[] shares, long total) {
		for (int i = 0; i < keys.length; i++) {
			// Integer division rounds each bucket down, so the buckets can sum to less than the
			// total. For example, 1000 times 34 gives 340.
			row.put(keys[i], "" + total * shares[i] / 100);
		}
	}

	private List<Part> appParts(String idOrName) {
		List<Part> ps = new ArrayList<Part>();
		for (App a : data.apps) {
			for (Platform p : a.platforms) {
				if (p.id.equals(idOrName) || a.name.equals(idOrName)) {
					Part part = new Part();
					part.base = p.base;
					// Version and channel weights belong to the app, so every platform of the app
					// shares them.
					part.ver = a.versions;
					part.ch = a.channels;
					part.p = p;
					ps.add(part);
				}
			}
		}
		return ps;
	}

	private List<Part> gameParts(String id) {
		List<Part> ps = new ArrayList<Part>();
		for (Game g : data.games) {
			if (g.id.equals(id)) {
				Part part = new Part();
				part.base = g.base;
				// Games use their servers where apps use versions.
				part.ver = g.servers;
				part.ch = g.channels;
				ps.add(part);
			}
		}
		return ps;
	}

	/** The parts' shares of the version (server) or channel named by key, whose text or Base64 may be given. */
	private static List<Part> share(List<Part> ps, boolean ver, String key) {
		// Returns the same list, not a copy.
		if (key.isEmpty() || "all".equals(key)) {
			return ps;
		}
		List<Part> out = new ArrayList<Part>();
		for (Part p : ps) {
			Map<String, Long> w = ver ? p.ver : p.ch;
			// Tries the key as plain text, then as Base64. An unknown key gets weight 0, so the
			// slice counts nothing.
			Long weight = w.containsKey(key) ? w.get(key) : w.get(name(key));
			long sum = 0;
			for (long x : w.values()) {
				sum += x;
			}
			Part s = new Part();
			s.base = p.base;
			s.ver = p.ver;
			s.ch = p.ch;
			s.p = p.p;
			s.num = p.num * (weight == null ? 0 : weight);
			// Chained slices multiply. For example, version 3 of 10 and then channel 1 of 4 give
			// num 3, den 40.
			s.den = p.den * sum;
			out.add(s);
		}
		return out;
	}

	private static String name(String base64) {
		try {
			// Text that is not valid Base64 comes back unchanged.
			return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return base64;
		}
	}

	private static long factor(LocalDate d, int metric) {
		// Always between 90 and 110. floorMod keeps the result non-negative for days before 1970.
		// For example, day 0 gives 90 for metric 0 and 95 for metric 1.
		return 90 + Math.floorMod(d.toEpochDay() * 13 + metric * 5, 21L);
	}

	private static long hour(List<Part> ps, String metric, LocalDate d, int h) {
		long f = factor(d, METRICS.indexOf(metric)), sum = 0;
		for (Part p : ps) {
			Long base = p.base.get(metric);
			// Whole-number math, truncated for each part and hour. For example, base 10000, full
			// share, HOUR 7 and factor 100 give 700.
			sum += base == null ? 0 : base * p.num * HOUR[h] * f / (p.den * 10000);
		}
		return sum;
	}

	private int lastHour(LocalDate d) {
		// Past days count through hour 23 and today through the current hour. Future days get -1,
		// so they have no hours.
		return d.isBefore(today) ? 23 : d.equals(today) ? now.getHour() : -1;
	}

	private long day(List<Part> ps, String metric, LocalDate d, int upTo) {
		long sum = 0;
		for (int h = 0; h <= Math.min(upTo, lastHour(d)); h++) {
			sum += hour(ps, metric, d, h);
		}
		return sum;
	}

	private long day(List<Part> ps, String metric, LocalDate d) {
		return day(ps, metric, d, 23);
	}

	/** The count of the day daysAgo before today, up to the current hour. */
	private long today(List<Part> ps, String metric, int daysAgo) {
		// With daysAgo 7, this is the same weekday last week, cut at the same hour as today.
		return day(ps, metric, today.minusDays(daysAgo), now.getHour());
	}

	/** Today against yesterday and last week, up to the current hour, and the whole of the last day and week. */
	private Map<String, Object> am(List<Part> ps, String m) {
		// The seven full days before today.
		long week = 0;
		for (int i = 1; i <= 7; i++) {
			week += day(ps, m, today.minusDays(i));
		}
		return map("todayData", "" + today(ps, m, 0), "yestodaySynData", "" + today(ps, m, 1), "weekSynData",
				"" + today(ps, m, 7), "yestodayData", "" + day(ps, m, today.minusDays(1)), "weekData", "" + week);
	}

	private Map<String, Object> series(List<Part> ps, String metric, LocalDate from, LocalDate to, boolean hourly) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		// Stops at the first future day. Hourly keys look like "<date> 09:00:00"; daily keys are
		// the date alone.
		for (LocalDate d = from; !d.isAfter(to) && lastHour(d) >= 0; d = d.plusDays(1)) {
			if (!hourly) {
				out.put(d.toString(), "" + day(ps, metric, d));
			}
			for (int h = 0; hourly && h <= lastHour(d); h++) {
				out.put(String.format("%s %02d:00:00", d, h), "" + hour(ps, metric, d, h));
			}
		}
		return out;
	}

	private static Map<String, Object> page(List<?> rows, String page, int size, String listKey) {
		// Pages are 1-based, and a page of 0 or less reads as the first. For example, 11 rows in
		// pages of 5 give totalPage 3, and a page past the end gives an empty list.
		int from = Math.max(0, (Integer.parseInt(page) - 1) * size);
		return map("totalPage", (rows.size() + size - 1) / size, listKey,
				rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	@SuppressWarnings("unchecked")
	private static long count(Map<String, Object> top5Row) {
		// Reads back the "today" count stored in each row's nested value map.
		return Long.parseLong(((Map<String, String>) top5Row.get("value")).get("today"));
	}

	private static Answer ok(Object value) {
		return new Answer(1, "成功", value);
	}

	private static String s(JsonObject q, String key) {
		JsonElement e = q.get(key);
		// A missing key or JSON null reads as "", which the callers treat as absent.
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			// Keys sit at even positions and values at odd ones. Insertion order is kept, so JSON
			// fields appear in argument order.
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}
