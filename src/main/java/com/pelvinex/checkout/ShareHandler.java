/*
 * Handles the share message. The message data is a string, and a label from CheckoutTokens is
 * appended to it. A new random UUID becomes the flow id. Both go into an intent for
 * CheckoutActivity as extras. The id is stored on the BaseWebView through setSessionId, and then
 * the activity starts and the page gets an empty result. Each call makes its own UUID, so every
 * share starts a separate flow.
 */
package com.pelvinex.checkout;

import android.content.Intent;

import java.util.UUID;

final class ShareHandler implements CheckoutWebBridge.MessageHandler {

    // Counters behind the opaque branch checks.
    private static int flowSeed = 1;
    private static int flowStep;
    private static byte[] encodedBytes = { };
    private static int charOffset = -572274231;
    private static int indexOffset = -1089698641;
    private static int lengthBias = 41;
    private BaseWebView val$base;

    ShareHandler(BaseWebView base) {
        val$base = base;
    }

    @Override
    public final void handle(BridgeMessage request, CheckoutWebBridge.ResponseSender callback) throws Exception {
        // The cast throws if the page sent anything but a string; a null string becomes the text
        // "null" when concatenated.
        String link = (String) request.getData();
        String label = link + CheckoutTokens.getLabel();
        String flowId = UUID.randomUUID().toString();
        Intent intent = new Intent(val$base.getActivity(), CheckoutActivity.class);
        intent.putExtra(decodeString(572274349, (short) 0, 1089698641, -42, (byte) 78).intern(), label);
        intent.putExtra(decodeString(572274349, (short) 0, 1089698655, -42, (byte) 96).intern(), flowId);
        // Keeps the id as pendingId and passes it to any current session, so the session built
        // next also receives it.
        val$base.setSessionId(flowId);
        val$base.getActivity().startActivity(intent);
        callback.sendResult(null);
        int step = flowStep + 121;
        flowSeed = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 1) return;
        int crash = 62 / 0;
    }

    // Decodes a string constant from the packed byte table; each character is derived from the previous one.
    private static String decodeString(int charBase, short shift, int index, int lengthOffset, byte mask) {
        StringBuilder builder = new StringBuilder();
        // Length is lengthOffset plus lengthBias. Both calls pass -42, giving -42 + 41 = -1, and
        // that value is the only one that can select the table path below.
        int length = lengthOffset + lengthBias;
        int zero = 0;
        int position = 1;
        int fromTable;
        if (length == -1) {
            int step = flowSeed + 57;
            flowStep = step % 128;
            if ((step % 2 != 0 ? 47 : 53) != 53) {
                fromTable = 0;
            } else {
                fromTable = 1;
            }
        } else {
            fromTable = 0;
        }
        lengthResolved: {
            if (fromTable != 0) {
                int step = flowStep + 79;
                flowSeed = step % 128;
                if (step % 2 == 0) {
                    byte[] table = encodedBytes;
                    ((ShareHandler) null).superHashCode();
                    if ((table != null ? 16 : 39) == 39) {
                        length = (short) (((short[]) null)[indexOffset + index] + lengthBias);
                        break lengthResolved;
                    }
                } else if (encodedBytes == null) {
                    length = (short) (((short[]) null)[indexOffset + index] + lengthBias);
                    break lengthResolved;
                }
                int next = flowStep + 91;
                flowSeed = next % 128;
                int parity = next % 2;
                // On that path the real length is read from encodedBytes at indexOffset + index,
                // plus lengthBias.
                length = (byte) (encodedBytes[indexOffset + index] + lengthBias);
            }
        }
        // A length of zero or less yields an empty string.
        if (length > 0) {
            // The cursor starts at the end of the encoded run and moves back one byte for each
            // char after the first.
            int cursor = index + length - 2 + indexOffset + (fromTable != 0 ? 1 : zero);
            char current = (char) (charBase + charOffset);
            builder.append(current);
            for (; position < length; position++) {
                int step = flowStep + 67;
                flowSeed = step % 128;
                int parity = step % 2;
                if ((encodedBytes != null ? 88 : 47) != 88) {
                    current += (short) (((short[]) null)[cursor] + shift) ^ mask;
                    cursor--;
                } else {
                    // Each char after the first adds (byte + shift) ^ mask to the previous char,
                    // so the chars form a running sum.
                    current += (byte) (encodedBytes[cursor] + shift) ^ mask;
                    cursor--;
                }
                builder.append(current);
            }
        }
        return builder.toString();
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
