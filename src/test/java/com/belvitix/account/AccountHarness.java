package com.belvitix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitix.AppHarness;
import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.startup;
import com.belvitix.utils.PreferencesProviderWrapper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the account-area tests: the signed-in account tab, its cards and their results. */
abstract class AccountHarness extends AppHarness {

	FragmentTab tabs;
	ActivityController<FragmentTab> tabsController;

	PreferencesProviderWrapper prefs() {
		return new PreferencesProviderWrapper(app);
	}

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

	static void click(View view) {
		view.performClick();
		idle();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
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

	/** Hands a finished screen's result back to the account tab, as Android does. */
	void returnResult(Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(tabs).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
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

	/** Waits for a message dialog other than the given one and returns its text. */
	static String dialogAfter(Dialog before) {
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d != before && d.isShowing() && d.findViewById(R.id.error_msg_show) != null;
		});
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.error_msg_show);
	}

	/** Drops the screens started so far, so the next one is the app's answer to the next step. */
	void dropStarted() {
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	/** Waits until the app starts a screen and returns its intent. */
	Intent started(Class<?> screen) {
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}
}
