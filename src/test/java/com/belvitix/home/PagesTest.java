/*
 * Reaches each screen the way a user does, through the home tab's side menu, and checks it with
 * Robolectric's shadows for WebView, telephony, permissions and started intents. fromMenu() starts
 * home, opens the menu, taps the item, asserts which screen was started and then starts it. Web
 * pages are checked for the loaded URL and Back handling, and order tracking for its field checks
 * and the signed tracking URL. Contact us is checked for its four actions, and SIM info for the
 * values the shadowed SIM reports.
 */
package com.belvitix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.SimInfoActivity;
import com.belvitix.contactus;
import com.belvitix.ordertracking;
import com.belvitix.webviewvideo;
import com.belvitix.utils.MD5;

import org.junit.Test;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowWebView;

/** Web pages, order tracking, contact us and SIM info, each reached through the side menu. */
public class PagesTest extends HomeHarness {

	private Activity fromMenu(int item, Class<?> screen) {
		FragmentTab tabs = home();
		// The started intent must target the expected class before it is launched, so a menu item
		// that leads elsewhere fails here.
		click(openMenu(tabs).findViewById(item));
		return start(started(screen));
	}

	@Test
	public void webPageLoadsItsUrlAndBackWalksTheHistory() {
		Activity page = fromMenu(R.id.usertips_txt, webviewvideo.class);
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview));
		// The tips URL's language placeholder is replaced with en before comparing.
		assertEquals(app.getString(R.string.tipsurl).replace("cmhk_lang", "en"), web.getLastLoadedUrl());
		assertEquals(page.getString(R.string.USERTIPS), text(page, R.id.textView_title));
		// With history available, Back calls goBack once and keeps the page open; once no history
		// is left, the title bar's back button finishes it.
		web.setCanGoBack(true);
		page.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(page.isFinishing());
		web.setCanGoBack(false);
		click(page.findViewById(R.id.goback));
		assertTrue(page.isFinishing());

		// This intent carries only a url extra, unlike the launch from the menu.
		Activity plain = start(new Intent(app, webviewvideo.class).putExtra("url", "http://127.0.0.1:18080/pages/tips.html"));
		shadowOf((WebView) plain.findViewById(R.id.webview)).setCanGoBack(true);
		plain.onBackPressed();
		assertTrue("without option Back closes the page", plain.isFinishing());

		// parm holds the form data sent along with post.
		Activity posted = start(new Intent(app, webviewvideo.class).putExtra("url", "http://127.0.0.1:18080/pages/promotion.html")
				.putExtra("post", "1").putExtra("parm", "t=1&msisdn=91234567"));
		assertNull("post=1 sends a POST, not a GET", shadowOf((WebView) posted.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void orderTrackingChecksItsFieldsThenOpensTheTrackingPage() {
		Activity form = fromMenu(R.id.ordertracks_txt, ordertracking.class);
		EditText order = form.findViewById(R.id.order_number);
		EditText contact = form.findViewById(R.id.contact_edit);
		// The field checks run in order: the order reference, the contact number's length, then
		// its digits. "N2" is too short, "61" is too short for a contact, and "6123456x" has eight
		// characters but one is a letter. No screen starts until all three checks pass.
		order.setText("N2");
		click(form.findViewById(R.id.start_process));
		assertEquals(form.getString(R.string.orderreferenceerr), dialogText());
		order.setText("N20240101001");
		contact.setText("61");
		click(form.findViewById(R.id.start_process));
		assertEquals(form.getString(R.string.contactnumbererr), dialogText());
		contact.setText("6123456x");
		click(form.findViewById(R.id.start_process));
		assertEquals(form.getString(R.string.MOBILE_NUMBER_INVALID), dialogText());
		assertNull(shadowOf(app).getNextStartedActivity());

		contact.setText("61234567");
		click(form.findViewById(R.id.start_process));
		// The tracking page starts after asynchronous work, so the wait uses peek, which leaves
		// the intent for started() to take.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent page = started(webviewvideo.class);
		String parm = page.getStringExtra("parm");
		// d is cut out between "&d=" and "&c="; the +3 skips the three characters of "&d=".
		String d = parm.substring(parm.indexOf("&d=") + 3, parm.indexOf("&c="));
		// t is the MD5 of d from its twelfth character on, then the last three characters of the
		// order number ("001") and of the contact ("567"). The parameters follow as d, c and o.
		assertEquals("t=" + MD5.getMD5(d.substring(11) + "001" + "567") + "&d=" + d + "&c=61234567&o=N20240101001", parm);
		assertEquals("http://127.0.0.1:18080/ordertrack?lang=en&" + parm, page.getStringExtra("url"));
		// post "0" means the parameters travel in the URL query, which is why the URL ends with
		// parm.
		assertEquals("0", page.getStringExtra("post"));
		assertEquals(form.getString(R.string.ORDERTRACKING), page.getStringExtra("title"));
	}

	@Test
	public void contactUsOffersMailWhatsAppCallAndChat() {
		Activity screen = fromMenu(R.id.contactus_txt, contactus.class);
		// E-mail goes through a chooser whose wrapped intent carries the support address.
		click(screen.findViewById(R.id.contact_us_email));
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		click(screen.findViewById(R.id.contact_us_whatsapp));
		assertEquals("https://api.whatsapp.com/send?phone=85200000000", shadowOf(app).getNextStartedActivity().getDataString());
		// The view with id order_number is this screen's call button. Without CALL_PHONE nothing
		// starts; once the permission is granted, the same click starts ACTION_CALL.
		click(screen.findViewById(R.id.order_number));
		assertNull("no call without the permission", shadowOf(app).getNextStartedActivity());
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		click(screen.findViewById(R.id.order_number));
		assertEquals(Intent.ACTION_CALL, shadowOf(app).getNextStartedActivity().getAction());
		// contact_edit opens the online-chat page in webviewvideo.
		click(screen.findViewById(R.id.contact_edit));
		assertEquals(app.getString(R.string.contactusonline), started(webviewvideo.class).getStringExtra("url"));
	}

	@Test
	public void simInfoShowsTheNumberAndWhatTheSimReports() {
		// The account number shown comes from the phonenumber preference.
		prefs().setPreferenceStringValue("phonenumber", "91234567");
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimSerialNumber("89852000000000000000");
		shadowOf(tm).setSubscriberId("454120000000001");
		shadowOf(tm).setNetworkOperator("45412");
		shadowOf(tm).setNetworkOperatorName("Belvitix");
		// The SIM values are set alike on TelephonyManager and on the single active subscription,
		// so the assertions hold whichever source the screen reads.
		SubscriptionInfo sim = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1)
				.setIccId("89852000000000000000").setCarrierName("Belvitix").setMcc("454").setMnc("12").buildSubscriptionInfo();
		shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).setActiveSubscriptionInfos(sim);
		Activity screen = fromMenu(R.id.currentsiminfo, SimInfoActivity.class);
		assertEquals("91234567", text(screen, R.id.accintfo));
		assertEquals("89852000000000000000", text(screen, R.id.p_iccid));
		assertEquals("Belvitix", text(screen, R.id.p_networkname));
		assertEquals("45412", text(screen, R.id.p_mcc));
		// With one active subscription, the second-SIM block stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.secondsim_ly2).getVisibility());
	}
}
