package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cipher.grid.GridCipher;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

@TargetApi(Build.VERSION_CODES.KITKAT)
abstract class CheckoutWebBridge {

    // Counters stepped by most calls; their parity selects between branches.
    private static int sequenceIndex = 1;
    private static int sequenceCounter = 0;

    private final String sessionId;
    private Map<String, MessageHandler> handlers;
    private BroadcastReceiver receiver;

    public CheckoutWebBridge() {
        this.sessionId = UUID.randomUUID().toString();
        this.handlers = new HashMap<String, MessageHandler>();

        this.receiver = new BroadcastReceiver() {
            private static int receiverCounter;
            private static int receiverIndex = 1;
            private static char[] keyTable = {};
            private static char gridSize = '\u0003';

            @Override
            public final void onReceive(Context context, Intent intent) {
                int next = receiverCounter + 25;
                receiverIndex = next % 128;
                String msg = intent.getStringExtra((next % 2 != 0
                        ? decodeExtraKey("", 14, (byte) 67)
                        : decodeExtraKey("", 71, (byte) 93)).intern());
                Activity activity = CheckoutWebBridge.this.getActivity();

                final String script = String.format(decodeString(
                        false, "", new int[]{}).intern(),
                        CheckoutWebBridge.this.getBridgeName(), msg);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CheckoutWebBridge.this.getWebView().evaluateJavascript(script, null);
                    }
                });
                int after = sequenceIndex + 101;
                sequenceCounter = after % 128;
            }

            private static String decodeExtraKey(String encoded, int length, byte offset) {
                char[] chars = (encoded != null ? encoded.toCharArray() : null);
                char[] table = keyTable;
                char size = gridSize;
                char[] decoded = new char[length];
                // Odd lengths handle one character apart from the pairs.
                if (length % 2 != 0) {
                    int next = receiverCounter + 103;
                    receiverIndex = next % 128;
                    if (next % 2 == 0) {
                        length += 65;
                        decoded[length] = (char) (chars[length] + offset);
                    } else {
                        length--;
                        decoded[length] = (char) (chars[length] - offset);
                    }
                }
                if (length > 1) {
                    for (int i = 0; i < length; i += 2) {
                        char first = chars[i];
                        int pair = i + 1;
                        char second = chars[pair];
                        if (first == second) {
                            int next = receiverIndex + 23;
                            receiverCounter = next % 128;
                            if (next % 2 != 0) {
                                decoded[i] = (char) (first << offset);
                                decoded[i >> 1] = (char) (second ^ offset);
                            } else {
                                decoded[i] = (char) (first - offset);
                                decoded[pair] = (char) (second - offset);
                            }
                            int after = receiverCounter + 83;
                            receiverIndex = after % 128;
                        } else {
                            int firstRow = GridCipher.rowOf(first, size);
                            int firstColumn = GridCipher.columnOf(first, size);
                            int secondRow = GridCipher.rowOf(second, size);
                            int secondColumn = GridCipher.columnOf(second, size);
                            if (firstColumn == secondColumn) {
                                int firstShifted = GridCipher.advance(firstRow, size);
                                int secondShifted = GridCipher.advance(secondRow, size);
                                int firstCell = GridCipher.cellAt(firstShifted, firstColumn, size);
                                int secondCell = GridCipher.cellAt(secondShifted, secondColumn, size);
                                decoded[i] = table[firstCell];
                                decoded[pair] = table[secondCell];
                            } else if (firstRow == secondRow) {
                                int firstShifted = GridCipher.advance(firstColumn, size);
                                int secondShifted = GridCipher.advance(secondColumn, size);
                                int firstCell = GridCipher.cellAt(firstRow, firstShifted, size);
                                int secondCell = GridCipher.cellAt(secondRow, secondShifted, size);
                                decoded[i] = table[firstCell];
                                decoded[pair] = table[secondCell];
                            } else {
                                int firstCell = GridCipher.cellAt(firstRow, secondColumn, size);
                                int secondCell = GridCipher.cellAt(secondRow, firstColumn, size);
                                decoded[i] = table[firstCell];
                                decoded[pair] = table[secondCell];
                            }
                        }
                    }
                }
                return new String(decoded);
            }
        };

        handlers.put(decodeString(
                true, "", new int[]{}).intern(), new MessageHandler() {
            @Override
            public void handle(BridgeMessage rawMessage, ResponseSender responseSender)
                    throws Exception {

                Intent intent = new Intent(decodeString(
                        true, "", new int[]{}).intern()
                        + CheckoutWebBridge.this.sessionId);
                intent.putExtra(decodeString(
                        true, "", new int[]{}).intern(),
                        String.valueOf(rawMessage.getData()));
                LocalBroadcastManager.getInstance(CheckoutWebBridge.this.getActivity()).sendBroadcast(intent);
                int next = sequenceCounter + 17;
                sequenceIndex = next % 128;
            }
        });
    }

    public final String getSessionId() {
        int next = sequenceIndex + 35;
        sequenceCounter = next % 128;
        String id;
        if (next % 2 == 0) {
            id = sessionId;
        } else {
            id = sessionId;
            int length = ((Object[]) null).length;
        }
        int after = sequenceIndex + 45;
        sequenceCounter = after % 128;
        if (after % 2 != 0) {
            int crash = 47 / 0;
        }
        return id;
    }

    @JavascriptInterface
    public void visaMessage(String message) {
        BridgeMessage bridgeMessage;

        try {
            bridgeMessage = new BridgeMessage(message);
        } catch (JSONException e) {
            return;
        }

        int next = sequenceCounter + 121;
        sequenceIndex = next % 128;
        try {
            if (next % 2 == 0) {
                decodeString(
                        true, "", new int[]{}).intern();
                decodeString(
                        true, "", new int[]{}).intern();
            } else {
                decodeString(
                        false, "", new int[]{}).intern();
                decodeString(false, "", new int[]{})
                        .intern();
            }
            dispatchMessage(bridgeMessage);
        } catch (Exception e) {
            evaluateScript(bridgeMessage.getRequestId(), JsonPayload.ofString(e.getMessage()));
            return;
        }

        int after = sequenceCounter + 111;
        sequenceIndex = after % 128;
        if (after % 2 == 0) {
            ((CheckoutWebBridge) null).hashCode();
        }
    }

    /**
     * Gets the Context used by the bridge.
     *
     * @return the context used by the bridge.
     */
    protected abstract Context getContext2();

    public Activity getActivity() {
        int next = sequenceCounter + 47;
        sequenceIndex = next % 128;
        Activity activity = WebUtils.findActivity(getWebView());
        int after = sequenceIndex + 13;
        sequenceCounter = after % 128;
        if (after % 2 == 0) {
            return activity;
        }
        int crash = 99 / 0;
        return activity;
    }

    private synchronized void dispatchMessage(final BridgeMessage request) throws Exception {

        ResponseSender sender = new ResponseSender() {
            @Override
            public void sendStringResult(String result) {
                int next = sequenceCounter + 117;
                sequenceIndex = next % 128;
                if (next % 2 == 0) {
                    evaluateScript(request.getRequestId(),
                            JsonPayload.ofString(result));
                    ((CheckoutWebBridge) null).hashCode();
                } else {
                    evaluateScript(request.getRequestId(),
                            JsonPayload.ofString(result));
                }

                int after = sequenceIndex + 11;
                sequenceCounter = after % 128;
                if (after % 2 != 0) {
                    ((CheckoutWebBridge) null).hashCode();
                }
            }

            @Override
            public void sendResult(Object result) {
                int next = sequenceCounter + 117;
                sequenceIndex = next % 128;
                if (next % 2 == 0) {
                    evaluateScript(request.getRequestId(),
                            JsonPayload.ofObject(result));
                    ((CheckoutWebBridge) null).hashCode();
                } else {
                    evaluateScript(request.getRequestId(),
                            JsonPayload.ofObject(result));
                }

                int after = sequenceIndex + 11;
                sequenceCounter = after % 128;
                if (after % 2 != 0) {
                    ((CheckoutWebBridge) null).hashCode();
                }
            }
        };

        final String method = request.getMethod();
        MessageHandler handler = handlers.get(method);
        if (handler == null) {
            // Fall back to the handlers supplied by the subclass.
            handler = getHandlers().get(method);
            if (handler != null) {
                int next = sequenceIndex + 33;
                sequenceCounter = next % 128;
                handler.handle(request, sender);
            }
            return;
        }
        int next = sequenceCounter + 89;
        sequenceIndex = next % 128;
        if (next % 2 == 0) {
            handler.handle(request, sender);
            int crash = 70 / 0;
        } else {
            handler.handle(request, sender);
        }
    }

    /**
     * Gets the name passed into the scripts evaluated in the web view.
     *
     * @return the name of the bridge.
     */
    protected abstract String getBridgeName();

    /**
     * Gets the {@link android.webkit.WebView} that scripts are evaluated in.
     *
     * @return the bridge's {@link android.webkit.WebView}.
     */
    protected abstract WebView getWebView();

    /**
     * Gets the handlers, keyed by method, used for messages that the bridge
     * does not handle itself.
     *
     * @return the {@link Map} of additional handlers.
     */
    protected abstract Map<String, MessageHandler> getHandlers();

    private void evaluateScript(String requestId, JsonPayload jsonPayload) {
        Activity activity = CheckoutWebBridge.this.getActivity();

        final String script = String.format(decodeString(
                false, "", new int[]{}).intern(),
                CheckoutWebBridge.this.getBridgeName(),
                jsonPayload.toJson(requestId));

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckoutWebBridge.this.getWebView().evaluateJavascript(script, null);
            }
        });
        int next = sequenceCounter + 125;
        sequenceIndex = next % 128;
        if (next % 2 != 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    /**
     * Registers the receiver for broadcasts addressed to the given instance,
     * replacing any earlier registration.
     */
    final void registerReceiver2(String instanceId) {

        LocalBroadcastManager.getInstance(CheckoutWebBridge.this.getActivity()).unregisterReceiver(receiver);
        IntentFilter filter = new IntentFilter(

        decodeString(
                        true, "", new int[]{}).intern() + instanceId);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        int next = sequenceIndex + 49;
        sequenceCounter = next % 128;
        if (next % 2 != 0) {
            int crash = 7 / 0;
        }
    }

    void unregisterReceiver2() {

        int next = sequenceIndex + 33;
        sequenceCounter = next % 128;
        LocalBroadcastManager.getInstance(
                this.getActivity()).unregisterReceiver(
                this.receiver);
        int after = sequenceCounter + 39;
        sequenceIndex = after % 128;
        if (after % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    protected final void destroyWebView() {

        int next = sequenceCounter + 59;
        sequenceIndex = next % 128;
        if (next % 2 == 0) {
            WebView webView = getWebView();
            ((CheckoutWebBridge) null).hashCode();
            if (webView == null) {
                return;
            }
        } else if (getWebView() == null) {
            return;
        }

        if (getWebView().getParent() instanceof ViewGroup) {
            int removal = sequenceCounter + 67;
            sequenceIndex = removal % 128;
            if (removal % 2 == 0) {
                ((ViewGroup) getWebView().getParent()).removeView(getWebView());
                int length = ((Object[]) null).length;
            } else {
                ((ViewGroup) getWebView().getParent()).removeView(getWebView());
            }
        }

        getWebView().destroy();

    }

    private static char[] decodeTable = {};

    /**
     * Decodes a string taken from {@code decodeTable}.
     *
     * @param removeNulls  whether the decoded characters are reversed.
     * @param key          when not null, its bytes pick whether one is added to each
     *                     doubled character before the previous result is subtracted.
     * @param decodeConfig the configuration for decoding the string:
     *                     <ol>
     *                     <li>the index in {@code decodeTable} of the first encoded char.</li>
     *                     <li>the number of chars to decode.</li>
     *                     <li>an amount subtracted from every decoded char.</li>
     *                     <li>the number of places the chars are rotated left by.</li>
     *                     </ol>
     * @return a decoded string.
     */
    private static String decodeString(boolean removeNulls, String key, int decodeConfig[]) {

        byte keyBytes[] = null;
        if (key != null) {
            int next = sequenceIndex + 31;
            sequenceCounter = next % 128;
            try {
                keyBytes = key.getBytes("");
            } catch (UnsupportedEncodingException e) {
                throw throwUnchecked(e);
            }
        }

        int firstLetterIndex = decodeConfig[0];

        int stringLength = decodeConfig[1];

        int swaps = decodeConfig[2];

        int finalShift = decodeConfig[3];

        char arrayWithWord[] = decodeTable;

        char encodedValues[] = new char[stringLength];

        System.arraycopy(arrayWithWord, firstLetterIndex, encodedValues, 0, stringLength);

        char decodedValues[] = encodedValues;
        if (keyBytes != null) {

            decodedValues = new char[stringLength];
            char previous = 0;

            for (int i = 0; i < stringLength; i++) {
                int next = sequenceIndex + 7;
                sequenceCounter = next % 128;
                boolean bitSet = next % 2 != 0 ? keyBytes[i] == 0 : keyBytes[i] == 1;
                if (bitSet) {
                    decodedValues[i] = (char) ((encodedValues[i] << 1) + 1 - previous);
                } else {
                    decodedValues[i] = (char) ((encodedValues[i] << 1) - previous);
                }

                previous = decodedValues[i];
            }
        }

        if (finalShift > 0) {
            char shiftedValues[] = new char[stringLength];
            System.arraycopy(decodedValues, 0, shiftedValues, 0, stringLength);
            int rest = stringLength - finalShift;
            System.arraycopy(shiftedValues, 0, decodedValues, rest, finalShift);
            System.arraycopy(shiftedValues, finalShift, decodedValues, 0, rest);
        }

        char orderedValues[];
        if (removeNulls) {
            orderedValues = new char[stringLength];
            for (int i = 0; i < stringLength; i++) {
                orderedValues[i] = decodedValues[stringLength - i - 1];
            }
        } else {
            orderedValues = decodedValues;
        }

        if (swaps > 0) {
            for (int i = 0; i < stringLength; i++) {
                orderedValues[i] -= decodeConfig[2];
            }
        }
        return new String(orderedValues);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    interface MessageHandler {

        void handle(BridgeMessage request, ResponseSender sender) throws Exception;

    }

    interface ResponseSender {
        void sendResult(Object value);

        void sendStringResult(String result);
    }
}
