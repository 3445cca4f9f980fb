/*
 * Names the columns of a country-code table and lists all eight in full_projection; instances
 * carry a few default-valued fields and write nothing to a Parcel.
 */
package com.belvitix.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class countrycodedb implements Parcelable {
	public static String FIELD_ID = "id";
	public static String countryname = "countryname";
	public static String countrycode = "countrycode";
	public static String countryprefix = "countryprefix";
	public static String countrynamezh = "countrynamezh";
	public static String countrynamezhs = "countrynamezhs";
	public static String countrynamejp = "countrynamejp";
	public static String pinyindex = "pinyindex";
	public static final String[] full_projection = {FIELD_ID,countryname,countrycode,countryprefix,countrynamezh,countrynamezhs,countrynamejp,pinyindex};


	/**
	 * Starts at -1 for no id, and the string fields start empty rather than null.
	 */
	public int    id = -1;
	public String username = "";
	public String usernumber = "";
	public String datetime = "";
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	@Override
	public int describeContents() {
		return 0;
	}

}
