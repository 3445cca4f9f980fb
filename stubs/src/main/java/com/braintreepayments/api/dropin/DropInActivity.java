// Stand-in for the Braintree Drop-in screen: no card form and no gateway; it answers at once, unpaid (RESULT_CANCELED, as when the user backs out), unless a test has set paidResultForTests.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DropInActivity extends Activity {
    /** Set by tests only: the paid result the next Drop-in hands back, used once. */
    public static DropInResult paidResultForTests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (paidResultForTests == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, paidResultForTests));
            paidResultForTests = null;
        }
        finish();
    }
}
