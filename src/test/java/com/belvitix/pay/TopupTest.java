/*
 * Runs the top-up tab while signed in. It checks the header fields and their cached profile
 * summary, an ended session, and then the amount picker, the payment screen and its outcomes.
 * pickHundred waits for the account number, opens the picker, chooses HK$100 and returns the
 * braintresspay screen. Tests then feed drop-in results and compare the server-side balance, read
 * by balance(), with 150 before a payment or 250 after one.
 */
package com.belvitix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.braintresspay;
import com.belvitix.sim.topupsucc;
import com.belvitix.utils.Concast;

import org.junit.Test;

/**
 * Top-up tab (tab 3) from the app's start, signed in, against the backend stand-in: account
 * 91234567 with HK$150.00, denominations 50/100/200/300/500.
 */
public class TopupTest extends PayHarness {

	/**
	 * Signs in, waits on the home tab until the currency symbol is stored, then switches to tab 3.
	 */
	private FragmentTab topupTab() throws Exception {
		signIn();
		FragmentTab tabs = homeTab();
		click(tabs.findViewById(R.id.tab_rb_3));
		return tabs;
	}

	/** request_btn, the amount picker on its second item (HK$100), then the payment screen. */
	private braintresspay pickHundred(FragmentTab tabs) {
		// Waiting for the account number first ensures the header has loaded before the request
		// button is pressed.
		waitUntil(() -> text(tabs, R.id.acc_number).equals("91234567"));
		click(tabs.findViewById(R.id.request_btn));
		waitUntil(() -> showing(R.id.picker_list));
		assertEquals("HK$50", ((ListView) dialog().findViewById(R.id.picker_list)).getAdapter().getItem(0));
		// Index 1 of the denominations 50/100/200/300/500 is 100.
		pick(1);
		return (braintresspay) next(braintresspay.class);
	}

	private static double balance() throws Exception {
		// Reads the first account's balance from the backend's state, so charges are checked at
		// the server rather than on screen.
		return backendState().getJSONArray("accounts").getJSONObject(0).getDouble("balance");
	}

	@Test
	public void headerShowsAndCachesTheProfileSummary() throws Exception {
		signIn();
		FragmentTab tabs = homeTab();
		// Emptying the cached summary means anything found in it afterwards was written by this
		// visit to the tab.
		prefs().setPreferenceStringValue("getuserprofilesummary", "");
		click(tabs.findViewById(R.id.tab_rb_3));
		waitUntil(() -> text(tabs, R.id.acc_number).equals("91234567"));
		assertEquals("31-12-2030", text(tabs, R.id.acc_expiry));
		// The balance field of the header ends with a days-left count rather than a money amount.
		assertTrue(text(tabs, R.id.acc_balance).endsWith("days left"));
		assertTrue(prefs().getPreferenceStringValue("getuserprofilesummary", "").contains("\"msisdn\":\"91234567\""));
	}

	@Test
	public void endedSessionShowsTheServerTextAndSignsOut() throws Exception {
		signIn();
		FragmentTab tabs = homeTab();
		// Swaps in a token the server treats as ended. Visiting the tab then clears the stored
		// token, and the default "x" rules out a merely missing key.
		prefs().setPreferenceStringValue("token", "ended-session");
		click(tabs.findViewById(R.id.tab_rb_3));
		waitUntil(() -> prefs().getPreferenceStringValue("token", "x").isEmpty());
		assertEquals("Your session has ended. Please sign in again.", dialogText());
		// The server's message is shown, and the host returns to tab 0.
		assertEquals(0, tabs.mTabHost.getCurrentTab());
	}

	@Test
	public void chosenAmountOpensThePaymentScreenWithTheOrder() throws Exception {
		braintresspay pay = pickHundred(topupTab());
		Intent sent = pay.getIntent();
		assertEquals("100", sent.getStringExtra("grandtotal"));
		assertEquals("HKD", sent.getStringExtra("g_currency"));
		assertEquals("HK$", sent.getStringExtra("topupcurrencysymbol"));
		assertEquals("recharge", sent.getStringExtra("paymenttype"));
		assertEquals("91234567", sent.getStringExtra("msisdn"));
		// The client token and the order number vary from run to run, so only their presence is
		// checked.
		assertTrue(sent.getStringExtra("clienttoken").length() > 0);
		assertTrue(sent.getStringExtra("ordernum").length() > 0);
		assertEquals("HK$100", text(pay, R.id.balance));
	}

	@Test
	public void dropInIsUnpaidUntilACardIsGivenThenThePaymentGoesThrough() throws Exception {
		braintresspay pay = pickHundred(topupTab());
		// create_transaction starts disabled, and a drop-in result without a nonce keeps it
		// disabled, leaves the screen open and leaves the balance at 150.
		assertFalse(pay.findViewById(R.id.create_transaction).isEnabled());
		dropIn(pay, null);
		assertFalse(pay.findViewById(R.id.create_transaction).isEnabled());
		assertFalse(pay.isFinishing());
		assertEquals(150.0, balance(), 0.001);

		dropIn(pay, "fake-valid-nonce");
		assertTrue(pay.findViewById(R.id.create_transaction).isEnabled());
		click(pay.findViewById(R.id.create_transaction));
		waitUntil(pay::isFinishing);
		assertEquals(Concast.Result_OK, shadowOf(pay).getResultCode());
		// The result intent carries displaytxt with the new balance: 150 + 100 = 250.
		assertEquals("Top-up of HK$100 done. Your balance is HK$250.00.",
				shadowOf(pay).getResultIntent().getStringExtra("displaytxt"));
	}

	@Test
	public void declinedCardIsRefusedAndNothingIsCharged() throws Exception {
		braintresspay pay = pickHundred(topupTab());
		dropIn(pay, "fake-declined-nonce");
		click(pay.findViewById(R.id.create_transaction));
		waitUntil(() -> showing(R.id.error_msg_show));
		// A declined nonce brings up the error dialog, keeps the screen open and charges nothing.
		assertEquals("The card payment was declined.", dialogText());
		assertFalse(pay.isFinishing());
		assertEquals(150.0, balance(), 0.001);
	}

	@Test
	public void doneScreenShowsTheOrderAndReturnsHome() throws Exception {
		FragmentTab tabs = topupTab();
		braintresspay pay = pickHundred(tabs);
		String ordernum = pay.getIntent().getStringExtra("ordernum");
		dropIn(pay, "fake-valid-nonce");
		click(pay.findViewById(R.id.create_transaction));
		waitUntil(pay::isFinishing);
		deliver(pay, tabs);
		Activity done = next(topupsucc.class);
		// The done screen's order line ends with the same ordernum the payment screen received.
		assertTrue(text(done, R.id.order_id_txt).endsWith(":  " + ordernum));
		click(done.findViewById(R.id.check_order));
		deliver(done, tabs);
		// check_order returns the host to tab 0, and the server balance is 250 after the HK$100
		// top-up.
		assertEquals(0, tabs.mTabHost.getCurrentTab());
		assertEquals(250.0, balance(), 0.001);
	}
}
