/*
 * Walks the sign-in tab of FragmentTab and the screens login2 to login6, typing into fields and
 * tapping only enabled views. It then reads the started screens, the dialogs, the stored prefs and
 * the account values the backend recorded. The helpers chain in order: signInTab opens tab 4,
 * enterNumber submits a number, toLogin3 adds the ICCID, toLogin4 fills the profile and confirms
 * the e-mail, enterCode fills the four code boxes, and assertSignedInTabs follows login5 back to
 * FragmentTab. Tests that swap RxJava's computation scheduler for a TestScheduler drive countdowns
 * by hand, and resetSchedulers clears that handler after each test so no test inherits another's
 * clock.
 */
package com.belvitix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvitix.AppHarness;
import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.account.accountsettinglFragment;
import com.belvitix.sim.buysim;
import com.belvitix.utils.Concast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Test;

/**
 * Sign-in and first registration from the app's start: the sign-in tab (FragmentTab's tab 4 while
 * signed out), login2 to login6, against the backend stand-in's seeded SIMs.
 */
public class LoginFlowTest extends AppHarness {
	/**
	 * This number is unknown to the backend, so entering it leads to login2, not to login6.
	 */
	private static final String NEW_NUMBER = "98765432";
	/**
	 * It has 20 digits; dropping its first character gives the 19-digit input that the length
	 * check rejects.
	 */
	private static final String NEW_ICCID = "89852000000000000001";
	private static final String EMAIL = "new.user@example.com";

	/**
	 * Set by signInTab and read later by tests that need the same FragmentTab after other screens
	 * have opened.
	 */
	private FragmentTab tabs;

	@After
	public void resetSchedulers() {
		// Queued work is drained before the handler is cleared, so it still runs on the clock it
		// was scheduled on.
		idle();
		RxJavaPlugins.setComputationSchedulerHandler(null);
	}

	/** The app started from its launcher (welcome pages already seen), on tab 4. */
	private View signInTab() {
		tabs = home();
		click(tabs.findViewById(R.id.tab_rb_4));
		// While signed out, tab 4 holds fragmentlogin1, and its view is the root the helpers type
		// into.
		assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("4") instanceof fragmentlogin1);
		return tabs.getSupportFragmentManager().findFragmentByTag("4").getView();
	}

	/** Taps like a user: only an enabled view. */
	protected static void click(View view) {
		// A disabled view fails the test here instead of receiving a tap that a user could not
		// make.
		assertTrue(view.isEnabled());
		AppHarness.click(view);
	}

	private Activity enterNumber(String number, Class<?> screen) {
		View tab = signInTab();
		type(tab, R.id.enter_phone_no, number);
		click(tab.findViewById(R.id.start_process));
		// next(screen) requires that class to be the one the tap started: a known number leads to
		// login6, a new one to login2.
		return next(screen);
	}

	private Activity toLogin3() {
		Activity login2 = enterNumber(NEW_NUMBER, login2.class);
		type(login2.getWindow().getDecorView(), R.id.iccid_txt, NEW_ICCID);
		click(login2.findViewById(R.id.next_process));
		return next(login3.class);
	}

	/** Fills the profile on login3, confirms the e-mail address and waits for login4. */
	private Activity toLogin4(Activity login3) {
		View root = login3.getWindow().getDecorView();
		type(root, R.id.firstname_et, "Alex");
		type(root, R.id.lasttname_et, "Chan");
		type(root, R.id.password_edt, "654321");
		type(root, R.id.email_edt, EMAIL);
		type(root, R.id.contact_edt, "61112222");
		click(login3.findViewById(R.id.next_process));
		// login3 asks for the address to be confirmed in a dialog whose message contains it, and
		// only OK leads on to login4.
		Dialog confirm = latestDialog();
		assertTrue(text(confirm.getWindow().getDecorView(), R.id.error_msg_show).contains(EMAIL));
		click(confirm.findViewById(R.id.login_hihi_ok));
		return next(login4.class);
	}

	private static void enterCode(Activity login4, String code) {
		View root = login4.getWindow().getDecorView();
		int[] ids = {R.id.vrfcode_edt, R.id.vrfcode_edt1, R.id.vrfcode_edt2, R.id.vrfcode_edt3};
		// Each box takes one character, so the code needs at least four characters; for example,
		// "4821" puts 4, 8, 2 and 1 into the boxes in order.
		for (int i = 0; i < 4; i++) {
			type(root, ids[i], code.substring(i, i + 1));
		}
	}

	/** From login5 on, as the app goes: FragmentTab comes back with the signed-in tabs. */
	private void assertSignedInTabs() throws InterruptedException {
		// An always-true condition means nothing on the backend is awaited once login5 has
		// finished.
		assertSignedInTabs(() -> true);
	}

	private void assertSignedInTabs(BooleanSupplier login5Done) throws InterruptedException {
		// login5 stays open until its countdown, held on this clock, has opened the tabs
		TestScheduler countdown = new TestScheduler();
		// The handler is installed before login5 starts, so that login5's countdown is created on
		// the test clock.
		RxJavaPlugins.setComputationSchedulerHandler(scheduler -> countdown);
		Activity screen = next(login5.class);
		assertFalse(screen.isFinishing());
		// Each pass runs whatever is due on the test clock and then checks whether login5 has
		// finished.
		waitUntil(() -> {
			countdown.triggerActions();
			return screen.isFinishing();
		});
		// The default scheduler is restored before waiting on login5Done, so any later scheduling
		// runs normally.
		RxJavaPlugins.setComputationSchedulerHandler(null);
		waitUntil(login5Done);
		FragmentTab restarted = (FragmentTab) next(FragmentTab.class);
		// The first FragmentTab started may finish itself and start another; in that case the
		// second one is the signed-in one.
		FragmentTab signedIn = restarted.isFinishing() ? (FragmentTab) next(FragmentTab.class) : restarted;
		click(signedIn.findViewById(R.id.tab_rb_4));
		// Signed in, tab 4 holds the account settings fragment instead of the sign-in one.
		assertTrue(signedIn.getSupportFragmentManager().findFragmentByTag("4") instanceof accountsettinglFragment);
		// the signed-in tabs' own requests answer within this test, not in the next one
		long end = System.currentTimeMillis() + 2000;
		// For two seconds of wall time the main looper runs in 100 ms steps, with short sleeps
		// that let background replies arrive.
		while (System.currentTimeMillis() < end) {
			idleFor(100);
			Thread.sleep(20);
		}
	}

	/** What the backend stand-in holds for an account, as requests left it. */
	private static String accountValue(String msisdn, String key) throws Exception {
		// The account is matched by msisdn. optString gives an empty string for a missing key,
		// while null means no account has that number.
		JSONArray accounts = backendState().getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (msisdn.equals(accounts.getJSONObject(i).getString("msisdn"))) {
				return accounts.getJSONObject(i).optString(key);
			}
		}
		return null;
	}

	@Test
	public void numberOnTheSignInTabChoosesTheNextPage() {
		View tab = signInTab();
		// Letters make the number invalid: the error dialog shows and no screen is started.
		type(tab, R.id.enter_phone_no, "12ab");
		click(tab.findViewById(R.id.start_process));
		assertEquals(app.getString(R.string.MOBILE_NUMBER_INVALID), dialogText());
		assertNull(shadowOf(app).peekNextStartedActivity());

		type(tab, R.id.enter_phone_no, "91234567");
		click(tab.findViewById(R.id.start_process));
		// A known number leads to login6 with the number as an extra, sets isfirstlogin to N and
		// stores a device id along the way.
		Activity login6 = next(login6.class);
		assertEquals("91234567", login6.getIntent().getStringExtra("phonenumber"));
		assertEquals("N", prefs().getPreferenceStringValue("isfirstlogin", ""));
		assertFalse(prefs().getPreferenceStringValue("devicesid", "").isEmpty());

		// On the same tab, the new number leads to login2 and turns isfirstlogin to Y.
		type(tab, R.id.enter_phone_no, NEW_NUMBER);
		click(tab.findViewById(R.id.start_process));
		Activity login2 = next(login2.class);
		assertEquals(NEW_NUMBER, text(login2, R.id.user_pphonenumber));
		assertEquals("Y", prefs().getPreferenceStringValue("isfirstlogin", ""));
	}

	@Test
	public void buySimAndVisitorOnTheSignInTab() {
		View tab = signInTab();
		click(tab.findViewById(R.id.buy_sim));
		// Buy SIM starts buysim, and the visitor link returns to tab 0 without signing in.
		assertEquals(buysim.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		click(tab.findViewById(R.id.visit_txt));
		assertEquals(0, tabs.mTabHost.getCurrentTab());
	}

	@Test
	public void firstLoginChecksTheSimIccid() throws Exception {
		Activity login2 = enterNumber(NEW_NUMBER, login2.class);
		View root = login2.getWindow().getDecorView();
		// The 19 remaining digits trigger the length error.
		type(root, R.id.iccid_txt, NEW_ICCID.substring(1));
		click(login2.findViewById(R.id.next_process));
		assertEquals(app.getString(R.string.iccidlenerr), dialogText());

		// The scan button starts the capture screen. Its result comes back through receiveResult
		// with Result_OK and an iccid extra, and the screen copies that value into the field.
		click(login2.findViewById(R.id.iccid_sacn));
		Intent scan = shadowOf(app).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.CaptureActivity", scan.getComponent().getClassName());
		shadowOf(login2).receiveResult(scan, Concast.Result_OK, new Intent().putExtra("iccid", "89852000000000000000"));
		assertEquals("89852000000000000000", text(root, R.id.iccid_txt));
		// The scanned 20-digit ICCID passes the length check but is not accepted. dialogAfter
		// checks that a newer dialog than the length error appeared, and no screen starts.
		Dialog lenerr = latestDialog();
		click(login2.findViewById(R.id.next_process));
		assertFalse(dialogAfter(lenerr).isEmpty());
		assertNull(shadowOf(app).peekNextStartedActivity());

		// with the network down the check ends in a message, not in silence
		stopBackend();
		type(root, R.id.iccid_txt, NEW_ICCID);
		Dialog down = latestDialog();
		click(login2.findViewById(R.id.next_process));
		assertFalse(dialogAfter(down).isEmpty());
		assertNull(shadowOf(app).peekNextStartedActivity());
		// Once the backend is reset, the same ICCID passes and login3 receives the number and the
		// ICCID.
		resetBackend();

		click(login2.findViewById(R.id.next_process));
		Activity login3 = next(login3.class);
		assertEquals(NEW_NUMBER, login3.getIntent().getStringExtra("phonenumber"));
		assertEquals(NEW_ICCID, text(login3, R.id.iccid_number));
	}

	@Test
	public void registrationProfileIsCheckedAndSaved() {
		Activity login3 = toLogin3();
		View root = login3.getWindow().getDecorView();
		// Five digits fail the password format check, while the six digits typed next pass it.
		type(root, R.id.password_edt, "65432");
		click(login3.findViewById(R.id.next_process));
		assertEquals(app.getString(R.string.INVALIDPASSWORDFORMAT), dialogText());
		type(root, R.id.password_edt, "654321");
		type(root, R.id.firstname_et, "Alex");
		type(root, R.id.lasttname_et, "Chan");
		type(root, R.id.contact_edt, "61112222");
		type(root, R.id.email_edt, "not-an-address");
		click(login3.findViewById(R.id.next_process));
		assertEquals(app.getString(R.string.INVALIDEMAILADDRESS), dialogText());

		Activity login4 = toLogin4(login3);
		assertEquals(NEW_NUMBER, login4.getIntent().getStringExtra("phonenumber"));
		// Reaching login4 passes a non-empty verifyemailid and stores a reginfoid.
		assertFalse(login4.getIntent().getStringExtra("verifyemailid").isEmpty());
		assertNotNull(prefs().getPreferenceStringValue("reginfoid", null));
	}

	@Test
	public void registeringASimEndsWithTheSignedInTabs() throws Exception {
		Activity login4 = toLogin4(toLogin3());
		// Submit stays disabled before any code is typed.
		assertFalse(login4.findViewById(R.id.Sendtoreq_http_two).isEnabled());
		// This is the code the backend mailed to the address given on login3.
		String code = mailedCode(EMAIL);
		// A mistyped first digit, corrected after the last one: the whole code enables submit.
		enterCode(login4, (code.startsWith("0") ? "1" : "0") + code.substring(1));
		type(login4, R.id.vrfcode_edt, code.substring(0, 1));
		assertTrue(login4.findViewById(R.id.Sendtoreq_http_two).isEnabled());
		click(login4.findViewById(R.id.Sendtoreq_http_two));
		// The token and phone number are read only once the next screen has started.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertFalse(prefs().getPreferenceStringValue("token", "").isEmpty());
		assertEquals(NEW_NUMBER, prefs().getPreferenceStringValue("phonenumber", ""));
		assertSignedInTabs();
	}

	@Test
	public void codeCanBeResentAfterTheCountdown() throws Exception {
		TestScheduler clock = new TestScheduler();
		// The clock is installed before login4 exists, so the resend countdown runs on it. After
		// 30 seconds resend is still disabled; after 60 seconds it must be enabled, because this
		// test's click asserts that.
		RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
		Activity login4 = toLogin4(toLogin3());
		View resend = login4.findViewById(R.id.resend_email);
		clock.advanceTimeBy(30, TimeUnit.SECONDS);
		idle();
		assertFalse(resend.isEnabled());
		clock.advanceTimeBy(30, TimeUnit.SECONDS);
		idle();
		Dialog before = latestDialog();
		click(resend);
		// Resend brings a dialog, disables the button again and mails a new code.
		assertFalse(dialogAfter(before).isEmpty());
		assertFalse(resend.isEnabled());
		assertNotNull(mailedCode(EMAIL));

		before = latestDialog();
		// A wrong code, picked so that it differs from the mailed one, brings a dialog; the mailed
		// code then leads to login5.
		enterCode(login4, mailedCode(EMAIL).equals("0000") ? "1111" : "0000");
		click(login4.findViewById(R.id.Sendtoreq_http_two));
		assertFalse(dialogAfter(before).isEmpty());
		enterCode(login4, mailedCode(EMAIL));
		click(login4.findViewById(R.id.Sendtoreq_http_two));
		next(login5.class);
	}

	@Test
	public void unconfirmedRegistrationIsPrefilledOnTheNextSignIn() {
		// Left at login4, the registration stays unconfirmed. Start on the same tab, with the
		// number still in its field, opens login3 with checkresult "1", and the stored profile
		// fills in after a request, hence the wait.
		toLogin4(toLogin3());
		View tab = tabs.getSupportFragmentManager().findFragmentByTag("4").getView();
		click(tab.findViewById(R.id.start_process));
		Activity login3 = next(login3.class);
		assertEquals("1", login3.getIntent().getStringExtra("checkresult"));
		TextView email = login3.findViewById(R.id.email_edt);
		waitUntil(() -> EMAIL.equals(email.getText().toString()));
		assertEquals("654321", text(login3, R.id.password_edt));
		assertEquals(NEW_ICCID, text(login3, R.id.iccid_number));
	}

	@Test
	public void resendForAReplacedRegistrationGoesBackToTheProfile() {
		TestScheduler clock = new TestScheduler();
		RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
		Activity login3 = toLogin3();
		Activity first = toLogin4(login3);
		// Confirming the same login3 a second time opens another login4 and replaces the first
		// registration, so the first login4's resend later sends the user back to login3 with the
		// number and ICCID kept.
		toLogin4(login3);
		clock.advanceTimeBy(60, TimeUnit.SECONDS);
		idle();
		click(first.findViewById(R.id.resend_email));
		Activity again = next(login3.class);
		assertTrue(first.isFinishing());
		assertEquals(NEW_NUMBER, text(again, R.id.moblie_number));
		assertEquals(NEW_ICCID, text(again, R.id.iccid_number));
		toLogin4(again);
	}

	@Test
	public void returningUserSignsInWithPassword() throws Exception {
		// A push id is stored before sign-in; it is changed to push-id-2 before login5 so that the
		// value login5 sends can be told apart.
		prefs().setPreferenceStringValue("registrationId", "push-id-1");
		Activity login6 = enterNumber("91234567", login6.class);
		View root = login6.getWindow().getDecorView();
		View passworderr = login6.findViewById(R.id.passworderr);
		// Five characters fail the password format check.
		type(root, R.id.iccid_txt, "12345");
		click(login6.findViewById(R.id.next_process));
		assertEquals(app.getString(R.string.INVALIDPASSWORDFORMAT), dialogText());

		Dialog before = latestDialog();
		type(root, R.id.iccid_txt, "000000");
		// A wrong six-character password brings a dialog, shows passworderr and stores no token.
		click(login6.findViewById(R.id.next_process));
		assertFalse(dialogAfter(before).isEmpty());
		assertEquals(View.VISIBLE, passworderr.getVisibility());
		assertEquals("", prefs().getPreferenceStringValue("token", ""));

		// Forgot password opens a view intent whose link has the language placeholder already
		// filled in.
		click(login6.findViewById(R.id.forgetpasswordtxt));
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertFalse(page.getDataString().contains("cmhk_lang"));

		type(root, R.id.iccid_txt, "123456");
		// Typing again hides the password error.
		assertEquals(View.INVISIBLE, passworderr.getVisibility());
		click(login6.findViewById(R.id.next_process));
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertFalse(prefs().getPreferenceStringValue("token", "").isEmpty());
		assertEquals("91234567", prefs().getPreferenceStringValue("phonenumber", ""));
		// login5 reports the stored push id with pushnoticetoken, answering the server's challenge
		prefs().setPreferenceStringValue("registrationId", "push-id-2");
		// The wait ends once the backend holds push-id-2 under fcm for this number. Checked
		// exceptions become AssertionError because BooleanSupplier cannot throw them.
		assertSignedInTabs(() -> {
			try {
				return "push-id-2".equals(accountValue("91234567", "fcm"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
