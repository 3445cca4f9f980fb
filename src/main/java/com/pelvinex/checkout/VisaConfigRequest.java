package com.pelvinex.checkout;

/**
 * An app-defined request the page may make; the app answers through the response, now or later.
 */
interface VisaConfigRequest {
    void handleConfigRequest(Object data, VisaConfigResponse response);
}
