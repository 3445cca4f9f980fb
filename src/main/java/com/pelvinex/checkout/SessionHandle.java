package com.pelvinex.checkout;

/**
 * Told when the page opens a checkout session.
 */
interface SessionHandle {
    void open();
}
