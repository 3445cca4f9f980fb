// Stand-in for the Braintree client SDK's error callback: the stand-in never calls it.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener {
    void onError(Exception error);
}
