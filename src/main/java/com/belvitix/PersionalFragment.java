/*
 * Shows the signed-in account's details from saved preferences and lets the user change currency,
 * language, email and contact number through a bound background service. The fragment binds the
 * service in onStart and unbinds it in onStop. Each change builds a parameter array and sends it
 * through a Messenger while the wait dialog shows. Replies come back to httpClientHandler_home,
 * which reads the JSON reply and then updates preferences, labels or the cart table, or shows an
 * error dialog. The fields email, contact, changecurrency and changelanguage are set when a
 * request is sent and read again when its reply arrives, so the send and its reply must stay
 * paired.
 */
package com.belvitix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvitix.db.DBAdapter;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersionalFragment extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener{

	private static final String THIS_FILE = "PersionalFragment";
	PreferencesProviderWrapper cfprefProviderWrapper;
	TextView p_currecy,p_email,p_lag,p_contact;
	/**
	 * currency and language hold the saved values, while changecurrency and changelanguage hold
	 * the value last sent to the server until its reply is handled.
	 */
	String changelanguage="",changecurrency="",currency="",language="",currencysymbol="",devicesid="",iccid="";
	String balance="",expiry="",email="",account="",contact="";
	/**
	 * True only while bindService has reported success; it is cleared again in
	 * doUnbindhttpgetService.
	 */
	boolean mhttpgetIsBound=false;
	/**
	 * Created once in onViewCreated and reused: each request method shows it, and every string
	 * reply or failed send hides it.
	 */
	ProgressDialog waitDialog=null;
	 /**
	  * Passed as replyTo on every outgoing message so the service's answers reach
	  * httpClientHandler_home.
	  */
	 final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());
	 /**
	  * Null until onServiceConnected runs, and set to null again if the service process
	  * disconnects.
	  */
	 Messenger mService_home_http = null;
	 /**
	  * Maps a currency display name back to its currency code, for example "Hong Kong Dollar" to
	  * "HKD". It is rebuilt from each supported-currency reply.
	  */
	 HashMap currencypmap=new HashMap();
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		  cfprefProviderWrapper =new PreferencesProviderWrapper(this.getActivity());
		  // The currency default is the field's own initial empty string, so a user with no saved
		  // currency gets "", and the label later falls back to USD.
		  currency= cfprefProviderWrapper.getPreferenceStringValue("currency", currency);
		  language=cfprefProviderWrapper.getPreferenceStringValue("language",const_tools.GetLanAndCurrency());
		  currencysymbol=  cfprefProviderWrapper.getPreferenceStringValue("symbol", currencysymbol);
		  iccid=cfprefProviderWrapper.getPreferenceStringValue("iccid","");
		  balance=cfprefProviderWrapper.getPreferenceStringValue("balance","");
		  expiry=cfprefProviderWrapper.getPreferenceStringValue("expiry","");
		  email=cfprefProviderWrapper.getPreferenceStringValue("email","");
		  account=cfprefProviderWrapper.getPreferenceStringValue("account","");
		  contact=cfprefProviderWrapper.getPreferenceStringValue("contact","");
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		
		// country picked for the contact dialog
		if(arg0==REQUEST_GET_COUNTRYCODE)
		if(arg1==100){
			String countrycode1=arg2.getStringExtra("countrycode");
			String countryname=arg2.getStringExtra("countryname");
			Log.d(THIS_FILE,"onActivityResult requestCode:"+arg0+" countrycode1:"+countrycode1+" countryname:"+countryname);

			if(countryname!=null){
				// The country name is cleaned before display, so "---Chile" becomes "Chile" and an
				// apostrophe is dropped.
				countryname=countryname.replaceAll("---", "");
				countryname=countryname.replaceAll("'", "");
			}
			// contact_cd is null until the contact dialog has been opened at least once.
			if(contact_cd!=null)contact_cd.SetContact(countrycode1,countryname);
			
		}
	}

	@Override
	public void onAttach(Activity arg0) {
		super.onAttach(arg0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the wait dialog so its window does not outlive the fragment.
		if(waitDialog!=null)waitDialog.dismiss();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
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
		// Binding here and unbinding in onStop means requests can only reach the service while the
		// fragment is started.
		doBindhttpgetService();
	}

	@Override
	public void onStop() {
		super.onStop();
		doUnbindhttpgetService();
	}

	@Override
	public void onViewCreated(View arg0, Bundle arg1) {
		super.onViewCreated(arg0, arg1);
		// Views are found through the activity rather than through the inflated view arg0, so
		// these ids must exist in the activity's view hierarchy.
		LinearLayout clis =	((LinearLayout) this.getActivity().findViewById(R.id.currecy_ly));
		 clis.setOnClickListener(this);
		clis =	((LinearLayout) this.getActivity().findViewById(R.id.email_ly));
		 clis.setOnClickListener(this);
		clis =	((LinearLayout) this.getActivity().findViewById(R.id.contact_ly));
		 clis.setOnClickListener(this);
		 clis =	((LinearLayout) this.getActivity().findViewById(R.id.lag_ly));
		 clis.setOnClickListener(this);
		 this.getActivity().findViewById(R.id.goback).setOnClickListener(this);
		
		// ProgressDialog.show displays the dialog at once, so it is hidden right away and only
		// reappears when a request starts. cancelable is false, so the user cannot close it with
		// back.
		if(waitDialog==null){
			waitDialog = ProgressDialog.show(this.getActivity(), "", "wait ..",false, false);
			
		}waitDialog.hide();
		 TextView p_iccid=(TextView)this.getActivity().findViewById(R.id.p_iccid);
		 TextView p_acc=(TextView)this.getActivity().findViewById(R.id.p_acc);
		 TextView p_bal=(TextView)this.getActivity().findViewById(R.id.p_bal);
		 TextView p_expriy=(TextView)this.getActivity().findViewById(R.id.p_expriy);
		 p_currecy=(TextView)this.getActivity().findViewById(R.id.p_currecy);
		 p_lag=(TextView)this.getActivity().findViewById(R.id.p_lag);
		 p_contact=(TextView)this.getActivity().findViewById(R.id.p_contact);
		 p_email=(TextView)this.getActivity().findViewById(R.id.p_email);
		 p_email.setText(email);
		 p_contact.setText(contact);
		 String p_zh_hans = getString(R.string.zh_hans);
		 String p_zh_hant = getString(R.string.zh_hant);
		 String p_english = getString(R.string.english);
		 // These are separate checks, so an unknown language code leaves the layout's default text
		 // in place.
		 if (language.equalsIgnoreCase("en")) p_lag.setText(p_english);
		 if (language.equalsIgnoreCase("zh-Hant")) p_lag.setText(p_zh_hant);
		 if (language.equalsIgnoreCase("zh-Hans")) p_lag.setText(p_zh_hans);
			 
		 Log.d(THIS_FILE,"onViewCreated language:"+language+" contact:"+contact+" email:"+email
				 +" currency:"+currency+" expiry:"+expiry+" account:"+account);
		 
		 // All three language branches map the same way: HKD and SGD get their own labels, and
		 // every other value, including an empty one, shows the USD label.
		 if (language.equalsIgnoreCase("zh-Hant")){
		 	    if (currency.equalsIgnoreCase("HKD"))p_currecy.setText(this.getActivity().getString(R.string.HKD));
		 	    else if (currency.equalsIgnoreCase("SGD"))p_currecy.setText(this.getActivity().getString(R.string.SGD));
		 	    else p_currecy.setText(this.getActivity().getString(R.string.USD));
			}else if (language.equalsIgnoreCase("zh-Hans")){
				if (currency.equalsIgnoreCase("HKD"))p_currecy.setText(this.getActivity().getString(R.string.HKD));
					else if (currency.equalsIgnoreCase("SGD"))p_currecy.setText(this.getActivity().getString(R.string.SGD));
					else p_currecy.setText(this.getActivity().getString(R.string.USD));
			}else
			if (currency.equalsIgnoreCase("HKD")) p_currecy.setText(this.getActivity().getString(R.string.HKD));
				else if (currency.equalsIgnoreCase("SGD")) p_currecy.setText(this.getActivity().getString(R.string.SGD));
				else p_currecy.setText(this.getActivity().getString(R.string.USD));
		 
		 p_expriy.setText(expiry);
		 // The saved symbol is prefixed with no separator, so a symbol "$" and a balance "12.50"
		 // show as "$12.50".
		 p_bal.setText(currencysymbol+balance);
		 p_acc.setText(account);
		 p_iccid.setText(iccid);
		
	}

	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return arg0.inflate(R.layout.personalfragment, arg1, false);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}
	  /**
	   * The bind goes through the application context with BIND_AUTO_CREATE. The Messenger arrives
	   * later in onServiceConnected, so requests sent before that are dropped by
	   * sendMessageToService.
	   */
	  void doBindhttpgetService() {
			// Establish a connection with the service.
			Log.d(THIS_FILE,"doBindhttpgetService "+"httpgetdataserver.class");
			mhttpgetIsBound = this.getActivity().getApplicationContext().bindService(new Intent(this.getActivity(),
					httpgetdataserver.class), mConnection_callingcard_http,
					Context.BIND_AUTO_CREATE);
			Log.d(THIS_FILE,"doBindhttpgetService mhttpgetIsBound="+mhttpgetIsBound);

		}

		void doUnbindhttpgetService() {
			Log.d(THIS_FILE,"doUnbindhttpgetService "+"httpgetdataserver.class");
			// The client is unregistered first, while the Messenger still works, and only then is
			// the connection dropped. Unbinding does not call onServiceDisconnected, so
			// mService_home_http is not cleared here; sendMessageToService checks mhttpgetIsBound
			// first.
			if (mhttpgetIsBound) {
				// If we have received the service, and hence registered with it, then now is the time to unregister.
				if (mService_home_http != null) {
					try {
						Message msg = Message.obtain(null, MSG_UNREGISTER_CLIENT);
						msg.replyTo = httphomeMessenger;
						mService_home_http.send(msg);
					} catch (RemoteException e) {
						// There is nothing special we need to do if the service has crashed.
					}
				}
				// Detach our existing connection.
				if(mConnection_callingcard_http!=null)
				{
					if(mhttpgetIsBound)	
					this.getActivity().getApplicationContext().unbindService(mConnection_callingcard_http);
				}
				mhttpgetIsBound = false;
			}
		}
		/**
		 * These are the message codes used with the service: 1 and 2 register and unregister, 3
		 * carries a request with the command in arg1, and replies arrive as 4.
		 */
		static final int MSG_REGISTER_CLIENT = 1;
		static final int MSG_UNREGISTER_CLIENT = 2;
		static final int MSG_SET_INT_VALUE = 3;
		static final int MSG_SET_STRING_VALUE = 4;
		  static final int GET_HTTP_DATA_STATE=0;
		/**
		 * On connect, the binder is wrapped in a Messenger. The fragment then registers its reply
		 * Messenger, tagged with the module name, so the service knows where to send results.
		 */
		private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
			public void onServiceConnected(ComponentName className,
					IBinder service) {
				// This is called when the connection with the service has been
				// established; we talk to the service through a Messenger.
				Log.d(THIS_FILE, ">>>>>>>>>>>>>>>mConnection_callingcard_http try");
				mService_home_http = new Messenger(service);
				Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected done");
				try {
					Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
					msg.replyTo = httphomeMessenger;
					Bundle data = new Bundle();
					data.putString("ModuleName","PersionalFragment");
					msg.setData(data);
					mService_home_http.send(msg);
				} catch (RemoteException e) {
					// The service crashed before we could use it; nothing to do here.
				}
				
			}
			// Clearing the Messenger makes sendMessageToService skip sending until the service
			// connects again.
			public void onServiceDisconnected(ComponentName className) {
				// This is called when the connection with the service has been
				// unexpectedly disconnected -- that is, its process crashed.
				mService_home_http=null;
			}
		};
		/**
		 * Built in a field initializer, so it uses the Looper of the thread that created the
		 * fragment. Handling replies there allows them to touch views and dialogs.
		 */
		class httpClientHandler_home extends Handler{

			/**
			 * Only code 4 replies are handled. The bundle's "requestid" is the command number as a
			 * string, and "str1" holds the raw JSON reply.
			 */
			public void handleMessage(Message msg){
				switch(msg.what){ 
				case MSG_SET_STRING_VALUE:{
					Bundle bundle=msg.getData();
					Log.d(THIS_FILE,"testhttp getresult result    "+"Balance $"+bundle.getString("balance")+"  ErrorCode-"+bundle.getString("errorcode")+"  Requested Pin-"+bundle.getString("pin"));

					bundle.getString("errorcode");
					// The wait dialog is hidden before parsing, so replies that end early through
					// break still clear it.
					if(waitDialog!=null)waitDialog.hide();
				// The expected shape is {"response":{"result":0,"currency":[{"HKD":"Hong Kong
				// Dollar", ...}]}}. A null "response" or a missing "result" ends handling quietly,
				// since getInt throws a JSONException that is caught below.
				if (bundle.getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_supportcurrency+"")) {
						String str1 = bundle.getString("str1");
						if (str1 == null) {
							break;
						}
						Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_supportcurrency ret:"
								+ str1);

						try {
							JSONObject jsonObject = new JSONObject(str1);
							if (jsonObject.isNull("response"))
								break;
							jsonObject = jsonObject.getJSONObject("response");
							int result = jsonObject.getInt("result");
							// A nonzero result shows the server's displaytxt. If displaytxt is
							// absent, nothing is shown at all.
							if (result != 0) {
								if (jsonObject.isNull("displaytxt"))
									break;
								String displaytxt = jsonObject
										.getString("displaytxt");
								LoginErrorshowDialog cd = new LoginErrorshowDialog(
										getActivity(), displaytxt, 22);
								Window window = cd.getWindow();
								cd.setCanceledOnTouchOutside(false);
								window.setWindowAnimations(R.style.updowntylelogin); // 添加动画
								cd.show();
								break;
							}else if (result == 0) {
								// Only the first object in the currency array is used. Its keys
								// are currency codes and its values are the names offered in the
								// picker.
								if (jsonObject.isNull("currency")) break;
								JSONArray jsonArray = jsonObject.getJSONArray("currency");
								if(jsonArray.length()==0)break;
								JSONObject itemObject = jsonArray.getJSONObject(0);
								Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_supportcurrency obj:"
																				+ itemObject);
								ArrayList<String> mOptionsItems = new ArrayList<String>();
								// The map is cleared so names from an earlier reply cannot map to
								// codes the server no longer offers.
								currencypmap.clear();
								 Iterator it = itemObject.keys();  
				                  // 遍历jsonObject数据，添加到Map对象  
				                 while (it.hasNext()) {  
				                     String key = String.valueOf(it.next());  
				                     String value = (String) itemObject.getString(key); 
				                     mOptionsItems.add(value); 
				                     // If two codes share one display name, the list shows both
				                     // entries, but the map keeps only the later code, so either
				                     // choice sends that code.
				                     currencypmap.put(value, key);
				                     Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_supportcurrency obj:"
												+ "key: "+ key+",value:"+value);   
				                 }
				                 PickerDialog pAddslistr=new PickerDialog(PersionalFragment.this.getActivity());
									pAddslistr.setTitle(PersionalFragment.this.getActivity().getString(R.string.airchangecurrency));
									// The picker opens on the currently displayed currency label.
									pAddslistr.setAddress(""+p_currecy.getText().toString(),""+p_currecy.getText().toString());
									pAddslistr.initData(mOptionsItems);
									pAddslistr.show();
									pAddslistr.setAddresskListener(new PickerDialog.OnAddressCListener() {
									
										@Override
										public void onClick(String province, String city) {
											Log.d(THIS_FILE, "mChangeAddressDialog obj:"+ "province: "+ province+",city:"+city);   
												String p_code=(String)currencypmap.get(province);
												if(p_code!=null&&p_code.length()>0){
													changecurrency=p_code;
													 if(changecurrency.equalsIgnoreCase(currency)){
														return;
													}
													 String token=cfprefProviderWrapper.getPreferenceStringValue("token","");
													 Iccid_changecurrency_req(token,changecurrency);
													
												}
										}
									});
				            
							}
						} catch (JSONException e) {
							e.printStackTrace();
							break;
						}
						
					}else if (bundle.getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_changecurrency+"")) {
						String str1 = bundle.getString("str1");
						if (str1 == null) {
							break;
						}
						Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_changecurrency ret:"
								+ str1);

						try {
							JSONObject jsonObject = new JSONObject(str1);
							if (jsonObject.isNull("response"))
								break;
							jsonObject = jsonObject.getJSONObject("response");
							int result = jsonObject.getInt("result");
							String displaytxt="";
							if (!jsonObject.isNull("displaytxt"))  
								 displaytxt =jsonObject.getString("displaytxt");
							if (result != 0) {
								LoginErrorshowDialog cd = new LoginErrorshowDialog(
										getActivity(), displaytxt, 22);
								Window window = cd.getWindow();
								cd.setCanceledOnTouchOutside(false);
								window.setWindowAnimations(R.style.updowntylelogin); // 添加动画
								cd.show();
								break;
							}else if (result == 0) {
								DBAdapter db=new DBAdapter(PersionalFragment.this.getActivity());
								try{
								 db.open();
								// A database error while clearing carts is ignored, so the
								// currency change is still saved.
								db.DellCarts();
								db.close();}catch(SQLException sql){
									
								}
								// This saves whatever changecurrency holds when the reply arrives,
								// which is the last value sent.
								currency=changecurrency;
								cfprefProviderWrapper.setPreferenceStringValue("currency", currency);
								// The label shows the raw code, for example "SGD", rather than the
								// localized name used in onViewCreated.
								p_currecy.setText(currency);
							}
							getActivity().setResult(Concast.Result_update);
							getActivity().finish();
							
						} catch (JSONException e) {
							e.printStackTrace();
							break;
						}
						
					}else if (bundle.getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_changelanguage+"")) {
						String str1 = bundle.getString("str1");
						if (str1 == null) {
							break;
						}
						Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_changelanguage ret:"
								+ str1);

						try {
							JSONObject jsonObject = new JSONObject(str1);
							if (jsonObject.isNull("response"))
								break;
							jsonObject = jsonObject.getJSONObject("response");
							int result = jsonObject.getInt("result");
							// A reply without displaytxt uses an empty text.
							String displaytxt="";
							if (!jsonObject.isNull("displaytxt"))
								displaytxt = jsonObject
									.getString("displaytxt");
							if (result != 0) {
								LoginErrorshowDialog cd = new LoginErrorshowDialog(
										getActivity(), displaytxt, 22);
								Window window = cd.getWindow();
								cd.setCanceledOnTouchOutside(false);
								window.setWindowAnimations(R.style.updowntylelogin); // 添加动画
								cd.show();
								break;
							}else if (result == 0) {
								DBAdapter db=new DBAdapter(PersionalFragment.this.getActivity());
								try{
								 db.open();
								db.DellCarts();
								db.close();}catch(SQLException sql){
									
								}
								// changelanguage was set by the language picker just before the
								// request was sent.
								language=changelanguage;
								cfprefProviderWrapper.setPreferenceStringValue("language", language);
								String p_zh_hans = getString(R.string.zh_hans);
								 String p_zh_hant = getString(R.string.zh_hant);
								 String p_english = getString(R.string.english);
								 if (language.equalsIgnoreCase("en")) p_lag.setText(p_english);
								 if (language.equalsIgnoreCase("zh-Hant")) p_lag.setText(p_zh_hant);
								 if (language.equalsIgnoreCase("zh-Hans")) p_lag.setText(p_zh_hans);
								Concast.switchLanguage(language, getActivity());
							}
							getActivity().setResult(Concast.Result_update);
							getActivity().finish();
							
						} catch (JSONException e) {
							e.printStackTrace();
							break;
						}
						
					}else if (bundle.getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_Email+"")) {
						String str1 = bundle.getString("str1");
						if (str1 == null) {
							break;
						}
						Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_Email ret:"
								+ str1);

						try {
							JSONObject jsonObject = new JSONObject(str1);
							if (jsonObject.isNull("response"))
								break;
							jsonObject = jsonObject.getJSONObject("response");
							int result = jsonObject.getInt("result");
							String displaytxt="";
							if (!jsonObject.isNull("displaytxt")) displaytxt
									= jsonObject
									.getString("displaytxt");
							LoginErrorshowDialog cd = new LoginErrorshowDialog(
									getActivity(), displaytxt, 22);
							Window window = cd.getWindow();
							cd.setCanceledOnTouchOutside(false);
							window.setWindowAnimations(R.style.updowntylelogin); // 添加动画
							cd.show();
							if (result == 0) {
								// email was already replaced when the user confirmed the dialog.
								// On failure, the field keeps the new address while the label and
								// preference keep the old one.
								p_email.setText(email);
								cfprefProviderWrapper.setPreferenceStringValue("email", email);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							break;
						}
						
					}else if (bundle.getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_updatecontact+"")) {
						String str1 = bundle.getString("str1");
						if (str1 == null) {
							break;
						}
						Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_updatecontact ret:"
								+ str1);

						try {
							JSONObject jsonObject = new JSONObject(str1);
							if (jsonObject.isNull("response"))
								break;
							
							jsonObject = jsonObject.getJSONObject("response");
							int result = jsonObject.getInt("result");
							String displaytxt="";
							if (!jsonObject.isNull("displaytxt"))
								displaytxt = jsonObject
									.getString("displaytxt");
							LoginErrorshowDialog cd = new LoginErrorshowDialog(
									getActivity(), displaytxt, 22);
							Window window = cd.getWindow();
							cd.setCanceledOnTouchOutside(false);
							window.setWindowAnimations(R.style.updowntylelogin); // 添加动画
							cd.show();
							if (result == 0) {
								// contact was assigned from the dialog input before the request
								// was sent.
								p_contact.setText(contact);
								cfprefProviderWrapper.setPreferenceStringValue("contact", contact);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							break;
						}
						
					}
				};
			}
				 // The base handler runs after the switch for every message, whether or not it was
				 // handled above.
				 super.handleMessage(msg);
		}
		
		}
		/**
		 * The request goes out as code 3, with the command in arg1 and the parameter array as obj.
		 * A String[] obj can only travel through a Messenger within the same process, because
		 * cross-process sends need a Parcelable.
		 */
		private void sendMessageToService(int cmd,String[]parms) {
			
				if (mhttpgetIsBound)
					if (mService_home_http != null) {
						try {
							Log.d(THIS_FILE, "sendMessageToService httpgetdataserver.class");
							
							Message tmsg = Message.obtain(null, MSG_SET_INT_VALUE, cmd, 0, parms);
							tmsg.replyTo = httphomeMessenger;
							
					
							mService_home_http.send(tmsg);
							return;
						} catch (RemoteException e) {
						}
					}
				// When the service is not bound, not yet connected, or the send throws, the
				// request is dropped and the wait dialog is hidden. No message is shown to the
				// user.
				if(waitDialog!=null)waitDialog.hide();
				
			
		}
		/**
		 * All request builders share one layout: slot 0 is the server URL from resources, slot 1
		 * is the token, and later slots hold the request's values. Unused slots of the 10-element
		 * array stay null. waitDialog must already exist, so these methods depend on onViewCreated
		 * having run.
		 */
		void Iccid_updateEmail_req(String token,String email){
			waitDialog.show();
			
			
			String[]parms=new String[10];
			parms[0]=getResources().getString(R.string.httpurl_str);
			parms[1]=token;
			parms[2]=email;
			Log.d(THIS_FILE, "Iccid_updateEmail_req");
			sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_Email,parms);
			
			
		}
		/**
		 * Slot 2 holds the number and slot 3 holds the country code without "+".
		 */
		void Iccid_updatecontact_req(String token,String cont,String counrtycode){
			waitDialog.show();
			
			
			String[]parms=new String[10];
			parms[0]=getResources().getString(R.string.httpurl_str);
			parms[1]=token;
			parms[2]=cont;
			parms[3]=counrtycode;
			Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_updatecontact");
			sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_updatecontact,parms);
			
			
		}
		void Iccid_updatelanguage_req(String token,String lang){
			waitDialog.show();
			
			
			String[]parms=new String[10];
			parms[0]=getResources().getString(R.string.httpurl_str);
			parms[1]=token;
			parms[2]=lang;
			Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_changelanguage");
			sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_changelanguage,parms);
			
			
		}
		/**
		 * This request only fetches the currency list; the picker opens when its reply is handled.
		 */
		void Iccid_supportcurrency_req(String token){
			waitDialog.show();
			
			
			String[]parms=new String[10];
			parms[0]=getResources().getString(R.string.httpurl_str);
			parms[1]=token;
			Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_supportcurrency");
			sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_supportcurrency,parms);
			
			
		}
		void Iccid_changecurrency_req(String token,String cur){
			waitDialog.show();
			
			
			String[]parms=new String[10];
			parms[0]=getResources().getString(R.string.httpurl_str);
			parms[1]=token;
			parms[2]=cur;
			Log.d(THIS_FILE, "Iccid_changecurrency_req");
			sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_changecurrency,parms);
			
			
		}
		/**
		 * Kept as a field so onActivityResult can write the chosen country into the open contact
		 * dialog.
		 */
		updatecontactshowDialog contact_cd;
		 /**
		  * Request code used for the country picker activity, and checked again in
		  * onActivityResult.
		  */
		 private static final int REQUEST_GET_COUNTRYCODE = 999;
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.goback:
				getActivity().finish();
				break;
			case R.id.contact_ly:
				if(!Concast.checknetwork(getActivity())){
					String p_air_netfail = getString(R.string.air_netfail);
					LoginErrorshowDialog cd=new LoginErrorshowDialog(getActivity(),p_air_netfail,22);
				 Window window = cd.getWindow();
				 cd.setCanceledOnTouchOutside(false);
						window.setWindowAnimations(R.style.updowntylelogin); // 添加动画
			cd.show();
				
				break;
				}
				
				contact_cd = new updatecontactshowDialog(getActivity(), "", 22);
				contact_cd.getWindow();
				contact_cd.setCanceledOnTouchOutside(false);
				contact_cd.show();	
				break;
			case R.id.currecy_ly:
				if(!Concast.checknetwork(getActivity())){
					String p_air_netfail = getString(R.string.air_netfail);
					LoginErrorshowDialog cd=new LoginErrorshowDialog(getActivity(),p_air_netfail,22);
				 Window window = cd.getWindow();
				 cd.setCanceledOnTouchOutside(false);
						window.setWindowAnimations(R.style.updowntylelogin); // 添加动画
			cd.show();
				
				break;
				}
				
				 String token = cfprefProviderWrapper
						.getPreferenceStringValue("token", "");
				// The currency picker is not shown here; it opens only once the server returns the
				// supported list.
				Iccid_supportcurrency_req(token);
				break;
			case R.id.email_ly:
				if(!Concast.checknetwork(getActivity())){
					String p_air_netfail = getString(R.string.air_netfail);
					LoginErrorshowDialog cd=new LoginErrorshowDialog(getActivity(),p_air_netfail,22);
				 Window window = cd.getWindow();
				 cd.setCanceledOnTouchOutside(false);
						window.setWindowAnimations(R.style.updowntylelogin); // 添加动画
			cd.show();
				
				break;
				}
				
				updateEmailshowDialog email_cd = new updateEmailshowDialog(getActivity(), "", 22);
				email_cd.getWindow();
				email_cd.setCanceledOnTouchOutside(false);
				email_cd.show();
				break;	
			case R.id.lag_ly:
				if(!Concast.checknetwork(getActivity())){
					String p_air_netfail = getString(R.string.air_netfail);
					LoginErrorshowDialog cd=new LoginErrorshowDialog(getActivity(),p_air_netfail,22);
				 Window window = cd.getWindow();
				 cd.setCanceledOnTouchOutside(false);
						window.setWindowAnimations(R.style.updowntylelogin); // 添加动画
			cd.show();
				
				break;
				}
				String p_zh_hans = getString(R.string.zh_hans);
				 String p_zh_hant = getString(R.string.zh_hant);
				 String p_english = getString(R.string.english);
				 // cur_lag stays empty for an unknown language, so the picker opens with no
				 // matching preselection.
				 String cur_lag="";
				 if (language.equalsIgnoreCase("en")) cur_lag=p_english;
				 if (language.equalsIgnoreCase("zh-Hant")) cur_lag=p_zh_hant;
				 if (language.equalsIgnoreCase("zh-Hans")) cur_lag=p_zh_hans;
				 ArrayList<String> mOptionsItems = new ArrayList<String>();
				 mOptionsItems.add(p_zh_hans);
				 mOptionsItems.add(p_zh_hant);
				 mOptionsItems.add(p_english);
				 PickerDialog mChangeAddressDialog=new PickerDialog(getActivity());
				 mChangeAddressDialog.setTitle(this.getActivity().getString(R.string.airchangelanguage));
				 mChangeAddressDialog.setAddress(""+cur_lag,""+cur_lag);
					mChangeAddressDialog.initData(mOptionsItems);
					mChangeAddressDialog.show();
					mChangeAddressDialog.setAddresskListener(new PickerDialog.OnAddressCListener() {
						
						@Override
						public void onClick(String province, String city) {
							String p_zh_hans = getString(R.string.zh_hans);
							 String p_zh_hant = getString(R.string.zh_hant);
							 String p_english = getString(R.string.english);
							// "en" is the fallback, so a selection matching none of the three
							// labels is treated as English.
							changelanguage="en";
							 if (province.equalsIgnoreCase(p_english)) changelanguage="en";
							 if (province.equalsIgnoreCase(p_zh_hant)) changelanguage="zh-Hant";
							 if (province.equalsIgnoreCase(p_zh_hans)) changelanguage="zh-Hans";
							 // Choosing the current language sends no request.
							 if(changelanguage.equalsIgnoreCase(language)){
									return;
								}
								 String token=cfprefProviderWrapper.getPreferenceStringValue("token","");
								 Iccid_updatelanguage_req(token,changelanguage);
						}
					});
				
				
				break;
			}
		}
		/**
		 * Inner dialog that edits the fragment's email field directly and sends the update through
		 * the fragment.
		 */
		public class updateEmailshowDialog extends Dialog implements android.view.View.OnClickListener{

			Context	context=null;
			
			String	errMsg	="";

			String errcode	= "";
			int	type=0;
			EditText email_addr;


			public updateEmailshowDialog(Context context,String errcode,int type){
				super(context);
				this.context =context;
				this.errcode=errcode;
				this.type=type;
			}

			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// requestWindowFeature must run before setContentView, or the window throws.
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);
				this.setContentView(R.layout.updateemail);
				WindowManager.LayoutParams m = this.getWindow().getAttributes();
				Button mButton_ok=((Button)findViewById(R.id.login_hihi_ok));
				this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				
				mButton_ok.setOnClickListener(this);
				Button mButton_cancel=((Button)findViewById(R.id.login_cancel));
				
				mButton_cancel.setOnClickListener(this);
				errMsg=this.errcode;
				TextView errorview = (TextView) findViewById(R.id.error_msg_show);
				email_addr = (EditText) findViewById(R.id.email_addr);
				email_addr.setText(email);
				

				Log.d(THIS_FILE, " getHeight:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
				Log.d(THIS_FILE, " getWidth:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
					// The dialog is 95 percent of the display width, so a 1080-pixel-wide screen
					// gives 1026 pixels. Its height wraps the content.
					m.width =  (int)(((Activity) context).getWindowManager().getDefaultDisplay().getWidth()*0.95);
				m.height = WindowManager.LayoutParams.WRAP_CONTENT;

				Log.d(THIS_FILE, " height:--" + m.height + " width:" + m.width);

				this.getWindow().setAttributes(m);
			}
		
			@Override
			public void onClick(View v) {
			 if(v.getId()==R.id.login_hihi_ok){
				 String token = cfprefProviderWrapper
							.getPreferenceStringValue("token", "");
					// Empty input is ignored and the dialog stays open.
					if(email_addr.getText().length()==0) return;
				 // The email field is set before sending so the reply handler can save this
				 // address on success.
				 email=email_addr.getText().toString();
				
					Iccid_updateEmail_req(token,email_addr.getText().toString());
					dismiss();
			  }else
				dismiss();
			}
		}
		
		/**
		 * Inner dialog for the contact number. Its country row opens the country picker, and the
		 * result comes back through the fragment's onActivityResult.
		 */
		public class updatecontactshowDialog extends Dialog implements android.view.View.OnClickListener{

			Context	context=null;
			
			String	errMsg	="";

			String errcode	= "";
			int	type=0;
			EditText contact_number;
			TextView contact_country;


			public updatecontactshowDialog(Context context,String errcode,int type){
				super(context);
				this.context =context;
				this.errcode=errcode;
				this.type=type;
			}

			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);
				this.setContentView(R.layout.updatecontact);
				WindowManager.LayoutParams m = this.getWindow().getAttributes();
				Button mButton_ok=((Button)findViewById(R.id.login_hihi_ok));
				
				this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				
				mButton_ok.setOnClickListener(this);
				Button mButton_cancel=((Button)findViewById(R.id.login_cancel));
				
				mButton_cancel.setOnClickListener(this);
				errMsg=this.errcode;
				TextView errorview = (TextView) findViewById(R.id.error_msg_show);
				String defcountrycode = getString(R.string.defcountrycode);
				
				contact_country=((TextView) findViewById(R.id.contact_country));
				contact_country.setOnClickListener(this);
				// The default country code is shown with a leading "+", in the same format that
				// SetContact writes.
				contact_country.setText("+"+defcountrycode);
				contact_number = (EditText) findViewById(R.id.contact_number);

				Log.d(THIS_FILE, " getHeight:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
				Log.d(THIS_FILE, " getWidth:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
		
					m.width =  (int)(((Activity) context).getWindowManager().getDefaultDisplay().getWidth()*0.95);
				
				m.height = WindowManager.LayoutParams.WRAP_CONTENT;

				Log.d(THIS_FILE, " height:--" + m.height + " width:" + m.width);

				this.getWindow().setAttributes(m);
			}
			/**
			 * Called from onActivityResult. It writes "+<code> <name>", for example "+44 United
			 * Kingdom", which the OK handler later parses.
			 */
			public void SetContact(String countrycode1,String countryname){
				 TextView country_TV=	 (TextView) findViewById(R.id.contact_country);
				 country_TV.setOnClickListener(this);
				 country_TV.setText("+" + countrycode1+" "+countryname);
				 
				
			}
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.contact_country:
				
					Intent get_contact = new Intent(getActivity(), CountryCode_name.class);
					// This uses the fragment's startActivityForResult, so the result returns to
					// this fragment's onActivityResult rather than to the dialog.
					startActivityForResult(get_contact, REQUEST_GET_COUNTRYCODE);
				
					
					break;
				case R.id.login_hihi_ok:{
				
					 String token = cfprefProviderWrapper
								.getPreferenceStringValue("token", "");
						// An empty number is ignored and the dialog stays open.
						if(contact_number.getText().length()==0) return;
						// Removing "+" turns "+44 United Kingdom" into "44 United Kingdom", and
						// cutting at the first space below leaves "44". Text with no space, such
						// as the default code alone, is kept whole.
						String cc1 =contact_country.getText().toString().replaceAll("\\+", "");
						// An empty code shows the no-country dialog and breaks without dismissing,
						// so the user can pick a country.
						if(cc1==null||cc1.length()==0){
							String p_nocountry = getActivity().getResources().getString(R.string.nocountry);
							LoginErrorshowDialog cd=new LoginErrorshowDialog(getActivity(),p_nocountry,22);
							Window window = cd.getWindow();
							cd.setCanceledOnTouchOutside(false);
							window.setWindowAnimations(R.style.updowntylelogin); // 添加动画
							cd.show();	
							break;	
						}
						int k = cc1.indexOf(" ");
						if(k>0) cc1=cc1.substring(0,k);
						 // contact is set before the request so the reply handler can show and
						 // save it on success.
						 contact=contact_number.getText().toString();
						Iccid_updatecontact_req(token,contact_number.getText().toString(),cc1);
						dismiss();
					
				}break;
				// The cancel button, and any other registered view, just closes the dialog.
				default:
					dismiss();
				;}
				
			
		}
			}
	
}
