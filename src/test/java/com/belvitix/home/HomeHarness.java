package com.belvitix.home;

import com.belvitix.AppHarness;
import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.sidemanuelbox;

/** Shared step of the home-area tests: the side menu. */
abstract class HomeHarness extends AppHarness {

	/** Opens the side menu from the home tab's menu button. */
	static sidemanuelbox openMenu(FragmentTab tabs) {
		click(tabs.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.goback));
		sidemanuelbox menu = (sidemanuelbox) latestDialog();
		idleFor(600);
		return menu;
	}
}
