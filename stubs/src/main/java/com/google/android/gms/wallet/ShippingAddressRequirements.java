// Stand-in for Google Pay's shipping address requirements: built and not used.
package com.google.android.gms.wallet;

public final class ShippingAddressRequirements {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public ShippingAddressRequirements build() {
            return new ShippingAddressRequirements();
        }
    }
}
