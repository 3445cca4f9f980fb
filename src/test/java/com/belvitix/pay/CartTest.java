/*
 * Covers the cart tab both signed in, against a backend account holding one item, and signed out
 * with a local list. Signed-in tests may add server items with addToServerCart, then open tab 2
 * and wait until the list and its "(n packages)" footer agree. Rows are read from views built
 * straight from the adapter. Totals follow from prices: the seeded HK$38 item plus HK$48 for each
 * Local 4G data 1GB. The total is compared with the HK$150.00 balance to show either the pay
 * button or buy-more. Checkout goes through PaymentActivity and braintresspay1, and results are
 * handed back screen by screen until the cart reloads.
 */
package com.belvitix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitix.FragmentTab;
import com.belvitix.PaymentActivity;
import com.belvitix.R;
import com.belvitix.TabFragmantCart;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.braintresspay1;
import com.belvitix.cart.CartService;
import com.belvitix.sim.buysim;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.jsonutils;

import io.reactivex.schedulers.Schedulers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Cart tab (tab 2) from the app's start against the backend stand-in, whose signed-in account
 * holds HK$150.00 and one cart item (Japan 1 day 1GB, HK$38 x 1).
 */
public class CartTest extends PayHarness {

	/** Adds a package to the signed-in cart as buydatahttp does: additemtocart, challenge, signed resend. */
	private void addToServerCart(String pid, String vaspkgid) throws Exception {
		// Builds the item map for the add-to-cart request. Price is left empty, the quantity is 1,
		// and the effective date is the day after the test runs, formatted MM-dd-yyyy.
		HashMap<String, Object> item = new HashMap<String, Object>();
		for (String[] kv : new String[][]{{"pid", pid}, {"vaspkgid", vaspkgid}, {"type", "CMHK"}, {"currency", "HKD"}, {"symbol", "HK$"},
				{"price", ""}, {"quantity", "1"}, {"eff_date", LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM-dd-yyyy"))}})
			item.put(kv[0], kv[1]);
		String url = app.getString(R.string.httpurl_str);
		// Language falls back to const_tools.GetLanAndCurrency() when none is stored, and the
		// token is that of the signed-in session.
		String lang = prefs().getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
		String token = prefs().getPreferenceStringValue("token", "");
		CartService cart = RetrofitServiceManager.getInstance(app).create(CartService.class);
		// The first request goes out with an empty signature. Its response carries an auth nonce
		// and an action, which form the challenge to sign.
		JSONObject challenge = new JSONObject(cart.additemtocart(url, jsonutils.Write_AddItemtoCart(lang, "", token, "", item).toString())
				.subscribeOn(Schedulers.io()).blockingFirst()).getJSONObject("response");
		// The signature is computed by jsonutils.getresposestr from the stored device id, the
		// token, and the challenge's nonce and action.
		String signature = jsonutils.getresposestr(prefs().getPreferenceStringValue("devicesid", ""), token,
				challenge.getJSONObject("auth").getString("nonce"), challenge.getString("action"));
		// The same item is resent with the signature, and result 0 means the server accepted it.
		// The call runs on the io scheduler while the test thread blocks on blockingFirst, so the
		// item exists server-side before the tab loads.
		JSONObject added = new JSONObject(cart.additemtocart(url, jsonutils.Write_AddItemtoCart(lang, "", token, signature, item).toString())
				.subscribeOn(Schedulers.io()).blockingFirst()).getJSONObject("response");
		assertEquals(0, added.getInt("result"));
	}

	/** Opens the cart tab and waits for the given number of rows. */
	private FragmentTab cartTab(FragmentTab tabs, int rows) {
		click(tabs.findViewById(R.id.tab_rb_2));
		// Checks three things together: the list view may not exist yet, and the row count and the
		// footer text can update at different moments.
		waitUntil(() -> tabs.findViewById(R.id.cart_listview) != null && list(tabs).getCount() == rows
				&& text(tabs, R.id.total_num).equals("(" + rows + " packages)"));
		return tabs;
	}

	private static ListView list(Activity tabs) {
		return (ListView) tabs.findViewById(R.id.cart_listview);
	}

	private static View row(Activity tabs, int position) {
		ListView list = list(tabs);
		// Asks the adapter for a new row view with no recycled view passed in. This works for
		// positions the ListView has not laid out, and clicks on the row reach the listeners the
		// adapter attached.
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowText(Activity tabs, int position, int id) {
		return ((TextView) row(tabs, position).findViewById(id)).getText().toString();
	}

	@Test
	public void signedInCartShowsTotalsAndChangesQuantityAndRemoves() throws Exception {
		signIn();
		addToServerCart("L01", "VL011");
		FragmentTab tabs = cartTab(homeTab(), 2);
		assertEquals("Japan 1 day 1GB", rowText(tabs, 0, R.id.desc));
		assertEquals("HK$38", rowText(tabs, 0, R.id.price));
		// The seeded item's row hides its quantity controls.
		assertEquals(View.GONE, row(tabs, 0).findViewById(R.id.opr_item_ly).getVisibility());
		assertEquals("Local 4G data 1GB", rowText(tabs, 1, R.id.desc));
		assertEquals("1", rowText(tabs, 1, R.id.item_count));
		// 38 + 48 = 86 in the cart, and 150 − 86 = 64 left after paying. With that balance the pay
		// button shows and buy-more is hidden.
		assertEquals("HK$ 86.00", text(tabs, R.id.total_balance));
		assertEquals("HK$ 150.00", text(tabs, R.id.acc_balance));
		assertEquals("HK$ 64.00", text(tabs, R.id.newbalance));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.payments).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.buy_more).getVisibility());

		click(row(tabs, 1).findViewById(R.id.add_item));
		// Quantity 2 on the HK$48 item gives 38 + 2 × 48 = 134, and removing one again returns to
		// 86.
		waitUntil(() -> text(tabs, R.id.total_balance).equals("HK$ 134.00"));
		assertEquals("2", rowText(tabs, 1, R.id.item_count));
		click(row(tabs, 1).findViewById(R.id.minus_item));
		waitUntil(() -> text(tabs, R.id.total_balance).equals("HK$ 86.00"));
		click(row(tabs, 0).findViewById(R.id.delete));
		waitUntil(() -> list(tabs).getCount() == 1);
		assertEquals("Local 4G data 1GB", rowText(tabs, 0, R.id.desc));
		// Deleting the seeded row leaves only 48.
		assertEquals("HK$ 48.00", text(tabs, R.id.total_balance));
	}

	@Test
	public void tooLittleBalanceOffersBuyMoreWhichOpensTopUp() throws Exception {
		signIn();
		addToServerCart("L01", "VL013");
		FragmentTab tabs = cartTab(homeTab(), 2);
		// VL013 costs 148, so 38 + 148 = 186, above the 150 balance. Pay is hidden and the
		// not-enough-balance message shows.
		assertEquals("HK$ 186.00", text(tabs, R.id.total_balance));
		assertEquals(View.GONE, tabs.findViewById(R.id.payments).getVisibility());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.no_enough_balance).getVisibility());
		click(tabs.findViewById(R.id.buy_more));
		// Buy-more switches the host to tab 3, the top-up tab.
		assertEquals(3, tabs.mTabHost.getCurrentTab());
	}

	@Test
	public void checkoutPaysTheCartAndTheCartReloadsEmpty() throws Exception {
		signIn();
		FragmentTab tabs = cartTab(homeTab(), 1);
		click(tabs.findViewById(R.id.payments));
		click(dialog().findViewById(R.id.login_hihi_ok));
		// Confirming checkout starts PaymentActivity, whose intent carries the cart items as a
		// JSON array. The seeded item's cartid is C1.
		Intent sent = nextIntent(PaymentActivity.class);
		JSONArray items = new JSONArray(sent.getStringExtra("cartitemlist"));
		assertEquals("C1", items.getJSONObject(0).getString("cartid"));
		Activity payment = start(sent);
		assertEquals(1, list(payment).getCount());

		click(payment.findViewById(R.id.payments));
		braintresspay1 pay = (braintresspay1) next(braintresspay1.class);
		// The checkout response passed along reports acctbalance 38, equal to the cart total, and
		// the currency is HKD.
		assertEquals("38", new JSONObject(pay.getIntent().getStringExtra("checkout_rep")).getJSONObject("response").getString("acctbalance"));
		assertEquals("HKD", pay.getIntent().getStringExtra("g_currency"));
		dropIn(pay, "fake-valid-nonce");
		click(pay.findViewById(R.id.create_transaction));
		waitUntil(pay::isFinishing);
		deliver(pay, payment);
		deliver(payment, tabs);
		// Once both results are handed back, the cart reloads empty: no_carts shows and the list
		// is hidden.
		waitUntil(() -> tabs.findViewById(R.id.no_carts).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list(tabs).getVisibility());
		// 150 − 38 = 112 remains on the account.
		assertEquals("HK$ 112.00", text(tabs, R.id.acc_balance));
	}

	@Test
	public void confirmingAnEmptyCartDoesNothingAndReturningItemsShowAgain() throws Exception {
		signIn();
		FragmentTab tabs = cartTab(homeTab(), 1);
		click(row(tabs, 0).findViewById(R.id.delete));
		waitUntil(() -> tabs.findViewById(R.id.no_carts).getVisibility() == View.VISIBLE);
		// With no items the total reads HK$ 0.00.
		assertEquals("HK$ 0.00", text(tabs, R.id.total_balance));
		click(tabs.findViewById(R.id.payments));
		Dialog confirm = dialog();
		click(confirm.findViewById(R.id.login_hihi_ok));
		// Confirming with an empty cart keeps the dialog open, and even after a second of idling
		// no activity has been started.
		assertTrue(confirm.isShowing());
		idleFor(1000);
		assertNull(shadowOf(app).peekNextStartedActivity());
		// The dialog is dismissed by hand because confirming did not close it.
		confirm.dismiss();

		// Items that come back in the same view (here: a reload on return from a payment screen) show again.
		addToServerCart("L01", "VL011");
		((TabFragmantCart) tabs.getSupportFragmentManager().findFragmentByTag("2")).onActivityResult(1001, Activity.RESULT_CANCELED, null);
		// The fragment tagged "2" is the cart tab. After its reload the list is visible again and
		// no_carts is hidden.
		waitUntil(() -> list(tabs).getCount() == 1);
		assertEquals(View.VISIBLE, list(tabs).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.no_carts).getVisibility());
	}

	@Test
	public void signedOutCartIsKeptLocallyAndBuysASim() {
		// Without signIn, items go only to the local cart, here priced 148 and 28.
		addToLocalCart("CMHK", "L01", "VL013", "Local 4G data 10GB", "148", "1");
		addToLocalCart("CMHK", "L02", "VL021", "Local voice 100 mins", "28", "1");
		FragmentTab tabs = home();
		click(tabs.findViewById(R.id.tab_rb_2));
		assertEquals(2, list(tabs).getCount());
		// 148 + 28 = 176, and the pay button stays hidden while signed out.
		assertEquals("HK$ 176.00", text(tabs, R.id.total_balance));
		assertEquals(View.GONE, tabs.findViewById(R.id.payments).getVisibility());
		click(row(tabs, 1).findViewById(R.id.add_item));
		// Adding on row 1 raises the quantity in the static list_cart_not_sim, making the total
		// 148 + 2 × 28 = 204.
		assertEquals("2", TabFragmantCart.list_cart_not_sim.get(1).get("quantity"));
		assertEquals("HK$ 204.00", text(tabs, R.id.total_balance));
		click(row(tabs, 0).findViewById(R.id.delete));
		assertEquals(1, list(tabs).getCount());
		// Deleting row 0 (148) leaves 2 × 28 = 56, and the static list still holds the voice item.
		assertEquals("HK$ 56.00", text(tabs, R.id.total_balance));
		assertFalse(TabFragmantCart.list_cart_not_sim.isEmpty());

		click(tabs.findViewById(R.id.purchase_simcard));
		// With packages already in the cart, buying a SIM passes havevaspkg "1".
		assertEquals("1", nextIntent(buysim.class).getStringExtra("havevaspkg"));
	}
}
