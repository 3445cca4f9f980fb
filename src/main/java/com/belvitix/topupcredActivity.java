/*
 * The activity talks to httpgetdataserver only through Messenger messages. It registers its own
 * reply Messenger when the service connects, and it sends every request as MSG_SET_INT_VALUE with
 * the request id in arg1. Replies come back to httpClientHandler_home, which branches on the
 * "requestid" string. The denomination reply fills gmap and topupcurrencysymbol, which are read
 * later when the picked amount is sent and when the payment screen is started.
 */
package com.belvitix;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;

import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card top-up (TabFragmentTopup's invaldata_ly), the way the top-up tab pays: the amount picker of
 * gettopupdenomination (10014), rechargebycc (10021), then braintresspay. Returns Concast.Result_OK
 * with the payment's displaytxt; closes when the picker, a refusal or the payment is left.
 */
public class topupcredActivity extends Activity {
	/**
	 * This name is also sent to the service as ModuleName when the activity registers.
	 */
	private static final String THIS_FILE = "topupcredActivity";
	static final int MSG_REGISTER_CLIENT = 1;
	static final int MSG_UNREGISTER_CLIENT = 2;
	/**
	 * This code marks an outgoing request: arg1 holds the request id and obj holds the String[]
	 * arguments.
	 */
	static final int MSG_SET_INT_VALUE = 3;
	/**
	 * This is the only message type the handler acts on; it carries the reply in its data Bundle.
	 */
	static final int MSG_SET_STRING_VALUE = 4;
	private static final int REQUEST_CODE_BTAINTREE_PAYMENT = 20000;
	PreferencesProviderWrapper cfprefProviderWrapper;
	String token = "";
	String language = "";
	String topupcurrencysymbol = "";
	boolean mhttpgetIsBound = false;
	/**
	 * This flag tells the picker's dismiss listener whether an amount was chosen, or whether the
	 * picker was just closed.
	 */
	boolean amount_chosen = false;
	/**
	 * This maps each shown title, such as "HK$50", back to the bare amount "50" that is sent to
	 * the server.
	 */
	HashMap<String, String> gmap = new HashMap<String, String>();
	Messenger mService_home_http = null;
	/**
	 * Every outgoing message uses this Messenger as replyTo, so the service's replies arrive on
	 * the handler.
	 */
	final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cfprefProviderWrapper = new PreferencesProviderWrapper(this);
		token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
		language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
		// Bound for the screen's whole life, so coming back from the payment screen asks nothing again.
		mhttpgetIsBound = getApplicationContext().bindService(new Intent(this, httpgetdataserver.class), mConnection_callingcard_http, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The service is unbound only if the bind succeeded, because unbindService on a connection
		// that was never bound throws.
		if (mhttpgetIsBound) {
			if (mService_home_http != null) {
				try {
					// The client is unregistered before unbinding, so the service stops sending
					// replies to this handler.
					Message msg = Message.obtain(null, MSG_UNREGISTER_CLIENT);
					msg.replyTo = httphomeMessenger;
					mService_home_http.send(msg);
				} catch (RemoteException e) {
				}
			}
			// The application context is used here because it is the context the service was bound
			// with.
			getApplicationContext().unbindService(mConnection_callingcard_http);
			mhttpgetIsBound = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_BTAINTREE_PAYMENT) {
			// A cancelled payment, or one with no data, leaves the result unset. Either way, this
			// screen closes.
			if (resultCode == Concast.Result_OK && data != null) {
				// The intent that started this screen is reused as the result, so the caller's own
				// extras come back along with displaytxt.
				Intent intent = getIntent();
				intent.putExtra("displaytxt", data.getStringExtra("displaytxt"));
				setResult(Concast.Result_OK, intent);
			}
			finish();
		}
	}

	private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService_home_http = new Messenger(service);
			try {
				Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
				msg.replyTo = httphomeMessenger;
				Bundle b = new Bundle();
				b.putString("ModuleName", THIS_FILE);
				msg.setData(b);
				mService_home_http.send(msg);
			} catch (RemoteException e) {
			}
			// Only the first three slots are filled; the rest of the array stays null.
			String data[] = new String[10];
			data[0] = getResources().getString(R.string.httpurl_str);
			data[1] = token;
			data[2] = language;
			// This first request starts the flow: its reply opens the amount picker.
			sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_paypaltopupdenomination, data);
		}

		public void onServiceDisconnected(ComponentName className) {
			mService_home_http = null;
		}
	};

	private void sendMessageToService(int requestid, String[] data) {
		// A request made before the connection exists, or after it is lost, is dropped without
		// notice, as is any RemoteException.
		if (mhttpgetIsBound && mService_home_http != null) {
			try {
				Log.d(THIS_FILE, "sendMessageToService " + requestid);
				Message msg = Message.obtain(null, MSG_SET_INT_VALUE, requestid, 0, data);
				msg.replyTo = httphomeMessenger;
				mService_home_http.send(msg);
			} catch (RemoteException e) {
			}
		}
	}

	/** A refusal shows displaytxt; its OK closes the screen. */
	void showRefusal(String displaytxt) {
		// The dialog cannot be closed by a touch outside it, so only its OK button, which finishes
		// the screen, ends the refusal.
		LoginErrorshowDialog dialog = new LoginErrorshowDialog(this, displaytxt, 22);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setWindowAnimations(R.style.updowntylelogin);
		dialog.setClickListener(new LoginErrorshowDialog.OnClickListener() {
			@Override
			public void onItemClick(View v, Context context, String msg) {
				finish();
			}
		});
		dialog.show();
	}

	class httpClientHandler_home extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive while the screen is finishing are ignored, so no dialog or
			// payment screen opens over an activity that is closing.
			if (msg.what != MSG_SET_STRING_VALUE || isFinishing()) {
				super.handleMessage(msg);
				return;
			}
			String requestid = msg.getData().getString("requestid");
			String ret = msg.getData().getString("str1");
			// A reply with no text is ignored, and the screen stays open as it is.
			if (ret == null) {
				return;
			}
			Log.d(THIS_FILE, "reply " + requestid + ":" + ret);
			try {
				// A reply with no "response" object, or a missing field, throws JSONException.
				// That is only printed, and the screen stays open.
				JSONObject response = new JSONObject(ret).getJSONObject("response");
				if (response.getInt("result") != 0) {
					showRefusal(response.optString("displaytxt"));
					return;
				}
				// The denomination reply.
				if ("10014".equals(requestid)) {
					// "[50,100]" with symbol "HK$" gives the titles "HK$50" and "HK$100".
					final String currency = response.getString("currency");
					String symbol = response.getString("symbol");
					topupcurrencysymbol = symbol;
					// An empty list "[]" still gives one empty entry, so titles is never empty and
					// titles.get(0) below cannot fail.
					String[] denomination = response.getString("denomination").replace("[", "").replace("]", "").split(",");
					ArrayList<String> titles = new ArrayList<String>();
					for (int i = 0; i < denomination.length; i++) {
						titles.add(symbol + denomination[i]);
						gmap.put(symbol + denomination[i], denomination[i]);
					}
					PickerDialog_topvalue pickerDialog = new PickerDialog_topvalue(topupcredActivity.this);
					pickerDialog.setTitle(getString(R.string.topupvalue));
					// The first amount is preselected.
					pickerDialog.setAddress(titles.get(0), titles.get(0));
					pickerDialog.initData(titles);
					// The first argument is the title that was chosen; the second is not used.
					pickerDialog.setAddresskListener(new PickerDialog.OnAddressCListener() {
						@Override
						public void onClick(String province, String city) {
							// The flag is set before the picker is dismissed, so its dismiss
							// listener keeps the screen open.
							amount_chosen = true;
							String data[] = new String[10];
							data[0] = getResources().getString(R.string.httpurl_str);
							data[1] = token;
							data[2] = language;
							data[3] = "Y";
							data[4] = currency;
							// gmap turns the chosen title back into the plain amount, so "HK$100"
							// is sent as "100".
							data[5] = gmap.get(province);
							sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_rechargebycc, data);
						}
					});
					pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Closing the picker without choosing an amount ends the screen with
							// no result.
							if (!amount_chosen) {
								finish();
							}
						}
					});
					pickerDialog.show();
				} else if ("10021".equals(requestid)) {
					String iccid = cfprefProviderWrapper.getPreferenceStringValue("iccid", "");
					String number = cfprefProviderWrapper.getPreferenceStringValue("phonenumber", "");
					Intent intent = new Intent(topupcredActivity.this, braintresspay.class);
					intent.putExtra("title", getString(R.string.old_topup_card));
					intent.putExtra("grandtotal", response.getString("amount"));
					intent.putExtra("topupcurrencysymbol", topupcurrencysymbol);
					// The same payid is passed under two names, checkoutid and payid.
					intent.putExtra("checkoutid", response.getString("payid"));
					intent.putExtra("payid", response.getString("payid"));
					intent.putExtra("g_currency", response.getString("currency"));
					intent.putExtra("env", response.getString("env"));
					intent.putExtra("clienttoken", response.getString("clienttoken"));
					intent.putExtra("ordernum", response.getString("ordernum"));
					intent.putExtra("msisdn", number);
					intent.putExtra("iccid", iccid);
					// With number N and ICCID I, this gives "recharge,MSISDN:N,ICCID:I".
					intent.putExtra("braintreetxt", "recharge" + "," + "MSISDN:" + number + "," + "ICCID:" + iccid);
					intent.putExtra("paymenttype", "recharge");
					// The outcome comes back to onActivityResult under
					// REQUEST_CODE_BTAINTREE_PAYMENT.
					startActivityForResult(intent, REQUEST_CODE_BTAINTREE_PAYMENT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
