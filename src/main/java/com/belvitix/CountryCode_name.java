/*
 * Loads every row of the country code table through DBAdapter into an in-memory list of name/code
 * maps. It shows each map as a two-line row, with the name above the code. A tap returns that
 * row's code and name to the caller and closes the screen.
 */
package com.belvitix;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belvitix.db.DBAdapter;
import com.belvitix.utils.countrycodedb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Country picker: lists the countrycode table and returns result code 100 with the picked
 * row's countrycode and countryname.
 */
public class CountryCode_name extends ListActivity {
	/**
	 * Passed to setResult instead of RESULT_OK, so the caller must compare the result code against
	 * this value, 100, to accept the pick.
	 */
	public static final int Result_countrycode = 100;

	/**
	 * Backs both the adapter and the click handler, so list position i is always the i-th cursor
	 * row.
	 */
	private final List<Map<String, String>> countries = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DBAdapter db = new DBAdapter(this);
		db.open();
		Cursor cursor = db.GetCountryCode();
		while (cursor.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put(countrycodedb.countryname, cursor.getString(cursor.getColumnIndex(countrycodedb.countryname)));
			row.put(countrycodedb.countrycode, cursor.getString(cursor.getColumnIndex(countrycodedb.countrycode)));
			countries.add(row);
		}
		// Cursor and database are closed before the adapter is set, because every row has already
		// been copied into countries.
		cursor.close();
		db.close();
		setListAdapter(new SimpleAdapter(this, countries, android.R.layout.simple_list_item_2,
				new String[] { countrycodedb.countryname, countrycodedb.countrycode },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		// position indexes countries directly because the SimpleAdapter shows that same list in
		// the same order.
		intent.putExtra("countrycode", countries.get(position).get(countrycodedb.countrycode));
		intent.putExtra("countryname", countries.get(position).get(countrycodedb.countryname));
		setResult(Result_countrycode, intent);
		finish();
	}
}
