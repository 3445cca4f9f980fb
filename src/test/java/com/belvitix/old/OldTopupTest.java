/*
 * Exercises the older top-up tab for account 91234567. One test makes a PIN top-up, rejecting a
 * PIN without 18 digits and then accepting one. Another tops up by card through the amount picker
 * and braintresspay, and a third cancels that picker. Screen results are chained back with
 * deliver, from pay to card to tabs. The final dialog must show the balance raised from HK$150.00
 * to HK$250.00 by the HK$100 chosen.
 */
package com.belvitix.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.TabFragmentTopup;
import com.belvitix.braintresspay;
import com.belvitix.topup711Activity;
import com.belvitix.topupcredActivity;
import com.belvitix.utils.Concast;

import org.junit.Test;

/** The earlier top-up tab (TabFragmentTopup) signed in as 91234567 (HK$150.00): PIN and card top-up. */
public class OldTopupTest extends OldHarness {

	/**
	 * Waits for the stored symbol to read HK$ before hosting the top-up fragment, then for the
	 * balance label that includes that symbol.
	 */
	private FragmentTab topupTab() throws Exception {
		signIn();
		FragmentTab tabs = home();
		waitUntil(() -> prefs().getPreferenceStringValue("symbol", "").equals("HK$"));
		host(tabs, new TabFragmentTopup());
		waitUntil(() -> text(tabs, R.id.acc_balance).equals("Balance: HK$150.00"));
		return tabs;
	}

	@Test
	public void pinTopUpWantsEighteenDigits() throws Exception {
		FragmentTab tabs = topupTab();
		click(tabs.findViewById(R.id.used_ly));
		Activity pin = start(started(topup711Activity.class));
		waitUntil(() -> text(pin, R.id.acc_number).equals("Account Number: AC91234567"));
		// Seventeen digits, one short of the 18 required, so the request is refused with a dialog
		// and the screen stays open.
		type(pin, R.id.pin711, "10000000000000000");
		click(pin.findViewById(R.id.request_btn));
		assertEquals("The PIN must have 18 digits.", dialogText());
		// A real 1.1 s pause, outside Robolectric's scheduler clock, before retrying with a valid
		// PIN.
		Thread.sleep(1100);

		// Eighteen digits pass the length rule, and the screen finishes with Result_OK.
		type(pin, R.id.pin711, "100000000000000001");
		click(pin.findViewById(R.id.request_btn));
		waitUntil(pin::isFinishing);
		assertEquals(Concast.Result_OK, shadowOf(pin).getResultCode());
		deliver(pin, tabs);
		// 150.00 + 100 = 250.00, shown in the dialog the tab raises after receiving the result.
		assertEquals("Top-up of HK$100 done. Your balance is HK$250.00.", dialogText());
	}

	@Test
	public void cardTopUpPaysTheChosenAmount() throws Exception {
		FragmentTab tabs = topupTab();
		click(tabs.findViewById(R.id.invaldata_ly));
		Activity card = start(started(topupcredActivity.class));
		waitUntil(() -> showing(R.id.picker_list));
		// The first denomination is HK$50, so pick(1) chooses the second one, HK$100, which
		// arrives as grandtotal "100".
		assertEquals("HK$50", ((ListView) dialog().findViewById(R.id.picker_list)).getAdapter().getItem(0));
		pick(1);
		braintresspay pay = (braintresspay) start(started(braintresspay.class));
		assertEquals("100", pay.getIntent().getStringExtra("grandtotal"));

		dropIn(pay, "fake-valid-nonce");
		click(pay.findViewById(R.id.create_transaction));
		waitUntil(pay::isFinishing);
		// Results travel back one hop at a time: from the payment screen to the card screen, whose
		// own result is then handed to the tabs.
		deliver(pay, card);
		assertEquals(Concast.Result_OK, shadowOf(card).getResultCode());
		deliver(card, tabs);
		assertEquals("Top-up of HK$100 done. Your balance is HK$250.00.", dialogText());
		// A completed card top-up leaves the host on tab 0.
		assertEquals(0, tabs.mTabHost.getCurrentTab());
	}

	@Test
	public void leavingTheAmountPickerClosesTheCardTopUp() throws Exception {
		FragmentTab tabs = topupTab();
		click(tabs.findViewById(R.id.invaldata_ly));
		Activity card = start(started(topupcredActivity.class));
		waitUntil(() -> showing(R.id.picker_list));
		click(dialog().findViewById(R.id.picker_cancel));
		// Cancelling yields some result code other than Result_OK, and the card screen closes.
		assertFalse(shadowOf(card).getResultCode() == Concast.Result_OK);
		waitUntil(card::isFinishing);
	}
}
