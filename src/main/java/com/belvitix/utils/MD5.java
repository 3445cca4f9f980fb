package com.belvitix.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes used by the app: MD5 (device id, AES keys, order-tracking check value) and SHA-256
 * (the answer to the server's challenge). Both hash the UTF-8 bytes of the text and return
 * lower-case hex; a null text hashes as "".
 */
public class MD5 {

	private static String hash(String algorithm, String str) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			byte[] digest = md.digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getMD5(String str) {
		return hash("MD5", str);
	}

	public static String SHA_256(String str) {
		return hash("SHA-256", str);
	}
}
