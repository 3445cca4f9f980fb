/*
 * Turns a payment summary sent by the page into a VisaPaymentSummary. It acknowledges the message
 * with a null result, then posts a SummaryRunnable to the activity's UI thread to deliver the
 * summary.
 */
package com.pelvinex.checkout;

import org.json.JSONObject;

final class SummaryHandler implements CheckoutWebBridge.MessageHandler {
    final CheckoutWebView owner;

    SummaryHandler(CheckoutWebView webView) {
        this.owner = webView;
    }

    @Override
    public final void handle(BridgeMessage bridgeMessage, CheckoutWebBridge.ResponseSender responseSender) throws Exception {
        // The cast throws if the message data is not a JSONObject. That happens before the
        // acknowledgement is sent.
        JSONObject jSONObject = (JSONObject) bridgeMessage.getData();
        VisaPaymentSummary visaPaymentSummary = new VisaPaymentSummary(jSONObject);
        responseSender.sendResult(null);
        this.owner.getActivity().runOnUiThread(new SummaryRunnable(this, visaPaymentSummary));
    }
}
