/*
 * Drives the signed-in profile screen, opened from the account tab's settings card, through its
 * edit panels against the test backend. Each test first reaches the tab with accountTab(), then
 * openProfile() waits for the loaded e-mail address so edits never start on an empty form.
 * submit() pairs a button click with the dialog that click raises and returns that dialog's text.
 * Changes are confirmed on the same screen, and where it matters by reopening the screen or by
 * following the code-entry screen it starts.
 */
package com.belvitix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.belvitix.R;
import com.belvitix.login.login4;
import com.belvitix.tools.SwitchButton;

import org.junit.Test;

/** Personal settings: names and contact, the two opt-ins, the password and the e-mail address. */
public class ProfileTest extends AccountHarness {

	/**
	 * The address field shows "@" once the profile data has arrived; waiting for it keeps later
	 * reads from seeing the empty form.
	 */
	private Activity openProfile() {
		Activity profile = openCard(R.id.accountcesetting_CardView, accountprofile.class);
		waitUntil(() -> text(profile, R.id.email_addr).contains("@"));
		return profile;
	}

	/**
	 * The dialog showing before the click is handed to dialogAfter, so the text returned comes
	 * from a dialog raised by this click and not from an older one with the same text.
	 */
	private String submit(Activity profile, int buttonId) {
		Dialog before = latestDialog();
		click(profile.findViewById(buttonId));
		return dialogAfter(before);
	}

	@Test
	public void namesAndContactAreEdited() throws Exception {
		accountTab();
		Activity profile = openProfile();
		// English shows the given name first: the "last name" row holds it under the FIRSTNAME label.
		assertEquals(app.getString(R.string.FIRSTNAME), text(profile, R.id.last_name_lable));
		assertEquals("Chris", text(profile, R.id.last_name));
		assertEquals("Wong", text(profile, R.id.first_name));
		assertEquals("61234567", text(profile, R.id.contactnumber));

		// The edit button opens the personal panel; its fields are typed into only after the panel
		// is visible.
		click(profile.findViewById(R.id.edit_account));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.edit_personal_ly).getVisibility());
		// A three-digit number is refused with the invalid-mobile message; the next submit uses
		// eight digits.
		type(profile, R.id.contactnumber_ed, "123");
		assertEquals(app.getString(R.string.MOBILE_NUMBER_INVALID), submit(profile, R.id.edit_personal_bt));

		type(profile, R.id.last_name_ed, "Christopher");
		type(profile, R.id.contactnumber_ed, "69998888");
		assertEquals("Your profile has been updated.", submit(profile, R.id.edit_personal_bt));
		assertEquals("Christopher", text(profile, R.id.last_name));
		assertEquals("Wong", text(profile, R.id.first_name));
		assertEquals("69998888", text(profile, R.id.contactnumber));
		// After a successful save the screen's ly_operator layout is visible again.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ly_operator).getVisibility());

		// Closing and reopening loads the profile afresh, so the new given name must have been
		// kept by the backend and not just left in the fields.
		click(profile.findViewById(R.id.goback));
		Activity again = openProfile();
		assertEquals("Christopher", text(again, R.id.last_name));
		assertEquals("Wong", text(again, R.id.first_name));
	}

	@Test
	public void optInsAreTurnedOffAfterConfirmation() throws Exception {
		accountTab();
		Activity profile = openProfile();
		click(profile.findViewById(R.id.editnewsubscribe));
		SwitchButton news = profile.findViewById(R.id.sb_news);
		Button send = profile.findViewById(R.id.edit_promotional_bt);
		// The switch starts on, and the send button stays disabled while no change has been
		// confirmed.
		assertTrue(news.isChecked());
		assertFalse(send.isEnabled());

		// Turning the switch off asks first; cancelling leaves the switch on and the button
		// disabled, so a cancelled dialog changes nothing.
		click(news);
		Dialog ask = latestDialog();
		assertEquals(app.getString(R.string.acc_promotion_off), text(ask.getWindow().getDecorView(), R.id.error_msg_show));
		click(ask.findViewById(R.id.login_cancel));
		assertTrue(news.isChecked());
		assertFalse(send.isEnabled());

		click(news);
		// Confirming is what enables the button; the new state is sent only by the later submit.
		click(latestDialog().findViewById(R.id.login_hihi_ok));
		assertTrue(send.isEnabled());
		assertEquals("Your profile has been updated.", submit(profile, R.id.edit_promotional_bt));
		assertEquals(app.getString(R.string.DISENABLE), text(profile, R.id.newsubscribe));

		// The roaming opt-in follows the same confirm-then-send steps with its own message and
		// button; the final check shows that saving it left the news opt-in off.
		click(profile.findViewById(R.id.editdataroaming));
		click(profile.findViewById(R.id.sb_roam_date));
		assertEquals(app.getString(R.string.acc_roaming_off), text(latestDialog().getWindow().getDecorView(), R.id.error_msg_show));
		click(latestDialog().findViewById(R.id.login_hihi_ok));
		assertEquals("Your profile has been updated.", submit(profile, R.id.edit_roamtata_bt));
		assertEquals(app.getString(R.string.DISENABLE), text(profile, R.id.dataroaming));
		assertEquals(app.getString(R.string.DISENABLE), text(profile, R.id.newsubscribe));
	}

	@Test
	public void passwordIsCheckedThenChanged() throws Exception {
		accountTab();
		Activity profile = openProfile();
		click(profile.findViewById(R.id.editpassword));
		// Checks run in this order: the existing password, then the new password's format, then
		// whether the two new entries match. Each step corrects only the field the previous
		// message named. A four-digit new password fails the format check, while six digits pass
		// it.
		type(profile, R.id.existingpwd, "12345");
		assertEquals(app.getString(R.string.oldpwderr), submit(profile, R.id.edit_pwd_bt));
		type(profile, R.id.existingpwd, "123456");
		type(profile, R.id.new_passwd, "1111");
		type(profile, R.id.confirmnew_paswd, "1111");
		assertEquals(app.getString(R.string.INVALIDPASSWORDFORMAT), submit(profile, R.id.edit_pwd_bt));
		type(profile, R.id.new_passwd, "111111");
		type(profile, R.id.confirmnew_paswd, "222222");
		assertEquals(app.getString(R.string.thepwdnothesame), submit(profile, R.id.edit_pwd_bt));
		type(profile, R.id.confirmnew_paswd, "111111");
		assertEquals("Your password has been changed.", submit(profile, R.id.edit_pwd_bt));
		// A successful change clears the existing-password field.
		assertEquals("", text(profile, R.id.existingpwd));
	}

	@Test
	public void emailChangeGoesToCodeEntryAndStaysPending() throws Exception {
		accountTab();
		Activity profile = openProfile();
		click(profile.findViewById(R.id.editemail));
		settle(); // the pending-change check answers "none" before the new address is sent
		// The panel shows the current address before any change is typed.
		assertEquals("chris.wong@example.com", text(profile, R.id.old_eml_txt));
		type(profile, R.id.change_eml_txt, "chris@new");
		// The malformed address is refused with the INVALIDEMAILADDRESS message.
		assertEquals(app.getString(R.string.INVALIDEMAILADDRESS), submit(profile, R.id.edit_email_bt));

		type(profile, R.id.change_eml_txt, "chris.new@example.com");
		click(profile.findViewById(R.id.edit_email_bt));
		Dialog confirm = latestDialog();
		assertTrue(text(confirm.getWindow().getDecorView(), R.id.error_msg_show).contains("chris.new@example.com"));
		// Earlier started intents are dropped, so started(login4.class) can only find the one
		// raised by confirming.
		dropStarted();
		click(confirm.findViewById(R.id.login_hihi_ok));
		// The code-entry screen gets the change flag "1", the account number and a non-empty
		// reginfoid. The optin preference becomes "1", a code is mailed to the new address, and
		// the profile screen finishes.
		Intent code = started(login4.class);
		assertEquals("1", code.getStringExtra("ischangeemail"));
		assertEquals("91234567", code.getStringExtra("phonenumber"));
		String reginfoid = code.getStringExtra("reginfoid");
		assertFalse(reginfoid.isEmpty());
		assertEquals("1", prefs().getPreferenceStringValue("optin", ""));
		assertNotNull(mailedCode("chris.new@example.com"));
		assertTrue(profile.isFinishing());

		// With a change still pending, tapping the e-mail edit on a fresh profile goes straight to
		// code entry with the same reginfoid and closes the profile again.
		Activity again = openProfile();
		click(again.findViewById(R.id.editemail));
		Intent pending = started(login4.class);
		assertEquals("1", pending.getStringExtra("ischangeemail"));
		assertEquals(reginfoid, pending.getStringExtra("reginfoid"));
		assertTrue(again.isFinishing());
	}
}
