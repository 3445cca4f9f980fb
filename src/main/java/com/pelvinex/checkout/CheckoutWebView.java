/*
 * Connects a checkout WebView to its CheckoutParams session by filling the handler map from
 * getHandlers() with named message handlers. The constructor adds a session-data handler and a
 * summary handler, then one adapter per VisaConfigRequest found in the purchase info and in the
 * profile, each under a name made by decodeString plus the map key. SessionDataHandler,
 * SummaryHandler and SummaryRunnable reach back into this view through getSession, getActivity and
 * sessionOf to read the session and reach the UI thread. Teardown goes through
 * unregisterReceiver2, which runs the base teardown and then destroys the WebView.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

class CheckoutWebView extends BaseWebView {
    /**
     * Shared with sFlowIndex by every method here. Each write stores a value taken modulo 128, so
     * both stay within 0 to 127.
     */
    static int sFlowCounter = 1;

    /**
     * Mixed into every character in decodeString. Only the low 16 bits survive the final char
     * cast.
     */
    private static int sStringKey = 1050862461;

    static int sFlowIndex;

    /**
     * The session this view was built with. Every accessor below reads its activity, profile and
     * purchase info from here.
     */
    CheckoutParams session2;

    /**
     * Static so SummaryRunnable can reach the session of the view that owns a SummaryHandler.
     */
    static CheckoutParams sessionOf(CheckoutWebView webView) {
        int i = sFlowCounter + 5;
        sFlowIndex = i % 128;
        int i2 = i % 2;
        CheckoutParams params;
        if (i2 == 0) {
            params = webView.session2;
        } else {
            params = webView.session2;
            int i3 = 3 / 0;
        }
        int i3 = sFlowIndex + 103;
        sFlowCounter = i3 % 128;
        if (i3 % 2 != 0) {
            ((CheckoutWebView) null).baseHashCode();
        }
        return params;
    }

    /**
     * Handlers are put in a fixed order: the two fixed ones, then purchase-info requests, then
     * profile requests. A later put under an equal key replaces the earlier handler.
     */
    CheckoutWebView(WebView webView, CheckoutParams checkoutParams) {
        super(webView);
        this.session2 = checkoutParams;
        Map<String, CheckoutWebBridge.MessageHandler> handlers = getHandlers();
        handlers.put(decodeString('\0', "", "", "\0\0\0\0", 0).intern(), new SessionDataHandler(this));
        handlers.put(decodeString('\u7342', "", "", "\0\0\0\0", 0).intern(), new SummaryHandler(this));
        Map<String, VisaConfigRequest> configRequestMap = this.session2.getPurchaseInfo().getConfigRequestMap();
        // A purchase info with no config request map registers no extra handlers.
        if (configRequestMap != null) {
            for (Map.Entry<String, VisaConfigRequest> entry : configRequestMap.entrySet()) {
                // The instanceof test is false for a null value, so null entries are skipped
                // instead of being wrapped.
                if (entry.getValue() instanceof VisaConfigRequest) {
                    String key = new StringBuilder()
                            .append(decodeString('\u7dc3', "", "", "\0\0\0\0", 2075219369).intern())
                            .append(entry.getKey())
                            .toString();
                    final VisaConfigRequest request = entry.getValue();
                    // Adapts the callback style of VisaConfigRequest to the bridge: whatever the
                    // request passes to sendResponse goes straight to this message's sender.
                    handlers.put(key, new CheckoutWebBridge.MessageHandler() {
                        @Override
                        public final void handle(BridgeMessage message, final CheckoutWebBridge.ResponseSender sender) throws Exception {
                            request.handleConfigRequest(message.getData(), new VisaConfigResponse() {
                                @Override
                                public final void sendResponse(Object response) {
                                    sender.sendResult(response);
                                }
                            });
                        }
                    });
                }
            }
        }
        // Same registration as above, but for the profile's requests and with a different name
        // prefix.
        Map<String, VisaConfigRequest> configRequestMap2 = this.session2.getProfile().getConfigRequestMap();
        if (configRequestMap2 != null) {
            for (Map.Entry<String, VisaConfigRequest> entry2 : configRequestMap2.entrySet()) {
                if (entry2.getValue() instanceof VisaConfigRequest) {
                    String key = new StringBuilder()
                            .append(decodeString('\0', "", "", "\0\0\0\0", 0).intern())
                            .append(entry2.getKey())
                            .toString();
                    final VisaConfigRequest request = entry2.getValue();
                    handlers.put(key, new CheckoutWebBridge.MessageHandler() {
                        @Override
                        public final void handle(BridgeMessage message, final CheckoutWebBridge.ResponseSender sender) throws Exception {
                            request.handleConfigRequest(message.getData(), new VisaConfigResponse() {
                                @Override
                                public final void sendResponse(Object response) {
                                    sender.sendResult(response);
                                }
                            });
                        }
                    });
                }
            }
        }
        // The user agent is the same string that getCheckoutSource returns, so both are built with
        // the same arguments.
        webView.getSettings().setUserAgentString(WebUtils.buildSource(webView, false));
    }

    @Override
    protected final String getCheckoutSource() {
        int i = sFlowCounter + 43;
        sFlowIndex = i % 128;
        int i2 = i % 2;
        return WebUtils.buildSource(getWebView(), false);
    }

    /**
     * SummaryHandler uses this activity to post the summary delivery onto the UI thread.
     */
    @Override
    public final Activity getActivity() {
        int i = sFlowCounter + 103;
        sFlowIndex = i % 128;
        if ((i % 2 != 0 ? 'b' : ' ') != ' ') {
            Activity activity = this.session2.getActivity();
            ((CheckoutWebView) null).baseHashCode();
            return activity;
        }
        return this.session2.getActivity();
    }

    /**
     * Gives SessionDataHandler the profile and purchase info it serializes into its reply.
     */
    protected final CheckoutParams getSession() {
        int i = sFlowIndex + 117;
        sFlowCounter = i % 128;
        if (!((i % 2 == 0 ? 6 : 18) != 6)) {
            return this.session2;
        }
        CheckoutParams checkoutParams = this.session2;
        ((CheckoutWebView) null).baseHashCode();
        return checkoutParams;
    }

    @Override
    final void unregisterReceiver2() {
        int i2 = sFlowIndex + 47;
        sFlowCounter = i2 % 128;
        if (i2 % 2 == 0) {
            super.unregisterReceiver2();
            destroyWebView();
            int length = ((Object[]) null).length;
        } else {
            super.unregisterReceiver2();
            destroyWebView();
        }
        i2 = sFlowCounter + 91;
        sFlowIndex = i2 % 128;
        if (i2 % 2 == 0) {
            return;
        }
        int i3 = 58 / 0;
    }

    @Override
    protected final Context getContext2() {
        int i = sFlowCounter + 115;
        sFlowIndex = i % 128;
        int i2 = i % 2;
        Context activity = this.session2.getActivity();
        i = sFlowIndex + 117;
        sFlowCounter = i % 128;
        if (i % 2 == 0) {
            int i3 = 47 / 0;
        }
        return activity;
    }

    /**
     * Decodes an obfuscated string constant by XOR-ing each character with a rolling key.
     */
    private static String decodeString(char seed, String data, String key, String state, int offset) {
        // The key and state must not be null, since both are cloned below.
        char[] stateChars = null;
        if (state != null) {
            int i1 = sFlowIndex + 83;
            sFlowCounter = i1 % 128;
            int i2 = i1 % 2;
            stateChars = state.toCharArray();
        }
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] dataChars = null;
        if (data != null) {
            int i2 = sFlowCounter + 49;
            sFlowIndex = i2 % 128;
            int i3 = i2 % 2;
            dataChars = data.toCharArray();
        }
        // Works on clones, so the caller's key and state arrays are left unchanged by the seed,
        // the offset and KeyStream.advance.
        char[] keyCopy = keyChars.clone();
        char[] stateCopy = stateChars.clone();
        keyCopy[0] = (char) (seed ^ keyCopy[0]);
        stateCopy[2] += (char) offset;
        // The result always has exactly as many characters as data.
        int length = dataChars.length;
        char[] result = new char[length];
        int i2 = sFlowIndex + 117;
        sFlowCounter = i2 % 128;
        for (int index = 0; index < length; index++) {
            int i3 = sFlowIndex + 7;
            sFlowCounter = i3 % 128;
            int i4 = i3 % 2;
            // The key copy is advanced before each character. The output for index i then uses key
            // slot (i + 3) % 4, so index 0 reads slot 3 and index 1 reads slot 0.
            com.cipher.util.KeyStream.advance(keyCopy, stateCopy, index);
            result[index] = (char) (int) ((long) (dataChars[index] ^ keyCopy[(index + 3) % 4]) ^ sStringKey);
        }
        return new String(result);
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
