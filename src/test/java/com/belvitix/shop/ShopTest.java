/*
 * Drives the package tab and the screens it opens. It covers the roaming and local lists, the home
 * local shortcut, and the region list with its search. It also adds from the package page to the
 * server cart, the local list and the cart table read through DBAdapter. Lists are RecyclerViews
 * read through row(), which scrolls a position into view before fetching it, and package pages are
 * started from the recorded intent. Pickers and wheels are driven with synthetic touch events
 * whose y offsets are counted in rows of about 36 dp.
 */
package com.belvitix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvitix.AppHarness;
import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.TabFragmantCart;
import com.belvitix.buydatahttp;
import com.belvitix.db.DBAdapter;
import com.belvitix.view_package.viewregions;
import com.belvitix.wheel.widget.views.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The package tab (tab 1), the region list and the package page, from the app's start. */
public class ShopTest extends AppHarness {

	@Test
	public void browseRoamingAndLocalLists() {
		// The roaming list has three groups. The first is Asia, with four packages in its nested
		// list, and there are two children in the bottom group.
		FragmentTab tab = packagesTab();
		RecyclerView rows = tab.findViewById(R.id.recylcerview);
		assertEquals(3, count(rows));
		assertEquals("Asia(4)", text(row(rows, 0), R.id.tvMyTitle));
		assertEquals(4, count((RecyclerView) row(rows, 0).findViewById(R.id.item_recyclerview)));
		assertEquals(2, ((ViewGroup) tab.findViewById(R.id.viewGroupbottom)).getChildCount());

		// contact_voice switches to the local list of four rows. The last row is the "other"
		// entry, whose link ends with lang=en.
		tab.findViewById(R.id.contact_voice).performClick();
		idleFor(500);
		assertEquals(4, count(rows));
		assertEquals("Local 4G data", text(row(rows, 0), R.id.package_name));
		assertEquals(tab.getString(R.string.othertitle), text(row(rows, 3), R.id.package_name));

		row(rows, 3).findViewById(R.id.localpackage_ly).performClick();
		Intent other = shadowOf(app).getNextStartedActivity();
		assertTrue(other.getStringExtra("url").endsWith("lang=en"));
	}

	@Test
	public void homeLocalShortcutOpensLocalList() {
		FragmentTab tab = home();
		// Requiring more than two characters rules out both an empty pref and a two-character
		// value such as an empty JSON array.
		waitUntil(() -> pref("localimageslider").length() > 2);
		tab.findViewById(R.id.localpack).performClick();
		idleFor(500);
		RecyclerView rows = tab.findViewById(R.id.recylcerview);
		waitUntil(() -> count(rows) == 4);
		assertEquals("Local voice", text(row(rows, 1), R.id.package_name));
		// Using the shortcut leaves roamingpacklocalpack stored as "0".
		assertEquals("0", pref("roamingpacklocalpack"));
	}

	@Test
	public void packageListErrorShowsServerText() throws Exception {
		signIn();
		FragmentTab tab = home();
		resetBackend();   // the server forgets the session
		// Opening tab 1 with a session the server no longer knows shows the server's text in
		// error_msg_show.
		tab.findViewById(R.id.tab_rb_1).performClick();
		waitUntil(() -> shownText("Your session has ended. Please sign in again."));
	}

	@Test
	public void regionListFiltersAndOpensPackage() {
		FragmentTab tab = packagesTab();
		RecyclerView rows = tab.findViewById(R.id.recylcerview);
		// Row 1's abc_ly opens the region list for roaming, with islocal "0".
		row(rows, 1).findViewById(R.id.abc_ly).performClick();
		Activity regions = startNext();
		assertEquals("0", regions.getIntent().getStringExtra("islocal"));
		ListView list = regions.findViewById(R.id.pop_listview);
		waitUntil(() -> list.getAdapter().getCount() == 10);   // 3 headers + 7 packages

		// Clicking a header must start no activity.
		list.performItemClick(null, 5, 0);                        // the "Europe" header
		assertNull(shadowOf(app).getNextStartedActivity());

		regions.findViewById(R.id.serack_img).performClick();
		((EditText) regions.findViewById(R.id.edittext_contactindex)).setText("king");
		// Typing "king" narrows the list to two entries, with United Kingdom at position 1.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("United Kingdom", ((Map<?, ?>) list.getAdapter().getItem(1)).get("desc"));

		list.performItemClick(null, 1, 0);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(buydatahttp.class.getName(), page.getComponent().getClassName());
		assertEquals("0", page.getStringExtra("islocal"));
		// Choosing it opens buydatahttp, passing the package ids as the JSON map {"1":"VR121"}.
		assertEquals("{\"1\":\"VR121\"}", page.getStringExtra("vaspkgid_list"));
	}

	@Test
	public void searchButtonOpensRegionSearch() {
		FragmentTab tab = packagesTab();
		// The tab's search icon opens viewregions with its search bar already visible.
		tab.findViewById(R.id.serack_img).performClick();
		idle();
		Activity regions = startNext();
		assertEquals(viewregions.class, regions.getClass());
		assertEquals(View.VISIBLE, regions.findViewById(R.id.listLinearLayout_text).getVisibility());
	}

	@Test
	public void signedInAddToCartWithStartDate() throws Exception {
		signIn();
		FragmentTab tab = packagesTab();
		RecyclerView rows = tab.findViewById(R.id.recylcerview);
		RecyclerView cells = row(rows, 0).findViewById(R.id.item_recyclerview);
		// The 200 ms idle lets the nested list lay out its cells before position 0 is looked up.
		idleFor(200);
		cells.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageview_item).performClick();
		Intent pageIntent = shadowOf(app).getNextStartedActivity();
		Activity page = start(pageIntent);

		page.findViewById(R.id.request_btn).performClick();
		View picker = page.findViewById(R.id.pickerscrlllview);
		assertEquals(View.VISIBLE, picker.getVisibility());
		// The tap lands one row below the picker's centre, with the offset converted through
		// scaledDensity.
		tap(picker, picker.getHeight() / 2f + 36 * page.getResources().getDisplayMetrics().scaledDensity);   // "5 days 3GB"
		page.findViewById(R.id.sel_valid_date).performClick();

		WheelView year = yearWheel(page);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// The year wheel's index is the year minus 1970, so it starts on the current year.
		assertEquals(thisYear - 1970, year.getCurrentItem());
		Calendar last = Calendar.getInstance();
		last.add(Calendar.DATE, 120);
		// Dragging one row on shows next year mid-drag. On release the wheel is clamped back to
		// the year of today plus 120 days, the latest date allowed.
		assertEquals(thisYear - 1970 + 1, drag(year, -1));   // next year: clamped to today+120 days
		assertEquals(last.get(Calendar.YEAR) - 1970, year.getCurrentItem());
		// Dragging three rows back shows three years earlier mid-drag. On release the wheel is
		// clamped to the current year, since dates before today are not allowed.
		assertEquals(last.get(Calendar.YEAR) - 1970 - 3, drag(year, 3));   // earlier: clamped to today
		assertEquals(thisYear - 1970, year.getCurrentItem());

		page.findViewById(R.id.addcart_btn).performClick();
		// Signed in, adding opens the success dialog. Confirming it finishes the page, and the
		// host then moves to tab 2.
		waitUntil(() -> latestDialog() instanceof buydatahttp.buydatasuccdialog);
		latestDialog().findViewById(R.id.login_hihi_ok).performClick();
		assertTrue(page.isFinishing());
		deliver(page, tab);
		assertEquals(2, tab.mTabHost.getCurrentTab());
		ListView cart = tab.findViewById(R.id.cart_listview);
		waitUntil(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 2);   // the seeded item and this one
		Map<?, ?> item = (Map<?, ?>) cart.getAdapter().getItem(1);
		assertEquals("VR012", item.get("vaspkgid"));
		// The effective date stays today in MM-dd-yyyy, because both drags ended clamped to the
		// current date.
		assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(new Date()), item.get("eff_date"));
	}

	@Test
	public void signedOutAddToLocalCart() {
		FragmentTab tab = packagesTab();
		tab.findViewById(R.id.contact_voice).performClick();
		idleFor(500);
		RecyclerView rows = tab.findViewById(R.id.recylcerview);
		row(rows, 0).findViewById(R.id.localpackage_ly).performClick();
		Intent pageIntent = shadowOf(app).getNextStartedActivity();
		// The local list opens the package page with islocal "1".
		assertEquals("1", pageIntent.getStringExtra("islocal"));
		Activity page = start(pageIntent);
		page.findViewById(R.id.request_btn).performClick();
		View add = page.findViewById(R.id.addcart_btn);
		assertEquals(View.VISIBLE, add.getVisibility());

		// offline: the page says so and adds nothing
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network info so it can be restored after null simulates having no
		// connection.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		add.performClick();
		idle();
		assertFalse(page.isFinishing());
		// While offline, nothing is added to the static local list.
		assertEquals(0, TabFragmantCart.list_cart_not_sim.size());
		shadowOf(cm).setActiveNetworkInfo(online);

		add.performClick();
		// Back online, one click finishes the page and adds the item both to list_cart_not_sim and
		// to the cart table.
		assertTrue(page.isFinishing());
		HashMap<String, Object> item = TabFragmantCart.list_cart_not_sim.get(0);
		assertEquals("VL011", item.get("vaspkgid"));
		assertEquals("Local 4G data 1GB", item.get("desc"));
		assertEquals(1, cartTableRows());
		deliver(page, tab);
		assertEquals(2, tab.mTabHost.getCurrentTab());
	}

	@Test
	public void packagePageVoiceOptionGoesIntoCart() {
		FragmentTab tab = packagesTab();
		tab.findViewById(R.id.contact_voice).performClick();
		idleFor(500);
		RecyclerView rows = tab.findViewById(R.id.recylcerview);
		row(rows, 0).findViewById(R.id.localpackage_ly).performClick();   // "Local 4G data": 1GB and 5GB offer voice
		Activity page = start(shadowOf(app).getNextStartedActivity());
		View choose = page.findViewById(R.id.sel_voice);
		page.findViewById(R.id.request_btn).performClick();
		// sel_voice is checked only after request_btn has been pressed.
		assertEquals(View.VISIBLE, choose.getVisibility());

		choose.performClick();
		View voices = page.findViewById(R.id.pickersvoicecrlllview);
		assertEquals(View.VISIBLE, voices.getVisibility());
		tap(voices, voices.getHeight() / 2f + 36 * page.getResources().getDisplayMetrics().scaledDensity);   // "300 mins"
		page.findViewById(R.id.addcart_btn).performClick();
		assertTrue(page.isFinishing());

		// The voice choice is stored with the cart row: name "300 mins" and id V2, read through a
		// DBAdapter cursor.
		DBAdapter db = new DBAdapter(app);
		db.open();
		Cursor cursor = db.GetCarts();
		assertTrue(cursor.moveToFirst());
		assertEquals("300 mins", cursor.getString(cursor.getColumnIndex("select_voicename")));
		assertEquals("V2", cursor.getString(cursor.getColumnIndex("select_voiceid")));
		cursor.close();
		db.close();
	}

	// ---------------------------------------------------------------- helpers

	private FragmentTab packagesTab() {
		// Waits for the package slider pref, switches to tab 1 and waits for rows. The second idle
		// gives the nested lists time to lay out their cells.
		FragmentTab tab = home();
		waitUntil(() -> pref("packageimageslider").length() > 2);
		tab.findViewById(R.id.tab_rb_1).performClick();
		idleFor(500);
		RecyclerView rows = tab.findViewById(R.id.recylcerview);
		waitUntil(() -> count(rows) > 0);
		idleFor(500);
		return tab;
	}

	private String pref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(app).getString(key, "");
	}

	private static int count(RecyclerView view) {
		// Returns zero while there is no adapter, so polling can start before the data arrives.
		return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
	}

	private static View row(RecyclerView view, int position) {
		// findViewByPosition returns only views that are currently laid out, so the position is
		// scrolled to and given time to lay out. An off-screen position would give null.
		view.scrollToPosition(position);
		idleFor(100);
		return view.getLayoutManager().findViewByPosition(position);
	}

	private static boolean shownText(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Looks at every dialog ever shown but counts only those still showing. A dialog
			// without error_msg_show is skipped.
			TextView view = dialog.isShowing() ? (TextView) dialog.findViewById(R.id.error_msg_show) : null;
			if (view != null && text.equals(view.getText().toString())) {
				return true;
			}
		}
		return false;
	}

	private static WheelView yearWheel(Activity page) {
		ViewGroup wheels = page.findViewById(R.id.ly_dialog_picker);
		for (int i = 0; i < wheels.getChildCount(); i++) {
			WheelView wheel = (WheelView) wheels.getChildAt(i);
			// With the index equal to the year minus 1970, any year after 2010 gives an index
			// above 40. The first wheel above 40 is taken, and if none is found an AssertionError
			// is raised.
			if (wheel.getCurrentItem() > 40) {
				return wheel;
			}
		}
		throw new AssertionError("no year wheel");
	}

	private static void tap(View view, float y) {
		// Down then up at the same y makes a tap at x 10. The idle lets the resulting click run.
		touch(view, MotionEvent.ACTION_DOWN, y);
		touch(view, MotionEvent.ACTION_UP, y);
		idle();
	}

	/** Drags the wheel down (back) or up (on) by rows; returns the item shown before the finger lifts. */
	private static int drag(WheelView wheel, int rows) {
		// Row height is a fifth of the wheel's height, or 36 dp while the wheel is unmeasured. For
		// example, a 180 px wheel gives 36 px rows.
		float row = wheel.getHeight() > 0 ? wheel.getHeight() / 5f : 36 * wheel.getResources().getDisplayMetrics().density;
		// The finger starts at row × 4 and moves by rows whole rows plus one pixel in the same
		// direction. With 36 px rows and rows = −1 it goes from 144 to 107, and with rows = 3 to
		// 253.
		float to = row * (4 + rows) + Math.signum(rows);
		touch(wheel, MotionEvent.ACTION_DOWN, row * 4);
		touch(wheel, MotionEvent.ACTION_MOVE, to);
		// The item is read before ACTION_UP because the release can snap the wheel to a clamped
		// value.
		int shown = wheel.getCurrentItem();
		touch(wheel, MotionEvent.ACTION_UP, to);
		idle();
		return shown;
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// obtain takes downTime, eventTime, action, x, y and metaState. recycle returns the event
		// to the pool once it has been dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
