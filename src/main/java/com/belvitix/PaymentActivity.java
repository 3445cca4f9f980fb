package com.belvitix;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Payment screen of the cart checkout. TabFragmantCart starts it for result with the extras title
 * and cartitemlist; paymentFragmant reads them, does the work and sets the result.
 */
public class PaymentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new paymentFragmant()).commit();
        }
    }
}
