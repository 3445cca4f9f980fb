/*
 * Runs a registration screen that sends a SIM's ICCID, activation code, phone number, email,
 * country code, currency, language and hashed device ID to a bound background service, then stores
 * the reply. onCreate guesses a default currency from the SIM or network MCC through a local
 * country table. onViewCreated wires the form, a single-image pager and the submit button, while
 * onStart and onStop bind and unbind the service. Requests go out as Messenger messages carrying a
 * String array; replies arrive on httpClientHandler_home, which parses JSON and, on success,
 * writes the token and form values to preferences and finishes the activity with a result.
 * g_contury, currency, language, devicesid and first_press are state shared by these paths.
 */
package com.belvitix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvitix.db.DBAdapter;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.MD5;
import com.belvitix.utils.NoScrollViewPager;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")

public class ICCIDFragment extends Fragment  implements   ViewPager.OnPageChangeListener{
   
	
	/**
	 * Log tag for every Log.d call here, and the ModuleName value sent when registering with the
	 * service.
	 */
	private static final String THIS_FILE = "ICCIDFragment";
	/**
	 * Preference store that receives devicesid on each submit tap, and the token, account and form
	 * values after a successful registration.
	 */
	PreferencesProviderWrapper cfprefProviderWrapper;
	 /**
	  * Currency code and symbol sent with the request. onCreate sets them from the looked-up
	  * country code, and submit overrides them to HKD for 86 or 853; they keep their initial value
	  * if the lookup finds no row.
	  */
	 String currency="";
	 String language="";
	 String currencysymbol="";
	 /**
	  * MD5 of ANDROID_ID, recomputed on each submit tap and saved again on success.
	  */
	 String devicesid="";
	 /**
	  * Form fields looked up in onViewCreated. They are read at submit time and read again when a
	  * success reply is saved, so the stored values are whatever the fields hold when the reply
	  * arrives.
	  */
	 TextView email_txt;
	 TextView phonenumber_txt;
	 TextView activecode_txt;
	 TextView country_txt;
	
	/**
	 * Drawables shown in the pager; with only one entry, no indicator dots are built.
	 */
	private	 int[]   imgIdArray ;//图片id数组  
	private  ImageView[] tips;//Tip 圆点 
	private  ImageView[] mImageViews;
	private NoScrollViewPager   viewPager;
	/**
	 * Selected page reduced modulo the image count, updated in onPageSelected.
	 */
	int   select_index=0;
	/**
	 * Request code for the CountryCode_name picker; onActivityResult only acts on this code
	 * together with result code 100.
	 */
	private	final static int REQUEST_GET_COUNTRYCODE	= 999;
	///--------------------命令码定义--------------------
	static final int GET_HTTP_DATA_STATE = 0;
	/**
	 * 注册命令码
	 */
	static final int MSG_REGISTER_CLIENT = 1;
	/**
	 * 注销命令码
	 */
	static final int MSG_UNREGISTER_CLIENT = 2;
	/**
	 * 设置整数值的命令码
	 */
	static final int MSG_SET_INT_VALUE = 3;
	/**
	 * 设置字符串值的命令码
	 */
	static final int MSG_SET_STRING_VALUE = 4;
	
	
	
	 /**
	  * Country calling code sent with the request. It starts as "852", is set back to "852" at the
	  * end of onCreate's lookup, and is otherwise replaced only by a picker result.
	  */
	 String g_contury="852";
	 /**
	  * Read from the launching Intent's "iccid" extra in onViewCreated; it is null if that extra
	  * is absent.
	  */
	 String g_iccid="";
	
	
	 /**
	  * Set from bindService's return value and used to gate sending and unbinding;
	  * onServiceDisconnected does not clear it.
	  */
	 boolean mhttpgetIsBound=false;
	 /**
	  * Created once in onViewCreated and kept hidden. Iccid_register_req shows it, any string
	  * reply from the service hides it, and onDestroy dismisses it.
	  */
	 ProgressDialog   waitDialog=null; 
	
	 /**
	  * Reply address set as replyTo on register, unregister and request messages, so the service's
	  * answers reach httpClientHandler_home on the Looper of the thread that created the fragment.
	  */
	 final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());	
	
	
	/**
	 * Built as "code name" in onCreate and onActivityResult; only the picker path also writes this
	 * text into country_txt.
	 */
	String  showcountryname="";
	
	 
	
	/**
	 * Maps the current MCC to a two-letter key for the country table. It starts from "454" and
	 * takes the first three digits of the network operator. On API 22 and later, the first active
	 * subscription whose MCC is between 100 and 1000 and whose toString contains "mSubStatus=1"
	 * overrides that value. Finally "454" becomes "HK", "525" becomes "SG" and anything else
	 * becomes "US"; for example, operator "52501" with no matching subscription yields "SG".
	 */
	@SuppressLint("NewApi")
	public static String GetSIMMCC( Context ct )
	{
	    String str_mcc = "454";
	    TelephonyManager telephonyManager = ( TelephonyManager )ct
	                                  			.getSystemService( Context.TELEPHONY_SERVICE );
	    
	    if ( telephonyManager != null )
	    {
	        String operator = telephonyManager.getNetworkOperator();
	        if ( operator != null )
	        {
	            // The network operator string is MCC followed by MNC, so at least five characters
	            // are required before cutting off the first three.
	            if ( operator.length() >= 5 )
	            {
	                str_mcc = operator.substring( 0, 3 );	        		
	        		Log.d(THIS_FILE,"GetSIMMCC telephonyManager  mcc:"+str_mcc);
	            }
	        }
	    }
	    // SubscriptionManager.from and getActiveSubscriptionInfoList exist only from API 22
	    // onward.
	    if ( Build.VERSION.SDK_INT >= 22 )
	    {
	    SubscriptionManager localSubscriptionManager = SubscriptionManager.from( ct );
	    List<SubscriptionInfo> localList = localSubscriptionManager.getActiveSubscriptionInfoList();
	    if ( localList != null ) {
	  
	    if ( localList.size() >=1 ) 
	    {
	        for ( int j = 0 ; j < localList.size() ; j++ ) 
	        {
	            SubscriptionInfo localSubscriptionInfo = localList.get( j );
	            String sublocalSubscriptionInfo = localSubscriptionInfo.toString();
	         
	            
	            if ((localSubscriptionInfo.getMcc()>=100) &&
	            	(localSubscriptionInfo.getMcc()<=1000) &&
	            	(sublocalSubscriptionInfo.indexOf("mSubStatus=1")>= 0))
	            {
	            	str_mcc = "" + localSubscriptionInfo.getMcc();
	            	
	            	Log.d(THIS_FILE,"GetSIMMCC SubscriptionManager  mcc:"+str_mcc);
	            	// The break keeps the first matching subscription, so a later SIM slot never
	            	// replaces it.
	            	break;
	            }
	        }                    
	     }
	    }
	    }
	    Log.d(THIS_FILE,"GetSIMMCC SubscriptionManager  mcc:"+str_mcc);	    
	    if (str_mcc==null || str_mcc.length()<3) str_mcc = "454";
	    if (str_mcc.equalsIgnoreCase("454")){
	    	str_mcc = "HK";
	    }
	    else  if (str_mcc.equalsIgnoreCase("525")){
	    	str_mcc = "SG";
	    }
	    else 
	    	str_mcc = "US";
	    
	    Log.d(THIS_FILE,"GetSIMMCC result  mcc:"+str_mcc);
	    
	    return str_mcc;
	}	
	/**
	 * Fills in default currency, language and display name before any view exists. It looks up the
	 * row for GetSIMMCC's key and reads columns 1, 2, 4 and 5. Currency is chosen from the code in
	 * column 2: "852" gives HK$/HKD, "65" gives S$/SGD and anything else US$/USD. An SQLException
	 * is caught and ignored, leaving the field defaults in place.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	
	super.onCreate(savedInstanceState);	
	 // Lets the window resize for the keyboard and keeps the keyboard hidden at start;
	 // onViewCreated sets the same mode again.
	 getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
	
	cfprefProviderWrapper=new PreferencesProviderWrapper(getActivity());
	
	DBAdapter dba = new DBAdapter(getActivity());	
    try {
    dba.open();
	String szimmcc = GetSIMMCC(getActivity());
	 Cursor c = dba.GetCountryCode_By_prefix(szimmcc);
		Log.d(THIS_FILE, "GetCountryCode_By_prefix  c:"+c+ " SimCountryIso:"+szimmcc);
	  if  (c!=null)
		 {
		 if (c.getCount()>0)
	    	{
	        // Only the first row is used when several rows match the key.
	        c.moveToFirst();
	      
	         String countryname =c.getString(1);
	         String countrycode  =c.getString(2);
	         String countrynamezh  =c.getString(4);
	         String countrynamezhs  =c.getString(5);
	        // The looked-up code only drives the currency choice and showcountryname below;
	        // g_contury is set back to "852" at the end of this block.
	        g_contury= countrycode;
	        
	       if (countryname!=null)
	        	countryname = countryname.replaceAll("---","").replaceAll("\\'","");
	        	
	        Log.d(THIS_FILE, "GetCountryCode_By_prefix  countrycode:"+countrycode+" countryname:"+countryname+" countrynamezh:"+countrynamezh+" countrynamezhs:"+countrynamezhs);
	        if (g_contury.equals("852") ){
				  currencysymbol="HK$";
				  currency="HKD";
				}
				else  if (g_contury.equals("65")){
					currencysymbol="S$";
					  currency="SGD";
				}
				else{
					currencysymbol="US$";
					   currency="USD";
				}
	        language =const_tools.GetLanAndCurrency();
	        
	        
		     if (language.equalsIgnoreCase("zh-Hant")){
		  		    	showcountryname=countrycode+" "+ countrynamezhs;
	        	}
		     else if (language.equalsIgnoreCase("zh-Hans")){
		 		    	 showcountryname=countrycode+" "+ countrynamezhs;
		     }	
		     else {
		 		    	 showcountryname=countrycode+" "+ countrynamezhs;
		     }	
		   
		     g_contury ="852";
	       }		
		 // The cursor is closed only when the query returned one.
		 c.close();
		 }
	    
	   dba.close();
    } 
    catch (SQLException e) {
   
    }
    
	}
	
	
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	
	}

	/**
	 * Applies the picker's choice, which arrives as result code 100 with "countrycode" and
	 * "countryname" extras. g_contury and the shown text change only when country_txt is already
	 * set, that is, after onViewCreated. For example, "65" with "Singa---pore" is shown as "65
	 * Singapore".
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (  requestCode == REQUEST_GET_COUNTRYCODE &&
	    	      resultCode == 100  )
		{
			
			String countrycode1=data.getStringExtra("countrycode");
			
			String countryname=data.getStringExtra("countryname");
			
			  Log.d(THIS_FILE, "onActivityResult requestCode:"+requestCode+" countrycode1:"+countrycode1+" countryname:"+countryname);
			
			if (countryname!=null)
				countryname = countryname.replaceAll("---","").replaceAll("'","");
			
			if (country_txt!=null)
			{
				g_contury =countrycode1;
				
				String timeShowDate = countrycode1 + " "+countryname;				
				country_txt.setText(timeShowDate);
				showcountryname=timeShowDate;
			}
			
		}
		
	}

	@Override
	public void onAttach(Activity activity) {
	super.onAttach(activity);
	}

	/**
	 * Dismissing the dialog, not just hiding it, releases its window so it does not outlive the
	 * fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	
		if (waitDialog!=null)
	    {
			waitDialog.dismiss();
			waitDialog=null;
	    }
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

	/**
	 * Binding in onStart and unbinding in onStop holds the service connection only while the
	 * screen is started. A submit made before onServiceConnected has run is dropped by
	 * Iccid_register_req.
	 */
	@Override
	public void onStart() {
		super.onStart();
	
		doBindhttpgetService();
	
	}
	@Override
	public void onStop() {
		super.onStop();
		
		doUnbindhttpgetService();
	
	}
	/**
	 * Inflated with attachToRoot false because the fragment manager adds the view to the
	 * container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 return inflater.inflate(R.layout.iccidfragment, container, false);
	}
	/**
	 * Wires the screen. All views are found through getActivity().findViewById rather than the
	 * view argument, so their ids must resolve in the activity's hierarchy.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	
	super.onViewCreated(view, savedInstanceState);
	
	 getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	 
	 // The ICCID comes from the hosting activity's Intent, not from fragment arguments.
	 g_iccid=getActivity().getIntent().getStringExtra("iccid");


	 imgIdArray = new int[] {   
	           R.drawable.smartsim
	        };//将图片id放到数组里，便于后面的添加
	        
	       ViewGroup group = (ViewGroup) getActivity().findViewById(R.id.viewGroup); 
	        
	        viewPager =  (NoScrollViewPager) getActivity().findViewById(R.id.viewPager); 
	        // Swiping is turned off, so the pager only ever shows the current image.
	        viewPager.setNoScroll(true);
	        //实例化点点
	        tips = new ImageView[imgIdArray.length]; //点点数量
	        
	        // Dots are built only for more than one image; with the single drawable, tips holds
	        // nulls, and setImageBackground skips it through the same check.
	        if (imgIdArray.length>1)
	        {
	        for (int i = 0; i < tips.length; i++) { //将相应的点点加入到数组中
	            ImageView imageView = new ImageView(getActivity());
	            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10)); //设置点点宽高
	            tips[i] = imageView; //将点点加入到ImageView数组中
	            if (i == 0) {
	                tips[i].setBackgroundResource(R.drawable.page_indicator_focused); //默认第一张图片被选中，所以点点也是选中的图片
	            } else {
	                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused); //其他点点默认是没有选中的
	            }

	            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	                            ViewGroup.LayoutParams.WRAP_CONTENT)); //设置点点边框大小以及左右边距
	            layoutParams.leftMargin = 10;//左边距
	            layoutParams.rightMargin = 10;//右边距
	            group.addView(imageView, layoutParams);

	        }
	        }
	        
	        
	        // One ImageView per drawable; the adapter hands out these same instances for every
	        // page instead of creating new ones.
	        mImageViews = new ImageView[imgIdArray.length]; 
	        for (int i = 0; i < mImageViews.length; i++) {
	            ImageView imageView = new ImageView(getActivity());
	            mImageViews[i] = imageView;////将ImageView加入到数组中
	            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	            imageView.setImageResource(imgIdArray[i]);
	            
	            
      imageView.setOnClickListener(new View.OnClickListener() {    
                @Override    
                public void onClick(View v) {    
                   
                    
                }    
            });    
	            
	        }

	        // The adapter reports Integer.MAX_VALUE pages and wraps each position modulo the image
	        // count.
	        viewPager.setAdapter(new MyAdapter());
	        viewPager.setOnPageChangeListener(this);//设置滑动监听
	        viewPager.setCurrentItem(0);//设置当前显示第一张图片
	        viewPager.setOffscreenPageLimit(1);
	   

		   // The dialog is created here and hidden at once, so it exists before Iccid_register_req
		   // calls show on it.
		   if (waitDialog==null)
		    {
			    waitDialog = ProgressDialog.show(getActivity(), "", "wait ..",  false,
   				    	      false);
		    }
		   waitDialog.hide();
		   
	       ((Button)getActivity().findViewById(R.id.request_btn)).setOnClickListener(new View.OnClickListener() {
		    @Override
			    	  public void onClick(View v) {

			  	        // With no network, control passes to FragmentTab.NetWork_No_work("1") and
			  	        // nothing is sent.
			  	        if (!Concast.checknetwork(getActivity()))
				    	{
				    		FragmentTab.NetWork_No_work("1");
				    		return;
				    	}

			  	   // The device id is the MD5 of ANDROID_ID, saved before the throttle check, so
			  	   // even a tap that is then ignored rewrites it.
			  	   String szAndroidID = Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID); //android id

		       	   devicesid =MD5.getMD5(szAndroidID);

			  	    Log.d(THIS_FILE, "onViewCreated devicesid:"+devicesid );

			  	cfprefProviderWrapper.setPreferenceStringValue("devicesid",devicesid);

			  	    // first_press is shared with Iccid_register_req. Taps within 1 s of the last
			  	    // stamp stop here, and taps within 2 s stop there. For example, a tap at t=0
			  	    // sends a request and stamps the time; a tap at t=1.5 s passes this check but
			  	    // returns inside Iccid_register_req.
			  	    if(System.currentTimeMillis() - first_press < 1000 )
						return;
	             
			   if (  g_contury==null ||
					 g_contury.length()==0 ||
					  (g_contury!=null && g_contury.length()==0)
			    	 )
			    {
					// Stamping before the error dialog makes a second tap within 1 s return at the
					// check above instead of opening another dialog.
					first_press = System.currentTimeMillis();
					
					String errorstr =  getActivity().getResources().getString(R.string.nocountry);
				    LoginErrorshowDialog builder = new LoginErrorshowDialog(getActivity(), 
				            errorstr, 22);

				    Window window = builder.getWindow();
				    builder.setCanceledOnTouchOutside(false);
				   

				    window.setWindowAnimations(R.style.updowntylelogin);
				    builder.show();
			        	return;
			    }
			   
			  // Codes 86 and 853 are sent with HKD, replacing whatever onCreate chose.
			  if (g_contury.equals("86")  || g_contury.equals("853")   )
				{
					 currencysymbol="HK$";
					   currency="HKD";
				}
				
				
				 // Push registration id from preferences, defaulting to "" when never set.
				 String registrationId =cfprefProviderWrapper.getPreferenceStringValue("registrationId","");
				
				// The phone field fills the contact parameter, and all field values are read at
				// tap time.
				Iccid_register_req(g_iccid,activecode_txt.getText().toString(),phonenumber_txt.getText().toString(),email_txt.getText().toString(),
						g_contury,currency,language,devicesid,registrationId);
			}
			        
		  });
	        
	        
	      
		    	// These are assigned after the submit listener is set, but the listener only reads
		    	// them when tapped, which happens after this method returns.
		    	phonenumber_txt  =(TextView) getActivity().findViewById(R.id.phonenumber_txt);
				activecode_txt    =(TextView) getActivity().findViewById(R.id.activecode_txt);					
				email_txt             =(TextView) getActivity().findViewById(R.id.email_txt);
			    country_txt  	         =(TextView) getActivity().findViewById(R.id.country_txt);
			    
			    
			    
			    
			    ((Button)getActivity().findViewById(R.id.goback)).setOnClickListener( new View.OnClickListener() {
		    	  	 @Override
			    	  public void onClick(View v) {
			    		  
			    		  getActivity().finish();
			    	  }
			        });
		    	
			    // Opens the country picker; its choice comes back through onActivityResult under
			    // REQUEST_GET_COUNTRYCODE.
			    country_txt.setOnClickListener( new View.OnClickListener() {
		    	  	 @Override
			    	  public void onClick(View v) {
			    		  Intent intent = new Intent(getActivity(),CountryCode_name.class);
							startActivityForResult(intent,REQUEST_GET_COUNTRYCODE);
			    	  }
			        });
			    
			    		
		      
	}
	
	/**
	 * Time in milliseconds of the last sent request or shown country error; the initial 0 lets the
	 * first tap through.
	 */
	long 		first_press = 0;
	
	 /**
	  * Presents mImageViews as an endless pager. getCount is Integer.MAX_VALUE and every position
	  * maps to position % length, so with one image every page is the same ImageView.
	  */
	 public  class MyAdapter extends PagerAdapter {

	        @Override
	        public int getCount() {
	            return Integer.MAX_VALUE;//设置成最大，使用户看不到边界
	        }
	        @Override
	        public boolean isViewFromObject(View arg0, Object arg1) {
	            return arg0 == arg1;
	        }
	        //销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
	        @Override
	        public void destroyItem(View container, int position, Object object) {
	            // Views are removed only when there are more than three images; with fewer, the
	            // same instances stay attached and are reused.
	            if (mImageViews.length>3) ((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
	        }
	        //创建一个view
	        @Override
	        public Object instantiateItem(View container, int position) {
	        	// addView throws when the ImageView already has a parent, which happens when a
	        	// wrapped position reuses an attached instance. The exception is swallowed, and
	        	// the view is still returned as the page key.
	        	try{
	        		((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
	                // (现在知道了要显示的图片) 将要显示的view对象添加到容器里
	        	}catch (Exception e) {
			}
	            return mImageViews[position % mImageViews.length];
	        }
	    }

	 
	 @Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}


	/**
	 * Wraps the page index into an image index and refreshes the dots; with three images, for
	 * example, page 7 selects index 1.
	 */
	@Override
	public void onPageSelected(int arg0) {
		select_index = arg0 % mImageViews.length;
		setImageBackground(arg0 % mImageViews.length);
		
	    
	    
	}


	/**
	 * Highlights the dot at selectItems and unfocuses the rest; this does nothing with one image,
	 * since tips is never filled then.
	 */
	private void setImageBackground(int selectItems){
	   
	    if (imgIdArray.length>1){
	          for(int i=0; i<tips.length; i++){
	                 if(i == selectItems){
	                        tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
	                 }else{
	                        tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
	                 }
	              }
	    }
	 }
	 

	 /**
	  * Messenger to the service; null until onServiceConnected and again after
	  * onServiceDisconnected.
	  */
	 Messenger mService_home_http = null;

	/**
	 * Binds through the application context with BIND_AUTO_CREATE. The returned flag only says the
	 * bind was accepted; mService_home_http is set later, in onServiceConnected.
	 */
	void doBindhttpgetService() {
		Log.d(THIS_FILE,
				"doBindhttpgetService httpgetdataserver.class");
		mhttpgetIsBound = getActivity().getApplicationContext().bindService(new Intent(getActivity(),
				httpgetdataserver.class), mConnection_callingcard_http, Context.BIND_AUTO_CREATE);
		Log.d(THIS_FILE, "doBindhttpgetService mhttpgetIsBound="
				+ mhttpgetIsBound);

		
		
	}

	/**
	 * Sends MSG_UNREGISTER_CLIENT with the same replyTo used at registration, then unbinds through
	 * the application context used for binding. A RemoteException is ignored so that unbinding
	 * still happens.
	 */
	void doUnbindhttpgetService() {
		Log.d(THIS_FILE,
				"doUnbindhttpgetService httpgetdataserver.class");
		if (mhttpgetIsBound) {
			// Detach our existing connection.
			if (null != mService_home_http) {
				try {
					Message msg = Message.obtain(null,
							MSG_UNREGISTER_CLIENT);

					msg.replyTo = httphomeMessenger;
					mService_home_http.send(msg);

				} catch (RemoteException e) {
					// There is nothing special we need to do if the service
					// has crashed.
				}
			}
			// Detach our existing connection.
			if (null != mConnection_callingcard_http && mhttpgetIsBound) {

				getActivity().getApplicationContext()
						.unbindService(mConnection_callingcard_http);
			}
			// Clearing the flag makes a repeated call without a new bind do nothing.
			mhttpgetIsBound=false;
		}
	}
	

	
	
	/**
	 * On connect, wraps the binder in a Messenger and sends MSG_REGISTER_CLIENT, carrying the
	 * reply Messenger and a Bundle whose ModuleName is THIS_FILE.
	 */
	private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {//http data service	
		public void onServiceConnected(ComponentName className, IBinder service) {

			// This is called when the connection with the service has been
			// established; talk to the service through a Messenger.
			Log.d(THIS_FILE, ">>>>>>>>>>>>>>>mConnection_callingcard_http try");

			mService_home_http = new Messenger(service);

			Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected done");

			try {

				Message msg = Message.obtain(null,
						MSG_REGISTER_CLIENT);
				msg.replyTo = httphomeMessenger;
				Bundle b = new Bundle();
				b.putString("ModuleName", THIS_FILE);
				msg.setData(b);
				mService_home_http.send(msg);

			} catch (RemoteException e) {

				// In this case the service has crashed before we could even do
				// anything with it
			}

		}

		// Only the Messenger is cleared; mhttpgetIsBound stays true, so later sends are skipped by
		// the null check instead.
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.

			mService_home_http = null;

		}
	};

	/**
	 * Sends MSG_SET_INT_VALUE with the request id in arg1 and the String array as obj, with
	 * replies directed to httphomeMessenger. It does nothing if the fragment is unbound or not yet
	 * connected.
	 */
	private void sendMessageToService(int requestid,String[] profilefile) {
		if (mhttpgetIsBound) {
			if (null != mService_home_http) {
				try {
					Log.d(THIS_FILE,
							"sendMessageToService httpgetdataserver.class");

					Message msg = Message.obtain(null,
							MSG_SET_INT_VALUE, requestid, 0,
							profilefile);
					msg.replyTo = httphomeMessenger;

					mService_home_http.send(msg);

				} catch (RemoteException e) {
					// There is nothing special we need to do if the service
					// has crashed.
				}
			}
		}
	}
	
	
	
	
	
	/**
	 * Handles replies from the service. Only MSG_SET_STRING_VALUE whose "requestid" equals
	 * MSG_ICCUD_AIRSIM_REGISTER is processed, and its "str1" value holds the JSON reply;
	 * GET_HTTP_DATA_STATE is accepted and ignored.
	 */
	class httpClientHandler_home extends Handler {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case GET_HTTP_DATA_STATE: {

			}
				break;
			case MSG_SET_STRING_VALUE: {
				
				Log.d(THIS_FILE,"testhttp getresult result    "

								+ "Balance $" + msg.getData().getString("balance")

					
								+ "  ErrorCode-"+msg.getData().getString("errorcode")
								
								+"  Requested Pin-"+msg.getData().getString("pin")
								
								);
				
				String szerrorcode=msg.getData().getString("errorcode");
				
				
				  // Any string reply ends the wait state, whatever request it answers.
				  if (waitDialog!=null) waitDialog.hide();
				  
				  // The request id comes back as a string, so the int constant is compared through
				  // its decimal text.
				  if (  msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCUD_AIRSIM_REGISTER+"") )
				  {
					  String ret=msg.getData().getString("str1");
					  if (ret == null ) return;
					  
				 

					    Log.d(THIS_FILE,"MSG_ICCUD_AIRSIM_REGISTER ret:"+ret);
						
					    try {
						    	// Expected shape is
						    	// {"response":{"result":int,"displaytxt","cardimage","promourl","account","auth":{"token"}}};
						    	// a reply without "response" changes nothing.
						    	JSONObject emp = new JSONObject(ret);
						    	  if (!emp.isNull("response")) 
						          {
				    	        	JSONObject rpnp = emp.getJSONObject("response");  
					    	        int result =rpnp.getInt("result");
							    	{
					    	        	String displaytxt="";
					    	        	if (!rpnp.isNull("displaytxt"))
					    	        		displaytxt =rpnp.getString("displaytxt");					    	            
							    		
							    		// A nonzero result shows displaytxt in the error dialog
							    		// and stops before anything is saved.
							    		if (result!=0) 
								    	 {
								    		String errorstr =  displaytxt;
										    LoginErrorshowDialog builder = new LoginErrorshowDialog(getActivity(), 
										            errorstr, 22);

										    Window window = builder.getWindow();
										    builder.setCanceledOnTouchOutside(false);
										   

										    window.setWindowAnimations(R.style.updowntylelogin);
										    builder.show();
										    return;
								    	 }
								    	 
					    	        	
					    	        	 // Optional fields are written as soon as they are read.
					    	        	 // If "auth" or its "token" is missing, the JSONException
					    	        	 // that follows leaves these stored but skips token,
					    	        	 // isregister and the form values.
					    	        	 if (!rpnp.isNull("cardimage"))
										    {
					    	        	
								            String cardimage =rpnp.getString("cardimage");
								             
								             cfprefProviderWrapper.setPreferenceStringValue("cardimage",cardimage);
											    
										    }
					    	        	 
					    	        	 if (!rpnp.isNull("promourl")) 
										  {
											String promourl =rpnp.getString("promourl");
								             cfprefProviderWrapper.setPreferenceStringValue("promourl",promourl);
										  }
					    	        	 if (!rpnp.isNull("account")) 
										  {
											String account =rpnp.getString("account");
								             cfprefProviderWrapper.setPreferenceStringValue("account",account);
										  }
					    	        	 
					    	        	 
					    	        	 JSONObject authtoken=rpnp.getJSONObject("auth");
	
								    	String token=authtoken.getString("token");//回写真实的token							 
								    	
								    	
							            // Copies the current registrationId preference into
							            // lastregistrationId.
							            String registrationId =cfprefProviderWrapper.getPreferenceStringValue("registrationId","");
								    	cfprefProviderWrapper.setPreferenceStringValue("lastregistrationId",registrationId);
							            
								    	cfprefProviderWrapper.setPreferenceStringValue("devicesid",devicesid);
								    	cfprefProviderWrapper.setPreferenceStringValue("isregister","1");
								    	cfprefProviderWrapper.setPreferenceStringValue("iccid",g_iccid);

							             cfprefProviderWrapper.setPreferenceStringValue("token",token);
							                       
										 cfprefProviderWrapper.setPreferenceStringValue("countrycode",g_contury);
									     cfprefProviderWrapper.setPreferenceStringValue("email",email_txt.getText().toString());
									     cfprefProviderWrapper.setPreferenceStringValue("contact",phonenumber_txt.getText().toString());
									     
									     cfprefProviderWrapper.setPreferenceStringValue("language",language);
									     cfprefProviderWrapper.setPreferenceStringValue("currency",currency);
									     
									     
	    // A second store, the private "airsimshare" preferences, receives iccid, country, email,
	    // contact and the activation code, which is saved only here. commit writes synchronously,
	    // before the activity finishes.
	    SharedPreferences sharedata1 =	getActivity().getSharedPreferences("airsimshare", Context.MODE_PRIVATE);								            
	    SharedPreferences.Editor localEditor1 = sharedata1.edit();
	    localEditor1.putString("iccid", g_iccid);
	    localEditor1.putString("activecode",activecode_txt.getText().toString());	    
	    localEditor1.putString("countrycode",g_contury);
    
	    localEditor1.putString("email",email_txt.getText().toString());
	    localEditor1.putString("contact",phonenumber_txt.getText().toString());
	   
	    
	    localEditor1.commit();
								    	
								    	// The result reuses the activity's launching Intent with
								    	// displaytxt added, and is returned with
								    	// Concast.Result_OK.
								    	Intent resultIntent=getActivity().getIntent();
								    	resultIntent.putExtra("displaytxt", displaytxt);
										
										  //设置返回数据
										getActivity().setResult(Concast.Result_OK, resultIntent);
										
										
										getActivity().finish();
							    	}
					    	       
					         }
					          
				    }catch (JSONException e){
					    		e.printStackTrace();
					   }
					  
					  
				  }
			}
				
				break;
			}
			// super.handleMessage runs after the switch unless an early return in the reply path
			// skipped it.
			super.handleMessage(msg);
		}
	}

		/**
		 * Allows at most one request per 2 s through first_press, and drops the request when the
		 * service is unbound or not connected. Otherwise it stamps first_press, shows waitDialog
		 * and sends MSG_ICCUD_AIRSIM_REGISTER. The service receives the array in order: URL from
		 * resources, iccid, activecode, contact, email, countrycode, currency, language,
		 * devicesid, registrationId.
		 */
		void  Iccid_register_req(
			 String iccid, String activecode, String contact, String email 
			 , String countrycode, String currency, String language
			 ,String devicesid,String registrationId
			 )
	   {
		  if(System.currentTimeMillis() - first_press < 2000 )
		    	return;
		  if (!mhttpgetIsBound || mService_home_http == null)
		    	return;
		  first_press = System.currentTimeMillis();
		  
		  // Needs onViewCreated to have run first, since that is where waitDialog is created.
		  waitDialog.show();
					    
		    String[] strs = {getResources().getString(R.string.httpurl_str),
		    		iccid
		    		,activecode
		    		,contact,email
		    		,countrycode
		    		,currency
		    		,language
		    		,devicesid
		    		,registrationId
		    		};
		   
		   
		   		    Log.d(THIS_FILE,"Iccid_register_req");
		    
		   
		   sendMessageToService(httpgetdataserver.MSG_ICCUD_AIRSIM_REGISTER,strs);
		  

		   
		   
	   }
		
	
		
 /**
  * Sends a push token with MSG_ICCID_AIRSIM_pushnoticetoken. The array has ten slots, but only the
  * URL, token and client_reference are set, so the remaining slots stay null.
  */
 void Iccid_pushnoticetoken_req(String token,String client_reference)
 {
	  

	    String[] strs = new String[10];
	    strs[0] = getResources().getString(R.string.httpurl_str);
	    strs[1] = token;
	    strs[2] = client_reference;
	  
		   Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_pushnoticetoken token:"+token);
		    sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_pushnoticetoken,strs);
	 
 }

	
	

	

}
