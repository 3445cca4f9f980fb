/*
 * Shows three switchable lists of purchasable packages (popular, combo and voice) and fetches
 * their contents through a bound service, talking to it with Messenger messages. Once the binding
 * connects, the fragment registers its reply messenger and requests the package list. It uses the
 * stored token, currency and language, or, when no token is stored, a currency derived from the
 * SIM's country through a local database lookup. The service answers with a JSON string, which the
 * handler splits into title rows and item rows, swaps into the three backing lists and pushes to
 * the adapters. Each adapter draws title and item rows and loads item icons from a local directory
 * or an async loader. Tapping an item packs its fields into an Intent for buydatahttp, and the
 * result decides which host tab is selected.
 */
package com.belvitix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.SQLException;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvitix.db.DBAdapter;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.MD5;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.SyncImageLoader;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tabfragmentbuy extends Fragment  implements View.OnClickListener  {
    private static final String THIS_FILE = "tabfragmentbuy";
	/**
	 * Directory under the external storage root where the adapters look for cached item icons,
	 * named after the last path segment of each item's img URL.
	 */
	String airsim_image_filepath= Environment.getExternalStorageDirectory().toString()+"/.airsim/";
    /**
     * The three list views are looked up through the activity in onViewCreated; onClick makes one
     * of them visible and hides the other two.
     */
    ListView pop_listview;
    ListView com_listview;
    ListView voice_listview;

    /**
     * Backing list for the popular adapter, holding title maps (keys title and gid) and item maps.
     * The handler replaces its contents in place rather than assigning a new list, so the adapter
     * built in onViewCreated keeps pointing at live data.
     */
    ArrayList<HashMap<String, Object>> list_pop;
    PopSimpleAdapter listpopAdapter;
    ArrayList<HashMap<String, Object>> list_com;
    ComSimpleAdapter listComAdapter;
    ArrayList<HashMap<String, Object>> list_voice;
    VoiceSimpleAdapter listVoiceAdapter;
    Button contact_popular;
    Button contact_combo;
    Button contact_voice;
    PreferencesProviderWrapper cfprefProviderWrapper;


    /**
     * Request code passed to startActivityForResult when launching buydatahttp; onActivityResult
     * reacts only to results carrying this code.
     */
    int iccid_buydata_ret=1001;
    /**
     * Request currency and language: onCreate fills them from preferences, and the no-token path
     * overwrites them from the SIM country lookup. If the lookup finds no row, whatever values
     * they already hold are sent.
     */
    String currency="";
    String language="";
    /**
     * Set from the return value of bindService; sendMessageToService and doUnbindhttpgetService
     * both check it before touching the service.
     */
    boolean mhttpgetIsBound=false;
    /**
     * Created once in onCreate and hidden straight away, then reused. Iccid_PackageList_req shows
     * it, a reply or an undelivered request hides it, and onDestroy dismisses it and drops the
     * reference.
     */
    ProgressDialog waitDialog=null;
    /** Messenger for home activity. */
    final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());
    /** Messenger for communicating with the service. */
    Messenger mService_home_http = null;

    /**
     * Message codes shared with the service: REGISTER and UNREGISTER bracket the binding,
     * SET_INT_VALUE carries a request, and SET_STRING_VALUE is the reply code the handler acts on.
     */
    static final int GET_HTTP_DATA_STATE = 0;
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int MSG_SET_INT_VALUE = 3;
    static final int MSG_SET_STRING_VALUE = 4;

    /** Class for interacting with the main interface of the service. */
    private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
        // Runs once the bind completes: it wraps the binder in a Messenger, registers this
        // fragment as a client and then sends the first package-list request. Because this
        // callback comes after onCreate returns, the preferences wrapper and the three lists
        // already exist.
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>mConnection_callingcard_http try");
            mService_home_http = new Messenger(service);
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected done");
            try {
                Message msg = Message.obtain(null,
                        MSG_REGISTER_CLIENT);
                // replyTo tells the service where to post results, and the ModuleName bundle entry
                // names this client to it.
                msg.replyTo = httphomeMessenger;
                Bundle b = new Bundle();
                b.putString("ModuleName", "tabfragmentbuy");
                msg.setData(b);
                mService_home_http.send(msg);

            }
            catch (RemoteException e) {
                // In this case the service has crashed before we could even do anything with it
            }
            // A stored token means the user has a session, so currency and language come straight
            // from preferences, with language falling back to const_tools.GetLanAndCurrency.
            String str_token= cfprefProviderWrapper.getPreferenceStringValue("token", "");
            if (str_token.length()> 0) {
                String str_currency= cfprefProviderWrapper.getPreferenceStringValue("currency", "");
                String str_language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
                Iccid_PackageList_req(str_currency, str_language, str_token);
            }
            else {
            	// With no token, the currency is chosen from the SIM's country through the local
            	// country table instead of from preferences.
            	String Securechars = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                
                MD5.getMD5(Securechars);

                DBAdapter dbHelper = new DBAdapter(getActivity());
                Cursor c;
                try{
                    dbHelper.open();
                    // The value from ICCIDFragment.GetSIMMCC is the lookup key handed to
                    // GetCountryCode_By_prefix.
                    String SimCountryIso = ICCIDFragment.GetSIMMCC(getActivity());
                    c = dbHelper.GetCountryCode_By_prefix(SimCountryIso);
                    Log.d(THIS_FILE, "GetCountryCode_By_prefix  c:"+c+" SimCountryIso:"+SimCountryIso);
                    if (c != null) {
                        // With zero rows, currency and language keep their earlier values, and the
                        // request below is still sent with them.
                        int countrycol = c.getCount();
                        if (countrycol > 0) {
                            c.moveToFirst();//操作游标，让我们拿想要的内容。
                            // Cursor.getString takes column positions, so indexes 1, 2, 4 and 5
                            // must match the column order of the cursor this query returns.
                            String countryname = c.getString(1);
                            String countrycode = c.getString(2);
                            String countrynamezh = c.getString(4);
                            String countrynamezhs = c.getString(5);

                            if (countryname != null) {
                                // The cleaned country name and the two other name columns feed
                                // only the log line below.
                                countryname = countryname.replaceAll("---", "");
                                countryname = countryname.replaceAll("\\'", "");
                            }
                            Log.d(THIS_FILE, "GetCountryCode_By_prefix  countrycode:" + countrycode + " countryname:" + countryname + " countrynamezh:" + countrynamezh + " countrynamezhs:" + countrynamezhs);

                            // The country code picks the currency: "852" gives HKD, "65" gives
                            // SGD, and any other code, for example "44", gives USD.
                            if (countrycode.equals("852")) {//hk
                                currency = "HKD";
                            } else if (countrycode.equals("65")) {//sg
                                currency = "SGD";
                            } else {
                                currency = "USD";
                            }
                            language = const_tools.GetLanAndCurrency();
                        }
                        // The cursor is closed whether or not it had rows, and before the database
                        // is closed.
                        c.close();//关闭游标
                    }
                    dbHelper.close();

                }
                catch (SQLException e) {
                }
                // The request goes out with an empty token, so the service receives currency and
                // language but no session.
                Iccid_PackageList_req(currency, language, "");

            }

        }

        // Clearing the messenger makes sendMessageToService and doUnbindhttpgetService skip
        // sending to a service that is gone.
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mService_home_http = null;

        }
    };

    SyncImageLoader syncImageLoader;
    /**
     * Callback for icons fetched by the async loader for the popular list. The key is the row
     * position that getView stored as the row's tag.
     */
    SyncImageLoader.OnImageLoadListener imageLoadListener_pop = new SyncImageLoader.OnImageLoadListener() {

        @Override
        public void onImageLoad(Integer t, Bitmap bitmap) {
            // findViewWithTag finds the row that shows this position at the moment. If the row has
            // scrolled away or been recycled for another position, the result is null and the
            // bitmap is dropped.
            View view = pop_listview.findViewWithTag(t);
            if (view != null && bitmap!=null) {
                ImageView iconView = (ImageView) view.findViewById(R.id.symbol_img);
                iconView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onError(Integer t) {
            pop_listview.findViewWithTag(t);
        }

    };


    /**
     * The scroll listener only logs fling and idle states; onScroll does nothing.
     */
    AbsListView.OnScrollListener onScrollListener_pop = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    Log.d(THIS_FILE, "SCROLL_STATE_FLING");
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    Log.d(THIS_FILE, "SCROLL_STATE_IDLE");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

    };

    /**
     * Same tag-based icon delivery as the popular listener, but it searches the voice list view.
     */
    SyncImageLoader.OnImageLoadListener imageLoadListener_voice = new SyncImageLoader.OnImageLoadListener() {

        @Override
        public void onImageLoad(Integer t, Bitmap bitmap) {
            View view = voice_listview.findViewWithTag(t);
            if (view != null && bitmap!=null) {
                ImageView iconView = (ImageView) view.findViewById(R.id.symbol_img);
                iconView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onError(Integer t) {
            voice_listview.findViewWithTag(t);
        }

    };


    /**
     * Scroll listener for the voice list; like the popular one it only logs state changes.
     */
    AbsListView.OnScrollListener onScrollListener_voice = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    Log.d(THIS_FILE, "SCROLL_STATE_FLING");
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    Log.d(THIS_FILE, "SCROLL_STATE_IDLE");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

    };

    /**
     * Icon callback for the combo list, matching rows by the position tag set in
     * ComSimpleAdapter.getView.
     */
    SyncImageLoader.OnImageLoadListener imageLoadListener_com = new SyncImageLoader.OnImageLoadListener() {

        @Override
        public void onImageLoad(Integer t, Bitmap bitmap) {
            View view = com_listview.findViewWithTag(t);
            if (view != null && bitmap!=null) {
                ImageView iconView = (ImageView) view.findViewById(R.id.symbol_img);
                iconView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onError(Integer t) {
            com_listview.findViewWithTag(t);
        }

    };

    /**
     * Scroll listener for the combo list; it logs fling and idle states only.
     */
    AbsListView.OnScrollListener onScrollListener_com = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    Log.d(THIS_FILE, "SCROLL_STATE_FLING");
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    Log.d(THIS_FILE, "SCROLL_STATE_IDLE");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The wrapper must exist before the binding connects, because onServiceConnected and
        // onResume read preferences through it.
        cfprefProviderWrapper=new PreferencesProviderWrapper(getActivity());

        // bindService is asynchronous, so no request is sent here; the first one comes from
        // onServiceConnected.
        doBindhttpgetService();
        list_pop = new ArrayList<HashMap<String, Object>>();
        list_com = new ArrayList<HashMap<String, Object>>();
        list_voice= new ArrayList<HashMap<String, Object>>();
        // The dialog is created already showing and then hidden a few lines below, so later show
        // and hide calls reuse one instance.
        if(waitDialog==null){
            waitDialog=ProgressDialog.show(getActivity(),"","wait ..",false,false);
        }
        // Initial request parameters; an empty currency is kept as is, and language falls back to
        // the value from const_tools.
        currency= cfprefProviderWrapper.getPreferenceStringValue("currency", "");
        language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        waitDialog.hide();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Handles the outcome of buydatahttp. Result_OK selects tab 2 with its drawable. Result_Fail
     * selects tab 0 and opens a non-cancelable dialog with the plsregsiter string. Any other
     * result code changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==iccid_buydata_ret){
            if (resultCode==Concast.Result_OK){
                ((FragmentTab)getActivity()).Sethostdrawable(2);
                ((FragmentTab) getActivity()).mTabHost.setCurrentTab(2);

            }
            else if(resultCode==Concast.Result_Fail){
            ((FragmentTab)getActivity()).Sethostdrawable(0);
                ((FragmentTab)getActivity()).mTabHost.setCurrentTab(0);
                String str_loginerror=getString(R.string.plsregsiter);
                LoginErrorshowDialog customdialog=new LoginErrorshowDialog(getActivity(), str_loginerror,22);
                Window dialogWindow = customdialog.getWindow();

                customdialog.setCanceledOnTouchOutside(false);
                // The dialog's window gets the updowntylelogin animation before it is shown.
                dialogWindow.setWindowAnimations(R.style.updowntylelogin); //添加动画
                customdialog.show();

            }


        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        // Teardown: the dialog is dismissed and nulled, then doUnbindhttpgetService unregisters
        // the client and unbinds.
        super.onDestroy();
        if(waitDialog!=null){
            waitDialog.dismiss();
            waitDialog=null;
        }
        doUnbindhttpgetService();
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
        // Refreshes the lists when the "isupdate" preference is "1", compared case-insensitively.
        super.onResume();
        //判断是否有更新
        String strisupdate = cfprefProviderWrapper.getPreferenceStringValue("isupdate", "0");
        if(strisupdate!=null && strisupdate.equalsIgnoreCase("1")==true){
            // The flag is reset before the request is built, so a set flag triggers at most one
            // refresh, even if the service is not connected yet and the request is dropped.
            cfprefProviderWrapper.setPreferenceStringValue("isupdate", "0");

            String str_token= cfprefProviderWrapper.getPreferenceStringValue("token", "");
            // The token and no-token branches repeat the decision made in onServiceConnected,
            // including the SIM-country currency lookup.
            if (str_token.length()> 0) {
                Iccid_PackageList_req(cfprefProviderWrapper.getPreferenceStringValue("currency", ""),
                        cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()), str_token);
            }
            else {

                String Securechars = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

                MD5.getMD5(Securechars);

                DBAdapter dbHelper = new DBAdapter(getActivity());
                Cursor c;
                try{
                    dbHelper.open();

                    String SimCountryIso = ICCIDFragment.GetSIMMCC(getActivity());
                    c = dbHelper.GetCountryCode_By_prefix(SimCountryIso);
                    Log.d(THIS_FILE, "GetCountryCode_By_prefix  c:"+c+" SimCountryIso:"+SimCountryIso);
                    if (c != null) {
                        int countrycol = c.getCount();
                        if (countrycol > 0) {
                            c.moveToFirst();//操作游标，让我们拿想要的内容。
                            String countryname = c.getString(1);
                            String countrycode = c.getString(2);
                            String countrynamezh = c.getString(4);
                            String countrynamezhs = c.getString(5);

                            if (countryname != null) {
                                countryname = countryname.replaceAll("---", "");
                                countryname = countryname.replaceAll("\\'", "");
                            }
                            Log.d(THIS_FILE, "GetCountryCode_By_prefix  countrycode:" + countrycode + " countryname:" + countryname + " countrynamezh:" + countrynamezh + " countrynamezhs:" + countrynamezhs);

                            // The same mapping as on connect: "852" gives HKD, "65" gives SGD, and
                            // any other code gives USD.
                            if (countrycode.equals("852")) {//hk
                                currency = "HKD";
                            } else if (countrycode.equals("65")) {//sg
                                currency = "SGD";
                            } else {
                                currency = "USD";
                            }
                            language = const_tools.GetLanAndCurrency();
                        }
                        c.close();//关闭游标
                    }
                    dbHelper.close();

                }
                catch (SQLException e) {
                }
                // The fields currency and language are sent as they stand, whether the lookup
                // updated them or not.
                Iccid_PackageList_req(currency, language, "");

            }
        }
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
        super.onViewCreated(view, savedInstanceState);
        // The buttons and lists are found through getActivity(), not through the fragment's root
        // view, so these ids must resolve in the activity's view hierarchy.
        contact_popular = (Button)getActivity().findViewById(R.id.contact_popular);
        contact_combo=(Button)getActivity().findViewById(R.id.contact_combo);
        contact_voice=(Button)getActivity().findViewById(R.id.contact_voice);
        contact_voice.setOnClickListener(this);
        contact_popular.setOnClickListener(this);
        contact_combo.setOnClickListener(this);
        // The image loader is created before the adapters, whose getView calls it for icons that
        // are not found on disk.
        syncImageLoader = new SyncImageLoader(getActivity());
        pop_listview = (ListView)getActivity().findViewById(R.id.pop_listview);
        pop_listview.setOnScrollListener(onScrollListener_pop);
        // The from/to arrays satisfy the SimpleAdapter constructor, but the overridden getView
        // binds every field itself and never calls the superclass, so these mappings do not decide
        // what is drawn.
        listpopAdapter = new PopSimpleAdapter(getActivity(), list_pop,
                R.layout.buydata_item, new String[] {"contactIcon","name", "number","operate_option"},
                new int[]{R.id.symbol_img, R.id.name,R.id.price,R.id.price}
        );

        pop_listview.setAdapter(listpopAdapter);
        com_listview = (ListView)getActivity().findViewById(R.id.com_listview);

        listComAdapter = new ComSimpleAdapter(getActivity(), list_com,
                R.layout.buydata_item, new String[] {"contactIcon","name", "number","operate_option"},
                new int[]{R.id.symbol_img, R.id.name,R.id.price,R.id.price}
        );

        com_listview.setAdapter(listComAdapter);
        // Each list gets its own scroll listener; all three share the one syncImageLoader.
        com_listview.setOnScrollListener(onScrollListener_com);

        voice_listview = (ListView)getActivity().findViewById(R.id.voice_listview);

        listVoiceAdapter = new VoiceSimpleAdapter(getActivity(), list_voice,
                R.layout.buydata_item, new String[] {"contactIcon","name", "number","operate_option"},
                new int[]{R.id.symbol_img, R.id.name,R.id.price,R.id.price}
        );

        voice_listview.setAdapter(listVoiceAdapter);
        voice_listview.setOnScrollListener(onScrollListener_voice);

        // Click handlers go on last, after all three list views have been found.
        SetItemClick();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates the layout; the child views are looked up later in onViewCreated.
        View rootView = inflater.inflate(R.layout.tabfragmentbuy, container, false);
        return rootView;
    }

    /**
     * Binds through the application context, and doUnbindhttpgetService unbinds through the same
     * context. BIND_AUTO_CREATE starts the service if it is not already running.
     */
    void doBindhttpgetService() {
        // Establish a connection with the service.
        Log.d(THIS_FILE,"doBindhttpgetService httpgetdataserver.class");
        mhttpgetIsBound = getActivity().getApplicationContext().bindService(new Intent(getActivity(),
                httpgetdataserver.class), mConnection_callingcard_http, Context.BIND_AUTO_CREATE);
        Log.d(THIS_FILE, "doBindhttpgetService mhttpgetIsBound=" + mhttpgetIsBound);
    }
    /**
     * Undoes doBindhttpgetService: it sends UNREGISTER if the messenger was ever received, then
     * unbinds. The flag is cleared, so a second call does nothing.
     */
    void doUnbindhttpgetService() {
        Log.d(THIS_FILE,"doUnbindhttpgetService httpgetdataserver.class");
        if (mhttpgetIsBound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            if (mService_home_http != null) {
                try {
                    // replyTo names the same messenger that was registered, so the service can
                    // tell which client is leaving.
                    Message msg = Message.obtain(null,MSG_UNREGISTER_CLIENT);
                    msg.replyTo = httphomeMessenger;
                    mService_home_http.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                }
            }
            // Detach our existing connection.
            if(mConnection_callingcard_http!=null){
                if(mhttpgetIsBound)
                    getActivity().getApplicationContext().unbindService(mConnection_callingcard_http);
            }

            mhttpgetIsBound = false;
        }
    }
    /**
     * Wraps one request as MSG_SET_INT_VALUE, with arg1 set to the request id and obj set to the
     * parameter array. Replies come back to httphomeMessenger.
     */
    private void sendMessageToService(int intvaluetosend,String[] strabc) {
        // A request made before onServiceConnected, or after unbinding, is dropped and the wait
        // dialog hidden.
        // This is why the first package-list request is issued from onServiceConnected rather than
        // from onCreate.
        if (mhttpgetIsBound) {
            if (mService_home_http != null) {
                try {
                    Log.d(THIS_FILE, "sendMessageToService httpgetdataserver.class");
                    // arg2 is always 0. Because the parameter array travels as obj, which is not
                    // Parcelable, the message can only be delivered to a service running in this
                    // process.
                    Message msg = Message.obtain(null,MSG_SET_INT_VALUE, intvaluetosend, 0, strabc);
                    msg.replyTo = httphomeMessenger;
                    mService_home_http.send(msg);
                    // Returning here leaves the wait dialog showing until the reply handler hides
                    // it.
                    return;
                } catch (RemoteException e) {
                }
            }
        }
        // Reached when nothing was sent, whether unbound, not yet connected or after a
        // RemoteException, so the dialog is hidden here instead of waiting for a reply that will
        // not come.
        if(waitDialog!=null) waitDialog.hide();
    }

    /**
     * Handler of incoming messages from service.
     */
    class httpClientHandler_home extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_STRING_VALUE:
                    // "str1" holds the raw JSON body. The balance, errorcode and pin entries are
                    // only logged.
                    String str1 = msg.getData().getString("str1");
                    Log.d(THIS_FILE, "testhttp getresult result    Balance $" +msg.getData().getString("balance")+"  ErrorCode-"+
                            msg.getData().getString("errorcode")+"  Requested Pin-"+msg.getData().getString("pin"));
                    // The dialog is hidden for every string reply, even one for another request
                    // id, before any parsing.
                    if(waitDialog!=null) {
                        waitDialog.hide();
                    }

                    // Only the package-list reply is parsed; replies with any other request id end
                    // after the dialog is hidden.
                    if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_packagelist+"")) {
                        // A null body ends the handling with the lists left unchanged.
                        if(str1==null)return;
                        try{
                            JSONObject jObject = null;
                            JSONObject jsonj;

                            jObject = new JSONObject(str1);
                            // A missing "response" object also leaves the lists unchanged. Inside
                            // it, result 0 means success, and any other value shows the server's
                            // display text.
                            if (jObject.isNull("response")==false){
                                jsonj=jObject.getJSONObject("response");
                                int sever_result = jsonj.getInt("result");
                                if (sever_result==0){
                                    // Each category is an array of groups, and each group is an
                                    // array such as ["Asia", {"gid":"7"}, item, item]. The first
                                    // entry becomes a title row, the second supplies its gid, and
                                    // every entry from index 2 on is a package.
                                    if (jsonj.isNull("voice")==false){
                                        ArrayList<HashMap<String, Object>> list_tmp = new ArrayList<HashMap<String, Object>>();
                                        JSONArray jarray_group = jsonj.getJSONArray("voice");
                                        Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_packagelist voice:" + jarray_group);
                                        for (int i = 0; i < jarray_group.length(); i++) {
                                            JSONArray jarray_item = jarray_group.getJSONArray(i);
                                            HashMap<String, Object> map_title = new HashMap<String, Object>();
                                            // 第一个是标题，第二个是分组信息，后面是套餐
                                            if (jarray_item.length() >= 2) {
                                                map_title.put("title", jarray_item.getString(0));
                                                JSONObject jsonobj_group = jarray_item.getJSONObject(1);
                                                if (jsonobj_group.isNull("gid")==false) {
                                                    map_title.put("gid", jsonobj_group.getString("gid"));
                                                }
                                                list_tmp.add(map_title);
                                            }
                                            for (int j = 2; j < jarray_item.length(); j++) {
                                                HashMap<String, Object> map_item = new HashMap<String, Object>();
                                                // getJSONObject throws if an entry from index 2 on
                                                // is not an object; the catch below then stops the
                                                // parse of any later category.
                                                JSONObject jsonobj_item = jarray_item.getJSONObject(j);
                                                if (jsonobj_item.isNull("symbol")==false) {
                                                    map_item.put("symbol", jsonobj_item.getString("symbol"));
                                                }
                                                if (jsonobj_item.isNull("img")==false) {
                                                    map_item.put("img", jsonobj_item.getString("img"));
                                                }
                                                if (jsonobj_item.isNull("unit")==false) {
                                                    map_item.put("unit", jsonobj_item.getString("unit"));
                                                }
                                                if (jsonobj_item.isNull("price")==false) {
                                                    map_item.put("price", jsonobj_item.getString("price"));
                                                }
                                                if (jsonobj_item.isNull("id")==false) {
                                                    map_item.put("id", jsonobj_item.getString("id"));
                                                }
                                                if (jsonobj_item.isNull("list")==false) {
                                                    // Nested values are kept as JSONObject, and "order"
                                                    // as a JSONArray, so the click handlers can cast
                                                    // them back and call toString on them.
                                                    map_item.put("list", jsonobj_item.getJSONObject("list"));
                                                }
                                                if (jsonobj_item.isNull("voice_list")==false) {
                                                    map_item.put("voice_list", jsonobj_item.getJSONObject("voice_list"));
                                                }
                                                if (jsonobj_item.isNull("vaspkgid_list")==false) {
                                                    map_item.put("vaspkgid_list", jsonobj_item.getJSONObject("vaspkgid_list"));
                                                }
                                                if (jsonobj_item.isNull("type_list")==false) {
                                                    map_item.put("type_list", jsonobj_item.getJSONObject("type_list"));
                                                }
                                                if (jsonobj_item.isNull("url")==false) {
                                                    map_item.put("url", jsonobj_item.getString("url"));
                                                }
                                                if (jsonobj_item.isNull("desc")==false) {
                                                    map_item.put("desc", jsonobj_item.getString("desc"));
                                                }
                                                if (jsonobj_item.isNull("order")==false) {
                                                    map_item.put("order", jsonobj_item.getJSONArray("order"));
                                                    // A voice item joins the list only when it has a
                                                    // non-null "order"; items without one are parsed and
                                                    // then dropped.
                                                    list_tmp.add(map_item);
                                                }
                                                Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_packagelist voice jsonj:" + jsonobj_item);
                                            }
                                        }
                                        // The list is cleared and refilled instead of replaced,
                                        // because the adapter holds this same list object.
                                        // Clearing list_tmp afterwards empties only the temporary
                                        // list, not list_voice.
                                        list_voice.clear();
                                        list_voice.addAll(list_tmp);
                                        list_tmp.clear();
                                        if (listVoiceAdapter != null) {
                                            listVoiceAdapter.notifyDataSetChanged();
                                        }
                                        Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_packagelist list_voice:" + list_voice);
                                    }
                                    // Combo groups follow the same layout as voice groups, with
                                    // the same rule that items lacking "order" are dropped.
                                    if (jsonj.isNull("combo")==false){
                                        ArrayList<HashMap<String, Object>> list_tmp = new ArrayList<HashMap<String, Object>>();
                                        JSONArray jarray_group = jsonj.getJSONArray("combo");
                                        Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_packagelist combo:" + jarray_group);
                                        for (int i = 0; i < jarray_group.length(); i++) {
                                            JSONArray jarray_item = jarray_group.getJSONArray(i);
                                            HashMap<String, Object> map_title = new HashMap<String, Object>();
                                            if (jarray_item.length() >= 2) {
                                                map_title.put("title", jarray_item.getString(0));
                                                JSONObject jsonobj_group = jarray_item.getJSONObject(1);
                                                if (jsonobj_group.isNull("gid")==false) {
                                                    map_title.put("gid", jsonobj_group.getString("gid"));
                                                }
                                                list_tmp.add(map_title);
                                            }
                                            for (int j = 2; j < jarray_item.length(); j++) {
                                                HashMap<String, Object> map_item = new HashMap<String, Object>();
                                                JSONObject jsonobj_item = jarray_item.getJSONObject(j);
                                                if (jsonobj_item.isNull("symbol")==false) {
                                                    map_item.put("symbol", jsonobj_item.getString("symbol"));
                                                }
                                                if (jsonobj_item.isNull("img")==false) {
                                                    map_item.put("img", jsonobj_item.getString("img"));
                                                }
                                                if (jsonobj_item.isNull("unit")==false) {
                                                    map_item.put("unit", jsonobj_item.getString("unit"));
                                                }
                                                if (jsonobj_item.isNull("price")==false) {
                                                    map_item.put("price", jsonobj_item.getString("price"));
                                                }
                                                if (jsonobj_item.isNull("id")==false) {
                                                    map_item.put("id", jsonobj_item.getString("id"));
                                                }
                                                if (jsonobj_item.isNull("list")==false) {
                                                    map_item.put("list", jsonobj_item.getJSONObject("list"));
                                                }
                                                if (jsonobj_item.isNull("voice_list")==false) {
                                                    map_item.put("voice_list", jsonobj_item.getJSONObject("voice_list"));
                                                }
                                                if (jsonobj_item.isNull("vaspkgid_list")==false) {
                                                    map_item.put("vaspkgid_list", jsonobj_item.getJSONObject("vaspkgid_list"));
                                                }
                                                if (jsonobj_item.isNull("type_list")==false) {
                                                    map_item.put("type_list", jsonobj_item.getJSONObject("type_list"));
                                                }
                                                if (jsonobj_item.isNull("url")==false) {
                                                    map_item.put("url", jsonobj_item.getString("url"));
                                                }
                                                if (jsonobj_item.isNull("desc")==false) {
                                                    map_item.put("desc", jsonobj_item.getString("desc"));
                                                }
                                                if (jsonobj_item.isNull("order")==false) {
                                                    map_item.put("order", jsonobj_item.getJSONArray("order"));
                                                    // As with voice, an item without "order" is never
                                                    // added, so the combo list can hold a title row with
                                                    // no packages under it.
                                                    list_tmp.add(map_item);
                                                }
                                                Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_packagelist com jsonj:" + jsonobj_item);
                                            }
                                        }
                                        list_com.clear();
                                        list_com.addAll(list_tmp);
                                        list_tmp.clear();
                                        if (listComAdapter != null) {
                                            listComAdapter.notifyDataSetChanged();
                                        }
                                        Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_packagelist list_com:" + list_com);
                                    }
                                    // Popular groups follow the same layout, but every item is
                                    // added whether or not it has "order".
                                    if (jsonj.isNull("popular")==false){
                                        ArrayList<HashMap<String, Object>> list_tmp = new ArrayList<HashMap<String, Object>>();
                                        JSONArray jarray_group = jsonj.getJSONArray("popular");
                                        for (int i = 0; i < jarray_group.length(); i++) {
                                            JSONArray jarray_item = jarray_group.getJSONArray(i);
                                            HashMap<String, Object> map_title = new HashMap<String, Object>();
                                            if (jarray_item.length() >= 2) {
                                                map_title.put("title", jarray_item.getString(0));
                                                JSONObject jsonobj_group = jarray_item.getJSONObject(1);
                                                if (jsonobj_group.isNull("gid")==false) {
                                                    map_title.put("gid", jsonobj_group.getString("gid"));
                                                }
                                                list_tmp.add(map_title);
                                            }
                                            for (int j = 2; j < jarray_item.length(); j++) {
                                                HashMap<String, Object> map_item = new HashMap<String, Object>();
                                                JSONObject jsonobj_item = jarray_item.getJSONObject(j);
                                                if (jsonobj_item.isNull("symbol")==false) {
                                                    map_item.put("symbol", jsonobj_item.getString("symbol"));
                                                }
                                                if (jsonobj_item.isNull("img")==false) {
                                                    map_item.put("img", jsonobj_item.getString("img"));
                                                }
                                                if (jsonobj_item.isNull("unit")==false) {
                                                    map_item.put("unit", jsonobj_item.getString("unit"));
                                                }
                                                if (jsonobj_item.isNull("price")==false) {
                                                    map_item.put("price", jsonobj_item.getString("price"));
                                                }
                                                if (jsonobj_item.isNull("id")==false) {
                                                    map_item.put("id", jsonobj_item.getString("id"));
                                                }
                                                if (jsonobj_item.isNull("list")==false) {
                                                    map_item.put("list", jsonobj_item.getJSONObject("list"));
                                                }
                                                if (jsonobj_item.isNull("voice_list")==false) {
                                                    map_item.put("voice_list", jsonobj_item.getJSONObject("voice_list"));
                                                }
                                                if (jsonobj_item.isNull("vaspkgid_list")==false) {
                                                    map_item.put("vaspkgid_list", jsonobj_item.getJSONObject("vaspkgid_list"));
                                                }
                                                if (jsonobj_item.isNull("type_list")==false) {
                                                    map_item.put("type_list", jsonobj_item.getJSONObject("type_list"));
                                                }
                                                if (jsonobj_item.isNull("url")==false) {
                                                    map_item.put("url", jsonobj_item.getString("url"));
                                                }
                                                if (jsonobj_item.isNull("desc")==false) {
                                                    map_item.put("desc", jsonobj_item.getString("desc"));
                                                }
                                                if (jsonobj_item.isNull("order")==false) {
                                                    map_item.put("order", jsonobj_item.getJSONArray("order"));
                                                }
                                                // Because items are added unconditionally here,
                                                // popular items can lack order or the other nested
                                                // objects, which is why the popular click handler
                                                // checks them.
                                                list_tmp.add(map_item);
                                            }
                                        }
                                        // Swapped in place after the whole category parses, so a
                                        // parse failure partway through leaves the popular list as
                                        // it was.
                                        list_pop.clear();
                                        list_pop.addAll(list_tmp);
                                        list_tmp.clear();
                                        if (listpopAdapter != null) {
                                            listpopAdapter.notifyDataSetChanged();
                                        }
                                    }

                                }
                                else{
                                    // When the result is not 0, the server's "displaytxt" is shown
                                    // in a non-cancelable dialog; an empty string is used if the
                                    // key is missing or null.
                                    String str_logintxt="";//多语言信息

                                    if (jsonj.isNull("displaytxt")==false){
                                        str_logintxt=jsonj.getString("displaytxt");
                                    }
                                    LoginErrorshowDialog customdialog=new LoginErrorshowDialog(getActivity(), str_logintxt,22);
                                    Window dialogWindow = customdialog.getWindow();
                                    customdialog.setCanceledOnTouchOutside(false);
                                    dialogWindow.setWindowAnimations(R.style.updowntylelogin); //添加动画
                                    customdialog.show();
                                }
                            }

                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
    /**
     * Builds and sends the package-list request. The array sends index 0 as the base URL from
     * resources, 1 as the token, 2 as the language, 3 as the currency and 4 to 9 as null. This
     * order differs from the method's (currency, language, token) parameters.
     */
    void Iccid_PackageList_req(String currency,String language,String token) {
        // Without a network the method returns before showing the dialog, so nothing is left
        // waiting and no request is sent.
        if (Concast.checknetwork(getActivity()) == false) {
            return;
        }
        if(waitDialog!=null) {
            waitDialog.show();
        }
        String[] strabc = {getResources().getString(R.string.httpurl_str), token, language, currency, null, null, null, null, null, null};

        Log.d(THIS_FILE, "Iccid_PackageList_req");
        sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_packagelist, strabc);
    }

    @Override
    public void onClick(View v) {
        // Each button shows its own list and hides the other two. The tapped button gets its
        // selected background and text color rgb(33,140,210), and the other two get their normal
        // backgrounds with white text. Until the first tap, the layout decides which list shows.
        switch (v.getId()) {
            case R.id.contact_voice:
                voice_listview.setVisibility(View.VISIBLE);
                pop_listview.setVisibility(View.GONE);
                com_listview.setVisibility(View.GONE);

                contact_voice.setBackgroundResource(R.drawable.voice_button_bg_sel);
                contact_voice.setTextColor(Color.rgb(33,140,210));

                contact_popular.setBackgroundResource(R.drawable.pop_button_bg);
                contact_popular.setTextColor(Color.rgb(255,255,255));

                contact_combo.setBackgroundResource(R.drawable.comb_button_bg);
                contact_combo.setTextColor(Color.rgb(255, 255, 255));
                break;
            case R.id.contact_combo:
                pop_listview.setVisibility(View.GONE);
                com_listview.setVisibility(View.VISIBLE);
                voice_listview.setVisibility(View.GONE);

                contact_popular.setBackgroundResource(R.drawable.pop_button_bg);
                contact_popular.setTextColor(Color.rgb(255,255,255));

                contact_combo.setBackgroundResource(R.drawable.comb_button_bg_sel);
                contact_combo.setTextColor(Color.rgb(33,140,210));

                contact_voice.setBackgroundResource(R.drawable.voice_button_bg);
                contact_voice.setTextColor(Color.rgb(255, 255, 255));
                break;
            case R.id.contact_popular:
                pop_listview.setVisibility(View.VISIBLE);
                com_listview.setVisibility(View.GONE);
                voice_listview.setVisibility(View.GONE);
                contact_popular.setBackgroundResource(R.drawable.pop_button_bg_sel);
                contact_popular.setTextColor(Color.rgb(33,140,210));

                contact_combo.setBackgroundResource(R.drawable.comb_button_bg);
                contact_combo.setTextColor(Color.rgb(255,255,255));

                contact_voice.setBackgroundResource(R.drawable.voice_button_bg);
                contact_voice.setTextColor(Color.rgb(255, 255, 255));
                break;


            default:
                break;
        }
    }


    /**
     * Holds the row's child views for one getView call. It is not stored on the row, because the
     * row's tag holds its position for the image callbacks.
     */
    public static class ViewHolder {
        public LinearLayout name_ly;
        public LinearLayout price_ly;
        public ImageView symbol_img;
        public TextView title;
        public TextView symbol;
        public TextView operator;
        public TextView price;
        public TextView unite;

    }

    /**
     * Adapter for the popular list. getView reads list_pop directly rather than the data passed to
     * the constructor; the two are the same list object as set up in onViewCreated.
     */
    public class PopSimpleAdapter extends SimpleAdapter {
        Context mcontext;

        public PopSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
                                int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.mcontext=context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; a new one is inflated with no parent.
            if (convertView == null) {

                LayoutInflater mInflater = LayoutInflater.from(mcontext);
                convertView = mInflater.inflate(R.layout.buydata_item, null);
            }
            // A position outside list_pop returns the row unbound, so a position read after the
            // list has shrunk does not throw.
            if (position <0 || position >= list_pop.size()){
                return convertView;
            }
            ViewHolder holder = new ViewHolder();
            holder.name_ly = (LinearLayout) convertView.findViewById(R.id.name_ly);
            holder.price_ly= (LinearLayout) convertView.findViewById(R.id.price_ly);
            holder.symbol_img = (ImageView) convertView.findViewById(R.id.symbol_img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.symbol = (TextView) convertView.findViewById(R.id.symbol);
            holder.operator = (TextView) convertView.findViewById(R.id.operator);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.unite = (TextView) convertView.findViewById(R.id.unite);

            // Storing the position as the tag is what lets imageLoadListener_pop find this row
            // when its icon arrives.
            convertView.setTag(position);

            Map map_data = list_pop.get(position);
            String str_title = (String)map_data.get("title");
            String str_symbol = (String)map_data.get("symbol");
            Log.d(THIS_FILE, "PopSimpleAdapter title:"+str_title+"  symbol:"+str_symbol);
            // A map with "title" is a group header, with the name and price areas hidden; any
            // other map is a package row.
            if (str_title != null) {
                holder.title.setText(str_title);

                holder.title.setVisibility(View.VISIBLE);
                holder.name_ly.setVisibility(View.GONE);
                holder.price_ly.setVisibility(View.GONE);
            }
            else {
                holder.title.setVisibility(View.GONE);
                holder.name_ly.setVisibility(View.VISIBLE);
                holder.price_ly.setVisibility(View.VISIBLE);
                String str_unite = (String)map_data.get("unit");
                String str_url_image=(String)map_data.get("img");
                String str_desc=(String)map_data.get("desc");
                String str_price=(String)map_data.get("price");
                holder.unite.setText("/"+str_unite);
                holder.symbol.setText(str_desc);

                // The symbol splits at its first space, which must not be at index 0. For example,
                // symbol "USD $" with price "5" gives operator "USD" and price "$5".
                if (str_symbol != null && str_symbol.indexOf(" ")>0){
                    int int_num=str_symbol.indexOf(" ");
                    holder.operator.setText(str_symbol.substring(0, int_num));
                    holder.price.setText(str_symbol.substring(int_num+1)+str_price);

                }
                //如本地文件图片有，就使用，没有就下载
                if (str_url_image != null){
                    // Builds the cache file name from the URL's last segment. For example,
                    // "img/a/sim.png" gives "sim.png", which splits into "sim" and "png" and gives
                    // the path "<dir>sim.png". A name without exactly one dot, such as "a.b.png",
                    // falls back to "image.".
                    String[] nn=str_url_image.split("\\/");
                    String str_filename=nn[nn.length-1];
                    nn=str_filename.split("\\.");
                    String str_image_name="image";
                    String str_image_suff="";
                    if (nn.length==2){
                        str_image_name=nn[0];
                        str_image_suff=nn[1];
                    }
                    // decodeFile returns null when the file is missing or unreadable, which falls
                    // through to the async loader.
                    Bitmap bitmap_item=BitmapFactory.decodeFile(airsim_image_filepath + str_image_name+ "."+str_image_suff);
                    if (bitmap_item!=null){
                        holder.symbol_img.setImageBitmap(bitmap_item);
                        // An icon found on disk ends getView early, so the loader is asked only
                        // for icons not cached locally.
                        return  convertView;
                    }
                }
                // The loader is keyed by position and reports back through imageLoadListener_pop,
                // which finds the row again by its tag.
                syncImageLoader.loadImage(position, str_url_image,
                        imageLoadListener_pop);
            }
            return convertView;
        }
    }
    /**
     * Adapter for the voice list, drawing rows the same way as PopSimpleAdapter but reading
     * list_voice and delivering icons through imageLoadListener_voice.
     */
    public class VoiceSimpleAdapter extends SimpleAdapter {
        Context mcontext;

        public VoiceSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
                                  int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.mcontext=context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {

                LayoutInflater mInflater = LayoutInflater.from(mcontext);
                convertView = mInflater.inflate(R.layout.buydata_item, null);
            }
            // Bounds are checked against list_voice, the list this adapter reads from.
            if (position <0 || position >= list_voice.size()){
                return convertView;
            }
            ViewHolder holder = new ViewHolder();
            holder.name_ly = (LinearLayout) convertView.findViewById(R.id.name_ly);
            holder.price_ly= (LinearLayout) convertView.findViewById(R.id.price_ly);
            holder.symbol_img = (ImageView) convertView.findViewById(R.id.symbol_img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.symbol = (TextView) convertView.findViewById(R.id.symbol);
            holder.operator = (TextView) convertView.findViewById(R.id.operator);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.unite = (TextView) convertView.findViewById(R.id.unite);

            // The position tag is matched by imageLoadListener_voice when the icon arrives.
            convertView.setTag(position);
            Map map_data = list_voice.get(position);
            String str_title = (String)map_data.get("title");
            String str_symbol = (String)map_data.get("symbol");
            Log.d(THIS_FILE, "PopSimpleAdapter title:"+str_title+"  symbol:"+str_symbol);
            if (str_title != null) {
                holder.title.setText(str_title);
                holder.title.setVisibility(View.VISIBLE);
                holder.name_ly.setVisibility(View.GONE);
                holder.price_ly.setVisibility(View.GONE);
            }
            else {
                holder.title.setVisibility(View.GONE);
                holder.name_ly.setVisibility(View.VISIBLE);
                holder.price_ly.setVisibility(View.VISIBLE);
                String str_unite = (String)map_data.get("unit");
                String str_url_image=(String)map_data.get("img");
                String str_desc=(String)map_data.get("desc");
                String str_price=(String)map_data.get("price");
                holder.unite.setText("/"+str_unite);
                holder.symbol.setText(str_desc);
                // The symbol is split at the first space, as in the popular adapter, into operator
                // text and the remaining text followed by the price.
                if (str_symbol != null && str_symbol.indexOf(" ")>0){
                    int int_num=str_symbol.indexOf(" ");
                    holder.operator.setText(str_symbol.substring(0, int_num));
                    holder.price.setText(str_symbol.substring(int_num+1)+str_price);

                }
                //如本地文件图片有，就使用，没有就下载
                if (str_url_image != null){
                    // The cache file name is derived from the URL's last path segment, with the
                    // same "image." fallback as the popular adapter.
                    String[] nn=str_url_image.split("\\/");
                    String str_filename=nn[nn.length-1];
                    nn=str_filename.split("\\.");
                    String str_image_name="image";
                    String str_image_suff="";
                    if (nn.length==2){
                        str_image_name=nn[0];
                        str_image_suff=nn[1];
                    }
                    Bitmap bitmap_item=BitmapFactory.decodeFile(airsim_image_filepath + str_image_name+ "."+str_image_suff);
                    if (bitmap_item!=null){
                        holder.symbol_img.setImageBitmap(bitmap_item);
                        return  convertView;
                    }
                }
                // The icon was not found in the local directory, so it is fetched asynchronously
                // and set once the voice row with this tag is still on screen.
                syncImageLoader.loadImage(position, str_url_image,
                        imageLoadListener_voice);
            }
            return convertView;
        }
    }

    /**
     * Adapter for the combo list, drawing rows in the same way and reading list_com, with icons
     * delivered through imageLoadListener_com.
     */
    public class ComSimpleAdapter extends SimpleAdapter {
        Context mcontext;

        public ComSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
                                int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.mcontext=context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {

                LayoutInflater mInflater = LayoutInflater.from(mcontext);
                convertView = mInflater.inflate(R.layout.buydata_item, null);
            }
            // Guards positions outside list_com by returning the row unbound.
            if (position <0 || position >= list_com.size()){
                return convertView;
            }
            ViewHolder holder = new ViewHolder();
            holder.name_ly = (LinearLayout) convertView.findViewById(R.id.name_ly);
            holder.price_ly= (LinearLayout) convertView.findViewById(R.id.price_ly);
            holder.symbol_img = (ImageView) convertView.findViewById(R.id.symbol_img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.symbol = (TextView) convertView.findViewById(R.id.symbol);
            holder.operator = (TextView) convertView.findViewById(R.id.operator);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.unite = (TextView) convertView.findViewById(R.id.unite);
            // Position tag for imageLoadListener_com's lookup.
            convertView.setTag(position);
            Map map_data = list_com.get(position);
            String str_title = (String)map_data.get("title");
            String str_symbol = (String)map_data.get("symbol");
            Log.d(THIS_FILE, "PopSimpleAdapter title:"+str_title+"  symbol:"+str_symbol);
            if (str_title != null) {
                holder.title.setText(str_title);
                holder.title.setVisibility(View.VISIBLE);
                holder.name_ly.setVisibility(View.GONE);
                holder.price_ly.setVisibility(View.GONE);
            }
            else {
                holder.title.setVisibility(View.GONE);
                holder.name_ly.setVisibility(View.VISIBLE);
                holder.price_ly.setVisibility(View.VISIBLE);
                String str_unite = (String)map_data.get("unit");
                String str_url_image=(String)map_data.get("img");
                String str_desc=(String)map_data.get("desc");
                String str_price=(String)map_data.get("price");
                holder.unite.setText("/"+str_unite);
                holder.symbol.setText(str_desc);

                // The first space divides the symbol into operator text and the text shown before
                // the price.
                if (str_symbol != null && str_symbol.indexOf(" ")>0){
                    int int_num=str_symbol.indexOf(" ");
                    holder.operator.setText(str_symbol.substring(0, int_num));
                    holder.price.setText(str_symbol.substring(int_num+1)+str_price);

                }
                //如本地文件图片有，就使用，没有就下载
                if (str_url_image != null){
                    // The local icon name is derived from the URL in the same way as the other
                    // adapters, falling back to "image." when the name does not have exactly one
                    // dot.
                    String[] nn=str_url_image.split("\\/");
                    String str_filename=nn[nn.length-1];
                    nn=str_filename.split("\\.");
                    String str_image_name="image";
                    String str_image_suff="";
                    if (nn.length==2){
                        str_image_name=nn[0];
                        str_image_suff=nn[1];
                    }
                    Bitmap bitmap_item=BitmapFactory.decodeFile(airsim_image_filepath + str_image_name+ "."+str_image_suff);
                    if (bitmap_item!=null){
                        holder.symbol_img.setImageBitmap(bitmap_item);
                        return  convertView;
                    }
                }
                // Async fallback when no cached file decodes.
                syncImageLoader.loadImage(position, str_url_image,
                        imageLoadListener_com);
            }
            return convertView;
        }
    }


    /**
     * Passes the popular list's visible range to the image loader and unlocks it. The end is
     * clamped to the last index, so with 5 rows and a last visible position of 7 the range becomes
     * 0 to 4; an empty list gives an end of -1.
     */
    public void loadImage_pop() {
        int start = pop_listview.getFirstVisiblePosition();
        int end = pop_listview.getLastVisiblePosition();
        if (end >= list_pop.size()) {
            end = list_pop.size() - 1;
        }
        syncImageLoader.setLoadLimit(start, end);
        syncImageLoader.unlock();
    }
    /**
     * Same visible-range handoff for the voice list, clamped to list_voice's last index.
     */
    public void loadImage_voice() {
        int start = voice_listview.getFirstVisiblePosition();
        int end = voice_listview.getLastVisiblePosition();
        if (end >= list_voice.size()) {
            end = list_voice.size() - 1;
        }
        syncImageLoader.setLoadLimit(start, end);
        syncImageLoader.unlock();
    }
    /**
     * Same visible-range handoff for the combo list, clamped to list_com's last index.
     */
    public void loadImage_com() {
        int start = com_listview.getFirstVisiblePosition();
        int end = com_listview.getLastVisiblePosition();
        if (end >= list_com.size()) {
            end = list_com.size() - 1;
        }
        syncImageLoader.setLoadLimit(start, end);
        syncImageLoader.unlock();
    }
    /**
     * Attaches one item-click handler per list. Each handler turns the tapped package map into
     * extras for buydatahttp and starts it with iccid_buydata_ret, so the result reaches
     * onActivityResult.
     */
    void SetItemClick(){
        voice_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {

                Log.d(THIS_FILE, "pop_listview onItemClick arg2:"+arg2);
                // The guard rejects positions above the list size; the position passed in also
                // indexes list_voice directly.
                if (arg2<0 || arg2>list_voice.size()){
                    return;
                }
                Map<String, Object> map_data = list_voice.get(arg2);
                // The casts match the types the reply handler stored. Title rows carry none of
                // these keys, so for them str_symbol is null and the handler returns below without
                // launching anything.
                JSONArray jarray_order=(JSONArray)map_data.get("order");
                String str_url = (String)map_data.get("url");
                JSONObject jsonobj_list=(JSONObject)map_data.get("list");
                JSONObject jsonobj_voicelist=(JSONObject)map_data.get("voice_list");
                String str_id=(String)map_data.get("id");
                String str_price=(String)map_data.get("price");
                String str_desc=(String)map_data.get("desc");
                String str_img=(String)map_data.get("img");
                String str_symbol=(String)map_data.get("symbol");
                Log.d(THIS_FILE, "onItemClick map:"+map_data);
                Intent intenttmp=new Intent();
                if (map_data.get("prepurchaselist")!=null) {
                    JSONObject jsonobj_prepurchaselist = (JSONObject)map_data.get("prepurchaselist");
                    intenttmp.putExtra("prepurchaselist", jsonobj_prepurchaselist.toString());

                }
                if (map_data.get("prepurchaseprice")!=null) {
                    JSONObject jsonobj_prepurchaseprice = (JSONObject)map_data.get("prepurchaseprice");
                    intenttmp.putExtra("prepurchaseprice", jsonobj_prepurchaseprice.toString());
                }
                // A symbol with no space after index 0, as on title rows, ends the click without
                // starting an activity.
                if (str_symbol==null|| str_symbol.indexOf(" ")<=0){
                    return;
                }
                // The "symbol" extra is first the text after the first space plus the price, and
                // is replaced when a "$" appears after index 0. For "USD $" with price "5", it is
                // first "$5" and then becomes "USD $".
                intenttmp.putExtra("symbol", str_symbol.substring(str_symbol.indexOf(" ")+1)+str_price);
                if (str_symbol.indexOf("$") > 0){
                    intenttmp.putExtra("symbol", str_symbol.substring(0,str_symbol.indexOf("$")+1));
                }

                intenttmp.putExtra("url", str_url);
                intenttmp.putExtra("title", getActivity().getResources().getString(R.string.tab_buy_txt));

                // Voice items in the list always have "order", because the handler adds only
                // those. The list, voice_list, vaspkgid_list and type_list objects must also be
                // present for these toString calls.
                intenttmp.putExtra("order", jarray_order.toString());
                intenttmp.putExtra("list", jsonobj_list.toString());
                intenttmp.putExtra("voice_list", jsonobj_voicelist.toString());
                intenttmp.putExtra("vaspkgid_list", ((JSONObject)map_data.get("vaspkgid_list")).toString());
                intenttmp.putExtra("type_list", ((JSONObject)map_data.get("type_list")).toString());
                intenttmp.putExtra("id", str_id);
                intenttmp.putExtra("price", str_price);
                intenttmp.putExtra("desc", str_desc);
                intenttmp.putExtra("img", str_img);
                // Only voice purchases add "isonlyvoice" set to "1".
                intenttmp.putExtra("isonlyvoice","1");
                intenttmp.setClass(getActivity(), buydatahttp.class);
                // The result returns through onActivityResult, which switches the host tab
                // depending on success or failure.
                startActivityForResult(intenttmp, iccid_buydata_ret);
            }
        });
        pop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                Log.d(THIS_FILE, "pop_listview onItemClick arg2:"+arg2);
                // The same position guard as for voice, applied to list_pop.
                if (arg2<0 || arg2>list_pop.size()){
                    return;
                }
                Map<String, Object> map_data = list_pop.get(arg2);
                JSONArray jarray_order=(JSONArray)map_data.get("order");
                String str_url = (String)map_data.get("url");
                JSONObject jsonobj_list=(JSONObject)map_data.get("list");
                JSONObject jsonobj_voicelist=(JSONObject)map_data.get("voice_list");
                String str_id=(String)map_data.get("id");
                String str_price=(String)map_data.get("price");
                String str_desc=(String)map_data.get("desc");
                Log.d(THIS_FILE, "pop_listview onItemClick map:" + map_data);
                String str_img=(String)map_data.get("img");
                String str_symbol=(String)map_data.get("symbol");

                Intent intenttmp=new Intent();
                if (map_data.get("prepurchaselist")!=null) {
                    JSONObject jsonobj_prepurchaselist = (JSONObject)map_data.get("prepurchaselist");
                    intenttmp.putExtra("prepurchaselist", jsonobj_prepurchaselist.toString());

                }
                if (map_data.get("prepurchaseprice")!=null) {
                    JSONObject jsonobj_prepurchaseprice = (JSONObject)map_data.get("prepurchaseprice");
                    intenttmp.putExtra("prepurchaseprice", jsonobj_prepurchaseprice.toString());
                }
                // Title rows and symbols without a usable space stop here, before any extras that
                // depend on the package are set.
                if (str_symbol==null || str_symbol.indexOf(" ")<=0){
                    return;
                }
                // The symbol extra is built as in the voice handler and is overwritten by the
                // prefix up to "$" when "$" appears after index 0.
                intenttmp.putExtra("symbol", str_symbol.substring(str_symbol.indexOf(" ")+1)+str_price);
                if (str_symbol.indexOf("$") > 0){
                    intenttmp.putExtra("symbol", str_symbol.substring(0,str_symbol.indexOf("$")+1));
                }
                intenttmp.putExtra("url", str_url);
                intenttmp.putExtra("title", getActivity().getResources().getString(R.string.tab_buy_txt));

                // Popular items are added even when they have no "order", so a tap on an item
                // missing any of these five values returns without launching.
                if (jarray_order==null || jsonobj_list==null || jsonobj_voicelist==null
                        || map_data.get("vaspkgid_list")==null || map_data.get("type_list")==null){
                    return;
                }
                intenttmp.putExtra("order",jarray_order.toString());
                intenttmp.putExtra("list", jsonobj_list.toString());
                intenttmp.putExtra("voice_list",jsonobj_voicelist.toString());
                intenttmp.putExtra("vaspkgid_list", ((JSONObject)map_data.get("vaspkgid_list")).toString());
                intenttmp.putExtra("type_list", ((JSONObject)map_data.get("type_list")).toString());
                intenttmp.putExtra("id", str_id);
                intenttmp.putExtra("price", str_price);
                intenttmp.putExtra("desc", str_desc);
                intenttmp.putExtra("img", str_img);
                // No isonlyvoice extra is set on this path.
                intenttmp.setClass(getActivity(), buydatahttp.class);
                startActivityForResult(intenttmp, iccid_buydata_ret);
            }
        });
        com_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
                Log.d(THIS_FILE, "com_listview onItemClick arg2:" + arg2);

                // The same bounds guard, against list_com.
                if (arg2<0 || arg2>list_com.size()){
                    return;
                }
                Map<String, Object> map_data = list_com.get(arg2);
                JSONArray jarray_order=(JSONArray)map_data.get("order");
                String str_url = (String)map_data.get("url");
                JSONObject jsonobj_list=(JSONObject)map_data.get("list");
                JSONObject jsonobj_voicelist=(JSONObject)map_data.get("voice_list");
                String str_id=(String)map_data.get("id");
                String str_price=(String)map_data.get("price");
                String str_desc=(String)map_data.get("desc");
                String str_img=(String)map_data.get("img");
                String str_symbol=(String)map_data.get("symbol");
                Log.d(THIS_FILE, "com_listview onItemClick map:" + map_data);
                Intent intenttmp=new Intent();
                if (map_data.get("prepurchaselist")!=null) {
                    JSONObject jsonobj_prepurchaselist = (JSONObject)map_data.get("prepurchaselist");
                    intenttmp.putExtra("prepurchaselist", jsonobj_prepurchaselist.toString());

                }
                if (map_data.get("prepurchaseprice")!=null) {
                    JSONObject jsonobj_prepurchaseprice = (JSONObject)map_data.get("prepurchaseprice");
                    intenttmp.putExtra("prepurchaseprice", jsonobj_prepurchaseprice.toString());
                }
                // A title row has no symbol, so a tap on a combo group header returns here.
                if (str_symbol==null || str_symbol.indexOf(" ")<=0){
                    return;
                }
                // The "symbol" extra follows the same two-step rule as the voice and popular
                // handlers.
                intenttmp.putExtra("symbol", str_symbol.substring(str_symbol.indexOf(" ")+1)+str_price);
                if (str_symbol.indexOf("$") > 0){
                    intenttmp.putExtra("symbol", str_symbol.substring(0,str_symbol.indexOf("$")+1));
                }
                intenttmp.putExtra("url", str_url);
                intenttmp.putExtra("title", getActivity().getResources().getString(R.string.tab_buy_txt));

                // Combo items in the list always carry "order", since the handler drops those
                // without it. The other four nested objects must also be present for these calls.
                intenttmp.putExtra("order", jarray_order.toString());
                intenttmp.putExtra("list", jsonobj_list.toString());
                intenttmp.putExtra("voice_list", jsonobj_voicelist.toString());
                intenttmp.putExtra("vaspkgid_list", ((JSONObject)map_data.get("vaspkgid_list")).toString());
                intenttmp.putExtra("type_list", ((JSONObject)map_data.get("type_list")).toString());
                intenttmp.putExtra("id", str_id);
                intenttmp.putExtra("price", str_price);
                intenttmp.putExtra("desc", str_desc);
                intenttmp.putExtra("img", str_img);
                intenttmp.setClass(getActivity(), buydatahttp.class);
                // Combo purchases share the request code, so their outcome also returns through
                // onActivityResult.
                startActivityForResult(intenttmp, iccid_buydata_ret);

            }
        });

    }
}
