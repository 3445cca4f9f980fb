/*
 * Checks the DBAdapter database on Robolectric's application context. A fresh database is filled
 * with country codes, so the hk prefix gives 852 in column 2, and opening it a second time leaves
 * the row count unchanged rather than loading the codes twice. The second test drops the cart
 * table and sets version 2, so the next open runs the upgrade path. That path must bring back an
 * empty cart table and keep every code.
 */
package com.belvitix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.belvitix.db.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeLoadTest {

	@Test
	public void newDatabaseIsFilledOnceFromTheAsset() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		Cursor c = db.GetCountryCode_By_prefix("hk");
		assertTrue(c.moveToFirst());
		assertEquals("852", c.getString(2));
		c.close();
		Cursor all = db.GetCountryCode();
		int rows = all.getCount();
		all.close();
		db.close();

		DBAdapter again = new DBAdapter(RuntimeEnvironment.getApplication());
		again.open();
		Cursor second = again.GetCountryCode();
		assertEquals(rows, second.getCount());
		second.close();
		again.close();
	}

	@Test
	public void versionTwoDatabaseGetsItsCartTableAndKeepsItsCodes() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		Cursor all = db.GetCountryCode();
		int rows = all.getCount();
		all.close();
		db.db.execSQL("DROP TABLE cart");
		db.db.setVersion(2);
		db.close();

		DBAdapter upgraded = new DBAdapter(RuntimeEnvironment.getApplication());
		upgraded.open();
		Cursor after = upgraded.GetCountryCode();
		assertEquals(rows, after.getCount());
		after.close();
		Cursor carts = upgraded.GetCarts();
		assertEquals(0, carts.getCount());
		carts.close();
		upgraded.close();
	}
}
