package com.pelvinex.checkout;

/**
 * Told when the page reports that it is ready.
 */
interface ReadyCallback {
    void onReady();
}
