/*
 * Bundles the activity, profile, purchase info and listener for one checkout call, and the getters
 * return them as given. session is set to null in the only constructor and has no getter.
 */
package com.pelvinex.checkout;

import android.app.Activity;

/**
 * <p/>
 * Object that wraps all parameters for the checkout call
 * <p/>
 */
final class CheckoutParams {

    private Profile profile;
    private Activity activity;
    private ReadyCallback session;
    private PurchaseInfo purchaseInfo;
    private VisaCheckoutSdk.VisaCheckoutBaseListener listener;

    /**
     * No argument is checked, so any getter can return null if the caller passed null.
     */
    public CheckoutParams(final Activity activity, final Profile profile, final PurchaseInfo purchaseInfo, final VisaCheckoutSdk.VisaCheckoutBaseListener listener) {
        this.activity = activity;
        this.profile = profile;
        this.purchaseInfo = purchaseInfo;
        this.listener = listener;

        this.session = null;
    }

    final Activity getActivity() {
        return activity;
    }

    final Profile getProfile() {
        return profile;
    }

    final PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    final VisaCheckoutSdk.VisaCheckoutBaseListener getListener() {
        return listener;
    }
}
