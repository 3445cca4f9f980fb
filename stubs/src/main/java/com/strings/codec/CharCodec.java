// Stand-in for an obfuscator's runtime that no registry serves; decodes nothing.
package com.strings.codec;

public final class CharCodec {

    public static char[] decode(long key, char[] chars) {
        throw new UnsupportedOperationException("hidden string: not decoded");
    }
}
