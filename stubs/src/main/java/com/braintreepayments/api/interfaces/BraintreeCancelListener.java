// Stand-in for the Braintree client SDK's cancel callback: the stand-in never calls it.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener {
    void onCancel(int requestCode);
}
