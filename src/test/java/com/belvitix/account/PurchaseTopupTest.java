/*
 * Opens the purchase and top-up records screen from the account tab and walks both lists shown in
 * its single pop_listview. The screen first shows a choice layout; each choice fills the same
 * list, and goback returns to the choice instead of finishing. The title row's action sets a
 * result code that deliver() hands back to the tab host, which switches tab.
 */
package com.belvitix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.belvitix.R;

import org.junit.Test;

import java.util.List;

/** Purchase and top-up records: both lists, back to the choice, and the header's action. */
public class PurchaseTopupTest extends AccountHarness {

	@Test
	public void purchaseAndTopupRecords() throws Exception {
		accountTab();
		Activity records = openCard(R.id.purchasetopup__CardView, purchase_topup.class);

		click(records.findViewById(R.id.purchase_record_ly));
		waitUntil(() -> count(records) > 0);
		List<View> rows = rows(records);
		// The first row is a title row, with the 30-day heading and a buy action; package rows
		// follow it.
		assertEquals(app.getString(R.string.WITHIN30DAY), text(rows.get(0), R.id.tvMyTitle));
		assertEquals(app.getString(R.string.BUY), text(rows.get(0), R.id.more_txt));
		View japan = row(rows, R.id.description, "Japan 5 days 3GB");
		assertEquals(app.getString(R.string.PACKAGE), text(japan, R.id.buytype));
		assertEquals("HK$88", text(japan, R.id.balance));

		click(records.findViewById(R.id.goback));
		assertEquals(View.VISIBLE, records.findViewById(R.id.ly_operator).getVisibility());
		assertEquals(View.GONE, records.findViewById(R.id.pop_listview).getVisibility());
		assertFalse(records.isFinishing());

		click(records.findViewById(R.id.topup_record_ly));
		// The same list is refilled, so the wait checks both the count and that the title action
		// now reads TOPUP; the count alone could match the earlier purchase rows.
		waitUntil(() -> count(records) == 2 && text(rows(records).get(0), R.id.more_txt).equals(app.getString(R.string.TOPUP)));
		View topup = rows(records).get(1);
		assertEquals(app.getString(R.string.DATE), text(topup, R.id.buytype));
		assertEquals("HK$200", text(topup, R.id.balance));

		click(rows(records).get(0).findViewById(R.id.more_txt));
		// The result code reaches the tab host only through deliver(); for top-up it selects tab
		// 3.
		assertEquals(accountsettinglFragment.acc_action_TOPUP, shadowOf(records).getResultCode());
		deliver(records, tabs);
		assertEquals(3, tabs.mTabHost.getCurrentTab());
	}
}
