/*
 * Starts the app with launch() or home() and checks what it opens first. That covers the home tab
 * holding Homefm1, the welcome pager on the first start only, the troubleshooting page when
 * offline, and the notice page when revgcm is set. It also checks that cart and top-up lead to the
 * sign-in tab while signed out, that the cart badge appears once signed in, and that Back leaves
 * only on the second press. Started activities are read from the Robolectric shadow of the
 * application.
 */
package com.belvitix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.login.fragmentlogin1;
import com.belvitix.supprorthttp;
import com.belvitix.welcome.FragmentMainActivity;

import org.junit.Test;

/** Start of the app from its launcher: first screen, welcome pages, offline and push notice pages, tabs, badge, Back. */
public class StartTest extends HomeHarness {

	@Test
	public void launcherOpensTheHomeTabWithTheWelcomePagesFirst() {
		FragmentTab tabs = (FragmentTab) launch();
		assertEquals(0, tabs.mTabHost.getCurrentTab());
		assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("0") instanceof Homefm1);
		// This first start sets firstwelcom to "1", and that flag is what keeps the welcome pages
		// from showing again.
		assertEquals("1", prefs().getPreferenceStringValue("firstwelcom", ""));

		// The welcome pager is started as a separate activity on top of the tabs.
		Activity welcome = startNext();
		assertTrue(welcome instanceof FragmentMainActivity);
		ViewPager pages = welcome.findViewById(R.id.vp);
		assertEquals(4, pages.getAdapter().getCount());
		// The test jumps without animation to index 3, the last of the four pages, where img_id4
		// sits; tapping it finishes the welcome screen.
		pages.setCurrentItem(3, false);
		idle();
		click(welcome.findViewById(R.id.img_id4));
		assertTrue(welcome.isFinishing());

		launch();
		assertNull("welcome pages only on the first start", shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void offlineStartOpensTheTroubleshootingPage() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what makes the start count as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		launch();
		Activity page = start(started(supprorthttp.class));
		// The offline page is a bundled asset loaded into the WebView, not a remote page.
		assertEquals("file:///android_asset/troubleshooting-BELVITIX.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void pushNoticePageOpensOnce() {
		// With revgcm at "1", the first home() opens the notice page and resets the flag to "0",
		// so the second home() starts nothing.
		prefs().setPreferenceStringValue("revgcm", "1");
		home();
		assertEquals("http://127.0.0.1:18080/apps/en/notice.html", started(supprorthttp.class).getStringExtra("url"));
		assertEquals("0", prefs().getPreferenceStringValue("revgcm", ""));
		home();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void signedOutCartAndTopUpTabsGoToSignIn() {
		FragmentTab tabs = home();
		// Signed out, the cart tab is redirected to tab 4, which holds the sign-in fragment.
		click(tabs.findViewById(R.id.tab_rb_2));
		assertEquals(4, tabs.mTabHost.getCurrentTab());
		assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("4") instanceof fragmentlogin1);
		click(tabs.findViewById(R.id.tab_rb_0));
		// Top-up behaves the same way; going back to tab 0 first proves that the switch to tab 4
		// comes from this tap.
		click(tabs.findViewById(R.id.tab_rb_3_ly));
		assertEquals(4, tabs.mTabHost.getCurrentTab());
		// Tab 1 is not gated by sign-in.
		click(tabs.findViewById(R.id.tab_rb_1));
		assertEquals(1, tabs.mTabHost.getCurrentTab());

		// Once the local cart table holds an item, the cart tab opens even while signed out.
		addToCartTable("Japan 1 day 1GB", null);
		click(tabs.findViewById(R.id.tab_rb_2));
		assertEquals("a local cart opens the cart tab", 2, tabs.mTabHost.getCurrentTab());
	}

	@Test
	public void cartBadgeShowsTheSignedInCartCount() throws Exception {
		signIn();
		FragmentTab tabs = home();
		// The badge is filled after a request made once the user is signed in, so the test waits
		// for it; the signed-in cart holds one item.
		waitUntil(() -> tabs.badge_cart.getVisibility() == View.VISIBLE);
		assertEquals("1", tabs.badge_cart.getText().toString());
	}

	@Test
	public void backLeavesOnlyOnTheSecondPress() {
		FragmentTab tabs = home();
		// The first press only warns, and the activity finishes on the second press.
		pressBack(tabs);
		assertFalse(tabs.isFinishing());
		pressBack(tabs);
		assertTrue(tabs.isFinishing());
	}

	private static void pressBack(Activity activity) {
		// A full press is a down event followed by an up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}
}
