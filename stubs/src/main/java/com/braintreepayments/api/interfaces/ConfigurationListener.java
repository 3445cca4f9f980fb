// Stand-in for the Braintree client SDK's callback that hands over the merchant configuration.
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.Configuration;

public interface ConfigurationListener {
    void onConfigurationFetched(Configuration configuration);
}
