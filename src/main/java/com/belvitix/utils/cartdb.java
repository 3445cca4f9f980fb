/*
 * Names the columns of a cart table as static strings and gathers all fourteen in full_projection;
 * the Parcelable methods write nothing.
 */
package com.belvitix.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class cartdb implements Parcelable {
	public static String FIELD_ID = "id";
	public static String select_data = "select_data";
	public static String select_index = "select_index";
	public static String activedate = "activedate";
	public static String price = "price";
	public static String vprice = "vprice";
	public static String desc = "desc";
	public static String img = "img";
	public static String ordid = "ordid";
	
	public static String symbol = "symbol";
	
	public static String vsymbol = "vsymbol";
	
	public static String select_voiceid = "select_voiceid";
	
	public static String select_voicename = "select_voicename";
	
	public static String res = "res";
	
	/**
	 * Cursor column indexes follow this order, which differs from declaration order, with vprice
	 * and vsymbol last. The fields are not final, and the array keeps their values from class
	 * load.
	 */
	public static final String[] full_projection = {FIELD_ID,select_data,select_index,activedate,price,desc,img,ordid,symbol,res,select_voicename,select_voiceid,vprice,vsymbol};

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	@Override
	public int describeContents() {
		return 0;
	}

}
