/*
 * Answers the page's session-data request. It stores a string from the message as the owner's
 * token, then replies with a JSON object holding the profile JSON and the purchase-info JSON. The
 * profile part also carries the SDK's campaign data.
 */
package com.pelvinex.checkout;

import org.json.JSONObject;

final class SessionDataHandler implements CheckoutWebBridge.MessageHandler {
    /**
     * The four keys are passed to BlockCipher.decrypt in the order sKey0, sKey1, sKey2, sKey3,
     * which differs from the order they are declared in.
     */
    private static char sKey0 = '\u3ed0';
    private static char sKey2 = '\u6bab';
    private static char sKey1 = '\uc210';
    private static char sKey3 = '\ueae6';
    private static int sFlowIndex;
    private static int sFlowCounter = 1;
    private CheckoutWebView owner;

    SessionDataHandler(CheckoutWebView webView) {
        this.owner = webView;
    }

    @Override
    public final void handle(BridgeMessage bridgeMessage, CheckoutWebBridge.ResponseSender responseSender) throws Exception {
        // The token is written onto the owner before any reply is built. If building the reply
        // throws, the token is still updated.
        this.owner.token = bridgeMessage.getString(decodeString("").intern());
        JSONObject response = new JSONObject();
        JSONObject json = this.owner.getSession().getProfile().toJSON();
        // The campaign data goes inside the profile object, not at the top level of the reply.
        json.put(decodeString("").intern(), VisaCheckoutSdk.getsCampaignData());
        response.put(decodeString("").intern(), json);
        response.put(decodeString("").intern(), this.owner.getSession().getPurchaseInfo().toJSON());
        // The reply is sent only after both parts are in place.
        responseSender.sendResult(response);
        int i = sFlowIndex + 5;
        sFlowCounter = i % 128;
        if ((i % 2 == 0 ? 9 : 35) != 35) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Decodes an obfuscated string constant two characters at a time; the first decoded
     * character holds the length of the result.
     */
    private static String decodeString(String s) {
        char[] data = null;
        int i1 = sFlowIndex + 11;
        sFlowCounter = i1 % 128;
        if (i1 % 2 == 0) {
            ((SessionDataHandler) null).baseHashCode();
        }
        if (s != null) {
            data = s.toCharArray();
            int i2 = sFlowIndex + 1;
            sFlowCounter = i2 % 128;
            int i3 = i2 % 2;
        }
        char[] decoded = new char[data.length];
        char[] block = new char[2];
        // Input is read in pairs, so each step decrypts two characters at once and writes them
        // back to the same positions.
        for (int i2 = 0; i2 < data.length; i2 += 2) {
            block[0] = data[i2];
            int i3 = i2 + 1;
            block[1] = data[i3];
            com.cipher.util.BlockCipher.decrypt(block, sKey0, sKey1, sKey2, sKey3);
            decoded[i2] = block[0];
            decoded[i3] = block[1];
        }
        // The first decoded character sets how many of the following characters form the result.
        // Everything past that count is dropped.
        char length = decoded[0];
        return new String(decoded, 1, length);
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
