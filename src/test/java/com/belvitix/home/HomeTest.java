/*
 * Starts the app on the home tab, the fragment tagged "0", and checks what it loads and where its
 * controls lead. The homepage answer fills two sliders and two slider preferences, and tapping a
 * slide opens supprorthttp on that slide's link. The buy-SIM and package shortcuts are checked
 * through the cart table, the tab host and a private fragment field. The signed-in test waits for
 * the cached summary and for the push-token report.
 */
package com.belvitix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.sim.buysim;
import com.belvitix.supprorthttp;
import com.belvitix.tabfmbuypackage;

import org.json.JSONArray;
import org.junit.Test;

/** The home tab (Homefm1): sliders from homepage, slide links, buy-SIM and package shortcuts, signed-in reports. */
public class HomeTest extends HomeHarness {
	/**
	 * Root of the test backend that the expected slide links are built on.
	 */
	private static final String BASE = "http://127.0.0.1:18080/";

	private static View homeView(FragmentTab tabs) {
		return tabs.getSupportFragmentManager().findFragmentByTag("0").getView();
	}

	@Test
	public void homepageFillsBothSlidersAndTheSliderPrefs() throws Exception {
		FragmentTab tabs = home();
		View home = homeView(tabs);
		// The sliders fill asynchronously, so the test polls until Homefm1's static Filelist has
		// three items and the bottom group has two children.
		waitUntil(() -> Homefm1.Filelist.size() == 3 && ((LinearLayout) home.findViewById(R.id.viewGroupbottom)).getChildCount() == 2);
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(2, new JSONArray(prefs().getPreferenceStringValue("packageimageslider", "")).length());
		assertEquals(2, new JSONArray(prefs().getPreferenceStringValue("localimageslider", "")).length());

		ViewPager top = home.findViewById(R.id.viewPager);
		// Child 0 is clicked both before and after moving to page 1, and the expected link
		// changes, so the link opened follows the pager's current item.
		click(top.getChildAt(0));
		Intent page = started(supprorthttp.class);
		assertEquals(BASE + "apps/en/promo1.html", page.getStringExtra("url"));
		top.setCurrentItem(1, false);
		idle();
		click(top.getChildAt(0));
		assertEquals(BASE + "apps/en/promo2.html", started(supprorthttp.class).getStringExtra("url"));

		ViewPager bottom = home.findViewById(R.id.viewPagerbottom);
		click(bottom.getChildAt(0));
		assertEquals(BASE + "apps/en/promo3.html", started(supprorthttp.class).getStringExtra("url"));
		bottom.setCurrentItem(1, false);
		idle();
		click(bottom.getChildAt(0));
		assertEquals("a slide without a link opens nothing", null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void buySimEmptiesTheCartAndPackShortcutsOpenTheirList() throws Exception {
		// A cart row is added before the app starts; tapping buy-SIM must leave the table empty.
		addToCartTable("Japan 1 day 1GB", null);
		FragmentTab tabs = home();
		click(homeView(tabs).findViewById(R.id.sim_info));
		started(buysim.class);
		assertEquals(0, cartTableRows());

		// The local shortcut opens tab 1 with the local list shown and stores "0" in
		// roamingpacklocalpack. The roaming shortcut, tapped from home again, opens tab 1 with the
		// local list not shown.
		click(homeView(tabs).findViewById(R.id.localpack));
		assertEquals(1, tabs.mTabHost.getCurrentTab());
		assertTrue(showsLocal(tabs));
		assertEquals("0", prefs().getPreferenceStringValue("roamingpacklocalpack", ""));
		click(tabs.findViewById(R.id.tab_rb_0));
		click(homeView(tabs).findViewById(R.id.roamingpack));
		assertEquals(1, tabs.mTabHost.getCurrentTab());
		assertTrue(!showsLocal(tabs));
	}

	/**
	 * Reads tabfmbuypackage's private ishowlocal flag on the fragment tagged "1" by reflection;
	 * renaming the field makes getDeclaredField throw.
	 */
	private static boolean showsLocal(FragmentTab tabs) throws Exception {
		java.lang.reflect.Field f = tabfmbuypackage.class.getDeclaredField("ishowlocal");
		f.setAccessible(true);
		return f.getBoolean(tabs.getSupportFragmentManager().findFragmentByTag("1"));
	}

	@Test
	public void signedInHomeCachesTheSummaryAndReportsThePushToken() throws Exception {
		signIn();
		// The push id is stored before home() so the home tab has one to report.
		prefs().setPreferenceStringValue("registrationId", "reg-home-1");
		home();
		waitUntil(() -> prefs().getPreferenceStringValue("getuserprofilesummary", "").contains("91234567"));
		assertEquals("HKD", prefs().getPreferenceStringValue("currency", ""));
		// The clock is moved on 3000 ms before polling, so a report posted with a delay of up to
		// that much can run; the poll then waits for lastregistrationId to match.
		idleFor(3000);
		waitUntil(() -> prefs().getPreferenceStringValue("lastregistrationId", "").equals("reg-home-1"));
	}
}
