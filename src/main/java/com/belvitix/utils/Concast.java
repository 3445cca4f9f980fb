/*
 * Holds shared result codes and an intent action name, with two static helpers. One switches the
 * app's resource locale from a language tag. The other reports from the stored preferences whether
 * connections are valid in both directions.
 */
package com.belvitix.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class Concast {
	public static final String ACTION_INIT_DATA = "com.belvitix.phone.ACTION_INIT_DATA";
	public static int Result_OK = 4096;
	public static int Result_update = 65538;
	public static int Result_Fail = 1;
	public static void switchLanguage(String lang, Context context) {

		System.out.println("switchLanguage language:" + lang);
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Only "en", "zh-Hans" and "zh-Hant" are recognised; any other tag, including an empty
		// one, falls back to English, and a null lang throws.
		if (lang.equals("en")) {
			config.locale = Locale.ENGLISH;
		} else if (lang.equals("zh-Hans")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		} else if (lang.equals("zh-Hant")) {
			config.locale = Locale.TRADITIONAL_CHINESE;
		} else {
			config.locale = Locale.ENGLISH;
		}

		// Only resources read after this call use the new locale; views already inflated keep
		// their text until they are recreated.
		resources.updateConfiguration(config, dm);
	}

	public static boolean checknetwork(Context t) {
		PreferencesProviderWrapper wrapper = new PreferencesProviderWrapper(t);
		// Returns true only when both the incoming and the outgoing checks pass.
		if ((wrapper.isValidConnectionForIncoming())
				&& (wrapper.isValidConnectionForOutgoing()))
			return true;
		return false;
	}

}
