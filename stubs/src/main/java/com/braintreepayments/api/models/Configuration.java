// Stand-in for the Braintree merchant configuration: no gateway is reached, so it names no environment or merchant, and Google Pay is off.
package com.braintreepayments.api.models;

public class Configuration {
    public String getEnvironment() {
        return null;
    }

    public String getClientApiUrl() {
        return null;
    }

    public String getMerchantAccountId() {
        return null;
    }

    public String getMerchantId() {
        return null;
    }

    public GooglePaymentConfiguration getGooglePayment() {
        return new GooglePaymentConfiguration();
    }
}
