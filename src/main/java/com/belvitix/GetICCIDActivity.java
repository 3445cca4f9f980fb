/*
 * Acts as a pass-through that returns stored SIM activation details to whichever activity started
 * it for a result. Values come from the airsimshare shared preferences, with a fallback to the
 * app's own preferences. They are attached to the launching intent and returned with result code
 * 1001, and the activity then closes itself in onStart.
 */
package com.belvitix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.belvitix.utils.Log;
import com.belvitix.utils.PreferencesProviderWrapper;

public class GetICCIDActivity extends FragmentActivity {
	private final static String THIS_FILE = "GetICCIDActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here, though onStart finishes the activity right afterwards.
		setContentView(R.layout.geticcid);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		int access_mode = Context.MODE_WORLD_READABLE;
		// Reads the airsimshare file; each missing key yields an empty string.
		SharedPreferences prefs = getSharedPreferences("airsimshare", access_mode);
	 
		String iccid = prefs.getString("iccid", "");
		String activecode = prefs.getString("activecode", "");
		String countrycode = prefs.getString("countrycode", "");
		String email = prefs.getString("email", "");
		String contact = prefs.getString("contact", "");
		PreferencesProviderWrapper preferences = new PreferencesProviderWrapper(this);
		 
		Intent intent = getIntent();
		Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onCreate  1 hasIccid:" + (iccid.length() > 0) + " hasActivecode:" + (activecode.length() > 0) + " countrycode:" + countrycode);
		System.out.println( ">>>>>>>>>>>>>>>onCreate  1 hasIccid:" + (iccid.length() > 0) + " hasActivecode:" + (activecode.length() > 0) + " countrycode:" + countrycode);
		// Fall back to the app's own preferences when the shared ones are incomplete.
		if(iccid.length()==0 || activecode.length()==0 ){
			// When either iccid or activecode is empty, all five values are replaced, not only the
			// missing ones: with iccid set but activecode empty, the shared iccid, email and
			// contact are dropped in favour of the app's copies.
			iccid = preferences.getPreferenceStringValue("iccid",""); 
			activecode = preferences.getPreferenceStringValue("activecode",""); 
			countrycode = preferences.getPreferenceStringValue("countrycode",""); 
			email = preferences.getPreferenceStringValue("email",""); 
			contact = preferences.getPreferenceStringValue("contact",""); 
			
		}
		
		System.out.println( ">>>>>>>>>>>>>>>onCreate  2 hasIccid:" + (iccid.length() > 0) + " hasActivecode:" + (activecode.length() > 0) + " countrycode:" + countrycode);
		Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onCreate 2 hasIccid:" + (iccid.length() > 0) + " hasActivecode:" + (activecode.length() > 0) + " countrycode:" + countrycode);
			
		// The extras are added to the launching intent, so the result also carries any extras the
		// caller sent.
		intent.putExtra("iccid", iccid); 
		intent.putExtra("activecode", activecode); 
		intent.putExtra("countrycode", countrycode); 
		intent.putExtra("email", email); 
		intent.putExtra("contact", contact); 
		// 1001 is the result code the caller receives instead of RESULT_OK; finish() then returns
		// it without waiting for the user.
		setResult(1001, intent);
		finish();
		
		
	}

}
