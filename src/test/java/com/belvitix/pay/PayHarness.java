package com.belvitix.pay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvitix.AppHarness;
import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.CardNonce;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the cart and top-up tests: clicks, dialogs, started screens and their results. */
abstract class PayHarness extends AppHarness {
	PreferencesProviderWrapper prefs;

	@Before
	public void pastWelcome() {
		prefs = new PreferencesProviderWrapper(app);
		prefs.setPreferenceStringValue("firstwelcom", "1");
	}

	@After
	public void unpaid() {
		DropInActivity.paidResultForTests = null;
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Whether the dialog on top is showing and holds this view. */
	static boolean showing(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
	}

	static String dialogText() {
		return ((TextView) dialog().findViewById(R.id.error_msg_show)).getText().toString();
	}

	/** Launched signed in, on the home tab once its profile summary has stored the currency symbol. */
	FragmentTab homeTab() {
		FragmentTab tabs = (FragmentTab) launch();
		waitUntil(() -> prefs.getPreferenceStringValue("symbol", "").length() > 0);
		return tabs;
	}

	/** The next intent the app started for this screen (other starts are dropped), not started. */
	Intent nextIntent(Class<?> screen) {
		waitUntil(() -> {
			Intent intent;
			while ((intent = shadowOf(app).peekNextStartedActivity()) != null
					&& !screen.getName().equals(intent.getComponent().getClassName())) {
				shadowOf(app).getNextStartedActivity();
			}
			return intent != null;
		});
		return shadowOf(app).getNextStartedActivity();
	}

	Activity next(Class<?> screen) {
		return start(nextIntent(screen));
	}

	/** Hands a finished screen's result to the screen that started it, as Android does. */
	static void deliver(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	/** Taps the payment screen's Drop-in button and hands its answer back; paid only if nonce is given. */
	void dropIn(Activity pay, String nonce) {
		if (nonce != null) {
			DropInActivity.paidResultForTests = new DropInResult(new CardNonce(nonce, "11"), "{\"correlation_id\":\"c1\"}");
		}
		waitUntil(() -> pay.findViewById(R.id.drop_in).isEnabled());
		click(pay.findViewById(R.id.drop_in));
		deliver(next(DropInActivity.class), pay);
	}
}
