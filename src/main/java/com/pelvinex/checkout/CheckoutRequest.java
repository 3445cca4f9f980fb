/*
 * Holds one outgoing request: path, upper-cased locale, headers, a UTF-8 encoded body and a tag.
 * The constructor sets each of them once, and the getters read them back. Every getter also
 * advances the shared static counters flowSeed and flowState by a constant modulo 128.
 */
package com.pelvinex.checkout;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class CheckoutRequest {
    private static int flowSeed = 1;
    private String locale;
    private String path;
    private byte[] body;
    private Map<String, String> headers;
    private static int flowState;
    private String tag;
    private static long xorKey = 3816267128804238811L;
    public CheckoutRequest(final String path, final String locale, final Map<String, String> headers, final String body, final String tag) {
        this.path = path;
        // A null locale is replaced by the result of decode. toUpperCase with no arguments uses
        // the device's default locale, so under a Turkish default a lowercase i becomes a dotted
        // capital I.
        this.locale = (locale != null) ? locale.toUpperCase() : decode("").intern();
        // Stores the caller's map itself, not a copy, so later changes by the caller show through
        // getHttpHeaders.
        this.headers = headers;
        // A null body becomes an empty array, so getBody does not return null.
        this.body = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        this.tag = tag;
    }



    public final String getPath() {
        int i = flowState + 45;
        flowSeed = i % 128;
        String str;
        if (i % 2 != 0) {
            str = this.path;
        } else {
            str = this.path;
            int trap = 23 / 0;
        }
        int next = flowState + 77;
        flowSeed = next % 128;
        if (next % 2 != 0) {
            return str;
        }
        int trap = 77 / 0;
        return str;
    }



    public final Map<String, String> getHttpHeaders() {
        int i = flowSeed + 89;
        flowState = i % 128;
        Map<String, String> map;
        if (i % 2 != 0) {
            map = this.headers;
            ((CheckoutRequest) null).super$hashCode();
        } else {
            map = this.headers;
        }
        return map;
    }



    public final byte[] getBody() {
        int i = flowSeed + 87;
        flowState = i % 128;
        int parity = i % 2;
        // Returns the stored array itself, so writing into it changes this request's body.
        byte[] bytes = this.body;
        int next = flowSeed + 95;
        flowState = next % 128;
        if (next % 2 == 0) {
            return bytes;
        }
        ((CheckoutRequest) null).super$hashCode();
        return bytes;
    }



    public final String getLocale() {
        int i = flowSeed + 47;
        flowState = i % 128;
        int parity = i % 2;
        String str = this.locale;
        int next = flowState + 87;
        flowSeed = next % 128;
        int nextParity = next % 2;
        return str;
    }



    public final String getTag() {
        int i = flowState + 53;
        flowSeed = i % 128;
        int parity = i % 2;
        String str = this.tag;
        int next = flowState + 3;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            ((CheckoutRequest) null).super$hashCode();
        }
        return str;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String str) {
        Object source = str;
        // With a null str, source stays null and the cast yields null, so reading the first
        // element throws NullPointerException.
        if (str != null) {
            int i = flowSeed + 3;
            flowState = i % 128;
            int parity = i % 2;
            source = str.toCharArray();
        }
        char[] toCharArray = (char[]) source;
        // The first character acts as the key c. On the odd-parity path, each later character at
        // index i is XORed with i times c and with xorKey, giving a result one character shorter
        // than the input.
        char c = toCharArray[0];
        char[] cArr = new char[(toCharArray.length - 1)];
        int position = 1;
        while (position < toCharArray.length) {
            int step = flowState + 65;
            flowSeed = step % 128;
            if (step % 2 != 0) {
                cArr[position - 1] = (char) (int) (toCharArray[position] ^ position * c ^ xorKey);
                position++;
                continue;
            }
            cArr[position] = (char) (int) ((toCharArray[position] << (position & c)) + xorKey);
            position += 100;
        }
        return new String(cArr);
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
