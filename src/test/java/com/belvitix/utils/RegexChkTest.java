/*
 * Pins the two input checks. checkSMMsisdn accepts exactly eight digits whose first is 4 to 9,
 * rejecting shorter, longer, non-digit and empty input. checkSMEmail needs a name, a dotted domain
 * and no spaces.
 */
package com.belvitix.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegexChkTest {

	@Test
	public void mobileNumberIsEightDigitsFromFourToNine() {
		assertTrue(RegexChk.checkSMMsisdn("91234567"));
		assertTrue(RegexChk.checkSMMsisdn("41234567"));
		assertFalse(RegexChk.checkSMMsisdn("31234567"));
		assertFalse(RegexChk.checkSMMsisdn("9123456"));
		assertFalse(RegexChk.checkSMMsisdn("912345678"));
		assertFalse(RegexChk.checkSMMsisdn("9123456a"));
		assertFalse(RegexChk.checkSMMsisdn(""));
	}

	@Test
	public void emailNeedsNameDomainAndSuffix() {
		assertTrue(RegexChk.checkSMEmail("amy.chan@mail.example.com"));
		assertFalse(RegexChk.checkSMEmail("amy.chan"));
		assertFalse(RegexChk.checkSMEmail("amy@localhost"));
		assertFalse(RegexChk.checkSMEmail("@mail.com"));
		assertFalse(RegexChk.checkSMEmail("a b@mail.com"));
	}
}
