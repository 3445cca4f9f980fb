/*
 * Hosts tabfragmentbuy in FragmentTab to check its three package lists, a package's buy page and
 * how the tab switches between lists. It registers a SIM and reads the registration back from
 * GetICCIDActivity's result, and it builds RyRyActivity to count its nested image rows. The lists
 * fill from background replies, so the tests wait on an adapter count before reading any rows.
 */
package com.belvitix.old;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvitix.FragmentTab;
import com.belvitix.GetICCIDActivity;
import com.belvitix.ICCIDInfoActivity;
import com.belvitix.R;
import com.belvitix.buydatahttp;
import com.belvitix.tabfragmentbuy;
import com.belvitix.view_package.RyRyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The earlier buy tab, the ICCID export and the image rows. */
public class OldScreensTest extends OldHarness {

	@Test
	public void buyTabListsPopularComboAndVoicePackages() {
		FragmentTab tabs = host(new tabfragmentbuy());
		ListView popular = (ListView) tabs.findViewById(R.id.pop_listview);
		// The popular list is awaited first at 7 items; the combo and voice lists are then
		// expected to hold 3 each.
		waitUntil(() -> popular.getAdapter().getCount() == 7);
		assertEquals(3, ((ListView) tabs.findViewById(R.id.com_listview)).getAdapter().getCount());
		ListView voice = (ListView) tabs.findViewById(R.id.voice_listview);
		assertEquals(3, voice.getAdapter().getCount());
		// The voice switch shows the voice list and hides the popular one.
		click(tabs.findViewById(R.id.contact_voice));
		assertEquals(View.VISIBLE, voice.getVisibility());
		assertEquals(View.GONE, popular.getVisibility());
	}

	@Test
	public void buyTabPackageOpensItsPage() {
		FragmentTab tabs = host(new tabfragmentbuy());
		ListView voice = (ListView) tabs.findViewById(R.id.voice_listview);
		waitUntil(() -> voice.getAdapter().getCount() == 3);
		// getView builds row 1 straight from the adapter, without the list laying it out first.
		View row = voice.getAdapter().getView(1, null, voice);
		assertEquals("CMHK", text(row, R.id.operator));
		assertEquals("HK$28", text(row, R.id.price));

		// Tapping row 1 starts buydatahttp with that package's id, its currency symbol and a
		// voice-only flag. Its add-on ids come as a JSON object keyed "1" and "2".
		voice.performItemClick(row, 1, 1);
		Intent intent = started(buydatahttp.class);
		assertEquals("L02", intent.getStringExtra("id"));
		assertEquals("CMHK HK$", intent.getStringExtra("symbol"));
		assertEquals("1", intent.getStringExtra("isonlyvoice"));
		assertEquals("{\"1\":\"VL021\",\"2\":\"VL022\"}", intent.getStringExtra("vaspkgid_list"));
		Activity page = start(intent);
		// The buy page is titled with the buy tab's text, and its request button reveals
		// sel_valid_date.
		assertEquals(tabs.getString(R.string.tab_buy_txt), text(page, R.id.support_text));
		click(page.findViewById(R.id.request_btn));
		assertEquals(View.VISIBLE, page.findViewById(R.id.sel_valid_date).getVisibility());
	}

	@Test
	public void iccidExportReturnsTheStoredRegistration() {
		Intent intent = new Intent(app, ICCIDInfoActivity.class).putExtra("iccid", "89852000000000000001");
		register(intent);
		// Built after register, GetICCIDActivity finishes setup with result code 1001 and the
		// stored registration as extras.
		Activity export = Robolectric.buildActivity(GetICCIDActivity.class).setup().get();
		assertEquals(1001, shadowOf(export).getResultCode());
		Intent result = shadowOf(export).getResultIntent();
		assertEquals("89852000000000000001", result.getStringExtra("iccid"));
		assertEquals("1001", result.getStringExtra("activecode"));
		assertEquals("852", result.getStringExtra("countrycode"));
		assertEquals("new.user@example.com", result.getStringExtra("email"));
		assertEquals("61112222", result.getStringExtra("contact"));
	}

	@Test
	public void imageRowsShowTheirStrips() {
		Activity rows = Robolectric.buildActivity(RyRyActivity.class).setup().get();
		RecyclerView list = rows.findViewById(R.id.recylcerview);
		// The rows are counted only after queued work has run.
		idle();
		assertEquals(3, list.getAdapter().getItemCount());
		// The first row's inner strip holds five items, and its first image view is visible.
		RecyclerView strip = list.getChildAt(0).findViewById(R.id.item_recyclerview);
		assertEquals(5, strip.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.imageview_item).getVisibility());
	}
}
