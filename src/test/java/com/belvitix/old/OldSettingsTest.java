/*
 * Drives the older settings tab and its personal-info screen under Robolectric, covering the rows
 * on the settings page, unregistering, and edits to currency, language, e-mail and contact number.
 * Each test signs in and hosts a TabFragmentSetting in a FragmentTab. Where a row opens a screen,
 * the test starts the recorded intent by hand, acts on it, then checks both the visible text and
 * the stored preferences. Results from personal-info are handed to the tab with deliver before any
 * check that depends on the tab having received them.
 */
package com.belvitix.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvitix.FragmentTab;
import com.belvitix.PersionalInfoActivity;
import com.belvitix.R;
import com.belvitix.TabFragmentSetting;
import com.belvitix.supprorthttp;
import com.belvitix.utils.Concast;

import org.junit.Test;

/** The earlier settings tab (TabFragmentSetting) and its personal-info screen, signed in as 91234567. */
public class OldSettingsTest extends OldHarness {

	/**
	 * Clicking the personal row only records an intent, so the screen is started from it
	 * explicitly. The 500 ms idle gives the screen time to fill its fields before a test reads
	 * them.
	 */
	private Activity personal(FragmentTab tabs) {
		click(tabs.findViewById(R.id.setting_personal_ly));
		Activity screen = start(started(PersionalInfoActivity.class));
		idleFor(500);
		return screen;
	}

	/** Chooses an item of the picker dialog on top. */
	private static void pick(String item) {
		// Waits for the picker list, then marks every row whose text equals item. If nothing
		// matches, no row is newly checked, and OK still confirms whatever was already selected.
		waitUntil(() -> showing(R.id.picker_list));
		ListView list = (ListView) dialog().findViewById(R.id.picker_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (item.equals(list.getItemAtPosition(i))) {
				list.setItemChecked(i, true);
			}
		}
		// OK is looked up in the dialog again rather than kept from before the loop.
		click(dialog().findViewById(R.id.picker_ok));
	}

	@Test
	public void pageRowsAndUnregister() throws Exception {
		signIn();
		FragmentTab tabs = host(new TabFragmentSetting());
		// While signed in, the no_register row is hidden.
		assertEquals(View.GONE, tabs.findViewById(R.id.no_register).getVisibility());
		assertTrue(text(tabs, R.id.app_version).length() > 0);
		click(tabs.findViewById(R.id.setting_faq_ly));
		Intent page = started(supprorthttp.class);
		// The FAQ row opens supprorthttp with the page address and title as extras.
		assertEquals("http://127.0.0.1:18080/apps/en/faq.html", page.getStringExtra("url"));
		assertEquals("FAQ", page.getStringExtra("title"));

		click(tabs.findViewById(R.id.setting_unregister_ly));
		click(dialog().findViewById(R.id.login_hihi_ok));
		// The default "x" makes this pass only when token is stored as an empty string, not when
		// the key is missing.
		assertEquals("", prefs().getPreferenceStringValue("token", "x"));
		// Confirming the unregister dialog also returns the host to tab 0.
		assertEquals(0, tabs.mTabHost.getCurrentTab());
	}

	@Test
	public void personalInfoChangesCurrencyAndLanguage() throws Exception {
		signIn();
		prefs().setPreferenceStringValue("currency", "HKD");
		FragmentTab tabs = host(new TabFragmentSetting());
		Activity screen = personal(tabs);
		// The stored code HKD is shown by its full name.
		assertEquals("Hong Kong Dollar", text(screen, R.id.p_currecy));
		click(screen.findViewById(R.id.currecy_ly));
		pick("Singapore Dollar");
		waitUntil(screen::isFinishing);
		// Picking "Singapore Dollar" finishes the screen with Result_update, and the code SGD is
		// stored rather than the display name.
		assertEquals(Concast.Result_update, shadowOf(screen).getResultCode());
		assertEquals("SGD", prefs().getPreferenceStringValue("currency", ""));
		deliver(screen, tabs);
		// isupdate is read after deliver, so it reflects the tab's handling of the update result.
		assertEquals("1", prefs().getPreferenceStringValue("isupdate", ""));

		screen = personal(tabs);
		click(screen.findViewById(R.id.lag_ly));
		pick("Traditional Chinese");
		waitUntil(screen::isFinishing);
		assertEquals(Concast.Result_update, shadowOf(screen).getResultCode());
		// "Traditional Chinese" is stored as the tag zh-Hant.
		assertEquals("zh-Hant", prefs().getPreferenceStringValue("language", ""));
	}

	@Test
	public void personalInfoChangesEmailAndContactWithTheCountryPicker() throws Exception {
		signIn();
		FragmentTab tabs = host(new TabFragmentSetting());
		Activity screen = personal(tabs);
		click(screen.findViewById(R.id.email_ly));
		// The e-mail field sits in the dialog's window, so type is given that window's decor view
		// rather than the screen.
		type(dialog().getWindow().getDecorView(), R.id.email_addr, "chris.new@example.com");
		click(dialog().findViewById(R.id.login_hihi_ok));
		awaitMessage("Your e-mail address has been updated.");
		// Both the screen label and the stored pref carry the new address.
		assertEquals("chris.new@example.com", text(screen, R.id.p_email));
		assertEquals("chris.new@example.com", prefs().getPreferenceStringValue("email", ""));

		click(screen.findViewById(R.id.contact_ly));
		View contact = dialog().getWindow().getDecorView();
		// Before a country is chosen, the field shows the default code +852.
		assertEquals("+852", text(contact, R.id.contact_country));
		// pickCountry is given "65", after which the field shows the code together with the
		// country name.
		pickCountry(screen, contact.findViewById(R.id.contact_country), "65");
		assertEquals("+65 Singapore", text(contact, R.id.contact_country));
		type(contact, R.id.contact_number, "81234567");
		click(contact.findViewById(R.id.login_hihi_ok));
		awaitMessage("Your contact number has been updated.");
		// Only the local number is stored under contact, without the +65 prefix.
		assertEquals("81234567", prefs().getPreferenceStringValue("contact", ""));
	}
}
