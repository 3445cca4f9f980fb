/*
 * Keeps one bitmap as a PNG file in a private app directory, returns it as a drawable, and deletes
 * it. All three entry points build the same directory and file names through decodeString, so they
 * always refer to the same file. Saving and deleting call the update notification only after the
 * file operation reports success. Reading falls back to a packaged default drawable when the file
 * is missing or cannot be decoded. All methods share the static counters, and decodeString steps
 * them too.
 */
package com.pelvinex.checkout;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class CardArtCache {

    /**
     * Returns the stored art, or the default drawable when there is none. Only a missing file
     * returns early from the catch; any other failure propagates to the caller.
     */
    static Drawable getCardArt(Context context) {
        try {
            ContextWrapper wrapper = new ContextWrapper(context.getApplicationContext());
            File baseDir = wrapper.getDir(decodeString(6, 125,
                    false, "", 6).intern(), Context.MODE_PRIVATE);
            File file = new File(baseDir.getAbsolutePath(), decodeString(5, 120,
                    false, "", 12).intern());
            // decodeStream returns null for data that is not a decodable image, so control falls
            // through to the default drawable below.
            Bitmap art = BitmapFactory.decodeStream(new FileInputStream(file));
            if (art != null) {
                return new BitmapDrawable(context.getResources(), art);
            }
        } catch (FileNotFoundException fileNotFound) {
            return context.getResources().getDrawable(R.drawable.com_pelvinex_checkout_card_art_default);
        }
        // The modulo keeps both counters in 0..127; for example, with sequenceIndex at 1, next is
        // 2 and sequenceCounter becomes 2.
        int next = sequenceIndex + 1;
        sequenceCounter = next % 128;
        Drawable drawable;
        if (next % 2 != 0) {
            drawable = context.getResources().getDrawable(R.drawable.com_pelvinex_checkout_card_art_default);
            int length = ((Object[]) null).length;
        } else {
            drawable = context.getResources().getDrawable(R.drawable.com_pelvinex_checkout_card_art_default);
        }
        int after = sequenceCounter + 17;
        sequenceIndex = after % 128;
        return drawable;
    }

    /**
     * Writes the bitmap over any earlier file. PNG is lossless, so the quality value of 100 has no
     * effect on the output.
     */
    static void saveCardArt(Context context, Bitmap bitmap) {
        ContextWrapper wrapper = new ContextWrapper(context.getApplicationContext());
        OutputStream output = null;
        File baseDir = wrapper.getDir(decodeString(6, 125,
                false, "", 6).intern(), Context.MODE_PRIVATE);
        File file = new File(baseDir, decodeString(5, 120,
                false, "", 12).intern());
        try {
            output = new FileOutputStream(file);
            // compress returns false when encoding fails, and then no notification is sent.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                int next = sequenceIndex + 9;
                sequenceCounter = next % 128;
                if (next % 2 == 0) {
                    VisaCheckoutSdk.notifyCustomButtonUpdated();
                } else {
                    VisaCheckoutSdk.notifyCustomButtonUpdated();
                    int length = ((Object[]) null).length;
                }
            }
        } catch (Exception ignored) {
            // Saving the card art is best effort.
        } catch (Throwable error) {
            // Errors and other non-Exception throwables arrive here. The stream is closed first so
            // the file handle does not leak, and then the throwable is rethrown.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException closeFailed) {
                    throw error;
                }
                int next = sequenceIndex + 49;
                sequenceCounter = next % 128;
            }
            throw error;
        }
        // Reached after success or a swallowed Exception. A failure to close is ignored, in
        // keeping with the best-effort save.
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Removes the stored art. delete returns false when the file does not exist, so deleting twice
     * notifies at most once.
     */
    static void deleteCardArt(Context context) {
        ContextWrapper wrapper = new ContextWrapper(context.getApplicationContext());
        File baseDir = wrapper.getDir(decodeString(6, 125,
                false, "", 6).intern(), Context.MODE_PRIVATE);
        File file = new File(baseDir, decodeString(5, 120,
                false, "", 12).intern());
        if (file.delete()) {
            int next = sequenceCounter + 63;
            sequenceIndex = next % 128;
            if (next % 2 != 0) {
                VisaCheckoutSdk.notifyCustomButtonUpdated();
            } else {
                VisaCheckoutSdk.notifyCustomButtonUpdated();
                int crash = 9 / 0;
            }
            int after = sequenceIndex + 105;
            sequenceCounter = after % 128;
        }
    }

    /**
     * Subtracted from every character in decodeString after the offset is added.
     */
    private static int decodeShift = 20;

    // Counters stepped by most calls; their parity selects between branches.
    private static int sequenceIndex = 1;
    private static int sequenceCounter = 0;

    /**
     * Decodes an obfuscated string.
     *
     * @param shiftChars        the number of places the decoded characters are rotated left by.
     * @param stringLength      the offset added to every character before {@code decodeShift}
     *                          is subtracted.
     * @param insertRandomChars whether the decoded characters are reversed.
     * @param charSequence      the encoded characters.
     * @param asciiRangeStart   the number of characters to decode.
     * @return the decoded string.
     */
    private static String decodeString(int shiftChars, int stringLength, boolean insertRandomChars,
                                      final String charSequence, int asciiRangeStart) {

        char[] chars = (charSequence != null ? charSequence.toCharArray() : null);
        char[] decodedChars = new char[asciiRangeStart];

        for (int i = 0; i < asciiRangeStart; i++) {
            int next = sequenceCounter + 57;
            sequenceIndex = next % 128;
            // Each character is shifted by the offset minus decodeShift; for example, a code of 65
            // with an offset of 125 and decodeShift 20 becomes 170.
            decodedChars[i] = (char) (chars[i] + stringLength);
            decodedChars[i] -= decodeShift;
        }
        // Rotates left by shiftChars; for example, with length 6 and shift 2, rest is 4, aux[0..1]
        // land at positions 4..5 and aux[2..5] at 0..3, so "abcdef" becomes "cdefab".
        if (shiftChars > 0) {
            char[] aux = new char[asciiRangeStart];
            System.arraycopy(decodedChars, 0, aux, 0, asciiRangeStart);
            int rest = asciiRangeStart - shiftChars;
            System.arraycopy(aux, 0, decodedChars, rest, shiftChars);
            System.arraycopy(aux, shiftChars, decodedChars, 0, rest);
        }
        char[] decoded;
        if (insertRandomChars) {
            decoded = new char[asciiRangeStart];
            int i = 0;
            while (i < asciiRangeStart) {
                int next = sequenceIndex + 113;
                sequenceCounter = next % 128;
                if (next % 2 == 0) {
                    // On even parity the output is filled from the last decoded character
                    // backwards, one index per step.
                    decoded[i] = decodedChars[asciiRangeStart - i - 1];
                    i++;
                    continue;
                }
                decoded[i] = decodedChars[(asciiRangeStart << i) - 1];
                i += 7;
            }
            int after = sequenceCounter + 109;
            sequenceIndex = after % 128;
        } else {
            decoded = decodedChars;
        }

        return new String(decoded);
    }
}
