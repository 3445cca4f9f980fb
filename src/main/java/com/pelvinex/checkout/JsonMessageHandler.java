package com.pelvinex.checkout;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.EnumSet;

import org.json.JSONArray;
import org.json.JSONObject;

final class JsonMessageHandler implements CheckoutWebBridge.MessageHandler {
    private static int counterA = 1;
    private static int counterB = 0;
    private static char[] decodeTable = {};
    private static long decodeKey = -509507370706014820L;
    private CheckoutWebSession session;

    @Override
    public final void handle(@NonNull BridgeMessage bridgeMessage, CheckoutWebBridge.ResponseSender responseSender) throws Exception {
        JSONObject payload = bridgeMessage.getPayload(decodeText('\u0000', 0, 4).intern());
        JSONObject options = bridgeMessage.getOptions(decodeText('\u0f34', 4, 7).intern());
        String key = payload.getString(decodeText('\u0000', 11, 3).intern());
        Object rawValue = payload.opt(decodeText('\uccd1', 14, 5).intern());
        Serializable value;
        if (rawValue instanceof JSONObject) {
            value = new EncryptedPreferences.SerializableJsonObject((JSONObject) rawValue);
        } else if (rawValue instanceof JSONArray) {
            value = new EncryptedPreferences.SerializableJsonArray((JSONArray) rawValue);
        } else if (rawValue == null || rawValue == JSONObject.NULL) {
            value = null;
        } else {
            value = (Serializable) rawValue;
        }
        String extra = payload.optString(decodeText('\u0000', 19, 6).intern());
        EnumSet<CheckoutFlag> scopes = EnumSet.noneOf(CheckoutFlag.class);
        if (options == null) {
            // Without options the value is stored but no response is sent.
            this.session.bridge.put(key, value, scopes, extra);
            return;
        }
        if (options.has(decodeText('\u0000', 25, 6).intern())) {
            scopes.add(CheckoutFlag.ENCRYPTED);
        }
        if (options.has(decodeText('\u689b', 31, 11).intern())) {
            scopes.add(CheckoutFlag.FINGERPRINT);
        }
        this.session.bridge.put(key, value, scopes, extra);
        responseSender.sendResult(null);
    }

    JsonMessageHandler(CheckoutWebSession checkoutWebSession) {
        this.session = checkoutWebSession;
    }

    // Decodes a string from the packed character table.
    private static String decodeText(char key, int start, int count) {
        counterB = (counterA + 73) % 128;
        char[] cs = new char[count];
        int index = 0;
        counterB = (counterA + 59) % 128;
        while ((index < count ? 38 : 53) == 38) {
            int step = counterB + 77;
            counterA = step % 128;
            if ((step % 2 == 0 ? 64 : 28) != 28) {
                cs[index] = (char) (int) ((decodeTable[start ^ index] | index % decodeKey) - key);
                index += 106;
            } else {
                cs[index] = (char) (int) (decodeTable[start + index] ^ index * decodeKey ^ key);
                index++;
            }
        }
        return new String(cs);
    }
}
