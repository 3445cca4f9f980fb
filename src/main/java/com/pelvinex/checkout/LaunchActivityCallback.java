/*
 * Starts the checkout web view activity at most once until the flag is reset. When no launch is
 * active, it sets launched, puts the session's callback and inject keys into the intent as extras,
 * starts the activity and replies with an empty result. When a launch is already active, it
 * replies with a decoded string instead. The flag lives on the shared BaseWebView and only
 * finishFlow resets it, so repeat launch requests are refused until a session or clear request
 * runs.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Intent;

import com.obfuscator.runtime.BlockCipher;

final class LaunchActivityCallback implements ActivityTracker.ActivityCallback {

    // Counters behind the opaque branch checks.
    private static int flowStep;
    private static int flowSeed = 1;
    private static int[] blockKey = {};

    private CheckoutWebBridge.ResponseSender val$callback;
    private LaunchHandler outer;

    LaunchActivityCallback(LaunchHandler o, CheckoutWebBridge.ResponseSender callback) {
        outer = o;
        val$callback = callback;
    }

    @Override
    public final void onActivity(Activity activity) throws Exception {
        int step = flowSeed + 115;
        flowStep = step % 128;
        int parity = step % 2;
        if (!(outer.base.launched ? true : false)) {
            // Because the flag is set before startActivity, it stays set even if the start throws.
            outer.base.launched = true;
            Intent intent = new Intent(activity, CheckoutWebViewActivity.class);
            // Requires a session built by SessionCallback, because checkout is dereferenced here.
            intent.putExtra(decodeString(new int[]{}, 17).intern(), outer.base.checkout.callbackKey());
            intent.putExtra(decodeString(new int[]{}, 22).intern(), outer.base.checkout.injectKey());
            activity.startActivity(intent);
            // With a null sender no reply is sent.
            if ((val$callback != null ? 46 : 0) != 0) {
                val$callback.sendResult(null);
            }
        }
        else {
            val$callback.sendStringResult(decodeString(new int[]{}, 34).intern());
            int next = flowSeed + 103;
            flowStep = next % 128;
            if (next % 2 != 0) {
                ((LaunchActivityCallback) null).superHashCode();
            }
        }
    }

    // Decodes a string constant packed as pairs of ints, four characters per block.
    private static String decodeString(int[] ints, int length) {
        int step = flowStep + 87;
        flowSeed = step % 128;
        int parity = step % 2;
        char[] block = new char[4];
        // Each input int gives two chars, so 4 ints make 8 chars, and length must not exceed that.
        char[] output = new char[ints.length << 1];
        int[] key = blockKey.clone();
        for (int index = 0; index < ints.length; index += 2) {
            block[0] = (char) (ints[index] >> 16);
            block[1] = (char) ints[index];
            int next = index + 1;
            block[2] = (char) (ints[next] >> 16);
            block[3] = (char) ints[next];
            BlockCipher.decrypt(block, key, false);
            int target = index << 1;
            output[target] = block[0];
            output[target + 1] = block[1];
            output[target + 2] = block[2];
            output[target + 3] = block[3];
        }
        String s = new String(output, 0, length);
        int after = flowStep + 47;
        flowSeed = after % 128;
        int afterParity = after % 2;
        return s;
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
