/*
 * Hosts TabFragmentHome inside FragmentTab through host() and checks four things. First, the
 * signed-out ICCID entry and its length check. Second, the registration round trip through
 * ICCIDInfoActivity and back into the tab. Third, the balance, the package links and the contact
 * mail of a signed-in SIM. Fourth, what a refused session does to the tab and to prefs. Waits poll
 * the tab's text or prefs, because these values arrive from background replies.
 */
package com.belvitix.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belvitix.FragmentTab;
import com.belvitix.ICCIDInfoActivity;
import com.belvitix.R;
import com.belvitix.TabFragmentHome;
import com.belvitix.supprorthttp;
import com.belvitix.utils.Concast;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** The earlier home tab (TabFragmentHome) hosted in FragmentTab, against the backend stand-in. */
public class OldHomeTest extends OldHarness {

	@Test
	public void simRegistrationChecksTheIccidThenSignsTheSimIn() {
		FragmentTab tabs = host(new TabFragmentHome());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.enter_iccid_info).getVisibility());
		// These 19 digits are rejected by the tab itself with a dialog, and nothing is started.
		type(tabs, R.id.iccid_txt, "8985200000000000001");
		click(tabs.findViewById(R.id.iccid_submit));
		assertEquals("The ICCID must have 20 digits.", dialogText());
		assertNull(shadowOf(tabs).getNextStartedActivity());

		type(tabs, R.id.iccid_txt, "89852000000000000001");
		click(tabs.findViewById(R.id.iccid_submit));
		// With 20 digits, the tab starts ICCIDInfoActivity with the ICCID as an extra; register
		// fills that screen in and waits for it to finish.
		Intent sent = started(ICCIDInfoActivity.class);
		assertEquals("89852000000000000001", sent.getStringExtra("iccid"));
		Activity screen = register(sent);
		// The screen finishes with Result_OK and a message for the tab, and the token is already
		// stored at this point.
		assertEquals(Concast.Result_OK, shadowOf(screen).getResultCode());
		assertEquals("Your SIM 98765432 is registered.", shadowOf(screen).getResultIntent().getStringExtra("displaytxt"));
		assertTrue(prefs().getPreferenceStringValue("token", "").length() > 0);

		// Delivering the result makes the tab show the message, load the balance, and replace the
		// ICCID entry with the account panel, setting isregister to "1".
		deliver(screen, tabs);
		assertEquals("Your SIM 98765432 is registered.", dialogText());
		waitUntil(() -> text(tabs, R.id.acc_balance).startsWith("Balance: HK$"));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.acc_info_ly).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.enter_iccid_info).getVisibility());
		assertEquals("1", prefs().getPreferenceStringValue("isregister", ""));
	}

	@Test
	public void balanceAndPackagePagesOfASignedInSim() throws Exception {
		signIn();
		File cache = new File(Environment.getExternalStorageDirectory(), ".airsim");
		cache.mkdirs();
		for (String slide : new String[] {"slide1.jpg", "slide2.jpg", "slide3.jpg", "slide4.jpg"}) {
			// Each slide file holds one byte; only the presence of the four files matters to the
			// dot count below.
			Files.write(new File(cache, slide).toPath(), new byte[] {1});
		}
		FragmentTab tabs = host(new TabFragmentHome());
		waitUntil(() -> text(tabs, R.id.acc_balance).equals("Balance: HK$150.00"));
		assertEquals("Account Number: AC91234567", text(tabs, R.id.acc_number));
		// disableacc stays "0" while the session is valid.
		assertEquals("0", prefs().getPreferenceStringValue("disableacc", ""));

		click(tabs.findViewById(R.id.invaldata_ly));
		Intent page = started(supprorthttp.class);
		// Both package pages build their address from the account number shown on the tab.
		assertEquals("http://127.0.0.1:18080/account/AC91234567/validpackage.html", page.getStringExtra("url"));
		assertEquals("Valid packages", page.getStringExtra("title"));
		click(tabs.findViewById(R.id.used_ly));
		assertEquals("http://127.0.0.1:18080/account/AC91234567/usedpackage.html", started(supprorthttp.class).getStringExtra("url"));
		click(tabs.findViewById(R.id.contactcs_ly));
		// Contact opens a dialog whose e-mail button starts a SENDTO intent.
		click(dialog().findViewById(R.id.email));
		Intent mail = started();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@provider.example", mail.getDataString());
		// the cached slides show one dot each, also after the tab's view is made again
		Fragment home = tabs.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		// Detaching and then attaching rebuilds the fragment's view, and the dot row must still
		// hold exactly four children, one per slide file.
		tabs.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
		tabs.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
		assertEquals(4, ((ViewGroup) tabs.findViewById(R.id.viewGroup)).getChildCount());
	}

	@Test
	public void endedSessionDisablesThePagesAndSignsOut() throws Exception {
		signIn();
		FragmentTab tabs = home();
		// The token is changed after home() but before the tab is hosted, so the tab's first
		// request uses a token the backend answers with the session-ended message.
		prefs().setPreferenceStringValue("token", "ended-session");
		host(tabs, new TabFragmentHome());
		awaitMessage("Your session has ended. Please sign in again.");
		waitUntil(() -> prefs().getPreferenceStringValue("token", "x").isEmpty());
		// That answer clears the token, sets disableacc to "1", brings back the ICCID entry and
		// returns FragmentTab to tab 0.
		assertEquals("1", prefs().getPreferenceStringValue("disableacc", ""));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.enter_iccid_info).getVisibility());
		assertEquals(0, tabs.mTabHost.getCurrentTab());
	}
}
