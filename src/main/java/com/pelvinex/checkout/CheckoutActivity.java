/*
 * Shows a checkout page in a full-screen WebView. onCreate reads a start URL and a launch id from
 * the intent extras, enables JavaScript and loads the URL. It then registers finishCallback under
 * an event name, so a later CallbackRegistry.dispatch of that event closes the activity. onStart
 * reports the launch id to VisaCheckoutSdk, onStop calls clearAlreadyLaunchedIds, and onDestroy
 * unregisters the same callback. The static flowSeed and flowState counters change in each method
 * by adding a constant modulo 128, and their parity chooses between branches.
 */
package com.pelvinex.checkout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CheckoutActivity extends Activity {
    private static int flowSeed = 1;
    private String launchId;
    /**
     * Kept in a field so onDestroy can pass this exact instance to unregister; an anonymous class
     * compares by identity, so a new instance would not match the registered one.
     */
    private Callback2 finishCallback = new Callback2() {
        @Override
        public final void onResult(Object result) {
            CheckoutActivity.this.finish();
        }
    };
    private static int flowState;
    /**
     * keyBytes, charBase, keyOffset and lengthOffset are the fixed inputs decode combines with its
     * arguments to build event and extra names.
     */
    private static byte[] keyBytes = {};
    private static int charBase = 1417898587;
    private static int keyOffset = -2111045053;
    private static int lengthOffset = 123;

    @Override

    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String initialUrl;
        WebView webView = new WebView(this);
        setContentView(webView);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no URL or launch id, so onCreate leaves an empty WebView on
        // screen and registers nothing.
        if (bundle == null) {
            int i = flowSeed + 101;
            flowState = i % 128;
            if (i % 2 != 0) {
                ((CheckoutActivity) null).super$hashCode();
            }
            return;
        }
        initialUrl = bundle.getString(decode(-1417898469, (short) -49, 2111045053, -124, (byte) 90).intern());
        launchId = bundle.getString(decode(-1417898469, (short) 11, 2111045067, -124, (byte) -105).intern());
        // The launch id is required: a missing one ends onCreate with IllegalArgumentException
        // before the page loads or the callback is registered. The URL is not checked.
        if (launchId == null) {
            throw new IllegalArgumentException();
        }
        // Enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // onReceivedSslError defers to the WebViewClient default, which cancels the load when the
        // certificate is rejected.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.loadUrl(initialUrl);

        // The event name built here must equal the one built in onDestroy, or the callback stays
        // in the static registry and keeps a reference to this finished activity.
        CallbackRegistry.register(decode(-1417898469, (short) -71, 2111045082, -124, (byte) -42).intern(), finishCallback);
    }

    @Override
    protected void onStart() {
        int i = flowSeed + 9;
        flowState = i % 128;
        if (i % 2 == 0) {
            super.onStart();
            // Runs each time the activity becomes visible, so the id is recorded again after every
            // onStop clears the launched ids.
            VisaCheckoutSdk.setAlreadyLaunched(this.launchId);
        } else {
            super.onStart();
            VisaCheckoutSdk.setAlreadyLaunched(this.launchId);
            ((CheckoutActivity) null).super$hashCode();
        }
        int next = flowSeed + 81;
        flowState = next % 128;
        if (next % 2 != 0) {
            ((CheckoutActivity) null).super$hashCode();
        }
    }

    @Override
    protected void onStop() {
        int i = flowState + 113;
        flowSeed = i % 128;
        if (!(i % 2 == 0)) {
            VisaCheckoutSdk.clearAlreadyLaunchedIds();
            super.onStop();
            int next = flowSeed + 17;
            flowState = next % 128;
            int parity = next % 2;
            return;
        }
        VisaCheckoutSdk.clearAlreadyLaunchedIds();
        super.onStop();
        throw new ArithmeticException();
    }

    @Override

    protected void onDestroy() {
        int i = flowState + 25;
        flowSeed = i % 128;
        int offset;
        int lengthKey;
        int mask;
        // The parity of the updated counter chooses the decode arguments. The odd branch passes
        // -71, -124 and -42, the same values onCreate used when registering.
        if (i % 2 == 0) {
            offset = 4;
            lengthKey = 38;
            mask = 127;
        } else {
            offset = -71;
            lengthKey = -124;
            mask = -42;
        }
        // Passes the field instance so the static registry drops its reference to this activity
        // before it is destroyed.
        CallbackRegistry.unregister(decode(-1417898469, (short) offset, 2111045082, lengthKey, (byte) mask).intern(), this.finishCallback);
        super.onDestroy();
        int next = flowSeed + 53;
        flowState = next % 128;
        int parity = next % 2;
    }

    // Decodes an obfuscated string constant.
    private static String decode(int base, short offset, int index, int lengthKey, byte mask) {
        StringBuilder sb = new StringBuilder();
        // The output length is lengthKey plus lengthOffset. For example, -124 + 123 = -1, which
        // sets fromTable so the length is read from keyBytes instead.
        int length = lengthKey + lengthOffset;
        int position = 1;
        int fromTable;
        if (length == -1) {
            int i = flowSeed + 61;
            flowState = i % 128;
            int parity = i % 2;
            fromTable = 1;
        } else {
            fromTable = 0;
        }
        if (fromTable != 0) {
            if (keyBytes != null) {
                int i = flowSeed + 119;
                flowState = i % 128;
                length = (byte) (i % 2 == 0 ? keyBytes[keyOffset * index] >> lengthOffset : keyBytes[keyOffset + index] + lengthOffset);
            } else {
                length = (short) (((short[]) null)[keyOffset + index] + lengthOffset);
            }
        }
        // A length of zero or less skips the loop and returns an empty string.
        if (length > 0) {
            int i = flowState + 113;
            flowSeed = i % 128;
            int parity = i % 2;
            int cursor = index + length - 2 + keyOffset + (fromTable != 0 ? 1 : 0);
            // The first character is base plus charBase. Each later one adds (key byte plus
            // offset) XOR mask to the previous character, reading keyBytes backwards from cursor.
            char c = (char) (base + charBase);
            sb.append(c);
            for (; position < length; position++) {
                byte[] bytes = keyBytes;
                if (bytes != null) {
                    c += (byte) (bytes[cursor] + offset) ^ mask;
                    cursor--;
                } else {
                    c += (short) (((short[]) null)[cursor] + offset) ^ mask;
                    cursor--;
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
