/*
 * Activity that hands itself to CallbackRegistry.dispatch when created, and hands over null on
 * back press. Both calls use a string extra from the launching Intent, whose key name comes from
 * decryptString. One second after each resume it posts CheckoutWebViewActivity$3. decryptString
 * copies the slice of charTable described by params, optionally undoes a running-difference
 * encoding controlled by flagsText bytes, rotates, optionally reverses and subtracts delta.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class CheckoutWebViewActivity extends Activity {
	
	private static int cursor = 1;
	
	private static int sequence;
	
	private static char[] charTable = {
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		int step = sequence + 107;
		cursor = step % 128;
		Intent intent;
		String key;
		if (step % 2 != 0) {
			super.onCreate(savedInstanceState);
			intent = getIntent();
			key = decryptString(new int[]{}, true,
                    "");
		} else {
			super.onCreate(savedInstanceState);
			intent = getIntent();
			key = decryptString(new int[]{}, false,
                    "");
		}
		// The registry receives the extra's value, not its key, together with this activity
		// instance.
		CallbackRegistry.dispatch(intent.getStringExtra(key.intern()), this);
		int tail = sequence + 115;
		cursor = tail % 128;
		int parity = tail % 2;
	}
	
	@Override
	public void onBackPressed() {
		int step = sequence + 9;
		cursor = step % 128;
		Intent intent;
		String key;
		if (step % 2 == 0) {
			intent = getIntent();
			key = decryptString(new int[]{}, true,
                    "");
		} else {
			intent = getIntent();
			key = decryptString(new int[]{}, false,
                    "");
		}
		// Without a super call, this method does not finish the activity. It only reports null to
		// the registry under the same extra.
		CallbackRegistry.dispatch(intent.getStringExtra(key.intern()), null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Handler() binds to the calling thread's looper, the main thread in onResume, so run
		// executes on the UI thread about 1000 ms later. Every resume queues another one.
		new Handler().postDelayed(new CheckoutWebViewActivity$3(this), 1000L);
		int step = cursor + 21;
		sequence = step % 128;
		if (step % 2 != 0) {
			((CheckoutWebViewActivity) null).superHashCode();
		}
	}
	
	// Decodes an obfuscated string constant from the char table
	private static String decryptString(int[] params, boolean reverse, String flagsText) {
		// The try block catches the checked UnsupportedEncodingException that getBytes can throw
		// and passes every throwable on through sneakyThrow, so the method needs no throws clause.
		try {
			Object source = flagsText;
			if (flagsText != null) {
				int step = cursor + 117;
				sequence = step % 128;
				int parity = step % 2;
				source = flagsText.getBytes("");
			}
			byte[] flags = (byte[]) source;
			int index = 0;
			// params needs at least four entries: offset into charTable, length, delta and
			// rotation. A shorter array throws ArrayIndexOutOfBoundsException, which is rethrown
			// unchanged.
			int offset = params[0];
			int length = params[1];
			int delta = params[2];
			int rotation = params[3];
			char[] table = charTable;
			char[] chars = new char[length];
			System.arraycopy(table, offset, chars, 0, length);
			char[] decoded;
			if (flags != null) {
				decoded = new char[length];
				char previous = '\0';
				for (int position = 0; position < length; position++) {
					if (flags[position] == 1) {
						// Each output char is twice the input char, plus 1 when its flag byte is
						// 1, minus the previous output. For example, input 65 with flag 1 after a
						// previous output of 50 gives 130 + 1 - 50 = 81.
						decoded[position] = (char) ((chars[position] << 1) + 1 - previous);
					} else {
						decoded[position] = (char) ((chars[position] << 1) - previous);
						int step = cursor + 63;
						sequence = step % 128;
						int parity = step % 2;
					}
					previous = decoded[position];
				}
			} else {
				decoded = chars;
			}
			if (rotation > 0) {
				char[] copy = new char[length];
				System.arraycopy(decoded, 0, copy, 0, length);
				int split = length - rotation;
				System.arraycopy(copy, 0, decoded, split, rotation);
				System.arraycopy(copy, rotation, decoded, 0, split);
			}
			char[] result;
			if (reverse) {
				result = new char[length];
				for (int position = 0; position < length; position++) {
					result[position] = decoded[length - position - 1];
				}
			} else {
				result = decoded;
			}
			// params[2] is delta, so every char drops by delta, and only when delta is positive.
			if (delta > 0) {
				int step = cursor + 13;
				sequence = step % 128;
				int parity = step % 2;
				for (; index < length; index++) {
					result[index] -= params[2];
				}
			}
			return new String(result);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so any Throwable, checked ones included,
		// propagates without being declared. The RuntimeException return type lets callers write
		// throw sneakyThrow(...), but no value is ever returned.
		throw (T) thrown;
	}
	
	private int superHashCode() {
		return super.hashCode();
	}
}
