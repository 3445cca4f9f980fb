// Stand-in for an obfuscator's runtime that no registry serves; decodes nothing.
package com.obfuscator.runtime;

public final class BlockCipher {

    public static void decrypt(char[] block, int[] key, boolean flag) {
        throw new UnsupportedOperationException("hidden string: not decoded");
    }
}
