package com.belvitix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.belvitix.utils.httpgetdataserver;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Base of the app's tests: the host's part of Android under Robolectric. Starts the backend
 * stand-in once per JVM (state reset before each test), hands the real httpgetdataserver binder
 * to bindService as Android would, and starts activities as the app asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	private static final String BACKEND_KEY = "belvitix.test.backend";

	protected Application app;

	@Before
	public void startHost() throws Exception {
		app = RuntimeEnvironment.getApplication();
		backend().getClass().getMethod("reset").invoke(backend());
		httpgetdataserver service = Robolectric.buildService(httpgetdataserver.class).create().get();
		IBinder binder = service.onBind(new Intent(app, httpgetdataserver.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, httpgetdataserver.class), binder);
	}

	/** The backend stand-in; one per JVM, whichever Robolectric sandbox started it. */
	protected static Object backend() throws Exception {
		// Kept in the system properties, which every sandbox's class loader shares; tests run one
		// at a time, so no lock (the JDK itself locks the properties, e.g. for the time zone).
		Object server = System.getProperties().get(BACKEND_KEY);
		// Another test run on this machine may hold the port for a while: wait for it.
		for (int tries = 0; server == null; tries++) {
			try {
				server = BackendServer.start(18080);
				System.getProperties().put(BACKEND_KEY, server);
			} catch (java.net.BindException busy) {
				if (tries > 900) {
					throw busy;
				}
				Thread.sleep(1000);
			}
		}
		return server;
	}

	/** The e-mail code the backend stand-in "sent" to this address. */
	protected static String mailedCode(String email) throws Exception {
		Object server = backend();
		return (String) server.getClass().getMethod("lastMailedCode", String.class).invoke(server, email);
	}

	/** Starts the app from its launcher, as a user does, and returns the activity it opens. */
	protected Activity launch() {
		Robolectric.buildActivity(startup.class).setup();
		return startNext();
	}

	/** Starts the activity that the app asked for last, with the app's intent. */
	protected Activity startNext() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity was started");
		}
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	protected Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run on, for delayed posts. */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Idles the main looper until the condition holds: replies come on worker threads. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	/** Signs the seeded account in and stores what the app stores on a successful sign-in. */
	protected void signIn() throws Exception {
		// As the sign-in tab and login6 do: device id and first-login flag first, then
		// validatepassword through the app's LoginService; token and number stored on result 0.
		com.belvitix.utils.PreferencesProviderWrapper prefs = new com.belvitix.utils.PreferencesProviderWrapper(app);
		String devicesid = com.belvitix.utils.MD5.getMD5(android.provider.Settings.Secure.getString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
		prefs.setPreferenceStringValue("devicesid", devicesid);
		prefs.setPreferenceStringValue("isfirstlogin", "N");
		org.json.JSONObject request = com.belvitix.utils.jsonutils.Write_ValidatePassword("91234567",
				prefs.getPreferenceStringValue("language", com.belvitix.utils.const_tools.GetLanAndCurrency()),
				prefs.getPreferenceStringValue("appid", ""), "123456", "N", devicesid,
				prefs.getPreferenceStringValue("registrationId", ""));
		String reply = com.belvitix.api.RetrofitServiceManager.getInstance(app).create(com.belvitix.login.LoginService.class)
				.ValidatePassword(app.getString(R.string.httpurl_str), request.toString())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingFirst();
		org.json.JSONObject response = new org.json.JSONObject(reply).getJSONObject("response");
		if (response.optInt("result", -1) != 0) {
			throw new AssertionError("sign-in refused: " + reply);
		}
		prefs.setPreferenceStringValue("token", response.getJSONObject("auth").getString("token"));
		prefs.setPreferenceStringValue("phonenumber", "91234567");
	}
}
