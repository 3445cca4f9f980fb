// Stand-in for the Braintree Venmo nonce: the stand-in Drop-in never hands one back.
package com.braintreepayments.api.models;

public abstract class VenmoAccountNonce extends PaymentMethodNonce {
    public abstract String getUsername();
}
