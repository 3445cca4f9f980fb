/*
 * Pins MD5 and SHA-256 to lower-case hex using the well-known digests of "abc", shows that a null
 * input hashes like the empty string, and checks that jsonutils.getresposestr returns SHA-256 over
 * two concatenated SHA-256 hex strings.
 */
package com.belvitix.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5Test {

	@Test
	public void hashesAreLowerCaseHexOfUtf8() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", MD5.SHA_256("abc"));
	}

	@Test
	public void nullAndroidIdHashesAsEmptyText() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5(null));
	}

	@Test
	public void challengeAnswerChainsTheHashes() throws Exception {
		String expected = MD5.SHA_256(MD5.SHA_256("dev" + "tok") + MD5.SHA_256("n1" + "topup"));
		assertEquals(expected, jsonutils.getresposestr("dev", "tok", "n1", "topup"));
		assertEquals(64, expected.length());
	}
}
