/*
 * Builds a four-entry JSON object from a fixed value, the caller's account data key, a subclass's
 * tag and an optional payload, and returns it as a string. ofString gives a tag with no payload,
 * and ofObject a payload with no tag.
 */
package com.pelvinex.checkout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializes a tag and an optional payload object into a JSON string.
 */
abstract class JsonPayload {


    /**
     * Set only by ofObject; it stays null for ofString instances.
     */
    private Object payload;

    public final String toJson(final String accountDataKey) {
        JSONObject storedData = new JSONObject();

        try {
            storedData.put(decodeString('\0', 0, 4).intern(), decodeString('\0', 4, 6).intern());
            storedData.put(decodeString('\0', 10, 2).intern(), accountDataKey);
            // JSONObject.put with a null value removes the key, so an ofObject instance leaves
            // this entry out. Likewise the payload entry below is absent for ofString instances.
            storedData.put(decodeString('\ub97f', 12, 5).intern(), getTag());
            storedData.put(decodeString('\u6f50', 17, 4).intern(), payload);
        } catch (JSONException e) {
            // A failed put leaves the remaining entries out
        }

        return storedData.toString();
    }

    /**
     * @return the tag, or null
     */
    public abstract String getTag();

    /**
     * @param tag the tag
     */
    public static JsonPayload ofString(final String tag) {
        return new JsonPayload() {
            @Override
            public final String getTag() {
                return tag;
            }
        };
    }

    /**
     * @param payload payload object
     */
    public static JsonPayload ofObject(final Object payload) {
        JsonPayload result = new JsonPayload() {
            @Override
            public final String getTag() {
                return null;
            }
        };

        result.payload = payload;

        return result;
    }

    private static String decodeString(char key, int offset, int length) {
        char[] temp = new char[length];
        for (int i = 0; i < length; i++) {
            // Each char is the table entry at offset + i, XORed with the low 16 bits of (decodeKey
            // * i) XOR key.
            temp[i] = (char) (decodeTable[offset + i] ^ (((decodeKey * i) ^ key)));
        }
        return new String(temp);
    }


    private static long decodeKey = 6332132172875578020L;
    private static char[] decodeTable = {};
}
