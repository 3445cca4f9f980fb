/*
 * Encrypts and decrypts strings with AES in ECB mode, using the UTF-8 bytes of the key string
 * directly as the AES key. encrypt1 encrypts the UTF-8 bytes of its text and returns Base64.
 * decrypt1 decodes Base64, decrypts the bytes and returns them as a UTF-8 string. Setkey must be
 * called first, and both methods return null on any exception. The hex helpers are used here only
 * for the debug log.
 */
package com.belvitix.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB using the UTF-8 bytes of the key; ciphertext is Base64 encoded.
 */
public class AES_tools {
	private static final String THIS_FILE = "AES_tools";
	/**
	 * The UTF-8 length of this string must be 16, 24 or 32 bytes, so a 16-character ASCII key
	 * gives AES-128.
	 */
	String key = "";

	void Setkey(String key) {
		this.key = key;
	}

	private static final byte[] hex = "0123456789abcdef".getBytes();

	/**
	 * @category 将16进制的字符串转换bytes
	 */
	public static byte[] hexString2Bytes(String hexString) {

		// An odd-length input drops its last character, because the output length is the input
		// length divided by 2 and rounded down.
		byte[] dst = new byte[hexString.length() / 2];

		for (int i = 0, j = 0; i < dst.length; i++) {
			dst[i] = (byte) ((parse(hexString.charAt(j++)) << 4) | parse(hexString
					.charAt(j++)));
		}
		return dst;
	}

	/**
	 * @category 将byte转换为16进制的字符串
	 */
	public static String bytes2HexString(byte[] b) {
		byte[] buff = new byte[2 * b.length];
		for (int i = 0; i < b.length; i++) {
			buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
			buff[2 * i + 1] = hex[b[i] & 0x0f];
		}
		return new String(buff);
	}

	/**
	 * @category 计算加密
	 */
	public String encrypt1(String szDatatxt) {
		try {
			SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keyspec);
			byte[] encrypted = cipher.doFinal(szDatatxt.getBytes("UTF-8"));
			Log.d(THIS_FILE, "decrypt1 decodehex :" + bytes2HexString(encrypted));
			return Base64.encodeToString(encrypted, Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @category 计算解密
	 */
	public String decrypt1(String strTxt) {
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"),"AES");
			// For 16-byte AES blocks, Android providers treat the names PKCS5Padding and
			// PKCS7Padding as the same padding, so encrypt1 output decrypts here.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// Flag 0 is Base64.DEFAULT, the same flag encrypt1 uses when encoding.
			byte[] decrypted = cipher.doFinal(Base64.decode(strTxt, 0));
			return new String(decrypted, "UTF-8");
		} catch (Exception e) {
			Log.d(THIS_FILE, "Decoded e :" + e.toString());
			return null;
		}
	}

	/**
	 * Gives the value 0 to 15 of a hex digit in either case, masked to four bits.
	 */
	private static int parse(char c) {
		if (c >= 'a')
			return (c - 'a' + 10) & 0x0f;
		if (c >= 'A')
			return (c - 'A' + 10) & 0x0f;
		return (c - '0') & 0x0f;
	}
}
