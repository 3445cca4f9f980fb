// Stand-in for a Google Pay cart: Google Pay is off, so it is built and not used.
package com.google.android.gms.wallet;

public final class Cart {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setTotalPrice(String totalPrice) {
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            return this;
        }

        public Builder addLineItem(LineItem lineItem) {
            return this;
        }

        public Cart build() {
            return new Cart();
        }
    }
}
