/*
 * Drives an account top-up screen by binding to the httpgetdataserver service, sending it requests
 * as Messenger messages and handling the JSON replies in httpClientHandler_home. When the service
 * connects and a token is stored, the profile summary is requested and shown. The request button
 * asks for the available top-up values, the value picked sends a recharge request, and that reply
 * launches braintresspay. An OK payment result opens topupsucc with the order number, and an OK
 * result from topupsucc switches the host FragmentTab to its first tab. Replies are matched to
 * requests by the requestid string, and the chosen amount, currency and order number are kept in
 * fields between these steps.
 */
package com.belvitix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.maning.mndialoglibrary.MProgressDialog;
import com.belvitix.sim.topupsucc;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PickerScrollView;
import com.belvitix.utils.Pickers;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class topuppaypalFragment extends Fragment implements View.OnClickListener{

	/**
	 * Tag for log lines, also sent as ModuleName in the registration message to the service.
	 */
	private final static String THIS_FILE = "topuppaypalFragment";

	/**
	 * Static, so one flag is shared by every instance of this class: set in onViewCreated, cleared
	 * in onDestroyView, and the reply handler drops messages while it is false.
	 */
	static boolean have_createview = false;

	private static final int REQUEST_CODE_PAYMENT = 10012;
	/**
	 * Request code for the braintresspay activity started from the recharge reply; its OK result
	 * leads on to topupsucc.
	 */
	private static final int REQUEST_CODE_BTAINTREE_PAYMENT = 20000;

	/**
	 * Request code for topupsucc; an OK result sends FragmentTab back to tab 0.
	 */
	private static final int REQUEST_CODE_BUY_SUCC = 20001;

	/**
	 * Filled by initData: id holds the raw values and name the symbol-prefixed labels at matching
	 * indexes, and list pairs them as Pickers entries.
	 */
	private List<Pickers> list;
	private ArrayList<String> id; // Id List
	private ArrayList<String> name; // Name List
	/**
	 * These views are bound by ButterKnife in onCreateView and released in onDestroyView through
	 * unbinder; the text of accNumber is also sent as msisdn to braintresspay.
	 */
	@BindView(R.id.acc_number)
	TextView  accNumber;
	@BindView(R.id.acc_expiry)
	TextView  accExpiry;
	@BindView(R.id.acc_balance)
	TextView  accBalance;
	@BindView(R.id.no_register)
	TextView  noRegister;
	@BindView(R.id.imagepay)
	ImageView  imagepay;
	String paypaltxt;
	/**
	 * Set to "0" when the denomination list arrives and sent as slot 9 of the completetran
	 * request.
	 */
	String checkoutid;

	String currency = "";
	String language = "";
	/**
	 * Read from the symbol preference in onViewCreated; shown before the balance value and used as
	 * the fallback for topupcurrencysymbol.
	 */
	String currencysymbol = "";
	/**
	 * Symbol from the latest denomination reply; when it is empty, the recharge and completetran
	 * steps fill it from currencysymbol.
	 */
	String topupcurrencysymbol = "";
	/**
	 * Request code checked in onActivityResult; an OK result shows the returned displaytxt in a
	 * dialog.
	 */
	int iccid_req_ret = 1000;
	EditText iccid_txt;
	Button request_btn;
	Unbinder unbinder;
	PreferencesProviderWrapper cfprefProviderWrapper;
	String airsim_image_filepath = Environment.getExternalStorageDirectory().toString() + "/.airsim/";
	/**
	 * Order number from the recharge reply, passed to braintresspay and later to topupsucc.
	 */
	String ordernum = "";
	/**
	 * Currency code from the denomination reply, sent with the recharge and completetran requests.
	 */
	String g_currency;
	/**
	 * Label and value of the current choice. select_index1 is also overwritten with the amount
	 * picked in the denomination dialog, and Iccid_completetran_req sends it as the airtime
	 * amount.
	 */
	String select_data = "";
	String select_index1 = "";
	/**
	 * Assigned when the denomination reply arrives; initData fills it, so initData must not run
	 * before that assignment.
	 */
	private PickerScrollView pickerscrlllview;

	/**
	 * Records the label and value of whichever item the scroller reports as selected.
	 */
	PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {

		@Override
		public void onSelect(Pickers pickers) {

			select_data = pickers.getShowConetnt();
			select_index1 = pickers.getShowId();
		}
	};

	/**
	 * What-codes of the service protocol: 1 and 2 register and unregister this client, 3 carries a
	 * request with the request id in arg1 and the data array in obj, and 4 is the only reply type
	 * the handler acts on.
	 */
	static final int MSG_REGISTER_CLIENT = 1;
	static final int MSG_UNREGISTER_CLIENT = 2;
	static final int MSG_SET_INT_VALUE = 3;
	static final int MSG_SET_STRING_VALUE = 4;
	static final int GET_HTTP_DATA_STATE = 0;
	/**
	 * Holds the bindService return value; together with a non-null mService_home_http it gates
	 * every request.
	 */
	boolean mhttpgetIsBound = false;
	/**
	 * Created hidden in onCreate so later requests can show it; every string reply hides it again.
	 */
	ProgressDialog waitDialog = null;

	//Handle http
	final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());
	Messenger mService_home_http = null;
	/**
	 * Maps each picker label, such as "$20", to the bare amount "20" so the picker callback can
	 * recover the value to send; cleared on each denomination reply.
	 */
	HashMap gmap = new HashMap();

	/**
	 * Connection to httpgetdataserver. The connected callback is the first point where requests
	 * can go out, because sendMessageToService drops anything sent while mService_home_http is
	 * null.
	 */
	private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.d(THIS_FILE, ">>>>>>>>>>>>>>>mConnection_callingcard_http try");
			mService_home_http = new Messenger(service);
			Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected done");
			try {
				// Registration comes first, with httphomeMessenger as replyTo, so replies to the
				// requests sent below reach this fragment; a RemoteException here is ignored.
				Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
				msg.replyTo = httphomeMessenger;
				Bundle b = new Bundle();
				b.putString("ModuleName", THIS_FILE);
				msg.setData(b);
				mService_home_http.send(msg);
			} catch (RemoteException e) {
			}
			// Without a network, the host tab's no-network handling runs and no request is sent.
			if(!Concast.checknetwork(getActivity())) {
				FragmentTab.NetWork_No_work("1");
				return;
			}

			// The profile is requested only when a token is stored.
			String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
			if(token.length() > 0){
				Iccid_Get_Balance_req(token);

			}

		}

		// Clearing the messenger makes sendMessageToService drop requests until the service
		// connects again.
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			mService_home_http = null;
		}
	};

	private Handler mhomeHandler = new Handler();
	/**
	 * Runnable base that keeps its own map holding the entries of the given map (the values
	 * themselves are shared); a null map leaves it empty. Its run does nothing, so subclasses
	 * supply the work.
	 */
	private abstract class httptumblRunnable implements Runnable {

		HashMap<String, Object> httpmap = null;
		@SuppressWarnings("unchecked")
		public httptumblRunnable(HashMap<String, Object> m) {
			httpmap = new HashMap<String, Object>();
			if (m != null) {
				httpmap.putAll(m);
			}
		}

		@Override
		public void run() {
		}
	}
	/**
	 * Time in milliseconds of the last accepted completetran request, used to ignore repeats
	 * within one second.
	 */
	long first_press = 0L;
	/**
	 * Dispatches service replies by the requestid string in the message data. The first if-chain
	 * handles completetran, balance and recharge replies, and a separate chain handles profile
	 * summary and denomination replies, so every reply is tested against both chains.
	 */
	class httpClientHandler_home extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Drops replies that arrive while no view exists, when the views and activity used
			// below may be gone.
			if (have_createview == false) {
				return;
			}

            switch (msg.what) {
                case MSG_SET_STRING_VALUE:
                    Log.d(THIS_FILE, "testhttp getresult result    " + "Balance "+"$"+ msg.getData().getString("balance") + "  "+
                            "ErrorCode-"+msg.getData().getString("errorcode")+"  "+"Requested Pin-"+msg.getData().getString("pin") );
                	// Any string reply ends the wait shown by the recharge or completetran
                	// request.
                	if(waitDialog != null){
						waitDialog.hide();
					}
					// completetran response
					if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_completetran+"")){
						int result;
						String displaytxt = null;
						// str1 carries the raw JSON body; with no body there is nothing to parse,
						// and a reply without a response object is ignored below.
						String ret = msg.getData().getString("str1");
						if(ret == null){
							return;
						}
						Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_completetran ret:"+ret);
						try {
							JSONObject mJsonObject = new JSONObject(ret);
							if(mJsonObject.isNull("response")){
								return;
							}
							JSONObject getDatas = mJsonObject.getJSONObject("response");
							result = getDatas.getInt("result");
							if(!getDatas.isNull("displaytxt")) {
								displaytxt = getDatas.getString("displaytxt");
							}
							if(!getDatas.isNull("tranid")) {
								getDatas.getString("tranid");
							}
							// A non-zero result shows its displaytxt only when there is text; with
							// or without a dialog, a non-zero result stops at the next check.
							if((result != 0) && (displaytxt != null) && (displaytxt.length() > 0)){
								LoginErrorshowDialog loginError = new LoginErrorshowDialog(getActivity(), displaytxt, 22);
								Window dialogWindow = loginError.getWindow();
								loginError.setCanceledOnTouchOutside(false);
								dialogWindow.setWindowAnimations(R.style.updowntylelogin);
								loginError.show();
							}
							if(result != 0){
								return;
							}
							// On success, displaytxt is handed back to the caller of this activity
							// with Result_OK and the activity finishes. The profile is then
							// requested again so the shown figures refresh.
							Intent mintent = getActivity().getIntent();
							mintent.putExtra("displaytxt", displaytxt);
							getActivity().setResult(Concast.Result_OK, mintent);
							getActivity().finish();
							String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
							if(token.length() > 0){
								Iccid_Get_Balance_req(token);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// balance response
					else if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCUD_AIRSIM_BALANCE+"")){
						// Balance reply: each field present is saved to preferences, and balance,
						// expiry and account are also written into their views as a label resource
						// followed by the value.
						String ret = msg.getData().getString("str1");
						if(ret == null){
							return;
						}
						Log.d(THIS_FILE, "MSG_ICCUD_AIRSIM_BALANCE ret:"+ret);
						String displaytxt = "";
						int result;
						try {
							JSONObject mJsonObject = new JSONObject(ret);
							if(mJsonObject.isNull("response")){
								return;
							}
							JSONObject getDatas = mJsonObject.getJSONObject("response");
							result = getDatas.getInt("result");
							// On failure a dialog is shown, with empty text when displaytxt is
							// missing.
							if(result != 0){
								if(!getDatas.isNull("displaytxt")) {
									displaytxt = getDatas.getString("displaytxt");
								}
								LoginErrorshowDialog loginError = new LoginErrorshowDialog(getActivity(), displaytxt, 22);
								Window dialogWindow = loginError.getWindow();
								loginError.setCanceledOnTouchOutside(false);
								dialogWindow.setWindowAnimations(R.style.updowntylelogin);
								loginError.show();
								return;
							}
							String balance = "";
							if(!getDatas.isNull("balance")) {
								balance = getDatas.getString("balance");
								cfprefProviderWrapper.setPreferenceStringValue("balance", balance);
								TextView acc_balance = (TextView)getActivity().findViewById(R.id.acc_balance);
								acc_balance.setText(R.string.accbalance);
								// The balance is shown after currencysymbol as read in
								// onViewCreated; the symbol in this reply is only stored.
								acc_balance.append(currencysymbol+balance);
							}
							if(!getDatas.isNull("expiry")) {
								String expiry = getDatas.getString("expiry");
								cfprefProviderWrapper.setPreferenceStringValue("expiry", expiry);
								TextView acc_expiry = (TextView)getActivity().findViewById(R.id.acc_expiry);
								acc_expiry.setText(R.string.accexpiry);
								acc_expiry.append(expiry);
							}
							if(!getDatas.isNull("symbol")) {
								String symbol = getDatas.getString("symbol");
								cfprefProviderWrapper.setPreferenceStringValue("symbol", symbol);
							}
							if(!getDatas.isNull("account")) {
								String account = getDatas.getString("account");
								cfprefProviderWrapper.setPreferenceStringValue("account", account);
								TextView acc_number = (TextView)getActivity().findViewById(R.id.acc_number);
								acc_number.setText(R.string.accnumber);
								acc_number.append(account);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// rechargebycc response: start the Braintree payment
					else if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_rechargebycc+"")){
						int result;
						String displaytxt;
						String ret = msg.getData().getString("str1");
						if(ret == null){
							return;
						}
						Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_rechargebycc ret:"+ret);
						try {
							JSONObject mJsonObject = new JSONObject(ret);
							if(mJsonObject.isNull("response")){
								return;
							}
							JSONObject getDatas = mJsonObject.getJSONObject("response");
							result = getDatas.getInt("result");
							// Here a failure reads displaytxt with getString, so a failure reply
							// without displaytxt throws and ends in the catch below without a
							// dialog.
							if(result != 0){
								displaytxt = getDatas.getString("displaytxt");
								LoginErrorshowDialog loginError = new LoginErrorshowDialog(getActivity(), displaytxt, 22);
								Window dialogWindow = loginError.getWindow();
								loginError.setCanceledOnTouchOutside(false);
								dialogWindow.setWindowAnimations(R.style.updowntylelogin);
								loginError.show();
								return;
							}
							// payid, ordernum, clienttoken, env, currency and amount are all read
							// with getString, so any missing key lands in the catch and no payment
							// screen opens; ordernum is kept in the field for topupsucc.
							String payid =   getDatas.getString("payid");
							ordernum =   getDatas.getString("ordernum");
							String clienttoken = getDatas.getString("clienttoken");
							String env = getDatas.getString("env");
							Intent intent = new Intent(getActivity(),braintresspay.class);
							intent.putExtra("title", ( getActivity().getResources().getString(R.string.tab_topup_txt)));
							String currency = getDatas.getString("currency");
							String amount = getDatas.getString("amount");
							System.out.println( " currency:"+currency);
							System.out.println( " amount:"+amount);
							intent.putExtra("grandtotal", amount);
							// An empty amount or currency stops here, before the activity is
							// started.
							if((amount == null)||(amount.length() == 0)||(currency == null)||(currency.length() == 0)){
								return;
							}
							// Falls back to the stored account symbol when the denomination reply
							// gave none.
							if((topupcurrencysymbol == null)||(topupcurrencysymbol.length() == 0)){
								topupcurrencysymbol = currencysymbol;
							}
							intent.putExtra("topupcurrencysymbol", topupcurrencysymbol);
							intent.putExtra("checkoutid", payid);
							intent.putExtra("g_currency", currency);
							String iccid = cfprefProviderWrapper.getPreferenceStringValue("iccid", "");
							intent.putExtra("env", env);
							intent.putExtra("clienttoken", clienttoken);
							intent.putExtra("payid", payid);
							// The number sent is whatever accNumber shows, which the profile
							// summary sets to the MSISDN.
							String number =	accNumber.getText().toString();
							intent.putExtra("msisdn", number);
							intent.putExtra("ordernum", ordernum);
							intent.putExtra("iccid", iccid);
							// Description text of the form recharge,MSISDN:<number>,ICCID:<iccid>,
							// built from the shown number and the stored iccid.
							intent.putExtra("braintreetxt", "recharge"+","+"MSISDN:"+number+","+"ICCID:"+iccid);
							intent.putExtra("paymenttype", "recharge");
							// Started from the fragment, so the result returns to this fragment's
							// onActivityResult under REQUEST_CODE_BTAINTREE_PAYMENT.
							startActivityForResult(intent, REQUEST_CODE_BTAINTREE_PAYMENT);

						} catch (JSONException e) {
							Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_rechargebycc JSONException:"+e);
							e.printStackTrace();
						}
					}
					// getuserprofilesummary response
					if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_getuserprofilesummary+"")){
						String ret = msg.getData().getString("str1");
						if(ret == null){
							return;
						}
						Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_getuserprofilesummary ret:"+ret);
						try {
							JSONObject mJsonObject = new JSONObject(ret);
							if(mJsonObject.isNull("response")){
								return;
							}
							JSONObject getDatas = mJsonObject.getJSONObject("response");
							int result = getDatas.getInt("result");
							// On success, the raw reply is cached under getuserprofilesummary for
							// SetUser_profileSumm. All seven keys must be present: a missing one
							// throws before the currency is stored and the views are updated,
							// although the raw reply is already cached.
							if(result == 0){
								cfprefProviderWrapper.setPreferenceStringValue("getuserprofilesummary", ret);
								String MSISDN = getDatas.getString("msisdn");
								String expiry = getDatas.getString("expiry");
								String expirydaysleftmsg = getDatas.getString("expirydaysleftmsg");
								String balance = getDatas.getString("balance");
								String currency = getDatas.getString("currency");
								String symbol = getDatas.getString("symbol");
								String account = getDatas.getString("account");

								cfprefProviderWrapper.setPreferenceStringValue("currency", currency);

								accNumber.setText(MSISDN);
								accExpiry.setText(expiry);
								// The balance view receives the days-left message, not the balance
								// value.
								accBalance.setText(expirydaysleftmsg);
						}else{
							// Only these results mean the session is no longer valid
							if((result != -98)&&(result != -8)){
								return;
							}
							// The dialog's click finishes this activity and starts FragmentTab
							// again. Meanwhile the stored login data is reset (currency HKD, and
							// empty token, iccid, account and others), isupdate is set to 1, the
							// language is switched and the host tab returns to tab 0.
							String displaytxt = "";
							if(!getDatas.isNull("displaytxt")) {
								displaytxt = getDatas.getString("displaytxt");
							}
							LoginErrorshowDialog loginError = new LoginErrorshowDialog(getActivity(), displaytxt, 22);
							Window dialogWindow = loginError.getWindow();
							loginError.setClickListener(new LoginErrorshowDialog.OnClickListener() {

								@Override
								public void onItemClick(View v,
														Context mcontext, String markername) {
									getActivity().finish();
									Intent intent_service = new Intent();
									intent_service.setClass(mcontext,FragmentTab.class);
									getActivity().startActivity(intent_service);
									Log.d(THIS_FILE, "onItemClick----------------------------------------:");
									return;
								}
							});
							loginError.setCanceledOnTouchOutside(false);
							loginError.show();
							cfprefProviderWrapper.setPreferenceStringValue("currency", "HKD");
							cfprefProviderWrapper.setPreferenceStringValue("language", const_tools.GetLanAndCurrency());
							cfprefProviderWrapper.setPreferenceStringValue("symbol", "");
							cfprefProviderWrapper.setPreferenceStringValue("phonenumber", "");
							cfprefProviderWrapper.setPreferenceStringValue("iccid", "");
							cfprefProviderWrapper.setPreferenceStringValue("token", "");
							cfprefProviderWrapper.setPreferenceStringValue("account","");
							cfprefProviderWrapper.setPreferenceStringValue("contact", "");
							cfprefProviderWrapper.setPreferenceStringValue("isupdate", "1");
							// The casts that follow require the host activity to be a FragmentTab;
							// any other host throws ClassCastException.
							Concast.switchLanguage( const_tools.GetLanAndCurrency(), getActivity());
							((FragmentTab)getActivity()).PostHandler_check_cart_state();
							((FragmentTab) getActivity()).Sethostdrawable(0);
							((FragmentTab) getActivity()).mTabHost.setCurrentTab(0);
						}
						} catch (JSONException e) {
							Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_getuserprofilesummary JSONException:"+e);
							e.printStackTrace();
						}

					}
					// paypaltopupdenomination response: let the user pick a top-up value
					else if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_paypaltopupdenomination+"")){
						String ret = msg.getData().getString("str1");
						// The button is re-enabled and the progress closed before any check, so
						// they recover on every denomination reply, including empty or failed
						// ones.
						request_btn.setClickable(true);
						request_btn.setBackgroundResource(R.drawable.login_btn_bg);
						MProgressDialog.dismissProgress();

						if(ret == null){
							return;
						}
						Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_paypaltopupdenomination ret:"+ret);
						try {
							JSONObject mJsonObject = new JSONObject(ret);
							if(mJsonObject.isNull("response")){
								return;
							}
							JSONObject getDatas = mJsonObject.getJSONObject("response");
							int result = getDatas.getInt("result");
							String displaytxt = "";
							if(result != 0){
								if(!getDatas.isNull("displaytxt")) {
									displaytxt = getDatas.getString("displaytxt");
								}
								LoginErrorshowDialog loginErrorshowDialog = new LoginErrorshowDialog(getActivity(), displaytxt, 22);
								Window dialogWindow = loginErrorshowDialog.getWindow();
								loginErrorshowDialog.setCanceledOnTouchOutside(false);
								dialogWindow.setWindowAnimations(R.style.updowntylelogin);
								loginErrorshowDialog.show();
								return;
							}
							// Currency and symbol are kept for the later recharge and completetran
							// requests.
							checkoutid = "0";
							g_currency = getDatas.getString("currency");
							String symbol = getDatas.getString("symbol");
							topupcurrencysymbol = symbol;
							String denomination = getDatas.getString("denomination");

							// Kept so initData can fill this scroller later.
							pickerscrlllview = (PickerScrollView) getActivity().findViewById(R.id.pickerscrlllview);
							// denomination arrives as bracketed, comma-separated text. For
							// example, "[10,20,,50]" with symbol "$" gives labels "$10", "$20" and
							// "$50" with the empty item skipped, and gmap maps "$20" to "20".
							// Items are not trimmed, so "10, 20" keeps the space in " 20".
							denomination = denomination.replace("[","");
							denomination = denomination.replace("]","");
							String [] denomination_array=denomination.split(",");
							gmap.clear();
							ArrayList<String> titles = new ArrayList<String>();
							for(int i=0;i<denomination_array.length;i++) {
								if(denomination_array[i].length() == 0){
									continue;
								}
								titles.add(symbol+denomination_array[i]);
								gmap.put(symbol+denomination_array[i], denomination_array[i]);
							}
							// With no usable value there is nothing to pick, so no dialog opens.
							if(titles.size() == 0){
								return;
							}
							PickerDialog_topvalue pickerDialog = new PickerDialog_topvalue(getActivity());
							pickerDialog.setTitle(getActivity().getString(R.string.topupvalue));
							// The first value is preselected.
							pickerDialog.setAddress(titles.get(0), titles.get(0));
							pickerDialog.initData(titles);
							pickerDialog.show();
							pickerDialog.setAddresskListener(new PickerDialog_topvalue.OnAddressCListener() {
								@Override
								public void onClick(String province, String city) {
									// Only province, the chosen label, is used to look up the
									// amount; a label not found in gmap sends nothing. The amount
									// becomes select_index1 and is sent with credit type Y and the
									// currency from this reply.
									String amount = (String)gmap.get(province);
									Log.d(THIS_FILE, "PickerDialog_topvalue  province:"+province+" amount:"+amount);
									if(amount == null){
										return;
									}
									String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
									select_index1 = amount;
									Iccid_rechargebycc_req(token, "Y", g_currency, amount);
									Log.d(THIS_FILE, "PickerDialog_topvalue  province:"+province+" city:"+city);
								}
							});
						} catch (JSONException e) {
							Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_paypaltopupdenomination JSONException:"+e);
							e.printStackTrace();
						}
					}

					break;
				// Other what-codes go to the base Handler.
				default :
                    super.handleMessage(msg);
            }
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches iccid_req_ret (1000); a non-OK result does nothing.
		if (requestCode == iccid_req_ret) {
			if (resultCode == Concast.Result_OK) {
				String out_displaytxt = data.getStringExtra("displaytxt");
				LoginErrorshowDialog loginError = new LoginErrorshowDialog(getActivity(), out_displaytxt, 22);
				Window dialogWindow = loginError.getWindow();
				loginError.setCanceledOnTouchOutside(false);
				dialogWindow.setWindowAnimations(R.style.updowntylelogin);
				loginError.show();
			}else{
				return;
			}
		}
		else if(requestCode == REQUEST_CODE_BUY_SUCC){
			// A successful topupsucc result switches the host FragmentTab to its first tab; the
			// casts require that host type.
			if(resultCode == Concast.Result_OK){
				((FragmentTab) getActivity()).Sethostdrawable(0);
				((FragmentTab) getActivity()).mTabHost.setCurrentTab(0);
			}
		}
		else if (requestCode == REQUEST_CODE_BTAINTREE_PAYMENT) {
			// A successful payment puts its displaytxt on the activity's own intent and opens
			// topupsucc with the order number from the recharge reply; other results leave the
			// screen unchanged.
			if(resultCode == Concast.Result_OK){
				String out_displaytxt = data.getStringExtra("displaytxt");
				getActivity().getIntent().putExtra("displaytxt", out_displaytxt);
				Intent intent_ret = new Intent(getActivity(), topupsucc.class);
				intent_ret.putExtra("ordernum",ordernum);
				startActivityForResult(intent_ret,REQUEST_CODE_BUY_SUCC);
			}

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Binds the activity's annotated fields; this fragment's own fields are bound separately
		// against its view in onCreateView.
		ButterKnife.bind(getActivity());

        // The preferences wrapper must exist before onViewCreated and the service callbacks read
        // it; onCreate runs before both.
        cfprefProviderWrapper = new PreferencesProviderWrapper(getActivity());
		// The dialog is created once and hidden straight away, so later steps can show and hide it
		// without creating it.
		if (waitDialog == null) {
			waitDialog = ProgressDialog.show(getActivity(), "", "wait ..", false, false);
		}
		waitDialog.hide();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing releases the dialog window with the fragment, and nulling the field makes
		// later show calls skip it.
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}

	@Override
	public void onDestroyView() {
		// Cleared first so any reply still queued is ignored; then the service connection and the
		// ButterKnife bindings are released.
		have_createview = false;
		super.onDestroyView();
		doUnbindhttpgetService();
		unbinder.unbind();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Set before the bind below, so replies to requests sent once the service connects are
		// handled.
		have_createview = true;
		super.onViewCreated(view, savedInstanceState);

		// The stored currency and symbol use the current field values as defaults; language
		// defaults to const_tools.GetLanAndCurrency().
		currency = cfprefProviderWrapper.getPreferenceStringValue("currency", currency);
		language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
		currencysymbol = cfprefProviderWrapper.getPreferenceStringValue("symbol", currencysymbol);
		Log.d(THIS_FILE, "onViewCreated ******symbol:"+currencysymbol);
		// The bind is asynchronous: requests go out from the connection callback, while SetUI and
		// SetUser_profileSumm fill the screen straight away from preferences.
		doBindhttpgetService();
		SetUI();
		SetUser_profileSumm();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.topuppaypalfragment, container, false);
		// The Unbinder is kept so onDestroyView can release these view bindings.
		unbinder = ButterKnife.bind(this, rootView);

		return rootView;
	}

	/**
	 * Looks views up through the activity, so the fragment's layout must already be in the
	 * activity's hierarchy, or a null view throws. The account panels are made visible only when a
	 * token is stored; the preference read is the token key.
	 */
	void SetUI(){
		iccid_txt = (EditText)getActivity().findViewById(R.id.iccid_txt);
		request_btn = (Button)getActivity().findViewById(R.id.request_btn);
		request_btn.setOnClickListener(this);
		request_btn.setClickable(true);
		request_btn.setBackgroundResource(R.drawable.login_btn_bg);
		getActivity().findViewById(R.id.goback).setOnClickListener(this);
		String iccidstring = cfprefProviderWrapper.getPreferenceStringValue("token", "");
		if(iccidstring.length() > 0){
			LinearLayout acc_info_ly = (LinearLayout)getActivity().findViewById(R.id.acc_info_ly);
			acc_info_ly.setVisibility(View.VISIBLE);
			LinearLayout iccid_is_register_ly = (LinearLayout)getActivity().findViewById(R.id.iccid_is_register_ly);
			iccid_is_register_ly.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Splits a bracketed, comma-separated value list into Pickers entries for pickerscrlllview,
	 * each labelled with the symbol plus the value. With symbol "$" and "[5,10]", it builds
	 * "$5"/"5" and "$10"/"10", selects the first and registers pickerListener for later choices.
	 * Empty items are kept, and pickerscrlllview must already be set.
	 */
	private void initData(String symbol, String str) {
		Log.d(THIS_FILE, "initData symbol:"+symbol+" denomination:"+str);
		list = new ArrayList<Pickers>();
		id = new ArrayList<String>();
		name = new ArrayList<String>();
		id.clear();
		name.clear();

			  str = str.replace("[","") ;
			  str = str.replace("]","") ;
			  String [] country=str.split(",");
			list = new ArrayList<Pickers>();
			for (int i = 0; i < country.length; i++) {
				id.add(country[i]);
				name.add(symbol+country[i]);
			}
			 if((id.size() == 0)||(name.size() == 0)){
				 id.add(" ");
				 name.add(" ");
			 }

		for (int i = 0; i < name.size(); i++) {
			Log.d(THIS_FILE, "initData name:"+name.get(i)+" id.get(i):"+id.get(i));
			list.add(new Pickers(name.get(i), id.get(i)));
		}

		pickerscrlllview.setData(list);
		pickerscrlllview.setSelected(0);
		// The first entry is recorded as the current choice directly, because the selection is
		// made before the listener is attached.
		select_data = name.get(0);
		select_index1 = id.get(0);
		Log.d(THIS_FILE, "initData select_index1:"+select_index1+" select_data:"+select_data+" list:"+list);
		pickerscrlllview.setSelected(true);
		pickerscrlllview.performSelect();
		pickerscrlllview.setOnSelectListener(pickerListener);
	}

	/**
	 * Binds through the application context with BIND_AUTO_CREATE, which starts the service if
	 * needed; doUnbindhttpgetService unbinds through the same context, as Android requires.
	 */
	void doBindhttpgetService() {
		Log.d(THIS_FILE, "doBindhttpgetService httpgetdataserver.class");
		mhttpgetIsBound = getActivity().getApplicationContext().bindService(
				new Intent(getActivity(), httpgetdataserver.class), mConnection_callingcard_http,
				Context.BIND_AUTO_CREATE);
		Log.d(THIS_FILE, "doBindhttpgetService mhttpgetIsBound=" + mhttpgetIsBound);
	}

	/**
	 * Unregisters this client while the messenger still works, then unbinds; resetting the flag
	 * makes a second call do nothing.
	 */
	void doUnbindhttpgetService() {
		Log.d(THIS_FILE, "doUnbindhttpgetService httpgetdataserver.class");
		if (mhttpgetIsBound) {
			// If we have received the service, and hence registered with it,
			// then now is the time to unregister.
			if (mService_home_http != null) {
				try {
					Message msg = Message.obtain(null, MSG_UNREGISTER_CLIENT);
					msg.replyTo = httphomeMessenger;
					mService_home_http.send(msg);
				} catch (RemoteException e) {
				}
			}
			// Detach our existing connection.
			if (mConnection_callingcard_http != null) {
				if (mhttpgetIsBound)
					getActivity().getApplicationContext().unbindService(mConnection_callingcard_http);
			}
			mhttpgetIsBound = false;
		}
	}
	/**
	 * Requests are dropped silently when the service is not bound or not yet connected, so no
	 * reply follows. The request id travels in arg1 and the data array in obj, with replyTo set so
	 * the answer comes back to httpClientHandler_home.
	 */
	private void sendMessageToService(int mrequestid,String data[]) {

		if ((!mhttpgetIsBound) || (mService_home_http == null)) {
			return;
		}
		try {
			Log.d(THIS_FILE, "sendMessageToService httpgetdataserver.class");
			Message msg = Message.obtain(null, MSG_SET_INT_VALUE, mrequestid, 0, data);
			msg.replyTo = httphomeMessenger;
			mService_home_http.send(msg);
		} catch (RemoteException e) {
			// In this case the service has crashed before we could even do
			// anything with it; we can count on soon being
			// disconnected (and then reconnected if it can be restarted)
			// so there is no need to do anything here.
		}
	}
	/**
	 * Delegates to the profile summary request, whose reply fills the account views.
	 */
	void Iccid_Get_Balance_req(String token){
		Iccid_getuserprofilesummary_req(token);
		String data [] = new String[10];
		data[0] = getResources().getString(R.string.httpurl_str);
		data[1] = token;
		Log.d(THIS_FILE, "Iccid_Get_Balance_req");
	}
	/**
	 * Slots: 0 server URL, 1 token, 2 language; the reply opens the top-up value picker.
	 */
	void Iccid_topupdenomination_req(String token){
		String data [] = new String[10];
		data[0] = getResources().getString(R.string.httpurl_str);
		data[1] = token;
		data[2] = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
		Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_paypaltopupdenomination");
		sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_paypaltopupdenomination, data);
	}
	/**
	 * Shows the wait dialog, which the reply hides. Slots: 0 URL, 1 token, 2 language, 3 credit
	 * type, 4 currency, 5 amount.
	 */
	void Iccid_rechargebycc_req(String token, String credittype, String currency, String amount){
		if (waitDialog != null) {
			waitDialog.show();
		}
		String data [] = new String[10];
		data[0] = getResources().getString(R.string.httpurl_str);
		data[1] = token;
		data[2] = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
		data[3] = credittype;
		data[4] = currency;
		data[5] = amount;
		Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_rechargebycc");
		sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_rechargebycc, data);
	}
	/**
	 * Slots: 0 URL, 1 token, 2 language. A success reply updates and caches the profile, while
	 * result -98 or -8 clears the stored login.
	 */
	void Iccid_getuserprofilesummary_req(String token){

		String data [] = new String[10];
		data[0] = getResources().getString(R.string.httpurl_str);
		data[1] = token;
		data[2] = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
		Log.d(THIS_FILE, "Iccid_getuserprofilesummary_req");
		sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_getuserprofilesummary, data);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The network check comes before the switch, so with no network neither the menu nor the
		// request runs.
		if(!Concast.checknetwork(getActivity())) {
			FragmentTab.NetWork_No_work("1");
			return;
		}
		switch (id) {
			case R.id.goback: {
				// Opens the side menu dialog with the leftshow animation; touching outside closes
				// it.
				sidemanuelbox uploadproof = new sidemanuelbox(getActivity(), "", 1001);
				Window dialogWindow = uploadproof.getWindow();
				dialogWindow.setWindowAnimations(R.style.leftshow);
				uploadproof.setCanceledOnTouchOutside(true);
				uploadproof.show();
			}
				break;

			case R.id.request_btn:{
				String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
				// Sent only with a stored token and a live service connection. The button stays
				// disabled until the 10014 reply re-enables it.
				if((token.length() > 0) && mhttpgetIsBound && (mService_home_http != null)){
					MProgressDialog.showProgress(getActivity(), "");
					request_btn.setClickable(false);
					request_btn.setBackgroundResource(R.drawable.login_btn_disable_bg);
					Iccid_topupdenomination_req(token);
				}
				Log.d(THIS_FILE, "request_btn  select_index1:"+select_index1+" g_currency:"+g_currency+" paypaltxt:"+paypaltxt);
				if((select_index1 == null)||(select_index1.length() == 0)){
					return;
				}
				if((g_currency == null)||(g_currency.length() == 0)){
					return;
				}
				break;
			}
		}
	}
	/**
	 * With first_press at 5000 ms, a call at 5600 returns and a call at 6100 proceeds, resetting
	 * first_press to 6100. Slots 5 and 8 both carry select_index1 as the airtime amount, 6 and 7
	 * the symbol and currency, 9 checkoutid, 10 payId and 11 the payment details; slots 13 and 14
	 * stay null.
	 */
	void Iccid_completetran_req(String token, String payId, String amount, String paypaldetails) throws JSONException {
		// Ignore repeated requests within one second
		if (System.currentTimeMillis() - first_press < 1000) {
			return;
		}
		first_press = System.currentTimeMillis();
		Log.d(THIS_FILE, "Iccid_checkout_req  Payid:"+payId);
		if (waitDialog != null) {
			waitDialog.show();
		}
		String airtimeamount = select_index1;
		String data [] = new String[15];
		data[0] = getResources().getString(R.string.httpurl_str);
		data[1] = token;
		data[2] = "";
		data[3] = "0.00";
		data[4] = "0.00";
		// Same fallback as in the recharge reply: the stored account symbol when none came with
		// the denominations.
		if((topupcurrencysymbol == null)||(topupcurrencysymbol.length() == 0)){
			topupcurrencysymbol = currencysymbol;
		}
		data[5] = airtimeamount;
		data[6] = topupcurrencysymbol;
		data[7] = g_currency;
		data[8] = airtimeamount;
		data[9] = checkoutid;
		data[10] = payId;
		data[11] = paypaldetails;
		data[12] = "[]";
		Log.d(THIS_FILE, "Iccid_completetran_req Payid:"+payId+" paypaldetails:"+paypaldetails+" checkoutid:"+checkoutid);
		sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_completetran, data);
	}

	/**
	 * Renders the cached profile summary so the screen has data before the service replies. An
	 * empty cache makes the JSONObject constructor throw, which is caught and logged; a non-zero
	 * result or any missing one of the seven keys also leaves the views unchanged.
	 */
	void SetUser_profileSumm(){
		String ret = cfprefProviderWrapper.getPreferenceStringValue("getuserprofilesummary", "");
		try {
			JSONObject mJsonObject = new JSONObject(ret);
			if(mJsonObject.isNull("response")){
				return;
			}
			JSONObject getDatas = mJsonObject.getJSONObject("response");
			int result = getDatas.getInt("result");
			if(result != 0){
				return;
			}
			String MSISDN = getDatas.getString("msisdn");
			String expiry = getDatas.getString("expiry");
			String expirydaysleftmsg = getDatas.getString("expirydaysleftmsg");
			String balance = getDatas.getString("balance");
			String currency = getDatas.getString("currency");
			String symbol = getDatas.getString("symbol");
			String account = getDatas.getString("account");
			accNumber.setText(MSISDN);
			accExpiry.setText(expiry);
			accBalance.setText(expirydaysleftmsg);
		} catch (JSONException e) {
			Log.d(THIS_FILE, "SetUser_profileSumm JSONException:"+e);
			e.printStackTrace();
		}

	}
}
