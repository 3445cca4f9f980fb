package com.pelvinex.checkout;

/**
 * Flags of a stored value: ENCRYPTED values are kept encrypted; FINGERPRINT values too, and are
 * handed out only after a fingerprint check; AUTHENTICATED marks the token {@link PendingCheckoutSync}
 * moves into the store.
 */
enum CheckoutFlag {
    AUTHENTICATED,
    ENCRYPTED,
    FINGERPRINT
}
