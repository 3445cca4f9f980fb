// Stand-in for an obfuscator's runtime that no registry serves; decodes nothing.
package com.guard.strings;

/**
 * Each method throws UnsupportedOperationException; the real runtime returns an int.
 */
public final class PlayfairTable {

    public static int rowOf(char c, char size) {
        throw new UnsupportedOperationException("hidden string: not decoded");
    }

    public static int columnOf(char c, char size) {
        throw new UnsupportedOperationException("hidden string: not decoded");
    }

    public static int shift(int index, char size) {
        throw new UnsupportedOperationException("hidden string: not decoded");
    }

    public static int indexAt(int row, int column, char size) {
        throw new UnsupportedOperationException("hidden string: not decoded");
    }
}
