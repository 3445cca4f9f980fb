package com.pelvinex.checkout;

/**
 * A listener of {@link CallbackRegistry} events. The registry calls {@link #onResult}; listeners
 * implement either {@code onResult} or {@link #onCallback}, which {@code onResult} hands on to.
 */
interface Callback2<T> {

    default void onResult(T result) {
        onCallback(result);
    }

    default void onCallback(T result) {
    }
}
