package com.pelvinex.checkout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message a page posts to the bridge: a JSON object naming the method, the id to answer to and
 * its data, beside further named fields that handlers read.
 */
final class BridgeMessage {
    private final JSONObject message;
    private final String method;

    BridgeMessage(String json) throws JSONException {
        message = new JSONObject(json);
        method = message.getString("method");
    }

    final String getRequestId() {
        return message.optString("id", null);
    }

    final String getMethod() {
        return method;
    }

    final Object getData() {
        return message.opt("data");
    }

    final String getString(String name) throws JSONException {
        return message.getString(name);
    }

    final JSONObject getPayload(String name) throws JSONException {
        return message.getJSONObject(name);
    }

    final JSONObject getOptions(String name) {
        return message.optJSONObject(name);
    }
}
