/*
 * Handles the session message from the page. It stores a token from the message on the shared
 * BaseWebView, reads the callback id from the message data and captures the base's session id. It
 * then opens the SessionHandle if one is set and passes the rest to finishFlow inside a
 * SessionCallback. The new session is therefore built on the UI thread, and only after any
 * previous checkout activity has been finished.
 */
package com.pelvinex.checkout;

import com.obfuscator.runtime.PairCipher;

import org.json.JSONObject;

final class SessionHandler implements CheckoutWebBridge.MessageHandler {

    // Counters behind the opaque branch checks.
    private static int flowStep;
    private static int flowSeed = 1;
    private static char keyFourth = '\u1774';
    private static char keyThird = '\uc1fd';
    private static char keyFirst = '\u5ff5';
    private static char keySecond = '\uff0f';

    final BaseWebView base;

    SessionHandler(BaseWebView base) {
        this.base = base;
    }

    @Override
    public final void handle(BridgeMessage request, CheckoutWebBridge.ResponseSender callback) throws Exception {
        int step = flowStep + 3;
        flowSeed = step % 128;
        int parity = step % 2;
        // The message data must be a JSON object, or this cast throws.
        JSONObject data = (JSONObject) request.getData();
        base.token = request.getString(decodeString("").intern());

        String callbackId = data.getString(decodeString("").intern());
        // Read now, before finishFlow runs, so SessionCallback gets the value as it was when the
        // message arrived.
        String addressId = base.getSessionId();
        if ((base.handler != null ? 0 : 1) == 0) {
            int innerStep = flowSeed + 33;
            flowStep = innerStep % 128;
            int innerParity = innerStep % 2;
            base.handler.open();
        }

        base.finishFlow(new SessionCallback(this, data, callbackId, addressId, callback));
    }

    // Decodes a string constant two characters at a time; the first decoded character holds the length.
    private static String decodeString(String encoded) {
        Object source = encoded;
        if ((encoded != null ? 0 : 1) != 1) {
            int step = flowSeed + 89;
            flowStep = step % 128;
            if ((step % 2 != 0 ? 22 : 31) != 31) {
                source = encoded.toCharArray();
                int crash = 97 / 0;
            } else {
                source = encoded.toCharArray();
            }
        }
        char[] input = (char[]) source;
        // Input is read two chars at a time, so its length is expected to be even.
        char[] output = new char[input.length];
        char[] pair = new char[2];

        int setupStep = flowStep + 43;
        flowSeed = setupStep % 128;
        if (setupStep % 2 == 0) {
        }

        int index = 0;
        while ((index < input.length ? true : false) == true) {
            int loopStep = flowStep + 3;
            flowSeed = loopStep % 128;
            int loopParity = loopStep % 2;
            pair[0] = input[index];
            int next = index + 1;
            pair[1] = input[next];
            // Each pair is decrypted in place with the four fixed key chars.
            PairCipher.decrypt(pair, keyFirst, keySecond, keyThird, keyFourth);
            output[index] = pair[0];
            output[next] = pair[1];
            index += 2;
            int afterStep = flowSeed + 117;
            flowStep = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        // The first decoded char is a count: a value of 5 keeps chars 1 to 5.
        char length = output[0];
        return new String(output, 1, length);
    }

}
