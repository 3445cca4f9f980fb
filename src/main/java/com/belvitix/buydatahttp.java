/*
 * An Android activity that shows a package's web page and walks the user through a staged chooser:
 * pick a package, optionally pick a voice option for it, pick an effective date on year, month and
 * day wheels, then add the item to a cart. Package options come from intent extras as JSON, and
 * the selected package id in select_index is the key into the price, description, vaspkgid and
 * type maps and into the voice_list JSON. The step buttons, the done view and the back key show
 * and hide the picker panels in a fixed forward and backward order. With a stored token the item
 * is posted to the server through an RxJava chain that can resend once, signed with a returned
 * nonce. Without a token it goes into TabFragmantCart.list_cart_not_sim and the local database,
 * and the activity finishes with Concast.Result_OK. The stored language preference decides the
 * locale check, the order of the wheels and how their labels are built.
 */
package com.belvitix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.cart.CartService;
import com.belvitix.db.DBAdapter;
import com.belvitix.progresstoos.CustomProgress;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PickerScrollView;
import com.belvitix.utils.Pickers;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.jsonutils;
import com.belvitix.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.belvitix.wheel.widget.views.OnWheelChangedListener;
import com.belvitix.wheel.widget.views.OnWheelScrollListener;
import com.belvitix.wheel.widget.views.WheelView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything is kept in instance fields: the pickers, wheels and button listeners all read and
 * write the shared select_* and current* fields instead of passing values to each other.
 */
public class buydatahttp extends Activity {

	/**
	 * Tag passed to every Log call in this class and its inner classes.
	 */
	private final static String THIS_FILE = "buydatahttp";

	/**
	 * Lists the packages built by initData; when it reports a selection, pickerListener updates
	 * select_index and select_data.
	 */
	private PickerScrollView pickerscrlllview;	
	/**
	 * Lists the voice options of the currently selected package; initvoiceData fills it and
	 * pickervoiceListener records the chosen entry.
	 */
	private PickerScrollView pickersvoicecrlllview;
	/**
	 * Pickers entries built from the parallel name and id lists in initData; index 0 is the entry
	 * selected at start.
	 */
	private List<Pickers> list;
	/**
	 * request_btn, sel_voice, sel_valid_date and addcart_btn are the step buttons; each click
	 * listener hides the button just used and shows the one for the next step.
	 */
	private Button request_btn;
	private Button sel_voice;
	private Button sel_valid_date;
	private Button addcart_btn;
	/**
	 * Created lazily by initvoiceData and then cleared and refilled on every call, so the same
	 * list object is handed to the voice picker each time.
	 */
	private List<Pickers> voicelist;
	/**
	 * Created in onCreate from RetrofitServiceManager; used only by
	 * Rxjava2_Retrofit2_AddItemToCart for the first request and for the nonce-signed resend.
	 */
	private CartService cartService;
	/**
	 * Setup order matters: the language is read before initdate because the wheel order and labels
	 * depend on it, and initData runs before the intent string fields are copied, so only
	 * initvoiceData at the end sees voice_list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView; Android throws if this call
		// comes after the content is set.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.buydatahttp);
		// The preference wrapper has to exist before anything else, because the language, token,
		// currency and appid are all read through it.
		this.cfprefProviderWrapper = new PreferencesProviderWrapper(this);
		// An empty stored language skips the locale check; initdate then treats any value other
		// than null or "en" as non-English, so an empty string gives year-month-day wheel order
		// with suffixed labels.
		language=cfprefProviderWrapper.getPreferenceStringValue("language", "");
		if(language!=null && language.length()>0)
		{
			ChecklangChange();
		}
		// Each instance builds its own CartService proxy from the shared RetrofitServiceManager,
		// using the application context so the manager holds no reference to this activity.
		cartService = RetrofitServiceManager.getInstance(getApplicationContext()).create(CartService.class);
		// Every subscription made here is added to this container, and onDestroy disposes it, so
		// replies that arrive late do not touch a finished activity.
		mCompositeDisposable = new CompositeDisposable();
		// Builds the three date wheels inside ly_dialog_picker and starts them on today's date;
		// selectYear, selectMonth and selectDay are set here as a side effect of initDate.
		initdate();
		pickerscrlllview = (PickerScrollView) findViewById(R.id.pickerscrlllview);
		pickersvoicecrlllview = (PickerScrollView) findViewById(R.id.pickersvoicecrlllview);
		sel_voice = (Button) findViewById(R.id.sel_voice);
		request_btn = (Button) findViewById(R.id.request_btn);
		sel_valid_date = (Button) findViewById(R.id.sel_valid_date);
		addcart_btn = (Button) findViewById(R.id.addcart_btn);
		// Add-to-cart step: it builds two maps from the current selection, one for the local
		// database row and one for the server payload, and then takes the server path or the local
		// path depending on whether a token is stored.
		addcart_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without a network connection the click only triggers FragmentTab's no-network
				// notice and nothing is added.
				if (!Concast.checknetwork(buydatahttp.this)) {
					FragmentTab.NetWork_No_work("1");
					return;
				}
				// An empty token, the default when none is stored, selects the local cart path
				// further down.
				String tokenstr
				= cfprefProviderWrapper.getPreferenceStringValue("token","");
				HashMap<String, Object> addcartitem_map = new HashMap<String, Object>();
				// Pads day and month to two digits, e.g. "7" becomes "07". The padding is written
				// back into the fields, so later wheel callbacks and repeated clicks see the
				// padded values.
				if (selectDay.length()==1)
				{
					selectDay = "0"+selectDay;
				}
				if (selectMonth.length()==1)
				{
					selectMonth = "0"+selectMonth;
				}
				// The package id comes from the "id" extra, while every per-option value below is
				// looked up by select_index; a key that is missing from a map gives null.
				String pid = ordid;
				// prepurchaseprice_map and prepurchaselist_map are filled only when their extras
				// were present, so price and description can be null here without stopping the
				// flow.
				String prepurchasepriceid = (String) prepurchaseprice_map.get(select_index);
				String repurchaselistid = (String) prepurchaselist_map.get(select_index);
				Log.d(THIS_FILE,"pickerListener prepurchasepriceid :"+prepurchasepriceid+" repurchaselistid:"+repurchaselistid);
				String vaspkgid = (String) vaspkgid_map.get(select_index);
				String type =(String) type_map.get(select_index);
				// The effective date is built month-day-year, e.g. month "03", day "07" and year Y
				// give "03-07-Y".
				String eff_date = selectMonth+"-"+selectDay+"-"+ selectYear;
				String currency = cfprefProviderWrapper.getPreferenceStringValue("currency","");
				String symbol2 = symbol;
				// addcartitem_map is the row passed to DBAdapter.InserCart on the local path; it
				// carries display values such as the label, image, symbols and chosen voice.
				addcartitem_map.put("select_data", select_data);
				addcartitem_map.put("select_index", select_index);
				addcartitem_map.put("activedate", selectMonth
						+"-"+selectDay
						+"-"+ selectYear);
				addcartitem_map.put("price",prepurchasepriceid);
				addcartitem_map.put("desc",repurchaselistid);
				addcartitem_map.put("img",img);
				addcartitem_map.put("ordid",ordid);
				addcartitem_map.put("symbol",symbol2);
				addcartitem_map.put("vsymbol",symbol2);
				addcartitem_map.put("select_voicename",select_voicename);
				addcartitem_map.put("select_voiceid",select_voiceid);
				Log.d(THIS_FILE,"pickerListener CDmap :"+addcartitem_map);
				// The server payload has its own keys; the voice selection is not included in it.
				HashMap<String, Object> add_item_to_cart_map = new HashMap<String, Object>();		
				// Both vaspkgid and type are required, on the server path and the local path
				// alike; if either is missing or empty the click returns with no message and
				// nothing changes.
				if (vaspkgid==null ||vaspkgid.length()==0 )
				{
					return;
				}
				if (type==null ||type.length()==0 )
				{
					return;
				}
				// Quantity is always sent as "1"; on the local path repeated adds of the same item
				// raise the count instead.
				add_item_to_cart_map.put("pid",pid);
				add_item_to_cart_map.put("vaspkgid",vaspkgid);
				add_item_to_cart_map.put("type",type);
				add_item_to_cart_map.put("eff_date",eff_date);
				add_item_to_cart_map.put("currency",currency);
				add_item_to_cart_map.put("symbol",symbol);
				add_item_to_cart_map.put("price",prepurchasepriceid);
				add_item_to_cart_map.put("quantity","1");

				Log.d(THIS_FILE,"pickerListener additemtocart :"+add_item_to_cart_map);
				// The token was read when the click started; Rxjava2_Retrofit2_AddItemToCart reads
				// it again and returns without a request if it is empty.
				if(tokenstr.length()>0)
				{
					Rxjava2_Retrofit2_AddItemToCart(add_item_to_cart_map);					
					Log.d(THIS_FILE,"addcart_btn select_data:"+select_data+" select_index:"+select_index+" selectYear:"+selectYear+ " selectMonth:"+selectMonth+" selectDay:"+selectDay+" price:"+price+" desc:"+desc+" img:"+img+" ordid:"+ordid+" select_voicename:"+select_voicename+" select_voiceid:"+select_voiceid);
				}
				else
				{
					// map2 is the in-memory cart entry; cartid "0" is the value given to entries
					// that come from this local path.
					HashMap<String, Object> map2 = new HashMap<String, Object>();
					map2.put("cartid","0");
					map2.put("vaspkgid", vaspkgid);
					map2.put("type",type);
					map2.put("pid",pid);
					map2.put("desc", repurchaselistid);
					map2.put("eff_date",eff_date);
					map2.put("currency",currency);
					map2.put("price",prepurchasepriceid);
					map2.put("img",img);
					map2.put("quantity","1");
					map2.put("symbol",symbol2);
					// Only when islocal is "1" does it look for an existing entry to merge with;
					// in any other case a second identical item is appended as a separate entry.
					if (islocal!=null && islocal.equalsIgnoreCase("1") )
					{
						boolean foundsamecart = false;
						// Entries match when pid, vaspkgid and desc are equal ignoring case; the
						// first match wins and the loop stops there.
						for (int i = 0; i < TabFragmantCart.list_cart_not_sim.size(); i++) {
							HashMap<String, Object> map = TabFragmantCart.list_cart_not_sim.get(i);
							final String pid2 = (String) map.get("pid");
							final String vaspkgid2 = (String) map.get("vaspkgid");
							final String quantity2 = (String) map.get("quantity");
							final String desc2 = (String) map.get("desc");
							// Every list entry needs non-null pid, vaspkgid and desc strings,
							// because equalsIgnoreCase is called on the stored values.
							if ((pid2.equalsIgnoreCase(pid)&& vaspkgid2.equalsIgnoreCase(vaspkgid)
									&& desc2.equalsIgnoreCase(repurchaselistid) 
									))
							{
								foundsamecart = true;
								// The stored quantity has to be a decimal string; "2" becomes "3"
								// and is written back as a string into the same map.
								int qinitem = Integer.valueOf(quantity2)+1;
								TabFragmantCart.list_cart_not_sim.get(i).put("quantity",""+qinitem);	
								setResult(Concast.Result_OK);
								finish();
								break;	
							}
						}
						// A merged item finishes the activity without adding a new entry and
						// without writing a database row.
						if (foundsamecart ==true) return;
					}
					// Reached when nothing was merged: the new entry is appended to the shared
					// static cart list, which the cart tab reads.
					TabFragmantCart.list_cart_not_sim.add(map2);
					
					Log.d(THIS_FILE,"pickerListener map :"+map2);
					// The database row is written after the in-memory list; an SQLException is
					// swallowed, so the list entry stays even when the insert fails.
					DBAdapter db = new DBAdapter(buydatahttp.this);
					try {
						db.open(); 
						db.InserCart(addcartitem_map);
						db.close();
					} catch (SQLException e) {

					}
					if (TabFragmantCart.list_cart_not_sim.size()==0)
					{
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Result_OK is returned whether the item was merged or appended, so the caller
					// sees the same result in both cases.
					setResult(Concast.Result_OK);
					finish();
				}
			} 
		});
		// Voice step: it moves from the package picker to the voice picker and reloads the voice
		// options for the package now in select_index.
		sel_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Concast.checknetwork(buydatahttp.this)) {
					FragmentTab.NetWork_No_work("1");
					return;
				}
				cfprefProviderWrapper.getPreferenceStringValue("token","");
				// The buttons switch even when isonlyvoice is "1"; only the picker panels are left
				// as they are in that case.
				sel_voice.setVisibility(View.GONE);
				sel_valid_date.setVisibility(View.VISIBLE);  
				if (isonlyvoice!=null && isonlyvoice.equalsIgnoreCase("1"))
				{

				}
				else
				{
					pickerscrlllview.setVisibility(View.GONE);
					pickersvoicecrlllview.setVisibility(View.VISIBLE);	
					// The voice list is rebuilt on each click, because the package may have
					// changed since the voice options were last loaded.
					initvoiceData(select_index);
				}
				Log.d(THIS_FILE,"request_btn select_voicename:"+select_voicename+" select_voiceid:"+select_voiceid+" select_index:"+select_index);
			}
		});


		// First step: it opens the package picker and chooses the next button from islocal and
		// from whether the selected package has any voice options.
		request_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Concast.checknetwork(buydatahttp.this)) {
					FragmentTab.NetWork_No_work("1");
					return;
				}
				// With islocal "1" the date step is skipped and add-to-cart is offered at once;
				// otherwise the date button comes next.
				request_btn.setVisibility(View.GONE);
				if (islocal!=null && islocal.equalsIgnoreCase("1"))
				{
					addcart_btn.setVisibility(View.VISIBLE);  
				}
				else
				{
					sel_valid_date.setVisibility(View.VISIBLE);  
				}
			
				pickerscrlllview.setVisibility(View.VISIBLE);
				sel_voice.setVisibility(View.GONE);
				pickersvoicecrlllview.setVisibility(View.GONE);
				// A voice_list that is not valid JSON, such as the empty default, throws
				// JSONException, which is only logged, so the buttons chosen just above stay.
				try {
					JSONObject voicelistobj = new JSONObject(voice_list);
					// A package with no key in voice_list, or a JSON null there, keeps the next
					// button chosen above.
					if (voicelistobj.isNull(select_index))
					{

					}
					else
					{
						// A non-empty voice array for the package swaps the date button for the
						// voice button, so voices are chosen before the date.
						JSONArray itemlist1 = voicelistobj.getJSONArray(select_index);
						Log.d(THIS_FILE,"pickerListener voicelistobj :"+itemlist1);
						int vovsize = itemlist1.length();
						if (vovsize > 0)
						{
							sel_valid_date.setVisibility(View.GONE);
							sel_voice.setVisibility(View.VISIBLE);	
						}
					}
				} catch (JSONException e) {
					Log.d(THIS_FILE,"pickerListener JSONException e:"+e);
					e.printStackTrace();
				}

				Log.d(THIS_FILE,"request_btn select_voicename:"+select_voicename+" select_voiceid:"+select_voiceid);
			} 
		});

		// Date step: it hides both pickers and shows the date wheels together with the add-to-cart
		// button, so the date the wheels show when the user taps add-to-cart is the one used.
		sel_valid_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Concast.checknetwork(buydatahttp.this)) {
					FragmentTab.NetWork_No_work("1");
					return;
				}
				sel_valid_date.setVisibility(View.GONE);
				addcart_btn.setVisibility(View.VISIBLE);  
				pickerscrlllview.setVisibility(View.GONE);
				pickersvoicecrlllview.setVisibility(View.GONE);
				// VDialogPicker being visible is the state that the done view and the back key
				// check first.
				VDialogPicker.setVisibility(View.VISIBLE);
			} 
		});
		// Needs pickerscrlllview, which is looked up above, and reads its own extras straight from
		// the intent.
		initData();
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled( true );
		webview.getSettings().setUseWideViewPort( true ); 
		webview.getSettings().setLoadWithOverviewMode(true); 
		// A scale of 0 leaves the initial zoom to the WebView default, which works together with
		// wide viewport and overview mode.
		webview.setInitialScale(0); 
		// A fixed user agent string replaces the default for every request this WebView makes.
		String UserAgent = "Example-API-Agent"; 
		webview.getSettings().setUserAgentString(UserAgent); 
		webview.getSettings().setSavePassword(false); 
		Intent intent = getIntent();
		String option_1 = intent.getStringExtra("option");
		// When the "option" extra is "1", HTTP auth credentials are stored for the host ahead of
		// the page load; any other value or a missing extra stores nothing.
		if (option_1!=null && option_1.equalsIgnoreCase("1"))
		{
			webview.setHttpAuthUsernamePassword("api.shop.example", "", "YOUR_HTTP_AUTH_USERNAME", "YOUR_HTTP_AUTH_PASSWORD");
		}
		// SetWebView applies more settings and installs the clients; where it sets the same option
		// again, its value replaces the one set above.
		SetWebView();


		// The done view is a step back through the panels: it is checked in the same order as the
		// back key, but it never moves through web history and it finishes the activity when no
		// panel is open.
		View bDone = this.findViewById(R.id.advancesetting_done);
		bDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From the date wheels it returns to the package picker with the date button
				// shown.
				if ( VDialogPicker.getVisibility() ==View.VISIBLE )
				{
					sel_valid_date.setVisibility(View.VISIBLE);  
					addcart_btn.setVisibility(View.GONE);  
					Log.d(THIS_FILE,"advancesetting_done select_voicename:"+select_voicename+" select_voiceid:"+select_voiceid);
					pickerscrlllview.setVisibility(View.VISIBLE);
					VDialogPicker.setVisibility(View.GONE);
					return ;
				}
				// From the package picker it returns to the start state, where only request_btn is
				// shown.
				if ( pickerscrlllview.getVisibility() ==View.VISIBLE )
				{
					addcart_btn.setVisibility(View.GONE);
					request_btn.setVisibility(View.VISIBLE);  
					sel_valid_date.setVisibility(View.GONE);  
					pickerscrlllview.setVisibility(View.GONE);
					sel_voice.setVisibility(View.GONE);
					return ;
				}
				// From the voice picker it returns to the package picker with the voice button
				// shown.
				if (pickersvoicecrlllview.getVisibility()==View.VISIBLE)
				{
					pickersvoicecrlllview.setVisibility(View.GONE);
					pickerscrlllview.setVisibility(View.VISIBLE);
					sel_voice.setVisibility(View.VISIBLE);
					sel_valid_date.setVisibility(View.GONE);  
					return;
				}
				finish();
			}
		});
		TextView tv = (TextView) findViewById(R.id.support_text);
		String titletext = intent.getStringExtra("title");
		// These fields are overwritten only here; an extra that is missing sets the field to null
		// instead of keeping its "" default, which is why later checks test for null.
		img = intent.getStringExtra("img");
		price = intent.getStringExtra("price");
		desc = intent.getStringExtra("desc");
		ordid = intent.getStringExtra("id");
		symbol = intent.getStringExtra("symbol");
		voice_list = intent.getStringExtra("voice_list");
		isonlyvoice = intent.getStringExtra("isonlyvoice");
		islocal = intent.getStringExtra("islocal");

		// Read only for the log line; initData parses the same extra itself.
		String list1 = intent.getStringExtra("list");
		Log.d(THIS_FILE,"onCreate symbol:"+symbol);
		Log.d(THIS_FILE,"onCreate voice_list:"+voice_list);
		Log.d(THIS_FILE,"onCreate list1:"+list1);
		Log.d(THIS_FILE,"onCreate isvoice :"+isonlyvoice);
		// Final so that the posted Runnable below can capture it.
		final String url = intent.getStringExtra("url");	

		// Loads the voice options ahead of time unless isonlyvoice is "1"; at this point
		// select_index holds the first package set by initData.
		if (isonlyvoice!=null && isonlyvoice.equalsIgnoreCase("1"))
		{

		}
		else
		{
			initvoiceData(select_index);
		}
		if (titletext != null) {
			tv.setText(titletext);
		}
		// The load is posted to the view's message queue, so it runs after onCreate returns and
		// after SetWebView has installed the clients.
		webview.post(new Runnable() {
			@Override
			public void run() {

				webview.loadUrl(url); 
			}
		});
	}

	/**
	 * The fields below are filled in onCreate and are read and written by the click handlers and
	 * picker listeners.
	 */
	WebView webview;
	/**
	 * JSON object that maps a package id to an array of objects, each mapping a voice id to its
	 * display name.
	 */
	String voice_list="";
	String isonlyvoice="";
	String symbol="";
	String ordid="";
	String img="";
	String price="";
	String desc="";
	/**
	 * Display label of the selected package; it is stored in the local cart row as select_data.
	 */
	String select_data="";
	/**
	 * Id of the selected package and the key for the four maps below and for voice_list; it is " "
	 * when initData found no usable entries.
	 */
	String select_index="";
	/**
	 * "1" turns on the local duplicate merge and skips the date step; any other value or null
	 * keeps the full flow.
	 */
	String islocal ="";
	String language;
	PreferencesProviderWrapper cfprefProviderWrapper;
	
	/**
	 * The four maps are keyed by package id and filled from JSON objects in initData; values are
	 * stored as strings even though the map type is Object.
	 */
	HashMap<String, Object> prepurchaseprice_map = new HashMap<String, Object>();
	HashMap<String, Object> prepurchaselist_map = new HashMap<String, Object>();
	HashMap<String, Object> vaspkgid_map = new HashMap<String, Object>();
	HashMap<String, Object> type_map = new HashMap<String, Object>();

	/**
	 * Label and id of the chosen voice; initvoiceData starts them at the first list entry, which
	 * is the blank " " when no voices exist.
	 */
	String select_voicename="";
	String select_voiceid="";
	Boolean haveselectvoice = false;
	/**
	 * Settings are applied in order, so where an option is set twice the later call wins; the
	 * final layout algorithm, for example, is NARROW_COLUMNS.
	 */
	void SetWebView()
	{
		webview.getSettings().setJavaScriptEnabled(true); 
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
		// Overridden by the NARROW_COLUMNS call further down.
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 

		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setSupportZoom(true);

		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); 
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setSavePassword(true);
		webview.getSettings().setSaveFormData(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setGeolocationEnabled(true);
		webview.getSettings().setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		webview.getSettings().setDomStorageEnabled(true);

		// Hardware acceleration is turned on for the whole window, not only for the WebView.
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		// The mixed-content setting only exists from API 21, so it is applied on those versions;
		// there, HTTP resources are never loaded into HTTPS pages.
		if (Build.VERSION.SDK_INT >= 21) {
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		
		// Both plain clients are replaced by the anonymous clients installed just below, so they
		// only matter until those calls run.
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient()); 

		webview.getSettings().setPluginState(WebSettings.PluginState.ON); 
		// The chrome client mostly logs each callback and then defers to the default behaviour.
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.i(THIS_FILE, "onProgressChanged  newProgress:"+newProgress);
				super.onProgressChanged(view, newProgress);
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				Log.i(THIS_FILE, "onReceivedTitle  title:"+title);

				super.onReceivedTitle(view, title);
			}
			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				Log.i(THIS_FILE, "onReceivedIcon  icon:"+icon);
				super.onReceivedIcon(view, icon);
			}
			@Override
			public void onReceivedTouchIconUrl(WebView view, String url,
					boolean precomposed) {
				Log.i(THIS_FILE, "onReceivedTouchIconUrl  url:"+url+" precomposed:"+precomposed);
				super.onReceivedTouchIconUrl(view, url, precomposed);
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				Log.i(THIS_FILE, "onCreateWindow  isDialog:"+isDialog+" isUserGesture:"+isUserGesture);
				return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
			}
			@Override
			public void onRequestFocus(WebView view) {
				Log.i(THIS_FILE, "onRequestFocus  view:"+view);
				super.onRequestFocus(view);
			}
			@Override
			public void onCloseWindow(WebView window) {
				Log.i(THIS_FILE, "onCloseWindow  window:"+window);
				super.onCloseWindow(window);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				Log.i(THIS_FILE, "onJsAlert  url:"+url+" message:"+message);
				return super.onJsAlert(view, url, message, result);
			}
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				Log.i(THIS_FILE, "onJsConfirm  url:"+url+" message:"+message);
				return super.onJsConfirm(view, url, message, result);
			}
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				Log.i(THIS_FILE, "onGeolocationPermissionsShowPrompt  origin:"+origin);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
			@Override
			public View getVideoLoadingProgressView() {
				Log.i(THIS_FILE, "getVideoLoadingProgressView  ");
				return super.getVideoLoadingProgressView();
			}
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				Log.i(THIS_FILE, "onShowCustomView view:"+view+" callback:"+callback);
				super.onShowCustomView(view, callback);
			}
			// Leaving a custom (full screen) view runs the language check again, which recreates
			// the activity if the app locale no longer matches the stored language.
			@Override
			public void onHideCustomView() {
				ChecklangChange();
				super.onHideCustomView();
			}
		});

		// Each page navigation and each error is logged; the callbacks with their own behaviour
		// are URL handling, page finish and SSL errors.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					WebResourceRequest request) {
				Log.i(THIS_FILE, "shouldOverrideUrlLoading  request:"+request);
				return super.shouldOverrideUrlLoading(view, request);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i(THIS_FILE, "onPageStarted  url:"+url);
				super.onPageStarted(view, url, favicon);
			}

			// The locale check runs after every page load and recreates the activity if the
			// current language no longer matches the stored preference.
			@Override
			public void onPageFinished(WebView view, String url) {  
				Log.i(THIS_FILE, "onPageFinished  url:"+url);
				ChecklangChange();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageCommitVisible(WebView view, String url) {
				Log.i(THIS_FILE, "onPageCommitVisible  url:"+url);
				super.onPageCommitVisible(view, url);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request,
					WebResourceError error) {
				super.onReceivedError(view, request, error);
				Log.i(THIS_FILE, "onReceivedError error:"+error);
			}

			@Override
			public void onReceivedHttpError(WebView view,
					WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				Log.i(THIS_FILE, "onReceivedHttpError errorResponse:"+errorResponse);
			}

			@Override
			public void onReceivedClientCertRequest(WebView view,
					ClientCertRequest request) {
				super.onReceivedClientCertRequest(view, request);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
				Log.i(THIS_FILE, "onReceivedHttpAuthRequest host:"+host+" realm:"+realm);
			}

			// Any non-null URL is loaded inside this WebView and the call returns true, so links
			// never leave the app through this callback.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(THIS_FILE, "shouldOverrideUrlLoading url:"+url);
				if (url != null) {
					view.loadUrl(url);
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

			// Any certificate error cancels the load, so the page is not shown, and a dialog whose
			// only button closes it tells the user.
			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				Log.i(THIS_FILE, "SslErrorHandler handler:"+handler+" error:"+error);
				handler.cancel();
				AlertDialog.Builder buider = new AlertDialog.Builder(buydatahttp.this);
				buider.setMessage(R.string.notification_error_ssl_cert_invalid);
				buider.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				buider.create().show();
			}

		});
		// Download requests are only logged; nothing is fetched or handed to another app.
		webview.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				Log.i(THIS_FILE, "url"+url+" userAgent:"+userAgent);
				Log.i(THIS_FILE, "contentDisposition"+contentDisposition);
				Log.i(THIS_FILE, "mimetype"+mimetype);
			}

		});
	}
	/**
	 * Maps the stored language code to a Locale and recreates the activity when its language
	 * differs from the current one; an empty preference does nothing.
	 */
	void ChecklangChange()
	{
		// Only the language part of the locale is compared below, so "zh-Hans" and "zh-Hant" both
		// give "zh", and switching between them does not trigger recreate.
		Locale curlocal = getResources().getConfiguration().locale;
		Log.i(THIS_FILE, "***************curlocal1:"+curlocal);
		Locale setlocal=null;
		String language = cfprefProviderWrapper.getPreferenceStringValue("language", "");
		// Known codes are "en", "zh-Hans", "zh-Hant" and "id"; any other non-empty code is treated
		// as English.
		if (language!=null && language.length()>0)
		{
			if (language.equals("en"))
			{
				setlocal = Locale.ENGLISH;
			}
			else if (language.equals("zh-Hans"))
			{
				setlocal = Locale.SIMPLIFIED_CHINESE;
			}

			else if (language.equals("zh-Hant"))
			{
				setlocal = Locale.TRADITIONAL_CHINESE;
			}
			else if (language.equals("id"))
			{
				setlocal = new Locale("id", "ID");
			}
			else
			{
				setlocal = Locale.ENGLISH;
			}
			cfprefProviderWrapper.getPreferenceStringValue("playvideo", "0");

			Log.i(THIS_FILE, "ChecklangChange ***************curlocal1:"+curlocal.getLanguage()
			+" setlocal:"+setlocal.getLanguage());
			// When the language differs, "changelan" is set to "1" before Concast.switchLanguage
			// applies the language and recreate() rebuilds the activity with it.
			if (!setlocal.getLanguage().equalsIgnoreCase(curlocal.getLanguage())) 
			{
				cfprefProviderWrapper.setPreferenceStringValue("changelan","1");
				Concast.switchLanguage(language, this);
				recreate();	
			}
			else
			{
			}
		}
	}
	/**
	 * Back first moves through web history; only when the WebView cannot go back does it step back
	 * through the panels in the same order as the done view.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Returning true consumes the key, so the activity stays open while there is history to go
		// back through.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) { 
			webview.goBack();   
			return true;   
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK )
		{
			// The panel checks follow the same order as the done view: date wheels first, then the
			// package picker, then the voice picker.
			if ( VDialogPicker.getVisibility() ==View.VISIBLE )
			{
				sel_valid_date.setVisibility(View.VISIBLE);  
				addcart_btn.setVisibility(View.GONE);  
				Log.d(THIS_FILE,"KEYCODE_BACK select_voicename:"+select_voicename+" select_voiceid:"+select_voiceid);
				pickerscrlllview.setVisibility(View.VISIBLE);
				VDialogPicker.setVisibility(View.GONE);
				return true;
			}
			if ( pickerscrlllview.getVisibility() ==View.VISIBLE )
			{
				addcart_btn.setVisibility(View.GONE);
				request_btn.setVisibility(View.VISIBLE);  
				sel_valid_date.setVisibility(View.GONE);  
				pickerscrlllview.setVisibility(View.GONE);
				sel_voice.setVisibility(View.GONE);
				return true;
			}
			if (pickersvoicecrlllview.getVisibility()==View.VISIBLE)
			{
				pickersvoicecrlllview.setVisibility(View.GONE);
				pickerscrlllview.setVisibility(View.VISIBLE);
				sel_voice.setVisibility(View.VISIBLE);
				sel_valid_date.setVisibility(View.GONE);  
				return true;
			}
		}
		// Back with no panel open, and every other key, falls through to the default handling,
		// which for back finishes the activity.
		return super.onKeyDown(keyCode, event); 
	} 



	/**
	 * Container for the three wheels; initdate adds them in day-month-year order for English or
	 * null language and year-month-day for any other value.
	 */
	private ViewGroup VDialogPicker; 
	/**
	 * wvYear, wvMonth and wvDay are created in code rather than inflated, so they only exist after
	 * initdate has run.
	 */
	WheelView wvYear;
	WheelView wvMonth;
	WheelView wvDay;
	/**
	 * Number of months the month wheel offers; setDate sets it to 12 and setMonth uses it as the
	 * loop bound.
	 */
	private int month;
	/**
	 * Day count for a month, written as a side effect by calDays and calDays1; initDays builds its
	 * day labels from it.
	 */
	private int day;
	/**
	 * Label lists shared with the adapters by reference, so refilling one changes what any adapter
	 * built on it reports.
	 */
	private ArrayList<String> arry_years = new ArrayList<String>();
	private ArrayList<String> arry_months = new ArrayList<String>();
	private ArrayList<String> arry_days = new ArrayList<String>();
	private CalendarTextAdapter mYearAdapter;
	private CalendarTextAdapter mMonthAdapter;
	private CalendarTextAdapter mDaydapter;

	
	/**
	 * The year at construction time never changes; currentYear tracks the year on the wheel and is
	 * compared with it when the month wheel is moved after a delay.
	 */
	private int g_currentYear = getYear();
	private int currentYear = getYear();
	private int currentMonth = getMonth();
	private int currentDay = getDay();
	private int showcurrentDay = getDay();

	/**
	 * Text sizes for the highlighted item and the other items on every wheel.
	 */
	private int maxTextSize = 24;
	private int minTextSize = 15;

	/**
	 * The year wheel covers MIN_YEAR up to MAX_YEAR minus one, 130 entries, and an entry's index
	 * is the year minus MIN_YEAR.
	 */
	private static final int MAX_YEAR = 2100;
	private static final int MIN_YEAR = 1970;

	/**
	 * Set by setDate, so initdate only seeds today's date when no date was set before.
	 */
	private boolean issetdata = false;

	/**
	 * The selection as strings; the wheel listeners store month and day unpadded, and the
	 * add-to-cart handler pads them in place to two digits.
	 */
	private String selectYear = "";
	private String selectMonth= "";
	private String selectDay= "";
	/**
	 * Two-way lookup between English month names and "1" to "12", e.g. "March" gives "3" and "3"
	 * gives "March"; English wheel labels are converted through it.
	 */
	HashMap<String, Object> mapmoutheng= new HashMap<String, Object>();
	private ArrayList<String> arry_months_eng = new ArrayList<String>();//English

	/**
	 * Builds the package picker from the "order" array and the "list" object, and fills the four
	 * lookup maps from their JSON extras.
	 */
	private void initData(){
		list = new ArrayList<Pickers>();
		id = new ArrayList<String>();
		name = new ArrayList<String>();
		// One blank entry is seeded first, so the picker still has an item when "order" is empty.
		id.add(" ");
		name.add(" ");

		Intent intent = getIntent();
		String pricelist = intent.getStringExtra("list");
		String order = intent.getStringExtra("order");
		String vasp_list = intent.getStringExtra("vaspkgid_list");
		String type_list = intent.getStringExtra("type_list");
		String prepurchaseprice = intent.getStringExtra("prepurchaseprice");
		String prepurchaselist = intent.getStringExtra("prepurchaselist");
		// The maps are cleared first, so only ids from the current intent can be looked up.
		prepurchaseprice_map.clear();
		prepurchaselist_map.clear();
		vaspkgid_map.clear();
		type_map.clear();
		Log.d(THIS_FILE,"initData prepurchaseprice:"+ prepurchaseprice+" prepurchaselist:"+prepurchaselist);
		Log.d(THIS_FILE,"initData order:"+ order+" pricelist:"+pricelist+" vaspkgid_list:"+vasp_list+" type_list:"+type_list);
		try {
			// The description and price extras are optional; vaspkgid_list, type_list, list and
			// order are parsed without a presence check, and a JSONException anywhere stops the
			// rest of the parsing.
			if (prepurchaselist!=null && prepurchaselist.length()>0)
			{
				JSONObject itemlist = new JSONObject(prepurchaselist);
				if(itemlist.length()>0)
				{
					for(Iterator iter = itemlist.keys(); iter.hasNext();){
						String key = iter.next().toString();		
						String value = itemlist.getString(key);
						prepurchaselist_map.put(key,value);
					}
				}
				Log.d(THIS_FILE,"initData prepurchaselist_map:"+ prepurchaselist_map);
			}
			if (prepurchaseprice!=null && prepurchaseprice.length()>0)
			{
				JSONObject itemlist = new JSONObject(prepurchaseprice);
				if(itemlist.length()>0)
				{
					for(Iterator iter = itemlist.keys(); iter.hasNext();){
						String key = iter.next().toString();		
						String value = itemlist.getString(key);
						prepurchaseprice_map.put(key,value);
					}
				}
				Log.d(THIS_FILE,"initData prepurchaseprice_map:"+ prepurchaseprice_map);
			}
			// Each key of the JSON object becomes a map key and its value is stored as a string.
			JSONObject vaspkgidlist = new JSONObject(vasp_list);
			if(vaspkgidlist.length()>0)
			{
				for(Iterator iter = vaspkgidlist.keys(); iter.hasNext();){
					String key = iter.next().toString();		
					String value = vaspkgidlist.getString(key);
					vaspkgid_map.put(key,value);
				}
			}
			Log.d(THIS_FILE,"initData vaspkgid_map:"+ vaspkgid_map);

			JSONObject typelist_obj = new JSONObject(type_list);
			if(vaspkgidlist.length()>0)
			{
				for(Iterator iter = typelist_obj.keys(); iter.hasNext();){
					String key = iter.next().toString();		
					String value = typelist_obj.getString(key);
					type_map.put(key,value);
				}
			}
			Log.d(THIS_FILE,"initData type_map:"+ type_map);
			// "list" maps each id to a display name, and "order" gives the ids in the order they
			// are shown.
			JSONObject item = new JSONObject(pricelist);
			JSONArray orderarray = new JSONArray(order);
			// A non-empty order replaces the blank seed with the ordered entries; e.g. order
			// ["a","b"] with list {"a":"X","b":"null"} keeps only "a".
			if(orderarray.length()>0){
				id.clear();
				name.clear();
				for(int k=0;k<orderarray.length();k++){
					String orderitem = orderarray.getString(k);
					String namestr = item.getString(orderitem);
					Log.d(THIS_FILE,"initData orderitem:"+ orderitem+" namestr:"+namestr);
					// Names that contain "null" anywhere are skipped, and so is an id that maps to
					// JSON null, which getString returns as "null".
					if (namestr.indexOf("null")>=0)
					{
						continue;
					}
					if (namestr ==null)
					{
						continue;
					}
					id.add(orderitem);
					name.add(namestr);
				}
			}

		} catch (JSONException e) {
			id.add(" ");
			name.add(" ");
			e.printStackTrace();
		}

		// After a JSONException one more blank entry is appended, so the lists are not empty even
		// when parsing fails part way.
		list=new ArrayList<Pickers>();
		for(int i=0;i<name.size();i++){
			list.add(new Pickers(name.get(i),id.get(i)));	
		}
		pickerscrlllview.setData(list);
		pickerscrlllview.setSelected(0);
		// Needs at least one entry in name and id; the first package becomes the initial
		// selection.
		select_data = name.get(0);
		select_index = id.get(0);
		pickerscrlllview.setOnSelectListener(pickerListener);
	}
	/**
	 * Rebuilds the voice picker for the package in select_index; the pid argument is only logged.
	 */
	private void initvoiceData(String pid){
		// The lists are created on the first call and reused after that, so they are only cleared,
		// never replaced.
		if (voicelist ==null)
		{
			voicelist = new ArrayList<Pickers>();
		}
		if (voiceid ==null)
		{
			voiceid = new ArrayList<String>();
		}
		if (voicename ==null)
		{
			voicename = new ArrayList<String>();
		}
		// Each call starts again from a single blank entry, so a package without voices offers
		// only the blank.
		voiceid.clear();
		voicename.clear();
		voicelist.clear();
		voiceid.add(" ");
		voicename.add(" ");
		Log.d(THIS_FILE,"initvoiceData pid:"+pid);
		try {
			JSONObject voicelistobj = new JSONObject(voice_list);
			// When the package has no voice entry the method returns before updating the picker,
			// so the picker and the selected voice keep their previous values.
			if (voicelistobj.isNull(select_index))
			{
				return;
			}
			JSONArray itemlist1 = voicelistobj.getJSONArray(select_index);
			// Every key of every object in the array becomes one option, in array order.
			if(itemlist1.length()>0){
				voiceid.clear();
				voicename.clear();
				for(int k=0;k<itemlist1.length();k++){
					JSONObject obj = itemlist1.getJSONObject(k);
					Log.d(THIS_FILE,"initvoiceData obj:"+ obj);
					for(Iterator iter = obj.keys(); iter.hasNext();){
						String key = (String) iter.next();		
						String value = obj.getString(key);
						// Names that contain "null" are dropped, as in initData.
						if (value.indexOf("null")>=0)
						{
							continue;
						}
						// A name is cut at its first CRLF, but only when it comes after position
						// 0; e.g. "Voice A\r\nextra" becomes "Voice A".
						if (value.indexOf("\r\n")>0)
						{
							int findlfpos = value.indexOf("\r\n");
							value = value.substring(0, findlfpos);
						}
						if (value ==null)
						{
							continue;
						}
						voiceid.add(key);
						voicename.add(value);

					}
				}
			}
		} catch (JSONException e) {
			voiceid.add(" ");
			voicename.add(" ");
			e.printStackTrace();
		}

		// voicename and voiceid are parallel lists; each index gives one Pickers entry.
		for(int i=0;i<voicename.size();i++){
			voicelist.add(new Pickers(voicename.get(i),voiceid.get(i)));	
		}
		pickersvoicecrlllview.setData(voicelist);
		pickersvoicecrlllview.setSelected(0);
		// Selects the first option, which is a real voice when any were found and the blank " "
		// otherwise.
		select_voicename = voicename.get(0);
		select_voiceid = voiceid.get(0);
		Log.d(THIS_FILE,"initvoiceData select_voicename:"+select_voicename+" select_voiceid:"+select_voiceid);
		pickersvoicecrlllview.setOnSelectListener(pickervoiceListener);
	}
	private ArrayList<String> id;
	private ArrayList<String> name;
	private ArrayList<String> voiceid;
	private ArrayList<String> voicename;
	/**
	 * When a package is picked, the selection is stored, and when voice data exists the step
	 * buttons are reset the same way request_btn does it.
	 */
	PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {

		@Override
		public void onSelect(Pickers pickers) {
			select_data = pickers.getShowConetnt();
			select_index = pickers.getShowId();
			Log.d(THIS_FILE,"pickerListener select_data:"+select_data+" select_index:"+select_index);
			// Without voice data only the selection changes and the buttons stay as they are.
			if (voice_list!=null && voice_list.length()!=0) {
				// An empty id stops the reset; the blank seed " " has length 1 and passes this
				// check.
				if (select_index ==null || select_index.length()==0)
				{
					return;
				}
				// Keeps the package picker open and hides the voice picker and voice button before
				// the next step is chosen again.
				pickerscrlllview.setVisibility(View.VISIBLE);
				pickersvoicecrlllview.setVisibility(View.GONE);
				sel_voice.setVisibility(View.GONE);
				// The same choice as in request_btn: islocal "1" offers add-to-cart at once,
				// anything else the date step.
				if (islocal!=null && islocal.equalsIgnoreCase("1"))
				{
					addcart_btn.setVisibility(View.VISIBLE);  
				}
				else
				{
					sel_valid_date.setVisibility(View.VISIBLE);  
				}
				
				// A non-empty voice array for the new package swaps the date button for the voice
				// button.
				try {
					JSONObject voicelistobj = new JSONObject(voice_list);
					if (voicelistobj.isNull(select_index))
					{

					}
					else
					{
						JSONArray itemlist1 = voicelistobj.getJSONArray(select_index);
						Log.d(THIS_FILE,"pickerListener voicelistobj :"+itemlist1);
						int vovsize = itemlist1.length();
						if (vovsize > 0)
						{
							sel_valid_date.setVisibility(View.GONE);
							sel_voice.setVisibility(View.VISIBLE);	
						}
					}
				} catch (JSONException e) {
					Log.d(THIS_FILE,"pickerListener JSONException e:"+e);
					e.printStackTrace();
				}
			}
		} 
	};

	/**
	 * Only records the chosen voice; add-to-cart reads it later into the local cart row.
	 */
	PickerScrollView.onSelectListener pickervoiceListener = new PickerScrollView.onSelectListener() {

		@Override
		public void onSelect(Pickers pickers) {
			select_voicename = pickers.getShowConetnt();
			select_voiceid = pickers.getShowId();
			Log.d(THIS_FILE,"pickerListener select_voicename:"+select_voicename+" select_voiceid:"+select_voiceid);

		} 
	};

	/**
	 * Builds the wheels, starts them on today's date and installs the listeners that keep the
	 * chosen date between now and 120 days ahead.
	 */
	void initdate()
	{
		initMonthseng();
		VDialogPicker = (ViewGroup)findViewById(R.id.ly_dialog_picker); 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
		params.gravity = Gravity.CENTER_VERTICAL;


		wvYear = new WheelView(this);
		wvYear.setLayoutParams(params);
		wvMonth = new WheelView(this);
		wvMonth.setLayoutParams(params);
		wvDay = new WheelView(this);
		wvDay.setLayoutParams(params);
		// A null or "en" language puts the wheels in day, month, year order; any other value puts
		// them in year, month, day order.
		if (language==null ||language.equalsIgnoreCase("en") ) 
		{
			VDialogPicker.addView(wvDay);
			VDialogPicker.addView(wvMonth);
			VDialogPicker.addView(wvYear);
		}
		else
		{
			VDialogPicker.addView(wvYear);
			VDialogPicker.addView(wvMonth);
			VDialogPicker.addView(wvDay);
		}

		// setDate fills selectYear, selectMonth and selectDay, sets month to 12 and computes day,
		// all of which the adapters below depend on.
		if (!issetdata) initDate();
		initYears();
		// setYear turns the year into its index, e.g. MIN_YEAR + 5 gives index 5.
		mYearAdapter = new CalendarTextAdapter(this, arry_years, setYear(currentYear), maxTextSize,minTextSize);
		wvYear.setVisibleItems(5);
		wvYear.setViewAdapter(mYearAdapter);
		wvYear.setCurrentItem(setYear(currentYear)); 

		// setMonth also calls calDays, so day is recomputed for currentYear and currentMonth while
		// the month adapter is built.
		initMonths(month);
		mMonthAdapter = new CalendarTextAdapter(this, arry_months, setMonth(currentMonth), maxTextSize,minTextSize);
		wvMonth.setVisibleItems(5);
		wvMonth.setCyclic(true);
		wvMonth.setViewAdapter(mMonthAdapter);
		wvMonth.setCurrentItem(setMonth(currentMonth));

		// initDays ignores its argument and recomputes the month length through calDays1; the
		// wheel starts on today's day at index currentDay - 1.
		initDays(day);
		mDaydapter = new CalendarTextAdapter(this, arry_days, currentDay-1, maxTextSize,minTextSize);
		wvDay.setVisibleItems(5);
		wvDay.setCyclic(true);
		wvDay.setViewAdapter(mDaydapter);
		wvDay.setCurrentItem(currentDay-1);

		// Only logs; the year is acted on when scrolling finishes.
		wvYear.addChangingListener(new OnWheelChangedListener() {   
			@Override  
			public void onChanged(WheelView wheel, int oldValue, int newValue) {  
				String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());  
				Log.d(THIS_FILE,"onChanged wvYear currentYear:"+currentYear+" g_currentYear:"+g_currentYear+" currentText:"+currentText);
			}  
		});  

		// When the year wheel stops, the chosen year, month and day are checked against the
		// allowed window, and all three wheels are moved back into it when needed.
		wvYear.addScrollingListener(new OnWheelScrollListener() {  
			public void onScrollingStarted(WheelView wheel) {  
			}  
			public void onScrollingFinished(WheelView wheel) {  

				String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());  
				setTextviewSize(currentText, mYearAdapter);  


				// Non-English labels carry the year suffix, which is stripped before parsing;
				// English labels are plain numbers.
				currentText = currentText.replaceAll(getString(R.string.yearstr), "");
				currentYear = Integer.parseInt(currentText) ;
				// selectable range: from now up to 120 days ahead
				long strtime = System.currentTimeMillis();
				// 30*24*60*60 gives 2,592,000 as an int, and multiplying by 1000L makes the
				// arithmetic long, so 30 days is 2,592,000,000 ms and 120 days 10,368,000,000 ms;
				// without the L the product would exceed the int maximum.
				long endtime = strtime+(30*24*60*60*1000L *4);	
				String maxdate = null;
				try {
					String strdate = longToString(endtime, "yyyy-MM-dd HH:mm:ss");
					Log.d(THIS_FILE,"onScrollingFinished  longToString timestap1:"+strdate);
					String mindate = longToString(strtime, "yyyy-MM-dd HH:mm:ss");
					Log.d(THIS_FILE,"onScrollingFinished longToString timestap2:"+mindate);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
				String selday =  selectDay;
				if (selectDay.length()==1)
				{
					selday = "0"+selectDay;
				}
				// The candidate is midnight of the chosen day, so today's own date lies before
				// strtime, which is the current instant, and takes the reset branch, which puts
				// back today's day.
				maxdate = currentYear+"-"+selectMonth+"-"+selday+" 00:00:00";
				long timestap3 =0;
				String datestr="yyyy-MM-dd HH:mm:ss";
				SimpleDateFormat df = new SimpleDateFormat( datestr ); 
				try {
					// If parsing fails timestap3 stays 0, which is below strtime, so a date that
					// cannot be parsed is treated as in the past.
					timestap3 = stringToLong(maxdate, datestr);
					Log.d(THIS_FILE,"onChanged timestap3:"+timestap3);
					Log.d(THIS_FILE,"onChanged longToString timestap3:"+longToString(timestap3, "yyyy-MM-dd HH:mm:ss"));
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
				Log.d(THIS_FILE,"onChanged timestap3:"+timestap3);

				Log.d(THIS_FILE,"onChanged wvYear timestap1:"+endtime
						+" timestap2:"+strtime
						+" timestap3:"+timestap3
						+" g_currentYear:"+g_currentYear+" maxdate:"+maxdate);
				// Out of range moves to the nearer end: later than the window gives the date 120
				// days ahead, and earlier gives today.
				if ( (timestap3>endtime)||(timestap3<strtime))
				{	
					Calendar cal = Calendar.getInstance();
					// calendar.add with 2880 hours steps exactly 120 days from now, the same span
					// as endtime.
					if ( (timestap3>endtime))
					{
						cal.add(Calendar.HOUR, 30 * 4 *24);
						showcurrentDay = cal.get(Calendar.DATE);
						selectYear =cal.get(Calendar.YEAR)+"";
						currentYear =cal.get(Calendar.YEAR);
						Log.d(THIS_FILE," onScrollingFinished wvMonth MONTH:"+(cal.get(Calendar.MONTH)+1)+" currentMonth:"+ currentMonth);
					}
					else
					{
						// For dates in the past the day goes back to today's day of month and the
						// year to this year; the month is taken from cal below.
						showcurrentDay = currentDay;
						selectYear =cal.get(Calendar.YEAR)+"";
						currentYear =cal.get(Calendar.YEAR);
						Log.d(THIS_FILE," onScrollingFinished wvMonth MONTH:"+(cal.get(Calendar.MONTH)+1)+" currentMonth:"+ currentMonth);
					}

					// New month and day adapters are created so the reset date is the highlighted
					// item; each new adapter still shares arry_months or arry_days.
					mMonthAdapter = new CalendarTextAdapter(buydatahttp.this, arry_months, setMonth(cal.get(Calendar.MONTH)+1), maxTextSize,minTextSize);
					wvMonth.setCyclic(true);
					wvMonth.setVisibleItems(5);
					wvMonth.setViewAdapter(mMonthAdapter);
					wvMonth.setCurrentItem(setMonth(cal.get(Calendar.MONTH)+1));


					// Assumes arry_days has at least showcurrentDay entries, since the index
					// showcurrentDay - 1 is selected directly.
					mDaydapter = new CalendarTextAdapter(buydatahttp.this, arry_days, showcurrentDay-1, maxTextSize,minTextSize);
					wvDay.setCyclic(true);

					wvDay.setVisibleItems(5);
					wvDay.setViewAdapter(mDaydapter);
					wvDay.setCurrentItem(showcurrentDay-1);
					// The highlight text has to match the label exactly, so English uses a bare
					// number and an English month name, while other languages add the day and
					// month suffixes.
					if (language==null ||language.equalsIgnoreCase("en") ) 
					{
						setTextviewSize(""+showcurrentDay  , mDaydapter);
						Log.d(THIS_FILE," onScrollingFinished wvYear setTextviewSize MONTH:"+mapmoutheng.get(""+(cal.get(Calendar.MONTH)+1) ));
						setTextviewSize((String) mapmoutheng.get(""+(cal.get(Calendar.MONTH)+1) ), mMonthAdapter);	
					}
					else
					{
						setTextviewSize(showcurrentDay +getString(R.string.daystr) , mDaydapter);
						setTextviewSize((cal.get(Calendar.MONTH)+1)+getString(R.string.monthstr), mMonthAdapter);	
					}

					currentText = selectYear;
					Log.d(THIS_FILE," onScrollingFinished wvYear selectYear:"+selectYear);
				}
				// In range, selectYear becomes the scrolled year; after a reset it keeps the year
				// that was just written.
				selectYear = currentText;
				setYear(currentYear);
				wvYear.setCurrentItem(setYear(currentYear));
				if (language==null ||language.equalsIgnoreCase("en") ) 
				{
					setTextviewSize(currentText , mYearAdapter);

				} else
				{
					setTextviewSize(currentText + getString(R.string.yearstr), mYearAdapter);
				}
			}  
		}); 

		// Keeps selectMonth as an unpadded number while the wheel turns, e.g. "March" or "3" plus
		// the month suffix both give "3".
		wvMonth.addChangingListener (new OnWheelChangedListener() {  
			@Override  
			public void onChanged(WheelView wheel, int oldValue, int newValue) {  

				String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
				if (language==null ||language.equalsIgnoreCase("en") ) 
				{
					// An English label without an entry in mapmoutheng leaves selectMonth
					// unchanged.
					currentText = (String) mapmoutheng.get(currentText);
					if( currentText == null )
						return;  
				}
				else
				{
					currentText = currentText.replaceAll(getString(R.string.monthstr), "");
				}
				// Written unpadded; the date checks and initDays parse it as a number.
				selectMonth = currentText;
			}  
		});    

		// When the month wheel stops, the date is checked against the window, and the day wheel is
		// rebuilt for the length of the new month.
		wvMonth.addScrollingListener(new OnWheelScrollListener() {  
			public void onScrollingStarted(WheelView wheel) {  
			}  
			public void onScrollingFinished(WheelView wheel) {  

				String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());  
				setTextviewSize(currentText, mMonthAdapter);  

				long strtime = System.currentTimeMillis();
				// Same 120-day window as the year wheel, measured from the moment scrolling stops.
				long endtime = strtime+(30*24*60*60*1000L *4);		
				String maxdate = null;
				try {
					String strdate = longToString(endtime, "yyyy-MM-dd HH:mm:ss");
					Log.d(THIS_FILE,"wvMonth  longToString timestap1:"+strdate);
					String mindate = longToString(strtime, "yyyy-MM-dd HH:mm:ss");
					Log.d(THIS_FILE,"wvMonth longToString timestap2:"+mindate);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}


				String selday =  selectDay;
				if (selectDay.length()==1)
				{
					selday = "0"+selectDay;
				}
				// The day is padded to two digits while the month is used as stored; currentYear
				// comes from the year wheel.
				maxdate = currentYear+"-"+selectMonth+"-"+selday+" 00:00:00";
				Log.d(THIS_FILE,"wvMonth currentYear:"+ currentYear+" selectMonth:"+ selectMonth+" maxdate:"+ maxdate);
				long timestap3 =0;
				String datestr="yyyy-MM-dd HH:mm:ss";
				SimpleDateFormat df = new SimpleDateFormat( datestr ); 
				try {
					timestap3 = stringToLong(maxdate, datestr);
					Log.d(THIS_FILE,"wvMonth timestap3:"+timestap3);
					Log.d(THIS_FILE,"wvMonth longToString timestap3:"+longToString(timestap3, "yyyy-MM-dd HH:mm:ss"));
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
				Log.d(THIS_FILE,"wvMonth timestap3:"+timestap3);
				Log.d(THIS_FILE,"wvMonth  timestap1:"+endtime
						+" timestap2:"+strtime
						+" timestap3:"+timestap3
						+" g_currentYear:"+g_currentYear+" maxdate:"+maxdate);
				// selectDay has to be a decimal string here, e.g. "07" gives 7, or Integer.valueOf
				// throws.
				showcurrentDay = Integer.valueOf(selectDay);
				if (language==null ||language.equalsIgnoreCase("en") ) 
				{
					// English labels are turned back into a month number so they can be passed to
					// setMonth below.
					currentText = (String) mapmoutheng.get(currentText);
					if( currentText == null )
						return;  
				}
				else
				{
					currentText = currentText.replaceAll(getString(R.string.monthstr), "");
				}

				{
					// Called for its side effect: calDays sets day to the length of the chosen
					// month, capped at today's date for the current month.
					setMonth(Integer.parseInt(currentText));
					// Out of range moves the wheel to the month of the nearer end of the window
					// and picks that end's day.
					if ( (timestap3>endtime)||(timestap3<strtime))
					{
						Calendar calendar = Calendar.getInstance();
						if ( (timestap3>endtime))
						{
							calendar.add(Calendar.HOUR, 30 * 4 *24);
							wvMonth.setCurrentItem(setMonth(calendar.get(Calendar.MONTH)+1));
							showcurrentDay = calendar.get(Calendar.DATE);
							Log.d(THIS_FILE," onScrollingFinished wvMonth MONTH:"+(calendar.get(Calendar.MONTH)+1)+" currentMonth:"+ currentMonth);	
						}
						else
						{
							wvMonth.setCurrentItem(setMonth(calendar.get(Calendar.MONTH)+1));
							showcurrentDay = currentDay;
							Log.d(THIS_FILE," onScrollingFinished wvMonth MONTH:"+(calendar.get(Calendar.MONTH)+1)+" currentMonth:"+ currentMonth);	
						}

						// After a reset, the label to highlight is built from the calendar month
						// instead of the scrolled one.
						currentText = calendar.get(Calendar.MONTH)+1+"";
						Log.d(THIS_FILE," onScrollingFinished wvMonth showcurrentDay:"+ showcurrentDay);
					}
				}

				// Turns the month number back into a label: a number with the month suffix for
				// non-English, the English name otherwise.
				if (language!=null && !language.equalsIgnoreCase("en") && currentText.indexOf(getString(R.string.monthstr))<0) 
				{
					currentText = currentText + getString(R.string.monthstr);
				} else
				{
					currentText = (String) mapmoutheng.get(currentText);
				}
				setTextviewSize(currentText, mMonthAdapter); 

				{   
					// The day wheel is rebuilt with labels for the month in selectMonth and
					// currentYear, using calDays1, which does not cap at today.
					initDays(day);
					// Keeps the day inside the new month, e.g. day 31 moved to a 30-day month
					// becomes 30.
					if (arry_days.size()<showcurrentDay){
						showcurrentDay = arry_days.size();
					}
					mDaydapter = new CalendarTextAdapter(buydatahttp.this, arry_days, showcurrentDay-1, maxTextSize,minTextSize);
					Log.d(THIS_FILE," onScrollingFinished wvMonth mDaydapter :"+ mDaydapter.getItemsCount());
					wvDay.setCyclic(true);				wvDay.setVisibleItems(5);
					wvDay.setViewAdapter(mDaydapter);
					wvDay.setCurrentItem(showcurrentDay-1); 
					Log.d(THIS_FILE,"wvMonth showcurrentDay:"+showcurrentDay);
					if (language==null ||language.equalsIgnoreCase("en") ) 
					{
						setTextviewSize(""+ showcurrentDay, mDaydapter);
					}
					else
					{
						setTextviewSize(""+showcurrentDay + getString(R.string.daystr), mDaydapter);
					}
				}  
			}  
		});   

		// Stores the day without its suffix and unpadded, e.g. "7" plus the day suffix gives "7".
		wvDay.addChangingListener(new OnWheelChangedListener() {  
			@Override  
			public void onChanged(WheelView wheel, int oldValue, int newValue) {  

				String currentText = (String) mDaydapter.getItemText(wheel.getCurrentItem());  
				setTextviewSize(currentText, mDaydapter);
				// For English the labels have no suffix, so this strip leaves the text as it is.
				currentText = currentText.replaceAll(getString(R.string.daystr), "");
				selectDay =currentText;
			}  
		}); 

		// When the day wheel stops, the date is checked against the window and only the day wheel
		// is moved; month and year stay.
		wvDay.addScrollingListener(new OnWheelScrollListener() {  
			public void onScrollingStarted(WheelView wheel) {  

			}  
			public void onScrollingFinished(WheelView wheel) {  

				long strtime = System.currentTimeMillis();
				long endtime = strtime+(30*24*60*60*1000L *4);		
				String maxdate = null;
				try {
					String strdate = longToString(endtime, "yyyy-MM-dd HH:mm:ss");
					Log.d(THIS_FILE,"wvDay  longToString timestap1:"+strdate);
					String mindate = longToString(strtime, "yyyy-MM-dd HH:mm:ss");
					Log.d(THIS_FILE,"wvDay longToString timestap2:"+mindate);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}

				// Unlike the other two checks, the day is used unpadded here, e.g. "2030-3-7
				// 00:00:00"-style strings are parsed as they stand.
				maxdate = currentYear+"-"+selectMonth+"-"+selectDay+" 00:00:00";
				Log.d(THIS_FILE,"wvDay currentYear:"+ currentYear+" selectMonth:"+ selectMonth+" maxdate:"+ maxdate);
				long timestap3 =0;
				String datestr="yyyy-MM-dd HH:mm:ss";
				SimpleDateFormat df = new SimpleDateFormat( datestr ); 
				try {
					timestap3 = stringToLong(maxdate, datestr);
					Log.d(THIS_FILE,"wvDay timestap3:"+timestap3);
					Log.d(THIS_FILE,"wvDay longToString timestap3:"+longToString(timestap3, "yyyy-MM-dd HH:mm:ss"));
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
				Log.d(THIS_FILE,"wvDay timestap3:"+timestap3);
				Log.d(THIS_FILE,"wvDay  timestap1:"+endtime
						+" timestap2:"+strtime
						+" timestap3:"+timestap3
						+" maxdate:"+maxdate);
				// Later than the window moves to the day of month 120 days ahead; earlier moves to
				// today's day.
				if ( (timestap3>endtime)||(timestap3<strtime))
				{
					if ( (timestap3>endtime))
					{
						Calendar cal = Calendar.getInstance();
						cal.add(Calendar.HOUR, 30 * 4 *24);
						showcurrentDay =cal.get(Calendar.DATE);
					}
					else
					{
						showcurrentDay = currentDay;
					}
					Log.d(THIS_FILE," onScrollingFinished wvDay showcurrentDay:"+ showcurrentDay);
					// Only the position and highlight change; the adapter and day list are kept.
					wvDay.setCurrentItem(showcurrentDay-1);
					if (language==null ||language.equalsIgnoreCase("en") ) 
					{
						setTextviewSize(""+showcurrentDay  , mDaydapter);
					}
					else
					{
						setTextviewSize(showcurrentDay +getString(R.string.daystr), mDaydapter);
					}
				}
			}  
		});      
	}
	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string from position 0 with the default locale and time zone.
	 */
	public Date strToDateLong(String strDate) { 
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0); 
		// The ParsePosition form of parse returns null instead of throwing when the text does not
		// match.
		Date strtodate = formatter.parse(strDate, pos); 
		strtodate.getTime();
		return strtodate; 
	} 

	// Enlarges the item whose text equals curriteItemText and shrinks the others.
	public void setTextviewSize(String curriteItemText, CalendarTextAdapter adapter) {
		// Walks the item views the adapter has built and enlarges only those whose text equals
		// curriteItemText exactly, suffix included.
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		Log.d(THIS_FILE,"setTextviewSize size:"+size+"  curriteItemText:"+curriteItemText);
		TextView textvew = null;
		for (int i = 0; i < size; i++) {
			textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();
			Log.d(THIS_FILE,"setTextviewSize:"+currentText+" curriteItemText:"+curriteItemText);
			// Matching is exact and case-sensitive, so "7" does not match a label "7" followed by
			// the day suffix.
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxTextSize);
			} else {
				textvew.setTextSize(minTextSize);
			}
		}
	}
	/**
	 * Same as setTextviewSize, but the item is chosen by its position in the adapter's view list
	 * instead of by its text.
	 */
	public void setTextviewSizeposition(int position, CalendarTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		Log.d(THIS_FILE,"setTextviewSize size:"+size+"  curriteItemText:"+position);
		TextView textvew = null;
		for (int i = 0; i < size; i++) {
			textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();
			Log.d(THIS_FILE,"setTextviewSize:"+currentText+" position:"+position);
			if (position==i) {
				textvew.setTextSize(maxTextSize);
			} else {
				textvew.setTextSize(minTextSize);
			}
		}
	}

	public int getYear()  
	{  
		Calendar calendar = Calendar.getInstance();  
		return calendar.get(Calendar.YEAR);  
	}  

	/**
	 * Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
	 */
	public int getMonth()  
	{  
		Calendar calendar = Calendar.getInstance();  
		// January gives 0 + 1 = 1 and December gives 11 + 1 = 12.
		return calendar.get(Calendar.MONTH)+1;  
	}  

	public int getDay()  
	{  
		Calendar calendar = Calendar.getInstance();  

		return calendar.get(Calendar.DAY_OF_MONTH);  
	}  

	/**
	 * Stores a date as the current selection, e.g. (Y, 3, 7) gives selectMonth "3" and selectDay
	 * "7", unpadded.
	 */
	public void setDate(int year, int month, int day)  
	{  
		selectYear=""+year;
		selectMonth = ""+month;
		selectDay = ""+day;
		issetdata = true;
		currentYear = year;  
		currentMonth = month;  
		currentDay = day; 
		// Offers all twelve months; setMonth uses this as its loop bound.
		this.month = 12; 
		calDays(year, month);  
	} 
	/**
	 * Converts a year into its wheel index by counting up from MIN_YEAR, e.g. MIN_YEAR + 10 gives
	 * 10.
	 */
	private int setYear(int year)
	{
		int yearIndex = 0;
		// A year outside the range gives 130, the number of years, which is one past the last
		// index.
		for( int i = MIN_YEAR; i < MAX_YEAR; i++  ){  
			if( i == year){
				return yearIndex;
			}
			yearIndex++;
		}  
		return yearIndex;
	}

	/**
	 * Returns month - 1 as the index for months 1 to 12, and calls calDays for currentYear as a
	 * side effect that changes day.
	 */
	private int setMonth(int month)   
	{  
		int monthIndex = 0;  
		// Must come before the loop because calDays also rebuilds the day count that the month
		// wheel's listeners use.
		calDays(currentYear, month);  
		for( int i = 1; i < this.month; i++  )  
		{  
			if( month == i )  
			{  
				return monthIndex;  
			}  
			else  
			{  
				monthIndex++;  
			}  
		}  
		return monthIndex;  
	}  

	/**
	 * Sets day to the length of the month; for the current month of the current year it is capped
	 * at today's day of month.
	 */
	public void calDays(int year, int month) 
	{   
		// A year divisible by 4 but not by 100 gets a 29-day February; any other year gets 28.
		boolean leayyear = year % 4 == 0 && year % 100 != 0;  
		for(int i = 1; i <= 12; i++)  
		{  
			switch(month)  
			{  
			case 1:  
			case 3:  
			case 5:  
			case 7:  
			case 8:  
			case 10:  
			case 12:  
				day = 31;  
				break;  
			case 2:  
				if(leayyear)  
				{  
					day = 29;  
				}  
				else  
				{  
					day =28;  
				}  
				break;  
			case 4:  
			case 6:  
			case 9:  
			case 11:  
				day = 30;  
				break;  
			}  
		} 
		// For the current year and month, the wheel offers days only up to today.
		if(year == getYear() && month == getMonth()){  
			day = getDay();  
		}  
	}  


	/**
	 * Same month length calculation as calDays without the cap at today, so initDays always offers
	 * the whole month.
	 */
	public void calDays1(int year, int month)
	{   
		boolean leayyear = year % 4 == 0 && year % 100 != 0;  
		for(int i = 1; i <= 12; i++)  
		{  
			switch(month)  
			{  
			case 1:  
			case 3:  
			case 5:  
			case 7:  
			case 8:  
			case 10:  
			case 12:  
				day = 31;  
				break;  
			case 2:  
				if(leayyear)  
				{  
					day = 29;  
				}  
				else  
				{  
					day =28;  
				}  
				break;  
			case 4:  
			case 6:  
			case 9:  
			case 11:  
				day = 30;  
				break;  
			}  
		}  

		if(year == getYear()){  
			getMonth();
		}  
	}  

	/**
	 * Seeds the selection with today's date through setDate.
	 */
	public void initDate(){   
		setDate(getYear(), getMonth(), getDay());   
	}  

	/**
	 * Adds 130 year labels, plain for English or null language and with the year suffix otherwise;
	 * it appends without clearing, so it is meant to run once.
	 */
	public void initYears()
	{
		for(int i = MIN_YEAR; i < MAX_YEAR; i++){
			if (language==null ||language.equalsIgnoreCase("en") ) 
			{
				arry_years.add(""+i);	
			} else
			{
				arry_years.add(i+getString(R.string.yearstr));	
			}
		}  
	}  

	/**
	 * Fills the English month names and the two-way mapmoutheng table that initMonths and the
	 * month wheel listeners rely on.
	 */
	public void initMonthseng(){
		arry_months_eng.clear();
		arry_months_eng.add("January");
		arry_months_eng.add("February");
		arry_months_eng.add("March");
		arry_months_eng.add("April"); 
		arry_months_eng.add("May");
		arry_months_eng.add("June");
		arry_months_eng.add("July");
		arry_months_eng.add("August"); 
		arry_months_eng.add("September"); 
		arry_months_eng.add("October");
		arry_months_eng.add("November");
		arry_months_eng.add("December"); 
		mapmoutheng.clear();
		mapmoutheng.put("January", "1"); 
		mapmoutheng.put("February", "2");
		mapmoutheng.put("March", "3");
		mapmoutheng.put("April", "4");
		mapmoutheng.put("May", "5");
		mapmoutheng.put("June", "6");
		mapmoutheng.put("July", "7");
		mapmoutheng.put("August", "8");
		mapmoutheng.put("September", "9");
		mapmoutheng.put("October", "10");
		mapmoutheng.put("November", "11");
		mapmoutheng.put("December", "12");

		// The reverse direction turns a month number into the English label, which initMonths and
		// the month highlight use.
		mapmoutheng.put("1","January"); 
		mapmoutheng.put("2","February");
		mapmoutheng.put("3","March");
		mapmoutheng.put("4","April");
		mapmoutheng.put("5","May");
		mapmoutheng.put("6","June");
		mapmoutheng.put("7","July");
		mapmoutheng.put("8","August");
		mapmoutheng.put("9","September");
		mapmoutheng.put("10","October");
		mapmoutheng.put("11","November");
		mapmoutheng.put("12","December");
	}

	/**
	 * Labels are English names for a null or "en" language and the number plus the month suffix
	 * otherwise, e.g. 3 gives "March" or "3" plus the suffix.
	 */
	public void initMonths(int months)
	{
		arry_months.clear();
		for(int i = 1; i <= months; i++)
		{
			if (language==null ||language.equalsIgnoreCase("en") ) 
			{
				arry_months.add((String) mapmoutheng.get(""+i));	
			} else{
				arry_months.add(i+getString(R.string.monthstr));	
			}

		}
	}

	/**
	 * The argument is only logged; the count comes from calDays1 for currentYear and selectMonth.
	 */
	public void initDays(int days)
	{
		Log.d(THIS_FILE,"onChainitDays:"+currentYear+" g_currentYear:"+g_currentYear+" days:"+days);
		arry_days.clear();
		// An empty selectMonth falls back to the month field, which setDate sets to 12.
		if (selectMonth == null || selectMonth.length()==0)
		{
			selectMonth = month+"";
		}
		Log.d(THIS_FILE,"onChainitDays currentYear:"+currentYear+" selectMonth:"+selectMonth+" days:"+days);
		// selectMonth has to be a decimal string, e.g. "03" or "3", or Integer.valueOf throws.
		calDays1(currentYear, Integer.valueOf(selectMonth));
		Log.d(THIS_FILE,"onChainitDays currentYear:"+currentYear+" selectMonth:"+selectMonth+" day--:"+day);
		int maxday = day;
		// Labels run from 1 to the month length, e.g. 30 labels for a 30-day month.
		for(int i = 1; i <= maxday; i++)
		{
			if (language==null ||language.equalsIgnoreCase("en") ) 
			{
				arry_days.add(""+i);	
			} else
			{
				arry_days.add(i+getString(R.string.daystr));	
			}

		}
		Log.d(THIS_FILE,"onChainitDays1:"+currentYear+" g_currentYear:"+g_currentYear+" days:"+maxday	+" arry_days size:"+arry_days.size());
	}
	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on the
	 * main thread.
	 */
	private Handler mHandler = new Handler();
	// type 1:  year 2:  month 3: day
	public void PostHandler_update_state(final int type)
	{
		new Message();
		// After a 500 ms delay: type 1 moves the year wheel to the construction year, type 2 moves
		// the month wheel to currentMonth in that year or to the first month in any other year,
		// and type 3 moves the day wheel to showcurrentDay.
		Runnable r = new Runnable() {

			@Override
			public void run() {
				if (type==1)
				{
					wvYear.setCurrentItem(setYear(g_currentYear));
				}
				if (type==2)
				{
					if (currentYear ==g_currentYear)
					{
						wvMonth.setCurrentItem(setMonth(currentMonth));
					}
					else {
						wvMonth.setCurrentItem(0);
					}
				}
				if (type==3)
				{
					wvDay.setCurrentItem(showcurrentDay-1); 
				}
			}
		};
		mHandler.postDelayed(r, 500);

	}

	/**
	 * Posts the cart item to the server, resends once signed with a nonce if the server asks for
	 * it, and then shows a failure or success dialog; the add button stays disabled until the
	 * chain ends.
	 */
	void Rxjava2_Retrofit2_AddItemToCart(HashMap<String, Object> add_item_to_cart_map)
	{
			Log.d(THIS_FILE, "Rxjava2_Retrofit2_AddItemToCart map:" + add_item_to_cart_map);
			String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");

			// Without a token nothing is sent and no progress dialog appears.
			if ((token == null) || (token.length() == 0)) {
				return ;
			} else {
				String DEVICES_URL = this.getResources().getString(R.string.httpurl_str);
				// The progress dialog opened here is closed in onError or onComplete.
				CustomProgress.show(buydatahttp.this, buydatahttp.this.getResources().getString(R.string.http_req_box_wait), false, null);
				String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
				JSONObject AddItemtoCart = jsonutils.Write_AddItemtoCart(
						cfprefProviderWrapper.getPreferenceStringValue("language",const_tools.GetLanAndCurrency()),
						appid,
						token,
						"",
						add_item_to_cart_map
						);
				// The first request carries an empty string in the field that the resend fills
				// with the signed response.
				Observable<String> observable =  cartService.additemtocart(DEVICES_URL, AddItemtoCart.toString());
				// Disabled before subscribing, so repeated taps cannot start more requests while
				// this one is running.
				addcart_btn.setEnabled(false);
				Log.d(THIS_FILE, "Rxjava2_Retrofit2_AddItemToCart AddItemtoCart:" + AddItemtoCart);
				 // debounce holds each reply until 3 seconds pass with no newer one, or until the
				 // source completes, which lets a single reply through.
				 observable.debounce(3, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Consumer<Object>() {
					@Override
					public void accept(@NonNull Object s) throws Exception {
					}
				})
				.observeOn(Schedulers.io())
				.flatMap(new Function<String, ObservableSource<String>>() {
					// Runs on an io thread; if the reply asks for authentication it returns a
					// second request, otherwise it passes the reply on unchanged.
					@Override
					public ObservableSource<String> apply(String s) throws Exception {
						Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
						Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
						try {
							JSONObject object = new JSONObject(s);
							// Replies without "response" or without a usable auth block go
							// straight through to onNext.
							if (object.isNull("response") == false) {
								JSONObject responseobj = object.getJSONObject("response");
								int result = -1;
								if (responseobj.isNull("result") == false) {
									result = responseobj.getInt("result");
								}
								// A resend needs result 1 and an "auth" object, e.g.
								// {"response":{"result":1,"auth":{"nonce":"n"},"action":"a"}};
								// "action" is read from the response object, not from auth.
								if ((result == 1) && (responseobj.isNull("auth") == false)) {
									// repeat the request signed with the returned nonce
									JSONObject authobj = responseobj.getJSONObject("auth");
									String nonce = "";
									if (authobj.isNull("nonce") == false) {
										nonce = authobj.getString("nonce");
										Log.d(THIS_FILE, "onNext Observer，nonce " + nonce);
									}
									String action = "";

									if (responseobj.isNull("action") == false) {
										action = responseobj.getString("action");
									}
									// Both nonce and action have to be non-empty; if either is
									// missing the first reply is passed on instead.
									if ((nonce != null) && (nonce.length() > 0)&& (action != null) && (action.length() > 0)) {
										String deviceid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
										String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
										String res_str =jsonutils.getresposestr(deviceid, token, nonce,action);
										String DEVICES_URL = buydatahttp.this.getResources().getString(R.string.httpurl_str);
										String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");

										JSONObject AddItemtoCart = jsonutils.Write_AddItemtoCart(
												cfprefProviderWrapper.getPreferenceStringValue("language",const_tools.GetLanAndCurrency()),
												appid,
												token,
												res_str,
												add_item_to_cart_map
										);
										// The resend's reply replaces the first one downstream, so
										// onNext sees only the second reply.
										return cartService.additemtocart(DEVICES_URL, AddItemtoCart.toString());
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Also reached after a JSONException, so a reply that cannot be parsed
						// still reaches onNext.
						return Observable.just(s);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Consumer<String>() {
					@Override
					public void accept(@NonNull String s) throws Exception {
						Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
						Log.d(THIS_FILE, "doOnNext: 保存成功 s：" + s + "\n");
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>() {
					// The subscription is added to the container, so onDestroy cancels a request
					// that is still running.
					@Override
					public void onSubscribe(Disposable d) {
						mCompositeDisposable.add(d);
						Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
					}

					@Override
					public void onNext(String s) {
						Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
						try {
							JSONObject object = new JSONObject(s);
							if (object.isNull("response") == false) {
								JSONObject responseobj = object.getJSONObject("response");
								int result = -1;
								if (responseobj.isNull("result") == false) {
									result = responseobj.getInt("result");
								}
								// Any result other than 0, including -1 when "result" is missing,
								// shows the error dialog with "displaytxt"; only 0 shows the
								// success dialog.
								if ((result != 0)) {
									String statustxt = "";
									if (responseobj.isNull("displaytxt") == false) {
										statustxt = responseobj.getString("displaytxt");
									}
									LoginErrorshowDialog cdialog = new LoginErrorshowDialog(buydatahttp.this,statustxt,22);
									Window dialogWindow = cdialog.getWindow();
									cdialog.setCanceledOnTouchOutside(false);
									dialogWindow.setWindowAnimations(R.style.updowntylelogin);
									cdialog.show();
								}
								else
								{
									// The success dialog decides the activity result itself when
									// one of its buttons is pressed.
									String msg;
									msg = buydatahttp.this.getString(R.string.Packageadded);
									buydatasuccdialog cdialog = new buydatasuccdialog(buydatahttp.this,msg,22);
									cdialog.getWindow();
									cdialog.setCanceledOnTouchOutside(false);
									cdialog.show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable e) {
						// onError and onComplete both re-enable the button and close the progress
						// dialog, so both ends of the chain restore the screen.
						if (addcart_btn!=null)
						{
							addcart_btn.setEnabled(true);
						}
						CustomProgress.dimiss();
						Log.d(THIS_FILE, "失败" + " Observer：" + e.getMessage() + "\n");
					}

					@Override
					public void onComplete() {
						if (addcart_btn!=null)
						{
							addcart_btn.setEnabled(true);
						}
						CustomProgress.dimiss();
						Log.d(THIS_FILE, "onComplete Observer：" + "\n");
					}
				});
			}
		}
	/**
	 * Success dialog: its cancel button closes the activity without setting a result, and its OK
	 * button returns Result_OK with "viewdata" set to "1".
	 */
	public class buydatasuccdialog extends Dialog implements
	android.view.View.OnClickListener {
		Context context = null;
		String errMsg = "";
		String errcode = "";
		int type;

		/**
		 * The errcode argument holds the message text that is shown; type is stored but not read
		 * inside the dialog.
		 */
		public buydatasuccdialog(Context context, String errcode, int type) {
			super(context);
			this.context = context;
			this.errcode = errcode;
			this.type = type;
		}

		/**
		 * The layout is set before any findViewById, and the window attributes are written back at
		 * the end, after width and height are changed.
		 */
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.buydatasucc);
			WindowManager.LayoutParams lp = this.getWindow().getAttributes();
			Button ll_btn = (Button) this.findViewById(R.id.login_hihi_ok);
			this.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			ll_btn.setOnClickListener(this);
			errMsg = errcode;
			TextView textview = (TextView) this
					.findViewById(R.id.error_msg_show);
			Button cancel = (Button) this.findViewById(R.id.login_cancel);
			cancel.setOnClickListener(this);


			textview.setText(errMsg);
			Log.d(THIS_FILE, " getHeight:--"
					+ ((Activity) context).getWindowManager()
							.getDefaultDisplay().getHeight());
			Log.d(THIS_FILE, " getWidth:--"
					+ ((Activity) context).getWindowManager()
							.getDefaultDisplay().getWidth());
			// The width is 95% of the display width, e.g. 1080 pixels give 1026, and the height
			// wraps the content.
			lp.width = (int) (((Activity) context).getWindowManager()
					.getDefaultDisplay().getWidth() * 0.95);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

			Log.d(THIS_FILE, " height:--" + lp.height + " width:" + lp.width);

			this.getWindow().setAttributes(lp);
		}

		/**
		 * Dialog has no getIntent or setResult, so those calls resolve to the outer activity.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_cancel:
			{
				buydatahttp.this.finish();
				this.dismiss();
			}
			break;
			case R.id.login_hihi_ok: {

				// The extra is added to the activity's launching intent, which is then returned as
				// the result data.
				Intent intent = getIntent();
				intent.putExtra("viewdata", "1");
				setResult(Concast.Result_OK, intent);
				buydatahttp.this.finish();
				this.dismiss();
			}
			break;
			default:
				this.dismiss();

				break;
			}
		}

	}
	/**
	 * Wheel adapter over a label list; it keeps the list reference rather than a copy, so
	 * refilling the list changes what it reports.
	 */
	private class CalendarTextAdapter extends AbstractWheelTextAdapter { 
		ArrayList<String> list;

		/**
		 * currentItem and the two text sizes go to the base adapter, and every item is drawn from
		 * item_birth_year with its text in tempValue.
		 */
		protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override  
		public View getItem(int index, View cachedView, ViewGroup parent) {  
			View view = super.getItem(index, cachedView, parent);        
			return view;  
		}  

		@Override  
		public int getItemsCount() {
			return list.size(); 

		}

		@Override  
		protected CharSequence getItemText(int index) {  
			// Concatenating with "" turns the entry into a String; a null entry becomes "null".
			return list.get(index) + "";  
		} 
	}

	/**
	 * Parses with the given pattern in the default locale and time zone; text that does not match
	 * throws java.text.ParseException.
	 */
	public static Date stringToDate(String strTime,String formatType) 
			throws ParseException, java.text.ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		Date date = null;
		date = formatter.parse(strTime);
		return date;
	}

	/**
	 * Converts formatted text into epoch milliseconds, e.g. the local midnight of a date for a
	 * "yyyy-MM-dd HH:mm:ss" string with time 00:00:00.
	 */
	public static long stringToLong(String strTime,String formatType)
			throws ParseException, java.text.ParseException {
		Date date = stringToDate(strTime, formatType);
		// A null date gives 0; the callers compare that 0 against now, so it counts as a past
		// date.
		if (date == null) {
			return 0;
		} else {
			long currentTime = dateToLong(date);
			return currentTime;
		}
	}

	public static String dateToString(Date data, String formatType) {
		return new SimpleDateFormat(formatType).format(data);
	}

	public static long dateToLong(Date date) {
		return date.getTime();
	}

	/**
	 * Formats the time by first round-tripping it through longToDate, so the string holds only the
	 * fields in the pattern.
	 */
	public static String longToString(long currentTime, String formatType)	throws ParseException, java.text.ParseException {
		String strTime = "";
		Date date = longToDate(currentTime, formatType);
		if (date == null) {
		} else {
			strTime = dateToString(date, formatType);
		}
		return strTime;
	}

	/**
	 * Formats and then re-parses with the same pattern, dropping finer fields, e.g. the
	 * milliseconds for "yyyy-MM-dd HH:mm:ss".
	 */
	public static Date longToDate(long currentTime, String formatType) throws ParseException, java.text.ParseException {
		Date dateOld = new Date(currentTime);
		String sDateTime = dateToString(dateOld, formatType);
		Date date = stringToDate(sDateTime, formatType);
		return date;
	}
	/**
	 * Cancels pending requests and timers, then runs the language check again.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// dispose cancels every subscription in the container, including a request that has not
		// completed and the auto-close timer.
		if (mCompositeDisposable!=null)
		{
			mCompositeDisposable.dispose();
			mCompositeDisposable.clear();
		}
		// A local that shadows the field and is read fresh from preferences, so the check uses the
		// stored value at destroy time.
		String language=cfprefProviderWrapper.getPreferenceStringValue("language", "");
		if(language!=null && language.length()>0)
		{
			ChecklangChange();
		}
	}
	CompositeDisposable mCompositeDisposable = null;
	/**
	 * Finishes the activity after billing_hold_time seconds unless onDestroy disposes the timer
	 * first; mCompositeDisposable must already exist, as onCreate ensures.
	 */
	void Rx2_Rf2_Auto_Clopse(int billing_hold_time)
	{
		System.out.println("Rx2_Rf2_Auto_Login Rx2_Rf2_Set_Resend");
		// Observable.timer emits a single 0 after the delay and then completes; onComplete is
		// where the activity is closed.
		Observable  timerobservable =  Observable.timer(billing_hold_time, TimeUnit.SECONDS);
		timerobservable.subscribeOn(Schedulers.io())
		.filter(new Predicate<Long>() {
			@Override
			public boolean test(Long aLong) throws Exception {
				return true;
			}
		})
		.doOnNext(new Consumer<Long>() {
			@Override
			public void accept(@NonNull Long time) throws Exception {
				Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
			}
		})
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Observer<Long>() {
			@Override
			public void onSubscribe(Disposable d) {
				mCompositeDisposable.add(d);
				Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
			}

			@Override
			public void onNext(Long value) {
				Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
			}

			@Override
			public void onError(Throwable e) {
				Log.d(THIS_FILE, "失败" + " Observer：" + e.getMessage() + "\n");
			}

			@Override
			public void onComplete() {
				// Runs on the main thread because of observeOn, so finishing the activity here is
				// done on the UI thread.
				buydatahttp.this.finish();
				Log.d(THIS_FILE, "onComplete Observer：" + "\n");
			}
		});
	}
	
	/**
	 * Callback contract for a date choice, with year, month and day passed as strings.
	 */
	public interface OnDatePickListener{

		void onClick(String year, String month,String day);
	}
}
