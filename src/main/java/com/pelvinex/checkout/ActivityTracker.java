package com.pelvinex.checkout;

import android.app.Activity;

/**
 * Runs work that needs the bridge's activity on that activity's UI thread.
 */
final class ActivityTracker {

    interface ActivityCallback {
        void onActivity(Activity activity) throws Exception;
    }

    // A failure is answered to the page as an error (see ActivityRunnable).
    static void run(Activity activity, ActivityCallback callback, CheckoutWebBridge.ResponseSender sender) {
        activity.runOnUiThread(new ActivityRunnable(callback, activity, sender));
    }
}
