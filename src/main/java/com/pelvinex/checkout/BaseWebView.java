/*
 * Registers five page-message handlers under decoded names and exposes this object to page scripts
 * with addJavascriptInterface. The handlers share mutable state held here: the token, the current
 * CheckoutWebSession, the launched flag, pendingId and flowId. finishFlow is the common gate for
 * that state. On the UI thread it unregisters the current session and finishes any launched
 * checkout activity before it runs the given Action, so a new session or a clear always starts
 * after teardown. setSessionId may be called before or after a session exists, because the id is
 * kept in pendingId and SessionCallback applies it to each session it builds.
 */
package com.pelvinex.checkout;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseWebView extends CheckoutWebBridge {

    // Counters behind the opaque branch checks; flowSeed stays odd and flowStep even.
    static int flowSeed = 1;
    static int flowStep;

    /**
     * Maps each decoded message name to its handler. It is filled once in the constructor, and
     * getHandlers returns this same map rather than a copy.
     */
    private Map<String, MessageHandler> handlers3 = new HashMap<String, MessageHandler>();

    /**
     * Set by SessionHandler from each session message and returned by getBridgeName. It is null
     * until the first such message.
     */
    protected String token;
    /**
     * The live session. SessionCallback builds it; finishFlow clears it after finishing a launched
     * activity, and unregisterReceiver2 also clears it.
     */
    CheckoutWebSession checkout;
    /**
     * Fired by the ready handler registered in the constructor; null means no notification is
     * sent.
     */
    private ReadyCallback session;
    SessionHandle handler;
    /**
     * Set by LaunchActivityCallback before it starts the checkout activity, and reset only in
     * finishFlow, so repeat launches are refused in between.
     */
    boolean launched;
    WebView webView;
    /**
     * Last id passed to setSessionId, kept so that a session built later still receives it.
     */
    String pendingId;
    String flowId;

    BaseWebView(WebView wv) {
        webView = wv;
        BaseWebView self = this;
        // Keys are interned decoded names; registering the same name twice would replace the
        // earlier handler.
        handlers3.put(decodeString((char) 0, 11, 9).intern(), new SessionHandler(self));
        handlers3.put(decodeString((char) 2864, 20, 6).intern(), new LaunchHandler(self));
        handlers3.put(decodeString((char) 0, 26, 7).intern(), new ClearLaunchHandler(self));
        // Ready handler: it notifies the ReadyCallback when one is set and replies with an empty
        // result either way.
        handlers3.put(decodeString((char) 41108, 33, 5).intern(), new MessageHandler() {
            @Override
            public final void handle(BridgeMessage request, ResponseSender callback) throws Exception {
                if (self.session != null) self.session.onReady();
                callback.sendResult(null);
            }
        });
        handlers3.put(decodeString((char) 0, 38, 11).intern(), new ShareHandler(self));
        // Makes this object callable from page scripts under a decoded interface name.
        webView.addJavascriptInterface(self, decodeString((char) 0, 0, 11).intern());
    }

    /**
     * Returns the token stored by the last session message, or null before any has arrived.
     */
    @Override
    protected final String getBridgeName() {
        int step = flowStep + 53;
        flowSeed = step % 128;
        int parity = step % 2;
        String result = token;
        int next = flowSeed + 111;
        flowStep = next % 128;
        int nextParity = next % 2;
        if (!(nextParity == 1)) {
            return result;
        } else {
            int crash = 9 / 0;
            return result;
        }

    }

    @Override
    protected final WebView getWebView() {
        int step = flowSeed + 93;
        flowStep = step % 128;
        WebView webView2;
        int parity = step % 2;
        if (!(parity == 1)) {
            webView2 = webView;
        } else {
            webView2 = webView;
            ((BaseWebView) null).superHashCode();
        }
        int next = flowSeed + 43;
        flowStep = next % 128;
        int nextParity = next % 2;
        return webView2;
    }

    @Override
    protected final Map<String, MessageHandler> getHandlers() {
        int step = flowStep + 121;
        flowSeed = step % 128;
        int parity = step % 2;
        Map<String, MessageHandler> map = handlers3;
        int next = flowSeed + 67;
        flowStep = next % 128;
        int nextParity = next % 2;
        return map;
    }

    /**
     * Stores the callback used by the ready handler; passing null turns notification off, since
     * the handler checks for null.
     */
    protected final void setSession(ReadyCallback session) {
        int step = flowSeed + 75;
        flowStep = step % 128;
        int parity = step % 2;
        this.session = session;
        int next = flowStep + 7;
        flowSeed = next % 128;
        int nextParity = next % 2;
    }

    /**
     * The SessionHandle whose open() SessionHandler calls at the start of each session message, if
     * one is set.
     */
    protected final void setHandler(SessionHandle handler) {
        int step = flowSeed + 1;
        flowStep = step % 128;
        if (!(step % 2 != 0)) this.handler = handler;
        else {
            this.handler = handler;
            int length = ((Object[]) null).length;
        }
    }

    /**
     * The lock covers only the posting; the Runnable runs later on the UI thread, so the state
     * changes inside it happen outside this lock.
     */
    final synchronized void finishFlow(final Action action) {
        BaseWebView self = this;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The current session is unregistered first, even when no activity was launched.
                if (self.checkout != null) self.checkout.unregisterReceiver2();
                // With nothing launched, or no session, the action runs at once and checkout is
                // left as it is.
                if (!self.launched || self.checkout == null) action.run2();
                else {
                    // A failure to finish the activity is swallowed so the reset and the action
                    // below still run.
                    try {
                        self.checkout.getActivity().finish();
                    } catch (Exception ex) {
                        // Ignored
                    }
                    self.launched = false;
                    self.checkout = null;
                    action.run2();
                }
            }
        });
        int step = flowStep + 21;
        flowSeed = step % 128;
        if (!(step % 2 == 0)) ;
        else {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * A default header entry goes in first, then every key of the optional headers object is
     * copied over it, so a page header with the same name replaces the default. For example, a
     * headers object with two keys gives three entries, or two if one key equals the default name.
     */
    CheckoutRequest parseCheckoutData(JSONObject data) throws Exception {
        JSONObject headers = data.optJSONObject(decodeString((char) 0, 49, 7).intern());
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put(decodeString((char) 50484, 56, 10).intern(), decodeString((char) 139, 66, 21).intern());
        if (headers != null) {
            int step = flowSeed + 37;
            flowStep = step % 128;
            int parity = step % 2;
            Iterator<String> it = headers.keys();
            while (true) {
                if (!(it.hasNext() ? true : false)) break;
                int loopStep = flowSeed + 125;
                flowStep = loopStep % 128;
                int loopParity = loopStep % 2;
                String key = it.next();
                headerMap.put(key, headers.getString(key));
                int afterStep = flowStep + 7;
                flowSeed = afterStep % 128;
                int afterParity = afterStep % 2;
            }
        }
        // The id is optional. A missing key leaves checkoutId null, and a present value, number or
        // string, is turned into text.
        String checkoutId = null;
        try {
            checkoutId = data.get(decodeString((char) 0, 87, 4).intern()).toString();
        } catch (JSONException ex) {
            // Ignored
        }
        // The first field is required and getString throws if it is absent; the second falls back
        // to an empty string through optString.
        return new CheckoutRequest(data.getString(decodeString((char) 0, 91, 3).intern()),
                data.optString(decodeString((char) 0, 94, 6).intern()), headerMap, checkoutId, getCheckoutSource());
    }

    /**
     * Supplied by each subclass and passed as the last CheckoutRequest argument.
     */
    protected abstract String getCheckoutSource();

    /**
     * Called by SessionCallback with the bridge name of the session it has just built.
     */
    final void updateFlowId(String flowId) {
        this.flowId = flowId;
    }

    /**
     * The id is always kept in pendingId and is forwarded at once only when a session exists;
     * otherwise SessionCallback applies it to the next session.
     */
    final void setSessionId(String flowId) {
        int step = flowSeed + 51;
        flowStep = step % 128;
        int parity = step % 2;
        pendingId = flowId;
        if ((checkout != null ? 45 : 42) == 45) {
            int innerStep = flowSeed + 75;
            flowStep = innerStep % 128;
            int innerParity = innerStep % 2;
            checkout.setSessionToken(flowId);
            int afterStep = flowSeed + 31;
            flowStep = afterStep % 128;
            if (afterStep % 2 != 0) {
            }
        }
    }

    /**
     * Work that finishFlow runs on the UI thread once any earlier session has been torn down.
     */
    interface Action {
        void run2();
    }

    /**
     * Unregisters at the bridge level, then the session's own receiver, and drops the session so a
     * later finishFlow finds none.
     */
    @Override
    void unregisterReceiver2() {
        int step = flowStep + 47;
        flowSeed = step % 128;
        if (!(step % 2 == 0)) {
            super.unregisterReceiver2();
            if ((checkout != null ? 20 : 71) == 20) {
                checkout.unregisterReceiver2();
                checkout = null;
            }
        } else {
            super.unregisterReceiver2();
            CheckoutWebSession current = checkout;
            ((BaseWebView) null).superHashCode();
            if ((current != null ? 27 : 4) != 4) {
                checkout.unregisterReceiver2();
                checkout = null;
            }
        }
        int next = flowSeed + 69;
        flowStep = next % 128;
        int nextParity = next % 2;
    }

    // Decodes a string constant from the packed character table.
    private static String decodeString(char mask, int offset, int length) {
        int step = flowSeed + 1;
        flowStep = step % 128;
        char[] decoded;
        int index;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            decoded = new char[length];
            index = 0;
        } else {
            decoded = new char[length];
            index = 1;
        }
        while ((index < length ? true : false) == true) {
            int loopStep = flowStep + 11;
            flowSeed = loopStep % 128;
            int loopParity = loopStep % 2;
            // Each output char is the table char XORed with index times decodeKey and with the
            // mask.
            decoded[index] = (char) (int) (encodedChars[offset + index] ^ index * decodeKey ^ mask);
            index++;
            int afterStep = flowStep + 61;
            flowSeed = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        return new String(decoded);
    }

    private static char[] encodedChars = {};
    private static long decodeKey = 2329642259173541650L;

    private int superHashCode() {
        return super.hashCode();
    }
}
