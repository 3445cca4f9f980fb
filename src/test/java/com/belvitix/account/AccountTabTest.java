package com.belvitix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.belvitix.R;
import com.belvitix.sidemanuelbox;

import org.junit.Test;

/** Tab 4 signed in: the summary header, the side menu, and the forced sign-out when the server refuses the session. */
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

	@Test
	public void endedSessionSignsOutAndCardsAskToSignIn() throws Exception {
		accountTab();
		// The server forgets the session (it answers -8 from now on) while the usage screen is open.
		resetBackend();
		tabsController.pause();
		Activity usage = openCard(R.id.usage_bal_CardView, account_usagebal.class);
		// The usage screen shows the server's answer; the user closes it.
		assertEquals("Your session has ended. Please sign in again.", dialogAfter(null));
		Dialog onUsage = latestDialog();
		usage.finish();
		deliver(usage, tabs);
		tabsController.resume();

		assertEquals("Your session has ended. Please sign in again.", dialogAfter(onUsage));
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
