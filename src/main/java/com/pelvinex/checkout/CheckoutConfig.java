package com.pelvinex.checkout;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView of a checkout button page; it launches the checkout by a tap once its page is
 * ready, until the checkout is cleared.
 */
final class CheckoutConfig extends WebView {

    private boolean launchEnabled;

    CheckoutConfig(Context context) {
        super(context);
    }

    final void setLaunchEnabled(boolean launchEnabled) {
        this.launchEnabled = launchEnabled;
    }

    final boolean isReady() {
        return launchEnabled;
    }
}
