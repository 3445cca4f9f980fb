package com.belvitix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitix.AppHarness;
import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.startup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the account-area tests: the signed-in account tab, its cards and their lists. */
abstract class AccountHarness extends AppHarness {

	FragmentTab tabs;
	ActivityController<FragmentTab> tabsController;

	/** The app started signed in (welcome pages already seen), on tab 4 with its header loaded. */
	FragmentTab accountTab() throws Exception {
		signIn();
		prefs().setPreferenceStringValue("firstwelcom", "1");
		// As launch(), keeping FragmentTab's controller so a test can pause and resume it.
		Robolectric.buildActivity(startup.class).setup();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(FragmentTab.class.getName(), main.getComponent().getClassName());
		tabsController = Robolectric.buildActivity(FragmentTab.class, main).setup();
		tabs = tabsController.get();
		idle();
		click(tabs.findViewById(R.id.tab_rb_4));
		assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("4") instanceof accountsettinglFragment);
		waitUntil(() -> text(tabs, R.id.acc_number).length() > 0);
		return tabs;
	}

	/** Taps an account card and starts the screen it asks for (with startActivityForResult). */
	Activity openCard(int cardId, Class<?> screen) {
		click(tabs.findViewById(cardId));
		ShadowActivity.IntentForResult next = shadowOf(tabs).getNextStartedActivityForResult();
		assertNotNull("the card started nothing", next);
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		dropStarted();
		return start(next.intent);
	}

	/** The rows of a screen's list, drawn by the screen's own adapter. */
	static List<View> rows(Activity screen) {
		ListView list = screen.findViewById(R.id.pop_listview);
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	/** Visible within its row: it and every parent up to the row are VISIBLE. */
	static boolean visible(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	static int count(Activity screen) {
		return ((ListView) screen.findViewById(R.id.pop_listview)).getAdapter().getCount();
	}

	/** The first row whose view id shows the text. */
	static View row(List<View> rows, int id, String text) {
		for (View row : rows) {
			TextView tv = row.findViewById(id);
			if (visible(tv) && tv.getText().toString().equals(text)) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}
}
