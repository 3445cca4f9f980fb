package com.pelvinex.checkout;

/**
 * Handles the page's request to close and reset the checkout (see {@link ClearLaunchCallback}).
 */
final class ClearLaunchHandler implements CheckoutWebBridge.MessageHandler {

    final BaseWebView base;

    ClearLaunchHandler(BaseWebView base) {
        this.base = base;
    }

    @Override
    public final void handle(BridgeMessage request, CheckoutWebBridge.ResponseSender sender) throws Exception {
        ActivityTracker.run(base.getActivity(), new ClearLaunchCallback(this, sender), sender);
    }
}
