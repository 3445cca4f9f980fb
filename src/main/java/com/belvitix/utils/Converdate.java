/*
 * ConverToString writes dd-MM-yyyy while ConverToDate reads MM-dd-yyyy, so text from one is not
 * read back the same way by the other.
 */
package com.belvitix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Converdate {
	public static String ConverToString(Date Dat) {
		SimpleDateFormat dtfrmt = new SimpleDateFormat("dd-MM-yyyy");
		String strRet = dtfrmt.format(Dat);
		return strRet;
	}

	/**
	 * Throws ParseException on text that does not match; the default lenient parsing rolls over
	 * out-of-range fields.
	 */
	public static Date ConverToDate(String strDate) throws Exception {
		SimpleDateFormat dtfrmt = new SimpleDateFormat("MM-dd-yyyy");
		Date dtRet = dtfrmt.parse(strDate);
		return dtRet;
	}

}
