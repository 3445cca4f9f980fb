package com.belvitix.pay;

import com.belvitix.AppHarness;
import com.belvitix.FragmentTab;

/** Step shared by the cart and top-up tests: the home tab once the currency symbol is known. */
abstract class PayHarness extends AppHarness {

	/** Launched signed in, on the home tab once its profile summary has stored the currency symbol. */
	FragmentTab homeTab() {
		FragmentTab tabs = home();
		waitUntil(() -> prefs().getPreferenceStringValue("symbol", "").length() > 0);
		return tabs;
	}
}
