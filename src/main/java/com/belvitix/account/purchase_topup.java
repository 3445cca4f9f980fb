/*
 * Shows the account summary and lets the user switch to a list of top-up or package purchase
 * records. On create it draws the summary cached in preferences. It then binds to
 * httpgetdataserver to refresh that summary through Messenger messages, and fires a usage-balance
 * request through Retrofit and RxJava. Tapping a record area sends a Retrofit enquiry.
 * Process_data turns the response into header and entry rows in list_pop, which PopSimpleAdapter
 * draws. haveshowhistory records whether the list or the menu is showing, so back and goback can
 * return to the menu; tapping a row's more view sets an activity result and finishes.
 */
package com.belvitix.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.progresstoos.CustomProgress;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;
import com.belvitix.utils.jsonutils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class purchase_topup extends Activity {

	@BindView(R.id.topup_record_ly)
	LinearLayout topupRecordLy;
	@BindView(R.id.purchase_record_ly)
	LinearLayout purchaseRecordLy;
	@BindView(R.id.pop_listview)
	ListView popListview;
	@BindView(R.id.ly_operator)
	LinearLayout lyOperator;
	@BindView(R.id.textView_title)
	TextView textViewTitle;
	@BindView(R.id.goback)
	Button goback;
	@BindView(R.id.operator_type)
	TextView operatorType;
	@BindView(R.id.acc_number)
	TextView accNumber;
	@BindView(R.id.acc_expiry)
	TextView accExpiry;
	@BindView(R.id.acc_balance)
	TextView accBalance;
	@BindView(R.id.expirydaysleftmsg)
	TextView expirydaysleftmsg;
	@BindView(R.id.no_register)
	TextView noRegister;
	private static final String THIS_FILE="purchase_topup";
	/**
	 * Built in onCreate over list_pop, so its row count follows list_pop. The list is changed in
	 * place and notifyDataSetChanged is called; it is never replaced with a new list.
	 */
	PopSimpleAdapter listpopAdapter;
	PreferencesProviderWrapper cfprefProviderWrapper;
	/**
	 * Retrofit interface used by the three Rxjava2_Retrofit2_* methods; each call passes the
	 * httpurl_str resource and a JSON body as a string.
	 */
	private AccountService accountService;

	/**
	 * Holds the Disposable of every Retrofit subscription made here, so onDestroy can cancel
	 * pending requests in one step.
	 */
	CompositeDisposable mCompositeDisposable = null;
	/**
	 * Header rows hold "title", "operator" and "showtype". Entry rows hold a date, symbol, amount
	 * and showtype, and purchase rows also hold a description.
	 */
	ArrayList<HashMap<String, Object>> list_pop = new ArrayList<HashMap<String, Object>>();

	/**
	 * True while the record list is shown instead of the menu; back and goback then return to the
	 * menu instead of closing.
	 */
	boolean haveshowhistory = false;

	static final int GET_HTTP_DATA_STATE = 0;

	/**
	 * Set from bindService's return value; sendMessageToService and doUnbindhttpgetService check
	 * it before touching the service.
	 */
	boolean mhttpgetIsBound = false;

	/**
	 * Null until onServiceConnected runs, and null again after a disconnect; both senders check it
	 * before use.
	 */
	Messenger mService_home_http = null;

	/**
	 * Message codes for the service exchange. Register and unregister carry this activity's reply
	 * Messenger, MSG_SET_INT_VALUE carries a request, and MSG_SET_STRING_VALUE is the reply code
	 * read by httpClientHandler_home.
	 */
	static final int MSG_REGISTER_CLIENT = 1;
	static final int MSG_UNREGISTER_CLIENT = 2;
	static final int MSG_SET_INT_VALUE = 3;
	static final int MSG_SET_STRING_VALUE = 4;
	ProgressDialog waitDialog = null;
	/**
	 * Passed as replyTo in every message to the service, so its answers reach
	 * httpClientHandler_home on the thread that built this activity.
	 */
	final Messenger httphomeMessenger = new Messenger(
			new httpClientHandler_home());

	 
	 
	/**
	 * Callbacks for the binding started in doBindhttpgetService; the profile summary request is
	 * sent from here once the connection exists.
	 */
	private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			// This is called when the connection with the service has been
			// established, giving us the object we can use to
			// interact with the service.

			Log.d(THIS_FILE,">>>>>>>>>>>>>>>mConnection_callingcard_http try");

			// Wraps the binder so requests can be posted to the service as Messages.
			mService_home_http = new Messenger(service);

			Log.d(THIS_FILE,">>>>>>>>>>>>>>>onServiceConnected done");

			try {
				Message msg = Message.obtain(null,
						MSG_REGISTER_CLIENT);
				// Registers this activity's reply Messenger before any request is sent. A
				// RemoteException is ignored, and the network and token checks below still run.
				msg.replyTo = httphomeMessenger;
				Bundle bundle = new Bundle();
				bundle.putString("ModuleName", "purchase_topup");
				msg.setData(bundle);
				mService_home_http.send(msg);
			} catch (RemoteException e) {
				// In this case the service has crashed before we could even
				// do anything with it
			}

			// With no network the summary request is skipped and FragmentTab is told with "1"; the
			// binding stays in place.
			if (!Concast.checknetwork(purchase_topup.this)) {
				FragmentTab.NetWork_No_work("1");
				return;
			}

			String token = cfprefProviderWrapper
					.getPreferenceStringValue("token", "");

			// Only a stored, non-empty token triggers the summary request; its reply arrives in
			// httpClientHandler_home.
			if (token.length() > 0) {
				Iccid_getuserprofilesummary_req(token);
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected.
			mService_home_http = null;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the record list is showing restores the menu titles and visibility and
		// consumes the event, the same as goback. In any other state default handling runs and
		// closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (haveshowhistory) {
				operatorType.setText(getString(R.string.PURCHASETOPUP));
				textViewTitle.setText(getString(R.string.PURCHASETOPUP));
				lyOperator.setVisibility(View.VISIBLE);
				popListview.setVisibility(View.GONE);
				haveshowhistory = false;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// setContentView must come before ButterKnife.bind, because bind looks up the @BindView
		// ids in this layout.
		setContentView(R.layout.purchase_topup);
		ButterKnife.bind(this);
		// accountService must exist before any Rxjava2_Retrofit2_* call, including the one at the
		// end of onCreate.
		accountService =  RetrofitServiceManager.getInstance(getApplicationContext()).create(AccountService.class);
		mCompositeDisposable = new CompositeDisposable();
		Log.d(THIS_FILE,"create ---------------------------------------");

		cfprefProviderWrapper = new PreferencesProviderWrapper(purchase_topup.this);

		listpopAdapter = new PopSimpleAdapter(this, list_pop,
				R.layout.buydata_item, new String[] { "contactIcon", "name",
						"number", "operate_option" }, new int[] {
						R.id.symbol_img, R.id.name, R.id.price, R.id.price });
		popListview.setAdapter(listpopAdapter);
		// Draws the summary cached by an earlier reply before the service refresh arrives.
		SetBalInFo();
		// Binding is asynchronous; the summary request goes out from onServiceConnected, not from
		// here.
		doBindhttpgetService();
		
		operatorType.setText(getString(R.string.PURCHASETOPUP));
		haveshowhistory = false;
		Rxjava2_Retrofit2_UserusageBalance();
	}
	/**
	 * Fills the number, expiry, balance and days-left views from the cached getuserprofilesummary
	 * JSON. It returns with no change when "response" is null or result is not 0. A missing
	 * required key throws JSONException, which is only logged, so the views stay as they were.
	 */
	void SetBalInFo() {

		String balancemodule_json_str = cfprefProviderWrapper
				.getPreferenceStringValue("getuserprofilesummary", "");
		JSONObject jsonres = null;
		try {
			jsonres = new JSONObject(balancemodule_json_str);

			if (jsonres.isNull("response")) {

				return;

			}

			JSONObject jsonres2 = jsonres.getJSONObject("response");
			int result = jsonres2.getInt("result");

			if (result != 0) {

				return;
			}
			String msisdn = jsonres2.getString("msisdn");

			String expiry = jsonres2.getString("expiry");
			String expirydaysleftmsg = jsonres2.getString("expirydaysleftmsg");
			String balance = jsonres2.getString("balance");
			String currency = jsonres2.getString("currency");
			String symbol = jsonres2.getString("symbol");
			String displaytxt = "";
			if (!jsonres2.isNull("displaytxt")) {
				displaytxt = jsonres2.getString("displaytxt");
			}
			String account = jsonres2.getString("account");

			accNumber.setText(msisdn);
			accExpiry.setText(expiry);
			// Example: symbol "$" and balance "12.50" give "$ 12.50", seven characters. Range
			// 0..1, the symbol, gets 25 px text, and range 1..7, the space and amount, gets 50 px.
			SpannableString balancestr = new SpannableString(symbol + " "
					+ balance);
			AbsoluteSizeSpan span = new AbsoluteSizeSpan(25);
			balancestr.setSpan(span, 0, symbol.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(50);
			balancestr.setSpan(span2, symbol.length(),
					(symbol + " " + balance).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			accBalance.setText(balancestr);
			this.expirydaysleftmsg.setText(expirydaysleftmsg);

		} catch (JSONException e) {

			Log.d(THIS_FILE, "SetBalInFo JSONException:" + e);
			e.printStackTrace();
		}

	}
	/**
	 * Cancels outstanding Retrofit subscriptions so their callbacks no longer run against this
	 * activity, then unregisters from and unbinds the service.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// dispose cancels every held subscription and marks the container disposed, so any later
		// add is disposed at once.
		if (mCompositeDisposable != null) {
			mCompositeDisposable.dispose();
			mCompositeDisposable.clear();
		}
		doUnbindhttpgetService();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The record buttons start their enquiry and switch to the list at once; the list fills when
	 * the response arrives. Both record types share list_pop and popListview. goback leaves the
	 * list first and only finishes from the menu.
	 */
	@OnClick({R.id.goback, R.id.purchase_record_ly, R.id.topup_record_ly})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.goback:
				if (haveshowhistory) {
					 textViewTitle.setText(getString(R.string.PURCHASETOPUP));
					operatorType.setText(getString(R.string.PURCHASETOPUP));
					lyOperator.setVisibility(View.VISIBLE);
					popListview.setVisibility(View.GONE);
					haveshowhistory = false;
					return;
				}
				finish();
				break;
			case R.id.purchase_record_ly:
				Rxjava2_Retrofit2_Pkgpurchaseenquiry();
				haveshowhistory = true;
				operatorType.setText(getString(R.string.PURCHASETOPUP)+">"+getString(R.string.PURCHASERECORD));
				textViewTitle.setText(getString(R.string.PURCHASERECORD));
				lyOperator.setVisibility(View.GONE);
				popListview.setVisibility(View.VISIBLE);
				break;
			case R.id.topup_record_ly:
			
			 
				Rxjava2_Retrofit2_Rechargeenquiry();
				haveshowhistory = true;
				operatorType.setText(getString(R.string.PURCHASETOPUP)+">"+getString(R.string.TOPUPRECORD));
				textViewTitle.setText(getString(R.string.TOPUPRECORD));
				popListview.setVisibility(View.VISIBLE);
				lyOperator.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Sends the package purchase enquiry with an empty auth response. If the server answers result
	 * 1 with an auth nonce and an action, flatMap builds a response string from device id, token,
	 * nonce and action and sends the same enquiry again with it. Only that second reply reaches
	 * onNext: result 0 fills the list through Process_data, and any other result clears the list
	 * and shows the server's displaytxt.
	 */
	void Rxjava2_Retrofit2_Pkgpurchaseenquiry() {
		Log.d(THIS_FILE, "Rxjava2_Retrofit2_Pkgpurchaseenquiry ");

		String token = cfprefProviderWrapper
				.getPreferenceStringValue("token", "");
		
		String httpurl = getResources().getString(R.string.httpurl_str);
		String appid = cfprefProviderWrapper.getPreferenceStringValue("appid",
				"");
		JSONObject jsonpkgpurchaseenquiry = jsonutils.Writerpkgpurchaseenquiry(
				cfprefProviderWrapper.getPreferenceStringValue("language",
						const_tools.GetLanAndCurrency()), appid, token, "");
		Observable<String> ListCartItem = accountService
				.pkgpurchaseenquiry(httpurl,
						jsonpkgpurchaseenquiry.toString());
		// Shown before subscribing; onNext, onError and onComplete each dismiss it, so it closes
		// whichever way the chain ends.
		CustomProgress.show(this,
				getResources().getString(R.string.http_req_box_wait),
				true, null);
		Log.d(THIS_FILE, "Rxjava2_Retrofit2_Pkgpurchaseenquiry Pkgpurchaseenquiry:"
				+ jsonpkgpurchaseenquiry);

		// Thread hops: the first subscribeOn puts the HTTP call on an io thread, and the later
		// subscribeOn has no effect on it. The empty doOnNext runs on the main thread, flatMap and
		// the second request run on io, and the logging step and the Observer run on the main
		// thread.
		ListCartItem
				.subscribeOn(Schedulers.io()) // 在子线程中进行 Http 访问
				.observeOn(AndroidSchedulers.mainThread())// UI 线程处理返回接口
				.doOnNext(new Consumer<Object>() {

					@Override
					public void accept(@io.reactivex.annotations.NonNull Object s)
							throws Exception {
					}
				})
				.observeOn(Schedulers.io())
				.flatMap(new Function<String,ObservableSource<String>>(){
					@Override
					public ObservableSource<String> apply(String s) throws Exception {
						Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
						Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
						JSONObject jsonres = null;
						try {
							jsonres = new JSONObject(s);
							if (!jsonres.isNull("response")) {
								JSONObject jsonres2 = jsonres.getJSONObject("response");
								int result = -1;
								if (!jsonres2.isNull("result")) {
									result = jsonres2.getInt("result");
								}


								// Only result 1 with both nonce and action non-empty leads to a
								// follow-up request; every other first reply reaches the return
								// null at the end of this function.
								if (result == 1) {

									if (!jsonres2.isNull("auth")) {
										JSONObject jsonres4 = jsonres2.getJSONObject("auth");
										String nonce = "";
										if (!jsonres4.isNull("nonce")) {
											nonce = jsonres4.getString("nonce");
											Log.d(THIS_FILE, "onNext Observer，nonce " + nonce);
										}
										String action = "";
										if (!jsonres2.isNull("action")) {
											action = jsonres2.getString("action");

										}


										if (nonce != null && nonce.length() > 0 &&
												action != null && action.length() > 0) {

											String devid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
											String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
											// The follow-up reuses the first request's language
											// and appid, but passes responsestr where the first
											// passed "".
											String responsestr = jsonutils.getresposestr(devid, token, nonce, action);


											String httpurl = getResources().getString(R.string.httpurl_str);
											String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
											JSONObject jsonpkgpurchaseenquiry = jsonutils.Writerpkgpurchaseenquiry(
													cfprefProviderWrapper.getPreferenceStringValue("language",
															const_tools.GetLanAndCurrency()), appid, token, responsestr);

											Observable<String> ListCartItem2
													= accountService.pkgpurchaseenquiry(httpurl,
													jsonpkgpurchaseenquiry.toString());

											return ListCartItem2;

										}


									}


								}

							}

						}
						catch (JSONException e)
						{ e.printStackTrace(); }
						return  null;
					}
				})
				// ObserveOn(AndroidSchedulers.mainThread()) 指定的线程是主线程
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Consumer<String>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
						Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
						Log.d(THIS_FILE, "doOnNext: 保存成功 s：" + s + "\n");
					}
				})

				.subscribeOn(Schedulers.io())
				// observeOn指定的是它之后的操作所在的线程。因此如果有第二次的 observeOn 的话，指定的是第二次指定的线程
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>() {

					/**
					 * Provides the Observer with the means of cancelling (disposing) the
					 * connection (channel) with the Observable in both
					 * synchronous (from within {@link #onNext(Object)}) and asynchronous manner.
					 *
					 * @param d the Disposable instance whose {@link Disposable#dispose()} can
					 *          be called anytime to cancel the connection
					 */
					@Override
					public void onSubscribe(Disposable d) {
						// 这里的 d 保存下来，在 onDestroy 页面销毁的时候 dispose 掉
						purchase_topup.this.mCompositeDisposable.add(d);
						Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
					}

					/**
					 * Provides the Observer with a new item to observe.
					 * <p>
					 * The {@link Observable} may call this method 0 or more times.
					 * <p>
					 * The {@code Observable} will not call this method again after it calls either {@link #onComplete} or
					 * {@link #onError}.
					 *
					 * @param s the item emitted by the Observable
					 */
					@Override
					public void onNext(String s) {
						Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
						try {
							JSONObject jsonres = new JSONObject(s);
							if (!jsonres.isNull("response")) {
								JSONObject jsonres2 = jsonres.getJSONObject("response");
								int result = -1;
								if (!jsonres2.isNull("result")) {
									result = jsonres2.getInt("result");
								}
								// Example: {"response":{"result":0,"purchaselist":[...]}} goes to
								// Process_data. A missing result stays -1 and, like any non-zero
								// value, clears the list and opens the dialog with displaytxt, or
								// with "" if displaytxt is absent.
								if (result == 0) {
									Process_data(jsonres2);
								}
								else
								{
									list_pop.clear();
									listpopAdapter.notifyDataSetChanged();
									String displaytxt ="";
									if (!jsonres2.isNull("displaytxt")) {
										displaytxt = jsonres2.getString("displaytxt");
									}
									LoginErrorshowDialog builder = new
											LoginErrorshowDialog(purchase_topup.this, displaytxt,
											22);
									Window window = builder.getWindow();
									builder.setCanceledOnTouchOutside(false);
									window.setWindowAnimations(R.style.updowntylelogin);
									builder.show();
								}

							}

						} catch (JSONException e) {
							Log.d(THIS_FILE, "Rxjava2_Retrofit2_Pkgpurchaseenquiry JSONException ："
									+ e);
							e.printStackTrace();
						}
						catch (NullPointerException e) {
							Log.d(THIS_FILE,
									"Rxjava2_Retrofit2_Pkgpurchaseenquiry NullPointerException:" + e);

						}
						// Reached after either catch as well, so a malformed reply still closes
						// the progress dialog.
						CustomProgress.dimiss();
					}

					/**
					 * Provides the Observer with an exception that occurred.
					 * <p>
					 * The {@link Observable} will not call this method if it calls {@link #onComplete}.
					 *
					 * @param e the exception
					 */
					@Override
					public void onError(Throwable e) {
						// 失败
						CustomProgress.dimiss();
						// A failed request leaves an empty list rather than rows from the previous
						// enquiry.
						list_pop.clear();
						listpopAdapter.notifyDataSetChanged();
						Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");
					}

					/**
					 * Notifies the Observer that the {@link Observable} has finished sending push-based notifications.
					 * <p>
					 * The {@link Observable} will not call this method if it calls {@link #onError}.
					 */
					@Override
					public void onComplete() {

						CustomProgress.dimiss();
						Log.d(THIS_FILE, "Rxjava2_Retrofit2_Pkgpurchaseenquiry onComplete Observer：\n");
					}
				});

	}

	/**
	 * Same two-step flow and list handling as Rxjava2_Retrofit2_Pkgpurchaseenquiry, but built with
	 * Writerechargeenquiry and sent through accountService.Rechargeenquiry. Only the reply to the
	 * follow-up request, sent when the first answer is result 1 with a nonce and an action,
	 * reaches onNext.
	 */
	void Rxjava2_Retrofit2_Rechargeenquiry() {
		Log.d(THIS_FILE, "Rxjava2_Retrofit2_Rechargeenquiry ");

		String token = cfprefProviderWrapper
				.getPreferenceStringValue("token", "");
		String httpurl = getResources().getString(R.string.httpurl_str);
		String appid = cfprefProviderWrapper.getPreferenceStringValue("appid",
				"");

		JSONObject jsonpkgpurchaseenquiry = jsonutils.Writerechargeenquiry(
				cfprefProviderWrapper.getPreferenceStringValue("language",
						const_tools.GetLanAndCurrency()), appid, token, "");

		Observable<String> ListCartItem = accountService
				.Rechargeenquiry(httpurl,
						jsonpkgpurchaseenquiry.toString());
		CustomProgress.show(this,
				getResources().getString(R.string.http_req_box_wait),
				true, null);
		Log.d(THIS_FILE, "Rxjava2_Retrofit2_Rechargeenquiry _Rechargeenquiry:" + jsonpkgpurchaseenquiry);

		ListCartItem
				.subscribeOn(Schedulers.io()) // 在子线程中进行 Http 访问
				.observeOn(AndroidSchedulers.mainThread())// UI 线程处理返回接口
				.doOnNext(new Consumer<Object>() {

					@Override
					public void accept(@io.reactivex.annotations.NonNull Object s)
							throws Exception {

					}
				})
				.observeOn(Schedulers.io())
				.flatMap(new Function<String,ObservableSource<String>>(){
					@Override
					public ObservableSource<String> apply(String s) throws Exception {
						Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
						Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
						JSONObject jsonres = null;
						try {
							jsonres = new JSONObject(s);
							if (!jsonres.isNull("response")) {
								JSONObject jsonres2 = jsonres.getJSONObject("response");
								int result = -1;
								if (!jsonres2.isNull("result")) {
									result = jsonres2.getInt("result");
								}


								// As in the purchase enquiry, only this branch with non-empty
								// nonce and action returns a follow-up Observable.
								if (result == 1) {

									if (!jsonres2.isNull("auth")) {
										JSONObject jsonres4 = jsonres2.getJSONObject("auth");
										String nonce = "";
										if (!jsonres4.isNull("nonce")) {
											nonce = jsonres4.getString("nonce");
											Log.d(THIS_FILE, "onNext Observer，nonce " + nonce);
										}
										String action = "";
										if (!jsonres2.isNull("action")) {
											action = jsonres2.getString("action");

										}


										if (nonce != null && nonce.length() > 0 &&
												action != null && action.length() > 0) {

											String devid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
											String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
											String responsestr = jsonutils.getresposestr(devid, token, nonce, action);


											String httpurl = getResources().getString(R.string.httpurl_str);
											String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
											JSONObject jsonpkgpurchaseenquiry = jsonutils.Writerechargeenquiry(
													cfprefProviderWrapper.getPreferenceStringValue("language",
															const_tools.GetLanAndCurrency()), appid, token, responsestr);

											Observable<String> ListCartItem2
													= accountService.Rechargeenquiry(httpurl,
													jsonpkgpurchaseenquiry.toString());

											return ListCartItem2;

										}


									}


								}

							}

						}
						catch (JSONException e)
						{ e.printStackTrace(); }
						return  null;
					}
				})
				// ObserveOn(AndroidSchedulers.mainThread()) 指定的线程是主线程
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Consumer<String>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
						Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
						Log.d(THIS_FILE, "doOnNext: 保存成功 Rechargeenquiry s：" + s + "\n");
					}
				})

				.subscribeOn(Schedulers.io())
				// observeOn指定的是它之后的操作所在的线程。因此如果有第二次的 observeOn 的话，指定的是第二次指定的线程
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>() {

					/**
					 * Provides the Observer with the means of cancelling (disposing) the
					 * connection (channel) with the Observable in both
					 * synchronous (from within {@link #onNext(Object)}) and asynchronous manner.
					 *
					 * @param d the Disposable instance whose {@link Disposable#dispose()} can
					 *          be called anytime to cancel the connection
					 */
					@Override
					public void onSubscribe(Disposable d) {
						// 这里的 d 保存下来，在 onDestroy 页面销毁的时候 dispose 掉
						purchase_topup.this.mCompositeDisposable.add(d);
						Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
					}

					/**
					 * Provides the Observer with a new item to observe.
					 * <p>
					 * The {@link Observable} may call this method 0 or more times.
					 * <p>
					 * The {@code Observable} will not call this method again after it calls either {@link #onComplete} or
					 * {@link #onError}.
					 *
					 * @param s the item emitted by the Observable
					 */
					@Override
					public void onNext(String s) {
						Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
						Log.d(THIS_FILE, "doOnNext:  Rechargeenquiry o：" + s + "\n");
						try {
							JSONObject jsonres = new JSONObject(s);
							if (!jsonres.isNull("response")) {
								JSONObject jsonres2 = jsonres.getJSONObject("response");
								int result = -1;
								if (!jsonres2.isNull("result")) {
									result = jsonres2.getInt("result");
								}
								// Process_data reads whichever of rechargelist and purchaselist
								// the reply contains, so the rows shown depend on the reply and
								// not on which button was tapped.
								if (result == 0) {
									Process_data(jsonres2);
								}
								else  {

									list_pop.clear();
									listpopAdapter.notifyDataSetChanged();
									String displaytxt ="";
									if (!jsonres2.isNull("displaytxt")) {
										displaytxt = jsonres2.getString("displaytxt");
									}
									LoginErrorshowDialog builder = new
											LoginErrorshowDialog(purchase_topup.this, displaytxt,
											22);
									Window window = builder.getWindow();

									builder.setCanceledOnTouchOutside(false);
									window.setWindowAnimations(R.style.updowntylelogin);
									builder.show();

								}

							}

						} catch (JSONException e) {
							Log.d(THIS_FILE, "Rxjava2_Retrofit2_UserusageBalance JSONException ："
									+ e);
							e.printStackTrace();
						}
						catch (NullPointerException e) {
							Log.d(THIS_FILE,
									"Rxjava2_Retrofit2_UserusageBalance NullPointerException:" + e);

						}
						CustomProgress.dimiss();
					}

					/**
					 * Provides the Observer with an exception that occurred.
					 * <p>
					 * The {@link Observable} will not call this method if it calls {@link #onComplete}.
					 *
					 * @param e the exception
					 */
					@Override
					public void onError(Throwable e) {
						// 失败
						CustomProgress.dimiss();
						list_pop.clear();
						listpopAdapter.notifyDataSetChanged();
						Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");
					}

					/**
					 * Notifies the Observer that the {@link Observable} has finished sending push-based notifications.
					 * <p>
					 * The {@link Observable} will not call this method if it calls {@link #onError}.
					 */
					@Override
					public void onComplete() {
						CustomProgress.dimiss();
						Log.d(THIS_FILE, "Rxjava2_Retrofit2_UserusageBalance onComplete Observer：\n");
					}
				});

	}

	/**
	 * Rebuilds list_pop from a response object. When "rechargelist" is present it adds a header
	 * row and then one row per entry, and it does the same for "purchaselist". Example: 2
	 * recharges and 1 purchase give 5 rows: header, recharge, recharge, header, purchase. A
	 * missing field in an entry becomes "", while an element that is not an object throws
	 * JSONException to the caller.
	 */
	void Process_data(JSONObject jsonres2) throws JSONException {

		ArrayList<HashMap<String, Object>> post_list = new ArrayList<HashMap<String, Object>>();

		if (!jsonres2.isNull("rechargelist")) {
			JSONArray rechargelist = jsonres2.getJSONArray("rechargelist");

			// getView tells header rows apart by their "title" key. Their "showtype" chooses the
			// activity result when the row's more view is tapped.
			HashMap<String, Object> head_map = new HashMap<String, Object>();
			head_map.put("title", getString(R.string.WITHIN30DAY));
			head_map.put("operator", getString(R.string.TOPUP));
			head_map.put("showtype", "rechargeenquiry");
			post_list.add(head_map);

			for (int i = 0; i < rechargelist.length(); i++) {
				JSONObject rechargeinfo = rechargelist.getJSONObject(i);

				String rechargeamount = "";
				String rechargesymbol = "";
				String rechargedate = "";

				if (!rechargeinfo.isNull("rechargedate")) {
					rechargedate = rechargeinfo.getString("rechargedate");
				}
				if (!rechargeinfo.isNull("amount")) {
					rechargeamount = rechargeinfo.getString("amount");
				}

				if (!rechargeinfo.isNull("symbol")) {
					rechargesymbol = rechargeinfo.getString("symbol");
				}
				HashMap<String, Object> map2 = new HashMap<String, Object>();
				map2.put("rechargedate", rechargedate);
				map2.put("symbol", rechargesymbol);
				map2.put("amount", rechargeamount);
				map2.put("showtype", "rechargeenquiry");

				post_list.add(map2);

			}

		}

		if (!jsonres2.isNull("purchaselist")) {
			JSONArray purchaselist = jsonres2.getJSONArray("purchaselist");

			HashMap<String, Object> head_map = new HashMap<String, Object>();
			head_map.put("title", getString(R.string.WITHIN30DAY));
			head_map.put("operator", getString(R.string.BUY));
			head_map.put("showtype", "pkgpurchaseenquiry");
			post_list.add(head_map);

			for (int i = 0; i < purchaselist.length(); i++) {
				JSONObject purchaseinfo = purchaselist.getJSONObject(i);

				String packageDes = "";
				String packagesymbol = "";
				String packagepurchasedate = "";
				String amount = "";

				if (!purchaseinfo.isNull("purchasedate")) {
					packagepurchasedate = purchaseinfo
							.getString("purchasedate");

				}
				if (!purchaseinfo.isNull("amount")) {
					amount = purchaseinfo.getString("amount");

				}

				if (!purchaseinfo.isNull("symbol")) {
					packagesymbol = purchaseinfo.getString("symbol");

				}
				if (!purchaseinfo.isNull("desc")) {
					packageDes = purchaseinfo.getString("desc");

				}

				HashMap<String, Object> map2 = new HashMap<String, Object>();
				map2.put("description", packageDes);
				map2.put("purchasedate", packagepurchasedate);
				map2.put("symbol", packagesymbol);
				map2.put("amount", amount);
				// Purchase entries use showtype "first". getView draws it in its package branch,
				// and it matches neither result code in the click handlers.
				map2.put("showtype", "first");

				post_list.add(map2);

			}

		}

		// Rows are collected in a separate list first, so list_pop changes only after the whole
		// response has parsed; a JSONException midway leaves the current rows in place.
		list_pop.clear();
		list_pop.addAll(post_list);
		post_list.clear();

		listpopAdapter.notifyDataSetChanged();

	}

	/**
	 * Draws list_pop rows with the purchasetopupl_item layout. Header rows show title and operator
	 * text. Other rows show a date and the amount with its symbol, and purchase rows also show a
	 * description.
	 */
	public class PopSimpleAdapter extends SimpleAdapter {
		Context mcontext;

		public PopSimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			mcontext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// View recycling: a new row gets a ViewHolder stored as its tag, and a recycled row
			// reuses the one in its tag. That is why each branch below sets every visibility it
			// relies on.
			if (convertView == null) {
				convertView = LayoutInflater.from(mcontext).inflate(
						R.layout.purchasetopupl_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An out-of-range position returns the row unchanged, with no data bound.
			if (!(position >= 0 && position < list_pop.size())) {
				return convertView;
			}

			HashMap<String, Object> map = list_pop.get(position);
			// The row's map is stored on the clickable view, so the listener reads the row data at
			// click time instead of capturing the position.
			holder.moreImg.setTag(map);
			holder.moreImg.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					HashMap<String, Object> onviewClickMap = (HashMap<String, Object>) v
							.getTag();

					if (onviewClickMap == null) {
						return;
					}

					String operatortype = (String) onviewClickMap
							.get("operator");
					String showtype = (String) onviewClickMap.get("showtype");
					// Returns the activity's own launching Intent with acc_action_TOPUP for
					// rechargeenquiry rows, or acc_action_BUYDATA for pkgpurchaseenquiry rows. Any
					// other showtype finishes without a result being set here.
					Intent BasketIntent = getIntent();
					if (showtype != null
							&& showtype.equalsIgnoreCase("rechargeenquiry")) {
						setResult(accountsettinglFragment.acc_action_TOPUP,
								BasketIntent);
					}
					if (showtype != null
							&& showtype.equalsIgnoreCase("pkgpurchaseenquiry")) {
						setResult(accountsettinglFragment.acc_action_BUYDATA,
								BasketIntent);
					}
					finish();
				}
			});
			// Same handler as moreImg, so tapping the text or the image behaves alike.
			holder.moreTxt.setTag(map);
			holder.moreTxt.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					HashMap<String, Object> onviewClickMap = (HashMap<String, Object>) v
							.getTag();

					if (onviewClickMap == null) {
						return;
					}

					String operatortype = (String) onviewClickMap
							.get("operator");
					String showtype = (String) onviewClickMap.get("showtype");
					Intent BasketIntent = getIntent();
					if (showtype != null
							&& showtype.equalsIgnoreCase("rechargeenquiry")) {
						setResult(accountsettinglFragment.acc_action_TOPUP,
								BasketIntent);
					}
					if (showtype != null
							&& showtype.equalsIgnoreCase("pkgpurchaseenquiry")) {
						setResult(accountsettinglFragment.acc_action_BUYDATA,
								BasketIntent);
					}
					finish();
				}
			});
			Log.d(THIS_FILE, "PopSimpleAdapter  map:" + map);
			String title = (String) map.get("title");
			// Header row: only the title block is visible, and both record columns are hidden.
			if (title != null) {
				String operator = (String) map.get("operator");
				holder.tvMyTitle.setText(title);
				holder.moreTxt.setText(operator);
				holder.abcLy.setVisibility(View.VISIBLE);
				holder.roamLeftLy.setVisibility(View.GONE);
				holder.roamRightLy.setVisibility(View.GONE);
			} else {
				String showtype = (String) map.get("showtype");
				holder.abcLy.setVisibility(View.GONE);
				holder.roamLeftLy.setVisibility(View.VISIBLE);
				holder.roamRightLy.setVisibility(View.VISIBLE);
				// Recharge rows hide the description. Example: symbol "$" and amount "5" show "$5"
				// with no space, unlike the summary balance.
				if (showtype != null
						&& showtype.equalsIgnoreCase("rechargeenquiry")) {
					holder.buytype.setText(R.string.DATE);

					holder.description.setVisibility(View.GONE);

					String rechargedate = (String) map.get("rechargedate");
					String operator = (String) map.get("symbol");
					String amounttxt = (String) map.get("amount");

					holder.schactdate.setText(rechargedate);
					holder.balance.setText(operator + amounttxt);
				} else {
					holder.buytype.setText(R.string.PACKAGE);
					holder.description.setVisibility(View.VISIBLE);
					String description = (String) map.get("description");
					String purchasedate = (String) map.get("purchasedate");
					String operator = (String) map.get("symbol");
					String amounttxt = (String) map.get("amount");
					holder.description.setText(description);
					holder.schactdate.setText(purchasedate);
					holder.balance.setText(operator + amounttxt);

				}

			}

			return convertView;
		}

		/**
		 * Its fields are filled by purchase_topup$PopSimpleAdapter$ViewHolder_ViewBinding when
		 * ButterKnife.bind runs in the constructor; every id must exist in purchasetopupl_item.
		 */
		class ViewHolder {
			@BindView(R.id.tvMyTitle)
			TextView tvMyTitle;
			@BindView(R.id.more_txt)
			TextView moreTxt;
			@BindView(R.id.more_img)
			ImageView moreImg;
			@BindView(R.id.abc_ly)
			LinearLayout abcLy;
			@BindView(R.id.buytype)
			TextView buytype;
			@BindView(R.id.description)
			TextView description;
			@BindView(R.id.schactdate)
			TextView schactdate;
			@BindView(R.id.roam_left_ly)
			LinearLayout roamLeftLy;
			@BindView(R.id.balance)
			TextView balance;
			@BindView(R.id.roam_right_ly)
			LinearLayout roamRightLy;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}

	/**
	 * Same two-step request pattern, for the user usage balance, with no progress dialog. On the
	 * first reply, result -98 stores "disableacc" as "-98" and any displaytxt as "displaytxt1" in
	 * preferences. An error anywhere in the chain finishes the activity.
	 */
	void Rxjava2_Retrofit2_UserusageBalance() {

		Log.d(THIS_FILE, "Rxjava2_Retrofit2_UserusageBalance ");

		String token = cfprefProviderWrapper
				.getPreferenceStringValue("token", "");
		String httpurl = getResources().getString(R.string.httpurl_str);
		String appid = cfprefProviderWrapper.getPreferenceStringValue("appid",
				"");

		JSONObject getjsonuserusagebalancetxt = jsonutils
				.Writegetuserusagebalance(
						cfprefProviderWrapper.getPreferenceStringValue(
								"language", const_tools.GetLanAndCurrency()),
						appid, token, "");

		Observable<String> ListCartItem = accountService
				.getuserusagebalance(httpurl,
						getjsonuserusagebalancetxt.toString());
		Log.d(THIS_FILE, "Rxjava2_Retrofit2_UserusageBalance ListCartItem:" + getjsonuserusagebalancetxt);

		ListCartItem
				.subscribeOn(Schedulers.io()) // 在子线程中进行 Http 访问
				.observeOn(AndroidSchedulers.mainThread())// UI 线程处理返回接口
				.doOnNext(new Consumer<Object>() {

					@Override
					public void accept(@io.reactivex.annotations.NonNull Object s)
							throws Exception {

					}
				})
				.observeOn(Schedulers.io())
				.flatMap(new Function<String,ObservableSource<String>>(){
					@Override
					public ObservableSource<String> apply(String s) throws Exception {
						Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
						Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
						JSONObject jsonres = null;
						try {
							jsonres = new JSONObject(s);
							if (!jsonres.isNull("response")) {
								JSONObject jsonres2 = jsonres.getJSONObject("response");
								int result = -1;
								if (!jsonres2.isNull("result")) {
									result = jsonres2.getInt("result");
								}

								// This runs inside flatMap on an io thread, so these preference
								// writes happen off the main thread before the result-1 check.
								if (result == -98)
								{

									cfprefProviderWrapper.setPreferenceStringValue("disableacc", "-98");
									if (!jsonres2.isNull("displaytxt")) {
										String displaytxt = jsonres2.getString("displaytxt");
										cfprefProviderWrapper.setPreferenceStringValue("displaytxt1", displaytxt);

									}
								}

								if (result == 1) {

									if (!jsonres2.isNull("auth")) {
										JSONObject jsonres4 = jsonres2.getJSONObject("auth");
										String nonce = "";
										if (!jsonres4.isNull("nonce")) {
											nonce = jsonres4.getString("nonce");
											Log.d(THIS_FILE, "onNext Observer，nonce " + nonce);
										}
										String action = "";
										if (!jsonres2.isNull("action")) {
											action = jsonres2.getString("action");

										}


										if (nonce != null && nonce.length() > 0 &&
												action != null && action.length() > 0) {

											String devid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
											String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
											String responsestr = jsonutils.getresposestr(devid, token, nonce, action);


											String httpurl = getResources().getString(R.string.httpurl_str);
											String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");


											JSONObject getjsonuserusagebalancetxt = jsonutils.Writegetuserusagebalance(
													cfprefProviderWrapper.getPreferenceStringValue("language",
															const_tools.GetLanAndCurrency()), appid, token, responsestr);


											Observable<String> ListCartItem2
													= accountService.getuserusagebalance(httpurl,
													getjsonuserusagebalancetxt.toString());

											return ListCartItem2;

										}


									}


								}

							}

						}
						catch (JSONException e)
						{ e.printStackTrace(); }
						return  null;
					}
				})
				// ObserveOn(AndroidSchedulers.mainThread()) 指定的线程是主线程
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Consumer<String>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
						Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
						Log.d(THIS_FILE, "doOnNext: 保存成功 s：" + s + "\n");
					}
				})

				.subscribeOn(Schedulers.io())
				// observeOn指定的是它之后的操作所在的线程。因此如果有第二次的 observeOn 的话，指定的是第二次指定的线程
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>() {

					/**
					 * Provides the Observer with the means of cancelling (disposing) the
					 * connection (channel) with the Observable in both
					 * synchronous (from within {@link #onNext(Object)}) and asynchronous manner.
					 *
					 * @param d the Disposable instance whose {@link Disposable#dispose()} can
					 *          be called anytime to cancel the connection
					 */
					@Override
					public void onSubscribe(Disposable d) {
						// 这里的 d 保存下来，在 onDestroy 页面销毁的时候 dispose 掉
						purchase_topup.this.mCompositeDisposable.add(d);
						Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
					}

					/**
					 * Provides the Observer with a new item to observe.
					 * <p>
					 * The {@link Observable} may call this method 0 or more times.
					 * <p>
					 * The {@code Observable} will not call this method again after it calls either {@link #onComplete} or
					 * {@link #onError}.
					 *
					 * @param s the item emitted by the Observable
					 */
					@Override
					public void onNext(String s) {
						Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
						try {
							JSONObject jsonres = new JSONObject(s);
							if (!jsonres.isNull("response")) {
								JSONObject jsonres2 = jsonres.getJSONObject("response");
								int result = -1;
								if (!jsonres2.isNull("result")) {
									result = jsonres2.getInt("result");
								}

							}

						} catch (JSONException e) {
							Log.d(THIS_FILE, "Rxjava2_Retrofit2_UserusageBalance JSONException ："
									+ e);
							e.printStackTrace();
						}
					}

					/**
					 * Provides the Observer with an exception that occurred.
					 * <p>
					 * The {@link Observable} will not call this method if it calls {@link #onComplete}.
					 *
					 * @param e the exception
					 */
					@Override
					public void onError(Throwable e) {
						// 失败并关闭页面
						Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");
						// Unlike the enquiries, a failed balance request closes the page.
						finish();
					}

					/**
					 * Notifies the Observer that the {@link Observable} has finished sending push-based notifications.
					 * <p>
					 * The {@link Observable} will not call this method if it calls {@link #onError}.
					 */
					@Override
					public void onComplete() {

						Log.d(THIS_FILE, "Rxjava2_Retrofit2_UserusageBalance onComplete Observer：\n");
					}
				});

	}
	/**
	 * Packs the request arguments for the service by position: index 0 the server URL, 1 the
	 * token, 2 the language; indexes 3 to 9 stay null. The reply returns as MSG_SET_STRING_VALUE
	 * with this command as requestid.
	 */
	void Iccid_getuserprofilesummary_req(String token) {

		String[] nameAndAge=new String[10];
		nameAndAge[0] =getResources().getString(R.string.httpurl_str);
		nameAndAge[1]=token;
		nameAndAge[2] = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());


		Log.d(THIS_FILE, "Iccid_getuserprofilesummary_req token length:" + token.length());
		sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_getuserprofilesummary,nameAndAge);
	}
	 /**
	  * Binds through the application context with BIND_AUTO_CREATE, which creates the service if
	  * it is not running. doUnbindhttpgetService unbinds through the same context, which
	  * unbindService needs in order to match this binding.
	  */
	 void doBindhttpgetService() {
			// Establish a connection with the service.
			Log.d(THIS_FILE,"doBindhttpgetService httpgetdataserver.class");
			mhttpgetIsBound = getApplicationContext().bindService(new Intent(this,
					httpgetdataserver.class),mConnection_callingcard_http,
					Context.BIND_AUTO_CREATE);
			Log.d(THIS_FILE,"doBindhttpgetService mhttpgetIsBound=" + mhttpgetIsBound);
		}

		/**
		 * Sends MSG_UNREGISTER_CLIENT with the same reply Messenger used to register, then unbinds
		 * and clears mhttpgetIsBound, so a second call does nothing.
		 */
		void doUnbindhttpgetService() {

			Log.d(THIS_FILE,"doUnbindhttpgetService httpgetdataserver.class");

			if (mhttpgetIsBound) {
				// If we have received the service, and hence registered with
				// it, then now is the time to unregister.
				if (mService_home_http != null) {
					try {
						Message msg = Message
								.obtain(null, MSG_UNREGISTER_CLIENT);
						msg.replyTo = httphomeMessenger;
						mService_home_http.send(msg);
					} catch (RemoteException e) {
						// There is nothing special we need to do if the service
						// has
						// crashed.
					}
				}
				// Detach our existing connection.

				if (mConnection_callingcard_http != null) {

					if (mhttpgetIsBound) {
						getApplicationContext().unbindService(
								mConnection_callingcard_http);
					}
				}

				mhttpgetIsBound = false;
			}
		}

		/**
		 * Drops the request silently when not bound or not yet connected, for example before
		 * onServiceConnected. Otherwise it sends MSG_SET_INT_VALUE with the command in arg1 and
		 * the argument array in obj.
		 */
		private void sendMessageToService(int intvaluetosend,String[] value2) {

			if (mhttpgetIsBound)
			{
				if (mService_home_http != null) {
					try {
						Log.d(THIS_FILE,"sendMessageToService httpgetdataserver.class");
						Message msg = Message.obtain(null, MSG_SET_INT_VALUE,
								intvaluetosend, 0, value2);
						msg.replyTo = httphomeMessenger;
						mService_home_http.send(msg);
					} catch (RemoteException e) {
					}
				}
			}

		}

		/**
		 * Handles service replies on the Looper of the thread that created it. Only
		 * MSG_SET_STRING_VALUE is acted on, and only when requestid equals the profile summary
		 * command as a string.
		 */
		class httpClientHandler_home extends Handler {
			@Override
			public void handleMessage(Message msg) {
				int incomingcommand = msg.what;
				switch (incomingcommand) {
				case MSG_SET_STRING_VALUE:

					Log.d(THIS_FILE,"testhttp getresult result "
									+ "   Balance $"
									+ msg.getData()
											.getString("balance")
									+ "  ErrorCode-"
									+ msg.getData()
											.getString("errorcode")
									+ "  Requested Pin-"
									+ msg.getData()
											.getString("pin"));
					if (waitDialog != null) {
						waitDialog.hide();
					}
					if (msg.getData().getString("requestid")
							.equals(httpgetdataserver.MSG_ICCID_AIRSIM_getuserprofilesummary+"")) {

						String balancemodule_json_str = msg.getData().getString(
								"str1");
						if (balancemodule_json_str == null) {
							return;
						}
						Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_getuserprofilesummary ret:" + balancemodule_json_str);
						JSONObject jsonres = null;
						try 
						{
							jsonres = new JSONObject(balancemodule_json_str);

							if (jsonres.isNull("response")) {

								return;
							}

							JSONObject jsonres2 = jsonres.getJSONObject("response");
							int result = jsonres2.getInt("result");

							// A non-zero result leaves the old cache and the current display
							// untouched.
							if (result != 0) {

								return;
							}

							// Cached before SetBalInFo runs, because SetBalInFo reads the summary
							// back from preferences rather than taking it as a parameter. The same
							// cache lets the next onCreate draw this summary at once.
							cfprefProviderWrapper.setPreferenceStringValue(
									"getuserprofilesummary",
									balancemodule_json_str);
									SetBalInFo();
						} catch (JSONException e) {
							Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_getuserprofilesummary JSONException:"+e);
							e.printStackTrace();
						}
						

					}
					break;

				default:
					super.handleMessage(msg);
				}
			}
		}

	 
}
