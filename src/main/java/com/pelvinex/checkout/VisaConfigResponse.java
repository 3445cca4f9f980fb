package com.pelvinex.checkout;

/**
 * Carries the app's answer to a config request back to the page.
 */
interface VisaConfigResponse {
    void sendResponse(Object response);
}
