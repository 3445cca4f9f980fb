/*
 * Keeps one checkout page in a WebView and routes named JavaScript messages to handlers. These
 * handlers read and write an EncryptedPreferences store, save or delete card art, and wait for a
 * registry callback. The constructor opens the store and syncs pending data, fills the handler
 * map, then builds the WebView, loads the request and registers a callback that later moves the
 * WebView into an Activity. Page-finished results and main-frame load errors go back through the
 * ResponseSender given to the constructor. unregisterReceiver2 removes both registry callbacks,
 * detaches the activity and destroys the WebView, so nothing may use the session after it.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.util.Base64;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Map;

final class CheckoutWebSession extends CheckoutWebBridge {

    /**
     * Maps each decoded message name to its handler, and getHandlers hands this map to the base
     * bridge. Names are put in the constructor, and a repeated name would replace the earlier
     * handler.
     */
    private Map<String, MessageHandler> handlers2 = new HashMap<>();
    EncryptedPreferences bridge;
    private String flowId;
    private WebView webView;
    /**
     * Works only because the WebView's context is the MutableContextWrapper made in the
     * constructor. Swapping its base context lets the already loaded page move into the given
     * Activity without reloading. The session context and the store's activity are then updated to
     * match.
     */
    private Callback2 attachCallback = new Callback2<Activity>() {

        @Override
        public final void onCallback(final @NonNull Activity activity) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
            activity.setContentView(webView);
            context = activity;
            bridge.setActivity(activity);
        }
    };
    /**
     * Stays null until the handler that creates it runs, and is replaced each time that handler
     * runs again.
     */
    private Callback2 pendingCallback;
    private Context context;
    private String sessionToken;

    CheckoutWebSession(final @NonNull Context baseContext, final @NonNull CheckoutRequest checkoutRequest, final @NonNull String bridgeName, final @NonNull String receiverId, final ResponseSender responseSender) throws Exception {
        context = baseContext;
        // The store is created first because the pending sync just below and every handler read or
        // write through it.
        bridge = new EncryptedPreferences(context, decodeText(0, 15, '\u65c5').intern());
        flowId = bridgeName;
        new PendingCheckoutSync(context, bridge).syncPending();
        handlers2.put(decodeText(60, 3, '\000').intern(), new MessageHandler() {
            private static long nameKey = -2141890249012422489L;

            // The first character of the encoded text is the key for the rest.
            private static String decodeName(String source) {
                char[] chars = source != null ? source.toCharArray() : null;
                char first = chars[0];
                char[] result = new char[chars.length - 1];
                for (int k = 1; k < chars.length; k++) {
                    result[k - 1] = (char) (int) (chars[k] ^ k * first ^ nameKey);
                }
                return new String(result);
            }

            @Override
            public final void handle(final @NonNull BridgeMessage message, final @NonNull CheckoutWebBridge.ResponseSender sender) throws Exception {
                // The store answers through a callback. The JSON wrapper types are unwrapped so
                // the sender gets the plain JSONObject or JSONArray, and any other value, null
                // included, is passed on as it is.
                bridge.get(message.getString(decodeName("").intern()), new EncryptedPreferences.ResultCallback() {

                    @Override
                    public final void onResult(final @Nullable Object o) {
                        if (o instanceof EncryptedPreferences.SerializableJsonObject) {
                            sender.sendResult(((EncryptedPreferences.SerializableJsonObject) o).getObject());
                        } else if (o instanceof EncryptedPreferences.SerializableJsonArray) {
                            sender.sendResult(((EncryptedPreferences.SerializableJsonArray) o).getArray());
                        } else {
                            sender.sendResult(o);
                        }
                    }
                });
            }
        });
        // The handler gets this session so it can reach the package-private bridge field and write
        // to the same store.
        handlers2.put(decodeText(63, 3, '\000').intern(), new JsonMessageHandler(this));
        handlers2.put(decodeText(66, 6, '\u1efa').intern(), new MessageHandler() {

            @Override
            public final void handle(final @NonNull BridgeMessage message, final ResponseSender sender) throws Exception {
                // The reply is held back until the registry fires this callback, which then sends
                // a null result.
                pendingCallback = new Callback2<Object>() {
                    @Override
                    public final void onCallback(final @Nullable Object o) {
                        sender.sendResult(null);
                    }
                };
                // Unregistering first keeps a repeated message from leaving an older callback
                // under the same key. The new callback replaces it.
                CallbackRegistry.unregister(injectKey(), pendingCallback);
                CallbackRegistry.register(injectKey(), pendingCallback);
            }
        });
        handlers2.put(decodeText(72, 10, '\000').intern(), new MessageHandler() {
            private static int counterA = 11;
            private static int counterB;
            private static int sequenceIndex = 1;

            // Shifts, rotates and optionally reverses the encoded characters.
            private static String decodeString(int length, String source, int shift, boolean reverse, int offset) {
                char[] chars = source != null ? source.toCharArray() : null;
                char[] result = new char[length];
                for (int k = 0; k < length; k++) {
                    result[k] = (char) (chars[k] + shift);
                    result[k] -= counterA;
                }
                if (offset > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(result, 0, copy, 0, length);
                    int split = length - offset;
                    System.arraycopy(copy, 0, result, split, offset);
                    System.arraycopy(copy, offset, result, 0, split);
                }
                char[] out;
                if (reverse) {
                    out = new char[length];
                    int k = 0;
                    while (k < length) {
                        int step = sequenceIndex + 3;
                        counterB = step % 128;
                        if ((step % 2 != 0 ? 0 : 1) != 0) {
                            out[k] = result[length - k - 1];
                            k++;
                            continue;
                        }
                        out[k] = result[length & k ^ 1];
                        k += 51;
                    }
                } else {
                    out = result;
                }
                return new String(out);
            }

            @Override
            public final void handle(final @NonNull BridgeMessage message, final ResponseSender sender) throws Exception {
                // The image arrives as Base64 text with default flags, and its decoded bytes go
                // straight to BitmapFactory.
                byte[] bytes = Base64.decode(message.getString(decodeString(4, "", 113, true, 3).intern()), 0);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // When the bytes do not decode to a bitmap, the stored card art is deleted.
                // Otherwise it is overwritten with the new image, and the reply is null in both
                // cases.
                if (decodedByte == null) {
                    int step = sequenceIndex + 51;
                    counterB = step % 128;
                    if ((step % 2 != 0 ? 0 : 1) != 1) {
                        CardArtCache.deleteCardArt(getActivity());
                        int quotient = 37 / 0;
                    } else {
                        CardArtCache.deleteCardArt(getActivity());
                    }
                } else {
                    CardArtCache.saveCardArt(getActivity(), decodedByte);
                }
                sender.sendResult(null);
            }
        });
        // The wrapper starts on the base context so the page can load before any Activity exists.
        // attachCallback swaps it later.
        MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(baseContext);
        webView = new WebView(mutableContextWrapper);
        // Exposes this object to page scripts under a decoded name, which is how messages reach
        // the handlers.
        webView.addJavascriptInterface(this, decodeText(45, 11, '\000').intern());
        WebSettings settings = webView.getSettings();
        // DOM storage and JavaScript are both needed by the page that talks to the bridge.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Replaces the whole user-agent string with the request tag instead of adding to it.
        webView.getSettings().setUserAgentString(checkoutRequest.getTag());
        // -1 is 0xFFFFFFFF, opaque white.
        webView.setBackgroundColor(-1);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public final void onPageFinished(WebView view, String str) {
                // Reports, for every finished page load, whether the session token is already
                // launched. The token is null unless setSessionToken was called before the load
                // finished.
                responseSender.sendResult(VisaCheckoutSdk.isAlreadyLaunched(sessionToken));
            }

            @Override
            public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            @RequiresApi(api = 23)
            public final void onReceivedError(@NonNull WebView webView, @NonNull WebResourceRequest webResourceRequest, @NonNull WebResourceError webResourceError) {
                // Only failures of the main document are reported, and failed subresources such as
                // images are ignored.
                if (webResourceRequest.isForMainFrame()) {
                    responseSender.sendStringResult(webResourceError.getDescription().toString());
                }
            }

            @Override
            public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // On API 23 and above the request-based override reports errors, so this older
                // callback stays silent there to avoid a second report.
                if (Build.VERSION.SDK_INT < 23) {
                    responseSender.sendStringResult(description);
                }
            }
        });
        // The locale compared with a decoded constant chooses the method. A match sends the body
        // by POST, and anything else loads by GET with the request headers.
        if (checkoutRequest.getLocale().equals(decodeText(56, 4, '\000').intern())) {
            webView.postUrl(checkoutRequest.getPath(), checkoutRequest.getBody());
        } else {
            webView.loadUrl(checkoutRequest.getPath(), checkoutRequest.getHttpHeaders());
        }
        registerReceiver2(receiverId);
        // Unregister before register so the same callback is never held twice under this session's
        // key.
        CallbackRegistry.unregister(callbackKey(), attachCallback);
        CallbackRegistry.register(callbackKey(), attachCallback);
    }

    @Override
    final void unregisterReceiver2() {
        // The base class is torn down first. The registry callbacks and the store's activity go
        // next, and the WebView is destroyed last, after which getWebView returns a destroyed
        // view.
        super.unregisterReceiver2();
        CallbackRegistry.unregister(callbackKey(), attachCallback);
        CallbackRegistry.unregister(injectKey(), pendingCallback);
        bridge.clearActivity();
        destroyWebView();
    }

    @Override
    protected final String getBridgeName() {
        // Returns the bridgeName passed to the constructor.
        return flowId;
    }

    @Override
    protected final WebView getWebView() {
        return webView;
    }

    @Override
    public final Context getContext2() {
        // Holds the base context until attachCallback replaces it with the Activity.
        return context;
    }

    @Override
    protected final Map<String, MessageHandler> getHandlers() {
        return handlers2;
    }

    /**
     * Adds getSessionId() to a fixed prefix so each session has its own registry slot for
     * attachCallback.
     */
    final String callbackKey() {
        return decodeText(15, 16, '\u5aa8').intern() + getSessionId();
    }

    /**
     * Uses a different prefix from callbackKey, so the two callbacks never collide for the same
     * session id.
     */
    final String injectKey() {
        return decodeText(31, 14, '\u06dc').intern() + getSessionId();
    }

    /**
     * Must be called before the page finishes loading for onPageFinished to report on a real
     * token.
     */
    final void setSessionToken(final String sessionToken1) {
        sessionToken = sessionToken1;
    }

    private static char[] decodeTable2 = {};
    private static long decodeKey = 4848820873114965679L;
    static int counterA = 1;
    static int counterB = 0;

    // Decodes a string from the packed character table.
    private static String decodeText(int start, int count, char key) {
        counterB = (counterA + 79) % 128;
        char[] cs = new char[count];
        int index = 0;
        while ((index < count ? 0 : 1) != 1) {
            int step = counterA + 121;
            counterB = step % 128;
            if ((step % 2 != 0 ? 39 : 46) != 46) {
                cs[index] = (char) (int) (decodeTable2[start - index] | index ^ decodeKey | key);
                index += 31;
            } else {
                cs[index] = (char) (int) (decodeTable2[start + index] ^ index * decodeKey ^ key);
                index++;
            }
        }
        return new String(cs);
    }
}
