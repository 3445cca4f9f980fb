/*
 * Runs as the Action after finishFlow has cleared any earlier session. It parses the page JSON
 * into a CheckoutRequest, builds a new CheckoutWebSession, applies pendingId and records the
 * session's bridge name as flowId. Any failure, such as a missing required field, goes back to the
 * page as the exception message.
 */
package com.pelvinex.checkout;

import org.json.JSONObject;

final class SessionCallback implements BaseWebView.Action {

    private JSONObject val$data;
    private SessionHandler outer;
    private String val$id;
    private CheckoutWebBridge.ResponseSender val$callback;
    private String val$flowId;

    SessionCallback(SessionHandler o, JSONObject data, String id, String flowId,
            CheckoutWebBridge.ResponseSender callback) {
        outer = o;
        val$data = data;
        val$id = id;
        val$flowId = flowId;
        val$callback = callback;

    }

    @Override
    public final void run2() {
        try {
            CheckoutRequest request = outer.base.parseCheckoutData(val$data);
            outer.base.checkout = new CheckoutWebSession(outer.base.getContext2(),
                    request, val$id, val$flowId, val$callback);
            outer.base.checkout.setSessionToken(outer.base.pendingId);
            outer.base.updateFlowId(outer.base.checkout.getBridgeName());
        } catch (Exception ex) {
            val$callback.sendStringResult(ex.getMessage());
        }
    }

}
