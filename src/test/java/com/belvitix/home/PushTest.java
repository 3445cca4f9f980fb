/*
 * Feeds GCM intents to the library's broadcast receiver, which starts GCMIntentService. The test
 * then runs that service by hand through Robolectric, since the receiver only records the start. A
 * registration intent must end with its id stored in registrationId. A message intent must set
 * revgcm and post one notification whose tap opens startup.
 */
package com.belvitix.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belvitix.GCMIntentService;
import com.belvitix.startup;

import com.google.android.gcm.GCMBroadcastReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Push: GCM broadcasts reach GCMIntentService through the manifest's receiver. */
public class PushTest extends HomeHarness {

	/**
	 * After the receiver runs, the started service intent's target is asserted, then the service
	 * is created and given startCommand with flags 0 and start id 1. Its work may complete later,
	 * so callers poll with waitUntil.
	 */
	private void deliver(Intent gcm) {
		new GCMBroadcastReceiver().onReceive(app, gcm);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
	}

	@Test
	public void registrationStoresTheRegistrationId() {
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
		waitUntil(() -> prefs().getPreferenceStringValue("registrationId", "").equals("reg-42"));
	}

	@Test
	public void messagePostsTheNotificationThatOpensTheApp() {
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "New packs for Japan"));
		waitUntil(() -> prefs().getPreferenceStringValue("revgcm", "").equals("1"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is expected, carrying the msg text and a pending intent that
		// targets startup.
		waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("New packs for Japan", shadowOf(n).getContentText().toString());
		assertEquals(startup.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
