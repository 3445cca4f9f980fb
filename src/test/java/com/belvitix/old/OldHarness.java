package com.belvitix.old;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belvitix.AppHarness;
import com.belvitix.CountryCode_name;
import com.belvitix.FragmentTab;
import com.belvitix.R;

/** Shared steps of the tests of the earlier screens: hosting them in FragmentTab, the country picker, SIM registration. */
abstract class OldHarness extends AppHarness {

	/** The app started past its welcome pages, with this earlier tab put into FragmentTab's tab content. */
	FragmentTab host(Fragment tab) {
		return host(home(), tab);
	}

	FragmentTab host(FragmentTab tabs, Fragment tab) {
		tabs.getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, tab).commitNow();
		idle();
		dropStarted();
		return tabs;
	}

	/** Taps `opener` on `from` and picks a country in the country picker it opens. */
	void pickCountry(Activity from, View opener, String code) {
		click(opener);
		CountryCode_name picker = (CountryCode_name) start(started(CountryCode_name.class));
		ListView list = picker.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (code.equals(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("countrycode"))) {
				list.performItemClick(null, i, i);
				break;
			}
		}
		deliver(picker, from);
	}

	/** SIM 98765432 (ICCID 89852000000000000001, activation code 1001) registered on ICCIDInfoActivity. */
	Activity register(Intent intent) {
		Activity screen = start(intent);
		pickCountry(screen, screen.findViewById(R.id.country_txt), "852");
		assertEquals("852 Hong Kong", text(screen, R.id.country_txt));
		type(screen, R.id.activecode_txt, "1001");
		type(screen, R.id.phonenumber_txt, "61112222");
		type(screen, R.id.email_txt, "new.user@example.com");
		click(screen.findViewById(R.id.request_btn));
		waitUntil(screen::isFinishing);
		return screen;
	}
}
