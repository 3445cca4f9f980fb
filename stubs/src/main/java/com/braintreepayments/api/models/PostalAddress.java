// Stand-in for the Braintree postal address of a PayPal nonce (never built here).
package com.braintreepayments.api.models;

public abstract class PostalAddress {
    public abstract String getRecipientName();

    public abstract String getStreetAddress();

    public abstract String getExtendedAddress();

    public abstract String getLocality();

    public abstract String getRegion();

    public abstract String getPostalCode();

    public abstract String getCountryCodeAlpha2();
}
