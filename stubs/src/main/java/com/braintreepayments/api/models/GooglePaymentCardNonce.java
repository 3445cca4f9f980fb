// Stand-in for the Braintree Google Pay nonce: Google Pay is off, so the stand-in Drop-in never hands one back.
package com.braintreepayments.api.models;

import com.google.android.gms.identity.intents.model.UserAddress;

public abstract class GooglePaymentCardNonce extends PaymentMethodNonce {
    public abstract String getLastTwo();

    public abstract String getEmail();

    public abstract UserAddress getBillingAddress();

    public abstract UserAddress getShippingAddress();
}
