/*
 * Drives the SIM order form end to end through the AppHarness helpers. Each test reaches the
 * buysim screen from the home tab or the cart tab and waits for its charges and outlets. It then
 * fills the contact and address or port-in fields and passes the step 1 dialogs to reach step 2.
 * Finally it confirms the order and lands on braintresspay. The helpers run in a fixed order
 * (loaded, fill, agree, order, pay), because each expects the screen or dialog that the one before
 * left open. The assertions compare the shown totals with the Intent extras handed to the payment
 * screen, and with the orders read back from backendState() by their ordernum extra.
 */
package com.belvitix.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.belvitix.AppHarness;
import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.braintresspay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Buying a SIM from the app's start (home tab sim_info, or the signed-out cart's purchase_simcard)
 * against the backend stand-in: charges 100 (port-in 120), delivery 20, bonus 30, HK$.
 */
public class BuySimTest extends AppHarness {

	/** The form once charges and outlets have arrived. */
	private buysim loaded(buysim form) {
		// The charges and outlets arrive after the screen opens, so the form counts as ready only
		// once the price text is filled and at least one outlet is listed; asserting earlier would
		// read empty fields.
		waitUntil(() -> form.priceTxt.getText().length() > 0 && form.arroutletlist.size() > 0);
		return form;
	}

	/** Home tab: sim_info opens a plain SIM order. */
	private buysim fromHome() {
		FragmentTab tabs = home();
		click(tabs.findViewById(R.id.sim_info));
		return loaded((buysim) next(buysim.class));
	}

	/** Signed-out cart holding what buydatahttp stores: 148 x 1 and 28 x 2; cart tab, purchase_simcard. */
	private buysim fromCart() {
		// Both rows go into the local cart table before the home screen opens, so the cart tab
		// sees them: 148 x 1 plus 28 x 2 makes 204 in packages, the figure the cart test's
		// balances come from.
		addToLocalCart("LOCAL", "L01", "VL013", "10GB local data", "148", "1");
		addToLocalCart("LOCAL", "L02", "VL021", "100 local minutes", "28", "2");
		FragmentTab tabs = home();
		click(tabs.findViewById(R.id.tab_rb_2));
		click(tabs.findViewById(R.id.purchase_simcard));
		return loaded((buysim) next(buysim.class));
	}

	/**
	 * Fills only the contact fields; callers pass an empty email to reach the EMAILEMPTY check.
	 */
	private static void fillContact(buysim form, String email) {
		form.userNameLast.setText("Alex");
		form.userNameFirst.setText("Chan");
		form.emailAddr.setText(email);
		form.mobileNumber.setText("61234567");
	}

	private static void fillAddress(buysim form) {
		form.deliveryaddress1.setText("Flat A, 5/F");
		form.deliveryaddress2.setText("8 Nathan Road");
		form.deliveryaddress3.setText("Kowloon");
	}

	/** next_process, then the notice, the terms (I agree) and the news question: step 2. */
	private static void agree(buysim form, String notice, boolean news) {
		click(form.nextProcess);
		assertEquals(notice, dialogText());
		// The first ok closes the notice and the second accepts the terms, which must leave
		// ckTermsConditions ticked; the third dialog's button answers the news question, so
		// ckSimplyflynews must match news afterwards.
		click(dialog().findViewById(R.id.login_hihi_ok));
		click(dialog().findViewById(R.id.login_hihi_ok));
		assertTrue(form.ckTermsConditions.isChecked());
		click(dialog().findViewById(news ? R.id.login_hihi_ok : R.id.login_cancel));
		assertEquals(View.VISIBLE, form.setep2_Ly.getVisibility());
		assertEquals(news, form.ckSimplyflynews.isChecked());
	}

	/** next_pay and its confirmation: newsimmnp, then the payment screen. */
	private braintresspay order(buysim form) {
		click(form.nextPay);
		assertEquals(form.getString(R.string.PAYCONFIRMNOTE), dialogText());
		click(dialog().findViewById(R.id.login_hihi_ok));
		return (braintresspay) next(braintresspay.class);
	}

	/** Pays on braintresspay with a card the Drop-in stand-in accepts, and hands the result back. */
	private void pay(buysim form, braintresspay pay) {
		// The nonce is handed to Drop-in before create_transaction is pressed; the test waits for
		// braintresspay to finish, then passes its result back to the form with deliver, after
		// which buysim4 is expected.
		dropIn(pay, "fake-valid-nonce");
		click(pay.findViewById(R.id.create_transaction));
		waitUntil(pay::isFinishing);
		deliver(pay, form);
	}

	/** The order as the backend stand-in stored it. */
	private static JSONObject backendOrder(String ordernum) throws Exception {
		// Linear scan of the stored orders by ordernum; a missing order fails the test with an
		// AssertionError instead of returning null.
		JSONArray orders = backendState().getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++)
			if (orders.getJSONObject(i).getString("ordernum").equals(ordernum)) return orders.getJSONObject(i);
		throw new AssertionError("no order " + ordernum);
	}

	@Test
	public void newSimFromHomeIsOrderedPaidAndShown() throws Exception {
		buysim form = fromHome();
		assertEquals("100", form.priceTxt.getText().toString());
		assertTrue(form.visitTxt5.getText().toString().contains("Valid for 180 days"));
		// An empty email makes next_process stop on EMAILEMPTY; once the dialog is dismissed and
		// the email is set, the same form goes ahead.
		fillContact(form, "");
		fillAddress(form);
		click(form.nextProcess);
		assertEquals(form.getString(R.string.EMAILEMPTY), dialogText());
		dialog().dismiss();
		form.emailAddr.setText("alex@example.com");
		agree(form, form.getString(R.string.DELIVERYNOTE), true);
		// The 100 SIM charge plus 20 for delivery gives HK$120, and the three address lines are
		// joined with single spaces.
		assertEquals("HK$120", form.totalAmountTxt.getText().toString());
		assertEquals("Flat A, 5/F 8 Nathan Road Kowloon", form.confirmDELIVERYADDRESS.getText().toString());

		braintresspay pay = order(form);
		Intent sent = pay.getIntent();
		assertEquals("120", sent.getStringExtra("grandtotal"));
		assertEquals("new", sent.getStringExtra("paymenttype"));
		// The ordernum extra ties the payment screen to the order already stored before paying;
		// after paying, that same order must read paid.
		String ordernum = sent.getStringExtra("ordernum");
		JSONObject stored = backendOrder(ordernum);
		assertEquals("new", stored.getString("kind"));
		assertEquals("Flat A, 5/F 8 Nathan Road Kowloon", stored.getString("deliveryaddress"));

		pay(form, pay);
		buysim4 done = (buysim4) next(buysim4.class);
		assertTrue(done.orderIdTxt.getText().toString().endsWith(":  " + ordernum));
		assertTrue(backendOrder(ordernum).getBoolean("paid"));
	}

	@Test
	public void portInCarriesTypeNumberDateTimeAndOutlet() throws Exception {
		buysim form = fromHome();
		click(form.checkPortin);
		// Ticking port-in raises the charge from 100 to 120 and shows the port-in block.
		assertEquals("120", form.priceTxt.getText().toString());
		assertEquals(View.VISIBLE, form.portInLy.getVisibility());
		fillContact(form, "alex@example.com");
		click(form.usertype);
		pick(1);
		assertEquals(form.getString(R.string.PREPAID), form.usertype.getText().toString());
		form.mnpMobleNumber.setText("61112222");
		click(form.portindate);
		((DatePicker) dialog().findViewById(R.id.datepicker)).updateDate(2030, 2, 7);
		click(dialog().findViewById(R.id.login_hihi_ok));
		assertEquals("03-07-2030", form.portindate.getText().toString());
		click(form.portintime);
		pick(1);
		click(form.pickupfromstore);
		pick(1);
		assertEquals("Mong Kok", form.pickupfromstore.getText().toString());
		// Choosing the Mong Kok area lists two outlets but selects none, so next_process stops on
		// PICKUPSTOREEMPTY; clicking row 0 then sets shopcode to MK01.
		assertEquals(2, form.popListview.getCount());
		click(form.nextProcess);
		assertEquals(form.getString(R.string.PICKUPSTOREEMPTY), dialogText());
		dialog().dismiss();
		form.popListview.performItemClick(form.popListview.getChildAt(0), 0, 0);
		assertEquals("MK01", form.shopcode);

		// Here false declines the news question; pickup from a store brings NONDELIVERYNOTE
		// instead of DELIVERYNOTE.
		agree(form, form.getString(R.string.NONDELIVERYNOTE), false);
		assertEquals(View.VISIBLE, form.confirmportInLy.getVisibility());
		assertEquals("HK$140", form.totalAmountTxt.getText().toString());
		braintresspay pay = order(form);
		assertEquals("mnp", pay.getIntent().getStringExtra("paymenttype"));
		// braintreetxt starts with the kind, then the port-in number after MSISDN:, with commas
		// between fields.
		assertTrue(pay.getIntent().getStringExtra("braintreetxt").startsWith("mnp,MSISDN:61112222,"));
		JSONObject stored = backendOrder(pay.getIntent().getStringExtra("ordernum"));
		assertEquals("mnp", stored.getString("kind"));
		assertEquals("Prepaid", stored.getString("portintype"));
		assertEquals("61112222", stored.getString("msisdn"));
		assertEquals("03-07-2030", stored.getString("portindate"));
		assertEquals("12", stored.getString("portintime"));
		assertEquals("MK01", stored.getString("portinoutlet"));
	}

	@Test
	public void simWithCartPackagesPaysRefillAndEmptiesTheCart() throws Exception {
		buysim form = fromCart();
		// Port-in is hidden when the SIM is bought together with cart packages.
		assertEquals(View.GONE, form.checkPortin.getVisibility());
		// The balances fill in after loading, so the test waits for simplifilybal: 204 of packages
		// less the 130 shown there leaves the 74 refill, and the 100 charge plus 74 gives the 174
		// total.
		waitUntil(() -> form.simplifilybal.getText().toString().equals("-HK$130"));
		assertEquals(2, form.recyclerviewpackage.getAdapter().getItemCount());
		assertEquals("HK$74", form.refillbal.getText().toString());
		assertEquals("HK$0", form.remainingbal.getText().toString());
		assertEquals("HK$174", form.totalbal.getText().toString());
		fillContact(form, "alex@example.com");
		fillAddress(form);
		agree(form, form.getString(R.string.DELIVERYNOTE), false);
		// Delivery of 20 lifts 174 to HK$194.
		assertEquals("HK$194", form.totalAmountTxt.getText().toString());

		braintresspay pay = order(form);
		// ocspayment carries the 74 refill; vaspkglist keeps the cart's order, so index 1 is VL021
		// with quantity 2.
		assertEquals("74", pay.getIntent().getStringExtra("ocspayment"));
		JSONArray sent = new JSONArray(pay.getIntent().getStringExtra("vaspkglist"));
		assertEquals(2, sent.length());
		assertEquals("VL021", sent.getJSONObject(1).getString("vaspkgid"));
		assertEquals("2", sent.getJSONObject(1).getString("quantity"));
		String ordernum = pay.getIntent().getStringExtra("ordernum");
		assertEquals(2, backendOrder(ordernum).getJSONArray("packages").length());

		pay(form, pay);
		buysim4 done = (buysim4) next(buysim4.class);
		assertEquals(View.VISIBLE, done.selectPackageLy.getVisibility());
		// A paid order with packages empties the local cart table.
		assertEquals(0, cartTableRows());
	}

	@Test
	public void promoCodeIsCheckedAndItsDiscountLowersTheTotal() throws Exception {
		buysim form = fromCart();
		// A filled totalbal shows the balances are done before any promo code is tried.
		waitUntil(() -> form.totalbal.getText().length() > 0);
		click(form.checkboxLy);
		assertEquals(View.VISIBLE, form.promotioncodetxt.getVisibility());
		form.promotioncodetxt.setText("NOSUCHCODE");
		click(form.nextProcess);
		// The code check is answered after a round trip, so the test waits for a showing dialog
		// before reading its text.
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
		assertEquals("The promotion code is not valid.", dialogText());
		dialog().dismiss();
		assertEquals("0", form.discountvalue);

		form.promotioncodetxt.setText("welcome10");
		click(form.nextProcess);
		// discountvalue holds the discount as text, "10" for this code, and the dialog shows the
		// code's description.
		waitUntil(() -> "10".equals(form.discountvalue));
		assertEquals("Welcome discount(10%)", dialogText());
		dialog().dismiss();
		assertEquals("-HK$10", form.discountbal.getText().toString());
		// A code changed to an invalid one takes its discount away again.
		form.promotioncodetxt.setText("NOSUCHCODE");
		click(form.nextProcess);
		waitUntil(() -> "0".equals(form.discountvalue));
		dialog().dismiss();
		assertEquals("-HK$0", form.discountbal.getText().toString());
		// The valid code is entered again so the order goes ahead with its discount.
		form.promotioncodetxt.setText("welcome10");
		click(form.nextProcess);
		waitUntil(() -> "10".equals(form.discountvalue));
		dialog().dismiss();
		fillContact(form, "alex@example.com");
		fillAddress(form);
		agree(form, form.getString(R.string.DELIVERYNOTE), false);
		assertEquals(View.VISIBLE, form.promotionLy.getVisibility());
		// HK$194 less the 10 discount gives HK$184.
		assertEquals("HK$184", form.totalAmountTxt.getText().toString());
		assertFalse(form.checkPortin.isChecked());
	}
}
