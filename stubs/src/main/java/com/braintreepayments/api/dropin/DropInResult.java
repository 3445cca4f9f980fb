// Stand-in for the Braintree Drop-in result: the nonce and device data a paid Drop-in hands back.
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.models.PaymentMethodNonce;

public class DropInResult implements Parcelable {
    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";

    private final PaymentMethodNonce mPaymentMethodNonce;
    private final String mDeviceData;

    public DropInResult(PaymentMethodNonce paymentMethodNonce, String deviceData) {
        mPaymentMethodNonce = paymentMethodNonce;
        mDeviceData = deviceData;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return mPaymentMethodNonce;
    }

    public String getDeviceData() {
        return mDeviceData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mPaymentMethodNonce, flags);
        dest.writeString(mDeviceData);
    }

    public static final Parcelable.Creator<DropInResult> CREATOR = new Parcelable.Creator<DropInResult>() {
        public DropInResult createFromParcel(Parcel in) {
            return new DropInResult(in.<PaymentMethodNonce>readParcelable(PaymentMethodNonce.class.getClassLoader()),
                    in.readString());
        }

        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
