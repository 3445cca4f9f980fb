/*
 * Opens the usage and balance screen from the account tab and reads its list. In that list, title
 * rows carry a section heading and an action, while the other rows hold amounts, totals and
 * packages. Rows are found through row() by the text they show, so their order does not matter
 * except for the usage totals. Title actions set a result code that deliver() passes to the tab
 * host, which picks the tab.
 */
package com.belvitix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvitix.R;
import com.belvitix.supprorthttp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Usage and balance: four sections with totals, roaming rows, and the title rows' actions. */
public class UsageBalanceTest extends AccountHarness {

	private Activity openUsage() {
		Activity usage = openCard(R.id.usage_bal_CardView, account_usagebal.class);
		// The list fills after the usage request returns; waiting for a row keeps rows() from
		// reading an empty adapter.
		waitUntil(() -> count(usage) > 0);
		return usage;
	}

	@Test
	public void sectionsTotalsRoamingAndTitleActions() throws Exception {
		accountTab();
		Activity usage = openUsage();
		List<View> rows = rows(usage);

		// Each of the four title rows shows its own action: top-up for the balance, buying
		// minutes, local data or roaming data.
		View balance = row(rows, R.id.tvMyTitle, app.getString(R.string.ACCOUNTBALANCE));
		assertTrue(visible(balance.findViewById(R.id.more_txt)));
		assertEquals(app.getString(R.string.TOPUP), text(balance, R.id.more_txt));
		assertEquals(app.getString(R.string.BUYMINS), text(row(rows, R.id.tvMyTitle, app.getString(R.string.LOCALVOICEbal)), R.id.more_txt));
		assertEquals(app.getString(R.string.BUYDATA), text(row(rows, R.id.tvMyTitle, app.getString(R.string.LOCALdatabal)), R.id.more_txt));
		assertEquals(app.getString(R.string.BUYRAOMDATA), text(row(rows, R.id.tvMyTitle, app.getString(R.string.ROAMINGDATA)), R.id.more_txt));

		// Total rows use the expiry_date view as their label and balance for the amount; the
		// balance section's total is HK$150.00.
		assertEquals("HK$150.00", text(row(rows, R.id.expiry_date, app.getString(R.string.TOTAL)), R.id.balance));
		// Usage totals are collected in list order, minutes before megabytes; rows whose label
		// view is hidden are skipped even if that view holds text.
		List<String> totals = new ArrayList<>();
		for (View row : rows) {
			if (visible(row.findViewById(R.id.expiry_date)) && text(row, R.id.expiry_date).equals(app.getString(R.string.TOTALUSAGE))) {
				totals.add(text(row, R.id.balance));
			}
		}
		assertEquals("[64.00mins, 3210.50MB]", totals.toString());

		// A package not yet in use hides the more-info link. The package in use shows it, and the
		// link opens supprorthttp on the account's valid-package page.
		View later = row(rows, R.id.description, "Japan 5 days 3GB");
		assertEquals(app.getString(R.string.UNUSE), text(later, R.id.status));
		assertFalse(visible(later.findViewById(R.id.moreweb_show)));
		View inUse = row(rows, R.id.status, app.getString(R.string.INUSE));
		assertTrue(visible(inUse.findViewById(R.id.moreweb_show)));
		click(inUse.findViewById(R.id.moreweb_show));
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(supprorthttp.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/account/AC91234567/validpackage.html", page.getStringExtra("url"));

		// buy minutes -> package tab
		click(row(rows, R.id.tvMyTitle, app.getString(R.string.LOCALVOICEbal)).findViewById(R.id.more_txt));
		assertEquals(accountsettinglFragment.acc_action_BUYMINS, shadowOf(usage).getResultCode());
		deliver(usage, tabs);
		assertEquals(1, tabs.mTabHost.getCurrentTab());

		// top up -> top-up tab
		click(tabs.findViewById(R.id.tab_rb_4));
		// The first screen has finished, so the tab is chosen again and a fresh usage screen is
		// opened; the balance's top-up action on it leads to tab 3.
		Activity again = openUsage();
		click(row(rows(again), R.id.tvMyTitle, app.getString(R.string.ACCOUNTBALANCE)).findViewById(R.id.more_txt));
		deliver(again, tabs);
		assertEquals(3, tabs.mTabHost.getCurrentTab());
	}
}
