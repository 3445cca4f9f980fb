// Stand-in for the Braintree client SDK's headless fragment: it reaches no gateway; once attached it hands its activity an empty configuration (Google Pay off).
package com.braintreepayments.api;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.models.Configuration;

public class BraintreeFragment extends Fragment {
    public static BraintreeFragment newInstance(AppCompatActivity activity, String authorization)
            throws InvalidArgumentException {
        // Only a null or empty string is refused here; the Braintree SDK also refuses a string
        // that is neither a tokenization key nor a client token.
        if (authorization == null || authorization.length() == 0) {
            throw new InvalidArgumentException("Tokenization Key or client token was invalid.");
        }
        BraintreeFragment fragment = new BraintreeFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "BraintreeFragment").commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof ConfigurationListener) {
            ((ConfigurationListener) getActivity()).onConfigurationFetched(new Configuration());
        }
    }
}
