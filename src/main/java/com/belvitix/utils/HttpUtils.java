/*
 * Builds an OkHttp client with 30-second connect, read and write timeouts and a digest
 * authenticator, and sends one GET through it to the URL in the app's string resources. On a 401,
 * OkHttp calls DigestAuthenticator.authenticate, which parses the challenge, computes the response
 * hash from the fixed credentials and returns the request with an Authorization header for OkHttp
 * to resend. Each call of Get_digest_okhttpClient makes a new authenticator, so its nonce count
 * starts over for each client.
 */
package com.belvitix.utils;

import android.content.Context;

import com.belvitix.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * OkHttp client for the backend: it answers an HTTP Digest challenge (401 with
 * "WWW-Authenticate: Digest ...") with the same API credentials the service uses.
 */
public class HttpUtils {

	private static final String THIS_FILE = "HttpUtils";
	private static final String API_USERNAME = "API_USERNAME";
	private static final String API_PASSWORD = "API_PASSWORD";
	private static final int TIME_OUT = 30;

	public static OkHttpClient Get_digest_okhttpClient(Context context) {
		return new OkHttpClient.Builder()
				.connectTimeout(TIME_OUT, TimeUnit.SECONDS)
				.readTimeout(TIME_OUT, TimeUnit.SECONDS)
				.writeTimeout(TIME_OUT, TimeUnit.SECONDS)
				.authenticator(new DigestAuthenticator(API_USERNAME, API_PASSWORD))
				.build();
	}

	/**
	 * Sends one GET to the backend URL with the digest client; null when it cannot be sent.
	 */
	public static Response digest_okhttp(Context context) {
		OkHttpClient client = Get_digest_okhttpClient(context);
		Request request = new Request.Builder().url(context.getString(R.string.httpurl_str)).get().build();
		try {
			// execute() blocks until the reply arrives, so this cannot run on Android's main
			// thread; the caller must close the returned Response.
			return client.newCall(request).execute();
		} catch (IOException e) {
			Log.d(THIS_FILE, "digest_okhttp", e);
			return null;
		}
	}

	static class DigestAuthenticator implements Authenticator {
		/**
		 * One name=value pair of the challenge: group 2 is a quoted value and group 3 an unquoted
		 * one, so realm="api" fills group 2 with api and qop=auth fills group 3 with auth.
		 */
		private static final Pattern PARAM = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))");
		private final String username;
		private final String password;
		/**
		 * Nonce count, raised before each qop answer and sent as 8 hex digits, so the first answer
		 * sends 00000001.
		 */
		private int nc = 0;

		DigestAuthenticator(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		public Request authenticate(Route route, Response response) {
			// one answer per request: a second 401 ends the call
			if (response.priorResponse() != null) {
				return null;
			}
			String header = response.header("WWW-Authenticate");
			if (header == null || !header.regionMatches(true, 0, "Digest", 0, 6)) {
				return null;
			}
			Map<String, String> params = new HashMap<>();
			// Skips the 6-character scheme word checked above, so only the parameters are matched.
			Matcher m = PARAM.matcher(header.substring(6));
			while (m.find()) {
				params.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
			}
			String realm = params.get("realm") == null ? "" : params.get("realm");
			String nonce = params.get("nonce") == null ? "" : params.get("nonce");
			String qop = params.get("qop");
			Request request = response.request();
			// Path plus query as sent, e.g. /api/x?a=1; the server hashes the same text, so it
			// must match exactly.
			String uri = request.url().encodedPath()
					+ (request.url().encodedQuery() != null ? "?" + request.url().encodedQuery() : "");
			String ha1 = MD5.getMD5(username + ":" + realm + ":" + password);
			String ha2 = MD5.getMD5(request.method() + ":" + uri);
			StringBuilder auth = new StringBuilder("Digest username=\"" + username + "\", realm=\"" + realm
					+ "\", nonce=\"" + nonce + "\", uri=\"" + uri + "\"");
			String digest;
			// contains also accepts a list such as "auth,auth-int"; the answer always uses
			// qop=auth.
			if (qop != null && qop.contains("auth")) {
				String ncStr = String.format("%08x", ++nc);
				String cnonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
				digest = MD5.getMD5(ha1 + ":" + nonce + ":" + ncStr + ":" + cnonce + ":auth:" + ha2);
				auth.append(", qop=auth, nc=").append(ncStr).append(", cnonce=\"").append(cnonce).append("\"");
			} else {
				digest = MD5.getMD5(ha1 + ":" + nonce + ":" + ha2);
			}
			auth.append(", response=\"").append(digest).append("\"");
			if (params.get("opaque") != null) {
				auth.append(", opaque=\"").append(params.get("opaque")).append("\"");
			}
			return request.newBuilder().header("Authorization", auth.toString()).build();
		}
	}
}
