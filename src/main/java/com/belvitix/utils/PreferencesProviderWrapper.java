package com.belvitix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * The app's settings store: string values kept in the default SharedPreferences of the app,
 * plus the network checks the screens make before a request.
 */
public class PreferencesProviderWrapper {

	private Context context;
	private SharedPreferences prefs;

	public PreferencesProviderWrapper(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	public String getPreferenceStringValue(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void setPreferenceStringValue(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * Values are stored as strings (e.g. "notify_id"); an unset or non-numeric value reads as 0.
	 */
	public int getPreferenceIntegerValue(String key) {
		try {
			return Integer.parseInt(prefs.getString(key, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public boolean isValidConnectionForIncoming() {
		return isConnected();
	}

	public boolean isValidConnectionForOutgoing() {
		return isConnected();
	}
}
