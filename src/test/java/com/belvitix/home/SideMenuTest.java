/*
 * Drives the side menu opened from the home tab, using FragmentTab for the tab state. Each test
 * opens the menu with openMenu, taps items with click, and then checks four things: the extras of
 * the screen that was started, whether the menu is still showing, the current tab, and the values
 * stored in prefs(). The signed-in tests call signIn() before home(), so the menu shows the
 * sign-out item and language changes go through a request. Dialogs raised by the menu are reached
 * with latestDialog() and tapped through their own buttons.
 */
package com.belvitix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belvitix.FragmentTab;
import com.belvitix.PickerDialog;
import com.belvitix.R;
import com.belvitix.SimInfoActivity;
import com.belvitix.contactus;
import com.belvitix.ordertracking;
import com.belvitix.sidemanuelbox;
import com.belvitix.supprorthttp;
import com.belvitix.webviewvideo;

import org.junit.Test;

/** The side menu (sidemanuelbox) opened from the home tab: pages, screens, sign-in, sign-out, language. */
public class SideMenuTest extends HomeHarness {

	/** A page URL string with the language filled in as the menu does. */
	private String url(int id) {
		// Every occurrence of the placeholder is replaced, so a page string that has none comes
		// back unchanged.
		return app.getString(id).replace("lang=cmhk_lang", "lang=en");
	}

	@Test
	public void everyItemOpensItsPageOrScreen() {
		FragmentTab tabs = home();
		sidemanuelbox menu = openMenu(tabs);
		assertTrue(menu.isShowing());
		assertTrue(((TextView) menu.findViewById(R.id.version_app_txt)).getText().toString().startsWith("Version:"));
		// Each row holds a view id, the expected screen class and the expected url extra. A null
		// url means the screen must get no url extra, and the option check below is then skipped.
		Object[][] pages = {
				{R.id.usertips_txt, webviewvideo.class, url(R.string.tipsurl)},
				{R.id.askedquestion_txt, webviewvideo.class, url(R.string.faqurl)},
				{R.id.newsnotification_txt, webviewvideo.class, url(R.string.newsurl)},
				{R.id.privacypolicy_txt, webviewvideo.class, url(R.string.privacyurl)},
				{R.id.aboutsimplyfly_txt, supprorthttp.class, url(R.string.abouturl)},
				{R.id.terms_conditions_txt, supprorthttp.class, url(R.string.termsurl)},
				{R.id.apnlist_txt, supprorthttp.class, url(R.string.apnlisturl)},
				{R.id.ordertracks_txt, ordertracking.class, null},
				{R.id.contactus_txt, contactus.class, null}};
		for (Object[] item : pages) {
			click(menu.findViewById((Integer) item[0]));
			Intent intent = started((Class<?>) item[1]);
			// With a null expectation this also proves that ordertracking and contactus are
			// started without any url extra.
			assertEquals(item[2], intent.getStringExtra("url"));
			if (item[2] != null) {
				// Only the web pages carry option "1" next to their url.
				assertEquals("1", intent.getStringExtra("option"));
			}
		}
		assertTrue("these items keep the menu open", menu.isShowing());

		// Unlike the rows above, this item closes the menu after starting its page, so the next
		// item needs a fresh openMenu.
		click(menu.findViewById(R.id.distributionchannels));
		assertEquals(url(R.string.distributionurl), started(webviewvideo.class).getStringExtra("url"));
		assertFalse(menu.isShowing());
		click(openMenu(tabs).findViewById(R.id.currentsiminfo));
		started(SimInfoActivity.class);
		menu = openMenu(tabs);
		// Signed out, the sign-in item starts no screen: it switches FragmentTab to tab 4 and
		// closes the menu.
		click(menu.findViewById(R.id.loginin_txt));
		assertEquals(4, tabs.mTabHost.getCurrentTab());
		assertFalse(menu.isShowing());
	}

	@Test
	public void signOutClearsTheSessionAndRestartsTheTabs() throws Exception {
		signIn();
		FragmentTab tabs = home();
		sidemanuelbox menu = openMenu(tabs);
		// Signed in, the sign-in item is hidden and the sign-out item takes its place.
		assertFalse(menu.findViewById(R.id.loginin_txt).isShown());
		click(menu.findViewById(R.id.loginout_txt));
		// Sign-out asks for confirmation first, and cancelling must leave the stored token
		// untouched.
		Dialog confirm = latestDialog();
		click(confirm.findViewById(R.id.login_cancel));
		assertTrue("cancel keeps the session", prefs().getPreferenceStringValue("token", "").length() > 0);
		click(menu.findViewById(R.id.loginout_txt));
		click(latestDialog().findViewById(R.id.login_hihi_ok));
		// The "x" defaults make these checks fail if sign-out left no value under the key.
		assertEquals("", prefs().getPreferenceStringValue("token", "x"));
		assertEquals("", prefs().getPreferenceStringValue("phonenumber", "x"));
		assertEquals("1", prefs().getPreferenceStringValue("isupdate", ""));
		// Confirming finishes the current FragmentTab and starts a new one.
		assertTrue(tabs.isFinishing());
		started(FragmentTab.class);
	}

	@Test
	public void languageChangesLocallyWhenSignedOut() {
		FragmentTab tabs = home();
		sidemanuelbox menu = openMenu(tabs);
		click(menu.findViewById(R.id.language_txt));
		PickerDialog picker = (PickerDialog) latestDialog();
		// Pressing OK without moving the picker stores zh-Hant locally, returns to tab 0 and
		// closes the menu.
		click(picker.findViewById(R.id.picker_ok));
		assertEquals("zh-Hant", prefs().getPreferenceStringValue("language", ""));
		assertEquals(0, tabs.mTabHost.getCurrentTab());
		assertFalse(menu.isShowing());
	}

	@Test
	public void languageChangeIsSignedWhenSignedIn() throws Exception {
		signIn();
		FragmentTab tabs = home();
		sidemanuelbox menu = openMenu(tabs);
		click(menu.findViewById(R.id.language_txt));
		PickerDialog picker = (PickerDialog) latestDialog();
		click(picker.findViewById(R.id.picker_cancel));
		// Cancel changes nothing, so the key still reads as its default en.
		assertEquals("en", prefs().getPreferenceStringValue("language", "en"));
		click(menu.findViewById(R.id.language_txt));
		click(latestDialog().findViewById(R.id.picker_ok));
		// Signed in, the change goes through a request, so prefs are read only after the menu has
		// closed.
		waitUntil(() -> !menu.isShowing());
		assertEquals("zh-Hant", prefs().getPreferenceStringValue("language", ""));
		// The signed-in path also resets roamingpacklocalpack to "0".
		assertEquals("0", prefs().getPreferenceStringValue("roamingpacklocalpack", ""));
	}
}
