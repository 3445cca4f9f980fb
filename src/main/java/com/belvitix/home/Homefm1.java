/*
 * Shows the home tab: two image pagers filled from slider data, three shortcut buttons, and
 * account requests sent through a bound messenger service. On start it binds httpgetdataserver;
 * once connected it registers httphomeMessenger as the reply target and, when online with a saved
 * token, asks for the user profile summary and sends the push registration id once per instance.
 * Replies reach httpClientHandler_home, which caches the profile in preferences or, for results
 * -98 and -8, clears the login preferences and returns to the first tab. Separately, onViewCreated
 * fetches the home page with Retrofit and RxJava, getsliderjson files its slider entries into four
 * preferences, and SetViewpage and SetViewBottompage rebuild the pagers from those preferences.
 * State is shared mostly through PreferencesProviderWrapper and static fields such as Filelist and
 * have_createview.
 */
package com.belvitix.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.androidnetworking.widget.ANImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.TabFragmantCart;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.db.DBAdapter;
import com.belvitix.progresstoos.CustomProgress;
import com.belvitix.sidemanuelbox;
import com.belvitix.sim.buysim;
import com.belvitix.supprorthttp;
import com.belvitix.utils.CTelephoneInfo1;
import com.belvitix.utils.Concast;
import com.belvitix.utils.HttpDownLoad;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.NoScrollViewPager;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.getMac;
import com.belvitix.utils.httpgetdataserver;
import com.belvitix.utils.jsonutils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Homefm1 extends Fragment implements View.OnClickListener {
	
	/**
	 * Created in onCreate; every preference read and write in this class goes through it, so
	 * nothing here may run before onCreate.
	 */
	PreferencesProviderWrapper cfprefProviderWrapper;
	/**
	 * Created in onCreate and cleared in onDestroyView, which disposes the home-page request so
	 * its callbacks cannot rebuild pagers on a destroyed view.
	 */
	CompositeDisposable mCompositeDisposable = null;
	/**
	 * Defaults to HKD in onCreate and is re-read in onViewCreated; an empty value makes
	 * Rx2_Rf2_HomePage return without calling the server.
	 */
	String currency ="";
	String language = "";
	String currencysymbol = "";
	private HomeService homeService;
	Unbinder unbinder;
	/**
	 * Looked up in the activity's layout, not the fragment's, each time onViewCreated runs.
	 */
	public static TextView menuTxt;
	@BindView(R.id.sim_info)
	ImageView simInfo;
	@BindView(R.id.localpack)
	ImageView localpack;
	@BindView(R.id.roamingpack)
	ImageView roamingpack;
	@BindView(R.id.viewGroupbottom)
	LinearLayout viewGroupbottom;
	@BindView(R.id.viewPagerbottom)
	NoScrollViewPager viewPagerbottom;
	private static final String THIS_FILE = "homefm1";
	static final int GET_HTTP_DATA_STATE = 0;
	/**
	 * Static, so shared by every instance: true from onViewCreated until onDestroyView, and the
	 * reply handler and PostHandlerUpdateImage drop their work while it is false.
	 */
	static boolean have_createview = false;
	/**
	 * Hidden folder under external storage where getTopimage saves downloaded slide images; built
	 * once when the fragment is constructed.
	 */
	String airsim_image_filepath = Environment.getExternalStorageDirectory().toString() + "/.exampleco/";
	/**
	 * Page currently shown by the top pager, already reduced modulo the image count; each top
	 * image's click listener uses it to pick the link from Filelist.
	 */
	int select_index = 0;
	/**
	 * One map per top slider entry with keys "img" and "link"; cleared in onCreate and
	 * onViewCreated and refilled by SetViewpage.
	 */
	public static ArrayList<HashMap<String, Object>> Filelist = new ArrayList<HashMap<String, Object>>();
	/**
	 * Set by Iccid_pushnoticetoken_req so the push token goes out at most once per fragment
	 * instance, although the service reconnects on every onStart.
	 */
	boolean haveupdateapn = false;

	/**
	 * Codes 1 and 2 register and unregister the reply messenger with the service, 3 carries a
	 * request from sendMessageToService, and 4 is the reply code handled in
	 * httpClientHandler_home.
	 */
	static final int MSG_REGISTER_CLIENT =1;
	static final int MSG_UNREGISTER_CLIENT =2;
	static final int MSG_SET_INT_VALUE =3;
	static final int MSG_SET_STRING_VALUE =4;

	/**
	 * Image URL to link for the bottom pager (map_link) and the top pager (maptop_link), filled
	 * alongside Filelist_bottom and Filelist.
	 */
	HashMap<String, Object> map_link = new HashMap<String, Object>();
	HashMap<String, Object> maptop_link = new HashMap<String, Object>();
	/**
	 * Bottom-pager counterpart of Filelist, rebuilt from the homebottomimageslider preference by
	 * SetViewBottompage.
	 */
	public static ArrayList<HashMap<String, Object>> Filelist_bottom = new ArrayList<HashMap<String, Object>>();

	/**
	 * Current bottom page modulo the image count; read when a bottom image is tapped.
	 */
	int select_index_bottom = 0;

	/**
	 * Runs TimerRunnable; onDestroy sets it to null, which stops the runnable from reposting
	 * itself.
	 */
	private Handler mHandler1 = new Handler();


	/**
	 * Bundled fallback images for the top pager; replaced by the _tc set when the language is not
	 * "en".
	 */
	private int[] imgIdArray;
	/**
	 * One indicator dot per top page, created only when there is more than one page, so entries
	 * stay null otherwise.
	 */
	private ImageView[] tips;
	/**
	 * One view per top page; MyAdapter maps every pager position onto this array by position
	 * modulo its length.
	 */
	private ImageView[] mImageViews;


	private int[] imgIdArray_bottom;
	private ImageView[] tips_bottom;
	private ImageView[] mImageViews_bottom;

	boolean swtchdirect = false;
	int revitem = 0;

	/**
	 * Result of bindService; sendMessageToService and doUnbindhttpgetService act only while it is
	 * true.
	 */
	boolean mhttpgetIsBound = false;
	/**
	 * Found in SetViewpage and null until then, so TimerRunnable does nothing before the first
	 * pager is built.
	 */
	private NoScrollViewPager viewPager;

	// Advances the top slider every 5 seconds
	class TimerRunnable implements Runnable {
		/**
		 * MyAdapter reports Integer.MAX_VALUE pages, so adding one always moves forward: with 3
		 * images, item 4 is followed by item 5, which shows image 5 % 3 = 2. Reposting here keeps
		 * the 5-second cycle going until mHandler1 is null.
		 */
		public void run() {
			if(viewPager !=null)
			{
				int curItem = viewPager.getCurrentItem();
				Log.d(THIS_FILE, "onViewCreated curItem:" + curItem
						+ " mImageViews.length:" + mImageViews.length);
				viewPager.setCurrentItem(curItem + 1);
			}
			if(mHandler1 !=null)
				mHandler1.postDelayed(this, 5000);
		}
	}


	ProgressDialog waitDialog = null;


	/**
	 * Reply target placed in every register, unregister and request message; its handler runs on
	 * the thread that created the fragment.
	 */
	final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());

	/**
	 * Set in onServiceConnected and nulled in onServiceDisconnected; sendMessageToService skips
	 * sending while it is null.
	 */
	Messenger mService_home_http = null;

	private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
		// Wraps the binder in a Messenger and registers httphomeMessenger under ModuleName
		// THIS_FILE before queuing any request. Both requests below go through
		// sendMessageToService, which needs mhttpgetIsBound, already set by the bindService call
		// that led here.
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			Log.d(THIS_FILE,">>>>>>>>>>>>>>>mConnection_callingcard_http try");

			mService_home_http = new Messenger(service);
			Log.d(THIS_FILE,">>>>>>>>>>>>>>>onServiceConnected done");

			try
			{
				Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
				msg.replyTo = httphomeMessenger;
				Bundle data = new Bundle();
				data.putString("ModuleName", THIS_FILE);
				msg.setData(data);
				mService_home_http.send(msg);
			}
			catch (RemoteException e1)
			{
			}


			// Offline, FragmentTab is told with "1" and no request is sent on this connection.
			if(!Concast.checknetwork(getActivity())) {
				FragmentTab.NetWork_No_work("1");
			}
			else
			{
				String token  =cfprefProviderWrapper.getPreferenceStringValue("token", "");
				String registrationId  =cfprefProviderWrapper.getPreferenceStringValue("registrationId", "");

				// The push token needs both a login token and a registration id, and haveupdateapn
				// keeps later reconnections from resending it.
				if(token.length() > 0 && registrationId.length() > 0 && !haveupdateapn)
				{
					Iccid_pushnoticetoken_req(token, registrationId);
				}

				// Without a saved token no profile summary is asked for, so no reply reaches the
				// summary branch.
				if(token.length() > 0) {
					Iccid_getuserprofilesummary_req(token);
				}

			}



		}

		// Only the messenger is dropped; mhttpgetIsBound stays true, so sends are skipped until
		// the service reconnects.
		public void onServiceDisconnected(ComponentName className) {
			mService_home_http = null;
		}
	};




	/**
	 * Dispatches MSG_SET_STRING_VALUE replies on the "requestid" string, which is compared with
	 * the service's request constants turned into strings; "str1" carries the JSON reply body.
	 */
	class httpClientHandler_home extends Handler {
		@Override
		public void handleMessage(Message msg)
		{
			// Replies are dropped while no view exists, before onViewCreated or after
			// onDestroyView, since the branches below open dialogs and activities through
			// getActivity().
			if(!have_createview)
				return;

			switch (msg.what)
			{
				case MSG_SET_STRING_VALUE:
					Log.d(THIS_FILE, "testhttp getresult result    Balance $"+msg.getData().getString("balance")+"  ErrorCode-"+msg.getData().getString("errorcode")+"  Requested Pin-"+msg.getData().getString("pin"));
					// Used-package reply: result 0 with a url opens supprorthttp titled usedpag;
					// any other result shows displaytxt, or an empty text, in a
					// LoginErrorshowDialog.
					if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_USED_Package+""))
					{
						String ret =msg.getData().getString("str1");
						if(ret ==null)
							return;

						Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_USED_Package ret:"+ret);
						try
						{
							JSONObject jsonresponse = new JSONObject(ret);
							// A body without "response" is ignored with no message to the user.
							if(jsonresponse.isNull("response"))
								return;

							JSONObject responseobj = jsonresponse.getJSONObject("response") ;
							int result = responseobj.getInt("result");
							if(result ==0)
							{
								if(!responseobj.isNull("url"))
								{
									String url = responseobj.getString("url");
									Intent intent = new Intent();
									intent.putExtra("url",url);
									intent.putExtra("option", "1");
									intent.putExtra("title", getActivity().getResources().getString(R.string.usedpag));
									intent.setClass(getActivity(), supprorthttp.class);
									// An empty url opens nothing here.
									if (url != null && url.length() > 0)
										startActivity(intent);
								}
							}
							else
							{
								String displaytxt = "";
								if(!responseobj.isNull("displaytxt"))
								{
									displaytxt=responseobj.getString("displaytxt");
								}

								LoginErrorshowDialog cdd= new LoginErrorshowDialog(getActivity(),displaytxt,22);
								Window window = cdd.getWindow();
								cdd.setCanceledOnTouchOutside(false);
								window.setWindowAnimations(R.style.updowntylelogin);
								cdd.show();
							}


						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					else if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_VALID_Package+""))
					{
						String ret =msg.getData().getString("str1");
						if(ret ==null)
							return;

						Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_VALID_Package ret:"+ret);
						try
						{
							JSONObject jsonresponse = new JSONObject(ret);
							if(jsonresponse.isNull("response"))
								return;

							JSONObject responseobj = jsonresponse.getJSONObject("response") ;
							int result = responseobj.getInt("result");
							if(result ==0)
							{
								if(!responseobj.isNull("url"))
								{
									String url = responseobj.getString("url");
									Intent intent = new Intent();
									intent.putExtra("url",url);
									intent.putExtra("option", "1");
									intent.putExtra("title", getActivity().getResources().getString(R.string.validpag));
									intent.setClass(getActivity(), supprorthttp.class);
									startActivity(intent);
								}
							}
							else
							{
								// On a failure result displaytxt is read with getString, which
								// throws JSONException when the key is absent; the catch below
								// only prints it, so no dialog appears then.
								String displaytxt=responseobj.getString("displaytxt");
								LoginErrorshowDialog cdd= new LoginErrorshowDialog(getActivity(),displaytxt,22);
								Window window = cdd.getWindow();
								cdd.setCanceledOnTouchOutside(false);
								window.setWindowAnimations(R.style.updowntylelogin);
								cdd.show();
							}



						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					else if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_getuserprofilesummary+""))
					{
						String ret =msg.getData().getString("str1");
						if(ret ==null)
							return;

						Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_getuserprofilesummary ret:"+ret);
						try
						{
							JSONObject jsonresponse = new JSONObject(ret);
							if(jsonresponse.isNull("response"))
								return;

							JSONObject responseobj = jsonresponse.getJSONObject("response") ;
							int result = responseobj.getInt("result");
							if(result ==0)
							{
								// The whole raw reply is cached first; of the fields read below,
								// only symbol and currency are written back to preferences here.
								cfprefProviderWrapper.setPreferenceStringValue("getuserprofilesummary",ret);
								// Each field stays empty when its key is missing or null in the
								// reply.
								String msisdn = "";
								String newexpiry = "";
								String expiry = "";
								String expirydaysleftmsg = "";
								String balance = "";
								// This local currency shadows the fragment field, so the field
								// keeps its earlier value until the next onViewCreated.
								String currency = "";
								String symbol = "";
								String account = "";



								if(!responseobj.isNull("msisdn"))
								{
									msisdn=responseobj.getString("msisdn");
								}


								if(!responseobj.isNull("newexpiry"))
								{
									newexpiry=responseobj.getString("newexpiry");
								}

								if(!responseobj.isNull("expiry"))
								{
									expiry=responseobj.getString("expiry");
								}

								if(!responseobj.isNull("expirydaysleftmsg"))
								{
									expirydaysleftmsg=responseobj.getString("expirydaysleftmsg");
								}

								if(!responseobj.isNull("balance"))
								{
									balance=responseobj.getString("balance");
								}


								if(!responseobj.isNull("currency"))
								{
									currency=responseobj.getString("currency");
								}


								if(!responseobj.isNull("symbol"))
								{
									symbol=responseobj.getString("symbol");
								}


								if(!responseobj.isNull("account"))
								{
									account=responseobj.getString("account");
								}

								cfprefProviderWrapper.setPreferenceStringValue("symbol",symbol);
								cfprefProviderWrapper.setPreferenceStringValue("currency",currency);



									// An "updateinfo" value of "1" triggers one device-info upload
									// with the saved token, and the flag is reset to "0" whether
									// or not it was set; a JSONException from that upload lands in
									// the catch below.
									String str_update = cfprefProviderWrapper.getPreferenceStringValue("updateinfo", "0");

							String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");

							if(str_update !=null && str_update.equalsIgnoreCase("1"))
								Iccid_updatephoneinfo_req(token);
							cfprefProviderWrapper.setPreferenceStringValue("updateinfo","0");
							}
							else if(result ==-98 || result ==-8){
								String displaytxt = "";
								if(!responseobj.isNull("displaytxt"))
								{
									displaytxt=responseobj.getString("displaytxt");
								}

								LoginErrorshowDialog cdd= new LoginErrorshowDialog(getActivity(),displaytxt,22);
								Window window = cdd.getWindow();
								cdd.setClickListener(new LoginErrorshowDialog.OnClickListener() {
									@Override
									public void onItemClick(View view, Context context, String msg) {
										getActivity().finish();
										Intent intent = new Intent();
										intent.setClass(context, FragmentTab.class);
										getActivity().startActivity(intent);
										Log.d(THIS_FILE, "onItemClick----------------------------------------:" );
									}
								});
								cdd.setCanceledOnTouchOutside(false);
								cdd.show();

								cfprefProviderWrapper.setPreferenceStringValue("currency","HKD");
								cfprefProviderWrapper.setPreferenceStringValue("language",const_tools.GetLanAndCurrency());
								cfprefProviderWrapper.setPreferenceStringValue("symbol","");
								cfprefProviderWrapper.setPreferenceStringValue("phonenumber","");
								cfprefProviderWrapper.setPreferenceStringValue("iccid","");
								cfprefProviderWrapper.setPreferenceStringValue("token","");
								cfprefProviderWrapper.setPreferenceStringValue("account","");
								cfprefProviderWrapper.setPreferenceStringValue("contact","");
								cfprefProviderWrapper.setPreferenceStringValue("isupdate","1");
								cfprefProviderWrapper.setPreferenceStringValue("getuserprofilesummary","");

								// Applies the default language now, so a restarted FragmentTab
								// comes up in it.
								Concast.switchLanguage(const_tools.GetLanAndCurrency(), getActivity());

								((FragmentTab)getActivity()).PostHandler_check_cart_state();
								((FragmentTab)getActivity()).Sethostdrawable(0);
								((FragmentTab)getActivity()).mTabHost.setCurrentTab(0);
							}

						}
						catch (JSONException e) {
							Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_getuserprofilesummary JSONException:" + e);
							e.printStackTrace();
						}
					}
					break;
				// Codes 3 and 5 fall through to the default and go to the base Handler without
				// processing.
				case MSG_SET_INT_VALUE:
				case 5:


				default:
					super.handleMessage(msg);
					break;
			}
		}
	}


	/**
	 * Keeps its own copy of the given map, empty when null, so later additions or removals in the
	 * caller's map do not reach it; run does nothing by itself.
	 */
	private abstract class httptumblRunnable implements Runnable {

		HashMap<String, Object> httpmap = null;
		public  httptumblRunnable(HashMap<String, Object> map){
            httpmap =new HashMap<String, Object>();
			if(map !=null)
				httpmap.putAll(map);
		};
		public void run() {

		}
	}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.homefm1,container,false);
        unbinder=ButterKnife.bind(this,view);
        return view;
    }

    /**
     * Runs once per instance, before any view exists: clears Filelist, builds the preference
     * wrapper, applies the saved language, reads the currency, creates the Retrofit HomeService
     * and starts the slider timer.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Filelist.clear();
		cfprefProviderWrapper = new PreferencesProviderWrapper(getActivity());
	    language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
		if(language != null && language.length() > 0)
		{
			Concast.switchLanguage(language,getActivity());
		}
		currency = cfprefProviderWrapper.getPreferenceStringValue("currency", "HKD");

	    // Binds the activity's own annotated members, separately from the fragment binding done in
	    // onCreateView.
	    ButterKnife.bind(getActivity());
	    homeService = RetrofitServiceManager.getInstance(getActivity().getApplicationContext()).create(HomeService.class);
	    mCompositeDisposable = new CompositeDisposable();



	    // The first tick comes 5 seconds after creation; each tick schedules the next.
	    if(mHandler1 !=null)
		    mHandler1.postDelayed(new TimerRunnable(), 5000);


    }

    public Homefm1() {

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(THIS_FILE,"Auto onActivityCreated:"+language);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(THIS_FILE,"Auto onAttach:"+language);
    }


    /**
     * With mHandler1 null, a tick already queued still runs once but no longer reposts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
	    mHandler1 = null;

	    Log.d(THIS_FILE,"Auto language:"+language);
    }


    /**
     * have_createview is cleared first so late service replies and queued PostHandlerUpdateImage
     * runs skip their work; clear() disposes the home-page subscription but keeps the container
     * usable for the next view.
     */
    @Override
    public void onDestroyView() {
    	have_createview= false;
    	mCompositeDisposable.clear();
        super.onDestroyView();
        Log.d(THIS_FILE,"onDestroyView language:"+language);
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(THIS_FILE,"onDetach language:"+language);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(THIS_FILE,"onLowMemory language:"+language);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(THIS_FILE,"onPause language:"+language);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(THIS_FILE,"onResume language:"+language);
    }

    /**
     * Binding here and unbinding in onStop ties the service connection to the visible period, so
     * each onStart registers again and may request the profile summary again.
     */
    @Override
    public void onStart() {
        super.onStart();
	    doBindhttpgetService();
        Log.d(THIS_FILE,"onStart language:"+language);
    }

    @Override
    public void onStop() {
        // The unregister message goes out while the connection is still open, before
        // unbindService.
        super.onStop();
        Log.d(THIS_FILE,"onStop language:"+language);
	    doUnbindhttpgetService();
    }


    /**
     * have_createview is set before anything else so service replies are accepted from now on.
     * Currency, language and symbol are read again because the profile or logout branches may have
     * rewritten them while the view was gone.
     */
    @Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		have_createview = true;
		super.onViewCreated(view, savedInstanceState);

		((FragmentTab) getActivity()).Sethostdrawable(0);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		currency = cfprefProviderWrapper.getPreferenceStringValue("currency", currency);
		language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
		currencysymbol =  cfprefProviderWrapper.getPreferenceStringValue("symbol", "");

		Log.d(THIS_FILE, "onViewCreated language:" + language);

		Filelist.clear();
		menuTxt = (TextView) getActivity().findViewById(R.id.menu_txt);
		Log.d(THIS_FILE, "onViewCreated Filelist: " + Filelist);

		String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
		Log.d(THIS_FILE, "onViewCreated token: " + token);

		SetUI();
		Rx2_Rf2_HomePage(language, currency);


	}

    /**
     * Returns early when language or currency is empty. Posts the Write_HomePage JSON to the
     * httpurl_str endpoint; getsliderjson stores the slider preferences on an io thread, and the
     * emitted array is only logged. onComplete and onError both rebuild both pagers on the main
     * thread, so a failed request still shows the slider data saved earlier, or the bundled
     * images.
     */
    void Rx2_Rf2_HomePage(String thelanguage,String thecurrency)
    {
	    Log.d(THIS_FILE, "Rx2_Rf2_HomePage language:" + thelanguage + " currency:" + thecurrency);
	    if(thelanguage ==null || thelanguage.length() ==0)
		    return;

	    if(thecurrency ==null || thecurrency.length() ==0)
		    return;

	    String token  =cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String url = getResources().getString(R.string.httpurl_str);

	    String appid  =cfprefProviderWrapper.getPreferenceStringValue("appid", "");
	    JSONObject jsonregister =  jsonutils.Write_HomePage(thelanguage, appid,thecurrency);
	    Observable<String> observable = homeService.homepage(url, jsonregister.toString());

	    Log.d(THIS_FILE, "Rx2_Rf2_HomePage jsonregister:" + jsonregister);
	    // subscribeOn and the first observeOn keep the JSON parsing and preference writes in
	    // getsliderjson off the main thread; the later switch to the main thread is needed because
	    // SetViewpage and SetViewBottompage touch views.
	    observable.subscribeOn(Schedulers.io())
			    .observeOn(Schedulers.io())
			    .map(new Function<String, String[]>() {
				    @Override
				    public String[] apply(@io.reactivex.annotations.NonNull String s) throws Exception {
					    Log.d(THIS_FILE, "map Function response:" + s);
					    Log.d(THIS_FILE, "apply Function，Current thread is " + Thread.currentThread().getName());
					    getsliderjson(s);
					    String[] lista = new String[10];
					    return lista;
				    }
			    })
			    .observeOn(AndroidSchedulers.mainThread())
			    .doOnNext(new Consumer<String[]>() {
				    @Override
				    public void accept(@io.reactivex.annotations.NonNull String[] s) throws Exception {
					    Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
					    Log.d(THIS_FILE, "doOnNext: 保存成功 s：" + s + "\n");
				    }
			    })
			    .observeOn(AndroidSchedulers.mainThread())
			    .subscribe(new Observer<String[]>() {
				    @Override
				    public void onSubscribe(Disposable d) {
					    // Adding the Disposable lets onDestroyView cancel the call.
					    mCompositeDisposable.add(d);
					    Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
				    }

				    @Override
				    public void onNext(String s[]) {
					    CustomProgress.dimiss();
					    Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
					    Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
				    }

				    @Override
				    public void onError(Throwable e) {
				    	CustomProgress.dimiss();
					    SetViewpage(0);
						Filelist_bottom.clear();
						SetViewBottompage(0);
					    Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");
				    }

				    @Override
				    public void onComplete() {
					    // Top pager is rebuilt first, then the bottom list is cleared and the
					    // bottom pager rebuilt.
					    SetViewpage(0);
					    Filelist_bottom.clear();
					    SetViewBottompage(0);
					    CustomProgress.dimiss();
					    Log.d(THIS_FILE, "onComplete Observer：" + "\n");
				    }
			    });

    }






/**
 * For each entry in the "slider" preference, puts the language into its image url, takes the last
 * path segment as file name, downloads it into airsim_image_filepath through HttpDownLoad, and
 * keeps paths whose file decodes as a bitmap. The collected list is only logged. The download runs
 * on the caller's thread.
 */
void getTopimage()
{
	Log.d(THIS_FILE, "getTopimage--------------- language: " + language);
    ArrayList<String>  slist = new ArrayList<String>();
    slist.clear();
    	String slider = cfprefProviderWrapper.getPreferenceStringValue("slider","");

    	try
	{
		// An empty or invalid preference makes the JSONArray constructor throw JSONException,
		// caught below, so nothing is downloaded.
		JSONArray sliderarray = new JSONArray(slider);
		for (int i = 0 ; i < sliderarray.length();i++)
		{
			JSONObject obj = sliderarray.getJSONObject(i);
			Log.d(THIS_FILE, "getTopimage--------------- obj: " + obj);
			String fileaddress = "slide" + i + ".jpg";
			if (!obj.isNull("image"))
			{
				String downurl = obj.getString("image");

				Log.d(THIS_FILE, "getTopimage--------------- language: " + language  + " downurl:" + downurl);
				downurl=	downurl.replaceAll("<cmhk_lang>", language );

				Log.d(THIS_FILE, "getTopimage-22-------------- language: " + language + " downurl:" + downurl);
				String[] ary = downurl.split("\\/");
				String fname = ary[ary.length - 1];
				String downfname = "";
				// downfname ends up equal to fname in both cases: "banner.jpg" splits into 2 parts
				// rejoined as "banner.jpg", and "promo.v2.jpg" splits into 3 parts and is kept
				// whole.
				ary = fname.split("\\.");
				if(ary.length ==2)
					downfname = ary[0]+"."+ary[1];
				else
					downfname = fname;

				Log.d(THIS_FILE, "getTopimage downurl: " + downurl);
					String fileprefixname =HttpDownLoad.downloadFileByhttp(downurl,airsim_image_filepath,downfname);

					Bitmap bitmap =BitmapFactory.decodeFile(airsim_image_filepath+fileprefixname);
					if(bitmap ==null)
						Log.d(THIS_FILE, "getTopimage fail FileAddress:" + airsim_image_filepath+fileprefixname );
					else
					{
						slist.add(airsim_image_filepath+fileprefixname);
						Log.d(THIS_FILE, "getTopimage airsim_image_filepath: " + airsim_image_filepath+fileprefixname);
					}
				}

		}

		if(sliderarray.length() >0)
		{
			Log.d(THIS_FILE, "downloadslidefile Filelist: " + slist);

		}

	}catch (JSONException e)
	{
		e.printStackTrace();
	}
}

	/**
	 * Only reads and logs the saved token.
	 */
	void SetUI()
	{
		String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
		Log.d(THIS_FILE,"onViewCreated token:"+token);
	}



	// Splits the slider array of the home page response into the per-screen slider preferences
	void getsliderjson(String ret)
    {
		if(ret ==null || ret.length() ==0)
			return;

		try
		{
			JSONObject jsonresponse = new JSONObject(ret);
			if(jsonresponse.isNull("response"))
				return;

			JSONObject responseobj = jsonresponse.getJSONObject("response") ;
			// A missing result counts as -1, so only an explicit 0 continues.
			int result = responseobj.isNull("result") ? -1 : responseobj.getInt("result");
			if(result !=0)
				return;

			JSONArray sliderarray =null;
			JSONArray  hometopimageslider = new JSONArray();
			JSONArray  homebottomimageslider = new JSONArray();
			JSONArray  packageimageslider = new JSONArray();
			JSONArray  localimageslider = new JSONArray();

			if(!responseobj.isNull("slider"))
				sliderarray = responseobj.getJSONArray("slider");

			// A missing or empty slider array returns before any write, so the four slider
			// preferences keep their previous values.
			if(sliderarray ==null || sliderarray.length() ==0)
				return;

			// One entry can land in several arrays: an object with both hometopimage and
			// homebottomimage appears in both the top and the bottom slider.
			for(int n =0;n < sliderarray.length();n++)
			{
				JSONObject obj = sliderarray.getJSONObject(n);
				/*
					localimage
				 */
				if(!obj.isNull("localimage"))
					localimageslider.put(obj);

				/*
					packageimage
				*/
				if(!obj.isNull("packageimage"))
					packageimageslider.put(obj);


				/*
					homebottomimage
				*/
				if(!obj.isNull("homebottomimage"))
					homebottomimageslider.put(obj);

				/*
					hometopimage
				 */
				if(!obj.isNull("hometopimage"))
					hometopimageslider.put(obj);

			}

			// All four preferences are overwritten, with "[]" where no entry matched, so a screen
			// whose category vanished loses its old slides.
			cfprefProviderWrapper.setPreferenceStringValue("hometopimageslider",hometopimageslider.toString());
			cfprefProviderWrapper.setPreferenceStringValue("homebottomimageslider",homebottomimageslider.toString());
			cfprefProviderWrapper.setPreferenceStringValue("packageimageslider",packageimageslider.toString());
			cfprefProviderWrapper.setPreferenceStringValue("localimageslider",localimageslider.toString());

			Log.d(THIS_FILE,"getsliderjson--------------- hometopimageslider: " + hometopimageslider.toString());
			Log.d(THIS_FILE,"getsliderjson--------------- homebottomimageslider: " + homebottomimageslider.toString());
			Log.d(THIS_FILE,"getsliderjson--------------- packageimageslider: " + packageimageslider.toString());
			Log.d(THIS_FILE,"getsliderjson--------------- localimageslider: " + localimageslider.toString());


		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}



    }






/**
 * Rebuilds the top pager from the hometopimageslider preference; option is only logged. With 4
 * entries it makes 4 remote pages and 4 dots; with none it falls back to the 3 bundled images; a
 * single page gets no dots and cannot be swiped.
 */
void SetViewpage(int option)
{
	Log.d(THIS_FILE,"SetViewpage------------ options: "+option);
	Filelist.clear();
	maptop_link.clear();
	String localimageslider = cfprefProviderWrapper.getPreferenceStringValue("hometopimageslider",    "");
	Log.d(THIS_FILE,"SetViewpage hometopimageslider: "+localimageslider);
	try
	{
		// An empty preference throws here, is caught below, and leaves Filelist empty, which
		// selects the bundled images.
		JSONArray imagearray =new JSONArray(localimageslider);

		for(int i = 0;i < imagearray.length();i++)
		{
			JSONObject obj = imagearray.getJSONObject(i);
			String leftimage = "";
			String rightlink = "";
			if(!obj.isNull("hometopimage"))
				leftimage = obj.getString("hometopimage");

			if(!obj.isNull("hometoplink"))
				rightlink = obj.getString("hometoplink");

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("img", leftimage);
			map.put("link", rightlink);

			maptop_link.put(leftimage, rightlink);

			Filelist.add(map);
		}
	}
	catch (JSONException e)
	{
		Log.d(THIS_FILE,"SetViewpage localimageslider e: "+e);
		e.printStackTrace();
	}
	Log.d(THIS_FILE,"SetViewpage Filelist_bottom: "+Filelist);


	imgIdArray = new int[] { R.drawable.tm1,R.drawable.tm2,R.drawable.tm3 };

	// Any language other than "en", compared without case, selects the _tc images; a null language
	// keeps the English set.
	if (language != null && (!language.equalsIgnoreCase("en")))
	{
		imgIdArray = new int[] { R.drawable.tm1_tc,R.drawable.tm2_tc,R.drawable.tm3_tc };
	}

	// Views come from the activity's layout; dots are removed on every call so repeated rebuilds
	// do not stack them.
	ViewGroup viewgroup = ((ViewGroup) getActivity().findViewById(R.id.viewGroup));
	if(viewgroup == null)
		return;


	viewgroup.removeAllViews();

	viewPager = (NoScrollViewPager) getActivity().findViewById(R.id.viewPager);
	if(viewPager == null)
		return;
    

    // With entries present the page count follows Filelist, otherwise the 3 bundled images.
    int count = imgIdArray.length;

    if(Filelist.size() > 0)
    	count = Filelist.size();

	if(count >1)
		viewPager.setNoScroll(false);
	else
		viewPager.setNoScroll(true);
	//dot
    tips = new ImageView[count];
	//create dot
	if(count >1) {
		for (int i = 0; i < count; i++) {
			ImageView iamgeview = new ImageView(getActivity());
			ViewGroup.LayoutParams layoutparams=new ViewGroup.LayoutParams(10, 10);
			iamgeview.setLayoutParams(layoutparams);
			iamgeview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			tips[i] = iamgeview;
			if (i == 0) {
				tips[i].setImageResource(R.drawable.page_indicator_focused1);
			} else {
				tips[i].setImageResource(R.drawable.page_indicator_unfocused1);
			}
			LinearLayout.LayoutParams pamas = new LinearLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(20, 20));
			pamas.leftMargin = 10;
			pamas.rightMargin = 10;
			viewgroup.addView(iamgeview, pamas);
		}

	}

	if(count ==0)
		count = 1;
	mImageViews = new ImageView[count];
		for (int i = 0; i < count; i++)
		{
			ANImageView imageView = new ANImageView(getActivity());
			mImageViews[i] = imageView;
			// With no entries, page i uses imgIdArray[i]; count is 3 here, matching the array.
			if(Filelist.size() ==0)
			{
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setDefaultImageResId(imgIdArray[i]);
			}
			else
			{
	  			// Fallback resource is looked up by name, e.g. "tm4" or "tm4_tc" for the fourth
	  			// entry; getIdentifier returns 0 when no such drawable exists.
	  			int icc_id = getResources().getIdentifier("tm" + (i + 1), "drawable", getActivity().getPackageName());
	  			if(language !=null && !language.equalsIgnoreCase("en") )
	  			{
	  				icc_id =  getResources().getIdentifier("tm" + (i + 1)+"_tc", "drawable", getActivity().getPackageName());
	  			}
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				HashMap<String, Object> map = new HashMap<String, Object>();
				imageView.setErrorImageResId(icc_id);
				if(i < Filelist.size())
				{
	  			// Offline, the page shows its local fallback, and the continue also skips the
	  			// click listener.
	  			if(!Concast.checknetwork(getActivity()))
					{
	    			imageView.setDefaultImageResId(icc_id);
	    			continue;
					}
					
					String imageurl = (String) Filelist.get(i).get("img");
					if(imageurl !=null)
					{
						if(Concast.checknetwork(getActivity()))
						{
							imageurl = imageurl.replaceAll("<cmhk_lang>", language);
							Log.d(THIS_FILE,"SetViewpage 2 img:"+imageurl );										
							imageView.setImageUrl(imageurl );
						}					
					}

				}
				else
				{
					imageView.setDefaultImageResId(icc_id);
					continue;
				}
			}

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap uses select_index, the page in view, and returns when it lies
					// outside Filelist.
					if(select_index < 0 || select_index >= Filelist.size())
						return;
					
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map = Filelist.get(select_index);
					String linkurl = (String)map.get("link");
					if(linkurl !=null)
					{
						linkurl=	linkurl.replaceAll("<cmhk_lang>", language);
					}
					
					Intent intent = new Intent();
					intent.putExtra("url",linkurl);
					intent.putExtra("title", "SAMPLEAPP");
					intent.setClass(getActivity(), supprorthttp.class);
					// An empty or null link opens nothing.
					if(linkurl !=null && linkurl.length() >0)
					{
						startActivity(intent);
					}
					
				}
			});


		}

		// A fresh adapter and select_index 0 restart the pager on its first page; the offscreen
		// limit keeps one neighbour page on each side.
		select_index = 0;
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Position is reduced modulo the image count, e.g. position 7 with 3 images
				// selects index 1 and lights dot 1.
				select_index = position % mImageViews.length;
				setImageBackground(position % mImageViews.length);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});
		viewPager.setCurrentItem(0);
		viewPager.setOffscreenPageLimit(1);

}


    /**
     * Opens the sidemanuelbox panel with the leftshow animation; touching outside closes it.
     */
    @OnClick(R.id.menu_txt)
    public void onViewClicked() {
        sidemanuelbox cdd= new sidemanuelbox(getActivity(),"",1001);
        Window window = cdd.getWindow();
        window.setWindowAnimations(R.style.leftshow);
        cdd.setCanceledOnTouchOutside(true);
        cdd.show();
    }

    /**
     * Reports Integer.MAX_VALUE pages so the pager can keep moving forward, and maps every
     * position onto mImageViews[position % length], reusing the same views. With 3 or fewer views
     * destroyItem keeps them attached, so addView of a view that already has a parent throws
     * IllegalStateException; the empty catch swallows it and the attached view is returned.
     */
    public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			if(mImageViews.length >3)
				((ViewPager) view).removeView(mImageViews[position % mImageViews.length]);
		}

		@Override
		public Object instantiateItem(View view, int position) {
			try {
				((ViewPager) view).addView(mImageViews[position % mImageViews.length], 0);
			}
			catch (Exception e) {

			}
			return mImageViews[position % mImageViews.length];
		}
	}


	/**
	 * Same endless, view-reusing scheme as MyAdapter, over mImageViews_bottom.
	 */
	public class MyBottomAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			if(mImageViews_bottom.length >3)
				((ViewPager) view).removeView(mImageViews_bottom[position % mImageViews_bottom.length]);

		}

		@Override
		public Object instantiateItem(View view, int position) {
			try {
					((ViewPager) view).addView(mImageViews_bottom[position % mImageViews_bottom.length], 0);
			}
			catch (Exception e) {

			}
			return mImageViews_bottom[position % mImageViews_bottom.length];
		}
	}


	/**
	 * Offline, FragmentTab is told with "1" and no dialog opens; contactcs_ly opens the via dialog
	 * anchored to the bottom of the screen.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(!Concast.checknetwork(getActivity())) {
			FragmentTab.NetWork_No_work("1");
			return ;
		}


		switch(id) {
			case R.id.contactcs_ly:

				via cdd= new via(getActivity(),"",22);
				Window window = cdd.getWindow();
				cdd.setCanceledOnTouchOutside(false);
				window.setGravity(Gravity.BOTTOM);
				cdd.show();
				break;
			default:
				break;

		}

	}

	/**
	 * Contact dialog with a facebook row, an email row and an OK button; every choice dismisses
	 * it.
	 */
	public class via extends Dialog implements android.view.View.OnClickListener {
		Context context =null;
		String errMsg = "";
		String errcode = "";
		int type=0;

		public via(Context context,String errcode,int type) {
			super(context);
			this.context = context;
			this.errcode =errcode;
			this.type=type;

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(1);
			setContentView(R.layout.via);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			Button ok = (Button) findViewById(R.id.login_hihi_ok);

			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			ok.setOnClickListener(this);
			TextView tv = (TextView) findViewById(R.id.error_msg_show);

			TextView facebook = (TextView) findViewById(R.id.facebook);

			TextView emailtxt = (TextView) findViewById(R.id.email);

			facebook.setOnClickListener(this);
			emailtxt.setOnClickListener(this);


			// Width is 95% of the display width, e.g. 1080 pixels gives 1026; height wraps its
			// content.
			double x = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.95;
			lp.width = (int) x;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			Log.d(THIS_FILE," height:--"+lp.height +" width:"+lp.width );
			getWindow().setAttributes(lp);

		}

		@Override
		public void onClick(View v) {

			int id = v.getId();
			switch (id) {
				case R.id.facebook:

					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse("https://m.me/examplesupport");
					intent.setData(content_url );
					// Dialog has no startActivity, so this calls the enclosing fragment's method.
					startActivity(intent);

					dismiss();
					break;

				case R.id.email:
					Intent intent2 = new Intent(Intent.ACTION_SENDTO);
					intent2.setData(Uri .parse("mailto:support@exampleco.example"));
					// The subject joins the accnumber text and the saved account; an empty account
					// leaves just the label.
					String account = cfprefProviderWrapper.getPreferenceStringValue("account","");
					String subject = "EXAMPLECO " + getString(R.string.accnumber)+ account;
					// Removes every " Number" substring from the assembled subject.
					subject =subject.replaceAll(" Number","");
					intent2.putExtra(Intent.EXTRA_SUBJECT, subject);
					intent2.putExtra(Intent.EXTRA_TEXT, "");
					startActivity(intent2);
					dismiss();
					break;

				case R.id.login_hihi_ok:
					dismiss();
					
					break;
				default:
					dismiss();
					break;
			}

		}
	}

	/**
	 * After 100 ms on mhomeHandler rebuilds the top pager, but only if a view still exists; the
	 * Message built here is never sent.
	 */
	void PostHandlerUpdateImage(int updateimagestate)
	{
		Log.d("homefm1","PostHandlerUpdateImage Filelist: " + Filelist + " have_createview:" + have_createview);
		Message msg=new Message();
		msg.what= updateimagestate;
		Runnable r=new Runnable(){
			@Override
			public void run(){

				if(have_createview)
				{
					SetViewpage(1);
				}
			}
		};

		mhomeHandler.postDelayed(r, 100);

	}
	
	/**
	 * Highlights the dot at selectItems and dims the rest; skipped for a single page because no
	 * dots were created then.
	 */
	private void setImageBackground(int selectItems) {

		if(mImageViews.length >1) {
			for (int i = 0; i < tips.length; i++) {
				if (i == selectItems) {
					tips[i].setImageResource(R.drawable.page_indicator_focused1);

				} else {
					tips[i].setImageResource(R.drawable.page_indicator_unfocused1);

				}
			}
		}
	}

	/**
	 * Bottom-pager counterpart of setImageBackground, over tips_bottom.
	 */
	private void setImageBackgroundBottom(int selectItems) {
		if(mImageViews_bottom.length >1) {
			for (int i = 0; i < tips_bottom.length; i++) {
				if (i == selectItems) {
					tips_bottom[i].setImageResource(R.drawable.page_indicator_focused1);

				} else {
					tips_bottom[i].setImageResource(R.drawable.page_indicator_unfocused1);

				}
			}
		}
	}

	/**
	 * Reads homebottomimageslider into Filelist_bottom and map_link; an empty or invalid
	 * preference leaves the list empty, which gives a single bm1 page.
	 */
	void SetViewBottompage(int option)
	{
		Log.d(THIS_FILE,"SetViewBottompage *************options: "+option);
		Filelist_bottom.clear();
		map_link.clear();
		String localimageslider = cfprefProviderWrapper.getPreferenceStringValue("homebottomimageslider",    "");
		Log.d(THIS_FILE,"SetViewBottompage homebottomimageslider: "+localimageslider);
		try
		{
			JSONArray imagearray =new JSONArray(localimageslider);

			for(int i = 0;i < imagearray.length();i++)
			{
				JSONObject obj = imagearray.getJSONObject(i);
				String leftimage = "";
				String rightlink = "";
				if(!obj.isNull("homebottomimage"))
					leftimage = obj.getString("homebottomimage");

				if(!obj.isNull("homebottomlink"))
					rightlink = obj.getString("homebottomlink");

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("img", leftimage);
				map.put("link", rightlink);

				map_link.put(leftimage, rightlink);

				Filelist_bottom.add(map);
			}
		}
		catch (JSONException e)
		{
			Log.d(THIS_FILE,"SetViewBottompage localimageslider e: "+e);
			e.printStackTrace();
		}
		Log.d(THIS_FILE,"SetViewBottompage Filelist_bottom: "+Filelist_bottom);

		imgIdArray_bottom = new int[] { R.drawable.bm1 };

		// Builds the bottom pager the way SetViewpage builds the top one: one page per entry (the
		// bundled bm1 when none), dots only with more than one page, a tap opens the entry's link.
		if(viewPagerbottom == null || viewGroupbottom == null)
			return;
		viewGroupbottom.removeAllViews();
		select_index_bottom = 0;
		// For example, 2 entries give 2 pages with 2 dots, while no entries give 1 page from
		// imgIdArray_bottom.
		int count = Filelist_bottom.size() > 0 ? Filelist_bottom.size() : imgIdArray_bottom.length;
		viewPagerbottom.setNoScroll(count <= 1);
		tips_bottom = new ImageView[count];
		mImageViews_bottom = new ImageView[count];
		for (int i = 0; i < count; i++) {
			if (count > 1) {
				tips_bottom[i] = new ImageView(getActivity());
				tips_bottom[i].setImageResource(i == 0 ? R.drawable.page_indicator_focused1 : R.drawable.page_indicator_unfocused1);
				LinearLayout.LayoutParams pamas = new LinearLayout.LayoutParams(20, 20);
				pamas.leftMargin = 10;
				pamas.rightMargin = 10;
				viewGroupbottom.addView(tips_bottom[i], pamas);
			}
			ANImageView imageView = new ANImageView(getActivity());
			mImageViews_bottom[i] = imageView;
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setDefaultImageResId(R.drawable.bm1);
			imageView.setErrorImageResId(R.drawable.bm1);
			// Offline, or with no remote entries, the page keeps bm1 and cannot be tapped.
			if (i >= Filelist_bottom.size() || !Concast.checknetwork(getActivity()))
				continue;
			// The image url has its language placeholder filled before loading.
			imageView.setImageUrl(((String) Filelist_bottom.get(i).get("img")).replaceAll("<cmhk_lang>", language));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The link is chosen at tap time from select_index_bottom, the page in view,
					// not from the page whose listener this is.
					String linkurl = ((String) Filelist_bottom.get(select_index_bottom).get("link")).replaceAll("<cmhk_lang>", language);
					if (linkurl.length() > 0)
						startActivity(new Intent(getActivity(), supprorthttp.class).putExtra("url", linkurl).putExtra("title", "SAMPLEAPP"));
				}
			});
		}
		viewPagerbottom.setAdapter(new MyBottomAdapter());
		// Only onPageSelected is needed, so the simple listener supplies the other callbacks.
		viewPagerbottom.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				select_index_bottom = position % mImageViews_bottom.length;
				setImageBackgroundBottom(select_index_bottom);
			}
		});
	}

	/**
	 * Handler for the delayed rebuild in PostHandlerUpdateImage, created with the fragment.
	 */
	private Handler mhomeHandler = new Handler();

	/**
	 * sim_info empties the cart table and the not-SIM cart list, then opens buysim even if the
	 * database step throws SQLException. localpack and roamingpack store "2" or "1" under
	 * roamingpacklocalpack and switch the host to tab 1.
	 */
	@OnClick({R.id.sim_info, R.id.localpack, R.id.roamingpack})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.sim_info:
				try
				{
					DBAdapter db_bbn = new DBAdapter(getActivity());
					db_bbn.open();
					db_bbn.DellCarts();
					TabFragmantCart.list_cart_not_sim.clear();
					db_bbn.close();
				}
				catch (SQLException e)
				{
				}

				Intent intent = new Intent();
				intent.setClass(getActivity(), buysim.class);
				startActivity(intent);
				break;
			case R.id.localpack:
				cfprefProviderWrapper.setPreferenceStringValue("roamingpacklocalpack","2");

				((FragmentTab) getActivity()).Sethostdrawable(1);
				((FragmentTab) getActivity()).mTabHost.setCurrentTab(1);
				break;
			case R.id.roamingpack:
				cfprefProviderWrapper.setPreferenceStringValue("roamingpacklocalpack","1");

				((FragmentTab) getActivity()).Sethostdrawable(1);
				((FragmentTab) getActivity()).mTabHost.setCurrentTab(1);
				break;
		}
	}


	/**
	 * Returns one upper-cased id per phone slot, with null ids turned into "". API 26 and up uses
	 * getImei per slot and puts "" for each slot while READ_PHONE_STATE is not granted, e.g. two
	 * slots without permission give ["",""]. API 23 to 25 uses getDeviceId per slot; older
	 * releases use CTelephoneInfo1 for dual SIM, else getDeviceId.
	 */
	public static JSONArray getIMEI(Context context) {
		JSONArray Imeiinfo = new JSONArray();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (Build.VERSION.SDK_INT >= 26) {
				for (int i = 0; i < tm.getPhoneCount(); i++) {
					if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						Imeiinfo.put("");
					}
					else
					{
						String device_soft_ver1 = tm.getImei(i);
						if (null == device_soft_ver1) {
							device_soft_ver1 = "";
						}
						Imeiinfo.put(device_soft_ver1.toUpperCase());
					}
				}
			}
			else
			{
				for(int i =0;i < tm.getPhoneCount(); i++)
				{
					String device_soft_ver1 = tm.getDeviceId(i);
					if (null == device_soft_ver1) {
						device_soft_ver1 = "";
					}
					Imeiinfo.put(device_soft_ver1.toUpperCase());
				}
			}

		}
		else
		{
			CTelephoneInfo1 info = CTelephoneInfo1.getInstance(context);
			if (info.isDualSim()) {
					Imeiinfo.put(info.getImeiSIM1().toUpperCase());
					Imeiinfo.put(info.getImeiSIM2().toUpperCase());
			}
			else
			{
				String device_soft_ver1 = tm.getDeviceId();
				if (null == device_soft_ver1) {
					device_soft_ver1 = "";
				}
				Imeiinfo.put(device_soft_ver1.toUpperCase());
			}
		}
		Log.d(THIS_FILE,"getIMEI Imeiinfo:"+Imeiinfo);
		return Imeiinfo;
	}


	/**
	 * Builds a device description from model, manufacturer, hardware, "Android " plus the release,
	 * the MAC with colons removed ("0A:1B" becomes "0A1B") and the getIMEI array, then sends url,
	 * token and that JSON in input slots 0 to 2.
	 */
	void Iccid_updatephoneinfo_req(String token) throws JSONException
	{
		String url = getResources().getString(R.string.httpurl_str);
		JSONObject devicejson = new JSONObject();

		JSONArray mac_array = new JSONArray();


		devicejson.put("model",android.os.Build.MODEL);
		devicejson.put("hwmfg",android.os.Build.MANUFACTURER);
		devicejson.put("hwname",android.os.Build.HARDWARE);
		devicejson.put("os","Android "+android.os.Build.VERSION.RELEASE);

		String mac_s = getMac.getMac(getActivity());
		String device_soft_ver1 = mac_s.replaceAll(":", "");
		mac_array.put(device_soft_ver1);
		devicejson.put("mac",mac_array);

		JSONArray imei_array = getIMEI(getActivity());

		devicejson.put("imei",imei_array);


		JSONObject device_jsondata = devicejson;

		Log.d(THIS_FILE, "Iccid_updatephoneinfo_req token:" + token);
		String[] input = new String[10];
		input[0] = url;
		input[1] = token;
		input[2] = device_jsondata.toString();
		sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_updatephoneinfo,input);

	}


	/**
	 * Binds through the application context so the connection outlives this activity instance;
	 * doUnbindhttpgetService unbinds through the same context. BIND_AUTO_CREATE starts the service
	 * if needed.
	 */
	void doBindhttpgetService() {
		Log.d(THIS_FILE, "doBindhttpgetService httpgetdataserver.class");
		mhttpgetIsBound = getActivity().getApplicationContext().bindService(new Intent(getActivity(), httpgetdataserver.class),mConnection_callingcard_http, Context.BIND_AUTO_CREATE);

		Log.d(THIS_FILE, "doBindhttpgetService mhttpgetIsBound="+mhttpgetIsBound);
	}


	/**
	 * Does nothing unless bound; clearing mhttpgetIsBound afterwards makes a second call a no-op.
	 */
	void doUnbindhttpgetService() {
		Log.d(THIS_FILE, "doUnbindhttpgetService httpgetdataserver.class");
		if (mhttpgetIsBound) {
			// If we have received the service, and hence registered with it,
			// then now is the time to unregister.
			if (mService_home_http != null) {
				try {
					Message msg = Message.obtain(null,
							MSG_UNREGISTER_CLIENT);
					msg.replyTo = httphomeMessenger;
					mService_home_http.send(msg);
				} catch (RemoteException e) {
					// There is nothing special we need to do if the service has
					// crashed.
				}
			}
			// Detach our existing connection.
			if (mConnection_callingcard_http !=null && mhttpgetIsBound)
			{
				getActivity().getApplicationContext().unbindService(
						mConnection_callingcard_http);
			}
			mhttpgetIsBound = false;
		}
	}



	/**
	 * Puts the request id in arg1 and the input array in obj; when not bound or not yet connected
	 * the request is dropped without notice, for example before onServiceConnected has run.
	 */
	private void sendMessageToService(int requestid,String []input) {
		if (mhttpgetIsBound&& mService_home_http != null) {
			try {
				Log.d(THIS_FILE,"sendMessageToService httpgetdataserver.class");
				Message msg = Message.obtain(null,MSG_SET_INT_VALUE, requestid, 0, input);
				msg.replyTo = httphomeMessenger;
				mService_home_http.send(msg);
			} catch (RemoteException e) {
				// There is nothing special we need to do if the service has
				// crashed.
			}
		}
	}


	/**
	 * Sends url and token as the balance request; the reply handler has no branch for it.
	 */
	void Iccid_Get_Balance_req(String token)
	{
		String[] input = new String[10];
		String url = getResources().getString(R.string.httpurl_str);
		input[0] = url;
		input[1] = token;
		Log.d(THIS_FILE, "Iccid_Get_Balance_req token:" + token);
		sendMessageToService(httpgetdataserver.MSG_ICCUD_AIRSIM_BALANCE, input);
	}


	/**
	 * Reads the language fresh from preferences into a local that shadows the field, then sends
	 * url, token and language.
	 */
	void Iccid_getuserprofilesummary_req(String token)
	{
		String url = getResources().getString(R.string.httpurl_str);
		String language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
		String[] input = new String[10];
		input[0] = url;
		input[1] = token;
		input[2] = language;
		Log.d(THIS_FILE, "Iccid_getuserprofilesummary_req token:" + token);
		sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_getuserprofilesummary,input);
	}

	/**
	 * The flag is set before sending, so even a dropped send is not retried by this instance.
	 */
	void Iccid_pushnoticetoken_req(String token,String registrationId)
	{
		haveupdateapn = true;
		String[] input = new String[10];
		String url = getResources().getString(R.string.httpurl_str);
		input[0] = url;
		input[1] = token;
		input[2] = registrationId;
		Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_pushnoticetoken token:" + token);
		sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_pushnoticetoken,input);
	}




	ImageLoader mImageLoader = null;
	/**
	 * Fetches the ImageLoader singleton and initialises it with the default configuration on this
	 * fragment's first call; later calls return the cached loader.
	 */
	public ImageLoader getImageLoader()
	{
		if(mImageLoader ==null)
		{
			mImageLoader = ImageLoader.getInstance();
			mImageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		return mImageLoader;
	}


}
