/*
 * A top-up tab screen that shows the signed-in user's balance, expiry and account number and opens
 * two top-up screens. When the view is created it fills these fields from values cached in
 * preferences. onStart binds to httpgetdataserver through a Messenger; once connected it registers
 * a reply Messenger and, if a token is stored and the network is up, asks for the balance. Replies
 * arrive in httpClientHandler_home, which updates preferences, the text views and the "disableacc"
 * flag that gates the two click targets. Click results come back through onActivityResult, which
 * shows a dialog and returns the host to its first tab.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.NoScrollViewPager;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the page-change listener for the pager and the click listener for the two
 * top-up layouts.
 */
public class  TabFragmentTopup  extends Fragment implements OnPageChangeListener,OnClickListener {

	/**
	 * Used as the log tag and also sent to the service as "ModuleName" when this client registers.
	 */
	private static final String THIS_FILE = "TabFragmentHome";
    String currency ="";  
    String language ="";
    /**
     * Prefixes the balance text; it is loaded from the "symbol" preference in onViewCreated and
     * replaced by the "symbol" field of a balance reply.
     */
    String currencysymbol ="";
	
	/**
	 * Created in onViewCreated. onServiceConnected reads the token through it, which works because
	 * onViewCreated runs before onStart starts the binding.
	 */
	PreferencesProviderWrapper cfprefProviderWrapper;
	EditText iccid_txt;
	
	/**
	 * Request codes passed to startActivityForResult in onClick and matched again in
	 * onActivityResult.
	 */
	int iccid_req_ret=1000;
	int iccid_711_req_ret=1001;
	/**
	 * Static, so it is shared by every instance. It is true between onViewCreated and
	 * onDestroyView, and the reply handler and MyRun do nothing while it is false, so they never
	 * touch views that are gone.
	 */
	static boolean have_createview=false;
	
	
	private int[] imgIdArray;
	private NoScrollViewPager viewPager;
	
	private ImageView[] mImageViews;
	private ImageView[] tips;
	
	String airsim_image_filepath=Environment.getExternalStorageDirectory().toString() + "/.airsim/";
	/**
	 * Page index modulo the image count, updated in onPageSelected.
	 */
	int select_index=0;
	/**
	 * Message codes: 1 and 2 register and unregister the reply Messenger, 3 carries a request to
	 * the service, and 4 is the only reply type the handler acts on.
	 */
	static final int GET_HTTP_DATA_STATE=0;
	static final int MSG_REGISTER_CLIENT=1;
	static final int MSG_UNREGISTER_CLIENT=2;
	static final int MSG_SET_INT_VALUE=3;
	static final int MSG_SET_STRING_VALUE=4;
	/**
	 * Holds the return value of bindService; doUnbindhttpgetService and sendMessageToService check
	 * it.
	 */
	boolean mhttpgetIsBound=false;
	/**********************Http请求******************************************************/
	ProgressDialog waitDialog=null;
	
	
	/** Messenger for communicating with the service. */
    final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());
    /**
     * Null until onServiceConnected and set back to null in onServiceDisconnected;
     * sendMessageToService will not send while it is null.
     */
    Messenger mService_home_http = null;
    private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
        // Called when the connection with the service is established
        public void onServiceConnected(ComponentName className, IBinder service) {
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>mConnection_callingcard_http try");
        	mService_home_http = new Messenger(service);
        	Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected done");
            // We want to monitor the service for as long as we are
            // connected to it.
            try {
                // Registering first gives the service the reply Messenger and module name before
                // any request is sent, so the balance request below already has somewhere to
                // answer.
                Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
                msg.replyTo = httphomeMessenger;
                Bundle b=new Bundle();
                b.putString("ModuleName", THIS_FILE);
                msg.setData(b);
                mService_home_http.send(msg);

            } catch (RemoteException e) {
                // In this case the service has crashed before we could even do anything with it
            }
            // Offline with a token reports the network problem to the host tab. Offline without a
            // token returns silently. Online without a token sends nothing.
            String token=cfprefProviderWrapper.getPreferenceStringValue("token", "");
            boolean network_flag=Concast.checknetwork(getActivity());
			if(network_flag==false){
				if(token.length()>0){
					FragmentTab.NetWork_No_work("1");
				}
				return ;
			}
			if(token.length()>0){
				Iccid_Get_Balance_req(token);
			}
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected - process crashed.
        	mService_home_http = null;
        }
    };
	@Override
	public void onCreate(Bundle onCreate) {
		super.onCreate(onCreate);
	}
	/**
	 * Runs each service reply. The "requestid" string picks the branch, and each branch parses
	 * "str1" as JSON with a nested "response" object.
	 */
	class httpClientHandler_home extends Handler {

        @Override
        public void handleMessage(Message msg) {
        	// Replies that arrive while the view is destroyed are dropped.
        	if(!have_createview)
        		return ;
            switch (msg.what) {
                case MSG_SET_STRING_VALUE: {
                	Log.d(THIS_FILE, "testhttp getresult result    Balance $"+msg.getData().getString("balance")
                			+"  ErrorCode-"+msg.getData().getString("errorcode"));
                	// The request code sent to the service comes back as a string, so the constant
                	// is appended to "" before comparing.
                	if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_USED_Package+"")){
                		String ret=msg.getData().getString("str1");
                		// A reply without a body, or whose body has no "response" object, is
                		// ignored.
                		if(ret==null){
                			return;
                		}
                		Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_USED_Package ret:"+ret);
                		try {
							JSONObject json=new JSONObject(ret);
							if(json.isNull("response")){
								return;
							}
							JSONObject response=json.getJSONObject("response");
							// Any non-zero result shows the server's displaytxt in a dialog and
							// stops; nothing is opened.
							if(response.getInt("result")!=0){
								String displaytxt=response.getString("displaytxt");
								LoginErrorshowDialog gotologinDialog = new LoginErrorshowDialog(getActivity(),displaytxt,22);
								Window window = gotologinDialog.getWindow();
								gotologinDialog.setCanceledOnTouchOutside(false);
								window.setWindowAnimations(R.style.updowntylelogin);
								gotologinDialog.show();
								return;
							}
							// On success, a "url" opens supprorthttp with that address and the
							// used-package title.
							if(!response.isNull("url")){
								String url=response.getString("url");
								Intent web_Info=new Intent();
								web_Info.putExtra("url", url);
								web_Info.putExtra("option", "1");
								web_Info.putExtra("title", getActivity().getResources().getString(R.string.usedpag));
								web_Info.setClass(getActivity(), supprorthttp.class);
								startActivity(web_Info);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
                	}else if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_VALID_Package+"")){
                		String ret=msg.getData().getString("str1");
                		if(ret==null){
                			return;
                		}
                		Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_VALID_Package ret:"+ret);
                		try {
							JSONObject json=new JSONObject(ret);
							if(json.isNull("response")){
								return;
							}
							JSONObject response=json.getJSONObject("response");
							if(response.getInt("result")!=0){
								String displaytxt=response.getString("displaytxt");
								LoginErrorshowDialog gotologinDialog = new LoginErrorshowDialog(getActivity(),displaytxt,22);
								Window window = gotologinDialog.getWindow();
								gotologinDialog.setCanceledOnTouchOutside(false);
								window.setWindowAnimations(R.style.updowntylelogin);
								gotologinDialog.show();
								return;
							}
							if(!response.isNull("url")){
								String url=response.getString("url");
								Intent web_Info=new Intent();
								web_Info.putExtra("url", url);
								web_Info.putExtra("option", "1");
								web_Info.putExtra("title", getActivity().getResources().getString(R.string.validpag));
								web_Info.setClass(getActivity(), supprorthttp.class);
								startActivity(web_Info);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
                	}else if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCUD_AIRSIM_BALANCE+"")){
                		String ret=msg.getData().getString("str1");
                		if(ret==null){
                			return;
                		}
                		Log.d(THIS_FILE,"MSG_ICCUD_AIRSIM_BALANCE ret:"+ret);
                		try {
							JSONObject json=new JSONObject(ret);
							if(json.isNull("response")){
								return;
							}
							JSONObject response=json.getJSONObject("response");
							// With a non-zero result the dialog is always shown. Only -5, -6 and
							// -98 go on: they store "1" in disableacc, which makes onClick ignore
							// both layouts. For example, -6 shows the dialog, sets the flag, skips
							// the -98 block and still applies any balance fields. A result of 0
							// stores "0" and attaches the listeners that SetUI skipped while the
							// flag was "1".
							int result=response.getInt("result");
							if(result!=0){
								String displaytxt=response.getString("displaytxt");
								LoginErrorshowDialog gotologinDialog = new LoginErrorshowDialog(getActivity(),displaytxt,22);
								Window window = gotologinDialog.getWindow();
								gotologinDialog.setCanceledOnTouchOutside(false);
								window.setWindowAnimations(R.style.updowntylelogin);
								gotologinDialog.show();
								// only these codes disable the account
								if(result!=-5&&result!=-6&&result!=-98){
									return;
								}
								cfprefProviderWrapper.setPreferenceStringValue("disableacc", "1");
							}else{
								cfprefProviderWrapper.setPreferenceStringValue("disableacc", "0");
								getActivity().findViewById(R.id.invaldata_ly).setOnClickListener(TabFragmentTopup.this);
								getActivity().findViewById(R.id.used_ly).setOnClickListener(TabFragmentTopup.this);
							}
							// For -98 the text views are filled again from the cached preferences.
							if(result==-98){
								String balance=cfprefProviderWrapper.getPreferenceStringValue("balance", "");
								String symbol=cfprefProviderWrapper.getPreferenceStringValue("symbol", "");
								Log.d(THIS_FILE,"MSG_ICCUD_AIRSIM_BALANCE ******symbol:"+symbol);
								TextView acc_balance=(TextView) getActivity().findViewById(R.id.acc_balance);
								// Both cached values must be present, but the text uses the
								// currencysymbol field, which onViewCreated loaded from the same
								// "symbol" preference.
								if(balance.length()>0&&symbol.length()>0){
									acc_balance.setText(R.string.accbalance);
									acc_balance.append(currencysymbol+balance);
								}
								String expiry=cfprefProviderWrapper.getPreferenceStringValue("expiry", "");
								TextView acc_expiry=(TextView) getActivity().findViewById(R.id.acc_expiry);
								if(expiry.length()>0){
									acc_expiry.setText(R.string.accexpiry);
									acc_expiry.append(expiry);
								}
								String account=cfprefProviderWrapper.getPreferenceStringValue("account", "");
								TextView acc_number=(TextView) getActivity().findViewById(R.id.acc_number);
								if(account.length()>0){
									acc_number.setText(R.string.accnumber);
									acc_number.append(account);
								}
							}
							// The symbol is taken before the text is built. For example, balance
							// "12.50" with symbol "$" shows the accbalance string followed by
							// "$12.50", and "12.50" is cached.
							if(!response.isNull("balance")){
								String balance=response.getString("balance");
								if(!response.isNull("symbol")){
									currencysymbol=response.getString("symbol");
								}
								cfprefProviderWrapper.setPreferenceStringValue("balance", balance);
								TextView acc_balance=(TextView) getActivity().findViewById(R.id.acc_balance);
								acc_balance.setText(R.string.accbalance);
								acc_balance.append(currencysymbol+balance);
							}
							if(!response.isNull("expiry")){
								String expiry=response.getString("expiry");
								cfprefProviderWrapper.setPreferenceStringValue("expiry", expiry);
								TextView acc_expiry=(TextView) getActivity().findViewById(R.id.acc_expiry);
								acc_expiry.setText(R.string.accexpiry);
								acc_expiry.append(expiry);
							}
							// The symbol is saved here. The balance text above already took
							// currencysymbol from this response.
							if(!response.isNull("symbol")){
								String symbol=response.getString("symbol");
								cfprefProviderWrapper.setPreferenceStringValue("symbol", symbol);
								Log.d(THIS_FILE,"MSG_ICCUD_AIRSIM_BALANCE ******symbol:"+symbol);
							}
							// The account number is cached and shown the same way as expiry.
							if(!response.isNull("account")){
								String account=response.getString("account");
								cfprefProviderWrapper.setPreferenceStringValue("account", account);
								TextView acc_number=(TextView) getActivity().findViewById(R.id.acc_number);
								acc_number.setText(R.string.accnumber);
								acc_number.append(account);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
                	}
                	break;
                }
                default:
                     super.handleMessage(msg);
            }
        }
    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Both request codes are handled the same way: on Result_OK with data, the returned displaytxt
	 * is shown and the host is switched to tab 0. The cast requires the host activity to be
	 * FragmentTab.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==iccid_req_ret){
			if(resultCode==Concast.Result_OK&&data!=null){
				String diplaytxt=data.getStringExtra("displaytxt");//displaytxt
				LoginErrorshowDialog gotologinDialog = new LoginErrorshowDialog(getActivity(),diplaytxt,22);								
				Window window = gotologinDialog.getWindow();
				gotologinDialog.setCanceledOnTouchOutside(false);							
				window.setWindowAnimations(R.style.updowntylelogin);
				gotologinDialog.show();
				
				((FragmentTab)getActivity()).Sethostdrawable(0);
				((FragmentTab)getActivity()).mTabHost.setCurrentTab(0);
			}
		}
		if(requestCode==iccid_711_req_ret){
			if(resultCode==Concast.Result_OK&&data!=null){
				String diplaytxt=data.getStringExtra("displaytxt");//displaytxt
				LoginErrorshowDialog gotologinDialog = new LoginErrorshowDialog(getActivity(),diplaytxt,22);								
				Window window = gotologinDialog.getWindow();
				gotologinDialog.setCanceledOnTouchOutside(false);							
				window.setWindowAnimations(R.style.updowntylelogin);
				gotologinDialog.show();
				
				((FragmentTab)getActivity()).Sethostdrawable(0);
				((FragmentTab)getActivity()).mTabHost.setCurrentTab(0);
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
		// The dialog is dismissed and cleared so it does not outlive the fragment.
		if(waitDialog!=null){
			waitDialog.dismiss();
			waitDialog=null;
		}
	}
	
	@Override
	public void onDestroyView() {
		// The flag is cleared before super, so handler messages that arrive later are skipped.
		have_createview=false;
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
		// Binding follows onStart and unbinding follows onStop, so a reply can only arrive while
		// the fragment is started.
		doBindhttpgetService();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		doUnbindhttpgetService();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Set before anything else, so replies can update the views as soon as they exist.
		have_createview=true;
		super.onViewCreated(view, savedInstanceState);
		cfprefProviderWrapper=new PreferencesProviderWrapper(getActivity());
		// Missing preferences fall back to the current field value for currency and symbol, and to
		// const_tools.GetLanAndCurrency() for language.
		currency=cfprefProviderWrapper.getPreferenceStringValue("currency", currency);
		language=cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
		currencysymbol=cfprefProviderWrapper.getPreferenceStringValue("symbol", currencysymbol);
		Log.d(THIS_FILE,"onViewCreated ******symbol:"+currencysymbol);
		
		/**********注册相关*/
		String token=cfprefProviderWrapper.getPreferenceStringValue("token", "");
		TextView no_register=(TextView)getActivity().findViewById(R.id.no_register); 
		// The not-registered notice is hidden only when a token is stored.
		if(token.length()>0){
			no_register.setVisibility(LinearLayout.GONE);
		}else{
			no_register.setVisibility(LinearLayout.VISIBLE);
		}
		SetUI();


	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tabfragmenttopup, container, false);
	}
	/**
	 * Builds a single-image pager with swiping turned off. The index argument has no effect on
	 * what is built.
	 */
	void SetViewpage(int index){
	    imgIdArray=new int[]{
	        	R.drawable.smartsim,
	        };
	    
		  ViewGroup group = (ViewGroup)getActivity().findViewById(R.id.viewGroup);
		  viewPager =(NoScrollViewPager)getActivity().findViewById(R.id.viewPager);
	         int leng=imgIdArray.length;
	        
	        viewPager.setNoScroll(true);
	        
	        
	        tips = new ImageView[leng];
	        // With one image the dot loop is skipped and tips stays full of nulls.
	        // setImageBackground checks the image count before touching tips, so those nulls are
	        // never read.
	        if(leng>1){
		        for(int i=0;i<tips.length;i++){
		        	ImageView view = new ImageView(getActivity());
		            view.setLayoutParams(new ViewGroup.LayoutParams(10,10));
		            tips[i]=view;
		            if(i==0){
		            	tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
		            }else{
		            	tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
		            }
		            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                    new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		            layoutParams.leftMargin = 10;
		            layoutParams.rightMargin = 10;
		            group.addView(view, layoutParams);
		        }
	        }
	        // Each page is a plain ImageView shrunk to 90% and fitted to its centre.
	        mImageViews = new ImageView[leng];
	        for(int i=0;i<mImageViews.length;i++){
	            ImageView view = new ImageView(getActivity());
	            mImageViews[i]=view;
	            view.setScaleX(0.9f);
	            view.setScaleY(0.9f);
	            view.setScaleType(ScaleType.FIT_CENTER);
	            view.setImageResource(imgIdArray[i]);
	        }
	        /**
	         *设置Adapter
	         */
	        viewPager.setAdapter(new MyAdapter());
	        //设置监听，主要是设置点点的背景
	        viewPager.setOnPageChangeListener(this);
	        viewPager.setCurrentItem(0);
	        viewPager.setOffscreenPageLimit(1);
		
	}
	/**
	 * Connects the layouts and fills the account fields from preferences. It does not fetch
	 * anything over the network.
	 */
	void SetUI(){
		iccid_txt=(EditText)getActivity().findViewById(R.id.iccid_txt);
		LinearLayout invaldata_ly=(LinearLayout)getActivity().findViewById(R.id.invaldata_ly);
		LinearLayout used_ly=(LinearLayout)getActivity().findViewById(R.id.used_ly);
		
		
		// A missing flag counts as "0", so the listeners are attached unless a balance reply has
		// marked the account disabled.
		String disableacc=cfprefProviderWrapper.getPreferenceStringValue("disableacc", "0");
		if(disableacc!=null&&disableacc.equalsIgnoreCase("0")){
			invaldata_ly.setOnClickListener(this);
			used_ly.setOnClickListener(this);
		}
		
		// The string resource is only a default; a stored "currency" wins. The used layout stays
		// visible only for "HKD", compared case-insensitively.
		currency=getActivity().getResources().getString(R.string.currency_airsim);
		currency=cfprefProviderWrapper.getPreferenceStringValue("currency", currency);
		if(!currency.equalsIgnoreCase("HKD")){//港币
			 used_ly.setVisibility(View.INVISIBLE);
		}
		
		String token=cfprefProviderWrapper.getPreferenceStringValue("token", "");
		// The account info and registered layouts are only made visible here, when a token exists;
		// nothing in this method hides them again.
		if(token.length()>0){
			LinearLayout acc_info_ly=(LinearLayout)getActivity().findViewById(R.id.acc_info_ly);
			acc_info_ly.setVisibility(LinearLayout.VISIBLE);
			
			LinearLayout topup_is_register_ly=(LinearLayout)getActivity().findViewById(R.id.topup_is_register_ly);
			topup_is_register_ly.setVisibility(LinearLayout.VISIBLE);
		}

		
		
		
		String balance=cfprefProviderWrapper.getPreferenceStringValue("balance", "");
		String symbol=cfprefProviderWrapper.getPreferenceStringValue("symbol", "");
		Log.d(THIS_FILE,"SetUI ******symbol:"+symbol);
		TextView acc_balance=(TextView) getActivity().findViewById(R.id.acc_balance);
		// The same fill as the -98 case in the reply handler: each line is written only when its
		// cached value is present.
		if(balance.length()>0&&symbol.length()>0){
			acc_balance.setText(R.string.accbalance);
			acc_balance.append(currencysymbol+balance);
		}
		
		String expiry=cfprefProviderWrapper.getPreferenceStringValue("expiry", "");
		TextView acc_expiry=(TextView) getActivity().findViewById(R.id.acc_expiry);
		if(expiry.length()>0){
			acc_expiry.setText(R.string.accexpiry);
			acc_expiry.append(expiry);
		}
		
		String account=cfprefProviderWrapper.getPreferenceStringValue("account", "");
		TextView acc_number=(TextView) getActivity().findViewById(R.id.acc_number);
		if(account.length()>0){
			acc_number.setText(R.string.accnumber);
			acc_number.append(account);
		}
	}
	
	/**
	 * The same ImageView instances are reused for every position, chosen by position modulo the
	 * image count. For example, with one image, position 5 gives 5 % 1 = 0.
	 */
	public class MyAdapter extends PagerAdapter{

		/**
		 * 由于设置了成环，所以getCount返回的是一个很大的值
		 */
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		
		/**
		 * 添加view,出错时忽略
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// Adding a view that is already attached throws, and that is swallowed here. Returning
			// the same instance lets the identity test in isViewFromObject match it.
			try {
				((ViewPager)container).addView(mImageViews[(position%mImageViews.length)],0);
			} catch (Exception e) {
			}
			
			return mImageViews[(position%mImageViews.length)];
		}
		
		/**
		 * 图片多于3张时才删除子view
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			// With three images or fewer the views are never removed, so they stay attached and
			// later adds fall into the catch above.
			if(mImageViews.length>3){
				((ViewPager)container).removeView(mImageViews[(position%mImageViews.length)]);
			}
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * 当ViewPager中页面被选中时调用
	 */
	@Override
	public void onPageSelected(int arg0) {
		// The raw position is reduced modulo the image count. For example, with 3 images, position
		// 7 gives index 1.
		select_index=arg0%mImageViews.length;
		setImageBackground(arg0%mImageViews.length);
	}
	
	/**
	 *将小圆点的图片切换
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems){
		// Dots exist only for more than one image, so this guard also keeps the null entries in
		// tips from being used.
		if(mImageViews.length>1){
            for(int i=0;i<tips.length;i++) {
                if(i==selectItems){
                	tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
                }else{
                	tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
            }
		}
	}
	@Override
	public void onClick(View v) {
		// The network is checked before anything else; offline, any click just reports it and
		// returns.
		int buttion_id=v.getId();
		boolean network_flag=Concast.checknetwork(getActivity());
		if(network_flag==false){
			FragmentTab.NetWork_No_work("1");
			return ;
		}
		switch(buttion_id){
			case R.id.invaldata_ly:
				// The flag is checked again because the listeners may have been attached while it
				// was still "0".
				String disableacc=cfprefProviderWrapper.getPreferenceStringValue("disableacc", "0");
				if(disableacc!=null&&disableacc.equalsIgnoreCase("1")){
					return;
				}
				String token=cfprefProviderWrapper.getPreferenceStringValue("token", "");
				// Without a token nothing is opened. With one, the top-up screen starts with
				// iccid_req_ret so its result reaches onActivityResult.
				if(token.length()>0){
					Intent iccid_Info=new Intent();
					iccid_Info.setClass(getActivity(), topupcredActivity.class);
			 		startActivityForResult(iccid_Info,iccid_req_ret);
				}
				break;
			case R.id.used_ly:
				// Same checks as the case above; this one opens topup711Activity with
				// iccid_711_req_ret.
				String disableacc1=cfprefProviderWrapper.getPreferenceStringValue("disableacc", "0");
				if(disableacc1!=null&&disableacc1.equalsIgnoreCase("1")){
					return;
				}	
				String token1=cfprefProviderWrapper.getPreferenceStringValue("token", "");
				if(token1.length()>0){
					Intent iccid_Info711=new Intent();
					iccid_Info711.setClass(getActivity(), topup711Activity.class);
			 		startActivityForResult(iccid_Info711,iccid_711_req_ret);
				}
				break;

		}

	}
	/**
	 * Copies the given map into its own HashMap, so later changes to the caller's map do not reach
	 * it; a null map leaves it empty. run does nothing unless a subclass overrides it.
	 */
	private abstract class httptumblRunnable implements Runnable{
		HashMap<String, Object> httpmap=null;

		public httptumblRunnable(HashMap<String, Object> map){
			httpmap=new HashMap<String, Object>();
			if(map!=null){
				httpmap.putAll(map);
			}
		}

		public void run() {
		}
	}
	class MyRun implements Runnable{
		   public void run() {
			   // The flag is checked again because the view may have been destroyed during the
			   // delay.
			   if(have_createview){
		          SetViewpage(1);
			   }
		   }
		}
	void PostHandlerUpdateImage(int what){
        Message mess=new Message();
        mess.what=what;

        // Builds the pager 100 ms later on mhomeHandler. Only MyRun is posted, so the what value
        // is not passed on.
        mhomeHandler.postDelayed(new MyRun(), 100);
        
	}
	private Handler mhomeHandler=new Handler();
	void doBindhttpgetService() {
    	// Establish a connection with the service.
    			Log.d(THIS_FILE, "doBindhttpgetService httpgetdataserver.class");
    			// The service is bound through the application context, and doUnbindhttpgetService
    			// unbinds through that same context. BIND_AUTO_CREATE starts the service if it is
    			// not running.
    			mhttpgetIsBound = getActivity().getApplicationContext().bindService(new Intent(getActivity(), httpgetdataserver.class),mConnection_callingcard_http,Context.BIND_AUTO_CREATE);
    			Log.d(THIS_FILE, "doBindhttpgetService mhttpgetIsBound="+mhttpgetIsBound);
    	}
    	
	
	void doUnbindhttpgetService() {
        Log.d(THIS_FILE, "doUnbindhttpgetService httpgetdataserver.class");
        // Runs only if bindService reported success. The unregister message is sent only if the
        // connection was actually made, and then the binding is released.
        if (mhttpgetIsBound) 
        {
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
            if (mConnection_callingcard_http!= null&&mhttpgetIsBound) 
            {
            	getActivity().getApplicationContext().unbindService(mConnection_callingcard_http);
            }
            mhttpgetIsBound = false;
        }
    }
	private void sendMessageToService(int comm_type,String[]field) {
   	 // A request made before the connection exists, or after unbinding, is dropped without notice.
   	 if (mhttpgetIsBound&&mService_home_http != null) {	      	 
        try {
	       		 Log.d(THIS_FILE, "sendMessageToService httpgetdataserver.class");		            		 
	             Message msg = Message.obtain(null,
	            		 MSG_SET_INT_VALUE, comm_type, 0,field);
	             msg.replyTo = httphomeMessenger;
	             mService_home_http.send(msg);
	         } catch (RemoteException e) {
	         }
   	 }
	}
	void Iccid_Get_Balance_req(String token){
		// Ten slots are allocated but only two are filled: slot 0 holds the base URL string
		// resource and slot 1 the token; the rest stay null. The two request methods below fill
		// the array the same way and differ only in the request code.
		String[]field=new String[10];
		field[0]=getResources().getString(R.string.httpurl_str);
		field[1]=token;
		Log.d(THIS_FILE,"Iccid_Get_Balance_req");
		sendMessageToService(httpgetdataserver.MSG_ICCUD_AIRSIM_BALANCE,field);
	}
	void Iccid_Get_Validpackage_req(String token){
		String[]field=new String[10];
		field[0]=getResources().getString(R.string.httpurl_str);
		field[1]=token;
		Log.d(THIS_FILE,"Iccid_Get_Validpackage_req");
		sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_VALID_Package,field);
	}
	void Iccid_Get_Usedpackage_req(String token){
		String[]field=new String[10];
		field[0]=getResources().getString(R.string.httpurl_str);
		field[1]=token;
		Log.d(THIS_FILE,"Iccid_Get_Usedpackage_req");
		sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_USED_Package,field);
	}
	
}
