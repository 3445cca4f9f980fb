// Stand-in for the Braintree client SDK's exception for an unusable authorization string.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
