package com.pelvinex.checkout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The merchant's profile: the environment's base URL, the profile data the app gives for the
 * page, and the app's config requests keyed by name.
 */
final class Profile {
    private final String environment;
    private final JSONObject data;
    private final Map<String, VisaConfigRequest> configRequestMap;

    Profile(String environment, JSONObject data, Map<String, VisaConfigRequest> configRequestMap) {
        this.environment = environment;
        this.data = data;
        this.configRequestMap = configRequestMap;
    }

    final String getEnvironment() {
        return environment;
    }

    final Map<String, VisaConfigRequest> getConfigRequestMap() {
        return configRequestMap;
    }

    // A copy: callers add to it.
    final JSONObject toJSON() throws JSONException {
        return new JSONObject(data.toString());
    }
}
