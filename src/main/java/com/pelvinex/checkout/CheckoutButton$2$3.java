/*
 * Runnable owned by a CheckoutButton$2. If access$500 of the outer CheckoutButton returns a view,
 * that view is removed from the captured val$parent. It then evaluates a script on the view from
 * access$000 and passes a CheckoutButton$2$3$2 to receive the result. decryptString builds each
 * string from the static byte table. Its first char comes from charSeed + charBase, and each
 * following char is derived from the previous one, a table byte, mask and key.
 */
package com.pelvinex.checkout;

final class CheckoutButton$2$3 implements Runnable {
	
	private static int cursor = 1;
	
	private static int sequence;
	
	private static int charBase = -1683465112;
	
	private static int indexBase = 2132196601;
	
	private static int lengthBase = 100;
	
	private static byte[] table = {
		
	};
	
	final CheckoutButton$2 this$1;
	
	CheckoutButton$2$3(CheckoutButton$2 outer) {
		this.this$1 = outer;
	}
	
	@Override
	public final void run() {
		if (CheckoutButton.access$500(this.this$1.this$0) != null) {
			int step = sequence + 69;
			cursor = step % 128;
			String label;
			// The parity of sequence + 69 chooses one of two argument sets. Both results feed only
			// label.intern(), so the choice never changes whether the view is removed.
			if (step % 2 == 0) {
				CheckoutButton.access$600(this.this$1.this$0);
				label = decryptString(-2132196601, (byte) 1, 114, (short) 118, 1683465199);
			} else {
				CheckoutButton.access$600(this.this$1.this$0);
				label = decryptString(-2132196601, (byte) 0, -68, (short) 22, 1683465199);
			}
			label.intern();
			this.this$1.val$parent.removeView(CheckoutButton.access$500(this.this$1.this$0));
		}
		CheckoutButton.access$000(this.this$1.this$0)
				.evaluateJavascript(decryptString(-2132196570, (byte) 0, -1, (short) 33, 1683465152).intern(),
				new CheckoutButton$2$3$2(this));
		int tail = sequence + 83;
		cursor = tail % 128;
		if (tail % 2 != 0)
			return;
		int crash = 23 / 0;
	}
	
	// Decodes an obfuscated string constant from the byte table
	private static String decryptString(int seed, byte key, int lengthDelta, short mask, int charSeed) {
		StringBuilder builder = new StringBuilder();
		// lengthDelta is added to lengthBase (100): the script call passes -1 for a length of 99,
		// and the first branch passes 114 for 214. Only a total of exactly -1 makes the length
		// come from the table instead.
		int length = lengthDelta + lengthBase;
		int extra = 0;
		int index = 1;
		int fromTable;
		if (length == -1) {
			int step = cursor + 119;
			sequence = step % 128;
			int parity = step % 2;
			fromTable = 1;
		} else {
			fromTable = 0;
		}
		if (fromTable != 0) {
			int step = sequence + 31;
			cursor = step % 128;
			int parity = step % 2;
			if (table == null) {
				length = (short) (((short[]) null)[indexBase + seed] + lengthBase);
			} else {
				int next = cursor + 11;
				sequence = next % 128;
				length = (byte) (next % 2 == 0 ? table[indexBase + seed] + lengthBase : table[indexBase + seed] * lengthBase);
			}
		}
		// A length of zero or less skips the loop and returns an empty string.
		if (length > 0) {
			int step = cursor + 109;
			sequence = step % 128;
			int start;
			if (step % 2 != 0) {
				start = (seed * length >>> 4) - indexBase;
			} else {
				// seed and indexBase cancel out here. For the script call, seed -2132196570 plus
				// 2132196601 is 31, so start = 31 + 99 - 2 = 128.
				start = seed + length - 2 + indexBase;
			}
			if (fromTable != 0) {
				int next = cursor + 29;
				sequence = next % 128;
				int parity = next % 2;
				extra = 1;
			}
			int offset = start + extra;
			// The sum of charSeed and charBase, cut to char, becomes the first output char and
			// seeds the chain that the loop extends.
			char current = (char) (charSeed + charBase);
			builder.append(current);
			for (; index < length; index++) {
				byte[] data = table;
				if (data != null) {
					int round = sequence + 67;
					cursor = round % 128;
					int nextOffset;
					// On even parity, the next char is ((byte)(tableByte - mask) * key) XOR
					// previous, and the offset jumps ahead by 14. On odd parity, (byte)(tableByte
					// + mask) XOR key is added to previous, and the offset steps back by 1. So the
					// read order follows the counter parity at each step.
					if (round % 2 == 0) {
						nextOffset = offset + 14;
						current = (char) ((byte) (data[offset] - mask) * key ^ current);
					} else {
						nextOffset = offset - 1;
						current += (byte) (data[offset] + mask) ^ key;
					}
					int after = sequence + 99;
					cursor = after % 128;
					int parity = after % 2;
					offset = nextOffset;
				} else {
					current += (short) (((short[]) null)[offset] + mask) ^ key;
					offset--;
				}
				builder.append(current);
			}
		}
		return builder.toString();
	}
}
