/*
 * Callback that the checkout button runs when it is ready to launch. If the view from access$000
 * reports not ready, it builds an Intent for CheckoutActivity with an environment string and a
 * fresh session id, records that id through access$200, and starts the activity from access$100's
 * context. Otherwise it sends that view a synthetic tap. decryptString produces the Intent extra
 * keys by mixing characters with cipherKey. The static counters sequence and cursor are shared by
 * both methods and advanced mod 128.
 */
package com.pelvinex.checkout;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.guard.strings.StringMixer;

import java.util.UUID;

final class CheckoutButton$1 implements VisaCheckoutSdk.VisaCheckoutResultListener.LaunchReadyHandler {
	
	private static int sequence = 0;
	
	private static long cipherKey = 951372030264860980L;
	
	private static int cursor = 1;
	
	private CheckoutButton button;
	
	CheckoutButton$1(CheckoutButton button) {
		this.button = button;
	}
	
	@Override
	public final void launch() {
		if (!CheckoutButton.access$000(this.button).isReady()) {
			// The environment extra is the config's environment with CheckoutTokens.getLabel()
			// appended.
			String environment = CheckoutButton.access$100(this.button).getConfig().getEnvironment() +
                CheckoutTokens.getLabel();
			// A new random UUID is made on every not-ready launch, and the same string goes both
			// into the Intent and to setSessionId, so the two always agree.
			String sessionId = UUID.randomUUID().toString();
			Intent intent = new Intent(CheckoutButton.access$100(this.button).getContext(), CheckoutActivity.class);
			intent.putExtra(decryptString("").intern(), environment);
			intent.putExtra(decryptString("").intern(), sessionId);
			CheckoutButton.access$200(this.button).setSessionId(sessionId);
			CheckoutButton.access$100(this.button).getContext().startActivity(intent);
			return;
		}
		int step = sequence + 47;
		cursor = step % 128;
		int parity = step % 2;
		// Simulates a tap on the button view
		View view = CheckoutButton.access$000(this.button);
		long downTime = SystemClock.uptimeMillis();
		// Down and up events at (0,0), with the up stamped 100 ms after the down, give the view a
		// complete tap at its top-left corner.
		MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 0f, 0f, 0);
		long upTime = downTime + 100;
		MotionEvent upEvent = MotionEvent.obtain(upTime, upTime, MotionEvent.ACTION_UP, 0f, 0f, 0);
		view.dispatchTouchEvent(downEvent);
		view.dispatchTouchEvent(upEvent);
		int tail = cursor + 65;
		sequence = tail % 128;
		if (tail % 2 == 0)
			return;
		((CheckoutButton$1) null).superHashCode();
	}
	
	// Decodes an obfuscated string constant
	private static String decryptString(String encoded) {
		Object source = encoded;
		int step = cursor + 17;
		sequence = step % 128;
		int parity = step % 2;
		if (encoded != null) {
			int next = sequence + 85;
			cursor = next % 128;
			if (next % 2 == 0) {
				source = encoded.toCharArray();
				int length = ((Object[]) null).length;
			} else {
				source = encoded.toCharArray();
			}
		}
		char[] chars = (char[]) source;
		char[] mixed = StringMixer.mix(cipherKey, chars);
		// Indexes 0 to 3 of the mixed array act as a rolling key and are dropped from the result.
		// Each later char is XORed with mixed[index % 4] and with (index - 4) * cipherKey, then
		// truncated to char; for example, index 5 uses mixed[1] and 1 * cipherKey.
		for (int index = 4; index < mixed.length; index++) {
			int round = sequence + 13;
			cursor = round % 128;
			int roundParity = round % 2;
			mixed[index] = ((char)(mixed[index] ^ mixed[index % 4] ^ (index - 4) * cipherKey));
		}
		String decoded = new String(mixed, 4, mixed.length - 4);
		return decoded;
	}
	
	private int superHashCode() {
		return super.hashCode();
	}
}
