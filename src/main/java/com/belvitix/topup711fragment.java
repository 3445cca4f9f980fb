/*
 * Runs a top-up screen where the user enters an 18-character PIN, and the fragment asks a bound
 * HTTP service to redeem it. The fragment also fetches and shows the account balance. onStart
 * binds to httpgetdataserver and onStop unbinds. Once connected, the fragment registers its own
 * Messenger so the service can reply, then requests the balance if a login token is stored.
 * Requests go out as MSG_SET_INT_VALUE messages carrying a request id and a String array. Replies
 * arrive in httpClientHandler_home as MSG_SET_STRING_VALUE, with a requestid telling which request
 * they answer.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.NoScrollViewPager;
import com.belvitix.utils.Pickers;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts a single-image, non-swipeable pager above the top-up form, and acts as its own page
 * listener and as the click handler for the request button.
 */
public class topup711fragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    static final int GET_HTTP_DATA_STATE = 0;
    /**
     * Message codes shared with the service: 1 and 2 register and unregister the reply Messenger,
     * 3 carries an outgoing request, and 4 is the reply type handled in httpClientHandler_home.
     */
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int MSG_SET_INT_VALUE = 3;
    static final int MSG_SET_STRING_VALUE = 4;
    private static final String THIS_FILE = "topup711fragment";
    private NoScrollViewPager viewPager;
    private List<Pickers> list;
    private ImageView[] tips;
    private ImageView[] mImageViews;
    private int[] imgIdArray;
    private ArrayList<String> id;
    private ArrayList<String> name;
    EditText pin711;

    PreferencesProviderWrapper cfprefProviderWrapper ;
    String currency = "";
    String language = "";
    String currencysymbol = "";
    /**
     * Request code matched in onActivityResult; only a result with this code and Concast.Result_OK
     * shows the returned text.
     */
    int iccid_req_ret = 1000;
    String airsim_image_filepath = Environment.getExternalStorageDirectory().toString() + "/.airsim/";
    /**
     * Selected page index, kept between 0 and the image count minus one by onPageSelected.
     */
    int select_index = 0;
    /**
     * True only after bindService reports success; it gates sending and unbinding, so
     * unbindService is never called on a connection that was not bound.
     */
    boolean mhttpgetIsBound = false;
    /**
     * Created once in onCreate and kept hidden; shown while a top-up request is pending, hidden
     * when any reply or send failure arrives, and dismissed in onDestroy.
     */
    ProgressDialog waitDialog = null;

    /**
     * Passed in every message's replyTo so the service's answers land in httpClientHandler_home on
     * the thread that constructed the fragment.
     */
    final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());
    /**
     * Non-null only while connected: null before onServiceConnected and after a disconnect, and
     * every send checks it.
     */
    Messenger mService_home_http = null;
    private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,  IBinder service)
        {
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>mConnection_callingcard_http try");
            // Wraps the binder so messages can be sent to the service.
            mService_home_http = new Messenger(service);
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected done");
            try {
                // Registration goes first so the service knows where to send replies; the
                // ModuleName entry identifies this client to it.
                Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
                msg.replyTo = httphomeMessenger;
                // registers this activity with the service
                Bundle bundleRegMsg = new Bundle();
                bundleRegMsg.putString("ModuleName", "topup711fragment");
                msg.setData(bundleRegMsg);
                mService_home_http.send(msg);
            } catch (RemoteException e) {
                // In this case the service has crashed before we could even
                // do anything with it
            }
            // After registering, either reports no network through the tab host, or asks for the
            // balance when a token is stored; an empty token skips the request.
            if(Concast.checknetwork(getActivity()) == false){
                FragmentTab.NetWork_No_work("1");
            }else{
                String strtoken = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                if(strtoken.length() > 0)
                {
                    Iccid_Get_Balance_req(strtoken);
                }
            }
        }
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected.
            mService_home_http = null;
        }
    };
    /**
     * Time in milliseconds of the last accepted press, used to drop repeats within 1000 ms; e.g. a
     * press at 5000 followed by one at 5600 gives 600 < 1000, so the second is ignored.
     */
    long first_press = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences wrapper must exist before onViewCreated and the service callback read
        // from it.
        cfprefProviderWrapper = new PreferencesProviderWrapper(getActivity());

        if(waitDialog == null)
        {
            // The dialog is created showing and hidden at once, so later requests only need to
            // call show().
            waitDialog  = ProgressDialog.show(getActivity(), "", "wait ..",false, false);
        }
        waitDialog.hide();
    }

    /**
     * Static, so it is shared by all instances; set in onViewCreated and cleared in onDestroyView.
     * The reply handler and the delayed pager refresh do nothing while it is false, so no views
     * are touched after the layout is gone.
     */
    static boolean have_createview = false;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Shows the text returned by the finished activity in an error-style dialog that does not
        // close on an outside touch.
        if(requestCode == iccid_req_ret && resultCode == Concast.Result_OK)
        {
            String err_txt = data.getStringExtra("displaytxt");
            LoginErrorshowDialog dialog =  new LoginErrorshowDialog(getActivity(),err_txt,22);
            Window window = dialog.getWindow();
            dialog.setCanceledOnTouchOutside(false);
            window.setWindowAnimations(R.style.updowntylelogin);
            dialog.show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waitDialog!=null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        have_createview = false;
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
        // Binding at start and unbinding at stop keeps the service connection only while the
        // fragment is visible.
        doBindhttpgetService();
    }

    @Override
    public void onStop() {
        super.onStop();
        doUnbindhttpgetService();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before the views are filled, so replies arriving from now on may update them.
        have_createview = true;
        super.onViewCreated(view, savedInstanceState);
        // Each read uses the current field as its fallback; language falls back to
        // const_tools.GetLanAndCurrency(). The symbol read here is what the balance line is
        // prefixed with.
        currency =  cfprefProviderWrapper.getPreferenceStringValue("currency",currency);
        language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        currencysymbol = cfprefProviderWrapper.getPreferenceStringValue("symbol",currencysymbol);
        Log.d(THIS_FILE , "onViewCreated ******symbol:"+currencysymbol);

        SetViewpage(0);
        SetUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topup711fragment, container, false);
    }

    /**
     * Builds the image pager from imgIdArray: one ImageView per image and, only when there is more
     * than one image, a row of dot indicators added to viewGroup. With the single image here, tips
     * stays an empty array and no dots are drawn.
     */
    void SetViewpage(int set_scrollpage)
    {
        imgIdArray = new int[] {R.drawable.smartsim} ;

        ViewGroup group = (ViewGroup)getActivity().findViewById(R.id.viewGroup);
        viewPager = (NoScrollViewPager) getActivity().findViewById(R.id.viewPager);

        int home_ims =  imgIdArray.length;
        // Swiping is turned off, so the page changes only through code.
        viewPager.setNoScroll(true);

        //新建一个数组，存放每个小圆点。ImageView的数量由图片数量决定。图片有几张就有几个点。
        tips = new ImageView[home_ims];
        if(home_ims > 1){
            //根据图片的数量来创建小圆点
            for (int i = 0; i < tips.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                // Each dot is 10 by 10 pixels, with 10 pixels of margin on each side.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                tips[i] = imageView;

                if (i == 0) {
                    //让第一个小圆点初始化时处于选中状态
                    tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    //让其他小圆点初始化时处于非选中状态
                    tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
                //设置小圆点imageview的参数。这个参数和设置广告条imageview的参数是不一样的。都要设置。
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 10;
                layoutParams.rightMargin = 10;
                //将小圆点添加进布局中
                group.addView(imageView, layoutParams);
            }
        }

        //将图片装载到数组中
        mImageViews = new ImageView[home_ims];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            mImageViews[i] = imageView;
            if(i == 0){
                // Every page image is scaled to 85% in both directions, whichever branch runs.
                imageView.setScaleX((float) 0.85);
                imageView.setScaleY((float) 0.85);
            }else{
                imageView.setScaleX((float) 0.85);
                imageView.setScaleY((float) 0.85);
            }


            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(imgIdArray[i]);
        }

        // The adapter reads mImageViews, so it is set only after the array is filled.
        viewPager.setAdapter(new MyAdapter());//设置填充ViewPager页面的适配器
        //设置一个监听器，当ViewPager中的页面改变时调用
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Wires the request button to onClick. When a login token is stored, shows the account-info
     * and registered sections; without a token, they keep the visibility set in the layout.
     */
    void SetUI()
    {
        pin711 = (EditText)getActivity().findViewById(R.id.pin711);
        Button btn = (Button)getActivity().findViewById(R.id.request_btn);
        btn.setOnClickListener(this);

        String strtoken = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        if(strtoken.length() > 0)
        {
            LinearLayout reg_info_ly = (LinearLayout)getActivity().findViewById(R.id.acc_info_ly);
            reg_info_ly.setVisibility(View.VISIBLE);

            LinearLayout iccid_no_reg_ly = (LinearLayout)getActivity().findViewById(R.id.iccid_is_register_ly);
            iccid_no_reg_ly.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) { }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // Positions can run up to Integer.MAX_VALUE, so the index is folded modulo the image
        // count; with one image, every position maps to 0.
        select_index = index%mImageViews.length;
        setImageBackground(index % mImageViews.length);
    }

    /**
     * Reports Integer.MAX_VALUE pages and reuses the same ImageViews by taking position modulo the
     * array length, so the pager can cycle through a short list.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            // Views are removed only when there are more than three images; with fewer, each view
            // stays attached and is reused.
            if(mImageViews.length > 3)
            {
                ((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
            }
        }
        @Override
        public Object instantiateItem(View container, int position) {
            // addView throws when the view already has a parent, as happens with a reused view
            // that is still attached; the exception is swallowed and that same view is returned.
            try{
                ((ViewPager)container).addView(mImageViews[position % mImageViews.length], 0);
            }catch(Exception e)
            {
            }
            return mImageViews[position % mImageViews.length];
        }
    }

    /**
     *   设置选中的tip的背景
     */

    private void setImageBackground(int selectItems) {
        // Marks the dot at selectItems as focused and every other dot as unfocused; skipped for a
        // single image, since no dots exist then.
        if(mImageViews.length > 1){
            for (int i = 0; i < tips.length; i++) {
                if (i == selectItems) {
                    tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }
        }

    }

    void doBindhttpgetService() {
        Log.d(THIS_FILE, "doBindhttpgetService httpgetdataserver.class");
        // Binds through the application context with BIND_AUTO_CREATE, so the service is created
        // if needed; the connection itself arrives later in mConnection_callingcard_http.
        mhttpgetIsBound = getActivity().getApplicationContext().bindService(new Intent(getActivity(), httpgetdataserver.class),
                mConnection_callingcard_http, Context.BIND_AUTO_CREATE);
        Log.d(THIS_FILE, "doBindhttpgetService mhttpgetIsBound=" + mhttpgetIsBound);
    }

    void doUnbindhttpgetService() {
        Log.d(THIS_FILE, "doUnbindhttpgetService httpgetdataserver.class");
        if (mhttpgetIsBound) {
            if (mService_home_http != null) {
                try {
                    // Unregisters before unbinding so the service stops replying to this
                    // Messenger; a RemoteException is ignored because the link is being dropped
                    // anyway.
                    Message msg = Message.obtain(null, MSG_UNREGISTER_CLIENT);
                    msg.replyTo = httphomeMessenger;
                    mService_home_http.send(msg);
                } catch (RemoteException e) {
                }
            }
            // Detach our existing connection.
            if(mConnection_callingcard_http != null && mhttpgetIsBound)
                getActivity().getApplicationContext().unbindService(mConnection_callingcard_http);
            // Cleared even if the service never connected, so the next onStart binds afresh.
            mhttpgetIsBound = false;
        }
    }

    /**
     * Puts the request id in arg1 and the String array in obj of a MSG_SET_INT_VALUE message. Does
     * nothing when not bound or not yet connected, so a request made too early is dropped without
     * a reply.
     */
    private void sendMessageToService(int req_id,String[] data) {
        if (mhttpgetIsBound) {
            if (mService_home_http != null) {
                try {
                    Log.d(THIS_FILE, "sendMessageToService httpgetdataserver.class");
                    Message msg = Message.obtain(null, MSG_SET_INT_VALUE, req_id, 0, data);
                    msg.replyTo = httphomeMessenger;
                    mService_home_http.send(msg);
                } catch (RemoteException e) {
                    // Hides the wait dialog so it does not keep spinning when no reply can come.
                    if(waitDialog!=null){
                        waitDialog.hide();
                    }
                }
            }
        }
    }

    void Iccid_Get_Balance_req(String token)
    {
        // Slot 0 is the server base URL from resources and slot 1 the token; the remaining slots
        // stay null.
        String[] data= new String[10];

        data[0] =   getResources().getString(R.string.httpurl_str);
        data[1] = token;
        Log.d(THIS_FILE , "Iccid_Get_Balance_req token:"+token);
        sendMessageToService(httpgetdataserver.MSG_ICCUD_AIRSIM_BALANCE,data);
    }

    void Iccid_Get_Top_req(String token,String pin)
    {
        // Same 1000 ms debounce as onClick, measured against the last accepted press.
        if((System.currentTimeMillis() - first_press) < 1000)
            return;
        first_press = System.currentTimeMillis();
        // The dialog is shown only when a send can actually happen, so it is not left waiting for
        // a reply that will never come.
        if(waitDialog!=null && mhttpgetIsBound && mService_home_http != null)
        {
            waitDialog.show();
        }

        String[] data= new String[10];
        data[0] =   getResources().getString(R.string.httpurl_str);
        data[1] = token;
        // Slot 2 carries the PIN, after the URL and token in the same layout as the balance
        // request.
        data[2] = pin;
        Log.d(THIS_FILE , "Iccid_Get_Top_req token:"+token);
        sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_topup,data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Without a network, no button is handled and the tab host is told instead.
        if(Concast.checknetwork(getActivity()) == false){
            FragmentTab.NetWork_No_work("1");
            return;
        }

        if(id == R.id.request_btn)
        {
            long currentTime = System.currentTimeMillis();
            // A rejected press updates first_press right here, and an accepted one updates it
            // inside Iccid_Get_Top_req, so either kind starts a new 1000 ms window.
            if((currentTime - first_press) < 1000)
                return;
            // The PIN must be exactly 18 characters; e.g. 17 characters shows the length error
            // dialog and sends nothing.
            if (pin711.getText().length() != 18) {
                first_press = System.currentTimeMillis();
                String err_txt = getActivity().getResources().getString(R.string.noiccid);
                err_txt = getActivity().getResources().getString(R.string.len711err);
                LoginErrorshowDialog dialog =  new LoginErrorshowDialog(getActivity(),err_txt,22);
                Window window = dialog.getWindow();
                dialog.setCanceledOnTouchOutside(false);
                window.setWindowAnimations(R.style.updowntylelogin);
                dialog.show();
            } else {
                String strtoken = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                Iccid_Get_Top_req(strtoken,pin711.getText().toString());
                // Cleared right after sending, so the same PIN is not resubmitted by a repeat
                // press.
                pin711.getText().clear();
            }
        }
    }

    /**
     * Runnable base that copies the given map into its own HashMap, so later changes to the
     * caller's map do not reach it; a null map leaves it empty.
     */
    private abstract class  httptumblRunnable implements Runnable {
        HashMap<String, Object> httpmap = null;

        public httptumblRunnable(HashMap<String, Object> objData) {
            httpmap = new HashMap<String, Object>();
            if(objData != null)
            {
                httpmap.putAll(objData);
            }
        }

        public void run() {

        }
    }

    /**
     * Schedules SetViewpage 100 ms later on mhomeHandler. have_createview is checked when the task
     * runs, not when it is posted, so a view destroyed in between is left alone.
     */
    void PostHandlerUpdateImage(int srole)
    {
        Message msg = new Message();
        msg.what = srole;
        Runnable updateThread = new Runnable(){
            public void run(){
                if(have_createview)
                {
                    SetViewpage(1);
                }
            }
        };
        mhomeHandler.postDelayed(updateThread, 100);
    }

    /**
     * Handles service replies. In a MSG_SET_STRING_VALUE reply, requestid holds the request code
     * as text, which picks the top-up or balance branch; any other message type goes to the
     * default Handler.
     */
    class httpClientHandler_home extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the view is destroyed are dropped, because each branch
            // looks up views through the activity.
            if(!have_createview)
                return;
            switch (msg.what) {
                case MSG_SET_STRING_VALUE:
                    String str_balance = msg.getData().getString("balance");
                    String err_code = msg.getData().getString("errorcode");
                    String pin = msg.getData().getString("pin");

                    Log.d(THIS_FILE , "testhttp getresult result " +
                            "   Balance $"+str_balance  +
                            "  ErrorCode-"+err_code +
                            "  Requested Pin-"+pin);
                    // Every string reply hides the wait dialog, whichever request it answers.
                    if(waitDialog!=null){
                        waitDialog.hide();
                    }

                    // The numeric code is turned into a string with +"" so that it can be compared
                    // with requestid.
                    if((msg.getData().getString("requestid")).equals(httpgetdataserver.MSG_ICCID_AIRSIM_topup+"")){
                        String data = msg.getData().getString("str1");
                        if (data == null) {
                            return;
                        }
                        Log.d(THIS_FILE , "MSG_ICCID_AIRSIM_topup ret:"+data);
                        try {
                            // Expects {"response":{"result":int,"displaytxt":...}}. A missing
                            // response returns silently, and a missing result makes getInt throw a
                            // JSONException, which is caught and logged.
                            JSONObject jsobj = new JSONObject(data);
                            if (jsobj.isNull("response")) {
                                return;
                            }
                            JSONObject responseObj = jsobj.getJSONObject("response");
                            int ret = responseObj.getInt("result");

                            String displaytxt = "";
                            if (!responseObj.isNull("displaytxt")) {
                                displaytxt = responseObj.getString("displaytxt");
                            }

                            // A nonzero result shows the server's text and leaves the form open.
                            if(ret != 0)
                            {
                                LoginErrorshowDialog dialog =  new LoginErrorshowDialog(getActivity(),displaytxt,22);
                                Window window = dialog.getWindow();
                                dialog.setCanceledOnTouchOutside(false);
                                window.setWindowAnimations(R.style.updowntylelogin);
                                dialog.show();
                            }

                            // A zero result puts displaytxt into the activity's own intent, sets
                            // Result_OK and finishes, so the caller's onActivityResult can show
                            // the message.
                            if(ret == 0)
                            {
                                pin711.getText().clear();
                                Intent intent = getActivity().getIntent();
                                intent.putExtra("displaytxt",displaytxt);
                                getActivity().setResult(Concast.Result_OK,intent);
                                getActivity().finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else if((msg.getData().getString("requestid")).equals(httpgetdataserver.MSG_ICCUD_AIRSIM_BALANCE+""))
                    {
                        String data = msg.getData().getString("str1");
                        if (data == null) {
                            return;
                        }
                        Log.d(THIS_FILE , "MSG_ICCUD_AIRSIM_BALANCE ret:"+data);
                        try {
                            JSONObject jsobj = new JSONObject(data);
                            if (jsobj.isNull("response")) {
                                return;
                            }
                            JSONObject responseObj = jsobj.getJSONObject("response");
                            int ret = responseObj.getInt("result");

                            String displaytxt = "";
                            if (!responseObj.isNull("displaytxt")) {
                                displaytxt = responseObj.getString("displaytxt");
                            }
                            // A failed balance lookup shows the server's text and skips all field
                            // updates.
                            if(ret != 0)
                            {
                                LoginErrorshowDialog dialog =  new LoginErrorshowDialog(getActivity(),displaytxt,22);
                                Window window = dialog.getWindow();
                                dialog.setCanceledOnTouchOutside(false);
                                window.setWindowAnimations(R.style.updowntylelogin);
                                dialog.show();
                                return;
                            }

                            // Each field is optional. A present field is saved to preferences and
                            // shown by setting the label string, then appending the value, e.g.
                            // the balance label followed by currencysymbol and the balance.
                            if (!responseObj.isNull("balance")) {
                                String balance = responseObj.getString("balance");
                                cfprefProviderWrapper.setPreferenceStringValue("balance", balance);
                                TextView bal_txt = (TextView)getActivity().findViewById(R.id.acc_balance);
                                bal_txt.setText(R.string.accbalance);
                                bal_txt.append(currencysymbol+balance);
                            }
                            if (!responseObj.isNull("expiry")) {
                                String expiry = responseObj.getString("expiry");
                                cfprefProviderWrapper.setPreferenceStringValue("expiry", expiry);
                                TextView expiry_txt = (TextView)getActivity().findViewById(R.id.acc_expiry);
                                expiry_txt.setText(R.string.accexpiry);
                                expiry_txt.append(expiry);
                            }
                            // The new symbol is only saved; the balance line above uses
                            // currencysymbol, which is read in onViewCreated, so the new symbol
                            // shows the next time the view is created.
                            if (!responseObj.isNull("symbol")) {
                                String symbol = responseObj.getString("symbol");
                                cfprefProviderWrapper.setPreferenceStringValue("symbol", symbol);
                                Log.d(THIS_FILE , "response ******symbol:"+symbol);
                            }

                            if (!responseObj.isNull("account")) {
                                String account = responseObj.getString("account");
                                cfprefProviderWrapper.setPreferenceStringValue("account", account);
                                TextView account_txt = (TextView)getActivity().findViewById(R.id.acc_number);
                                account_txt.setText(R.string.accnumber);
                                account_txt.append(account);
                            }
                        } catch (JSONException e) {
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
     * Posts the delayed pager refresh from PostHandlerUpdateImage, on the thread that constructed
     * the fragment.
     */
    private Handler mhomeHandler = new Handler();
}
