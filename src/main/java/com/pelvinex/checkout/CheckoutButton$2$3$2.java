/*
 * Receives the value returned by the JavaScript that CheckoutButton$2$3 evaluates and hands it to
 * the outer CheckoutButton. access$700 turns the raw string into a processed one, and access$800
 * then consumes that processed value. Between these calls the decryptString results are only
 * interned. decryptString adds delta and subtracts charOffset from each char, rotates left by
 * rotation, and optionally reverses.
 */
package com.pelvinex.checkout;

import android.webkit.ValueCallback;

final class CheckoutButton$2$3$2 implements ValueCallback {
	
	private static int sequence = 0;
	
	private static int charOffset = 32;
	
	private static int cursor = 1;
	
	private CheckoutButton$2$3 task;
	
	CheckoutButton$2$3$2(CheckoutButton$2$3 task) {
		this.task = task;
	}
	
	@Override
	public final void onReceiveValue(Object value) {
		int step = sequence + 7;
		cursor = step % 128;
		int parity = step % 2;
		// The cast expects a String; any other value type would throw ClassCastException.
		String result = (String) value;
		CheckoutButton.access$600(this.task.this$1.this$0);
		decryptString("", 3, 98, 6, false).intern();
		String processed = CheckoutButton.access$700(this.task.this$1.this$0, result);
		CheckoutButton.access$600(this.task.this$1.this$0);
		decryptString("", 3, 117, 16, false).intern();
		CheckoutButton.access$800(this.task.this$1.this$0, processed);
		int tail = sequence + 21;
		cursor = tail % 128;
		if (tail % 2 != 0)
			return;
		int crash = 58 / 0;
	}
	
	// Decodes an obfuscated string constant: shift, rotate, optionally reverse
	private static String decryptString(String encoded, int rotation, int delta, int length, boolean reverse) {
		char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
		char[] shifted = new char[length];
		for (int index = 0; index < length; index++) {
			// The net change per char is delta - 32, so with a delta of 98 every char moves up by
			// 66.
			shifted[index] = (char) (source[index] + delta);
			shifted[index] -= charOffset;
		}
		// This is a left rotation. With length 6 and rotation 3, "abcdef" becomes "defabc".
		// rotation must not exceed length, or split goes negative and arraycopy throws.
		if (rotation > 0) {
			char[] copy = new char[length];
			System.arraycopy(shifted, 0, copy, 0, length);
			int split = length - rotation;
			System.arraycopy(copy, 0, shifted, split, rotation);
			System.arraycopy(copy, rotation, shifted, 0, split);
		}
		char[] result;
		if (!reverse) {
			result = shifted;
		} else {
			int step = cursor + 51;
			sequence = step % 128;
			int parity = step % 2;
			result = new char[length];
			for (int index = 0; index < length; index++) {
				result[index] = shifted[length - index - 1];
			}
			int after = sequence + 121;
			cursor = after % 128;
			if (after % 2 == 0) {}
		}
		return new String(result);
	}
}
