/*
 * Handles the clear request by passing itself to finishFlow once an activity is available. As the
 * Action it then clears the already-launched ids, turns launching off and replies with an empty
 * result.
 */
package com.pelvinex.checkout;

import android.app.Activity;

final class ClearLaunchCallback implements BaseWebView.Action, ActivityTracker.ActivityCallback {

    private CheckoutWebBridge.ResponseSender val$callback;

    private ClearLaunchHandler outer;

    ClearLaunchCallback(ClearLaunchHandler o, CheckoutWebBridge.ResponseSender callback) {
        outer = o;
        val$callback = callback;
    }

    @Override
    public final void onActivity(Activity activity) throws Exception {
        outer.base.finishFlow(this);
    }

    @Override
    public final void run2() {
        VisaCheckoutSdk.clearAlreadyLaunchedIds();
        // Launching is disabled only when the web view is also a CheckoutConfig, but the reply is
        // sent in every case.
        if ((outer.base.webView instanceof CheckoutConfig ? 29 : 45) != 45) {
            CheckoutConfig wvc = (CheckoutConfig) outer.base.webView;
            wvc.setLaunchEnabled(false);
        }
        val$callback.sendResult(null);
    }

}
