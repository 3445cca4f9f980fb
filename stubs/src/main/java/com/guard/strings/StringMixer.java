// Stand-in for an obfuscator's runtime that no registry serves; decodes nothing.
package com.guard.strings;

public final class StringMixer {

    public static char[] mix(long key, char[] chars) {
        throw new UnsupportedOperationException("hidden string: not decoded");
    }
}
