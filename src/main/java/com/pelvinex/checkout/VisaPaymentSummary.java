package com.pelvinex.checkout;

import org.json.JSONObject;

/**
 * The payment summary the page reports, as the page sent it.
 */
final class VisaPaymentSummary {

    final JSONObject json;

    VisaPaymentSummary(JSONObject json) {
        this.json = json;
    }
}
