package com.pelvinex.checkout;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's shared state: the ids of the checkout pages now shown (see {@link CheckoutActivity})
 * and the campaign data handed to the page.
 */
final class VisaCheckoutSdk {

    private static final Set<String> launchedIds = new HashSet<String>();
    private static Object sCampaignData;

    static synchronized void setAlreadyLaunched(String id) {
        launchedIds.add(id);
    }

    static synchronized boolean isAlreadyLaunched(String id) {
        return launchedIds.contains(id);
    }

    static synchronized void clearAlreadyLaunchedIds() {
        launchedIds.clear();
    }

    static Object getsCampaignData() {
        return sCampaignData;
    }

    // Called when the card art changes; no custom button in this package listens for it.
    static void notifyCustomButtonUpdated() {
    }

    interface VisaCheckoutBaseListener {
        void onResult(VisaPaymentSummary summary);
    }

    interface VisaCheckoutResultListener {

        interface LaunchReadyHandler {
            void launch();
        }
    }
}
