// Stand-in for the Braintree PayPal nonce: PayPal is disabled, so the stand-in Drop-in never hands one back.
package com.braintreepayments.api.models;

public abstract class PayPalAccountNonce extends PaymentMethodNonce {
    public abstract String getFirstName();

    public abstract String getLastName();

    public abstract String getEmail();

    public abstract String getPhone();

    public abstract String getPayerId();

    public abstract String getClientMetadataId();

    public abstract PostalAddress getBillingAddress();

    public abstract PostalAddress getShippingAddress();
}
