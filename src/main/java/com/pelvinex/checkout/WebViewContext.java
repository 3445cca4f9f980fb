/*
 * Adapts a WebView to BaseWebView: it takes the context from the WebView itself and builds the
 * checkout source with WebUtils.buildSource, passing true.
 */
package com.pelvinex.checkout;

import android.content.Context;
import android.webkit.WebView;

final class WebViewContext
        extends BaseWebView {

    public WebViewContext(final WebView webView) {
        super(webView);
    }



    @Override
    protected final Context getContext2() {
        return getWebView().getContext();
    }



    @Override
    protected final String getCheckoutSource() {
        return WebUtils.buildSource(getWebView(), true);
    }
}
