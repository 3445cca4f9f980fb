package com.pelvinex.checkout;

/**
 * Checkout started from the app's own button: holds the handler that launches the checkout once
 * the page is ready.
 */
final class ManualCheckoutSession {

    private ManualCheckoutLaunchHandler launchHandler;

    final void onReady(ManualCheckoutLaunchHandler launchHandler) {
        this.launchHandler = launchHandler;
    }

    interface ManualCheckoutLaunchHandler {
        void launch();
    }
}
