// Stand-in for an obfuscator's runtime that no registry serves; decodes nothing.
package com.cipher.util;

public final class BlockCipher {

    public static void decrypt(char[] block, char k0, char k1, char k2, char k3) {
        throw new UnsupportedOperationException("hidden string: not decoded");
    }
}
