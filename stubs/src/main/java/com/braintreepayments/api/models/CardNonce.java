// Stand-in for the Braintree card nonce: what the stand-in Drop-in hands back when a test makes it pay.
package com.braintreepayments.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CardNonce extends PaymentMethodNonce {
    private final String mLastTwo;

    public CardNonce(String nonce, String lastTwo) {
        mNonce = nonce;
        mLastTwo = lastTwo;
        mDescription = "ending in " + lastTwo;
    }

    @Override
    public String getTypeLabel() {
        return "Card";
    }

    public String getLastTwo() {
        return mLastTwo;
    }

    /** No 3-D Secure check is run, so no liability shift. */
    public ThreeDSecureInfo getThreeDSecureInfo() {
        return new ThreeDSecureInfo();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNonce);
        dest.writeString(mLastTwo);
    }

    public static final Parcelable.Creator<CardNonce> CREATOR = new Parcelable.Creator<CardNonce>() {
        public CardNonce createFromParcel(Parcel in) {
            return new CardNonce(in.readString(), in.readString());
        }

        public CardNonce[] newArray(int size) {
            return new CardNonce[size];
        }
    };
}
