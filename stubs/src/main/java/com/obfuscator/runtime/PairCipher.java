// Stand-in for an obfuscator's runtime that no registry serves; decodes nothing.
package com.obfuscator.runtime;

public final class PairCipher {

    public static void decrypt(char[] pair, char k0, char k1, char k2, char k3) {
        throw new UnsupportedOperationException("hidden string: not decoded");
    }
}
