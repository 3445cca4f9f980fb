/*
 * Exercises the checkout helpers that run under plain Robolectric: the static CallbackRegistry,
 * the launched ids kept by VisaCheckoutSdk, WebUtils and ActivityTracker, and the fingerprint
 * dialog's texts and colours. The registry and the launched ids are static, so each test removes
 * what it added with unregister or clearAlreadyLaunchedIds to leave that state empty for the
 * others.
 */
package com.pelvinex.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The calling app's part for the SDK jobs that reach no hidden string (no program here calls the
 * SDK). The others (bridge, pages, storage, card art, launches) need the SDK's hidden strings.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutExampleTest {

	@Test
	public void registryHandsEventsToBothKindsOfListener() {
		final List<String> got = new ArrayList<String>();
		// Each listener overrides only one of Callback2's two methods, so its entries in got carry
		// their own prefix.
		Callback2<Object> finisher = new Callback2<Object>() {
			@Override
			public void onResult(Object result) {
				got.add("result " + result);
			}
		};
		Callback2<Object> attacher = new Callback2<Object>() {
			@Override
			public void onCallback(Object result) {
				got.add("callback " + result);
			}
		};
		CallbackRegistry.register("example.done", finisher);
		CallbackRegistry.register("example.done", attacher);
		// Trace: 1 reaches both listeners; after finisher is removed, 2 reaches only attacher; 3
		// goes to a key with no listener; after both are removed, 4 reaches nobody, leaving three
		// entries.
		CallbackRegistry.dispatch("example.done", 1);
		CallbackRegistry.unregister("example.done", finisher);
		CallbackRegistry.dispatch("example.done", 2);
		CallbackRegistry.dispatch("example.other", 3);
		CallbackRegistry.unregister("example.done", attacher);
		CallbackRegistry.dispatch("example.done", 4);
		assertEquals(Arrays.asList("result 1", "callback 1", "callback 2"), got);
	}

	@Test
	public void launchedIdsAreRememberedUntilCleared() {
		// Ids are matched exactly; null is not reported as launched, and clearing forgets flow-1
		// as well.
		VisaCheckoutSdk.setAlreadyLaunched("flow-1");
		assertTrue(VisaCheckoutSdk.isAlreadyLaunched("flow-1"));
		assertFalse(VisaCheckoutSdk.isAlreadyLaunched("flow-2"));
		assertFalse(VisaCheckoutSdk.isAlreadyLaunched(null));
		VisaCheckoutSdk.clearAlreadyLaunchedIds();
		assertFalse(VisaCheckoutSdk.isAlreadyLaunched("flow-1"));
	}

	@Test
	public void activityWorkRunsOnTheBridgeActivityAndAnswersFailures() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The WebView gets a MutableContextWrapper rather than the activity itself, so
		// findActivity must unwrap the context to return that same activity.
		WebView webView = new WebView(new MutableContextWrapper(activity));
		assertSame(activity, WebUtils.findActivity(webView));

		final List<Object> seen = new ArrayList<Object>();
		CheckoutWebBridge.ResponseSender sender = new CheckoutWebBridge.ResponseSender() {
			@Override
			public void sendResult(Object value) {
				seen.add("result " + value);
			}

			@Override
			public void sendStringResult(String result) {
				seen.add("error " + result);
			}
		};
		// The first callback succeeds and records the activity; the second throws, and its message
		// reaches the sender through sendStringResult, logged here with the error prefix.
		ActivityTracker.run(activity, new ActivityTracker.ActivityCallback() {
			@Override
			public void onActivity(Activity a) {
				seen.add(a);
			}
		}, sender);
		ActivityTracker.run(activity, new ActivityTracker.ActivityCallback() {
			@Override
			public void onActivity(Activity a) throws Exception {
				throw new IllegalStateException("already launched");
			}
		}, sender);
		// The work is posted to the main looper, so nothing is recorded until it is idled; seen
		// then follows the order of the run calls.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.<Object>asList(activity, "error already launched"), seen);
	}

	@Test
	public void fingerprintDialogShowsPromptAndStatus() {
		// Created, not resumed: resuming starts the authentication, whose permission name is hidden.
		Activity host = Robolectric.buildActivity(Activity.class).create().get();
		FingerprintDialogFragment dialog = new FingerprintDialogFragment();
		// The description is set before the fragment is added, so the view shows it as soon as it
		// is created.
		dialog.setDescription("Pay 12.50 to Example Shop");
		host.getFragmentManager().beginTransaction().add(dialog, null).commitNow();

		TextView description = (TextView) dialog.getView().findViewById(R.id.fingerprint_description);
		TextView status = (TextView) dialog.getView().findViewById(R.id.fingerprint_status);
		assertEquals("Pay 12.50 to Example Shop", description.getText().toString());
		assertEquals("Touch the fingerprint sensor", status.getText().toString());

		// An error shows its text in warning_color; showSuccess replaces it with a fixed message
		// in success_color.
		dialog.showPersistentError("Too many attempts");
		assertEquals("Too many attempts", status.getText().toString());
		assertEquals(host.getColor(R.color.warning_color), status.getCurrentTextColor());
		dialog.showSuccess();
		assertEquals("Fingerprint recognized", status.getText().toString());
		assertEquals(host.getColor(R.color.success_color), status.getCurrentTextColor());

		// Cancel removes the fragment once the looper runs, leaving it detached with no dialog.
		dialog.getView().findViewById(R.id.cancel_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isAdded());
		assertNull(dialog.getDialog());
	}
}
