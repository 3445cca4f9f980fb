/*
 * Runs a bound Android service that turns request messages from app clients into HTTP(S) POSTs of
 * JSON and sends each server reply back to the client that asked. IncomingHandler is reached
 * through the Messenger that onBind returns. It reads a String[] from msg.obj, picks a request
 * kind by msg.arg1, builds the URL and JSON body, and hands them to an httpdataRead task together
 * with msg.replyTo and a request ID. That task starts a worker thread that calls SendPostHttp;
 * when the server answers with an auth challenge, the thread hashes stored preferences with the
 * returned nonce and posts once more. PostExecute then wraps the final text in a MSG_INIT_CALLBACK
 * message to the client. SendPostHttp, sendhttp and sendhttp3 each build a fresh client from
 * sethttpbasicint1 and close it afterwards; that client trusts servers valid under the platform
 * CAs or under the bundled cust004.crt certificate.
 */
package com.belvitix.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.auth.AuthScope;
import cz.msebera.android.httpclient.auth.UsernamePasswordCredentials;
import cz.msebera.android.httpclient.client.AuthCache;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.CredentialsProvider;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.protocol.HttpClientContext;
import cz.msebera.android.httpclient.conn.ssl.NoopHostnameVerifier;
import cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.auth.DigestScheme;
import cz.msebera.android.httpclient.impl.client.BasicAuthCache;
import cz.msebera.android.httpclient.impl.client.BasicCredentialsProvider;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class httpgetdataserver extends Service
{
    /**
     * Values of msg.arg1 for a MSG_REQUEST_CALLBACK_BALTIME message, each selecting one JSON
     * request. The same number as a decimal string, such as "10015", becomes the request ID
     * returned under "requestid" in the reply, so clients match replies by it.
     */
    public static final int MSG_ICCUD_AIRSIM_REGISTER = 10001;
    public static final int MSG_ICCUD_AIRSIM_BALANCE = 10002;
    public static final int MSG_ICCID_AIRSIM_VALID_Package = 10003;
    public static final int MSG_ICCID_AIRSIM_USED_Package = 10004;
    public static final int MSG_ICCID_AIRSIM_packagelist = 10005;
    public static final int MSG_ICCID_AIRSIM_verifycart = 10006;
    public static final int MSG_ICCID_AIRSIM_checkout = 10007;
    public static final int MSG_ICCID_AIRSIM_updatecontact = 10008;
    public static final int MSG_ICCID_AIRSIM_Email = 10009;
    public static final int MSG_ICCID_AIRSIM_changelanguage = 10010;
    public static final int MSG_ICCID_AIRSIM_changecurrency = 10011;
    public static final int MSG_ICCID_AIRSIM_supportcurrency = 10012;
    public static final int MSG_ICCID_AIRSIM_completetran = 10013;
    public static final int MSG_ICCID_AIRSIM_paypaltopupdenomination = 10014;
    public static final int MSG_ICCID_AIRSIM_topup = 10015;
    public static final int MSG_ICCID_AIRSIM_pushnoticetoken = 10016;
    public static final int MSG_ICCID_AIRSIM_forceupdate = 10017;
    public static final int MSG_ICCID_AIRSIM_getbraintreeclienttoken = 10018;
    public static final int MSG_ICCID_AIRSIM_paymentviabraintree = 10019;
    public static final int MSG_ICCID_AIRSIM_getuserprofilesummary = 10020;
    public static final int MSG_ICCID_AIRSIM_rechargebycc = 10021;
    public static final int MSG_ICCID_AIRSIM_releasepackagebycustomer = 10022;
    public static final int MSG_ICCID_AIRSIM_updatephoneinfo = 10023;
    /**
     * Small what-codes for the messenger protocol. IncomingHandler matches only
     * MSG_REGISTER_CLIENT, MSG_UNREGISTER_CLIENT and MSG_REQUEST_CALLBACK_BALTIME, and
     * MSG_INIT_CALLBACK is the what of every reply this service sends.
     */
    static final int MSG_REQUESTACCOUNT = 5;    
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_REGISTER_CALLINGCARD_FOR_CITIC = 22;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int MSG_REQUEST_CALLBACK_BALTIME = 3;
    static final int MSG_GET_BALANCE = 1;
    static final int MSG_TALK_TIME = 2;
    static final int MSG_INIT_CALLBACK = 4;
    static final int MSG_SET_INT_VALUE = 3;
	static final int MSG_SET_STRING_VALUE = 4;
	/**
	 * Assigned in onBind. The request builders read the "appid" preference through it, and the
	 * challenge step also reads "devicesid" and "token". Clients can only reach IncomingHandler
	 * through the binder, so it is set before any request arrives.
	 */
	PreferencesProviderWrapper cfprefProviderWrapper;
    /**
     * Static so other components can call isRunning() without binding; true from onCreate until
     * onDestroy.
     */
    private static boolean isRunning;
   
    private Timer timer = new Timer();

    /**
     * Messengers added and removed by register and unregister messages; replies are addressed to
     * each request's own replyTo, not to this list.
     */
    ArrayList<Messenger> mClients = new ArrayList<Messenger>();
    /**
     * Holds the arg1 of the last MSG_REQUEST_CALLBACK_BALTIME message, even when that arg1 matched
     * no request kind.
     */
    int mValue = 0;

    /**
     * The handler is created by the thread that constructs the service, which is the main thread.
     * Every incoming message and all JSON building therefore run on the main looper, and only the
     * HTTP exchange moves to worker threads.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());
    private static final String THIS_FILE = "httpgetdataserver";
    
    SendhttpHandander HttpHandler = null;
    /**
     * Static stream on the bundled certificate asset, reopened on each start command; the TLS
     * setup in sethttpbasicint1 opens its own copy of the asset.
     */
    static InputStream ins_http;
    /**
     * Settings.Secure.ANDROID_ID, filled in onCreate and sent as the "deviceid" header by sendhttp
     * and sendhttp1; empty until onCreate runs.
     */
    static String android_id ="";
    @Override
    public IBinder onBind(Intent intent) 
    {
    	Log.d(THIS_FILE,"onBind httpgetdataserver");
    	// A new wrapper is made on every bind, so a later bind replaces it; the worker threads
    	// read whichever wrapper is current when they reach the challenge step.
    	cfprefProviderWrapper = new PreferencesProviderWrapper(this);
    	
        return mMessenger.getBinder();
    }
    @Override
    public void onCreate()
    {
    	Log.d(THIS_FILE,"onCreate httpgetdataserver");
        super.onCreate();
        // Read once per service instance into a static field, so every instance writes the same
        // value to the same place.
        android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        isRunning = true;
        
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	Log.d(THIS_FILE, "onStartCommand httpgetdataserver");
        Log.d(THIS_FILE, "onStartCommand httpgetdataserver");
        try 
        {
        	// Closes the stream from an earlier start command before opening a new one, so
        	// repeated starts keep at most one open handle. If the open then fails, the error is
        	// only printed and ins_http still refers to the closed stream.
        	if (ins_http != null)
        		ins_http.close();
        	ins_http = getAssets().open("cust004.crt");
		} 
        catch (IOException e) 
        {
			e.printStackTrace();
		}

        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, with a null intent when none is pending.
        return Service.START_STICKY;
    }
    
    class SendhttpHandander extends Handler {
		public SendhttpHandander() {
			super();
		}

		public SendhttpHandander(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			httpgetdataserver.this.HttpHandler.obtainMessage();
		}
    }
    
    public static boolean isRunning() 
    {
        return isRunning;
        
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling the Timer ends the background thread that java.util.Timer starts on
        // construction; the flag is then cleared for isRunning().
        if (timer != null)
        {
            timer.cancel();
        }
        isRunning = false;

    }
    

    /**
     * Dispatches client messages. Register and unregister update mClients, and
     * MSG_REQUEST_CALLBACK_BALTIME builds one server request from the String[] in msg.obj
     * according to msg.arg1. Any other what goes to the base Handler.
     */
    class IncomingHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_REGISTER_CLIENT:
                    mClients.add(msg.replyTo);
                    break;
                case MSG_UNREGISTER_CLIENT:
                    mClients.remove(msg.replyTo);
                    break;
                case MSG_REQUEST_CALLBACK_BALTIME:
                	// For request messages msg.obj must be a String[]; the cast throws
                	// ClassCastException for anything else and the message is lost. Element 0 is
                	// the URL, or URL prefix, in every branch below; the other elements depend on
                	// arg1.
                	String[] RemoteStringValue = (String[]) msg.obj;
                	String acnumber ;
                	// Cases 1 and 22 build query-string URLs but still go out through SendPostHttp
                	// with no body. Every other case posts a JSON object shaped
                	// {"request":{"action":...,"auth":{...},...}} to the URL in element 0.
                	switch(msg.arg1)
                	{
                		case 1:
                			// Maps the device locale to a server language code, defaulting to
                			// "ENG". zh-HK and zh-TW give "CAN", zh-CN gives "MAN", ja gives
                			// "JAP", vi gives "VIE", and id or in give "IND". Chinese with any
                			// other country, or fr-FR, stays "ENG". Each later test checks a
                			// different language, so at most one of them changes lang.
                			String lang = "ENG";
                			String con = Locale.getDefault().getCountry();
                			String lanv = Locale.getDefault().getLanguage();
                			if(lanv != null && lanv.equalsIgnoreCase("zh"))
                			{
                				if(con != null && con.equalsIgnoreCase("HK"))
                				{//香港
                					lang = "CAN";
                				}
                				if(con != null && con.equalsIgnoreCase("TW"))
                				{//台灣
                					lang = "CAN";
                				}
                				if(con != null && con.equalsIgnoreCase("CN"))
                				{
                					lang = "MAN";
                				}
                			}
                			if(lanv != null && lanv.equalsIgnoreCase("en"))
                			{
                				lang = "ENG";
                			}
                			if(lanv != null && lanv.equalsIgnoreCase("ja"))
                			{
                				lang = "JAP";
                			}
                			if(lanv != null && lanv.equalsIgnoreCase("vi"))
                			{
                				lang = "VIE";
                			}
                			// Both codes are tested because Java locales may report Indonesian as
                			// the older code "in" rather than "id".
                			if(lanv != null && (lanv.equalsIgnoreCase("id") || lanv.equalsIgnoreCase("in")))
                			{
                				lang = "IND";
                			}
                			
                			// Fallback used only if encoding throws. Java always supports UTF-8,
                			// so element 2 is in practice form-encoded; for example "a b&c"
                			// becomes "a+b%26c".
                			String urlEn = "password";
                			try {
								urlEn = java.net.URLEncoder.encode(RemoteStringValue[2],"utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
                			// Element 0 is prefixed directly, so it must already end where the
                			// path begins. Element 1 is inserted unencoded, and because
                			// SendPostHttp strips every space from the URL, a pin such as "12 34"
                			// arrives as "1234".
                			acnumber =  RemoteStringValue[0]+"chatchat/softapidigest?req_type=1&pin="+RemoteStringValue[1]+
        		         	 	    "&password="+urlEn+"&token=token&lang="+lang+"&production=1";
                			
                			// No body is set, so msgbody stays null and SendPostHttp posts an
                			// empty entity. Request ID "1" is not in httpdataRead's JSON list, so
                			// the raw response text goes straight back to the client.
                			new httpdataRead().execute(new httpMessager(msg.replyTo,acnumber,"1"));
                			break;
                		case 22:
                			// Elements 1 and 2 are appended without URL encoding; as with case 1,
                			// the reply is forwarded as raw text, here under request ID "22".
                			acnumber = RemoteStringValue[0]+"chatchat/softapidigest?req_type=22&pin="+RemoteStringValue[1]+
   		         	 	           "&callingcardnumber="+RemoteStringValue[2];
                			new httpdataRead().execute(new httpMessager(msg.replyTo,acnumber,"22"));
                			break;
                	    case MSG_ICCUD_AIRSIM_REGISTER:
                	    	// Registration layout: 1 iccid, 2 activation code, 3 contact number, 4
                	    	// email, 5 country code, 6 currency, 7 language, 8 device token, 9 fcm
                	    	// value. The array needs at least ten elements; an
                	    	// ArrayIndexOutOfBoundsException is not a JSONException, so the catch
                	    	// below does not stop it.
                	    	acnumber = RemoteStringValue[0];
                	    	// The request ID is the constant written in decimal, here "10001";
                	    	// httpdataRead uses it both to decide whether to look for a challenge
                	    	// and as the "requestid" of the reply.
                	    	httpMessager httpmsg = new httpMessager(msg.replyTo,acnumber,MSG_ICCUD_AIRSIM_REGISTER+"");
                		    JSONObject joauth;
                			JSONObject jorequest;
                			JSONObject joobject;
                			joauth = new JSONObject();
                			jorequest = new JSONObject();
                			joobject = new JSONObject();
                			String outjosnbody ="";
                			try 
                			{
                				jorequest.put("action", "registration");
                				jorequest.put("iccid", RemoteStringValue[1]);
                				jorequest.put("activationcode", RemoteStringValue[2]);
                				jorequest.put("contactnumber", RemoteStringValue[3]);
                				jorequest.put("email", RemoteStringValue[4]);
                				jorequest.put("countrycode", RemoteStringValue[5]);
                				jorequest.put("currency", RemoteStringValue[6]);
                				jorequest.put("language", RemoteStringValue[7]);
                				jorequest.put("fcm", RemoteStringValue[9]);
                				// Registration authenticates with "devtoken" and "appid" only, not
                				// with the session "token" the other actions send.
                				joauth.put("devtoken", RemoteStringValue[8]);
                				joauth.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest.put("auth", joauth);
                				joobject.put("request", jorequest);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody = joobject.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCUD_AIRSIM_REGISTER jsonbody:"+outjosnbody);	
	                	    httpmsg.setBody(outjosnbody);
                			// Request ID "10001" is not in httpdataRead's JSON list, so the
                			// registration reply is forwarded as received, without challenge
                			// handling.
                			new httpdataRead().execute(httpmsg);
                			break;
                		case MSG_ICCUD_AIRSIM_BALANCE:
                	    	// Balance layout: element 1 is the session token placed in auth. The
                	    	// reply, ID "10002", passes through the challenge check in
                	    	// httpdataRead.
                	    	acnumber = RemoteStringValue[0];
                	    	httpMessager httpmsg1 = new httpMessager(msg.replyTo,acnumber,MSG_ICCUD_AIRSIM_BALANCE+"");
                		    JSONObject joauth1;
                			JSONObject jorequest1;
                			JSONObject joobject1;
                			joauth1 = new JSONObject();
                			jorequest1 = new JSONObject();
                			joobject1 = new JSONObject();
                			String outjosnbody1 ="";
                			try 
                			{
                				jorequest1.put("action", "getuserusagebalance");
                				joauth1.put("token", RemoteStringValue[1]);
                				joauth1.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest1.put("auth", joauth1);
                				joobject1.put("request", jorequest1);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody1 = joobject1.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCUD_AIRSIM_BALANCE jsonbody:"+outjosnbody1);	
	                	    // Attaching the body to the httpMessager must happen before execute,
	                	    // because the worker copies msgbody into its own map when the task
	                	    // starts.
	                	    httpmsg1.setBody(outjosnbody1);
                			new httpdataRead().execute(httpmsg1);
                			break;
                		case MSG_ICCID_AIRSIM_VALID_Package:
                			
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg12 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_VALID_Package+"");
                		    JSONObject joauth12;
                			JSONObject jorequest12;
                			JSONObject joobject12;
                			joauth12 = new JSONObject();
                			jorequest12 = new JSONObject();
                			joobject12 = new JSONObject();
                			String outjosnbody12 ="";
                			try 
                			{
                				jorequest12.put("action", "validpackage");
                				// Valid-package layout: element 1 is the token; the request has no
                				// fields beyond the action.
                				joauth12.put("token", RemoteStringValue[1]);
                				// auth is attached before appid is added. JSONObject keeps the
                				// reference, not a copy, so appid still appears in the serialized
                				// body.
                				jorequest12.put("auth", joauth12);
                				joauth12.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				joobject12.put("request", jorequest12);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody12 = joobject12.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_VALID_Package jsonbody:"+outjosnbody12);	
	                	    httpmsg12.setBody(outjosnbody12);
                			new httpdataRead().execute(httpmsg12);
                			
                			break;
                		case MSG_ICCID_AIRSIM_USED_Package:
                			acnumber = RemoteStringValue[0];
                			httpMessager httpmsg13 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_USED_Package+"");
                		    JSONObject joauth13;
                			JSONObject jorequest13;
                			JSONObject joobject13;
                			joauth13 = new JSONObject();
                			jorequest13 = new JSONObject();
                			joobject13 = new JSONObject();
                			String outjosnbody13 ="";
                			try 
                			{
                				jorequest13.put("action", "usedpackage");
                				// Used-package layout matches valid-package: only element 1, the
                				// token, is read.
                				joauth13.put("token", RemoteStringValue[1]);
                				// As in the valid-package case, auth is linked into the request
                				// before appid is put, and the later put is still included because
                				// the same object is serialized.
                				jorequest13.put("auth", joauth13);
                				joauth13.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				joobject13.put("request", jorequest13);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody13 = joobject13.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_USED_Package jsonbody:"+outjosnbody13);	
	                	    httpmsg13.setBody(outjosnbody13);
                			new httpdataRead().execute(httpmsg13);
                			
                			break;
                		case MSG_ICCID_AIRSIM_packagelist:
                			
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg2 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_packagelist+"");
                		    JSONObject joauth2;
                			JSONObject jorequest2;
                			JSONObject joobject2;
                			joauth2 = new JSONObject();
                			jorequest2 = new JSONObject();
                			joobject2 = new JSONObject();
                			String outjosnbody2 ="";
                			try 
                			{
                				jorequest2.put("action", "packagelist");
                				// Package-list layout: 1 token, 2 language, 3 currency; all three
                				// are sent as plain strings.
                				jorequest2.put("language", RemoteStringValue[2]);
                				jorequest2.put("currency", RemoteStringValue[3]);
                				joauth2.put("token", RemoteStringValue[1]);
                				joauth2.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest2.put("auth", joauth2);
                				joobject2.put("request", jorequest2);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody2 = joobject2.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_packagelist jsonbody:"+outjosnbody2);	
	                	    httpmsg2.setBody(outjosnbody2);
                			new httpdataRead().execute(httpmsg2);
                			break;
                		case MSG_ICCID_AIRSIM_verifycart:
                			
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg3 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_verifycart+"");
                		    JSONObject joauth3;
                			JSONObject jorequest3;
                			JSONObject joobject3;
                			joauth3 = new JSONObject();
                			jorequest3 = new JSONObject();
                			joobject3 = new JSONObject();
                			String outjosnbody3 ="";
                			try 
                			{
                				jorequest3.put("action", "verifycart");
                				// Element 2 must be JSON array text such as "[{...}]". If it does
                				// not parse, the exception skips the auth and request puts, so
                				// joobject3 stays empty and the body "{}" is posted anyway.
                				jorequest3.put("list", new JSONArray(RemoteStringValue[2]));
                				joauth3.put("token", RemoteStringValue[1]);
                				joauth3.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest3.put("auth", joauth3);
                				joobject3.put("request", jorequest3);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody3 = joobject3.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_verifycart jsonbody:"+outjosnbody3);	
	                	    httpmsg3.setBody(outjosnbody3);
                			new httpdataRead().execute(httpmsg3);
                			break;
                		case MSG_ICCID_AIRSIM_checkout:
                			
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg4 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_checkout+"");
                		    JSONObject joauth4;
                			JSONObject jorequest4;
                			JSONObject joobject4;
                			joauth4 = new JSONObject();
                			jorequest4 = new JSONObject();
                			joobject4 = new JSONObject();
                			String outjosnbody4 ="";
                			try 
                			{
                				jorequest4.put("action", "checkout");
                				// Checkout layout: 1 token, 2 cart array text, 3 promo code, 4
                				// checkout id. promocode and checkoutid are put before the array
                				// is parsed, yet a parse failure still leaves the posted body "{}"
                				// because "request" is attached to the outer object last.
                				jorequest4.put("promocode", RemoteStringValue[3]);
                				jorequest4.put("checkoutid", RemoteStringValue[4]);
                				jorequest4.put("list", new JSONArray(RemoteStringValue[2]));
                				joauth4.put("token", RemoteStringValue[1]);
                				joauth4.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest4.put("auth", joauth4);
                				joobject4.put("request", jorequest4);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody4 = joobject4.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_checkout jsonbody:"+outjosnbody4);	
	                	    httpmsg4.setBody(outjosnbody4);
                			new httpdataRead().execute(httpmsg4);
                			break;
                		case MSG_ICCID_AIRSIM_updatecontact:
                			
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg5 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_updatecontact+"");
                		    JSONObject joauth5;
                			JSONObject jorequest5;
                			JSONObject joobject5;
                			joauth5 = new JSONObject();
                			jorequest5 = new JSONObject();
                			joobject5 = new JSONObject();
                			String outjosnbody5 ="";
                			try 
                			{
                				jorequest5.put("action", "updatecontact");
                				// Contact-update layout: 1 token, 2 contact number, 3 country
                				// code.
                				jorequest5.put("contactnumber", RemoteStringValue[2]);
                				jorequest5.put("countrycode", RemoteStringValue[3]);
                				joauth5.put("token", RemoteStringValue[1]);
                				joauth5.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest5.put("auth", joauth5);
                				joobject5.put("request", jorequest5);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody5 = joobject5.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_updatecontact jsonbody:"+outjosnbody5);	
	                	    httpmsg5.setBody(outjosnbody5);
                			new httpdataRead().execute(httpmsg5);
                			break;
                		case MSG_ICCID_AIRSIM_Email:
                			
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg6 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_Email+"");
                		    JSONObject joauth6;
                			JSONObject jorequest6;
                			JSONObject joobject6;
                			joauth6 = new JSONObject();
                			jorequest6 = new JSONObject();
                			joobject6 = new JSONObject();
                			String outjosnbody6 ="";
                			try 
                			{
                				// Element 2 is sent as "email" under the action "updateemail";
                				// element 1 is the token.
                				jorequest6.put("action", "updateemail");
                				jorequest6.put("email", RemoteStringValue[2]);
                				joauth6.put("token", RemoteStringValue[1]);
                				joauth6.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest6.put("auth", joauth6);
                				joobject6.put("request", jorequest6);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody6 = joobject6.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_Email jsonbody:"+outjosnbody6);	
	                	    httpmsg6.setBody(outjosnbody6);
                			new httpdataRead().execute(httpmsg6);
                			break;
                		case MSG_ICCID_AIRSIM_changelanguage:
                			
                			acnumber = RemoteStringValue[0];
                			httpMessager httpmsg7 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_changelanguage+"");
                		    JSONObject joauth7;
                			JSONObject jorequest7;
                			JSONObject joobject7;
                			joauth7 = new JSONObject();
                			jorequest7 = new JSONObject();
                			joobject7 = new JSONObject();
                			String outjosnbody7 ="";
                			try 
                			{
                				jorequest7.put("action", "changelanguage");
                				// Language-change layout: 1 token, 2 the new language value.
                				jorequest7.put("language", RemoteStringValue[2]);
                				joauth7.put("token", RemoteStringValue[1]);
                				joauth7.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest7.put("auth", joauth7);
                				joobject7.put("request", jorequest7);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody7 = joobject7.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_changelanguage jsonbody:"+outjosnbody7);	
	                	    httpmsg7.setBody(outjosnbody7);
                			new httpdataRead().execute(httpmsg7);
                			break;
                			
                		case MSG_ICCID_AIRSIM_changecurrency:
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg8 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_changecurrency+"");
                		    JSONObject joauth8;
                			JSONObject jorequest8;
                			JSONObject joobject8;
                			joauth8 = new JSONObject();
                			jorequest8 = new JSONObject();
                			joobject8 = new JSONObject();
                			String outjosnbody8 ="";
                			try 
                			{
                				jorequest8.put("action", "changecurrency");
                				// Currency-change layout: 1 token, 2 the new currency value.
                				jorequest8.put("currency", RemoteStringValue[2]);
                				joauth8.put("token", RemoteStringValue[1]);
                				joauth8.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest8.put("auth", joauth8);
                				joobject8.put("request", jorequest8);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody8 = joobject8.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_changecurrency jsonbody:"+outjosnbody8);	
	                	    httpmsg8.setBody(outjosnbody8);
                			new httpdataRead().execute(httpmsg8);
                			break;
                			
                		case MSG_ICCID_AIRSIM_supportcurrency:
                			
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg9 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_supportcurrency+"");
                		    JSONObject joauth9;
                			JSONObject jorequest9;
                			JSONObject joobject9;
                			joauth9 = new JSONObject();
                			jorequest9 = new JSONObject();
                			joobject9 = new JSONObject();
                			String outjosnbody9 ="";
                			try 
                			{
                				// Only the token from element 1 is read; the request carries no
                				// other fields.
                				jorequest9.put("action", "supportcurrency");
                				joauth9.put("token", RemoteStringValue[1]);
                				joauth9.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest9.put("auth", joauth9);
                				joobject9.put("request", jorequest9);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody9 = joobject9.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_supportcurrency jsonbody:"+outjosnbody9);	
	                	    httpmsg9.setBody(outjosnbody9);
                			new httpdataRead().execute(httpmsg9);
                			break;
                			
                		case MSG_ICCID_AIRSIM_completetran:
                			
                			acnumber = RemoteStringValue[0];
                			httpMessager httpmsg10 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_completetran+"");
                		    JSONObject joauth10;
                			JSONObject jorequest10;
                			JSONObject joobject10;
                			joauth10 = new JSONObject();
                			jorequest10 = new JSONObject();
                			joobject10 = new JSONObject();
                			String outjosnbody10 ="";
                			try 
                			{
                				// Transaction layout: 1 token, 2 promo code, 3 discount, 4 account
                				// balance, 5 grand total, 6 symbol, 7 currency, 8 total, 9
                				// checkout id, 10 pay id, 11 payment-detail object text, 12 item
                				// list. The amounts are sent as the strings given, not as numbers.
                				jorequest10.put("action", "completetran");
                				joauth10.put("token", RemoteStringValue[1]);
                				jorequest10.put("promocode", RemoteStringValue[2]);
                				jorequest10.put("discount", RemoteStringValue[3]);
                				jorequest10.put("acctbalance", RemoteStringValue[4]);
                				jorequest10.put("grandtotal", RemoteStringValue[5]);
                				jorequest10.put("symbol", RemoteStringValue[6]);
                				jorequest10.put("currency", RemoteStringValue[7]);
                				jorequest10.put("total", RemoteStringValue[8]);
                				jorequest10.put("checkoutid", RemoteStringValue[9]);
                				jorequest10.put("payid", RemoteStringValue[10]);
                				// Element 11 must parse as a JSON object. Otherwise the list,
                				// appid and both attach steps are skipped and the posted body is
                				// "{}".
                				jorequest10.put("paypaldetails", new JSONObject(RemoteStringValue[11]));
                				// Text longer than six characters is parsed as a JSON array;
                				// shorter text such as "[]" or "none" is sent as a plain string
                				// under "list". Element 12 must not be null, since length() is
                				// called on it and a NullPointerException is not caught here.
                				if(RemoteStringValue[12].length()>6 )
                				jorequest10.put("list", new JSONArray(RemoteStringValue[12]));
                				else
                				jorequest10.put("list", RemoteStringValue[12]);
                				
                				joauth10.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest10.put("auth", joauth10);
                				joobject10.put("request", jorequest10);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody10 = joobject10.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_completetran jsonbody:"+outjosnbody10);	
	                	    httpmsg10.setBody(outjosnbody10);
                			new httpdataRead().execute(httpmsg10);
                			break;
                		case MSG_ICCID_AIRSIM_paypaltopupdenomination:
                			
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg11 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_paypaltopupdenomination+"");
                		    JSONObject joauth11;
                			JSONObject jorequest11;
                			JSONObject joobject11;
                			joauth11 = new JSONObject();
                			jorequest11 = new JSONObject();
                			joobject11 = new JSONObject();
                			String outjosnbody11 ="";
                			try 
                			{
                				// Top-up denomination layout: 1 token, 2 language, sent with the
                				// action "gettopupdenomination".
                				jorequest11.put("action", "gettopupdenomination");
                				jorequest11.put("language", RemoteStringValue[2]);
                				joauth11.put("token", RemoteStringValue[1]);
                				joauth11.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest11.put("auth", joauth11);
                				joobject11.put("request", jorequest11);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody11 = joobject11.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_paypaltopupdenomination jsonbody:"+outjosnbody11);	
	                	    httpmsg11.setBody(outjosnbody11);
                			new httpdataRead().execute(httpmsg11);
                			break;
                		case MSG_ICCID_AIRSIM_topup:
                			
                			acnumber = RemoteStringValue[0];
                			httpMessager httpmsg14 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_topup+"");
                		    JSONObject joauth14;
                			JSONObject jorequest14;
                			JSONObject joobject14;
                			joauth14 = new JSONObject();
                			jorequest14 = new JSONObject();
                			joobject14 = new JSONObject();
                			String outjosnbody14 ="";
                			try 
                			{
                				// Top-up layout: 1 token, 2 the top-up code sent as "code".
                				jorequest14.put("action", "topup");
                				joauth14.put("token", RemoteStringValue[1]);              				
                				joauth14.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest14.put("code", RemoteStringValue[2]);
                				jorequest14.put("auth", joauth14);
                				joobject14.put("request", jorequest14);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody14 = joobject14.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_topup jsonbody:"+outjosnbody14);	
	                	    httpmsg14.setBody(outjosnbody14);
                			new httpdataRead().execute(httpmsg14);
                			break;
                			
                		case MSG_ICCID_AIRSIM_pushnoticetoken:
                			
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg15 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_pushnoticetoken+"");
                		    JSONObject joauth15;
                			JSONObject jorequest15;
                			JSONObject joobject15;
                			joauth15 = new JSONObject();
                			jorequest15 = new JSONObject();
                			joobject15 = new JSONObject();
                			String outjosnbody15 ="";
                			try 
                			{
                				// Push-token layout: 1 token, 2 the fcm value.
                				jorequest15.put("action", "pushnoticetoken");
                				joauth15.put("token", RemoteStringValue[1]);              				
                				joauth15.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest15.put("fcm", RemoteStringValue[2]);
                				jorequest15.put("auth", joauth15);
                				joobject15.put("request", jorequest15);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody15 = joobject15.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_pushnoticetoken jsonbody:"+outjosnbody15);	
	                	    httpmsg15.setBody(outjosnbody15);
	                	    // When element 2 is null or empty, nothing is sent and the client gets
	                	    // no reply; the body is still built and logged first.
	                	    if(RemoteStringValue[2] != null  && RemoteStringValue[2].length()>0)
	                			new httpdataRead().execute(httpmsg15);
                			
                			break;
                		case MSG_ICCID_AIRSIM_forceupdate:
                			
                			acnumber = RemoteStringValue[0];
                			httpMessager httpmsg16 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_forceupdate+"");
                		    JSONObject joauth16;
                			JSONObject jorequest16;
                			JSONObject joobject16;
                			joauth16 = new JSONObject();
                			jorequest16 = new JSONObject();
                			joobject16 = new JSONObject();
                			String outjosnbody16 ="";
                			try 
                			{
                				// No session token here: auth carries only appid, element 1 is the
                				// current app version, and devtype is fixed to "android". ID
                				// "10017" is not in httpdataRead's JSON list, so this reply is
                				// forwarded raw.
                				jorequest16.put("action", "forceupdate");
                				jorequest16.put("current_appversion",RemoteStringValue[1] );              				
                				joauth16.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest16.put("devtype", "android");
                				jorequest16.put("auth", joauth16);
                				joobject16.put("request", jorequest16);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody16 = joobject16.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_forceupdate jsonbody:"+outjosnbody16);	
	                	    httpmsg16.setBody(outjosnbody16);
                			new httpdataRead().execute(httpmsg16);
                			break;
                			
                		case MSG_ICCID_AIRSIM_getbraintreeclienttoken:
                			
                			acnumber = RemoteStringValue[0];
                			httpMessager httpmsg17 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_getbraintreeclienttoken+"");
                		    JSONObject joauth17;
                			JSONObject jorequest17;
                			JSONObject joobject17;
                			joauth17 = new JSONObject();
                			jorequest17 = new JSONObject();
                			joobject17 = new JSONObject();
                			String outjosnbody17 ="";
                			try 
                			{
                				jorequest17.put("action", "getbraintreeclienttoken");
                				// Element 2 is the payment type; element 1 is the token, handled
                				// below.
                				jorequest17.put("paymenttype",RemoteStringValue[2] );              				
                				// The token is sent only when element 1 is longer than two
                				// characters, so "" or "ab" omit it. This lets the request go out
                				// without a real token, but element 1 must not be null.
                				if(RemoteStringValue[1].length()>2)
                				  joauth17.put("token", RemoteStringValue[1]);
                				// auth is attached before appid is put; the shared reference means
                				// appid is still serialized.
                				jorequest17.put("auth", joauth17);
                				joauth17.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				joobject17.put("request", jorequest17);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody17 = joobject17.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_getbraintreeclienttoken jsonbody:"+outjosnbody17);	
	                	    httpmsg17.setBody(outjosnbody17);
                			new httpdataRead().execute(httpmsg17);
                			break;
                			
                		case MSG_ICCID_AIRSIM_paymentviabraintree:
                			
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg18 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_paymentviabraintree+"");
                		    JSONObject joauth18;
                			JSONObject jorequest18;
                			JSONObject joobject18;
                			joauth18 = new JSONObject();
                			jorequest18 = new JSONObject();
                			joobject18 = new JSONObject();
                			String outjosnbody18 ="";
                			try 
                			{
                				jorequest18.put("action", "paymentviabraintree");
                				// Payment layout: 1 optional token, left out when null or empty; 2
                				// payment type, 3 msisdn, 4 iccid, 6 symbol, 7 currency, 8 total,
                				// 9 pay id, 10 payment token, 12 text, 13 language, 14 optional
                				// ocspayment, 15 optional array text. The array must have at least
                				// 16 elements.
                				if(RemoteStringValue[1]!=null&& RemoteStringValue[1].length()>0)
                				  joauth18.put("token", RemoteStringValue[1]);
                				joauth18.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest18.put("paymenttype",RemoteStringValue[2] );              				
                				jorequest18.put("msisdn", RemoteStringValue[3]);
                				jorequest18.put("iccid", RemoteStringValue[4]);
                				jorequest18.put("symbol", RemoteStringValue[6]);
                				jorequest18.put("currency", RemoteStringValue[7]);
                				jorequest18.put("total", RemoteStringValue[8]);
                				jorequest18.put("payid", RemoteStringValue[9]);
                				jorequest18.put("paymenttoken", RemoteStringValue[10]);
                				jorequest18.put("braintreetxt", RemoteStringValue[12]);
                				jorequest18.put("language", RemoteStringValue[13]);
                				if(RemoteStringValue[14]!=null && RemoteStringValue[14].length()>0)
                				   jorequest18.put("ocspayment", RemoteStringValue[14]);
                				
                				// Element 15, when non-empty, must parse as a JSON array. A parse
                				// failure skips attaching auth and request, so "{}" is posted.
                				if(RemoteStringValue[15]!=null && RemoteStringValue[15].length()>0)
                				jorequest18.put("vaspkglist", new JSONArray(RemoteStringValue[15]));
                				
                				jorequest18.put("auth", joauth18);
                				joobject18.put("request", jorequest18);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody18 = joobject18.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_paymentviabraintree jsonbody:"+outjosnbody18);	
	                	    httpmsg18.setBody(outjosnbody18);
                			new httpdataRead().execute(httpmsg18);
                			break;
              		
                		case MSG_ICCID_AIRSIM_getuserprofilesummary:
                			
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg19 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_getuserprofilesummary+"");
                		    JSONObject joauth19;
                			JSONObject jorequest19;
                			JSONObject joobject19;
                			joauth19 = new JSONObject();
                			jorequest19 = new JSONObject();
                			joobject19 = new JSONObject();
                			String outjosnbody19 ="";
                			try 
                			{
                				jorequest19.put("action", "getuserprofilesummary");
                				// Profile-summary layout: 1 token, 2 language.
                				jorequest19.put("language", RemoteStringValue[2]);
                				joauth19.put("token", RemoteStringValue[1]);
                				joauth19.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest19.put("auth", joauth19);
                				joobject19.put("request", jorequest19);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody19 = joobject19.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_getuserprofilesummary jsonbody:"+outjosnbody19);	
	                	    httpmsg19.setBody(outjosnbody19);
                			new httpdataRead().execute(httpmsg19);
                			break;
                			
                		case MSG_ICCID_AIRSIM_rechargebycc:
                			
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg20 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_rechargebycc+"");
                		    JSONObject joauth20;
                			JSONObject jorequest20;
                			JSONObject joobject20;
                			joauth20 = new JSONObject();
                			jorequest20 = new JSONObject();
                			joobject20 = new JSONObject();
                			String outjosnbody20 ="";
                			try 
                			{
                				jorequest20.put("action", "rechargebycc");
                				// Card-recharge layout: 1 token, 2 language, 3 checkexpiry, 4
                				// currency, 5 amount, all sent as strings.
                				jorequest20.put("language", RemoteStringValue[2]);
                				jorequest20.put("checkexpiry", RemoteStringValue[3]);
                				jorequest20.put("currency", RemoteStringValue[4]);
                				jorequest20.put("amount", RemoteStringValue[5]);
                				joauth20.put("token", RemoteStringValue[1]);
                				joauth20.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest20.put("auth", joauth20);
                				joobject20.put("request", jorequest20);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody20 = joobject20.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_rechargebycc jsonbody:"+outjosnbody20);	
	                	    httpmsg20.setBody(outjosnbody20);
                			new httpdataRead().execute(httpmsg20);
                			break;
                			
                		case MSG_ICCID_AIRSIM_releasepackagebycustomer:
                			acnumber = RemoteStringValue[0];
                			
                			httpMessager httpmsg21 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_releasepackagebycustomer+"");
                		    JSONObject joauth21;
                			JSONObject jorequest21;
                			JSONObject joobject21;
                			joauth21 = new JSONObject();
                			jorequest21 = new JSONObject();
                			joobject21 = new JSONObject();
                			String outjosnbody21 ="";
                			try 
                			{
                				jorequest21.put("action", "releasepackagebycustomer");
                				// Package-release layout: 1 token, 2 language.
                				jorequest21.put("language", RemoteStringValue[2]);
                				
                				joauth21.put("token", RemoteStringValue[1]);
                				joauth21.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest21.put("auth", joauth21);
                				joobject21.put("request", jorequest21);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody21 = joobject21.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_releasepackagebycustomer jsonbody:"+outjosnbody21);	
	                	    httpmsg21.setBody(outjosnbody21);
                			new httpdataRead().execute(httpmsg21);
                			break;
                			
                		case MSG_ICCID_AIRSIM_updatephoneinfo:
                			acnumber = RemoteStringValue[0];
                			httpMessager httpmsg22 = new httpMessager(msg.replyTo,acnumber,MSG_ICCID_AIRSIM_updatephoneinfo+"");
                		    JSONObject joauth22;
                			JSONObject jorequest22;
                			JSONObject joobject22;
                			JSONObject josubobject22;
                			joauth22 = new JSONObject();
                			jorequest22 = new JSONObject();
                			joobject22 = new JSONObject();
                			josubobject22 = new JSONObject();
                			String outjosnbody22 ="";
                			try 
                			{
                				jorequest22.put("action", "updatephoneinfo");
                				joauth22.put("token", RemoteStringValue[1]);
                				// Element 2 must be JSON object text and becomes "info"; the empty
                				// object created above is replaced here. If parsing fails,
                				// "request" is never attached and "{}" is posted.
                				josubobject22 =  new JSONObject(RemoteStringValue[2]);
                				joauth22.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                				jorequest22.put("auth", joauth22);
                				jorequest22.put("info", josubobject22);
                				joobject22.put("request", jorequest22);
                			}
                			catch (JSONException e) 
                			{
                				e.printStackTrace();
                			}
	                		outjosnbody22 = joobject22.toString();
	                	    Log.i(THIS_FILE, "MSG_ICCID_AIRSIM_updatephoneinfo jsonbody:"+outjosnbody22);	
	                	    httpmsg22.setBody(outjosnbody22);
                			new httpdataRead().execute(httpmsg22);
                			break;
                	}
                    // Runs for every arg1 value, including one with no matching case, for which
                    // nothing is sent.
                    mValue = msg.arg1; 
                    break;
                default:
                    // Unknown what codes go to Handler's default handleMessage, which does nothing
                    // with them.
                    super.handleMessage(msg);
            }
        }
        
    }

	public void getBalance(String _userid)
    {

    }

	/**
	 * GET on the space-stripped URL with the "deviceid" header. Returns the body on status 200,
	 * and "" on any other status or a caught exception. The URL must not be null, since trimAll
	 * dereferences it; a failure building the client or URI is thrown to the caller.
	 */
	public String sendhttp(String soiurl) throws Exception
    {
		soiurl = trimAll(soiurl);
		if(soiurl == null)
			return "null";
		Log.d(THIS_FILE,"sendhttp      "+soiurl);
		StringBuilder url = new StringBuilder(soiurl);
	    CloseableHttpClient httpclient = sethttpbasicint1(this);

        HttpGet get = null;
        
        // URI.getPort() is -1 when the URL names no port, which HttpHost takes as the scheme's
        // default. The scheme is chosen by whether "https:" appears anywhere in the URL.
        URI tgturi = new URI(soiurl);
        HttpHost target = new HttpHost(tgturi.getHost(), tgturi.getPort(), "http");
                
        if(url.indexOf("https:")>=0)
        {
        	target = new HttpHost(tgturi.getHost(), tgturi.getPort(), "https");
        }
        
        System.out.println("sendhttp httpclient:"+httpclient);

        // Create AuthCache instance
        AuthCache authCache = new BasicAuthCache();
        // Generate DIGEST scheme object, initialize it and add it to the local auth cache
        DigestScheme digestAuth = new DigestScheme();
        // Suppose we already know the realm name
        digestAuth.overrideParamter("realm", "some realm");
        // Suppose we already know the expected nonce value
        digestAuth.overrideParamter("nonce", "whatever");
        authCache.put(target, digestAuth);

        // Add AuthCache to the execution context
        HttpClientContext localContext = HttpClientContext.create();
        localContext.setAuthCache(authCache);

        try 
        {
            get = new HttpGet(url.toString());
        	// android_id is the value stored by onCreate, so it is empty if this runs before the
        	// service was created.
        	get.setHeader("deviceid", android_id);
            HttpResponse response = httpclient.execute(get);
            int response_status = response.getStatusLine().getStatusCode();
            // Only one more attempt follows a 401; a second 401 falls through to the non-200 path
            // and returns "".
            if (response_status == HttpStatus.SC_UNAUTHORIZED) 
            {
                // Retry if the server requires authorization
                response = httpclient.execute(get);
                response_status = response.getStatusLine().getStatusCode();
            }
            Log.d(THIS_FILE,"sendhttp      "+soiurl+" status:"+response_status);
            if(response_status == HttpStatus.SC_OK)
            {
            	// EntityUtils reads the whole body into a string here, so it stays valid after the
            	// client is closed in finally.
            	String out_data = EntityUtils.toString(response.getEntity());
                return out_data;
            }
              return "";
        } 
        catch (ClientProtocolException e1)
        {
        	Log.d(THIS_FILE, "", e1);
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>ClientProtocolException");
        }
        catch (IOException e2)
        {
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>IOException");
            Log.d(THIS_FILE, "", e2);
        }
        catch(Exception ex)
        {
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>Exception");
            Log.d(THIS_FILE, "", ex);
        }
        finally
        {
        	// Each call owns its client and closes it on every path, including returns from inside
        	// the try.
        	httpclient.close();
        }
        return "";
    }
	 

	/**
	 * GET with a plain DefaultHttpClient: 3 s to connect and 5 s between reads, with no custom TLS
	 * trust, no Digest credentials and no space stripping. Returns the body on 200 and null
	 * otherwise, including after a caught exception.
	 */
	public String sendhttp1(String soiurl) throws ClientProtocolException, IOException
    {
    	StringBuilder url = new StringBuilder(soiurl);
        HttpGet get = new HttpGet(url.toString());
    	
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);
        
        DefaultHttpClient httpclient = new DefaultHttpClient(httpParams);        
        HttpResponse response;
        try 
        {
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>httprequest1");
			get.setHeader("deviceid", android_id);
			response = httpclient.execute(get);
			Log.d(THIS_FILE, ">>>>>>>>>>>>>>>httprequest2");
			if(response.getStatusLine().getStatusCode()==200)
	        {
	        	String response_str = EntityUtils.toString(response.getEntity());
	        	return response_str;
	        }
		} 
        catch (ClientProtocolException e) 
        {
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>ClientProtocolException");
			Log.d(THIS_FILE, "", e);
		} 
        catch (IOException e) 
        {
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>IOException");
			Log.d(THIS_FILE, "", e);
        }
        catch(Exception ex)
        { 
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>Exception");
			Log.d(THIS_FILE, "", ex);
        }
        finally
        {
        	// Shutting down the connection manager releases the sockets of this one-off client.
        	httpclient.getConnectionManager().shutdown();
        }
		return null;
    }
	
	/**
	 * Builds an in-memory KeyStore holding one certificate, read as X.509 from the given stream
	 * and stored under the alias "ca". The stream is closed through its buffered wrapper. Failures
	 * are only printed, so callers may get a store without the certificate, or null when no store
	 * could be created.
	 */
	public KeyStore getKeystoreOfCA(InputStream CaInput)
	{
	    // Load CAs from an InputStream
	    // (could be from a resource or ByteArrayInputStream or ...)
	    CertificateFactory cf = null;
		Certificate ca = null;
		try 
		{
			cf = CertificateFactory.getInstance("X.509");
		    BufferedInputStream caInputS = null;
		    try 
		    {
		        caInputS = new BufferedInputStream(CaInput);
				ca = cf.generateCertificate(caInputS);
		    } 
		    catch (CertificateException e) 
		    {
		    	e.printStackTrace();
			} 
		    finally
		    {
		        try 
		        {
		        	// Closing the buffered wrapper also closes the caller's stream, so the caller
		        	// must not reuse it.
		        	caInputS.close();
				} 
		        catch (IOException e) 
		        {
		        	e.printStackTrace();
				}        	
		    }
		} 
		catch (CertificateException e1) 
		{
			e1.printStackTrace();
		} 
		// Create a KeyStore containing our trusted CAs
		String keyStoreType = KeyStore.getDefaultType();
		KeyStore keyStore = null;
		try 
		{
			keyStore = KeyStore.getInstance(keyStoreType);
			// load(null, null) initializes an empty store; a KeyStore must be loaded before any
			// entry can be set.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("ca", ca);
		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
		return keyStore;
	}
	
	
	/**
	 * Forwards a reply to the requesting client. A null response is dropped without any message,
	 * while "" is sent like any other text.
	 */
	void PostExecute(String response,Messenger cmessenger,String ReqMsgId_send)
	{
		Log.i(THIS_FILE, "get info 2= " + response);
        if (response != null)
        {
            sendMessageToUI_New(response,cmessenger,ReqMsgId_send);
        }
	}
	
	/**
	 * Carries one request from IncomingHandler to httpdataRead: reply messenger, URL, optional
	 * JSON body and request ID. The constructor's third argument is stored in reqMsgID, which is
	 * what httpdataRead reads; reqMsgType is set only by setMsgType.
	 */
	class httpMessager
	{
		public Messenger mMessenger;
		public String ourl;
		public String msgbody;
		String reqMsgType;
		String reqMsgID;
		
		httpMessager(Messenger mMessenger,String url,String msgtype)
		{
			this.mMessenger = mMessenger;
			this.ourl = url;
			this.reqMsgID = msgtype;
		}
		
		void setBody(String body)
		{
			this.msgbody = body;
		}
		
		String GetBody()
		{
			return msgbody;
		}
		
		void setMsgType(String msgtype)
		{
			reqMsgType = msgtype;
		}
		
		String GetMsgType()
		{
			return reqMsgType;
		}
	}
	
	/**
	 * Base for the request runnable. The constructor makes a new HashMap holding the given
	 * entries, a shallow copy, so the worker reads its own table; a null map leaves the table
	 * empty.
	 */
	private abstract class SendhttptoServer implements Runnable
	{
		Intent intent;
		HashMap<String, Object> Sendhttpmap = null;
		Context context = null;
		String Sendernumber = "";
		String subject = "";
		
		public SendhttptoServer(HashMap<String, Object> map)
		{
			Sendhttpmap = new HashMap<String, Object>();
			if (map != null)
			{
				Sendhttpmap.putAll(map);
			}
		}
	}
	
	/**
	 * AsyncTask whose background step only launches a worker thread and returns null. The worker
	 * does the HTTP exchange and replies through PostExecute, so the task completes before the
	 * request does.
	 */
	class httpdataRead extends AsyncTask<httpMessager, Integer, String>
	{
		Messenger clientMessenger = null;
		String ReqMsgId_str = null;
		
        @Override
        protected String doInBackground(httpMessager... params) 
        {
        	// Only the first argument is used. Its fields are kept on the task and also copied
        	// into the map the runnable reads.
        	clientMessenger = params[0].mMessenger;
        	ReqMsgId_str = params[0].reqMsgID;
        	String ourl = params[0].ourl;
        	 HashMap<String, Object> hmsmap = new HashMap<String, Object>() ;
        	 hmsmap.put("httpclient", clientMessenger);
        	 hmsmap.put("ReqMsgId_str", ReqMsgId_str);
        	 hmsmap.put("uurl", ourl);
        	 hmsmap.put("body", params[0].msgbody);

        	 Runnable myrunable = new SendhttptoServer(hmsmap)
        	 {
				@Override
				public void run()
				{
					// These map reads recover the values put in doInBackground under the keys
					// "ReqMsgId_str", "uurl" and "body".
					String ReqMsgId = (String) Sendhttpmap.get("ReqMsgId_str");
					String ourl = (String) Sendhttpmap.get("uurl");
					String body = (String) Sendhttpmap.get("body");
					try 
					{  
						// SendPostHttp returns the body text on 200 and "" on a non-200 status or
						// a caught failure.
						String result = SendPostHttp(ourl,body);
						// These 21 request IDs expect a JSON reply that may carry an auth
						// challenge. The other IDs in use, 1, 22, 10001 and 10017, go to the else
						// branch and forward the raw text.
						if(ReqMsgId.equalsIgnoreCase(MSG_ICCUD_AIRSIM_BALANCE+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_VALID_Package+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_packagelist+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_verifycart+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_checkout+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_updatecontact+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_Email+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_changecurrency+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_changelanguage+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_supportcurrency+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_completetran+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_paypaltopupdenomination+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_topup+"")
						 
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_getbraintreeclienttoken+"") 
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_pushnoticetoken+"") 
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_getuserprofilesummary+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_rechargebycc+"")
					     || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_releasepackagebycustomer+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_updatephoneinfo+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_paymentviabraintree+"")
						 || ReqMsgId.equalsIgnoreCase(MSG_ICCID_AIRSIM_USED_Package+""))
						{
							// The listed requests expect a JSON object. SendPostHttp returns "" on
							// any non-200 status or error, and parsing "" throws. The catch below
							// then sends the client an empty reply.
							JSONObject jobject = new JSONObject(result);
							// When the top-level "response" is missing or null, the method ends
							// without sending any reply.
							if(!jobject.isNull("response"))
							{
								JSONObject response = jobject.getJSONObject("response");
								// getInt throws when "result" is missing or not numeric. That ends
								// in the catch below, which sends the client an empty reply.
								int resultcode = response.getInt("result");
								if(response.isNull("auth"))
								{
									// Without an "auth" member the first reply is final and goes
									// to the client exactly as received.
									httpgetdataserver.this.PostExecute(result,clientMessenger,ReqMsgId);
									return;
								}
	
								// Answer the server's challenge and send the request again
								JSONObject auth = response.getJSONObject("auth");
								String nonce = auth.getString("nonce");
								String action = response.getString("action");
								// Challenge digest, each step through MD5.SHA_256: h1 is the hash
								// of the stored devicesid followed by the stored token, h2 is the
								// hash of the nonce followed by the reply's action, and the answer
								// is the hash of h1 followed by h2. For nonce "n1" and action
								// "topup", h2 is taken over "n1topup".
								String dg1 = httpgetdataserver.this.cfprefProviderWrapper.getPreferenceStringValue("devicesid", "")
										+httpgetdataserver.this.cfprefProviderWrapper.getPreferenceStringValue("token", "");
								String dg1_str = MD5.SHA_256(dg1);
								String dg2 = nonce + action;
								String dg2_str = MD5.SHA_256(dg2);
								String dg3_str =  MD5.SHA_256(dg1_str +dg2_str);
								
								
								// The original body is parsed again and request.auth gains
								// "response" and a fresh "appid". Detaching and reattaching
								// request and auth keeps every other key as it was.
								JSONObject outjobject = new JSONObject(body);
				   			    JSONObject outrequest = outjobject.getJSONObject("request");
				   			    outjobject.remove("request");
				   			    
				   			    JSONObject outRauth = outrequest.getJSONObject("auth");
				   			    outrequest.remove("auth");
				   			    
							    outRauth.put("response", dg3_str);
							    outRauth.put("appid", httpgetdataserver.this.cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
							    
							    outrequest.put("auth", outRauth);
							    outjobject.put("request", outrequest);

							    String sendbodystring = outjobject.toString();
								
							    // The second reply is forwarded without checking it for another
							    // challenge, so each request has at most one challenge round.
							    String result1 = SendPostHttp(ourl,sendbodystring);
							    httpgetdataserver.this.PostExecute(result1,clientMessenger,ReqMsgId);
							}	
						}
						else
						{
							httpgetdataserver.this.PostExecute(result,clientMessenger,ReqMsgId);
						}
					} 
					catch (ClientProtocolException e) 
					{
						// SendPostHttp catches its own request failures, so these two catches see
						// errors from elsewhere, such as closing the client; they send no reply,
						// unlike the general catch below.
						e.printStackTrace();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						// Other failures, such as a challenge without "nonce" or "action", or a
						// body that no longer parses, also end here with an empty reply.
						httpgetdataserver.this.PostExecute("",clientMessenger,ReqMsgId);
					}
				}
			};
				
            // Both branches start the runnable on a new thread, so requests run concurrently and
            // their replies can arrive in any order.
            if (ReqMsgId_str != null && ReqMsgId_str.equalsIgnoreCase("33"))
            {
            	new Thread(myrunable).start();
            }
            else
            {	
            	new Thread(myrunable).start();
            }
	        
			return null;
        }

    	// 在执行完成doInBackground()之后 
        @Override
        protected void onPostExecute(String result) 
        {
        	// doInBackground always returns null, so this method returns here and the reply comes
        	// from the worker thread instead.
        	if(result == null)
        	{
        		return;
        	}
        	Log.i(THIS_FILE, "get info = " + result);
            if (result != null)
            {
                sendMessageToUI_New(result,clientMessenger,ReqMsgId_str);
            }
        }
	}

	/**
	 * Posts the JSON text as a UTF-8 body to the space-stripped URL, using a fresh client from
	 * sethttpbasicint1 with preemptive Digest auth. Returns the body on 200, and "" on other
	 * statuses or caught exceptions. A failure building the client or URI is thrown to the caller,
	 * and a null URL throws in trimAll.
	 */
	public String SendPostHttp(String soiurl, String soidt) throws Exception
	{
		String outurl = trimAll(soiurl);
		if(outurl == null)
			return "null";
		
		Log.d(THIS_FILE,"SendPostHttp      outurl:"+outurl);
		StringBuilder url = new StringBuilder(outurl);
		Log.d(THIS_FILE,"SendPostHttp      josnbody:"+soidt);
	    CloseableHttpClient httpclient = sethttpbasicint1(this);

        HttpPost get = null;
        
        URI tgturi = new URI(outurl);
        // Port -1 from a URL without an explicit port makes HttpHost use the scheme default, and
        // "https:" anywhere in the URL switches the scheme.
        HttpHost target = new HttpHost(tgturi.getHost(), tgturi.getPort(), "http");
                
        if(url.indexOf("https:")>=0)
        {
        	target = new HttpHost(tgturi.getHost(), tgturi.getPort(), "https");
        }
        
        System.out.println("SendPostHttp httpclient:"+httpclient);

        // Create AuthCache instance
        AuthCache authCache = new BasicAuthCache();
        // Generate DIGEST scheme object, initialize it and add it to the local auth cache
        DigestScheme digestAuth = new DigestScheme();
        // Suppose we already know the realm name
        digestAuth.overrideParamter("realm", "some realm");
        // Suppose we already know the expected nonce value
        digestAuth.overrideParamter("nonce", "whatever");
        // A Digest scheme cached for this host, with realm and nonce preset, lets the client send
        // credentials from the provider on the first attempt rather than only after a challenge.
        authCache.put(target, digestAuth);

        // Add AuthCache to the execution context
        HttpClientContext localContext = HttpClientContext.create();
        localContext.setAuthCache(authCache);

        // Only carries the Mime-type header; this request is never executed
        HttpPost post = new HttpPost(url.toString());
        try 
        {
            // This is the request that is actually executed; the body, content type and charset
            // header are set on it below.
            get = new HttpPost(url.toString());
           	// A null body is sent as an empty entity.
           	StringEntity params = new StringEntity(soidt != null ? soidt : "","UTF-8");
            // The Content-Type carries the charset, and setContentEncoding adds a Content-Encoding
            // header with the same name.
            params.setContentType("application/json;charset=UTF-8");
            params.setContentEncoding("UTF-8");
            get.setEntity(params);
            get.addHeader("charset", "UTF-8");
        	post.setHeader("Mime-type", "application/json;charset=UTF-8");
            // The explicit target and the local context are passed so the cached Digest scheme
            // applies to this host.
            HttpResponse response = httpclient.execute(target,get,localContext);
            int response_status = response.getStatusLine().getStatusCode();
            // A 401 leads to exactly one more attempt with the same request and context; a further
            // 401 ends in "".
            if (response_status == HttpStatus.SC_UNAUTHORIZED) 
            {
                // Retry if the server requires authorization
                response = httpclient.execute(target,get,localContext);
                response_status = response.getStatusLine().getStatusCode();
            }
            Log.d(THIS_FILE,"SendPostHttp      "+outurl+" status:"+response_status);
            if(response_status == HttpStatus.SC_OK)
            {
            	String out_data = EntityUtils.toString(response.getEntity());
            	Log.d(THIS_FILE,"resp data:"+out_data);
                return out_data;
            }
              return "";
        } 
        catch (ClientProtocolException e1)
        {
        	Log.d(THIS_FILE, "", e1);
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>ClientProtocolException");
        }
        catch (IOException e2)
        {
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>IOException");
            Log.d(THIS_FILE, "", e2);
        }
        catch(Exception ex)
        {
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>Exception");
            Log.d(THIS_FILE, "", ex);
        }
        finally
        {
        	// The client is closed on every path; the returned string was read in full before
        	// this.
        	httpclient.close();
        }
        return "";
    }
	
	
	/**
	 * GET that returns a 200 body as an in-memory stream, so it stays readable after the client
	 * closes. Returns null on other statuses, on caught exceptions and for a failed open, and
	 * sends no "deviceid" header.
	 */
	public InputStream sendhttp3(String soiurl) throws Exception
    {
		soiurl = trimAll(soiurl);
		if(soiurl == null)
			return null;
		Log.d(THIS_FILE,"sendhttp3      "+soiurl);
		StringBuilder url = new StringBuilder(soiurl);
	    CloseableHttpClient httpclient = sethttpbasicint1(this);

        HttpGet get = null;
        
        URI tgturi = new URI(soiurl);
        HttpHost target = new HttpHost(tgturi.getHost(), tgturi.getPort(), "http");
                
        if(soiurl.indexOf("https:")>=0)
        {
        	target = new HttpHost(tgturi.getHost(), tgturi.getPort(), "https");
        }
        
        System.out.println("sendhttp httpclient:"+httpclient);

        // Create AuthCache instance
        AuthCache authCache = new BasicAuthCache();
        // Generate DIGEST scheme object, initialize it and add it to the local auth cache
        DigestScheme digestAuth = new DigestScheme();
        // Suppose we already know the realm name
        digestAuth.overrideParamter("realm", "some realm");
        // Suppose we already know the expected nonce value
        digestAuth.overrideParamter("nonce", "whatever");
        authCache.put(target, digestAuth);

        // Add AuthCache to the execution context
        HttpClientContext localContext = HttpClientContext.create();
        localContext.setAuthCache(authCache);

        try 
        {
            get = new HttpGet(url.toString());
            HttpResponse response = httpclient.execute(get);
            int response_status = response.getStatusLine().getStatusCode();
            if (response_status == HttpStatus.SC_UNAUTHORIZED) 
            {
                // Retry if the server requires authorization
                response = httpclient.execute(get);
                response_status = response.getStatusLine().getStatusCode();
            }
            Log.d(THIS_FILE,"sendhttp      "+soiurl+" status:"+response_status);
            if(response_status == HttpStatus.SC_OK)
            {
            	HttpEntity entity = response.getEntity();  
                byte[] bytes = EntityUtils.toByteArray(entity);  
                  
                // The whole entity is copied into a byte array first, because the entity's own
                // stream closes along with the client in finally.
                ByteArrayInputStream stream = new ByteArrayInputStream(bytes);  
                return stream;
            }
        } 
        catch (ClientProtocolException e1)
        {
        	Log.d(THIS_FILE, "", e1);
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>ClientProtocolException");
        }
        catch (IOException e2)
        {
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>IOException");
            Log.d(THIS_FILE, "", e2);
        }
        catch(Exception ex)
        {
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>Exception");
            Log.d(THIS_FILE, "", ex);
        }
        finally
        {
        	httpclient.close();
        }
        return null;
    }
	
	/**
	 * Returns the first X509TrustManager from a factory initialized with the given store; a null
	 * store makes the factory use the platform's default CAs. Throws IllegalStateException if the
	 * factory offers none.
	 */
	private static X509TrustManager firstX509TrustManager(KeyStore keyStore) throws Exception
	{
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);
		for (TrustManager tm : tmf.getTrustManagers())
		{
			if (tm instanceof X509TrustManager)
				return (X509TrustManager) tm;
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	/**
	 * Builds a new client on every call, which the caller must close. TLS trusts a server chain
	 * that is valid under the platform CAs or, failing that, under the cust004.crt asset
	 * certificate, and checks host names strictly. The client sends the fixed Digest credentials
	 * to any host.
	 */
	public CloseableHttpClient sethttpbasicint1(Context context) throws Exception 
	{
		final X509TrustManager platformTm = firstX509TrustManager(null);
		X509TrustManager customTm = null;
		try
		{
			// If the asset cannot be opened or turned into a trust manager, the error is logged
			// and assetTm stays null, leaving only platform trust.
			customTm = firstX509TrustManager(getKeystoreOfCA(context.getAssets().open("cust004.crt")));
		}
		catch (Exception e)
		{
			Log.d(THIS_FILE, "", e);
		}
		final X509TrustManager assetTm = customTm;

		TrustManager[] trustManagers = new TrustManager[] {    
			    new X509TrustManager() {  
			        @Override
					public java.security.cert.X509Certificate[] getAcceptedIssuers() { 
			        	Log.d(THIS_FILE,"X509Certificate       ---------------------");
			        	java.security.cert.X509Certificate[] platformIssuers = platformTm.getAcceptedIssuers();
			        	// The accepted issuers are the platform list followed by the asset's; for
			        	// example, 150 platform issuers and 1 asset issuer give a 151-element
			        	// array.
			        	if (assetTm == null)
			        		return platformIssuers;
			        	java.security.cert.X509Certificate[] assetIssuers = assetTm.getAcceptedIssuers();
			        	java.security.cert.X509Certificate[] all = new java.security.cert.X509Certificate[platformIssuers.length + assetIssuers.length];
			        	System.arraycopy(platformIssuers, 0, all, 0, platformIssuers.length);
			        	System.arraycopy(assetIssuers, 0, all, platformIssuers.length, assetIssuers.length);
			            return all;  
			        }  
			  
			        @Override
					public void checkClientTrusted(  
			                java.security.cert.X509Certificate[] certs, String authType) throws java.security.cert.CertificateException { 
			        	Log.d(THIS_FILE,"checkClientTrusted       authType:"+authType);
			        	// Client certificates are checked against the platform store only.
			        	platformTm.checkClientTrusted(certs, authType);
			        }  
			          
			        @Override
					public void checkServerTrusted(  
			               java.security.cert.X509Certificate[] certs, String authType) throws java.security.cert.CertificateException {
			        	Log.d(THIS_FILE,"checkServerTrusted       authType:"+authType);
			        	// The platform check runs first, and the asset CA is tried only when it
			        	// rejects the chain. The asset manager's exception, or the platform's when
			        	// there is no asset manager, reaches the TLS handshake.
			        	try
			        	{
			        		platformTm.checkServerTrusted(certs, authType);
			        	}
			        	catch (java.security.cert.CertificateException e)
			        	{
			        		if (assetTm == null)
			        			throw e;
			        		assetTm.checkServerTrusted(certs, authType);
			        	}
			        }  
			    }  
			};

			SSLContext sc = SSLContext.getInstance("TLS");
			// No key managers are given, so the client presents no certificate of its own.
			sc.init(null, trustManagers, new SecureRandom());
			
		// STRICT_HOSTNAME_VERIFIER requires the certificate to match the requested host name,
		// whichever trust manager accepted the chain.
		SSLConnectionSocketFactory sf= new SSLConnectionSocketFactory(sc,null,null,SSLConnectionSocketFactory.STRICT_HOSTNAME_VERIFIER);
		
		final String username = "API_USERNAME";
		final String password = "API_PASSWORD";
		CredentialsProvider credsProvider = new BasicCredentialsProvider();
		// The credentials are scoped to the "Digest" scheme on any host, port and realm, so they
		// pair with the Digest entry that SendPostHttp caches.
		credsProvider.setCredentials(
		    new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM, "Digest"),
		    new UsernamePasswordCredentials(username, password));
		
		HttpClientBuilder htpcli =HttpClients.custom().setSSLSocketFactory(sf).setDefaultCredentialsProvider(credsProvider);
		htpcli.setUserAgent("AIRSIM-API-Agent");
		// Every request from this client carries the fixed user agent set above.
		CloseableHttpClient  tthhttpClient = htpcli.build();

	    return tthhttpClient;
	}
	
	// Removes every space character from the string
	static String trimAll(String str)
	{
        StringBuilder strB = new StringBuilder();

        for (int i = 0; i < str.length(); i++)
        {
        	char curChar = str.charAt(i);

        	if (curChar == ' ' )
        		continue;
        	else
             strB.append(curChar);
        }
        return strB.toString();
    }
	
	/**
	 * Sends one MSG_INIT_CALLBACK message whose Bundle holds the text under "str1" and the request
	 * ID under "requestid". A RemoteException, raised when the client's handler is gone, is
	 * dropped, and a null messenger only logs.
	 */
	private void sendMessageToUI_New(String value,Messenger cmessenger,String ReqMsgId)
	{
		if(cmessenger != null)
		{
	        try
	        {
	        	Bundle b = new Bundle();
	        	String sendToAcc = "";

	            b.putString("str1", value);
	            b.putString("requestid", ReqMsgId);
	            // Used only to build the log line below.
	            sendToAcc = value + ReqMsgId;

	           
	            Message msg = Message.obtain(null, MSG_INIT_CALLBACK);
	            
	            msg.setData(b);
	            // Messenger.send delivers asynchronously to the client's handler, so this returns
	            // before the client sees the reply.
	            cmessenger.send(msg);
	            
	            Log.d(THIS_FILE, "sendMessageToUI_New Send ui ok  " + sendToAcc);
	        }
	        catch (RemoteException e)
	        {
	        }
		}
		else
		{
			Log.d(THIS_FILE, "sendMessageToUI_New Sfail ,no client connect  " + value);
		}
	}
	
	/**
	 * Same reply shape as sendMessageToUI_New, but with an "errorcode" string and the map stored
	 * as a Serializable under "msgbody". Every map value must itself be serializable for the
	 * Bundle to be sent.
	 */
	private void sendMessageToUI_forMap(String errorcode, Messenger cmessenger,String ReqMsgId,HashMap<String,Object> _hashMap)
	{
		if(cmessenger != null)
		{
	        try
	        {
	        	Bundle b = new Bundle();
	        	b.putString("errorcode", errorcode);
	            b.putString("requestid", ReqMsgId);
	            b.putSerializable("msgbody", _hashMap);  
	            Message msg = Message.obtain(null, MSG_INIT_CALLBACK);
	            
	            msg.setData(b);
	            cmessenger.send(msg);
	        }
	        catch (RemoteException e)
	        {
	        }
		}
        
    }
}
