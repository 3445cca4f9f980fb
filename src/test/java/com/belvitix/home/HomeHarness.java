package com.belvitix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvitix.AppHarness;
import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.sidemanuelbox;
import com.belvitix.utils.PreferencesProviderWrapper;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the home-area tests: the app started past its welcome pages, the side menu. */
abstract class HomeHarness extends AppHarness {

	PreferencesProviderWrapper prefs() {
		return new PreferencesProviderWrapper(app);
	}

	/** The app started from its launcher on a later start (welcome pages already seen). */
	FragmentTab home() {
		prefs().setPreferenceStringValue("firstwelcom", "1");
		return (FragmentTab) launch();
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	/** The next screen the app asked for, checked by class. */
	Intent started(Class<?> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the side menu from the home tab's menu button. */
	static sidemanuelbox openMenu(FragmentTab tabs) {
		click(tabs.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.goback));
		sidemanuelbox menu = (sidemanuelbox) ShadowDialog.getLatestDialog();
		idleFor(600);
		return menu;
	}

	/** The text of the message dialog shown last. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.error_msg_show)).getText().toString();
	}
}
