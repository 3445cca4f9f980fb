/*
 * Sends checkout state that was left pending in shared preferences to the back end. syncPending
 * returns at once if a completion flag in statePrefs is set. Otherwise it sends either a stored
 * pending identifier or a stored JSON record through sendPayload, then removes that entry. It then
 * reads a value from SecureStorage and posts it with the AUTHENTICATED flag through transport.put,
 * and finally sets the flag. Each key, preference file name and URL comes from decode, which picks
 * a slice of keyChars by offset and length.
 */
package com.pelvinex.checkout;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.EnumSet;

import org.json.JSONObject;

final class PendingCheckoutSync {
    private SharedPreferences prefs;
    private SharedPreferences statePrefs;
    private Context context;
    private EncryptedPreferences transport;
    private String pendingIdKey;
    private static int flowState = 0;
    private static int flowSeed = 1;
    private static char[] keyChars = {};
    private static long xorKey = 3606754848947288716L;
    private SecureStorage tokenStorage;

    /**
     * Both preference files are opened on the application context in private mode (0); the context
     * passed in is kept for SecureStorage.
     */
    PendingCheckoutSync(Context context, EncryptedPreferences transport) {
        this.pendingIdKey = decode(0, '\u4ab3', 22).intern();
        this.context = context;
        prefs = context.getApplicationContext().getSharedPreferences(decode(22, '\0', 15).intern(), 0);
        statePrefs = context.getApplicationContext().getSharedPreferences(decode(37, '\udc6f', 15).intern(), 0);
        this.transport = transport;
        tokenStorage = new SecureStorage(this.context);
    }

    /**
     * Sync pending checkout data to back end
     */
    final void syncPending() {

        try {
            // The flag is written only at the end of a successful run, so an exception anywhere
            // below leaves it unset and the next call repeats the whole sync.
            if (statePrefs.getBoolean(decode(52, '\0', 15).intern(), false)) {
                return;
            }

            String pendingIdentifier = null;

            // The plain identifier entry takes precedence. The JSON record is read only when that
            // entry is absent, so at most one of the two is sent per call.
            if (prefs.getString(pendingIdKey, null) != null) {
                String pendingCheckoutIdentifier = prefs.getString(pendingIdKey, null);
                // The third argument reports whether a second key exists in prefs; the same key
                // later decides which SecureStorage read is used.
                sendPayload(pendingCheckoutIdentifier, true, prefs.contains(decode(81, '\u14de', 27).intern()));
                // Removal happens only after sendPayload returns. If sendPayload throws, the outer
                // catch skips both the removal and the flag, so the identifier is sent again on
                // the next call.
                prefs.edit().remove(pendingIdKey).apply();
            } else {
                if (prefs.getString(decode(108, '\u8572', 5).intern(), null) != null) {
                    // A malformed record or a failed send is caught here. The record stays in
                    // prefs and the sync continues to the status update.
                    try {
                        JSONObject pendingCheckout = new JSONObject(prefs.getString(decode(108, '\u8572', 5).intern(), ""));

                        // optString and optBoolean fall back to an empty string and false when a
                        // field is missing, so a partial record still produces a payload.
                        sendPayload(pendingCheckout.optString(decode(113, '\0', 8).intern()),
                                pendingCheckout.optBoolean(decode(121, '\u8a46', 10).intern(), false),
                                pendingCheckout.optBoolean(decode(131, '\0', 11).intern(), false));
                        prefs.edit().remove(decode(108, '\u8572', 5).intern()).apply();
                    } catch (Exception e) {
                        decode(67, '\0', 14).intern();
                        e.getStackTrace();
                    }
                }
            }

            String statusUpdateUrl = decode(150, '\0', 13).intern();
            EnumSet<CheckoutFlag> checkoutFlags = EnumSet.noneOf(CheckoutFlag.class);
            checkoutFlags.add(CheckoutFlag.AUTHENTICATED);

            // Only one source is read: the stored value if this key exists, otherwise the
            // encrypted string if the other key exists. If neither key exists, pendingIdentifier
            // stays null and null is passed to transport.put.
            if (prefs.contains(decode(81, '\u14de', 27).intern())) {
                pendingIdentifier = tokenStorage.getStoredValue();
                // SecureStorage is cleared as soon as the value is read, before transport.put
                // runs.
                tokenStorage.removeEntries();
            } else {
                if (prefs.contains(decode(163, '\u5836', 5).intern())) {
                    int step = flowSeed + 111;
                    flowState = step % 128;
                    if (step % 2 != 0) {
                        pendingIdentifier = tokenStorage.readEncryptedString();
                        tokenStorage.clear();
                        ((PendingCheckoutSync) null).super$hashCode();
                    } else {
                        pendingIdentifier = tokenStorage.readEncryptedString();
                        tokenStorage.clear();
                    }
                    int next = flowSeed + 17;
                    flowState = next % 128;
                    int parity = next % 2;
                }
            }
            transport.put(statusUpdateUrl, pendingIdentifier, checkoutFlags, "");

            statePrefs.edit().putBoolean(decode(52, '\0', 15).intern(), true).apply();

        } catch (Exception e) {
            decode(67, '\0', 14).intern();
            e.getStackTrace();
            return;
        }

        int last = flowState + 23;
        flowSeed = last % 128;
        int lastParity = last % 2;
    }

    /**
     * Puts the identifier and the two booleans into JSON under the same three keys syncPending
     * reads from a stored record. It wraps the JSON in SerializableJsonObject and sends it with an
     * empty flag set. Any exception goes back to syncPending.
     */
    private void sendPayload(String pendingCheckoutIdentifier, boolean storeCreditCard, boolean deletePreviouslyExpiredToken) throws Exception {


        String url = decode(142, '\u9ef2', 8).intern();
        JSONObject pendingCheckoutObj = new JSONObject();
        pendingCheckoutObj.put(decode(113, '\0', 8).intern(), pendingCheckoutIdentifier);
        pendingCheckoutObj.put(decode(121, '\u8a46', 10).intern(), storeCreditCard);
        pendingCheckoutObj.put(decode(131, '\0', 11).intern(), deletePreviouslyExpiredToken);


        EncryptedPreferences.SerializableJsonObject body = new EncryptedPreferences.SerializableJsonObject(pendingCheckoutObj);
        EnumSet<CheckoutFlag> checkoutFlags = EnumSet.noneOf(CheckoutFlag.class);


        transport.put(url, body, checkoutFlags, "");
        int step = flowState + 17;
        flowSeed = step % 128;
        int parity = step % 2;
    }

    // Decodes an obfuscated string constant.
    private static String decode(int offset, char mask, int length) {
        int i = flowSeed + 9;
        flowState = i % 128;
        char[] cArr;
        int position;
        if (i % 2 != 0) {
            cArr = new char[length];
            position = 1;
        } else {
            cArr = new char[length];
            position = 0;
        }
        for (; position < length; position++) {
            int step = flowSeed + 97;
            flowState = step % 128;
            int parity = step % 2;
            // Each character is keyChars[offset + position] XORed with position times xorKey, cut
            // down to a char, and with mask. offset therefore picks where a string starts in
            // keyChars and length how many characters it covers.
            cArr[position] = (char) (int) (keyChars[offset + position] ^ position * xorKey ^ mask);
        }
        String str = new String(cArr);
        int last = flowSeed + 59;
        flowState = last % 128;
        int lastParity = last % 2;
        return str;
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
