// Stand-in for Braintree's Google Pay entry point: no Google Pay on this device.
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeResponseListener;

public class GooglePayment {
    public static void isReadyToPay(BraintreeFragment fragment, BraintreeResponseListener<Boolean> listener) {
        listener.onResponse(false);
    }
}
