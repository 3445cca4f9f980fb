package com.pelvinex.checkout;

/**
 * Runs on the UI thread after SummaryHandler posts it. It looks up the owning view's session
 * through CheckoutWebView.sessionOf and passes the summary to that session's listener through
 * onResult.
 */
final class SummaryRunnable implements Runnable {
    private SummaryHandler handler;
    private VisaPaymentSummary summary;

    SummaryRunnable(SummaryHandler summaryHandler, VisaPaymentSummary visaPaymentSummary) {
        this.handler = summaryHandler;
        this.summary = visaPaymentSummary;
    }

    @Override
    public final void run() {
        CheckoutWebView.sessionOf(this.handler.owner).getListener().onResult(this.summary);
    }
}
