// Stand-in for an obfuscator's runtime that no registry serves; decodes nothing.
package com.cipher.util;

public final class KeyStream {

    public static void advance(char[] key, char[] state, int index) {
        throw new UnsupportedOperationException("hidden string: not decoded");
    }
}
