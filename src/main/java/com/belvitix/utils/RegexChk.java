package com.belvitix.utils;

import java.util.regex.Pattern;

/**
 * Format checks of the forms: an e-mail address, and a Hong Kong mobile number
 * (8 digits, starting with 4 to 9).
 */
public class RegexChk {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern MSISDN = Pattern.compile("^[4-9][0-9]{7}$");

	public static boolean checkSMEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static boolean checkSMMsisdn(String msisdn) {
		return msisdn != null && MSISDN.matcher(msisdn.trim()).matches();
	}
}
