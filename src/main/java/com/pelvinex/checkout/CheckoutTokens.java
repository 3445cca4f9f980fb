/*
 * Builds a descriptor string from a token id, an optional language and two flags read through
 * WebUtils.isEnabled. Every literal fragment in that string comes from decodeString, which reads a
 * slice of the shared encodedChars array. getLabel returns one of two decoded slices, chosen by
 * the parity of the static counter stateIndex. Each method updates the counters, so the branch
 * that getLabel takes depends on the calls made before it.
 */
package com.pelvinex.checkout;

import android.content.Context;

final class CheckoutTokens {

    /**
     * Each decodeString caller names a start offset and a length into this array.
     */
    private static char[] encodedChars = {};

    // Counters whose parity selects between branches
    private static int stateIndex = 1;
    private static int stateCarry ;

    private static long xorKey = 883720233135159683L;

    static String getLabel() {
        int next = stateIndex + 1;
        stateCarry = next % 128;
        int pos;
        int n;
        // With stateIndex 1, next is 2, which is even, so the label comes from the 37 chars
        // starting at offset 165.
        if (next % 2 == 0) {
            pos = 165;
            n = 37;
        } else {
            pos = 5985;
            n = 35;
        }
        return decodeString((char) 0, pos, n).intern();
    }

    static String buildKey(final Context context, final String tokenId, final String language) {
        String baseToken = tokenId + decodeString('\u24a8', 0, 30).intern();

        // A language that matches the decoded fragment, ignoring case, is appended as given after
        // a one-char separator. Any other language is lower-cased after a seven-char separator. A
        // null language gets the same separator followed by a decoded default.
        if (language != null) {
            if (language.toString().equalsIgnoreCase(decodeString('\u53c0', 30, 14).intern())) {
                baseToken += decodeString('\u49cb', 44, 1).intern() + language;
            } else {
                baseToken += decodeString((char) 0, 45, 7).intern() +
                        language.toLowerCase();
            }
        } else {
            baseToken += decodeString((char) 0, 45, 7).intern() +
                    decodeString('\uff2a', 52, 8).intern().toLowerCase();
            stateCarry = (stateIndex + 109) % 128;
        }

        boolean isMock = WebUtils.isEnabled(context, decodeString((char) 0, 60, 36).intern());

        boolean enableFingerprintLogin = WebUtils.isEnabled(context, decodeString((char) 0, 96, 24).intern());

        // String.valueOf turns each flag into "true" or "false".
        String result = baseToken + decodeString((char) 0, 120, 22).intern() +
                String.valueOf(isMock) + decodeString('\u3a9c', 142, 23).intern() +
                String.valueOf(enableFingerprintLogin);
        int next = stateIndex + 77;
        stateCarry = next % 128;
        if (next % 2 == 0) {
            return result;
        }
        ((CheckoutTokens) null).superHashCode();
        return result;
    }

    // Decodes a slice of encodedChars, masking each char with its index times the key and the given char
    private static String decodeString(char prev, int pos, int n) {
        stateCarry = (stateIndex + 13) % 128;
        // At i equal to 0 the mask is just prev, so with prev 0 the first char is copied
        // unchanged. The char cast keeps only the low 16 bits of i * xorKey.
        char[] chars = new char[n];
        for (int i = 0; !(i >= n); ++i) {
            stateIndex = (stateCarry + 17) % 128;
            chars[i] = (char)(encodedChars[pos + i] ^ ((i * xorKey) ^ prev));
        }
        String result = new String(chars);
        stateIndex = (stateCarry + 91) % 128;
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
