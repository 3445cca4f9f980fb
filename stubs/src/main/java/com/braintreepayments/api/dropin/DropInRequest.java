// Stand-in for the Braintree Drop-in request: it opens the stand-in Drop-in screen; the settings are taken and not used.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

import com.braintreepayments.api.models.GooglePaymentRequest;

public class DropInRequest {
    public DropInRequest amount(String amount) {
        return this;
    }

    public DropInRequest disablePayPal() {
        return this;
    }

    public DropInRequest clientToken(String clientToken) {
        return this;
    }

    public DropInRequest collectDeviceData(boolean collectDeviceData) {
        return this;
    }

    public DropInRequest requestThreeDSecureVerification(boolean requestThreeDSecure) {
        return this;
    }

    public DropInRequest googlePaymentRequest(GooglePaymentRequest request) {
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class);
    }
}
