// Stand-in for the Braintree Google Pay configuration: Google Pay is not enabled.
package com.braintreepayments.api.models;

import android.content.Context;

public class GooglePaymentConfiguration {
    public boolean isEnabled(Context context) {
        return false;
    }

    public String getEnvironment() {
        return null;
    }

    public String getGoogleAuthorizationFingerprint() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public String[] getSupportedNetworks() {
        return new String[0];
    }
}
