/*
 * Wraps AES_ED_tools for plain strings, passing the MD5.getMD5 result of a password as the hex
 * key. EncodeAES turns UTF-8 text into hex, encrypts it and returns Base64. DecodeAES reverses
 * this: it decodes the Base64, turns the bytes back into hex and decrypts them to UTF-8. Either
 * one returns null when a step fails.
 */
package com.belvitix.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * @category AES 的加密以及解密的清晰流程
 */
public class AES_ed {

	private static final String THIS_FILE = "AES_ed";

	String EncodeAES(String orgTxt, String pwd) {
		String md5key = MD5.getMD5(pwd);
		Log.d(THIS_FILE,"EncodeAES md5 pwd generated");
		try {
			AES_ED_tools aed = new AES_ED_tools();
			aed.Setkey(md5key);
			// The text is given as hex because encrypt1 reads its data argument as hex.
			String hexEncData = aed.bytes2HexString(orgTxt.getBytes("UTF-8")); 
			Log.d(THIS_FILE,"EncodeAES hexString length:" + hexEncData.length());
			String encode_src = aed.encrypt1(hexEncData);
			Log.d(THIS_FILE,"EncodeAES encodestr base64:" + encode_src);
			return encode_src;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	String DecodeAES(String orgTxt, String pwd) {
		String md5txt = MD5.getMD5(pwd);
		Log.d(THIS_FILE,"DecodeAES md5 pwd generated");
		AES_ED_tools aes = new AES_ED_tools();
		aes.Setkey(md5txt);
		Log.d(THIS_FILE,"DecodeAES org txt:" + orgTxt);
		byte[] txt_buff = Base64.decode(orgTxt, 0);
		// decrypt1 reads hex, so the bytes from Base64 are turned back into hex first.
		String txt_org = aes.bytes2HexString(txt_buff);
		Log.d(THIS_FILE,"DecodeAES decode base64 txt :" + txt_org);
		String decrypt1 = aes.decrypt1(txt_org);
		Log.d(THIS_FILE,"DecodeAES decode result:" + (decrypt1 != null ? "ok" : "failed"));
		return decrypt1;
	}
}
