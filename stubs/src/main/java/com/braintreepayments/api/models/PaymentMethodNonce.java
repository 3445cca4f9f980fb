// Stand-in for the Braintree payment method nonce: the one-time token a payment is made with.
package com.braintreepayments.api.models;

import android.os.Parcelable;

public abstract class PaymentMethodNonce implements Parcelable {
    protected String mNonce;
    protected String mDescription;

    public String getNonce() {
        return mNonce;
    }

    public String getDescription() {
        return mDescription;
    }

    public abstract String getTypeLabel();

    @Override
    public int describeContents() {
        return 0;
    }
}
