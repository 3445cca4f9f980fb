package com.belvitix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.login.login5;
import com.belvitix.login.login6;
import com.belvitix.sidemanuelbox;

import org.junit.Test;

/** Tab 4 signed in: the summary header, the side menu, and the forced sign-out of a disabled account. */
public class AccountTabTest extends AccountHarness {

	@Test
	public void headerFromTheSummaryAndSideMenu() throws Exception {
		accountTab();
		assertEquals("91234567", text(tabs, R.id.acc_number));
		assertEquals("HK$ 150.00", text(tabs, R.id.acc_balance));
		assertEquals("31-12-2030", text(tabs, R.id.acc_expiry));
		assertTrue(text(tabs, R.id.expirydaysleftmsg).endsWith("days left"));
		assertTrue(prefs().getPreferenceStringValue("getuserprofilesummary", "").contains("AC91234567"));

		click(tabs.getSupportFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.goback));
		assertTrue(latestDialog() instanceof sidemanuelbox);
		assertTrue(latestDialog().isShowing());
	}

	/** Waits until the app starts the given screen (dropping other starts) and starts it. */
	private Activity next(Class<?> screen) {
		waitUntil(() -> {
			Intent intent;
			while ((intent = shadowOf(app).peekNextStartedActivity()) != null
					&& !screen.getName().equals(intent.getComponent().getClassName())) {
				shadowOf(app).getNextStartedActivity();
			}
			return intent != null;
		});
		return startNext();
	}

	@Test
	public void disabledAccountIsSignedOutAndCardsAskToSignIn() {
		prefs().setPreferenceStringValue("firstwelcom", "1");
		tabs = (FragmentTab) launch();
		click(tabs.findViewById(R.id.tab_rb_4));
		View signIn = tabs.getSupportFragmentManager().findFragmentByTag("4").getView();
		((EditText) signIn.findViewById(R.id.enter_phone_no)).setText("92223333");
		click(signIn.findViewById(R.id.start_process));
		Activity password = next(login6.class);
		type(password, R.id.iccid_txt, "654321");
		click(password.findViewById(R.id.next_process));
		next(login5.class);
		FragmentTab restarted = (FragmentTab) next(FragmentTab.class);
		tabs = restarted.isFinishing() ? (FragmentTab) next(FragmentTab.class) : restarted;

		click(tabs.findViewById(R.id.tab_rb_4));
		assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("4") instanceof accountsettinglFragment);
		assertTrue(dialogAfter(null).contains("disabled"));
		assertEquals("", prefs().getPreferenceStringValue("token", "x"));
		assertEquals("", prefs().getPreferenceStringValue("getuserprofilesummary", "x"));
		assertEquals(0, tabs.mTabHost.getCurrentTab());

		Dialog signedOut = latestDialog();
		signedOut.cancel();
		idle();
		click(tabs.findViewById(R.id.tab_rb_4));
		click(tabs.findViewById(R.id.usage_bal_CardView));
		assertEquals(app.getString(R.string.NOTREGISTERPROMP), dialogAfter(signedOut));
	}
}
