/*
 * Builds a checkout screen on top of a web view, wiring it to a manual checkout session. The
 * constructor registers a launch handler with the session's ready callback that opens a checkout
 * activity, and it registers a bridge message handler that answers each request once the session
 * is ready. It then loads a URL built from the profile environment. Two static helpers build the
 * extra keys and handler and URL strings from their arguments; each keeps step counters in static
 * fields that every call reads and updates.
 */
package com.pelvinex.checkout;

import android.content.Intent;

import com.cipher.keystream.KeySchedule;

import java.util.UUID;

final class ManualCheckoutWebPresenter extends CheckoutWebView {

    /**
     * Kept in a field so the anonymous handlers below can read the same params passed to the
     * constructor.
     */
    private CheckoutParams checkoutContext;
    private ManualCheckoutSession.ManualCheckoutLaunchHandler launchHandler;

    ManualCheckoutWebPresenter(CheckoutParams session, ManualCheckoutSession manualCheckoutSession) {
        super(new CheckoutConfig(session.getActivity()), session);
        this.checkoutContext = session;

        launchHandler = new ManualCheckoutSession.ManualCheckoutLaunchHandler() {

            @Override
            public void launch() {
                // The checkout URL is the environment string with the token label appended.
                String url = checkoutContext.getProfile().getEnvironment() + CheckoutTokens.getLabel();
                // A fresh random id per launch, sent as an extra and also stored as the session
                // id.
                String id = UUID.randomUUID().toString();

                Intent launchIntent = new Intent(checkoutContext.getActivity(), CheckoutActivity.class);
                launchIntent.putExtra(decodeExtra(false, 14, "", 207, 13).intern(), url);
                launchIntent.putExtra(decodeExtra(false, 15, "", 206, 15).intern(), id);
                // Recorded before the activity starts, so the stored session id matches the one in
                // the intent.
                setSessionId(id);
                checkoutContext.getActivity().startActivity(launchIntent);
            }

        };

        // register for ready callback
        manualCheckoutSession.onReady(launchHandler);

        // register request handler
        getHandlers().put(decode('\u823d', "", "", "", 0).intern(),
                new MessageHandler() {

                    @Override
                    public void handle(BridgeMessage requestContext, final ResponseSender responseCallback) throws Exception {
                        // Each bridge request gets its own handler, which completes that request's
                        // response with a null result.
                        final ManualCheckoutSession.ManualCheckoutLaunchHandler launchHandlerProxy = new ManualCheckoutSession.ManualCheckoutLaunchHandler() {
                            @Override
                            public void launch() {
                                responseCallback.sendResult(null);
                            }
                        };

                        // Registration with the session is deferred until this callback's onReady
                        // runs.
                        ReadyCallback readyCallbackProxy = new ReadyCallback() {

                            public void onReady() {
                                manualCheckoutSession.onReady(launchHandlerProxy);
                            }
                        };

                        setSession(readyCallbackProxy);
                    }
                });

        // The loaded address is derived from the context, the environment and a decoded key.
        String checkoutUrl = CheckoutTokens.buildKey(getContext2(), checkoutContext.getProfile().getEnvironment(), decode('\ucf3b', "", "", "", 0).intern());
        getWebView().loadUrl(checkoutUrl);
    }

    private static int extraStep = 1;
    private static int extraShift = 104;
    private static int extraCounter;

    // Decodes an obfuscated intent extra key by shifting, rotating and optionally reversing its characters.
    private static String decodeExtra(boolean reverse, int length, String data, int offset, int rotation) {
        char[] chars = null;
        int step = extraStep + 79;
        extraCounter = step % 128;
        if (step % 2 != 0) {
            int unused = ((Object[]) null).length;
            if (data != null) {
                chars = data.toCharArray();
            }
        } else if (data != null) {
            chars = data.toCharArray();
        }

        char[] decoded = new char[length];
        int index = 0;
        while (index < length) {
            // Each output char is the input char plus offset minus extraShift; with offset 207 and
            // extraShift 104 the net shift is +103.
            decoded[index] = (char) (chars[index] + offset);
            decoded[index] -= extraShift;
            index++;
            int next = extraCounter + 111;
            // Modulo 128 keeps the step counter between 0 and 127 for non-negative sums.
            extraStep = next % 128;
        }

        if (rotation > 0) {
            int next = extraCounter + 45;
            extraStep = next % 128;
            if (next % 2 == 0) {
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length / rotation, rotation);
                System.arraycopy(copy, rotation, decoded, 1, length | rotation);
            } else {
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                // The first rotation chars move to the end and the rest move to the front; for
                // length 5 and rotation 2, abcde becomes cdeab.
                int split = length - rotation;
                System.arraycopy(copy, 0, decoded, split, rotation);
                System.arraycopy(copy, rotation, decoded, 0, split);
            }
        }

        char[] result;
        if (reverse) {
            result = new char[length];
            // Reversal runs after rotation, so position 0 takes the last rotated char.
            for (int position = 0; position < length; position++) {
                result[position] = decoded[length - position - 1];
            }
        } else {
            result = decoded;
        }
        return new String(result);
    }

    private static int stepIndex = 1;
    private static int callCounter = 0;
    private static int seed = 1855202156;

    // Decodes an obfuscated string constant using a keystream derived from the key and position arrays.
    private static String decode(char keyChar, String inputA, String inputB, String inputC, int offset) {
        char[] chars;
        int index = 0;
        int marker = 83;

        int branch = stepIndex + 109;
        callCounter = branch % 128;
        int selector = (branch % 2 != 0) ? 40 : 15;
        if (selector != 15) {
            int unused = 31 / 0;
            chars = inputC != null ? inputC.toCharArray() : null;

        } else {
            chars = inputC == null ? (char[]) null : inputC.toCharArray();
        }

        char[] aKey = inputB == null ? (char[]) null : inputB.toCharArray();
        char[] aData = null;

        if (inputA != null) {
            int next = stepIndex + 93;
            callCounter = next % 128;
            if ((next % 2 == 0 ? 5 : marker) == 5) {
                aData = inputA.toCharArray();

            } else {
                aData = inputA.toCharArray();
                int unused = ((Object[]) null).length;
            }
        }


        // Clones are changed below, leaving the arrays built from the arguments untouched.
        char[] aKeyCopy = aKey.clone();
        char[] aPosCopy = chars.clone();

        // Only the first key char is mixed with keyChar, and only the third position char is
        // shifted by offset.
        aKeyCopy[0] = (char) (aKeyCopy[0] ^ keyChar);
        aPosCopy[2] = (char) (aPosCopy[2] + offset);

        char[] sz = new char[aData.length];
        while ((index < sz.length ? 62 : 11) != 11) {
            int next = callCounter + 57;
            stepIndex = next % 128;
            int parity = next % 2;
            // Called once per index with both copies, before the key array is read for that index.
            KeySchedule.advance(aKeyCopy, aPosCopy, index);
            // The key char at index plus 3 mod 4 is XORed with the data char and the seed; the
            // cast keeps the low 16 bits.
            sz[index] = (char)((long)((int) (((char) (aKeyCopy[(index + 3) % 4])) ^ aData[index]) ^ seed));
            index++;
        }

        return new String(sz);
    }
}
