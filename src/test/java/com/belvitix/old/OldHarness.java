package com.belvitix.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvitix.AppHarness;
import com.belvitix.CountryCode_name;
import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.utils.PreferencesProviderWrapper;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the tests of the earlier screens: hosting them in FragmentTab, their screens and results. */
abstract class OldHarness extends AppHarness {

	PreferencesProviderWrapper prefs() {
		return new PreferencesProviderWrapper(app);
	}

	/** The app started past its welcome pages, with this earlier tab put into FragmentTab's tab content. */
	FragmentTab host(Fragment tab) {
		return host(launchTabs(), tab);
	}

	FragmentTab launchTabs() {
		prefs().setPreferenceStringValue("firstwelcom", "1");
		return (FragmentTab) launch();
	}

	FragmentTab host(FragmentTab tabs, Fragment tab) {
		tabs.getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, tab).commitNow();
		idle();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		return tabs;
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void type(View view, String text) {
		((EditText) view).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Whether the dialog on top is showing and holds this view. */
	static boolean showing(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
	}

	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	static String dialogText() {
		return ((TextView) dialog().findViewById(R.id.error_msg_show)).getText().toString();
	}

	/** Waits for the message dialog and returns its text. */
	static String awaitMessage(String text) {
		waitUntil(() -> showing(R.id.error_msg_show) && dialogText().equals(text));
		return dialogText();
	}

	/** The screen `from` asked for, checked by class, started with the app's intent. */
	Activity opened(Activity from, Class<?> screen) {
		Intent intent = startedBy(from, screen);
		return start(intent);
	}

	Intent startedBy(Activity from, Class<?> screen) {
		Intent intent = startedBy(from, (String) null);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The next intent `from` started, checked by action unless null. */
	Intent startedBy(Activity from, String action) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (action != null) {
			assertEquals(action, intent.getAction());
		}
		return intent;
	}

	/** Hands a finished screen's result to the screen that started it, as Android does. */
	static void deliver(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	/** Taps `opener` on `from` and picks a country in the country picker it opens. */
	void pickCountry(Activity from, View opener, String code) {
		click(opener);
		CountryCode_name picker = (CountryCode_name) opened(from, CountryCode_name.class);
		ListView list = picker.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (code.equals(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("countrycode"))) {
				list.performItemClick(null, i, i);
				break;
			}
		}
		deliver(picker, from);
	}

	/** SIM 98765432 (ICCID 89852000000000000001, activation code 1001) registered on ICCIDInfoActivity. */
	Activity register(Intent intent) {
		Activity screen = start(intent);
		pickCountry(screen, screen.findViewById(R.id.country_txt), "852");
		assertEquals("852 Hong Kong", text(screen, R.id.country_txt));
		type(screen, R.id.activecode_txt, "1001");
		type(screen, R.id.phonenumber_txt, "61112222");
		type(screen, R.id.email_txt, "new.user@example.com");
		click(screen.findViewById(R.id.request_btn));
		waitUntil(screen::isFinishing);
		return screen;
	}
}
