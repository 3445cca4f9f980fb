// Stand-in for the Braintree 3-D Secure outcome: no check is run, so no liability shift.
package com.braintreepayments.api.models;

public class ThreeDSecureInfo {
    public boolean isLiabilityShifted() {
        return false;
    }

    public boolean isLiabilityShiftPossible() {
        return false;
    }
}
