package com.pelvinex.checkout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * What is bought: the purchase data the app gives for the page, and the app's config requests
 * keyed by name.
 */
final class PurchaseInfo {
    private final JSONObject data;
    private final Map<String, VisaConfigRequest> configRequestMap;

    PurchaseInfo(JSONObject data, Map<String, VisaConfigRequest> configRequestMap) {
        this.data = data;
        this.configRequestMap = configRequestMap;
    }

    final Map<String, VisaConfigRequest> getConfigRequestMap() {
        return configRequestMap;
    }

    final JSONObject toJSON() throws JSONException {
        return new JSONObject(data.toString());
    }
}
