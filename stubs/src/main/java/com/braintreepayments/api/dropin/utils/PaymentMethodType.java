// Stand-in for the Drop-in's payment method kinds: one kind, drawn with a platform icon.
package com.braintreepayments.api.dropin.utils;

import com.braintreepayments.api.models.PaymentMethodNonce;

public enum PaymentMethodType {
    UNKNOWN;

    public static PaymentMethodType forType(PaymentMethodNonce nonce) {
        return UNKNOWN;
    }

    public int getDrawable() {
        return android.R.drawable.ic_menu_info_details;
    }
}
