/*
 * Runnable that CheckoutWebViewActivity posts from onResume. When run, it passes a name from
 * decryptName and itself to CallbackRegistry.dispatch. decryptName works through chars in pairs on
 * a grid of side gridSize (4) laid over charTable, in Playfair style: a pair sharing a column is
 * moved by row, a pair sharing a row is moved by column, and any other pair swaps columns. Pairs
 * of equal chars are instead offset by key, and an odd trailing char is handled alone.
 */
package com.pelvinex.checkout;

import com.guard.strings.PlayfairTable;

final class CheckoutWebViewActivity$3 implements Runnable {
	
	private static int cursor = 1;
	
	private static int sequence;
	
	private static char[] charTable = {
		
	};
	
	private static char gridSize = '\004';
	
	private CheckoutWebViewActivity activity;
	
	CheckoutWebViewActivity$3(CheckoutWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		int step = sequence + 97;
		cursor = step % 128;
		int key;
		int length;
		// The parity of sequence + 97 selects the key and length pair (115, 59) or (34, 27) passed
		// to decryptName.
		if (step % 2 == 0) {
			key = 115;
			length = 59;
		} else {
			key = 34;
			length = 27;
		}
		CallbackRegistry.dispatch(decryptName("",
				(byte) key, length).intern(), this);
	}
	
	// Decodes an obfuscated string constant with a Playfair-style grid
	private static String decryptName(String encoded, byte key, int length) {
		Object source = encoded;
		int step = cursor + 39;
		sequence = step % 128;
		if (step % 2 != 0) {
			int crash = ((Object[]) null).length;
		}
		if (encoded != null) {
			int next = cursor + 109;
			sequence = next % 128;
			int parity = next % 2;
			source = encoded.toCharArray();
		}
		char[] chars = (char[]) source;
		char[] alphabet = charTable;
		char size = gridSize;
		char[] result = new char[length];
		int odd = length % 2;
		int index = 0;
		// For an odd length, the last char becomes chars[last] - key and is left out of the pair
		// loop. With 27, result[26] is set here and 13 pairs remain.
		if (odd != 0) {
			length--;
			result[length] = (char) (chars[length] - key);
			int next = cursor + 111;
			sequence = next % 128;
			if (next % 2 != 0) {}
		}
		if (length > 1) {
			for (; index < length; index += 2) {
				char first = chars[index];
				int pair = index + 1;
				char second = chars[pair];
				if (first != second) {
					int firstRow = PlayfairTable.rowOf(first, size);
					int firstColumn = PlayfairTable.columnOf(first, size);
					int secondRow = PlayfairTable.rowOf(second, size);
					int secondColumn = PlayfairTable.columnOf(second, size);
					// When both chars share a column, each row is replaced by PlayfairTable.shift
					// of that row while its column is kept. The output char is read from charTable
					// at the index that indexAt gives for the new cell.
					if (firstColumn == secondColumn) {
						int shiftedFirst = PlayfairTable.shift(firstRow, size);
						int shiftedSecond = PlayfairTable.shift(secondRow, size);
						int firstIndex = PlayfairTable.indexAt(shiftedFirst, firstColumn, size);
						int secondIndex = PlayfairTable.indexAt(shiftedSecond, secondColumn, size);
						result[index] = alphabet[firstIndex];
						result[pair] = alphabet[secondIndex];
					} else if (firstRow == secondRow) {
						int shiftedFirst = PlayfairTable.shift(firstColumn, size);
						int shiftedSecond = PlayfairTable.shift(secondColumn, size);
						int firstIndex = PlayfairTable.indexAt(firstRow, shiftedFirst, size);
						int secondIndex = PlayfairTable.indexAt(secondRow, shiftedSecond, size);
						result[index] = alphabet[firstIndex];
						result[pair] = alphabet[secondIndex];
					} else {
						// In the rectangle case, each char takes its own row and its partner's
						// column, so the two swap columns.
						int firstIndex = PlayfairTable.indexAt(firstRow, secondColumn, size);
						int secondIndex = PlayfairTable.indexAt(secondRow, firstColumn, size);
						result[index] = alphabet[firstIndex];
						result[pair] = alphabet[secondIndex];
					}
				} else {
					// For equal pairs, parity chooses the branch. The even branch subtracts key
					// from both chars, matching how the odd trailing char is treated.
					int next = cursor + 75;
					sequence = next % 128;
					if (next % 2 != 0) {
						result[index] = (char) (first & key);
						result[index | 0] = (char) (second << key);
					} else {
						result[index] = (char) (first - key);
						result[pair] = (char) (second - key);
					}
				}
			}
		}
		String decoded = new String(result);
		int tail = sequence + 45;
		cursor = tail % 128;
		if (tail % 2 == 0) {
			((CheckoutWebViewActivity$3) null).superHashCode();
		}
		return decoded;
	}
	
	private int superHashCode() {
		return super.hashCode();
	}
}
