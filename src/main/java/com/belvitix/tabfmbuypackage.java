/*
 * Shows purchasable data packages in two modes, roaming and local, which the user switches between
 * with two tab buttons. On view creation the fragment binds to httpgetdataserver and registers its
 * own Messenger. When the connection comes up it sends one package-list request; the static
 * hsvegetdata flag limits this to once per fragment instance. The reply reaches
 * httpClientHandler_home, which parses the JSON, saves the raw arrays to preferences, refills
 * LocalList and RoamingList and rebuilds the vertical RecyclerView. Each row of that list holds a
 * horizontal RecyclerView of package tiles, and tapping a tile starts buydatahttp with the
 * package's fields as extras. A banner ViewPager is built separately from slider JSON kept in
 * preferences, through a delayed runnable that only the latest call keeps.
 */
package com.belvitix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.androidnetworking.widget.ANImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belvitix.utils.Concast;
import com.belvitix.utils.HttpDownLoad;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.MD5;
import com.belvitix.utils.NoScrollViewPager;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.SyncImageLoader;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;
import com.belvitix.view_package.BaseHolder;
import com.belvitix.view_package.MyData;
import com.belvitix.view_package.viewregions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tabfmbuypackage extends Fragment implements View.OnClickListener {

	/**
	 * Message codes exchanged with the bound service: REGISTER and UNREGISTER bracket the
	 * connection, and SET_INT_VALUE carries requests from sendMessageToService. Replies are
	 * handled when msg.what is 4, the same value as MSG_SET_STRING_VALUE.
	 */
	static final int GET_HTTP_DATA_STATE = 0x0;
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int MSG_SET_INT_VALUE = 3;
    static final int MSG_SET_STRING_VALUE = 4;
	
	/**
	 * Log tag used by most log calls in this class, and the module name sent to the service at
	 * registration.
	 */
	private static final String THIS_FILE = "tabfmbuypackage";

	private RecyclerView recylcerview;
	private ArrayList<MyData> data;
	PreferencesProviderWrapper cfprefProviderWrapper;
	
	private int screenWidth;
	SyncImageLoader syncImageLoader;

    /**
     * Directory that getTopimage downloads banner images into; it ends in a slash so a file name
     * can be appended directly.
     */
    String airsim_image_filepath = Environment.getExternalStorageDirectory().toString() + "/.packagecache/";

	/**
	 * Request codes for startActivityForResult; every screen started for a result here uses
	 * iccid_buydata_ret, and onActivityResult only reacts to that code.
	 */
	int iccid_buydata_ret=1001;
	int iccid_viewallregions_ret=1002;
	String currency="";
	String language="";
	boolean mhttpgetIsBound=false;
	/**
	 * Rows from the most recent successful reply; the tab buttons rebuild the list from these, so
	 * before the first reply arrives both tabs show an empty list.
	 */
	ArrayList<MyData> LocalList=new ArrayList<MyData>();
	ArrayList<MyData> RoamingList=new ArrayList<MyData>();
	
	ProgressDialog waitDialog = null;

	
    /**
     * Passed as replyTo on every message, so the service's replies are delivered to
     * httpClientHandler_home on the looper of the thread that constructed the fragment.
     */
    final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());
    Messenger mService_home_http = null;
    /**
     * Static, so it is shared by all instances of this fragment; onCreate clears it and the
     * connection callback sets it, which stops a reconnect of the same instance from sending the
     * list request again.
     */
    public static boolean hsvegetdata=false;
    /**
     * Connection callback: it stores the service Messenger, registers this fragment as a client
     * and then, if no request has been sent yet, asks for the package list.
     */
    private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>mConnection_callingcard_http try");
            mService_home_http = new Messenger(service);

            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected done");

            // register this fragment as a client of the service
            try {
                // Registration goes out on the same Messenger before the list request, so the
                // service learns the reply address before any request from this client reaches it.
                Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
                msg.replyTo = httphomeMessenger;
                Bundle b=new Bundle();
                b.putString("ModuleName", "tabfmbuypackage");
                msg.setData(b);
                mService_home_http.send(msg);

            } catch (RemoteException e) {}
            
			 if(hsvegetdata==true) return;

	            // With a stored token, currency defaults to HKD here and language comes from
	            // preferences; without a token, the request uses the currency and language fields
	            // loaded in onCreate and onViewCreated, and sends an empty token.
	            String token=cfprefProviderWrapper.getPreferenceStringValue("token", "");
            if(token.length() > 0) {
        	    String currency=cfprefProviderWrapper.getPreferenceStringValue("currency", "HKD");
        	    String language=cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
            	Iccid_PackageList_req(currency,language,token);
            }
            else {
				String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
						Settings.Secure.ANDROID_ID);
				String md5 =MD5.getMD5(android_id); 
	            Iccid_PackageList_req(currency, language, "");
            }
            // Set after the request is handed to sendMessageToService, even when that call
            // returned early because there was no network.
            hsvegetdata=true;
        }

        // Clearing the Messenger makes sendMessageToService and doUnbindhttpgetService skip
        // sending until the service connects again.
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mService_home_http = null;
        }
    };

    /**
     * Records which tab is showing, so a late reply redraws that same list; onClick sets it.
     */
    boolean ishowlocal=false;

    private int[] imgIdArray_bottom ;
    private ImageView[] mImageViews_bottom ;
    private ImageView[] tips_bottom;
    HashMap<String, Object >  map_link = new HashMap<String, Object >();
    /**
     * Static banner list shared by every instance; SetViewBottompage clears it and refills it on
     * each run, and the banner click listeners read it at click time.
     */
    public static ArrayList<HashMap<String, Object>> Filelist_bottom = new ArrayList<HashMap<String, Object>>();
    /**
     * Index of the banner page currently shown; onPageSelected keeps it inside 0..n-1, and the
     * banner click handler uses it to choose the link.
     */
    int select_index_bottom=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before anything reads preferences; the connection callback, the reply handler
        // and SetViewBottompage all depend on it.
        cfprefProviderWrapper=new PreferencesProviderWrapper(getActivity());
        ButterKnife.bind(getActivity());
        super.onCreate(savedInstanceState);
        // Reset so that this new instance sends its own list request when its first connection
        // arrives.
        hsvegetdata=false;
		list_pop=new ArrayList<HashMap<String, Object>>();
		list_com=new ArrayList<HashMap<String, Object>>();
		list_voice=new ArrayList<HashMap<String, Object>>();

		// The dialog is created here and hidden again at the end of onCreate; the reply handler
		// also hides it, and only onDestroy dismisses it.
		if(waitDialog == null) {
            waitDialog =  ProgressDialog.show(getActivity(), "",
                    "wait ..", false, false);
        }
		// Currency defaults to an empty string here, unlike the HKD default used in the connection
		// callback when a token exists.
		currency=cfprefProviderWrapper.getPreferenceStringValue("currency", "");
		language=cfprefProviderWrapper.getPreferenceStringValue("language",const_tools.GetLanAndCurrency());
		// Applies the stored language to the activity when one is set.
		if(language!=null && language.length()>0){
			Concast.switchLanguage(language,getActivity());
		}

		if(language!=null && language.length()>0){
			Concast.switchLanguage(language,getActivity());
		}
		waitDialog.hide();
		Log.d(THIS_FILE, "onCreate hsvegetdata:"+hsvegetdata);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Outcome of the buy and region screens: Result_OK moves the host to tab 2, while
        // Result_Fail moves it to tab 0 and shows the registration prompt.
        if(requestCode==iccid_buydata_ret) {
            if(resultCode== Concast.Result_OK){
                ((FragmentTab)getActivity()).Sethostdrawable(2);
                ((FragmentTab)getActivity()).mTabHost.setCurrentTab(2);
            }
            else if(resultCode==Concast.Result_Fail){
                ((FragmentTab)getActivity()).Sethostdrawable(0);
                ((FragmentTab)getActivity()).mTabHost.setCurrentTab(0);

            	// The prompt text comes from a string resource; the dialog is shown with outside
            	// touches ignored, so the user must act on it.
            	String showstr=getString(R.string.plsregsiter);
    			LoginErrorshowDialog show=new LoginErrorshowDialog(getActivity(), showstr,22);
    			Window dialogWindow = show.getWindow();
    			show.setCanceledOnTouchOutside(false);
    			dialogWindow.setWindowAnimations(R.style.updowntylelogin);
    			show.show();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismiss releases the dialog window, and setting the field to null makes the null checks
        // elsewhere skip it.
        if(waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding happens before the ButterKnife views are released; it sends the unregister
        // message while the service Messenger is still connected.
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

    Unbinder unbinder;

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
		// Reloaded here as well as in onCreate, so the request and the banner use the stored
		// values as they are when the view is created.
		currency=cfprefProviderWrapper.getPreferenceStringValue("currency", "");
		language=cfprefProviderWrapper.getPreferenceStringValue("language",const_tools.GetLanAndCurrency());

		// The tab buttons are looked up in the activity's view hierarchy rather than in rootView.
		contact_popular=(Button) getActivity().findViewById(R.id.contact_popular);
		contact_combo=(Button) getActivity().findViewById(R.id.contact_combo);
		contact_voice=(Button) getActivity().findViewById(R.id.contact_voice);
		contact_voice.setOnClickListener(this);
		contact_popular.setOnClickListener(this);
		contact_combo.setOnClickListener(this);

		syncImageLoader=new SyncImageLoader(getActivity());
        String token=cfprefProviderWrapper.getPreferenceStringValue("token", "");

		// Schedules the roaming banner (option 2) 200 ms later; the callOnClick below posts a new
		// banner build that cancels this one, because PostHandlerUpdateImage removes any pending
		// runnable first.
		PostHandlerUpdateImage(2,200);

		SetItemClick();
		 // screenWidth has to be set before any row or tile is laid out, and the callOnClick below
		 // already builds the list.
		 basicParamInit();
		 // Binding is asynchronous; the list request is sent from onServiceConnected, not here.
		 doBindhttpgetService();
		 // A stored value of "2" opens the local tab and anything else opens the roaming tab; the
		 // key is then reset to "0", so the choice applies to one view creation only.
		 String roamingpacklocalpack=cfprefProviderWrapper.getPreferenceStringValue("roamingpacklocalpack", "");
		if(roamingpacklocalpack!=null && roamingpacklocalpack.equalsIgnoreCase("2")){
			contact_voice.callOnClick();
		}
		 else {
			contact_popular.callOnClick();
		}
		Log.d(THIS_FILE,"onViewCreated roamingpacklocalpack:"+roamingpacklocalpack);
		cfprefProviderWrapper.setPreferenceStringValue("roamingpacklocalpack", "0");
		
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		 
		View rootView = inflater.inflate(R.layout.tabfmbuypackage, container, false);
        // Kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }



    /**
     * goback opens the side menu dialog sliding in from the left; serack_img opens the region
     * screen in search mode and waits for a result under iccid_buydata_ret.
     */
    @OnClick({R.id.goback, R.id.serack_img})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.goback:
                sidemanuelbox show=new sidemanuelbox(getActivity(),"",1001);
                Window dialogWindow = show.getWindow();
                dialogWindow.setWindowAnimations(R.style.leftshow);
                show.setCanceledOnTouchOutside(true);
                show.show();
                break;

            case R.id.serack_img:
                intent=new Intent();
                intent.putExtra("search","1");
                intent.setClass(getActivity(), viewregions.class);
                startActivityForResult(intent,iccid_buydata_ret);
                break;
        }
    }

    /**
     * Binds through the application context with BIND_AUTO_CREATE; the return value is stored as
     * mhttpgetIsBound, which controls later sends and unbinding.
     */
    void doBindhttpgetService() {
        Log.d(THIS_FILE,"doBindhttpgetService httpgetdataserver.class");
        mhttpgetIsBound = getActivity().getApplicationContext().bindService(
                new Intent(getActivity(), httpgetdataserver.class), mConnection_callingcard_http,
                Context.BIND_AUTO_CREATE);
        Log.d(THIS_FILE,"doBindhttpgetService mhttpgetIsBound="+mhttpgetIsBound);
    }

    /**
     * Does nothing unless bound. Otherwise it unregisters when a service Messenger exists,
     * unbinds, and clears the flag, so a second call is a no-op.
     */
    void doUnbindhttpgetService() {
        Log.d(THIS_FILE,"doUnbindhttpgetService httpgetdataserver.class");

        if (mhttpgetIsBound) {
            if (mService_home_http != null) {
                try {
                    Message msg = Message.obtain(null, MSG_UNREGISTER_CLIENT);
                    msg.replyTo = httphomeMessenger;
                    mService_home_http.send(msg);
                } catch (RemoteException e) {
                }
            }
            if (mConnection_callingcard_http != null && mhttpgetIsBound) {
                getActivity().getApplicationContext().unbindService(mConnection_callingcard_http);
            }

            mhttpgetIsBound = false;
        }

    }

    /**
     * Drops the request silently when the service is not bound or not yet connected, for example
     * if this is called before onServiceConnected has run. The value goes in arg1 and the string
     * array in obj.
     */
    private void sendMessageToService(int value, String[] str) {
        if (mhttpgetIsBound) {
            if (mService_home_http != null) {
                try {
                    Log.d(THIS_FILE, "sendMessageToService httpgetdataserver.class");

                    Message msg = Message.obtain(null,
                            MSG_SET_INT_VALUE, value, 0, str);
                    msg.replyTo = httphomeMessenger;
                    mService_home_http.send(msg);
                } catch (RemoteException e) {
                }
            }
        }
    }

    
    /**
     * Builds the request array the service reads: index 0 is the base URL from resources, 1 the
     * token, 2 the language and 3 the currency; indices 4 to 9 stay null. With no network nothing
     * is sent.
     */
    void Iccid_PackageList_req(String currency,String language,String token){
		if(Concast.checknetwork(getActivity())==false){
			return;
		}
		String[] str= new String[10];
		str[0]= getResources().getString(R.string.httpurl_str);
		str[3]= currency;
		str[2]= language;
		str[1]= token;
		Log.d(THIS_FILE, "Iccid_PackageList_req" );
		sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_packagelist,str);


	}
	/**
	 * Receives service replies on the fragment's looper, so it can touch views and dialogs
	 * directly.
	 */
	class httpClientHandler_home extends Handler {


		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				
				Log.d(THIS_FILE, "testhttp getresult result    Balance $"
				+ msg.getData().getString("balance")
				+ "  ErrorCode-"+ msg.getData().getString("errorcode")+ "  Requested Pin-"
				+ msg.getData().getString("pin"));

			      // A reply of any kind hides the wait dialog, if it still exists, before its
			      // content is checked.
			      if(waitDialog != null) {
                      waitDialog.hide();
                  }

			      // Only replies whose requestid equals the package-list code written as a decimal
			      // string are parsed; other replies with what 4 just get logged.
			      if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_packagelist+"")){
			    	  String str1=msg.getData().getString("str1");	  
				        // Rows are built in these local lists first and copied into the fields
				        // only after all parsing finishes, so a JSON error part way through leaves
				        // the previous lists shown.
				        ArrayList<MyData> list_mydata_local = new ArrayList<>();
				        ArrayList<MyData> list_mydata_roaming = new ArrayList<>();
				        list_mydata_local.clear();
				        list_mydata_roaming.clear();

							 
			          if(str1==null) return;
					  try {
						  // Expected shape: an object with a response object holding an integer
						  // result and optional cmhk_china_* strings and local and roaming arrays.
						  JSONObject msgjson=new JSONObject(str1);
						 
						  if(msgjson.isNull("response")){
							  return;
						  }
						  JSONObject jsonresponse=msgjson.getJSONObject("response");
							  
						  int result=jsonresponse.getInt("result");
						  // A nonzero result shows displaytxt, or an empty message when it is
						  // absent, and stops; the lists on screen stay as they were.
						  if(result!=0){
							  String displaytxt="";
							  if(!jsonresponse.isNull("displaytxt")){
								   displaytxt=jsonresponse.getString("displaytxt");
							  }
							  LoginErrorshowDialog show=new LoginErrorshowDialog(getActivity(),displaytxt,22);

			    			Window dialogWindow = show.getWindow();
			    			show.setCanceledOnTouchOutside(false);
			    			dialogWindow.setWindowAnimations(R.style.updowntylelogin);
			    			show.show();
							return;
						}
						  // Any of the four cmhk_china fields present is stored in preferences
						  // under its own key; one local variable is reused for all four values.
						  String cmhk_china_url="";

						  if (!jsonresponse.isNull("cmhk_china_url")){
							  cmhk_china_url = jsonresponse.getString("cmhk_china_url");
							  cfprefProviderWrapper.setPreferenceStringValue("cmhk_china_url", cmhk_china_url);
						  }
						  if (!jsonresponse.isNull("cmhk_china_img")){
							  cmhk_china_url = jsonresponse.getString("cmhk_china_img");
							  cfprefProviderWrapper.setPreferenceStringValue("cmhk_china_img", cmhk_china_url);
						  }
						  if (!jsonresponse.isNull("cmhk_china_lm_img")){
							  cmhk_china_url = jsonresponse.getString("cmhk_china_lm_img");
							  cfprefProviderWrapper.setPreferenceStringValue("cmhk_china_lm_img", cmhk_china_url);
						  }
						  if (!jsonresponse.isNull("cmhk_china_desc")){
							  cmhk_china_url = jsonresponse.getString("cmhk_china_desc");
							  cfprefProviderWrapper.setPreferenceStringValue("cmhk_china_desc", cmhk_china_url);
						  }

					      // The whole local array is saved as a string under locallist, but only
					      // its first group is turned into rows. A group is an array shaped
					      // [title, {gid}, package, package, ...].
					      if(!jsonresponse.isNull("local")){	    			  
							  JSONArray array_local=jsonresponse.getJSONArray("local");
							  
				    		  cfprefProviderWrapper.setPreferenceStringValue("locallist", array_local.toString());

				    	      if (array_local.length()>0){
								  MyData myData = new MyData();
								  JSONArray jsonj=array_local.getJSONArray(0);
				    			  Log.d("tabfmbuypackage", "MSG_ICCID_DATA_packagelist local:"+array_local);
				    			  
				    			  // The title and gid are copied into myData only when the group
				    			  // holds at least one package after the two header elements.
				    			  if(jsonj.length()>2){
									  myData.setTitle(jsonj.getString(0));
									  JSONObject jsonobj ;
									  jsonobj=jsonj.getJSONObject(1);
									  if(!jsonobj.isNull("gid")){
										  myData.setContent(jsonobj.getString("gid"));
									  }
				    			  }

								  // Shared fields, title and gid, which are copied into every
								  // package map of this group.
								  HashMap<String,Object> map_all = new HashMap<String,Object>();
								  if(jsonj.length()>=2){
									  map_all.put("title", jsonj.getString(0));
									  JSONObject jsonobj ;
									  jsonobj=jsonj.getJSONObject(1);
									  if(!jsonobj.isNull("gid")){
										  map_all.put("gid", jsonobj.getString("gid"));
									  }
								  }
				    			  // Each package from index 2 onward becomes its own row with a
				    			  // single tile. For example, a group of length 5 gives three
				    			  // package rows, and the extra entry below makes four.
				    			  for(int i=2;  i<jsonj.length();i++){
				    				  MyData myData1=new MyData();
				    				  ArrayList<HashMap<String, Object>> intlist=new ArrayList<HashMap<String, Object>>();
									  HashMap<String,Object> map = new HashMap<String,Object>();
									  map.putAll(map_all);
				    				  JSONObject jsonobj ;
				    				  jsonobj=jsonj.getJSONObject(i);
			    				  
									  if(!jsonobj.isNull("id")){
										  map.put("id", jsonobj.getString("id"));
									  }
				    				  if(!jsonobj.isNull("lm_img")){
										  map.put("lm_img", jsonobj.getString("lm_img"));
									  }
				    				  if(!jsonobj.isNull("img")){
										  map.put("img", jsonobj.getString("img"));
									  }
				    				  // desc is also stored as showhead, which the local tile
				    				  // shows as its name and which onClick compares against the
				    				  // othertitle string.
				    				  if(!jsonobj.isNull("desc")){
										  map.put("desc", jsonobj.getString("desc"));
										  map.put("showhead", jsonobj.getString("desc"));
									  }
				    				  if(!jsonobj.isNull("unit")){
										  map.put("unit", jsonobj.getString("unit"));
									  }
				    				  if(!jsonobj.isNull("symbol")){
										  map.put("symbol", jsonobj.getString("symbol"));
									  }
				    				  if(!jsonobj.isNull("price")){
										  map.put("price", jsonobj.getString("price"));
									  }
				    				  if(!jsonobj.isNull("url")){
										  map.put("url", jsonobj.getString("url"));
									  }
				    				  if(!jsonobj.isNull("list")){
										  map.put("list", jsonobj.getJSONObject("list"));
									  }
				    				  if(!jsonobj.isNull("voice_list")){
										  map.put("voice_list", jsonobj.getJSONObject("voice_list"));
									  }
				    				  if(!jsonobj.isNull("order")){
										  map.put("order", jsonobj.getJSONArray("order"));
									  }
				    				  if(!jsonobj.isNull("vaspkgid_list")){
										  map.put("vaspkgid_list", jsonobj.getJSONObject("vaspkgid_list"));
									  }
									  if(!jsonobj.isNull("type_list")){
										  map.put("type_list", jsonobj.getJSONObject("type_list"));
									  }
									  if(!jsonobj.isNull("prepurchaselist")){
										  map.put("prepurchaselist", jsonobj.getJSONObject("prepurchaselist"));
									  }
									  if(!jsonobj.isNull("prepurchaseprice")){
										  map.put("prepurchaseprice", jsonobj.getJSONObject("prepurchaseprice"));
									  }
					    				  // The rows from indices 2 and 3 get an empty title;
					    				  // other rows keep whatever title MyData starts with.
					    				  if (i==2){
					    					  myData1.setTitle("");
					    				  }
					    				  if (i==3){
					    					  myData1.setTitle("");
					    				  }
				    				  // Every local row carries the group's gid as its content, or
				    				  // null when the group had no gid.
				    				  myData1.setContent(myData.getContent());
				    				  intlist.add(map);
				    				  Log.d("tabfmbuypackage", "MSG_ICCID_DATA_packagelist local jsonj:"+jsonobj);

				    				  myData1.setArrayList(intlist);
				    				  list_mydata_local.add(myData1);
				    			  }

							  	// extra entry that opens the "other usage" page
							  	MyData myData11 = new MyData();
				    			myData11.setTitle("");
				    			myData11.setContent(myData.getContent());
				    			ArrayList<HashMap<String, Object>> intlist=new ArrayList<HashMap<String, Object>>();
								HashMap<String,Object> map = new HashMap<String,Object>();
								// lm_img only needs to be non-empty here, because
								// HorizontalAdapter fills in a tile's text only when lm_img has a
								// value.
								map.put("lm_img", "www.182.com");
	    						String Otherusageurl=getString(R.string.Otherusageurl);
						  		// Both calls use replaceAll, so the first argument is a regular
						  		// expression. For example, with language zh-Hant, lang=cmhk_lang
						  		// becomes lang=zh-Hant and then lang=zh_hk.
						  		Otherusageurl=Otherusageurl.replaceAll("lang=cmhk_lang","lang="+language);
						  		Otherusageurl=Otherusageurl.replaceAll("zh-Hant","zh_hk");
								map.put("url", Otherusageurl);
								map.put("showhead",getString(R.string.othertitle));
				    			// Added after the entry's own keys; map_all holds only title and
				    			// gid, so nothing set above is overwritten.
				    			map.putAll(map_all);
				    			intlist.add(map);
				    			myData11.setArrayList(intlist);
	    						list_mydata_local.add(myData11);
				    		  }
				    		  Log.d(THIS_FILE, "MSG_ICCID_DATA_packagelist list_voice:"+list_voice);
				    	  }
					      // The roaming array is saved under roaminglist, and every group in it
					      // becomes one row whose tiles are all of that group's packages.
					      if(!jsonresponse.isNull("roaming")){	    			  
							  JSONArray array_roaming=jsonresponse.getJSONArray("roaming");
							  Log.d("tabfmbuypackage", "MSG_ICCID_DATA_packagelist roaming:"+array_roaming);

							  cfprefProviderWrapper.setPreferenceStringValue("roaminglist", array_roaming.toString());

							  
							  
							  	for(int i=0;  i<array_roaming.length();i++){
									  MyData myData = new MyData();
									  JSONArray jsonj=array_roaming.getJSONArray(i);
					    			  Log.d("tabfmbuypackage", "MSG_ICCID_DATA_packagelist roamingintem:"+jsonj);
					    			  ArrayList<HashMap<String, Object>> intlist=new ArrayList<HashMap<String, Object>>();

					    			  if(jsonj.length()>2){
										  myData.setTitle(jsonj.getString(0));
										  JSONObject jsonobj ;
										  jsonobj=jsonj.getJSONObject(1);
										  if(!jsonobj.isNull("gid")){
											  myData.setContent(jsonobj.getString("gid"));
										  }
					    			  }

									  HashMap<String,Object> map_all = new HashMap<String,Object>();
									  if(jsonj.length()>=2){
										  map_all.put("title", jsonj.getString(0));
										  JSONObject jsonobj ;
										  jsonobj=jsonj.getJSONObject(1);
										  if(!jsonobj.isNull("gid")){
											  map_all.put("gid", jsonobj.getString("gid"));
										  }
									  }

									  if(i==0 && array_roaming.length()>0){
										  HashMap<String,Object> map = new HashMap<String,Object>();
										  map.putAll(map_all);

										  String cmhk_china_url_c=cfprefProviderWrapper.getPreferenceStringValue("cmhk_china_url", "https://media.cdn.example/app/apps/<app_lang>/pkg/china.html");
										  cmhk_china_url_c=cmhk_china_url_c.replaceAll("<app_lang>",language);
										  String cmhk_china_lm_img_c=cfprefProviderWrapper.getPreferenceStringValue("cmhk_china_lm_img", "https://media.cdn.example/app/img/<app_lang>/lm/china.jpg");
										  cmhk_china_lm_img_c=cmhk_china_lm_img_c.replaceAll("<app_lang>",language);
										  String cmhk_china_img_c=cfprefProviderWrapper.getPreferenceStringValue("cmhk_china_img", "https://media.cdn.example/app/img/<app_lang>/flag/china.jpg");
										  cmhk_china_img_c=cmhk_china_img_c.replaceAll("<app_lang>",language);
										  String cmhk_china_desc_c=cfprefProviderWrapper.getPreferenceStringValue("cmhk_china_desc", getResources().getString(R.string.china_name));

										  map.put("lm_img",cmhk_china_lm_img_c);
										  map.put("img",cmhk_china_img_c);
										  map.put("url", cmhk_china_url_c);
										  map.put("desc", cmhk_china_desc_c);
									  }

					    			  // Each package object, from index 2 onward, becomes a tile
					    			  // map that starts with the group's title and gid.
					    			  for(int n=2;  n<jsonj.length();n++){
					    				  HashMap<String,Object> map = new HashMap<String,Object>();

										  map.putAll(map_all);

					    				  JSONObject jsonobj ;
					    				  jsonobj=jsonj.getJSONObject(n);
					    				  
										
											if(!jsonobj.isNull("id")){
												map.put("id", jsonobj.getString("id"));
											}				    				  
					    				  if(!jsonobj.isNull("lm_img")){
												map.put("lm_img", jsonobj.getString("lm_img"));
											}
					    				  if(!jsonobj.isNull("img")){
												map.put("img", jsonobj.getString("img"));
											}					    			  
					    				  if(!jsonobj.isNull("desc")){
												map.put("desc", jsonobj.getString("desc"));
											}					    				  					    			  
					    				  if(!jsonobj.isNull("unit")){
												map.put("unit", jsonobj.getString("unit"));
											}						
					    				  if(!jsonobj.isNull("symbol")){
												map.put("symbol", jsonobj.getString("symbol"));
											}
					    				  if(!jsonobj.isNull("price")){
												map.put("price", jsonobj.getString("price")); 
											}
					    				  if(!jsonobj.isNull("url")){
												map.put("url", jsonobj.getString("url"));
											}
					    				  if(!jsonobj.isNull("list")){
												map.put("list", jsonobj.getJSONObject("list"));
											}
					    				  if(!jsonobj.isNull("voice_list")){
												map.put("voice_list", jsonobj.getJSONObject("voice_list"));
											}
					    				  if(!jsonobj.isNull("order")){
												map.put("order", jsonobj.getJSONArray("order"));
											}
					    				  if(!jsonobj.isNull("vaspkgid_list")){
												map.put("vaspkgid_list", jsonobj.getJSONObject("vaspkgid_list"));
											}
										  if(!jsonobj.isNull("type_list")){
											  map.put("type_list", jsonobj.getJSONObject("type_list"));
										  }
										  if(!jsonobj.isNull("prepurchaselist")){
											  map.put("prepurchaselist", jsonobj.getJSONObject("prepurchaselist"));
										  }
										  if(!jsonobj.isNull("prepurchaseprice")){
											  map.put("prepurchaseprice", jsonobj.getJSONObject("prepurchaseprice"));
										  }

					    				  intlist.add(map);
					    				  Log.d("tabfmbuypackage", "MSG_ICCID_DATA_packagelist roaming jsonj:"+jsonobj);

					    			  }
									  myData.setArrayList(intlist);
		    						  // Added even when the group has no packages; refreshData
		    						  // then hides that row's horizontal list.
		    						  list_mydata_roaming.add(myData);
								  }
						  	  }


								 // The field lists are refilled in place, so the tab buttons,
								 // which rebuild from them, pick up this reply.
								 LocalList.clear();
								 LocalList.addAll(list_mydata_local);
								 RoamingList.clear();
								 RoamingList.addAll(list_mydata_roaming);

								// Redraws whichever tab is selected, so the visible list follows
								// the user's last tab choice rather than the order replies arrive
								// in.
								if(!ishowlocal){
									initRecyclerView(list_mydata_roaming,false);
								}
								else {
									initRecyclerView(list_mydata_local,true);
								}

						} catch (JSONException e) {
							e.printStackTrace();
							Log.d(THIS_FILE, "MSG_ICCID_DATA_packagelist JSONException:"+e);
						}catch (NullPointerException e){
							Log.d(THIS_FILE, "MSG_ICCID_DATA_packagelist NullPointerException:"+e);
						}

			    } 
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}
		

	/**
	 * One package tile. islocal decides its appearance once, at creation: local tiles show the
	 * text panel, roaming tiles show the image and caption.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		 public ANImageView imageview_item;
		 public TextView title_des;

		 public LinearLayout localpackage_ly;
		 boolean islocal;
		 public TextView package_name,select_package;
		public ImageView img_short,img_local;
		public ItemViewHolder(View itemView,boolean islocal) {
			super(itemView);
			this.islocal=islocal;
			imageview_item= (ANImageView) itemView.findViewById(R.id.imageview_item);
			title_des= (TextView) itemView.findViewById(R.id.title_des);
			localpackage_ly= (LinearLayout) itemView.findViewById(R.id.localpackage_ly);
			package_name= (TextView) itemView.findViewById(R.id.package_name);
			select_package= (TextView) itemView.findViewById(R.id.select_package);
			img_short= (ImageView) itemView.findViewById(R.id.img_short);
			img_local= (ImageView) itemView.findViewById(R.id.img_local);
			// Both views get the same listeners; onClick tells them apart by view id and reads the
			// package map stored in that view's tag.
			localpackage_ly.setOnClickListener(this);
			localpackage_ly.setOnLongClickListener(this);
			imageview_item.setOnClickListener(this);
			imageview_item.setOnLongClickListener(this);
			 if(islocal){
				 localpackage_ly.setVisibility(View.VISIBLE);
				 imageview_item.setVisibility(View.GONE);
				 title_des.setVisibility(View.GONE);
			 }
			 else {
				 localpackage_ly.setVisibility(View.GONE);
				 imageview_item.setVisibility(View.VISIBLE);
				 title_des.setVisibility(View.VISIBLE);
			 }

		}


		/**
		 * The package map comes from the view's tag, stored under the view's own id by
		 * HorizontalAdapter.onBindViewHolder; an empty or missing map ends the click.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.localpackage_ly:
					HashMap<String, Object> map = (HashMap<String, Object>) v
							.getTag(R.id.localpackage_ly);
					Log.d(THIS_FILE, "onClick  id:" + v.getId() + " getAdapterPosition:" + getAdapterPosition() + " map:" + map);
					if (map == null || map.size() == 0) {
						return;
					}
					JSONArray order_list = (JSONArray) map.get("order");
					Intent intent = new Intent();
					String url = (String) map.get("url");
					JSONObject jmap = (JSONObject) map.get("list");
					JSONObject jmapvoice = (JSONObject) map.get("voice_list");
					String id = (String) map.get("id");
					String price = (String) map.get("price");
					String desc = (String) map.get("desc");
					JSONObject vaspkgid_list = (JSONObject) map.get("vaspkgid_list");
					JSONObject type_list = (JSONObject) map.get("type_list");
					String img = (String) map.get("img");
					String symbol = (String) map.get("symbol");
					String showhead=(String)map.get("showhead");

					// The extra local entry (showhead equal to othertitle) opens its url in
					// webviewvideo and never reaches the purchase screen.
					if(	showhead!=null && showhead.equalsIgnoreCase(getString(R.string.othertitle))){
						intent = new Intent();
						intent.putExtra("url", url);
						intent.putExtra("title", getString(R.string.othertitle));
						intent.setClass(getActivity(),webviewvideo.class);
						startActivity(intent);
						return;
					}

					intent = new Intent();

					// The second rule overwrites the first whenever a dollar sign appears after
					// position 0. For example, "HK$ 10" first gives "10" (the text after the
					// space) and then "HK$" (everything up to and including the dollar sign), so
					// "HK$" is sent.
					if (symbol != null && symbol.indexOf(" ") > 0)
						intent.putExtra("symbol", symbol.substring(symbol.indexOf(" ") + 1));
					else {
						intent.putExtra("symbol", symbol);
					}
					if (symbol != null && symbol.indexOf("$") > 0)
						intent.putExtra("symbol", symbol.substring(0, symbol.indexOf("$") + 1));
					// The prepurchase extras are added only when the package carried them; the
					// JSON objects travel as strings.
					if (map.get("prepurchaselist") != null) {
						intent.putExtra("prepurchaselist", ((JSONObject) map.get("prepurchaselist")).toString());
					}
					if (map.get("prepurchaseprice") != null) {
						intent.putExtra("prepurchaseprice", ((JSONObject) map.get("prepurchaseprice")).toString());
					}
					intent.putExtra("vaspkgid_list", vaspkgid_list.toString());
					intent.putExtra("type_list", type_list.toString());
					intent.putExtra("url", url);
					intent.putExtra("title", showhead);
					intent.putExtra("order", order_list.toString());
					intent.putExtra("list", jmap.toString());
					intent.putExtra("voice_list", jmapvoice.toString());
					intent.putExtra("id", id);
					intent.putExtra("price", price);
					intent.putExtra("desc", desc);
					intent.putExtra("img", img);
					// Local tiles send islocal "1" and replace the title with the local4gdata
					// string; roaming tiles send "0" and keep showhead as the title.
					if (islocal == false) {
						intent.putExtra("islocal", "0");
					} else {
						if(!showhead.equalsIgnoreCase(getString(R.string.othertitle))) {
							intent.putExtra("title", getString(R.string.local4gdata));
						}
						intent.putExtra("islocal", "1");
					}

					intent.setClass(getActivity(), buydatahttp.class);
					startActivityForResult(intent, iccid_buydata_ret);

					break;
				// Roaming image tile: it sends the same fields as the text panel, but the title is
				// always tab_buy_txt and there is no check for the extra entry.
				case R.id.imageview_item:
					map = (HashMap<String, Object>) v
							.getTag(R.id.imageview_item);
					Log.d(THIS_FILE, "onClick  id:" + v.getId() + " getAdapterPosition:" + getAdapterPosition() + " map:" + map);
					if (map == null || map.size() == 0) {
						return;
					}
					order_list = (JSONArray) map.get("order");
					intent = new Intent();
					url = (String) map.get("url");
					jmap = (JSONObject) map.get("list");
					jmapvoice = (JSONObject) map.get("voice_list");
					id = (String) map.get("id");
					price = (String) map.get("price");
					desc = (String) map.get("desc");
					vaspkgid_list = (JSONObject) map.get("vaspkgid_list");
					type_list = (JSONObject) map.get("type_list");
					img = (String) map.get("img");
					symbol = (String) map.get("symbol");

					intent = new Intent();

					if (symbol != null && symbol.indexOf(" ") > 0)
						intent.putExtra("symbol", symbol.substring(symbol.indexOf(" ") + 1));
					else {
						intent.putExtra("symbol", symbol);
					}
					if (symbol != null && symbol.indexOf("$") > 0)
						intent.putExtra("symbol", symbol.substring(0, symbol.indexOf("$") + 1));
					if (map.get("prepurchaselist") != null) {
						intent.putExtra("prepurchaselist", ((JSONObject) map.get("prepurchaselist")).toString());
					}
					if (map.get("prepurchaseprice") != null) {
						intent.putExtra("prepurchaseprice", ((JSONObject) map.get("prepurchaseprice")).toString());
					}
					intent.putExtra("vaspkgid_list", vaspkgid_list.toString());
					intent.putExtra("type_list", type_list.toString());
					intent.putExtra("url", url);
					intent.putExtra("title", getResources().getString(R.string.tab_buy_txt));
					intent.putExtra("order", order_list.toString());
					intent.putExtra("list", jmap.toString());
					intent.putExtra("voice_list", jmapvoice.toString());
					intent.putExtra("id", id);
					intent.putExtra("price", price);
					intent.putExtra("desc", desc);
					intent.putExtra("img", img);
					if (islocal == false) {
						intent.putExtra("islocal", "0");
					} else {
						intent.putExtra("islocal", "1");
					}

					intent.setClass(getActivity(), buydatahttp.class);
					startActivityForResult(intent, iccid_buydata_ret);

					break;
			}
				
		}
		
		/**
		 * Returns false, so a long press is logged but not consumed.
		 */
		@Override
		public boolean onLongClick(View v) {
			Log.d(THIS_FILE, "onClick  id:" + v.getId() + " getAdapterPosition:" + getAdapterPosition());
			 return false;
		}
		
	}

    /**
	 * 提供一组水平RecyclerView集合的数据适配器
	 * 
	 */
	private class RecyclerViewAdapter extends RecyclerView.Adapter<BaseHolder> {
		/**
		 * The only view type; getItemViewType always returns it, so onCreateViewHolder always
		 * builds a HorizontalViewHolder.
		 */
		private final int HORIZONTAL_VIEW = 1000;
		private Context context;
		boolean islocal;

		/**
		 * A copy of the rows passed in, so clearing LocalList or RoamingList later does not change
		 * an adapter that is already attached.
		 */
		private ArrayList<MyData> rootList = new ArrayList<MyData>();

		public RecyclerViewAdapter(ArrayList<MyData> rootdata, Context context,boolean islocal) {
			rootList.clear();
			rootList.addAll(rootdata);
			this.context = context;
			this.islocal=islocal;
			Log.d("tabfmbuypackage", "RecyclerViewAdapter - ----------------------------------------------------- this.islocal:"+this.islocal);

		}

		@Override
		public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			switch (viewType) {
			case HORIZONTAL_VIEW:
				return new HorizontalViewHolder(R.layout.item_recyclerview,
						parent, viewType,islocal);
			default:
				return null;
			}
		}

		@Override
		public void onBindViewHolder(BaseHolder holder, int position) {
			if (holder instanceof HorizontalViewHolder) {
				// Passes the whole list with the position; the holder picks its own row.
				holder.refreshData(rootList, position);
			}
		}

		@Override
		public int getItemCount() {
			return rootList.size();
		}

		@Override
		public int getItemViewType(int position) {
			return HORIZONTAL_VIEW;
		}
	}

	
	
	/**
	 * One row of the vertical list: a header with the row's title and content above a horizontal
	 * RecyclerView of package tiles.
	 */
	private class HorizontalViewHolder extends BaseHolder<List<MyData>> {
		private RecyclerView hor_recyclerview;
		private List<MyData> data;
		private TextView tvMyTitle,tvMyContent,more_txt,line_white;
		private ImageView more_img;
		private RelativeLayout abc_ly;
		boolean islocal;

		// 传入item布局
		public HorizontalViewHolder(int layoutResId, ViewGroup parent, int viewType,boolean islocal) {
			super(layoutResId, parent, viewType);
			hor_recyclerview = (RecyclerView) itemView
					.findViewById(R.id.item_recyclerview);
			tvMyTitle = (TextView) itemView.findViewById(R.id.tvMyTitle);
			line_white = (TextView) itemView.findViewById(R.id.line_white);
			tvMyContent = (TextView) itemView.findViewById(R.id.tvMyContent);
			more_txt= (TextView) itemView.findViewById(R.id.more_txt);
			more_img= (ImageView) itemView.findViewById(R.id.more_img);
			abc_ly= (RelativeLayout) itemView.findViewById(R.id.abc_ly);
			this.islocal=islocal;
			Log.d("tabfmbuypackage", "HorizontalViewHolder - ----------------------------------------------------- this.islocal:"+this.islocal);

		}

		/**
		 * Rebinds the row for a position: it sizes the inner list, sets up the header and gives
		 * the inner list a new adapter built from the row's tiles.
		 */
		@Override
		public void refreshData(List<MyData> data, int position) {
			this.data = data;
			ViewGroup.LayoutParams linearParams =hor_recyclerview.getLayoutParams();

			// Only roaming rows get a fixed height. For example, with a 1080 px wide screen at
			// density 3, the height is 360 + 60 = 420 px.
			if( this.islocal==false) {
				// roaming rows: a third of the screen width plus 20dp
				linearParams.height = screenWidth / 3 + dip2px( 20);
			}
			hor_recyclerview.setLayoutParams(linearParams);

			LinearLayoutManager layoutManager = new LinearLayoutManager(
					getActivity());
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			hor_recyclerview.setLayoutManager(layoutManager);

			// The row's MyData is stored on the header so the header click can read the title from
			// the view.
			abc_ly.setTag(data.get(position));

			if( this.islocal==false) {
				// Only roaming rows get a header click, which opens the region screen for the
				// row's title.
				abc_ly.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyData map = (MyData) v.getTag();
						String title = map.getTitle();
						String content = map.getContent();
						Log.d("tabfmbuypackage", "abc_ly.text:" + title);
						Log.d("tabfmbuypackage", "abc_ly.content:" + content);

						Intent intent = new Intent();
						Log.d("tabfmbuypackage", "abc_ly.setOnClickListener - ----------------------------------------------------- islocal:" + islocal);

						// Inside this listener islocal is always false, because the listener is
						// attached only for roaming rows, so the extra is "0".
						if (islocal == false) {
							intent.putExtra("islocal", "0");
						} else {
							intent.putExtra("islocal", "1");
						}
						intent.putExtra("Title", title);
						intent.setClass(getActivity(), viewregions.class);
						startActivityForResult(intent, iccid_buydata_ret);

						Log.d(THIS_FILE, "onClick  v:" + v);

					}
				});
			}
			String title = data.get(position).getTitle();
			String content = data.get(position).getContent();
			// A row with no tiles hides its inner list, while the header stays visible.
			if (data.get(position) .getArrayList() == null||data.get(position) .getArrayList().size()==0) {
				hor_recyclerview.setVisibility(View.GONE);
			} 
			// Roaming headers show the tile count, for example "Asia(3)"; local rows then
			// overwrite this with the bare title.
			tvMyTitle.setText(title+ "(" + data.get(position) .getArrayList().size()+")");
			if(this.islocal){
				tvMyTitle.setText(title);
				abc_ly.setVisibility(View.GONE);
				line_white.setVisibility(View.VISIBLE);
			}
			else {
				more_txt.setVisibility(View.VISIBLE);
				more_img.setVisibility(View.VISIBLE);
				abc_ly.setVisibility(View.VISIBLE);
				line_white.setVisibility(View.GONE);
			}

			tvMyContent.setText(content);
			// A new inner adapter on each bind, so a recycled row always shows the tiles for its
			// current position.
			ArrayList<HashMap<String, Object>> intlist=data.get(position) .getArrayList();
			Log.d(THIS_FILE, "refreshData  intlist:"+intlist);
			HorizontalAdapter adapter = new HorizontalAdapter(intlist,
					getActivity());

			hor_recyclerview.setAdapter(adapter);
		}

		/**
		 * Adapter for one row's tiles; it reads islocal and screenWidth from the enclosing holder
		 * and fragment.
		 */
		private class HorizontalAdapter extends
				RecyclerView.Adapter  {

			private Context context;
			/**
			 * A copy of the row's tile maps, made in the constructor.
			 */
			private ArrayList<HashMap<String, Object>> intlist=new ArrayList<HashMap<String, Object>>();

			private HorizontalAdapter(ArrayList<HashMap<String, Object>> intlist,Context context) {
				this.intlist.clear();
				this.intlist.addAll(intlist);
				this.context = context;
				Log.d(THIS_FILE, "HorizontalAdapter  intlist:"+intlist);

			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent,
					int viewType) {
				Log.d(THIS_FILE, "onCreateViewHolder  viewType:"+viewType);
				// Inflated without a parent, so the layout parameters are set in code. Roaming
				// tiles are squares a third of the screen wide, for example 360 x 360 px on a 1080
				// px screen.
				View view = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.item_package_item, null);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				if(islocal==false) {
					linearParams.width = screenWidth / 3;
					linearParams.height = screenWidth / 3;
				}
				view.setLayoutParams(linearParams);
				return new ItemViewHolder(view,islocal);
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
				Log.d(THIS_FILE, "onBindViewHolder  position:"+position);

				ItemViewHolder holder=(ItemViewHolder) holder2;
					if(intlist==null) {
						holder.imageview_item .setVisibility(View.GONE);   // 不显示
						return;
					}
					HashMap<String,Object> map=intlist.get(position);
					String   lm_img=(String) map.get("lm_img");
				    Log.d(THIS_FILE, "refreshData  lm_img:"+lm_img+" desc:"+map.get("desc"));
					// The map goes in both views' tags under their own ids, which is where
					// ItemViewHolder.onClick reads it from.
					holder.imageview_item.setTag(R.id.imageview_item,map);
				    holder.localpackage_ly.setTag(R.id.localpackage_ly,map);

					// Tiles without lm_img get no image and no text set.
					if(lm_img!=null && lm_img.length()>0) {
							holder.imageview_item .setImageUrl(lm_img);
							if(islocal){
								String showhead=(String)map.get("showhead");
								 String selecttext=(String)map.get("selecttext");
								holder.package_name.setText(showhead);
								holder.select_package.setText(selecttext);
								holder.img_local.setImageResource(R.drawable.localbuy);
								// The price badge depends on the package name: one drawable for
								// the local4gdata title, another for localvoicetitle, and none
								// otherwise; the extra other-usage entry also gets its own icon.
								if(showhead!=null && showhead.equalsIgnoreCase(getString(R.string.local4gdata))){
									holder. img_short.setImageResource(R.drawable.price1);
								}
								else if(showhead!=null && showhead.equalsIgnoreCase(getString(R.string.localvoicetitle))){
									holder. img_short.setImageResource(R.drawable.price2);
								}
								else {
									holder. img_short.setImageResource(0);
								}
								if(showhead!=null && showhead.equalsIgnoreCase(getString(R.string.othertitle))){
									holder.img_local.setImageResource(R.drawable.localbuy2);
								}
							}
						else {
								// Roaming tiles show the package desc under the image.
								String desc=(String)map.get("desc");
							holder.title_des.setText(desc);
							}
					}

				}

			@Override
			public int getItemCount() {
				if (intlist != null) {
					return intlist.size();
				}
				return 0;
			}
		}
	}	

    /**
     * Stores the screen width in pixels; row heights and tile sizes are derived from it.
     */
    private void basicParamInit() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }
    
    /**
     * Looks up the list in the activity's view hierarchy and gives it a new layout manager and
     * adapter, so the list is fully rebuilt and scrolls back to its first row.
     */
    private void initRecyclerView(ArrayList<MyData> rootlist,boolean islocal) {
        Log.d("tabfmbuypackage", "initRecyclerView - ----------------------------------------------------- rootlist:"+rootlist+" islocal:"+islocal);

        recylcerview = (RecyclerView) getActivity().findViewById(R.id.recylcerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recylcerview.setLayoutManager(layoutManager);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(rootlist,getActivity(),islocal);
        recylcerview.setAdapter(adapter);
        
    }

    /**
     * Converts dp to pixels and rounds to the nearest whole pixel. For example, 20 dp at density
     * 2.0 gives 40 + 0.5, which truncates to 40.
     */
    private int dip2px( float dpValue) {
    	return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
    			dpValue, getResources().getDisplayMetrics()) + 0.5f);
    }

	/**
	 * Pager for the banner. Its count is Integer.MAX_VALUE, so it can be swiped without end, and
	 * page p shows image p % n; for example, with 3 images page 7 shows image 1.
	 */
	public class MyBottomAdapter extends PagerAdapter {
        
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        	// Views are removed only when there are more than three images. With three or fewer
        	// they stay attached, and instantiateItem's addView of a view that already has a
        	// parent throws IllegalStateException, which the catch absorbs.
        	if(mImageViews_bottom.length>3){
        	  ((ViewPager)container).removeView(mImageViews_bottom[position % mImageViews_bottom.length]);
         }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                ((ViewPager)container).addView(mImageViews_bottom[position % mImageViews_bottom.length],0);
            } catch (Exception e) {
            }
            return mImageViews_bottom[position % mImageViews_bottom.length] ;
        }
    }

		/**
		 * Highlights the indicator dot at selectItems and clears the rest; with a single image
		 * there are no dots, so it does nothing.
		 */
		private void setImageBackgroundBottom(int selectItems){
			if(mImageViews_bottom.length>1){
	        for(int i=0; i<tips_bottom.length; i++){
	            if(i == selectItems){
	            	tips_bottom[i].setBackgroundResource(R.drawable.page_indicator_focused);
	            }else{
	            	tips_bottom[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
	            }
	        }
			}
	    }   


    /**
     * Rebuilds the banner. Option 2 reads packageimageslider and option 1 reads localimageslider,
     * replacing the <cmhk_lang> placeholder with the language. An empty or malformed preference
     * throws JSONException, which leaves the list empty, so one fallback image is shown.
     */
    void SetViewBottompage(int option){
		Log.d(THIS_FILE,"SetViewBottompage options: " + option);

		Filelist_bottom.clear(); //没有的情况下，是默认显示的。
		map_link.clear();

		if(option==2) {
			String packageimagesliderstr = cfprefProviderWrapper.getPreferenceStringValue("packageimageslider", "");
			Log.d(THIS_FILE, "SetViewBottompage packageimagesliderstr: " + packageimagesliderstr);
			JSONArray array_img;
			try {
				array_img = new JSONArray(packageimagesliderstr);
				for (int i = 0; i < array_img.length(); i++) {
					JSONObject jsonobj = array_img.getJSONObject(i);

					String img = "";
					String link = "";
					if (!jsonobj.isNull("packageimage")) {
						img = jsonobj.getString("packageimage");
						img = img.replaceAll("<cmhk_lang>", language);
					}
					if (!jsonobj.isNull("packagelink")) {
						link = jsonobj.getString("packagelink");
						link = link.replaceAll("<cmhk_lang>", language);
					}
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("img", img);
					map.put("link", link);
					// Maps each image URL to its link; if two entries share an image URL, the
					// later link wins.
					map_link.put(img, link);

					Filelist_bottom.add(map);

				}
			} catch (JSONException e) {
				Log.d(THIS_FILE, "SetViewBottompage packageimageslider e: " + e);
				e.printStackTrace();
			}
		}
		if(option==1) {
			String localimagesliderstr = cfprefProviderWrapper.getPreferenceStringValue("localimageslider", "");
			JSONArray array_img;
			Log.d(THIS_FILE, "SetViewBottompage localimagesliderstr: " + localimagesliderstr);

			try {
				array_img = new JSONArray(localimagesliderstr);
				for (int i = 0; i < array_img.length(); i++) {
					JSONObject jsonobj = array_img.getJSONObject(i);

					String img = "";
					String link = "";
					if (!jsonobj.isNull("localimage")) {
						img = jsonobj.getString("localimage");
						img = img.replaceAll("<cmhk_lang>", language);
					}
					if (!jsonobj.isNull("locallink")) {
						link = jsonobj.getString("locallink");
						link = link.replaceAll("<cmhk_lang>", language);
					}
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("img", img);
					map.put("link", link);
					map_link.put(img, link);
					Filelist_bottom.add(map);

				}
			} catch (JSONException e) {
				Log.d(THIS_FILE, "SetViewBottompage localimageslider e: " + e);
				e.printStackTrace();
			}
		}
		Log.d(THIS_FILE,"SetViewBottompage Filelist_bottom : " + Filelist_bottom);

		Log.d(THIS_FILE, "SetViewBottompage Filelist_bottom: " + Filelist_bottom);
		// The fallback drawable depends on the option: rm1 for option 2 and also for any other
		// value, lm1 for option 1.
		imgIdArray_bottom = new int[] {R.drawable.rm1 };
		if(option==2){
			imgIdArray_bottom= new int[] {R.drawable.rm1 };

		}
		if(option==1){
			imgIdArray_bottom= new int[] {R.drawable.lm1 };

		}

		ViewGroup group = (ViewGroup) getActivity().findViewById(R.id.viewGroupbottom);
		group.removeAllViews();

		final NoScrollViewPager viewPager =(NoScrollViewPager) getActivity().findViewById(R.id.viewPagerbottom);

		int length = imgIdArray_bottom.length;
		int len2=Filelist_bottom.size();
		// Swiping is enabled only when there is more than one banner image.
		if(len2>1) viewPager.setNoScroll(false);
		else   viewPager.setNoScroll(true);

		// Indicator dots are created only when there are at least two images; the array always has
		// one slot per image.
		tips_bottom = new ImageView[len2];
		if( len2>1) {

			for (int i = 0; i < len2; i++) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(10,10));
				tips_bottom[i] = imageView;
				if (i == 0) {
					tips_bottom[i].setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					tips_bottom[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	            layoutParams.leftMargin = 10;
	            layoutParams.rightMargin = 10;
				group.addView(imageView, layoutParams);
			}
		}

        //将图片装载到数组中
		if (len2 ==0) len2=1;
		// len2 is raised to 1 when the list is empty, so the pager always has at least one view,
		// which then shows the fallback drawable.
		mImageViews_bottom = new ImageView[len2];
		for(int i = 0 ; i < len2; i ++){
			
			ANImageView imageView = new ANImageView(getActivity());
			mImageViews_bottom[i] = imageView;
			int resId = 0;
			int index = i;
			if(Filelist_bottom.size()==0){
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setDefaultImageResId(imgIdArray_bottom[index % imgIdArray_bottom.length]);
				  }
 			else {
 				// The error image is found by name, with getIdentifier returning 0 when no such
 				// drawable exists. For example, with option 2, index 1 and language zh-Hant, the
 				// name is rm2_tc; if it is missing, rm1 is used.
 				resId = getResources()
 						.getIdentifier("rm" + (index+1), "drawable",getActivity().getPackageName());
 				if(language!=null&& !language.equalsIgnoreCase("en")) {
 					resId = getResources()
 							.getIdentifier("rm" + (index + 1)+"_tc", "drawable", getActivity().getPackageName());
 				}
 				if(option==2) {

 					resId = getResources()
 							.getIdentifier("rm" + (index + 1), "drawable", getActivity().getPackageName());
 					if (language != null && !language.equalsIgnoreCase("en")) {
 						resId = getResources()
 								.getIdentifier("rm" + (index + 1) + "_tc", "drawable", getActivity().getPackageName());
 					}
 					if (resId <= 0) {
 						resId = R.drawable.rm1;
 					}
 				}
				if(option==1){
					resId = getResources()
							.getIdentifier("lm" + (index+1), "drawable",getActivity().getPackageName());
					if(language!=null&& !language.equalsIgnoreCase("en")) {
						resId = getResources()
								.getIdentifier("lm" + (index + 1)+"_tc", "drawable", getActivity().getPackageName());
					}
					if (resId <= 0) {
						resId = R.drawable.lm1;
					}
				}


				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					HashMap<String,Object> map=new HashMap<String,Object>();

					imageView.setErrorImageResId(resId);
	                  // When the list is not empty, len2 equals the list size, so index % size is
	                  // just index.
	                  String img=(String)Filelist_bottom.get(index % Filelist_bottom.size()).get("img");
	                  if(img!=null) {
							img = img.replaceAll("<cmhk_lang>", language);
							imageView.setImageUrl(img);
	                   }

               Log.d(THIS_FILE, "SetViewBottompage ----------------img: " + img);
				 }

			// A banner click opens the link of the page recorded in select_index_bottom, not the
			// link of the view that was tapped.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Guards against a stale index after the list has been rebuilt with fewer
					// entries.
					if(select_index_bottom <0|| select_index_bottom>=Filelist_bottom.size()) return;
					HashMap<String,Object> map=new HashMap<String,Object>();
					String link=(String)Filelist_bottom.get(select_index_bottom ).get("link");
					if(link!=null) link=link.replaceAll("<cmhk_lang>", language);
					Intent intent=new Intent();
					intent.putExtra("url", link);
					intent.putExtra("title","TRAVELDATA");
					intent.setClass(getActivity(),supprorthttp.class);
					if((link!=null && link.length()>0||link.indexOf("http")>=0))
					 startActivity(intent);
				}
			});
		}
		// A new adapter is attached on every rebuild, so the pager drops the views it held before.
		viewPager.setAdapter(new MyBottomAdapter());
		// 设置viewpager滑动监听事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			// 页面滑动过程中的回调
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			// 当新的页面被选中时调用
			@Override
			public void onPageSelected(int arg0) {
				// Wraps the endless page number back into 0..n-1 for both the click index and the
				// indicator dots.
				select_index_bottom=arg0 % mImageViews_bottom.length;
				 setImageBackgroundBottom( arg0 % mImageViews_bottom.length);
				
			}
	
			// 页面滑动状态发生改变时的回调
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});

		
		// 手动设置vewpager的当前页面
		viewPager.setCurrentItem(0);
		
		// 设置viewpager的缓存数量
		viewPager.setOffscreenPageLimit(1);
	}
    /**
     * Runs the delayed banner builds on the fragment's looper.
     */
    private Handler mhomeHandler=new Handler();
    
    Runnable rg=null;
    /**
     * Schedules SetViewBottompage(msgId) after t milliseconds. It first cancels a pending build,
     * so of several quick calls only the last one runs.
     */
    void PostHandlerUpdateImage(final int msgId,int t){
		Message msg = new Message();
		msg.what = msgId;
		if(rg!=null) mhomeHandler.removeCallbacks(rg);
		rg=new Runnable(){
			@Override
			public void run() {
			    SetViewBottompage(msgId);
			}};

			mhomeHandler.postDelayed(rg,t);

	}
	/**
	 * Re-attaches the fragment as the listener of contact_voice after t milliseconds.
	 */
	void PostHandlerclick(int msgId,int t){
		Message msg = new Message();
		msg.what = msgId;
		Runnable rg=new Runnable(){
			@Override
			public void run() {
				contact_voice.setOnClickListener(tabfmbuypackage.this);
			}};
		mhomeHandler.postDelayed(rg,t);

	}
    
    		Button contact_popular,contact_combo,contact_voice;
    		ArrayList<HashMap<String, Object>> list_pop;
    		ArrayList<HashMap<String, Object>> list_com;
    	 	ArrayList<HashMap<String, Object>> list_voice;

	/**
	 * Tab buttons. Roaming and local each rebuild the banner right away, redraw the list from the
	 * stored rows, record the choice for later replies and restyle the buttons; combo only changes
	 * text colours.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_popular:
			PostHandlerUpdateImage(2,0);

			initRecyclerView(RoamingList,false);
			this.ishowlocal=false;
			contact_popular.setTextColor(Color.rgb(43, 171, 168));
			contact_popular.setBackgroundResource(R.drawable.btn_left_sel_bg);
			contact_voice.setBackgroundResource(R.drawable.btn_right_nosel_bg);
			contact_combo.setTextColor(Color.rgb(255,255,255));
			contact_voice.setTextColor(Color.rgb(255,255,255));

			break;
		case R.id.contact_combo:
			contact_popular.setTextColor(Color.rgb(255,255,255));
			contact_combo.setTextColor(Color.rgb(33,140,210));
			contact_voice.setTextColor(Color.rgb(255,255,255));
			break;
		case R.id.contact_voice:
			PostHandlerUpdateImage(1,0);

			initRecyclerView(LocalList,true);
			this.ishowlocal=true;
			contact_voice.setTextColor(Color.rgb(43, 171, 168));
			contact_popular.setTextColor(Color.rgb(255,255,255));
			contact_combo.setTextColor(Color.rgb(255,160,255));
			contact_voice.setBackgroundResource(R.drawable.btn_right_sel_bg);
			contact_popular.setBackgroundResource(R.drawable.btn_left_nosel_bg);
			break;
		default:
			break;
		}
		
	}
	
    /**
     * Maps the device locale to one of three codes: zh with country HK or TW gives zh-Hant, zh
     * with CN gives zh-Hans, and every other locale, including other zh countries, gives en. For
     * example, zh_TW gives zh-Hant.
     */
    String GetLanAndCurrency(){
  	  String lan = "en";
	  String country=Locale.getDefault().getCountry();    
	  String defaultlanguage=Locale.getDefault().getLanguage();
	  if(defaultlanguage!=null&& defaultlanguage.equalsIgnoreCase("zh")){
		  if(country!=null && country.equalsIgnoreCase("HK")) lan = "zh-Hant";
		  if(country!=null && country.equalsIgnoreCase("TW")) lan = "zh-Hant";
		  if(country!=null && country.equalsIgnoreCase("CN")) lan = "zh-Hans";

	  }
 
	  
	  if(defaultlanguage!=null&& defaultlanguage.equalsIgnoreCase("en")) lan = "en";
	  if(defaultlanguage!=null&& defaultlanguage.equalsIgnoreCase("ja")) {
 		 lan = "en";
 	  }
	  if(defaultlanguage!=null&& defaultlanguage.equalsIgnoreCase("vi")) {
    		 lan = "en";
 	  }
       if(defaultlanguage!=null&& defaultlanguage.equalsIgnoreCase("id")) {
    		 lan = "en";
  	  }

	  	return lan;
    }
  
/**
 * Reads a JSON array of objects from the preference named by key and downloads each image field
 * into airsim_image_filepath. Files that BitmapFactory can decode are collected in a local list
 * that is only logged.
 */
void  getTopimage(String key) {
	Log.d(THIS_FILE, "getTopimage--------------- language: " + language);

	ArrayList<String> Filelist = new ArrayList<String>(); //要显示的图片
	Filelist.clear();

	String str_array_Img = cfprefProviderWrapper.getPreferenceStringValue(key, "");

	JSONArray array_img;

	try  {
		array_img = new JSONArray(str_array_Img);

		for (int i = 0; i < array_img.length(); i++) {

			JSONObject obj = array_img.getJSONObject(i);
			Log.d(THIS_FILE, "getTopimage--------------- obj: " + obj);

			String filename_content = "slide" + i + ".jpg";

			if (!obj.isNull("image")) {

				String sourceurl = obj.getString("image");
                Log.d(THIS_FILE, "getTopimage--------------- language: " + language+" downurl:"+sourceurl);

				// The language placeholder is filled in first, and then zh-Hant is rewritten to
				// zh_hk for the download path.
				String downurl=sourceurl.replaceAll("<cmhk_lang>", language);
				downurl=downurl.replaceAll("zh-Hant", "zh_hk");

				Log.d(THIS_FILE, "getTopimage-22-------------- language: " + language+" downurl:"+downurl);

				// The file name is the last path segment; for example, a URL ending in
				// /slide/a.jpg is saved as a.jpg.
				String filearray[]=downurl.split("\\/");
				String filename=filearray[filearray.length-1];
				String filename2[]=filename.split("\\.");

				if(filename2.length==2){
					filename=filename2[0]+"."+filename2[1];
				}else {
					filename=filearray[filearray.length-1] ;
				}

				String FilePath = "";
				Log.d(THIS_FILE, "getTopimage downurl: " + downurl);

				// The downloader's return value is appended to the cache directory to form the
				// decode path; a null bitmap means the file is missing or unreadable, and it is
				// left out of the list.
				FilePath = HttpDownLoad.downloadFileByhttp(downurl, airsim_image_filepath,filename);
				Bitmap bm = BitmapFactory.decodeFile(airsim_image_filepath + FilePath);
                if(bm == null) {
					Log.d(THIS_FILE, "getTopimage fail FileAddress:" + airsim_image_filepath + FilePath);

				}else {
					Filelist.add(airsim_image_filepath + FilePath);
					Log.d(THIS_FILE, "getTopimage airsim_image_filepath: " + airsim_image_filepath + FilePath);
				}
			}
		}
		if (array_img.length() > 0) {
			Log.d(THIS_FILE, "downloadslidefile Filelist: " + Filelist);
		}
	} catch (JSONException e1) {
		e1.printStackTrace();
	}


}

	void SetItemClick() {
	}

	   ImageLoader mImageLoader=null;
	    /**
	     * Creates the ImageLoader singleton on first use and initialises it with the default
	     * configuration for the activity; later calls return the same instance.
	     */
	    public ImageLoader getImageLoader() {
			if (this.mImageLoader == null) {
	            this.mImageLoader = ImageLoader.getInstance();
	            this.mImageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
	        }
			return this.mImageLoader;
		}

}
