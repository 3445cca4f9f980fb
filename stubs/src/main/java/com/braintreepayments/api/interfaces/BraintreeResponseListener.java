// Stand-in for the Braintree client SDK's one-value answer callback.
package com.braintreepayments.api.interfaces;

public interface BraintreeResponseListener<T> {
    void onResponse(T t);
}
