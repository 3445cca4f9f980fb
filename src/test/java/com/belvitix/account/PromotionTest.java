/*
 * Checks that the account tab's promotion card opens webviewvideo as a posted page, with the
 * promotion title and a signed parameter string.
 */
package com.belvitix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belvitix.R;
import com.belvitix.utils.MD5;
import com.belvitix.webviewvideo;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The promotion card: signed cmhkpromotion, then the page posted with t, d and msisdn. */
public class PromotionTest extends AccountHarness {

	@Test
	public void promotionCardOpensThePostedPage() throws Exception {
		accountTab();
		dropStarted();
		click(tabs.findViewById(R.id.promotion1_CardView));
		Intent page = started(webviewvideo.class);
		assertEquals(app.getString(R.string.PROMOTION), page.getStringExtra("title"));
		assertEquals("1", page.getStringExtra("option"));
		assertEquals("1", page.getStringExtra("post"));
		assertEquals("http://127.0.0.1:18080/pages/promotion.html?lang=en", page.getStringExtra("url"));
		// The parameter string must hold exactly t, d and msisdn in that order. Group 1 captures
		// the 32-hex-digit signature t and group 2 the stamp d.
		Matcher parm = Pattern.compile("t=([0-9a-f]{32})&d=([0-9:-]+)&msisdn=91234567").matcher(page.getStringExtra("parm"));
		assertTrue(page.getStringExtra("parm"), parm.matches());
		// t is recomputed as the MD5 of d, the account number and the account's e-mail address,
		// joined with no separator, so a change in the order or in any field breaks the match.
		assertEquals(MD5.getMD5(parm.group(2) + "91234567" + "chris.wong@example.com"), parm.group(1));
	}
}
