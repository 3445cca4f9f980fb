package com.belvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitix.db.DBAdapter;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.httpgetdataserver;
import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.CardNonce;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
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
		resetBackend();
		// The signed-out cart is a static list: each test starts with it empty, as a new app does.
		TabFragmantCart.list_cart_not_sim.clear();
		httpgetdataserver service = Robolectric.buildService(httpgetdataserver.class).create().get();
		IBinder binder = service.onBind(new Intent(app, httpgetdataserver.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, httpgetdataserver.class), binder);
	}

	/** Lets the requests still running reach the app within this test, not in the next one. */
	@After
	public void settle() throws Exception {
		Object server = backend();
		java.lang.reflect.Method busy = server.getClass().getMethod("busy");
		long end = System.currentTimeMillis() + 3000;
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
			idle();
			Thread.sleep(20);
			quiet = (Integer) busy.invoke(server) == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
		}
		DropInActivity.paidResultForTests = null;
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

	/** Stops the backend stand-in, as when the network is down; backend() starts it again. */
	protected static void stopBackend() throws Exception {
		Object server = backend();
		server.getClass().getMethod("stop").invoke(server);
		System.getProperties().remove(BACKEND_KEY);
	}

	/** The backend stand-in back to its seed: it forgets every session, order and change. */
	protected static void resetBackend() throws Exception {
		backend().getClass().getMethod("reset").invoke(backend());
	}

	/** A copy of what the backend stand-in holds now (accounts, orders...), as requests left it. */
	protected static JSONObject backendState() throws Exception {
		Object server = backend();
		Field state = server.getClass().getDeclaredField("st");
		state.setAccessible(true);
		synchronized (server) {
			return new JSONObject(String.valueOf(state.get(server)));
		}
	}

	/** The e-mail code the backend stand-in "sent" to this address. */
	protected static String mailedCode(String email) throws Exception {
		Object server = backend();
		return (String) server.getClass().getMethod("lastMailedCode", String.class).invoke(server, email);
	}

	protected PreferencesProviderWrapper prefs() {
		return new PreferencesProviderWrapper(app);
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

	/** The app started from its launcher on a later start (welcome pages already seen). */
	protected FragmentTab home() {
		prefs().setPreferenceStringValue("firstwelcom", "1");
		return (FragmentTab) launch();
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

	/** Waits until the app starts a screen and returns its intent. */
	protected Intent started() {
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	/** Waits until the app starts a screen, checked by class, and returns its intent. */
	protected Intent started(Class<?> screen) {
		Intent intent = started();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The next intent the app started for this screen (other starts are dropped), not started. */
	protected Intent nextIntent(Class<?> screen) {
		waitUntil(() -> {
			Intent intent;
			while ((intent = shadowOf(app).peekNextStartedActivity()) != null
					&& !screen.getName().equals(intent.getComponent().getClassName())) {
				shadowOf(app).getNextStartedActivity();
			}
			return intent != null;
		});
		return shadowOf(app).getNextStartedActivity();
	}

	/** Waits until the app starts the given screen (dropping other starts) and starts it. */
	protected Activity next(Class<?> screen) {
		return start(nextIntent(screen));
	}

	/** Drops the screens started so far, so the next one is the app's answer to the next step. */
	protected void dropStarted() {
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	/** Hands a finished screen's result to the screen that started it, as Android does. */
	protected static void deliver(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}

	protected static void type(Activity screen, int id, String text) {
		type(screen.getWindow().getDecorView(), id, text);
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
		idle();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The dialog shown last, or null. */
	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The dialog shown last, checked to be showing. */
	protected static Dialog dialog() {
		Dialog dialog = latestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Whether the dialog on top is showing and holds this view. */
	protected static boolean showing(int id) {
		Dialog dialog = latestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
	}

	/** The text of the message dialog (LoginErrorshowDialog and its kin) shown last. */
	protected static String dialogText() {
		return text(dialog().getWindow().getDecorView(), R.id.error_msg_show);
	}

	/** Waits for a message dialog other than the given one and returns its text. */
	protected static String dialogAfter(Dialog before) {
		waitUntil(() -> latestDialog() != before && showing(R.id.error_msg_show));
		return dialogText();
	}

	/** Waits for the message dialog with this text and returns its text. */
	protected static String awaitMessage(String text) {
		waitUntil(() -> showing(R.id.error_msg_show) && dialogText().equals(text));
		return dialogText();
	}

	/** Chooses an item of the picker dialog on top (PickerDialog) and confirms it. */
	protected static void pick(int item) {
		waitUntil(() -> showing(R.id.picker_list));
		((ListView) dialog().findViewById(R.id.picker_list)).setItemChecked(item, true);
		click(dialog().findViewById(R.id.picker_ok));
	}

	/** A signed-out cart item as buydatahttp stores it: in TabFragmantCart's list and the local cart table. */
	protected void addToLocalCart(String type, String pid, String vaspkgid, String desc, String price, String quantity) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		for (String[] kv : new String[][]{{"cartid", "0"}, {"vaspkgid", vaspkgid}, {"type", type}, {"pid", pid}, {"desc", desc},
				{"eff_date", "01-02-2030"}, {"currency", "HKD"}, {"price", price}, {"img", ""}, {"quantity", quantity}, {"symbol", "HK$"}})
			item.put(kv[0], kv[1]);
		TabFragmantCart.list_cart_not_sim.add(item);
		addToCartTable(desc, price);
	}

	/** A row of the app's local cart table (DBAdapter); price may be null. */
	protected void addToCartTable(String desc, String price) {
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("desc", desc);
		if (price != null) {
			row.put("price", price);
			row.put("symbol", "HK$");
		}
		DBAdapter db = new DBAdapter(app);
		db.open();
		db.InserCart(row);
		db.close();
	}

	/** How many rows the app's local cart table holds. */
	protected int cartTableRows() {
		DBAdapter db = new DBAdapter(app);
		db.open();
		Cursor cursor = db.GetCarts();
		int n = cursor.getCount();
		cursor.close();
		db.close();
		return n;
	}

	/** Taps the payment screen's Drop-in button and hands its answer back; paid only if nonce is given. */
	protected void dropIn(Activity pay, String nonce) {
		if (nonce != null) {
			DropInActivity.paidResultForTests = new DropInResult(new CardNonce(nonce, "11"), "{\"correlation_id\":\"c1\"}");
		}
		waitUntil(() -> pay.findViewById(R.id.drop_in).isEnabled());
		click(pay.findViewById(R.id.drop_in));
		deliver(next(DropInActivity.class), pay);
	}

	/** Signs the seeded account in and stores what the app stores on a successful sign-in. */
	protected void signIn() throws Exception {
		// As the sign-in tab and login6 do: device id and first-login flag first, then
		// validatepassword through the app's LoginService; token and number stored on result 0.
		PreferencesProviderWrapper prefs = prefs();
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
