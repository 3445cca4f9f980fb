/*
 * Handles the GCM push lifecycle for the app: register_gcm decides whether to register, unregister
 * or keep the current registration, and the base service then calls back onRegistered,
 * onUnregistered, onMessage and the error hooks. Each received message is logged, sets the
 * launcher badge and is turned into a status bar notification by generateNotification. The context
 * seen at registration is kept in a static, so UnregisterGcM can later undo the registration
 * without a context of its own. Notification ids and the last update time are persisted through
 * PreferencesProviderWrapper, so numbering continues across process restarts.
 */
package com.belvitix;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Set;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.belvitix.utils.Log;
import com.belvitix.utils.PreferencesProviderWrapper;

import me.leolin.shortcutbadger.ShortcutBadger;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Base id for GCM notifications; the stored notify_id counter is added to it.
	 */
	public static final int GCM_NOTIFY_ID = 10011;
	private static final String TAG = "GCMIntentService";
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Last notification counter used; it is reloaded from preferences before each notification, so
	 * this copy only mirrors the stored value.
	 */
	static int notify_id = 0;
	/**
	 * Set only by onRegistered; until then UnregisterGcM does nothing.
	 */
	static Context Context_G = null;
	/**
	 * Time in milliseconds of the latest notification, also written to the lastupdate preference.
	 */
	static long lastupdate = 0;
	static long frist_send_voice = 0;

	public GCMIntentService() {
		// The base service uses this sender id for its registration requests.
		super(SENDER_ID);
	}

	public static void register_gcm(Context context){
		  GCMRegistrar.checkDevice(context);
		  GCMRegistrar.checkManifest(context);
		  final String regId = GCMRegistrar.getRegistrationId(context);
		  Log.d(TAG, "regId:" + regId);
		  System.out.println(" ---------------- register_gcm registrationId:" + regId);
		  System.out.println( "SENDER_ID--------------:" + SENDER_ID);
		  System.out.println( "---------------regId:" + regId + " isRegistered:" + GCMRegistrar.isRegistered(context));
		  
		  // An empty id, or a registrar that reports no registration, leads to a fresh
		  // registration whose result arrives in onRegistered; otherwise the server flag decides
		  // between keeping the id and unregistering.
		  if (regId.equals("") || !GCMRegistrar.isRegistered(context)) {
		   // Not registered yet: register with GCM.
		   Log.d(TAG, "SENDER_ID:" + SENDER_ID);
		   GCMRegistrar.register(context, SENDER_ID);
		  } else {
		   // Device is already registered on GCM, check server.
		   if (GCMRegistrar.isRegisteredOnServer(context)) {
		    // Skips registration.
			   Log.i(TAG, "regId:"+ regId + " isRegistered:" + GCMRegistrar.isRegistered(context)); 
		   } else {
		    // Not registered on the server: unregister from GCM.
			   Log.i(TAG, "regId:"+ regId + " unregister:"); 
			   // This completes asynchronously in onUnregistered; since the server flag is already
			   // false in this branch, that callback takes its ignore path.
			   GCMRegistrar.unregister(context);
		   }
		  }
		
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.i(TAG, "Device registered: regId = " + regId);
		// Marking the server flag true means the next register_gcm call takes the keep branch
		// instead of unregistering.
		GCMRegistrar.setRegisteredOnServer(context, true);
		Context_G = context;
		PreferencesProviderWrapper proivder = new PreferencesProviderWrapper(context);
		// Persists the new id so other code can read it under the registrationId key.
		proivder.setPreferenceStringValue("registrationId", regId);
		
		String token = proivder.getPreferenceStringValue("token", "");
		String lastregistrationId = proivder.getPreferenceStringValue("lastregistrationId", "");
		Log.d(TAG, "onRegistered registrationId :" + regId + " token:" + (token.length() > 0 ? "***" : "") + " lastregistrationId:" + lastregistrationId);
		System.out.println("  onRegistered registrationId:" + regId);
		if(token.length()>0 && regId.length()>0 ){
			if(!lastregistrationId.equals(regId)){
				
			}
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered registrationId :" + registrationId);
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			GCMRegistrar.setRegisteredOnServer(context, false);
			
		} else {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.e(TAG, "Received message intent:" + intent);
		// The notification text comes from the msg extra; a missing extra gives null, which
		// generateNotification turns into an empty string.
		String message = intent.getStringExtra("msg");
		  Bundle extras = intent.getExtras();
		    if (extras != null) {
		      Set<String> keySet = extras.keySet();
		      Iterator<String> it = keySet.iterator();
		      while(it.hasNext()){
		        String key = it.next();
		        // Bundle.getString returns null for extras stored under other types, so non-string
		        // values print as null.
		        String data = extras.getString(key);
		        System.out.println("key:" + key + " data:" + data);
		      }
		    }
		Log.e(TAG, "Received message:" + message);
		System.out.println("onMessage Received message:" + message);
		
		String vscmessagesoundfile = intent.getStringExtra("vscmessagesoundfile");

		String vscmessagetype = intent.getStringExtra("vscmessagetype");
		
		String badge = "New";
		int count = 0;
		try {
			// The badge count is the parsed number, or 0 with a short error toast when the text is
			// not an integer.
			count = Integer.parseInt(badge);
		} catch (NumberFormatException e) {
			count = 0;
			Toast.makeText(getApplicationContext(), "Error input", Toast.LENGTH_SHORT).show();
		}
		ShortcutBadger.applyCount(getApplicationContext(), count);

		Log.e(TAG, "Received message:" + message + " badge:" + badge);
		
		generateNotification(context, message, vscmessagesoundfile,vscmessagetype);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Returns the base class decision on whether the failed operation is retried.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	@SuppressLint("NewApi")
	private static void generateNotification(Context context, String message, String vscmessagesoundfile,String vscmessagetype) {
		String msg = message;
		
		Log.e(TAG, " vsc phone The received  ***msg = "+msg +" vscmessagesoundfile:"+vscmessagesoundfile + " vscmessagetype:" + vscmessagetype);
		if(msg == null) msg = "";
	 	PreferencesProviderWrapper proivder = new PreferencesProviderWrapper(context);
	 	// Records in preferences that a GCM message has arrived.
	 	proivder.setPreferenceStringValue("revgcm","1");
		
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	
		Log.e(TAG, " vsc phone The received getRingerMode = "+audioManager.getRingerMode());
		
		Log.e(TAG, " vsc phone The received getMode = "+audioManager.getMode());
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent notificationIntent = new Intent(context, startup.class);
		
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent, so tapping any of them opens startup.
		PendingIntent contentIntent = PendingIntent	.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification.Builder builder = new Notification.Builder(context);
		builder.setWhen(System.currentTimeMillis());
		
		builder.setAutoCancel(false);

		builder.setContentTitle(context.getString(R.string.myapp_name));
		builder.setContentText(msg);
		builder.setSmallIcon(R.drawable.icon50);
		
		builder.setContentIntent(contentIntent);
		builder.setOngoing(true);
		if(Build.VERSION.SDK_INT >= 17){
			builder.setShowWhen(true);
		}
		if(Build.VERSION.SDK_INT >= 16){
			builder.build();
		}
		Notification notification = builder.getNotification();
		notification.when = System.currentTimeMillis();
		notification.when = System.currentTimeMillis();
		// Vibration pattern: wait 1000 ms, then vibrate for 1000 ms.
		notification.vibrate = new long[]{1000,1000};
		notification.defaults = notification.DEFAULT_ALL;
        // Assigning flags replaces whatever the builder set, including the ongoing flag, so the
        // posted notification is auto-cancelling and can be swiped away.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        lastupdate =  System.currentTimeMillis();
    	// The counter is read back from preferences, incremented and saved, so each message gets a
    	// new id; a stored 4 becomes 5, and the notification is posted under 5 + 10011 = 10016,
    	// leaving earlier ones on screen.
    	notify_id =proivder.getPreferenceIntegerValue("notify_id");
    	notify_id++;
    	
		proivder.setPreferenceStringValue("lastupdate", "" + lastupdate);
		proivder.setPreferenceStringValue("notify_id", "" + notify_id);
	

		Log.e(TAG, " generateNotification notify_id =" + notify_id);
		System.out.println(" generateNotification notify_id =" + notify_id);
		notificationManager.notify( notify_id + GCM_NOTIFY_ID, notification);
	
	
	}
	
	private static boolean isRunningForeground (Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
	    String currentPackageName = cn.getPackageName();
	    if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
	        return true;
	    }
	    return false;
	}
	/**
	 * Synchronized on the class, so concurrent calls do not interleave the unregister and the flag
	 * reset.
	 */
	public synchronized static void UnregisterGcM(){
		Log.i(TAG, "UnregisterGcM ");
		if (Context_G != null){
			GCMRegistrar.unregister(Context_G);
			// Clearing the server flag right away makes the later onUnregistered callback take its
			// ignore branch.
			GCMRegistrar.setRegisteredOnServer(Context_G, false);
		}
	}
}
