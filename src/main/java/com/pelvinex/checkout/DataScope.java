package com.pelvinex.checkout;

/**
 * The two protection options a page may give for a value ({@link ScopedPayload}).
 */
enum DataScope {
    PRIMARY,
    SECONDARY
}
