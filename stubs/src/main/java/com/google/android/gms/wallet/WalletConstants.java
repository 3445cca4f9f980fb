// Stand-in for Google Pay's wallet constants (values as the wallet API defines them).
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;
    public static final int BILLING_ADDRESS_FORMAT_FULL = 1;
}
