// Stand-in for the Braintree Google Pay request: Google Pay is off here, so the settings are taken and not used.
package com.braintreepayments.api.models;

import com.google.android.gms.wallet.ShippingAddressRequirements;
import com.google.android.gms.wallet.TransactionInfo;

/**
 * Each setter drops its argument and returns this; Braintree's class keeps every value for its
 * Google Pay request.
 */
public class GooglePaymentRequest {
    public GooglePaymentRequest transactionInfo(TransactionInfo transactionInfo) {
        return this;
    }

    public GooglePaymentRequest allowPrepaidCards(boolean allowPrepaidCards) {
        return this;
    }

    public GooglePaymentRequest billingAddressFormat(int billingAddressFormat) {
        return this;
    }

    public GooglePaymentRequest billingAddressRequired(boolean billingAddressRequired) {
        return this;
    }

    public GooglePaymentRequest emailRequired(boolean emailRequired) {
        return this;
    }

    public GooglePaymentRequest phoneNumberRequired(boolean phoneNumberRequired) {
        return this;
    }

    public GooglePaymentRequest shippingAddressRequired(boolean shippingAddressRequired) {
        return this;
    }

    public GooglePaymentRequest shippingAddressRequirements(ShippingAddressRequirements shippingAddressRequirements) {
        return this;
    }
}
