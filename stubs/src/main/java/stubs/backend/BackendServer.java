// Stand-in for the app's server: one loopback HTTP server (POST /api, plus placeholder pages and images) answering every request action from in-memory state seeded by stubs/backend-data.json.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Seeded users (stubs/backend-data.json): the registered account msisdn 91234567 / password 123456;
 * the SIM not yet registered msisdn 98765432 / ICCID 89852000000000000001 (first login and
 * registration); the disabled account 92223333 / 654321 (every signed request answers -98); the
 * open session "demo-token-91234567" (devtoken "") for hand-made requests.
 *
 * Request {"request":{"action":A,...,"auth":{"appid","token",["devtoken"],["response"]}}}, reply
 * {"response":{"result":int,"displaytxt":...,...}}: 0 success, 1 challenge, -1 refused (displaytxt
 * says why), -7 bad signature, -8 unknown token, -98 account disabled. A request that carries a
 * token, other than the UNSIGNED actions, is first answered {"result":1,"action":A,"auth":{"nonce":N}};
 * its re-send must carry auth.response = SHA256(SHA256(devtoken+token) + SHA256(N+action)) in
 * lower-case hex, devtoken being the one the session was opened with.
 */
public class BackendServer {

	static final String SEED = "stubs/backend-data.json";
	/** Actions sent once, never signed (they may still carry a token: savereginfo, submitreginfo). */
	static final Set<String> UNSIGNED = new HashSet<>(Arrays.asList("registration", "homepage", "checkisfirstlogin",
			"validatefirstlogin", "getreginfo", "savereginfo", "sendverifyemail", "submitreginfo", "validatepassword",
			"forceupdate", "cmhkordertrack", "getactivebonus", "getcmhkoutlets", "newsimmnpcharge", "getpromocodeinfo", "newsimmnp"));
	/** Signed actions that also serve a caller without a token. */
	static final Set<String> ANONYMOUS = new HashSet<>(Arrays.asList("packagelist", "getbraintreeclienttoken", "paymentviabraintree"));
	static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
	static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM-dd-yyyy");

	private final HttpServer http;
	private final String base;
	private final Random rnd = new Random();
	private JsonObject st;
	private Map<String, String[]> sessions;           // token -> {msisdn, devtoken}
	private Map<String, Map<String, String>> nonces;  // token -> nonce -> action
	private Map<String, JsonObject> pending;          // reginfoid -> registration or e-mail change waiting for its code
	private Map<String, String> mailed;               // e-mail -> last code sent
	private Map<String, JsonObject[]> options;        // vaspkgid -> {package, option}
	private int seq;
	private final AtomicInteger busy = new AtomicInteger();   // requests being answered now

	public static BackendServer start(int port) throws IOException {
		final Object[] box = new Object[1];
		// Built on a daemon thread: the server's dispatcher thread inherits it and never holds the JVM.
		Thread t = new Thread(() -> {
			try {
				box[0] = new BackendServer(port);
			} catch (IOException e) {
				box[0] = e;
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		if (box[0] instanceof IOException) throw (IOException) box[0];
		return (BackendServer) box[0];
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/api (pages and images under http://127.0.0.1:" + port + "/)");
		Thread.currentThread().join();
	}

	private BackendServer(int port) throws IOException {
		base = "http://127.0.0.1:" + port + "/";
		reset();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread th = new Thread(r, "backend-stand-in");
			th.setDaemon(true);
			return th;
		}));
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void reset() {
		// Accounts, SIMs, orders, vouchers and carts are kept only in memory and rebuilt from the
		// seed file here, so anything done through the API is lost on reset or restart.
		try (Reader r = new InputStreamReader(new FileInputStream(SEED), StandardCharsets.UTF_8)) {
			st = fill(new JsonParser().parse(r), "").getAsJsonObject();   // lenient: the seed starts with comments
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		sessions = new HashMap<>();
		nonces = new HashMap<>();
		pending = new HashMap<>();
		mailed = new HashMap<>();
		options = new HashMap<>();
		seq = 100;
		for (JsonElement s : arr(st, "sessions"))
			sessions.put(s(s.getAsJsonObject(), "token"), new String[]{s(s.getAsJsonObject(), "msisdn"), s(s.getAsJsonObject(), "devtoken")});
		for (JsonElement g : arr(st, "groups"))
			for (JsonElement p : arr(g.getAsJsonObject(), "packages"))
				for (JsonElement o : arr(p.getAsJsonObject(), "options"))
					options.put(s(o.getAsJsonObject(), "vaspkgid"), new JsonObject[]{p.getAsJsonObject(), o.getAsJsonObject()});
	}

	/** How many requests are being answered now: a test waits for none before the next one starts. */
	public int busy() {
		return busy.get();
	}

	/** The e-mail verification code last "sent" to this address (also printed to the log), or null. */
	public synchronized String lastMailedCode(String email) {
		return mailed.get(email == null ? "" : email.trim().toLowerCase(Locale.ROOT));
	}

	private JsonElement fill(JsonElement e, String key) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(fill(en.getValue(), en.getKey()));
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) a.set(i, fill(a.get(i), key));
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			return new JsonPrimitive(e.getAsString().replace("{base}", base));
		} else if (e.isJsonPrimitive() && (key.equals("start") || key.equals("date"))) {
			return new JsonPrimitive(today().plusDays(e.getAsInt()).toString());
		}
		return e;
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		busy.incrementAndGet();
		try {
			String path = ex.getRequestURI().getPath();
			String in = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String type = "text/html; charset=UTF-8";
			byte[] out;
			if (path.equals("/api") && ex.getRequestMethod().equals("POST")) {
				type = "application/json; charset=UTF-8";
				out = api(in).getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/img/")) {
				type = "image/png";
				out = png(path);
			} else {
				Map<String, String> q = query(ex.getRequestURI().getRawQuery());
				if (ex.getRequestMethod().equals("POST")) q.putAll(query(in));
				synchronized (this) {
					out = page(path, q).getBytes(StandardCharsets.UTF_8);
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
			busy.decrementAndGet();
		}
	}

	private String api(String body) {
		JsonObject resp, rq;
		try {
			rq = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("request");
		} catch (RuntimeException e) {
			rq = null;
		}
		if (rq == null) {
			resp = err(-1, "The request could not be read.");
		} else {
			try {
				synchronized (this) {
					resp = handle(rq);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				resp = err(-1, "The server could not handle this request.");
			}
		}
		JsonObject root = new JsonObject();
		root.add("response", resp);
		return root.toString();
	}

	// ---------------------------------------------------------------- actions

	private JsonObject handle(JsonObject rq) {
		String action = s(rq, "action");
		JsonObject auth = ob(rq, "auth");
		String token = s(auth, "token");
		String[] ses = sessions.get(token);
		JsonObject acc = ses == null ? null : account(ses[0]);
		if (!UNSIGNED.contains(action) && !token.isEmpty()) {
			if (acc == null) return err(-8, "Your session has ended. Please sign in again.");
			if (acc.has("disabled") && acc.get("disabled").getAsBoolean())
				return err(-98, "This account has been disabled. Please contact customer service.");
			String sig = s(auth, "response");
			if (sig.isEmpty()) {
				String nonce = hex(8);
				Map<String, String> m = nonces.computeIfAbsent(token, k -> new LinkedHashMap<>());
				if (m.size() > 50) m.remove(m.keySet().iterator().next());
				m.put(nonce, action);
				JsonObject c = obj("result", 1, "action", action, "displaytxt", "");
				c.add("auth", obj("nonce", nonce));
				return c;
			}
			if (!signed(token, ses[1], action, sig)) return err(-7, "The request signature is not valid.");
		} else if (!UNSIGNED.contains(action) && !ANONYMOUS.contains(action)) {
			return err(-8, "Please sign in first.");
		}
		String lang = s(rq, "language").isEmpty() ? "en" : s(rq, "language");
		JsonObject r = ok("");
		switch (action) {
		// ---- sign-in and registration
		case "checkisfirstlogin": {
			// Reply: isfirstlogin "Y" (SIM sold, number not registered) or "N"; checkresult 1 with
			// reginfoid and verifyemailid only while a registration waits for its e-mail code.
			JsonObject sim = sim("msisdn", s(rq, "msisdn"));
			if (sim == null || !bool(sim, "sold")) return err(-1, "This number is not a SIM card of ours.");
			r.addProperty("isfirstlogin", account(s(sim, "msisdn")) == null ? "Y" : "N");
			for (JsonObject p : pending.values())
				if (s(p, "regtype").equals("REG") && s(p, "msisdn").equals(s(sim, "msisdn")))
					put(r, "checkresult", 1, "reginfoid", s(p, "reginfoid"), "verifyemailid", s(p, "verifyemailid"));
			return r;
		}
		case "validatefirstlogin": {
			JsonObject sim = sim("msisdn", s(rq, "msisdn"));
			if (sim == null || !bool(sim, "sold")) return err(-1, "This number is not a SIM card of ours.");
			if (!s(sim, "iccid").equals(s(rq, "iccid"))) return err(-1, "The ICCID does not belong to this number.");
			if (account(s(sim, "msisdn")) != null) return err(-1, "This number is already registered. Please sign in with your password.");
			return r;
		}
		case "savereginfo": {
			JsonObject p = obj("regtype", s(rq, "regtype"), "reginfoid", "RI" + (++seq), "verifyemailid", "VE" + hex(6), "devtoken", s(auth, "devtoken"));
			for (String k : new String[]{"iccid", "msisdn", "isfirstlogin", "firstname", "lastname", "email", "newemail", "contactno", "optin", "password", "newpassword"})
				p.addProperty(k, s(rq, k));
			String mail = s(rq, "newemail").isEmpty() ? s(rq, "email") : s(rq, "newemail");
			if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err(-1, "Please enter a valid e-mail address.");
			if (s(p, "regtype").equals("EMAIL")) {
				if (acc == null) return err(-8, "Your session has ended. Please sign in again.");
				if (mail.equalsIgnoreCase(s(acc, "email"))) return err(-1, "This is already your e-mail address.");
				put(p, "msisdn", s(acc, "msisdn"), "newemail", mail, "token", token);
			} else {
				JsonObject sim = sim("msisdn", s(rq, "msisdn"));
				if (sim == null || !bool(sim, "sold") || !s(sim, "iccid").equals(s(rq, "iccid")))
					return err(-1, "The number and ICCID do not match a SIM card of ours.");
				if (account(s(sim, "msisdn")) != null) return err(-1, "This number is already registered.");
				if (s(rq, "newpassword").length() != 6) return err(-1, "The password must have 6 characters.");
				p.addProperty("regtype", "REG");
				pending.values().removeIf(o -> s(o, "regtype").equals("REG") && s(o, "msisdn").equals(s(p, "msisdn")));
			}
			pending.put(s(p, "reginfoid"), p);
			mail(p, mail);
			return put(r, "displaytxt", "A verification code has been sent to " + mail + ".", "reginfoid", s(p, "reginfoid"), "verifyemailid", s(p, "verifyemailid"));
		}
		case "getreginfo": {
			JsonObject p = pending.get(s(rq, "reginfoid"));
			if (p == null) return err(-1, "This registration was not found. Please start again.");
			for (String k : new String[]{"iccid", "reginfoid", "msisdn", "firstname", "lastname", "email", "newemail", "contactno", "optin", "password", "newpassword", "verifyemailid"})
				r.addProperty(k, s(p, k));
			return r;
		}
		case "sendverifyemail": {
			// checkresult 1: a new code was sent; 0: nothing waits under this id (the app restarts at login3).
			JsonObject p = byVerifyId(s(rq, "verifyemailid"));
			if (p == null) return put(r, "checkresult", 0, "displaytxt", "This registration has expired. Please fill in your details again.");
			String mail = s(p, "newemail").isEmpty() ? s(p, "email") : s(p, "newemail");
			mail(p, mail);
			return put(r, "checkresult", 1, "displaytxt", "A new verification code has been sent to " + mail + ".");
		}
		case "submitreginfo": {
			JsonObject p = pending.get(s(rq, "reginfoid"));
			if (p == null || !s(p, "verifyemailid").equals(s(rq, "verifyemailid")))
				return err(-1, "This registration has expired. Please start again.");
			if (!s(p, "code").equals(s(rq, "verifycode"))) return err(-1, "The verification code is not correct.");
			String dev = s(auth, "devtoken").isEmpty() ? s(p, "devtoken") : s(auth, "devtoken");
			pending.remove(s(p, "reginfoid"));
			if (s(p, "regtype").equals("EMAIL")) {
				JsonObject a = account(s(p, "msisdn"));
				a.addProperty("email", s(p, "newemail"));
				r.addProperty("displaytxt", "Your e-mail address is now " + s(p, "newemail") + ".");
				r.add("auth", obj("token", sessions.containsKey(token) ? token : session(a, dev)));
				return r;
			}
			JsonObject sim = sim("msisdn", s(p, "msisdn"));
			if (account(s(p, "msisdn")) != null) return err(-1, "This number is already registered.");
			JsonObject a = newAccount(sim, lang, s(rq, "fcm"));
			put(a, "password", s(p, "newpassword"), "firstname", s(p, "firstname"), "lastname", s(p, "lastname"),
					"email", s(p, "newemail").isEmpty() ? s(p, "email") : s(p, "newemail"), "contactno", s(p, "contactno"), "optin", s(p, "optin"));
			r.addProperty("displaytxt", "Welcome! Your number " + s(a, "msisdn") + " is registered.");
			r.add("auth", obj("token", session(a, dev)));
			return r;
		}
		case "validatepassword": {
			JsonObject a = account(s(rq, "msisdn"));
			if (a == null) return err(-1, "This number is not registered yet.");
			if (!s(a, "password").equals(s(rq, "password"))) return err(-1, "The password is not correct.");
			if (!s(rq, "fcm").isEmpty()) a.addProperty("fcm", s(rq, "fcm"));
			r.add("auth", obj("token", session(a, s(auth, "devtoken"))));
			return r;
		}
		case "registration": {
			// Earlier SIM registration by ICCID and activation code (no password): opens a session.
			JsonObject sim = sim("iccid", s(rq, "iccid"));
			if (sim == null || !bool(sim, "sold") || !s(sim, "activationcode").equals(s(rq, "activationcode")))
				return err(-1, "The ICCID or activation code is not valid.");
			JsonObject a = account(s(sim, "msisdn"));
			if (a == null) a = newAccount(sim, lang, s(rq, "fcm"));
			put(a, "email", s(rq, "email"), "contactno", s(rq, "contactnumber"), "countrycode", s(rq, "countrycode"));
			if (st.getAsJsonObject("currencies").has(s(rq, "currency"))) setCurrency(a, s(rq, "currency"));
			put(r, "displaytxt", "Your SIM " + s(a, "msisdn") + " is registered.", "account", s(a, "account"), "cardimage", base + "img/card.png", "promourl", "");
			r.add("auth", obj("token", session(a, s(auth, "devtoken"))));
			return r;
		}
		case "forceupdate":
			return put(r, "forceupdate", "N");
		case "pushnoticetoken":
			acc.addProperty("fcm", s(rq, "fcm"));
			return r;
		case "updatephoneinfo":
			acc.add("phoneinfo", rq.get("info"));
			return r;
		// ---- home and pages
		case "homepage":
			r.add("slider", st.get("slides"));
			return r;
		case "cmhkordertrack":
			return put(r, "url", base + "ordertrack?lang=<cmhk_lang>");
		case "cmhkpromotion":
			return put(r, "url", base + "pages/promotion.html?lang=<cmhk_lang>", "msisdn", s(acc, "msisdn"), "email", s(acc, "email"));
		case "validpackage":
		case "usedpackage":
			return put(r, "url", base + "account/" + s(acc, "account") + "/" + action + ".html");
		case "releasepackagebycustomer":
			return put(r, "url", base + "account/" + s(acc, "account") + "/validpackage.html");
		// ---- account
		case "getuserprofilesummary":
			return summary(acc, r);
		case "getuserusagebalance":
			return usage(acc, summary(acc, r));
		case "getuserprofile":
			return copy(acc, r, "firstname", "lastname", "email", "contactno", "optin", "roamopt");
		case "updateuserprofile":
			copy(rq, acc, "firstname", "lastname", "contactno", "optin", "roamopt");
			return put(r, "displaytxt", "Your profile has been updated.");
		case "updateuserpwd":
			if (!s(acc, "password").equals(s(rq, "password"))) return err(-1, "The current password is not correct.");
			if (s(rq, "newpassword").length() != 6) return err(-1, "The new password must have 6 characters.");
			acc.addProperty("password", s(rq, "newpassword"));
			return put(r, "displaytxt", "Your password has been changed.");
		case "checkunfinishemailupdate": {
			// checkresult 1 (with reginfoid, verifyemailid, newemail) while an e-mail change waits for its code.
			copy(acc, r, "email", "firstname", "lastname");
			r.addProperty("checkresult", 0);
			for (JsonObject p : pending.values())
				if (s(p, "regtype").equals("EMAIL") && s(p, "msisdn").equals(s(acc, "msisdn")))
					put(r, "checkresult", 1, "reginfoid", s(p, "reginfoid"), "verifyemailid", s(p, "verifyemailid"), "newemail", s(p, "newemail"));
			return r;
		}
		case "changelanguage":
			if (!Arrays.asList("en", "zh-Hant", "zh-Hans").contains(s(rq, "language"))) return err(-1, "This language is not supported.");
			acc.addProperty("language", s(rq, "language"));
			return put(r, "displaytxt", "Your language has been changed.");
		case "changecurrency":
			if (!st.getAsJsonObject("currencies").has(s(rq, "currency"))) return err(-1, "This currency is not supported.");
			setCurrency(acc, s(rq, "currency"));
			return put(r, "displaytxt", "Your currency is now " + s(rq, "currency") + ".");
		case "supportcurrency": {
			JsonObject c = new JsonObject();
			for (Map.Entry<String, JsonElement> e : st.getAsJsonObject("currencies").entrySet())
				c.addProperty(e.getKey(), s(e.getValue().getAsJsonObject(), "label"));
			JsonArray a = new JsonArray();
			a.add(c);
			r.add("currency", a);
			return r;
		}
		case "updateemail":
			if (!s(rq, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err(-1, "Please enter a valid e-mail address.");
			acc.addProperty("email", s(rq, "email"));
			return put(r, "displaytxt", "Your e-mail address has been updated.");
		case "updatecontact":
			if (!s(rq, "contactnumber").matches("\\d{6,15}")) return err(-1, "Please enter a valid contact number.");
			put(acc, "contactno", s(rq, "contactnumber"), "countrycode", s(rq, "countrycode"));
			return put(r, "displaytxt", "Your contact number has been updated.");
		case "pkgpurchaseenquiry":
		case "rechargeenquiry": {
			boolean buy = action.equals("pkgpurchaseenquiry");
			JsonArray l = new JsonArray();
			for (JsonElement e : arr(acc, buy ? "purchases" : "recharges")) {
				JsonObject h = e.getAsJsonObject();
				LocalDate d = LocalDate.parse(s(h, "date"));
				if (d.isBefore(today().minusDays(30))) continue;
				JsonObject row = obj(buy ? "purchasedate" : "rechargedate", d.format(DMY), "amount", num(dbl(h, "amount")), "symbol", sym(acc));
				if (buy) row.addProperty("desc", s(h, "desc"));
				l.add(row);
			}
			r.add(buy ? "purchaselist" : "rechargelist", l);
			return r;
		}
		// ---- packages and cart
		case "packagelist":
			return packages(r, acc != null ? s(acc, "currency") : s(rq, "currency"), lang);
		case "listcartitem":
			r.addProperty("balance", money(dbl(acc, "balance")));
			r.add("cartitemlist", arr(acc, "cart"));
			return r;
		case "additemtocart": {
			JsonObject[] po = options.get(s(rq, "vaspkgid"));
			if (po == null || !s(po[0], "id").equals(s(rq, "pid"))) return err(-1, "This package is no longer on sale.");
			LocalDate eff = mdy(s(rq, "eff_date"));
			if (eff == null || eff.isBefore(today())) return err(-1, "Please choose a start date from today on.");
			int q = Math.max(1, integer(s(rq, "quantity")));
			for (JsonElement e : arr(acc, "cart")) {
				JsonObject it = e.getAsJsonObject();
				if (s(it, "vaspkgid").equals(s(rq, "vaspkgid")) && s(it, "eff_date").equals(s(rq, "eff_date"))) {
					it.addProperty("quantity", String.valueOf(integer(s(it, "quantity")) + q));
					return put(r, "displaytxt", "The package has been added to your cart.");
				}
			}
			arr(acc, "cart").add(obj("cartid", "C" + (++seq), "pid", s(po[0], "id"), "vaspkgid", s(po[1], "vaspkgid"), "type", s(po[0], "type"),
					"symbol", sym(acc), "quantity", String.valueOf(q), "currency", s(acc, "currency"), "eff_date", eff.format(MDY),
					"desc", s(po[0], "desc") + " " + s(po[1], "name"), "img", base + "img/pkg/" + s(po[0], "id") + ".png",
					"price", num(price(po[1], s(acc, "currency")))));
			return put(r, "displaytxt", "The package has been added to your cart.");
		}
		case "updateitemincart": {
			JsonObject it = cartItem(acc, s(rq, "cartid"));
			if (it == null) return err(-1, "This item is no longer in your cart.");
			int q = integer(s(rq, "quantity"));
			if (q <= 0) {
				arr(acc, "cart").remove(it);
				return r;
			}
			it.addProperty("quantity", String.valueOf(q));
			if (mdy(s(rq, "eff_date")) != null) it.addProperty("eff_date", s(rq, "eff_date"));
			return r;
		}
		case "removeitemfromcart": {
			JsonObject it = cartItem(acc, s(rq, "cartid"));
			if (it == null) return err(-1, "This item is no longer in your cart.");
			arr(acc, "cart").remove(it);
			return r;
		}
		case "verifycart": {
			JsonArray l = items(acc, rq.get("list"));
			JsonArray out = new JsonArray();
			for (JsonElement e : l) {
				JsonObject it = e.getAsJsonObject();
				out.add(obj("symbol", sym(acc), "eff_date", s(it, "eff_date"), "img", s(it, "img"), "price", s(it, "price"), "line1", s(it, "desc"),
						"line2", s(it, "eff_date"), "pid", s(it, "pid"), "id", s(it, "vaspkgid"), "vid", "", "vline1", "", "vprice", "", "vsymbol", ""));
			}
			r.add("list", out);
			return put(r, "total", num(total(l)), "symbol", sym(acc), "qty", String.valueOf(l.size()), "note1", "", "note2", "", "note3", "");
		}
		case "buypackage": {
			// Checks the cart and opens an order (checkoutid); checkout prices it, completetran pays it.
			JsonArray l = new JsonArray();
			for (JsonElement e : arr(rq, "cartitemlist")) {
				JsonObject it = cartItem(acc, s(e.getAsJsonObject(), "cartid"));
				if (it == null) return err(-1, "Your cart has changed. Please check it again.");
				l.add(it.deepCopy());
			}
			if (l.size() == 0) return err(-1, "Your cart is empty.");
			if (s(rq, "checkexpiry").equals("Y") && expired(acc)) return err(-1, "Your account has expired. Please top up first.");
			JsonObject o = order("checkout", acc, "C");
			o.add("items", l);
			o.addProperty("total", total(l));
			r.add("cartitemlist", l);
			return put(r, "checkoutid", s(o, "payid"), "total", num(total(l)), "balance", money(dbl(acc, "balance")), "symbol", sym(acc), "currency", s(acc, "currency"));
		}
		case "checkout": {
			JsonObject o = orderBy(s(rq, "checkoutid"));
			JsonArray l = items(acc, rq.get("list"));
			if (l.size() == 0 && o != null) l = arr(o, "items");
			if (l.size() == 0) return err(-1, "Your cart is empty.");
			if (o == null || !s(o, "msisdn").equals(s(acc, "msisdn")) || bool(o, "paid")) o = order("checkout", acc, "C");
			double total = total(l), disc = 0;
			if (!s(rq, "promocode").isEmpty()) {
				JsonObject p = ob(st, "promocodes").getAsJsonObject(s(rq, "promocode").toUpperCase(Locale.ROOT));
				if (p == null) return err(-1, "The promotion code is not valid.");
				disc = Math.min(total, dbl(p, "discountvalue"));
			}
			double fromBal = Math.max(0, Math.min(dbl(acc, "balance"), total - disc));
			JsonArray out = new JsonArray();
			for (JsonElement e : l) {
				JsonObject it = e.getAsJsonObject().deepCopy();
				put(it, "id", s(it, "vaspkgid"), "vid", "");
				out.add(it);
			}
			o.add("items", out);
			put(o, "total", total, "discount", disc, "acctbalance", fromBal, "grandtotal", total - disc - fromBal);
			r.add("list", out);
			return put(r, "checkoutid", s(o, "payid"), "promocode", s(rq, "promocode"), "discount", num(disc), "acctbalance", num(fromBal),
					"grandtotal", num(total - disc - fromBal), "total", num(total), "currency", s(acc, "currency"), "symbol", sym(acc));
		}
		case "completetran": {
			JsonObject o = orderBy(s(rq, "checkoutid"));
			if (o == null || !s(o, "kind").equals("checkout") || !s(o, "msisdn").equals(s(acc, "msisdn"))) return err(-1, "This order was not found.");
			if (bool(o, "paid")) return err(-1, "This order has already been paid.");
			if (dbl(o, "grandtotal") > 0 && !paid(s(rq, "payid"))) return err(-1, "The card payment was not completed.");
			if (dbl(acc, "balance") < dbl(o, "acctbalance")) return err(-1, "Your balance is not enough for this order.");
			acc.addProperty("balance", round2(dbl(acc, "balance") - dbl(o, "acctbalance")));
			deliver(acc, arr(o, "items"));
			for (JsonElement e : arr(o, "items")) {
				JsonObject it = cartItem(acc, s(e.getAsJsonObject(), "cartid"));
				if (it != null) arr(acc, "cart").remove(it);
			}
			return settle(o, r, "Thank you! Your packages are ready.");
		}
		// ---- top-up and payment
		case "gettopupdenomination": {
			JsonObject c = ob(st, "currencies").getAsJsonObject(s(acc, "currency"));
			return put(r, "currency", s(acc, "currency"), "symbol", sym(acc), "denomination", arr(c, "denomination").toString());
		}
		case "rechargebycc": {
			String amount = s(rq, "amount").replaceAll("[^0-9.]", "");
			JsonArray den = arr(ob(st, "currencies").getAsJsonObject(s(acc, "currency")), "denomination");
			if (amount.isEmpty() || !den.contains(new JsonPrimitive(integer(amount))))
				return err(-1, "Please choose a top-up amount from the list.");
			JsonObject o = order("recharge", acc, "R");
			put(o, "amount", integer(amount), "extend", !s(rq, "checkexpiry").equals("N"), "total", integer(amount));
			// The clienttoken is random hex made here, not one issued by a Braintree gateway. The
			// env is always sandbox.
			return put(r, "payid", s(o, "payid"), "ordernum", s(o, "ordernum"), "clienttoken", "sandbox_" + hex(8), "env", "sandbox",
					"currency", s(acc, "currency"), "amount", amount);
		}
		case "topup": {
			JsonElement v = ob(st, "vouchers").get(s(rq, "code"));
			if (v == null) return err(-1, "This PIN is not valid.");
			if (v.getAsDouble() <= 0) return err(-1, "This PIN has already been used.");
			double amount = Math.round(v.getAsDouble() * rate(s(acc, "currency")));
			ob(st, "vouchers").addProperty(s(rq, "code"), 0);
			credit(acc, amount, true);
			return put(r, "displaytxt", "Top-up of " + sym(acc) + num(amount) + " done. Your balance is " + sym(acc) + money(dbl(acc, "balance")) + ".");
		}
		case "getbraintreeclienttoken":
			// The client token is random hex with a sandbox_ prefix, made here without contacting
			// any gateway. A Braintree merchant server instead generates client tokens through the
			// Braintree gateway.
			return put(r, "clienttoken", "sandbox_" + hex(8));
		case "paymentviabraintree": {
			// Pays an order opened by rechargebycc or newsimmnp (payid); a token containing "declined" is refused like a declined card.
			JsonObject o = orderBy(s(rq, "payid"));
			if (o == null || s(o, "kind").equals("checkout")) return err(-1, "This payment was not found.");
			if (bool(o, "paid")) return err(-1, "This order has already been paid.");
			if (!paid(s(rq, "paymenttoken"))) return err(-1, "The card payment was declined.");
			if (s(o, "kind").equals("recharge")) {
				JsonObject a = account(s(o, "msisdn"));
				credit(a, dbl(o, "amount"), bool(o, "extend"));
				return settle(o, r, "Top-up of " + sym(a) + num(dbl(o, "amount")) + " done. Your balance is " + sym(a) + money(dbl(a, "balance")) + ".");
			}
			JsonObject sim = sim("iccid", s(o, "iccid"));
			put(sim, "sold", true, "msisdn", s(o, "msisdn"), "credit", dbl(o, "credit"));
			sim.add("packages", arr(o, "packages"));
			o.addProperty("status", s(o, "kind").equals("mnp") ? "Paid: port-in on " + s(o, "portindate") + " at store " + s(o, "portinoutlet") : "Paid: being prepared for delivery");
			return settle(o, r, "Thank you! Your order " + s(o, "ordernum") + " has been placed.");
		}
		// ---- buy SIM
		case "getactivebonus":
			return put(r, "amount", s(ob(st, "newsim"), "activebonus"));
		case "getcmhkoutlets":
			r.add("outletlist", st.get("outlets"));
			return r;
		case "newsimmnpcharge": {
			JsonObject n = ob(st, "newsim");
			copy(n, r, "newsimcharge", "mnpcharge", "newsimdeliverycharge", "currency");
			r.addProperty("symbol", s(ob(ob(st, "currencies"), s(n, "currency")), "symbol"));
			r.add("newsimtext", n.get("newsimtext"));
			return r;
		}
		case "getpromocodeinfo": {
			JsonObject p = ob(st, "promocodes").getAsJsonObject(s(rq, "promotioncode").trim().toUpperCase(Locale.ROOT));
			if (p == null) return err(-1, "The promotion code is not valid.");
			return copy(p, r, "desc", "discountvalue");
		}
		case "newsimmnp":
			return newSim(rq, r);
		default:
			return err(-1, "Unknown action " + action + ".");
		}
	}

	private JsonObject newSim(JsonObject rq, JsonObject r) {
		String type = s(rq, "purchasetype");
		boolean mnp = type.equals("mnp");
		if (!mnp && !type.equals("new")) return err(-1, "Please choose a new SIM or a number port-in.");
		for (String k : new String[]{"firstname", "lastname", "contactno", "email"})
			if (s(rq, k).trim().isEmpty()) return err(-1, "Please fill in your " + k + ".");
		if (!mnp && s(rq, "deliveryaddress").trim().isEmpty()) return err(-1, "Please fill in the delivery address.");
		if (mnp && (!s(rq, "portinnumber").matches("\\d{8}") || s(rq, "portindate").isEmpty() || s(rq, "portintime").isEmpty()))
			return err(-1, "Please fill in the number, date and time of the port-in.");
		if (mnp && outlet(s(rq, "portinoutlet")) == null) return err(-1, "Please choose a pick-up store.");
		if (mnp && (sim("msisdn", s(rq, "portinnumber")) != null)) return err(-1, "This number is already one of ours.");
		JsonObject sim = null;
		for (JsonElement e : arr(st, "sims"))
			if (!bool(e.getAsJsonObject(), "sold") && s(e.getAsJsonObject(), "reserved").isEmpty()) {
				sim = e.getAsJsonObject();
				break;
			}
		if (sim == null) return err(-1, "Sorry, no SIM cards are available now.");
		double disc = 0;
		if (!s(rq, "promotioncode").trim().isEmpty()) {
			JsonObject p = ob(st, "promocodes").getAsJsonObject(s(rq, "promotioncode").trim().toUpperCase(Locale.ROOT));
			if (p == null) return err(-1, "The promotion code is not valid.");
			disc = dbl(p, "discountvalue");
		}
		JsonObject n = ob(st, "newsim");
		double charge = dbl(n, mnp ? "mnpcharge" : "newsimcharge"), delivery = mnp ? 0 : dbl(n, "newsimdeliverycharge");
		JsonArray pk = rq.has("vaspkglist") && rq.get("vaspkglist").isJsonArray() ? rq.getAsJsonArray("vaspkglist") : new JsonArray();
		double need = total(pk), bonus = pk.size() > 0 ? dbl(rq, "activebonus") : 0;
		// As the app shows it: the SIM's value, the bonus and the discount pay for packages first; any rest is the refill (ocspayment).
		double refill = pk.size() > 0 ? Math.max(0, need - charge - disc - bonus) : 0;
		double credit = pk.size() > 0 ? Math.max(0, charge + bonus + disc - need) : charge;
		JsonObject o = order(type, null, mnp ? "M" : "N");
		put(o, "iccid", s(sim, "iccid"), "msisdn", mnp ? s(rq, "portinnumber") : s(sim, "msisdn"), "contactno", s(rq, "contactno"),
				"total", delivery + charge + refill, "credit", credit, "status", "Waiting for payment");
		copy(rq, o, "firstname", "lastname", "email", "deliveryaddress", "portintype", "portindate", "portintime", "portinoutlet", "promotioncode");
		o.add("packages", pk);
		sim.addProperty("reserved", s(o, "ordernum"));
		return put(r, "payid", s(o, "payid"), "msisdn", s(o, "msisdn"), "iccid", s(sim, "iccid"), "ordernum", s(o, "ordernum"),
				"ocspayment", num(refill), "clienttoken", "sandbox_" + hex(8), "env", "sandbox", "total", num(dbl(o, "total")));
	}

	private JsonObject summary(JsonObject acc, JsonObject r) {
		long left = ChronoUnit.DAYS.between(today(), LocalDate.parse(s(acc, "expiry")));
		return put(r, "msisdn", s(acc, "msisdn"), "expiry", LocalDate.parse(s(acc, "expiry")).format(DMY),
				"expirydaysleftmsg", left >= 0 ? left + " days left" : "Expired", "newexpiry", newExpiry(acc).format(DMY),
				"balance", money(dbl(acc, "balance")), "currency", s(acc, "currency"), "symbol", sym(acc), "account", s(acc, "account"),
				"iccid", s(acc, "iccid"), "email", s(acc, "email"), "contact", s(acc, "contactno"), "language", s(acc, "language"));
	}

	private JsonObject usage(JsonObject acc, JsonObject r) {
		JsonArray bal = new JsonArray(), voice = new JsonArray(), data = new JsonArray(), roam = new JsonArray();
		bal.add(obj("description", "Account balance", "balance", money(dbl(acc, "balance")), "symbol", sym(acc),
				"expiry", LocalDate.parse(s(acc, "expiry")).format(DMY)));
		for (JsonElement e : arr(acc, "usage")) {
			JsonObject u = e.getAsJsonObject();
			LocalDate start = LocalDate.parse(s(u, "start")), end = start.plusDays(integer(s(u, "days")));
			if (!end.isAfter(today())) continue;
			JsonObject row = obj("description", s(u, "description"), "balance", num(dbl(u, "balance")), "symbol", s(u, "unit"),
					"expiry", end.minusDays(1).format(DMY));
			if (s(u, "kind").equals("roam")) {
				put(row, "schactdate", start.format(DMY), "validdays", s(u, "days"), "status", start.isAfter(today()) ? "Valid" : "InUse");
				roam.add(row);
			} else if (!start.isAfter(today())) {
				(s(u, "kind").equals("voice") ? voice : data).add(row);
			}
		}
		r.add("accballist", bal);
		r.add("localvoiceballist", voice);
		r.add("localdataballist", data);
		r.add("roamdatalist", roam);
		return r;
	}

	private JsonObject packages(JsonObject r, String cur, String lang) {
		if (!ob(st, "currencies").has(cur)) cur = "HKD";
		JsonObject china = ob(st, "china");
		put(r, "cmhk_china_url", s(china, "url"), "cmhk_china_img", s(china, "img"), "cmhk_china_lm_img", s(china, "lm_img"), "cmhk_china_desc", s(china, "desc"));
		Map<String, JsonArray> lists = new LinkedHashMap<>();
		for (String k : new String[]{"local", "roaming", "voice", "combo", "popular"}) lists.put(k, new JsonArray());
		JsonArray voice = group("Voice", "VOICE"), combo = group("Combo", "COMBO");
		for (JsonElement ge : arr(st, "groups")) {
			JsonObject g = ge.getAsJsonObject();
			JsonArray all = group(s(g, "title"), s(g, "gid")), pop = group(s(g, "title"), s(g, "gid"));
			for (JsonElement pe : arr(g, "packages")) {
				JsonObject p = pe.getAsJsonObject(), v = pkg(p, cur, lang), w = v.deepCopy();
				JsonArray tags = arr(p, "tags");
				all.add(v);
				w.addProperty("symbol", s(p, "type") + " " + s(v, "symbol"));   // the buy tab's rows: "<operator> <currency symbol>"
				if (tags.contains(new JsonPrimitive("voice"))) voice.add(w);
				if (tags.contains(new JsonPrimitive("combo"))) combo.add(w);
				if (tags.contains(new JsonPrimitive("popular"))) pop.add(w);
			}
			lists.get(s(g, "list")).add(all);
			if (pop.size() > 2) lists.get("popular").add(pop);
		}
		lists.get("voice").add(voice);
		lists.get("combo").add(combo);
		for (Map.Entry<String, JsonArray> e : lists.entrySet()) r.add(e.getKey(), e.getValue());
		return r;
	}

	private static JsonArray group(String title, String gid) {
		JsonArray g = new JsonArray();
		g.add(title);
		g.add(obj("gid", gid));
		return g;
	}

	/** A package as the app reads it: option keys "1", "2", … in list, order, vaspkgid_list, type_list, prepurchase*, voice_list ([{vid: name}, …]). */
	private JsonObject pkg(JsonObject p, String cur, String lang) {
		JsonObject list = new JsonObject(), vas = new JsonObject(), type = new JsonObject(), pl = new JsonObject(), pp = new JsonObject();
		JsonObject voices = new JsonObject();
		JsonArray order = new JsonArray();
		String sym = s(ob(ob(st, "currencies"), cur), "symbol");
		double min = Double.MAX_VALUE;
		int i = 0;
		for (JsonElement oe : arr(p, "options")) {
			JsonObject o = oe.getAsJsonObject();
			String k = String.valueOf(++i);
			double pr = price(o, cur);
			min = Math.min(min, pr);
			list.addProperty(k, s(o, "name") + " - " + sym + num(pr));
			order.add(k);
			vas.addProperty(k, s(o, "vaspkgid"));
			type.addProperty(k, s(p, "type"));
			pl.addProperty(k, s(p, "desc") + " " + s(o, "name"));
			pp.addProperty(k, num(pr));
			if (o.has("voice")) {
				JsonArray vl = new JsonArray();
				for (Map.Entry<String, JsonElement> e : ob(o, "voice").entrySet()) vl.add(obj(e.getKey(), e.getValue().getAsString()));
				voices.add(k, vl);
			}
		}
		String id = s(p, "id");
		JsonObject v = obj("id", id, "img", base + "img/pkg/" + id + ".png", "lm_img", base + "img/pkg/" + id + "_lm.png", "desc", s(p, "desc"),
				"unit", s(p, "unit"), "symbol", sym, "price", num(min), "url", base + "pages/pkg/" + id + ".html?lang=" + lang);
		v.add("list", list);
		v.add("voice_list", voices);
		v.add("order", order);
		v.add("vaspkgid_list", vas);
		v.add("type_list", type);
		v.add("prepurchaselist", pl);
		v.add("prepurchaseprice", pp);
		return v;
	}

	// ---------------------------------------------------------------- state helpers

	private JsonObject account(String msisdn) {
		for (JsonElement e : arr(st, "accounts"))
			if (s(e.getAsJsonObject(), "msisdn").equals(msisdn) && !msisdn.isEmpty()) return e.getAsJsonObject();
		return null;
	}

	private JsonObject sim(String key, String value) {
		for (JsonElement e : arr(st, "sims"))
			if (s(e.getAsJsonObject(), key).equals(value) && !value.isEmpty()) return e.getAsJsonObject();
		return null;
	}

	private JsonObject outlet(String shopcode) {
		for (JsonElement d : arr(st, "outlets"))
			for (JsonElement o : arr(d.getAsJsonObject(), "outlets"))
				if (s(o.getAsJsonObject(), "shopcode").equals(shopcode)) return o.getAsJsonObject();
		return null;
	}

	private JsonObject byVerifyId(String id) {
		for (JsonObject p : pending.values()) if (s(p, "verifyemailid").equals(id)) return p;
		return null;
	}

	private JsonObject orderBy(String payid) {
		for (JsonElement e : arr(st, "orders")) if (s(e.getAsJsonObject(), "payid").equals(payid) && !payid.isEmpty()) return e.getAsJsonObject();
		return null;
	}

	private JsonObject order(String kind, JsonObject acc, String prefix) {
		int n = ++seq;
		JsonObject o = obj("kind", kind, "payid", "P" + n + hex(4), "ordernum", prefix + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + n,
				"msisdn", acc == null ? "" : s(acc, "msisdn"), "contactno", acc == null ? "" : s(acc, "contactno"), "paid", false);
		arr(st, "orders").add(o);
		return o;
	}

	private JsonObject settle(JsonObject o, JsonObject r, String txt) {
		put(o, "paid", true, "tranid", "T" + (++seq));
		if (s(o, "status").isEmpty() || s(o, "kind").equals("recharge") || s(o, "kind").equals("checkout")) o.addProperty("status", "Paid");
		return put(r, "displaytxt", txt, "tranid", s(o, "tranid"));
	}

	private JsonObject cartItem(JsonObject acc, String cartid) {
		for (JsonElement e : arr(acc, "cart")) if (s(e.getAsJsonObject(), "cartid").equals(cartid)) return e.getAsJsonObject();
		return null;
	}

	/** Items of a checkout list: each found in the cart by cartid (else kept as sent); no list = the whole cart. */
	private JsonArray items(JsonObject acc, JsonElement list) {
		if (list != null && list.isJsonPrimitive()) {
			try {
				list = new JsonParser().parse(list.getAsString());
			} catch (RuntimeException e) {
				list = null;
			}
		}
		JsonArray out = new JsonArray();
		if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
			for (JsonElement e : arr(acc, "cart")) out.add(e.deepCopy());
			return out;
		}
		for (JsonElement e : list.getAsJsonArray()) {
			JsonObject it = cartItem(acc, s(e.getAsJsonObject(), "cartid"));
			out.add(it != null ? it.deepCopy() : e.deepCopy());
		}
		return out;
	}

	private JsonObject newAccount(JsonObject sim, String lang, String fcm) {
		JsonObject a = obj("msisdn", s(sim, "msisdn"), "iccid", s(sim, "iccid"), "password", "", "firstname", "", "lastname", "", "email", "",
				"contactno", "", "countrycode", "852", "optin", "0", "roamopt", "1", "language", lang, "currency", "HKD",
				"balance", dbl(sim, "credit"), "expiry", today().plusDays(integer(s(st, "topupdays"))).toString(), "account", "AC" + s(sim, "msisdn"), "fcm", fcm);
		arr(st, "accounts").add(a);
		deliver(a, arr(sim, "packages"));
		return a;
	}

	private String session(JsonObject acc, String devtoken) {
		String token = hex(16);
		sessions.put(token, new String[]{s(acc, "msisdn"), devtoken});
		return token;
	}

	private boolean signed(String token, String devtoken, String action, String sig) {
		Map<String, String> m = nonces.get(token);
		if (m == null) return false;
		for (Iterator<Map.Entry<String, String>> it = m.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, String> e = it.next();
			if (e.getValue().equals(action) && sha(sha(devtoken + token) + sha(e.getKey() + action)).equals(sig)) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	private void mail(JsonObject p, String to) {
		// No e-mail is sent. The four-digit code is only stored on the pending record, kept for
		// lastMailedCode and printed to standard output, where a test or tester reads it.
		String code = String.format("%04d", rnd.nextInt(10000));
		p.addProperty("code", code);
		mailed.put(to.trim().toLowerCase(Locale.ROOT), code);
		System.out.println("[backend] e-mail to " + to + ": your verification code is " + code);
	}

	private void credit(JsonObject acc, double amount, boolean extend) {
		acc.addProperty("balance", round2(dbl(acc, "balance") + amount));
		if (extend) acc.addProperty("expiry", newExpiry(acc).toString());
		arr(acc, "recharges").add(obj("date", today().toString(), "amount", amount));
	}

	/** Records bought items in the purchase history and adds their data/voice allowances. */
	private void deliver(JsonObject acc, JsonArray items) {
		for (JsonElement e : items) {
			JsonObject it = e.getAsJsonObject();
			JsonObject[] po = options.get(s(it, "vaspkgid"));
			if (po == null) continue;
			int q = Math.max(1, integer(s(it, "quantity")));
			String desc = s(po[0], "desc") + " " + s(po[1], "name");
			arr(acc, "purchases").add(obj("date", today().toString(), "desc", desc, "amount", dbl(it, "price") * q));
			LocalDate start = mdy(s(it, "eff_date"));
			start = start == null || start.isBefore(today()) ? today() : start;
			boolean roam = s(po[0], "type").equals("ROAM");
			if (dbl(po[1], "mb") > 0)
				arr(acc, "usage").add(obj("kind", roam ? "roam" : "data", "description", desc, "balance", dbl(po[1], "mb") * q, "unit", "MB",
						"start", start.toString(), "days", s(po[1], "days")));
			if (dbl(po[1], "mins") > 0)
				arr(acc, "usage").add(obj("kind", "voice", "description", desc, "balance", dbl(po[1], "mins") * q, "unit", "mins",
						"start", start.toString(), "days", s(po[1], "days")));
		}
	}

	private void setCurrency(JsonObject acc, String cur) {
		double hkd = dbl(acc, "balance") / rate(s(acc, "currency"));
		put(acc, "currency", cur, "balance", round2(hkd * rate(cur)));
		for (JsonElement e : arr(acc, "cart")) {
			JsonObject[] po = options.get(s(e.getAsJsonObject(), "vaspkgid"));
			if (po != null) put(e.getAsJsonObject(), "currency", cur, "symbol", sym(acc), "price", num(price(po[1], cur)));
		}
	}

	private boolean expired(JsonObject acc) {
		return LocalDate.parse(s(acc, "expiry")).isBefore(today());
	}

	private LocalDate newExpiry(JsonObject acc) {
		LocalDate exp = LocalDate.parse(s(acc, "expiry"));
		LocalDate min = today().plusDays(integer(s(st, "topupdays")));
		return exp.isAfter(min) ? exp : min;
	}

	private double rate(String cur) {
		return dbl(ob(ob(st, "currencies"), cur.isEmpty() ? "HKD" : cur), "rate");
	}

	private double price(JsonObject option, String cur) {
		return Math.round(dbl(option, "price") * rate(cur));
	}

	private String sym(JsonObject acc) {
		return s(ob(ob(st, "currencies"), s(acc, "currency")), "symbol");
	}

	private static double total(JsonArray items) {
		double t = 0;
		for (JsonElement e : items) t += dbl(e.getAsJsonObject(), "price") * Math.max(1, integer(s(e.getAsJsonObject(), "quantity")));
		return t;
	}

	/** A card payment token the stand-in gateway accepts: any non-empty one not naming a decline. */
	private static boolean paid(String paymenttoken) {
		// No gateway is called, so the token string alone decides: any non-empty token without
		// "declined" counts as paid. With Braintree, the gateway approves or declines a sale made
		// with a nonce.
		return !paymenttoken.isEmpty() && !paymenttoken.toLowerCase(Locale.ROOT).contains("declined");
	}

	static LocalDate today() {
		return LocalDate.now();
	}

	private static LocalDate mdy(String s) {
		try {
			return LocalDate.parse(s, MDY);
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- pages and images

	private String page(String path, Map<String, String> q) {
		String name = path.replaceAll(".*/", "").replaceAll("\\.html?$", "");
		StringBuilder b = new StringBuilder();
		if (path.equals("/ordertrack")) {
			name = "Order tracking";
			JsonObject found = null;
			for (JsonElement e : arr(st, "orders")) {
				JsonObject o = e.getAsJsonObject();
				if (s(o, "ordernum").equalsIgnoreCase(q.getOrDefault("o", "")) && s(o, "contactno").equals(q.getOrDefault("c", ""))) found = o;
			}
			b.append(found == null ? "<p>No order matches this order number and contact number.</p>"
					: "<p>Order " + esc(s(found, "ordernum")) + ": " + esc(s(found, "status")) + "</p>");
		} else if (path.matches("/account/[^/]+/(validpackage|usedpackage)\\.html")) {
			boolean used = path.contains("usedpackage");
			JsonObject acc = null;
			for (JsonElement e : arr(st, "accounts")) if (path.contains("/" + s(e.getAsJsonObject(), "account") + "/")) acc = e.getAsJsonObject();
			name = used ? "Used packages" : "Valid packages";
			b.append("<ul>");
			for (JsonElement e : acc == null ? new JsonArray() : arr(acc, "usage")) {
				JsonObject u = e.getAsJsonObject();
				LocalDate end = LocalDate.parse(s(u, "start")).plusDays(integer(s(u, "days")));
				if (end.isAfter(today()) != used)
					b.append("<li>").append(esc(s(u, "description"))).append(" (").append(LocalDate.parse(s(u, "start")).format(DMY)).append(")</li>");
			}
			b.append("</ul>");
		} else if (path.equals("/")) {
			name = "Backend stand-in";
			b.append("<p>POST requests to /api.</p>");
		} else {
			b.append("<p>Placeholder page of the backend stand-in.</p>");
		}
		if (!q.isEmpty()) b.append("<p><small>").append(esc(q.toString())).append("</small></p>");
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(name) + "</title></head><body><h1>" + esc(name) + "</h1>" + b + "</body></html>";
	}

	/** A plain PNG whose colour follows the path: 720x320 for slides and banners, 240x240 otherwise. */
	static byte[] png(String path) throws IOException {
		boolean wide = !path.contains("/pkg/") && !path.contains("card");
		int w = wide ? 720 : 240, h = wide ? 320 : 240, c = 0x406080 + (path.hashCode() & 0x3f3f3f);
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int v = y > h * 3 / 4 ? 0xf0f0f0 : c;
				raw.write(v >> 16);
				raw.write(v >> 8 & 255);
				raw.write(v & 255);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			raw.writeTo(d);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	private static Map<String, String> query(String q) {
		Map<String, String> m = new LinkedHashMap<>();
		if (q == null || q.isEmpty()) return m;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------------------------------------------------------- JSON and text helpers

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double dbl(JsonObject o, String k) {
		try {
			return Double.parseDouble(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int integer(String v) {
		try {
			return (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean bool(JsonObject o, String k) {
		return s(o, k).equals("true");
	}

	/** The array under k, created empty when absent. */
	static JsonArray arr(JsonObject o, String k) {
		if (o.get(k) != null && o.get(k).isJsonArray()) return o.getAsJsonArray(k);
		JsonArray a = new JsonArray();
		o.add(k, a);
		return a;
	}

	/** The object under k, or an empty one (not stored). */
	static JsonObject ob(JsonObject o, String k) {
		return o != null && o.get(k) != null && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
	}

	static JsonObject obj(Object... kv) {
		return put(new JsonObject(), kv);
	}

	static JsonObject put(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
			else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
			else o.addProperty((String) kv[i], (String) v);
		}
		return o;
	}

	static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
		for (String k : keys) to.addProperty(k, s(from, k));
		return to;
	}

	static JsonObject ok(String txt) {
		return obj("result", 0, "displaytxt", txt);
	}

	static JsonObject err(int code, String txt) {
		System.out.println("[backend] refused (" + code + "): " + txt);
		return obj("result", code, "displaytxt", txt);
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static String num(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : money(v);
	}

	static double round2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		rnd.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	static String sha(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
