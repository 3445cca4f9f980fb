package com.pelvinex.checkout;

/**
 * Handles the page's request to show the preloaded checkout (see {@link LaunchActivityCallback}).
 */
final class LaunchHandler implements CheckoutWebBridge.MessageHandler {

    final BaseWebView base;

    LaunchHandler(BaseWebView base) {
        this.base = base;
    }

    @Override
    public final void handle(BridgeMessage request, CheckoutWebBridge.ResponseSender sender) throws Exception {
        ActivityTracker.run(base.getActivity(), new LaunchActivityCallback(this, sender), sender);
    }
}
