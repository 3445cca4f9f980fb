/*
 * Encrypts and decrypts with AES in ECB mode, with the key and the data passed as hexadecimal
 * strings. Setkey must be given a hex key before encrypt1 or decrypt1, and both methods turn that
 * key into bytes with hexString2Bytes on each call. encrypt1 takes hex data and returns Base64
 * text. decrypt1 takes hex ciphertext and returns a UTF-8 string. Both return null on any
 * exception.
 */
package com.belvitix.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @category 此AES_ED,为自己设计的加密与解密过程
 *            需要服务器同样的编解密方式:将byte 转换为16进制的字符串，然后对字符串进行加密或者解密
 * 
 */
public class AES_ED_tools {
	private static final String THIS_FILE = "AES_ed";
	/**
	 * Hex text of the AES key; the decoded byte length sets the key size, so 32 hex characters
	 * give a 128-bit key.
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

		// Each pair of characters becomes one byte; an odd last character is dropped, so "a1F"
		// yields only 0xA1.
		byte[] dst = new byte[hexString.length() / 2];

		for (int i = 0, j = 0; i < dst.length; i++) {
			// The high nibble comes first: "4f" gives (4 << 4) | 15 = 0x4F.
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
			// The mask after the shift keeps a negative byte's sign bits out of the index, so byte
			// -1 (0xFF) gives "ff".
			buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
			buff[2 * i + 1] = hex[b[i] & 0x0f];
		}
		return new String(buff);
	}

	/**
	 * @category 计算加密
	 */
	@SuppressLint("TrulyRandom")
	public String encrypt1(String szDatatxt) {
		try {
			// The decoded key must be 16, 24 or 32 bytes long, or init throws and the method
			// returns null.
			byte[] raw = hexString2Bytes(key);
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");// 使用ＡＥＳ进行加密
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(hexString2Bytes(szDatatxt));
			Log.d(THIS_FILE, "encrypt1 hex:" + bytes2HexString(encrypted));
			// Base64.DEFAULT output can contain line breaks, which callers must accept when
			// storing or comparing it.
			return Base64.encodeToString(encrypted, Base64.DEFAULT);// 使用ＢＡＳＥ６４做转码
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @category 计算解密
	 */
	public String decrypt1(String strTxt) {
		try {
			byte[] raw = hexString2Bytes(key);
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// The input here is hex, not the Base64 that encrypt1 returns, so callers convert
			// between the two first.
			byte[] decrypted = cipher.doFinal(hexString2Bytes(strTxt));
			Log.d(THIS_FILE, "decrypt1 length:" + decrypted.length);
			return new String(decrypted, "UTF-8");
		} catch (Exception e) {
			Log.d(THIS_FILE, "Decoded e :" + e.toString());
			return null;
		}
	}

	/**
	 * Gives the value 0 to 15 of a hex digit in either case; the 0x0f mask keeps every result in
	 * that range.
	 */
	private static int parse(char c) {
		if (c >= 'a')
			return (c - 'a' + 10) & 0x0f;
		if (c >= 'A')
			return (c - 'A' + 10) & 0x0f;
		return (c - '0') & 0x0f;
	}
}
