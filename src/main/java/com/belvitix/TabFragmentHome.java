/*
 * Drives the home tab: an image carousel at the top, and below it either an ICCID entry form or an
 * account summary, chosen by whether a "token" preference is stored. On start the fragment binds
 * to `httpgetdataserver` and registers a reply `Messenger`. Balance, package-page and push-token
 * requests go to the service as messages, and replies come back to `httpClientHandler_home`, which
 * parses the JSON, writes preferences and updates views. Slide images are downloaded on a worker
 * thread into a cache directory. Their paths are published to the static `Filelist` on the main
 * thread, and then `SetViewpage(1)` rebuilds the pager. Preferences are the shared state between
 * these paths, chiefly "token", "language", "slider", "symbol" and "disableacc".
 */
package com.belvitix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.client.android.CaptureActivity;
import com.belvitix.db.DBAdapter;
import com.belvitix.utils.Concast;
import com.belvitix.utils.HttpDownLoad;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.NoScrollViewPager;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pager's page-change callbacks and a single click listener itself, so both the
 * carousel and the home-screen rows route back into this fragment. `onClick` then dispatches on
 * the view id.
 */
public class TabFragmentHome  extends Fragment implements ViewPager.OnPageChangeListener,android.view.View.OnClickListener{
	PreferencesProviderWrapper cfprefProviderWrapper;
    /**
     * `what` codes used with the bound service. Codes 1 and 2 register and unregister this
     * fragment's reply `Messenger`, code 3 carries a request, and replies are handled only when
     * they arrive with code 4.
     */
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int MSG_SET_INT_VALUE = 3;
    static final int MSG_SET_STRING_VALUE = 4;
    static final int GET_HTTP_DATA_STATE = 0;
    String currency = "";
    String language = "";
    String currencysymbol = "";
    /**
     * Request codes for `startActivityForResult`: 1000 is the ICCID registration screen and 1001
     * is the barcode scanner. `onActivityResult` tells the two results apart by these values.
     */
    int iccid_req_ret = 1000;
    int iccid_scan_req_msg = 1001;
    private static final String THIS_FILE = "TabFragmentHome";
    /**
     * Static, so every instance of the fragment shares it. It holds the absolute paths of the
     * slide images that the pager shows when it is built with a non-zero option. It is emptied on
     * create and on view creation, and a finished download replaces the whole list on the main
     * thread.
     */
    public static ArrayList<String>  Filelist = new ArrayList<String>();
    /**
     * Static flag, true between `onViewCreated` and `onDestroyView`. The reply handler and the
     * delayed pager rebuild both check it, so that they look up views through the activity only
     * while this layout exists.
     */
    static boolean have_createview = false;
    private int[] imgIdArray;//轮播图图片数组
    private ImageView[] mImageViews;//轮播图图片ImageView数组
    private ImageView[] tips;//图片下标点圆点数组
    private NoScrollViewPager viewPager;
    EditText iccid_txt;
    /**
     * Cache folder for downloaded slides on external storage. It ends with a slash, so file names
     * are appended to it directly when building paths.
     */
    String airsim_image_filepath = Environment.getExternalStorageDirectory().toString()+"/.airsim/";
    /**
     * Index of the slide now on screen. `onPageSelected` keeps it in 0..length-1, and the slide
     * click handler uses it to pick both the default page and the entry in the "slider" JSON.
     */
    int select_index = 0;
    /**
     * Set when the push-token request is sent. The service-connection callback checks it, so a
     * later rebind of this same instance does not send the token again.
     */
    boolean haveupdateapn = false;
    private Handler mHandler1 = new Handler();
    /**
     * Position and direction used by the auto-scroll loop. `onPageSelected` resyncs `Scrollindx`
     * so that the loop continues from whatever page the user swiped to.
     */
    int Scrollindx = 0;
    boolean isadd = true;
    /**
     * Holds the return value of `bindService`. It guards both sending requests and unbinding, and
     * is reset to false after unbinding.
     */
    boolean mhttpgetIsBound = false;
    ProgressDialog waitDialog= null;

    @Override	
    public void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);	
        
        // The static list may still hold paths from an earlier instance. It is emptied here;
        // `onViewCreated` refills it by scanning the cache folder.
        Filelist.clear();
        cfprefProviderWrapper = new PreferencesProviderWrapper(getActivity());
        
        // The stored language falls back to the value from `const_tools.GetLanAndCurrency()`. The
        // UI locale is switched only when the result is non-empty.
        language = cfprefProviderWrapper.getPreferenceStringValue("language",const_tools.GetLanAndCurrency());		
        String url = cfprefProviderWrapper.getPreferenceStringValue("promourl","");		
        if(language!=null && language.length()>0){
    	    Concast.switchLanguage(language, getActivity());
        }
        
        // With no network, the bundled troubleshooting page opens from the app assets and the
        // method returns early. In that case the promo URL below is not opened, even when one is
        // stored.
        if(!Concast.checknetwork(getActivity())){
			Intent intent = new Intent();  
	        intent.putExtra("url","file:///android_asset/troubleshooting.html");  
	        intent.putExtra("title",getResources().getString(R.string.airtroubleshooting));  
			intent.setClass(getActivity(), supprorthttp.class);
			startActivity(intent);
	        return;
		}
        
		// A non-empty "promourl" preference opens that address in the in-app web screen as soon as
		// the fragment is created.
		if(url.length() > 0){
			Intent intent = new Intent();  
	        intent.putExtra("url",url);  
	        intent.putExtra("title","BELVITIX");  
			intent.setClass(getActivity(), supprorthttp.class);
			startActivity(intent);
		}

    }	
	  
    @Override	
    public void onActivityCreated(Bundle savedInstanceState) {	
        super.onActivityCreated(savedInstanceState);	
  

    }	
  
    @Override	
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	
        super.onActivityResult(requestCode, resultCode, intent);
    	// Result from the barcode scanner: the scanned value is copied into the ICCID field only
    	// on `Result_OK` with a non-null intent. Every other scan outcome is ignored, and the
    	// method returns either way.
    	if(iccid_scan_req_msg == requestCode ){
        	if (resultCode == Concast.Result_OK) {
        		if(intent != null){
        			String iccid = intent.getStringExtra("iccid");
        			iccid_txt.setText(iccid);
        		}
        	}
    		return;
    	}
    	
		// Successful registration. It re-reads the language, clears the ICCID field, marks the
		// user as registered, fires the balance and push-token requests where their inputs exist,
		// swaps to the account layout, starts a slide download, and finally shows the server's
		// message from the "displaytxt" extra.
		if(requestCode == iccid_req_ret && resultCode == Concast.Result_OK ){
			System.out.println("TabFragmentHome onActivityResult1 language:"+language);
			language = cfprefProviderWrapper.getPreferenceStringValue("language",const_tools.GetLanAndCurrency());
			System.out.println("TabFragmentHome onActivityResult2 language:"+language);
			iccid_txt.getText().clear();
	        String token = cfprefProviderWrapper.getPreferenceStringValue("token","");
	        String registrationId = cfprefProviderWrapper.getPreferenceStringValue("registrationId","");
	        // "isregister" set to "1" is what later lets a balance reply switch the app language
	        // to the one the server returns.
	        cfprefProviderWrapper.setPreferenceStringValue("isregister", "1");
	        if(token.length() >0){
	        	 Iccid_Get_Balance_req(token);
	        }
	        if(token.length() >0 && registrationId.length() >0){
	        	 Iccid_pushnoticetoken_req(token,registrationId);
	        }
		   
		   // The same four-view visibility swap that `SetUI` performs when a token is present: the
		   // entry form is hidden and the account section is shown.
		   getActivity().findViewById(R.id.enter_iccid_info).setVisibility(View.GONE);
		   getActivity().findViewById(R.id.iccid_no_register_ly).setVisibility(View.GONE);
		   getActivity().findViewById(R.id.acc_info_ly).setVisibility(View.VISIBLE);
		   getActivity().findViewById(R.id.iccid_is_register_ly).setVisibility(View.VISIBLE);
		   
	       HashMap<String,Object> httpmap = new HashMap<String,Object>();
	       httpmap.put("fileaddr",getActivity().getString(R.string.httpmediareqaddr)+"img/");
	       downloadslidefile(httpmap);
		   
			String displaytxt = intent.getStringExtra("displaytxt");
			LoginErrorshowDialog alertDialog = new LoginErrorshowDialog(getActivity(), displaytxt, 22);
			Window window = alertDialog.getWindow();
			alertDialog.setCanceledOnTouchOutside(false);
			window.setWindowAnimations(R.style.updowntylelogin);
			alertDialog.show();
		}
       
    }	
  
    @Override
    public void onAttach(Activity activity) {	
        super.onAttach(activity);	
    }	
  
    @Override	
    public void onDestroy() {	
        super.onDestroy();	
  
    }	
  
    @Override
    public void onDestroyView() {
    	// Cleared before the view is torn down, so that a service reply or a delayed pager rebuild
    	// arriving afterwards does nothing.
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
   	// Binding in `onStart` and unbinding in `onStop` limits service replies to the time the
   	// fragment is started. Each `onStart` triggers a fresh balance request through the connection
   	// callback.
   	doBindhttpgetService();
    }	
    @Override
    public void onStop() {	
        super.onStop();	
	doUnbindhttpgetService();
    }	
  
    @Override	
    public void onViewCreated(final View view, Bundle savedInstanceState) {
    	int option = 0;
    	
    	have_createview = true;
        super.onViewCreated(view, savedInstanceState);
        ((FragmentTab)getActivity()).Sethostdrawable(0);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
                                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        currency = cfprefProviderWrapper.getPreferenceStringValue("currency",currency);
        language = cfprefProviderWrapper.getPreferenceStringValue("language",const_tools.GetLanAndCurrency());	
        currencysymbol = cfprefProviderWrapper.getPreferenceStringValue("symbol",currencysymbol);
        Filelist.clear();
        // Checks slide1.jpg through slide4.jpg, with `array_i` running from 1 to 4, in the cache
        // folder. Only files that exist are added, so the list holds between zero and four paths,
        // in number order.
        for(int array_i = 1;array_i < 5;array_i++){
        	String FileAddress = "slide"+array_i+".jpg";
        	 File file = new File(airsim_image_filepath+FileAddress);
        	 if(file.exists()){
				Filelist.add(airsim_image_filepath+FileAddress);
        	 }
  	     Log.d(THIS_FILE,"onViewCreated airsim_image_filepath: "+ airsim_image_filepath+FileAddress);
        }
  	  Log.d(THIS_FILE,"onViewCreated Filelist: "+ Filelist);
  	    String token = cfprefProviderWrapper.getPreferenceStringValue("token","");
  	    Log.d(THIS_FILE,"onViewCreated token: "+ token);
  	    // Cached slides are used only for a logged-in user. With no token, or with no file found,
  	    // option stays 0 and the single built-in image is shown.
  	    if(Filelist.size() > 0 && token!=null && token.length() > 0)option = 1;

  	    SetViewpage(option);

        SetUI();
    }	

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tabfragmenthome, container, false);
    }

    /**
     * Rebuilds the carousel. Option 0 shows the one drawable in `imgIdArray`; any other option
     * shows one page per path in `Filelist`. It recreates the indicator dots and the `ImageView`
     * array, then installs a fresh adapter and selects page 0.
     */
    void SetViewpage(int options){
    	
	Log.d(THIS_FILE,"SetViewpage options: "+ options);
    	
        imgIdArray = new int[] {
        	      R.drawable.smartsim
        	};
        
		final ViewGroup viewGroup=(ViewGroup)getActivity().findViewById(R.id.viewGroup);
		viewGroup.removeAllViews();
		viewPager=(NoScrollViewPager)getActivity().findViewById(R.id.viewPager);
		int files_count = imgIdArray.length;
		// With a non-zero option the page count comes from the downloaded list. For example, three
		// paths give three pages.
		if(options != 0){
			files_count = Filelist.size();
		}
		// Swiping is locked when there is only one page, and in that case no indicator dots are
		// added either.
		if(files_count > 1){
		    viewPager.setNoScroll(false);
		}else{
			viewPager.setNoScroll(true);
		}
		
		// One 10x10 dot per page, with 10 px margins on each side. The first dot starts focused
		// because the pager is then set to item 0.
		tips=new ImageView[files_count];
		if(files_count > 1){
			for(int i=0;i<tips.length;i++){  
			    ImageView imageView=new ImageView(getActivity());  
			    imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));  
			    tips[i]=imageView;  
			    if(i == 0){  
			        tips[i].setBackgroundResource(R.drawable.page_indicator_focused);  
			    }else{  
			        tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);  
			    }  
			    
			    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
			    layoutParams.leftMargin=10;  
			    layoutParams.rightMargin=10;  
			    
			    viewGroup.addView(imageView, layoutParams);  
			 }  
		}
		
		
			    // Option 0 uses the drawable, shrunk to 90% and centred. Otherwise each file is
			    // decoded to a bitmap and stretched to fill the page.
			    mImageViews=new ImageView[files_count];
			    for(int i=0;i<mImageViews.length;i++){  
			    	 Bitmap bm = null;
			        ImageView imageView=new ImageView(getActivity());  
			        mImageViews[i]=imageView;  
			        if( options == 0 ){
			        	imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			        	imageView.setScaleX(0.9f);
			        	imageView.setScaleY(0.9f);
			        	imageView.setImageResource(imgIdArray[i]); 
			        }else{
			        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			        	 bm = BitmapFactory. decodeFile(Filelist.get(i));
			        	imageView.setImageBitmap(bm);
			        	Log.d(THIS_FILE,"SetViewpage bm: "+ bm+" i:"+i+" :"+Filelist.get(i));
			        	if(Filelist.get(i)!= null && Filelist.get(i).length() > 0){
				        	File file = new File(Filelist.get(i));
				        	boolean exstes = file.exists();
				        	String fileaddr = file.getAbsolutePath();
				        	Log.d(THIS_FILE,"SetViewpage file exist: "+ exstes + " fileaddr:" + fileaddr);
			        	}
			        }
			        
			        // Only downloaded slides are clickable. Each click opens a page for the slide
			        // currently shown, not for the `ImageView` that received the click.
			        if( options != 0 ){
			        	imageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View paramView) {
								
								// Default target built from the media base address. For example,
								// with language "en" and `select_index` 1 it ends in
								// "apps/en/slide2.html".
								String httpurl = getActivity().getString(R.string.httpmediareqaddr)+"apps/"+language+"/slide"+(select_index + 1)+".html";
								String slider = cfprefProviderWrapper.getPreferenceStringValue("slider","");
								JSONArray slider_list;
								
								try {
									slider_list = new JSONArray(slider);
									// A "link" in the stored "slider" array at the same index
									// replaces the default. If the JSON does not parse, the
									// default address is kept.
									if(select_index < slider_list.length() && select_index >= 0){
										JSONObject obj= (JSONObject) slider_list.getJSONObject(select_index);
										Log.d(THIS_FILE,"imageView--------------- obj: "+ obj);
										if(!obj.isNull("link")){
											httpurl = obj.getString("link");
											// The placeholder is replaced with the current
											// language, and then "zh-Hant" is rewritten as
											// "zh_hk". The same substitution is applied to image
											// URLs in `downloadslidefile`.
											httpurl = httpurl.replaceAll("<cmhk_lang>",language);
											httpurl = httpurl.replaceAll("zh-Hant","zh_hk");
										}
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
								}

		
								Intent intent = new Intent();  
						        intent.putExtra("url",httpurl);  
						        intent.putExtra("title","BELVITIX");  
								intent.setClass(getActivity(), supprorthttp.class);
								startActivity(intent);
							}
			        		
			        	}); 
			        }
			        
			    } 
			    
			    viewPager.setAdapter(new MyAdapter());//设置填充ViewPager页面的适配器  
	
	
			    // With an offscreen limit of 1, at most three positions are attached at once: the
			    // current page and one on each side. `MyAdapter.destroyItem` relies on this.
			    viewPager.setOnPageChangeListener(this);  
			    viewPager.setCurrentItem(0);  
			    
			    viewPager.setOffscreenPageLimit(1);  
			
    	
    	
    }
    
    /**
     * Presents the few `ImageView`s as an endless strip. Position p maps to view p % length, so
     * the same view object serves many positions.
     */
    public class MyAdapter extends PagerAdapter{  
		  
        @Override  
        public int getCount() {  
            // A practically unbounded count, so the user can keep swiping in either direction and
            // the modulo wraps the views around.
            return Integer.MAX_VALUE;  
        }
  
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            return arg0==arg1;  
        }  
          
  
        @Override  
        public void destroyItem(View container, int position, Object object) {  
        	// With three or fewer views, a position being destroyed can share its view with a page
        	// that is still attached. With 3 views, positions p-2 and p+1 both map to index
        	// (p+1)%3. Removing it would blank a live page, so the view is left in place.
        	if(mImageViews.length <= 3)return;
            ((ViewPager)container).removeView(mImageViews[position%mImageViews.length]);  
              
        }  
          
  
        @Override  
        public Object instantiateItem(View container, int position) {  
            // A view that was not removed still has a parent, and adding it again throws. The
            // exception is swallowed and the same view is returned, so it simply stays where it
            // is.
            try{  
                ((ViewPager)container).addView(mImageViews[position%mImageViews.length], 0);  
            }catch(Exception e){}  
              
            return mImageViews[position%mImageViews.length];  
        }  
          
  
    }  
    
    
    /**
     * Schedules a step every 5000 ms that moves the pager back and forth instead of wrapping. With
     * 3 images starting at 0, the shown index goes 1, 2, 1, 0, 1, 2 and so on. Both branches of
     * the step post the next step, so once started the loop keeps running whether or not there is
     * anything to scroll.
     */
    public void PostHandler_Auto_Scroll() {

    	Message mhttpMessage = new Message();
		mhttpMessage.what = GET_HTTP_DATA_STATE;
		Runnable updateViewRunnable = new Runnable(){
            @Override
    		public void run() {
    			if(viewPager != null && mImageViews != null && mImageViews.length > 1){
    	        	if(isadd){
    	        		Scrollindx ++;
    	        	}else{
    	        		Scrollindx --;
    	        	}
    	        	if(Scrollindx < 0){
    	        		Scrollindx += 2;
    	        		isadd = true;
    	        	}
    	        	// Hitting the end flips the direction and steps back two. For example, 3
    	        	// becomes 1 when there are 3 images, and -1 likewise becomes 1 at the other
    	        	// end.
    	        	if(Scrollindx == mImageViews.length){
    	        		isadd = false;
    	        		Scrollindx -= 2;
    	        	}
    	        	Scrollindx = Scrollindx%mImageViews.length;
    	        	viewPager.setCurrentItem(Scrollindx);
    	        	PostHandler_Auto_Scroll();
    	        	return;
    	        }
    			PostHandler_Auto_Scroll();
    		}
    	};
    	mHandler1.postDelayed(updateViewRunnable,5000);//每五秒执行一次runnable.   
    }
   
    /**
     * Wires the home-screen rows to `onClick`, adds press-highlight listeners, and chooses between
     * the ICCID entry form and the account section based on the stored token. With a token it also
     * starts a slide download and a balance request.
     */
    void SetUI(){
    	getActivity().findViewById(R.id.iccid_no_exists).setOnClickListener(this);
		getActivity().findViewById(R.id.iccid_no_exists_buy).setOnClickListener(this);
		getActivity().findViewById(R.id.iccid_sacn).setOnClickListener(this);
		iccid_txt = (EditText)getActivity().findViewById(R.id.iccid_txt);
		getActivity().findViewById(R.id.iccid_submit).setOnClickListener(this);
		
		
		final LinearLayout invaldata_ly = (LinearLayout)getActivity().findViewById(R.id.invaldata_ly);
		final LinearLayout used_ly = (LinearLayout)getActivity().findViewById(R.id.used_ly);
		final LinearLayout apn_net_ly = (LinearLayout)getActivity().findViewById(R.id.apn_net_ly);
		invaldata_ly.setOnClickListener(this);
		// Turns the row's label white on press and back to dark grey on release. It returns false
		// so that the click listener still receives the event.
		invaldata_ly.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction() == MotionEvent.ACTION_DOWN){
					TextView view = (TextView)getActivity().findViewById(R.id.invaldata_txt);
					view.setTextColor(Color.rgb(255, 255,255));
				}
				if(arg1.getAction() == MotionEvent.ACTION_UP){
					TextView view = (TextView)getActivity().findViewById(R.id.invaldata_txt);
					view.setTextColor(Color.rgb(51, 51, 51));
				}
				return false;
			}
		    
		});;
		
		used_ly.setOnClickListener(this);
		used_ly.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction() == MotionEvent.ACTION_DOWN){
					TextView view = (TextView)getActivity().findViewById(R.id.used_txt);
					view.setTextColor(Color.rgb(255, 255,255));
				}
				if(arg1.getAction() == MotionEvent.ACTION_UP){
					TextView view = (TextView)getActivity().findViewById(R.id.used_txt);
					view.setTextColor(Color.rgb(51, 51, 51));
				}
				return false;
			}
		    
		});;

		
		final LinearLayout troubleshooting_ly = (LinearLayout)getActivity().findViewById(R.id.troubleshooting_ly);
		troubleshooting_ly.setOnClickListener(this);
		troubleshooting_ly.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction() == MotionEvent.ACTION_DOWN){
					TextView view = (TextView)getActivity().findViewById(R.id.troubleshooting_txt);
					view.setTextColor(Color.rgb(255, 255,255));
				}
				if(arg1.getAction() == MotionEvent.ACTION_UP){
					TextView view = (TextView)getActivity().findViewById(R.id.troubleshooting_txt);
					view.setTextColor(Color.rgb(51, 51, 51));
				}
				return false;
			}
		    
		});;
		
		final LinearLayout contactcs_ly = (LinearLayout)getActivity().findViewById(R.id.contactcs_ly);
		contactcs_ly.setOnClickListener(this);
		contactcs_ly.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction() == MotionEvent.ACTION_DOWN){
					TextView view = (TextView)getActivity().findViewById(R.id.contactcs_txt);
					view.setTextColor(Color.rgb(255, 255,255));
				}
				if(arg1.getAction() == MotionEvent.ACTION_UP){
					TextView view = (TextView)getActivity().findViewById(R.id.contactcs_txt);
					view.setTextColor(Color.rgb(51, 51, 51));
				}
				return false;
			}
		    
		});;
		
		// When the account is not disabled, the same listeners are registered again. Blocking a
		// disabled account is done inside `onClick` by reading "disableacc" at click time.
		String disableacc = cfprefProviderWrapper.getPreferenceStringValue("disableacc","0");
        if(disableacc != null && disableacc.equalsIgnoreCase("0")){
    		invaldata_ly.setOnClickListener(this);
    		used_ly.setOnClickListener(this);
        }
		
        apn_net_ly.setOnClickListener(this);
        apn_net_ly.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(arg1.getAction() == MotionEvent.ACTION_DOWN){
					TextView view = (TextView)getActivity().findViewById(R.id.apn_net_txt);
					view.setTextColor(Color.rgb(255, 255,255));
				}
				if(arg1.getAction() == MotionEvent.ACTION_UP){
					TextView view = (TextView)getActivity().findViewById(R.id.apn_net_txt);
					view.setTextColor(Color.rgb(51, 51, 51));
				}
				return false;
			}
		    
		});

		final LinearLayout current_siminfo = (LinearLayout)getActivity().findViewById(R.id.current_siminfo);
		current_siminfo.setOnClickListener(this);
 		current_siminfo.setOnClickListener(this);
 		current_siminfo.setOnTouchListener(new View.OnTouchListener() {
 
 			@Override
 			public boolean onTouch(View arg0, MotionEvent arg1) {
 				if(arg1.getAction() == MotionEvent.ACTION_DOWN){
 					TextView view = (TextView)getActivity().findViewById(R.id.current_siminfo_txt);
 					view.setTextColor(Color.rgb(255, 255,255));
 				}
 				if(arg1.getAction() == MotionEvent.ACTION_UP){
 					TextView view = (TextView)getActivity().findViewById(R.id.current_siminfo_txt);
 					view.setTextColor(Color.rgb(51, 51, 51));
 				}
 				return false;
 			}
 		    
 		});;

        String token = cfprefProviderWrapper.getPreferenceStringValue("token","");
        Log.d(THIS_FILE,"onViewCreated token:" + token);
		// A stored token means the user is registered. The account section is shown and its data
		// refreshed; otherwise only the ICCID entry form is visible.
		if(token.length() > 0){
			 getActivity().findViewById(R.id.enter_iccid_info).setVisibility(View.GONE);
			 getActivity().findViewById(R.id.iccid_no_register_ly).setVisibility(View.GONE);
			 getActivity().findViewById(R.id.acc_info_ly).setVisibility(View.VISIBLE);
			 getActivity().findViewById(R.id.iccid_is_register_ly).setVisibility(View.VISIBLE);
			 Log.d(THIS_FILE,"onViewCreated Filelist.size():" + Filelist.size());
			 
			   HashMap<String,Object> httpmap = new HashMap<String,Object>();
		       httpmap.put("fileaddr",getActivity().getString(R.string.httpmediareqaddr)+"img/");
		       downloadslidefile(httpmap);
		       
		     if(token.length() >0){
			   Iccid_Get_Balance_req(token);
		     }
		}else{
			 getActivity().findViewById(R.id.enter_iccid_info).setVisibility(View.VISIBLE);
			 getActivity().findViewById(R.id.iccid_no_register_ly).setVisibility(View.VISIBLE);
			 getActivity().findViewById(R.id.acc_info_ly).setVisibility(View.GONE);
			 getActivity().findViewById(R.id.iccid_is_register_ly).setVisibility(View.GONE);
		}
		
    }
    
    
	 @Override 
		public void onPageSelected(int position) {  
		// Reduces the virtual position to a real slide index. For example, position 10 with 4
		// images gives index 2, and that value becomes both the selected slide and the auto-scroll
		// position.
		select_index = position%mImageViews.length;//取mImageViews.length的余数，以保证不管加到多少，都到自己实现的几个图片中来  
		Scrollindx  = select_index;
		setImageBackground(position%mImageViews.length);  
	} 
		@Override 
			public void onPageScrolled(int arg0, float arg1, int arg2) {  
			} 
			@Override 
				public void onPageScrollStateChanged(int arg0) {  
			}  
			 /** 
				     * 设置选中的tip的背景 
				     * @param selectItems 
				     */  
				    private void setImageBackground(int selectItems){  
				// Dots exist only when there is more than one image, so the loop runs only then.
				// It focuses the dot at `selectItems` and unfocuses all the others.
				if(mImageViews.length>1){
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
	     * `Messenger` to the service, set on connect and cleared on disconnect. While it is null,
	     * requests are silently dropped.
	     */
	    Messenger mService_home_http = null;
	    /**
	     * Reply channel handed to the service in every register, unregister and request message.
	     * Its handler runs on the thread that created this fragment.
	     */
	    final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());
	    /**
	     * On connect it registers this fragment with the service, tagging the registration with a
	     * "ModuleName" of `THIS_FILE`. Then, if the network is up, it requests the balance and, at
	     * most once per instance, sends the push-notification token.
	     */
	    private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
	        public void onServiceConnected(ComponentName className, IBinder service) {
	        	Log.d(THIS_FILE,">>>>>>>>>>>>>>>mConnection_callingcard_http try");
	        	mService_home_http = new Messenger(service);
	        	Log.d(THIS_FILE,">>>>>>>>>>>>>>>onServiceConnected done");
	        	try {
	                Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
	                msg.replyTo = httphomeMessenger;
                    Bundle msgbundle = new Bundle();
            	    msgbundle.putString("ModuleName", THIS_FILE);
            	    msg.setData(msgbundle);
	                mService_home_http.send(msg);
	            } catch (RemoteException e) {
	            }
	        	
	        	// Offline, it reports through `FragmentTab` and sends no requests. Registration
	        	// has already happened before this point, so the service connection itself stays
	        	// in place.
	        	boolean network_ready = Concast.checknetwork(getActivity());
	    		if (!network_ready) {
	    			FragmentTab.NetWork_No_work("1");
	    			return;
	    		}
	    		
	    		String token = cfprefProviderWrapper.getPreferenceStringValue("token","");
				if(token.length() > 0){
		        	Iccid_Get_Balance_req(token);
				}
				

		        String registrationId = cfprefProviderWrapper.getPreferenceStringValue("registrationId","");
		        if(token.length() >0 && registrationId.length() >0 ){
		        	if(!haveupdateapn)Iccid_pushnoticetoken_req(token,registrationId);
		        }
	        	
	        }
	        public void onServiceDisconnected(ComponentName className) {
	        	mService_home_http = null;
	        }
	    };
		
	    
	    
	    void doBindhttpgetService() {
	    	
	    	Log.d(THIS_FILE,"doBindhttpgetService "+"httpgetdataserver.class");
	    	// Binds through the application context, with `BIND_AUTO_CREATE` starting the service
	    	// when needed. The result records whether unbinding is needed later.
	    	mhttpgetIsBound = getActivity().getApplicationContext().bindService(new Intent(getActivity(), httpgetdataserver.class), mConnection_callingcard_http,Context.BIND_AUTO_CREATE);
	    	Log.d(THIS_FILE,"doBindhttpgetService mhttpgetIsBound="+mhttpgetIsBound);
	    }
	    
	    void doUnbindhttpgetService() {

	    	Log.d(THIS_FILE,"doUnbindhttpgetService "+"httpgetdataserver.class");
	    	// Sends the unregister message first, while the `Messenger` is still valid, and then
	    	// unbinds. A `RemoteException` on send is ignored so that unbinding still happens.
	    	if (mhttpgetIsBound) {
	            if (mService_home_http != null) {
	                try {
	                    Message msg = Message.obtain(null, MSG_UNREGISTER_CLIENT);
	                    msg.replyTo = httphomeMessenger;
	                    mService_home_http.send(msg);
	                } catch (RemoteException e) {
	                }
	            }
	            
	            if (mConnection_callingcard_http != null) {
	            	if(mhttpgetIsBound)getActivity().getApplicationContext().unbindService(mConnection_callingcard_http);
	            }
	            mhttpgetIsBound = false;
	    	}
	    }
	    /**
	     * Wraps a request as `MSG_SET_INT_VALUE`, with the request id in `arg1` and the string
	     * array as `obj`. Nothing is sent unless the service is both bound and connected.
	     */
	    private void sendMessageToService(int requestid,String[] data) {
	        if (mhttpgetIsBound) {
	            if (mService_home_http != null) {
	                try {
	                			Log.d(THIS_FILE,"sendMessageToService "+"httpgetdataserver.class");
	                	        Message msg = Message.obtain(null, MSG_SET_INT_VALUE,requestid, 0, data);
	                	        msg.replyTo = httphomeMessenger;
	                	        mService_home_http.send(msg);
	                } catch (RemoteException e) {
	                }
	            }
	        }
	    }
	    
	    /**
	     * Request payload layout: slot 0 holds the API base address and slot 1 the token. The push
	     * request also uses slot 2 for the registration id, and the remaining slots of the
	     * 10-element array stay null.
	     */
	    void Iccid_Get_Balance_req(String token){
    				String data[] = new String[10];
    				data[0] = getResources().getString(R.string.httpurl_str);
    				data[1] = token;
    				Log.d(THIS_FILE,"Iccid_Get_Balance_req token:" + token);
    				sendMessageToService(httpgetdataserver.MSG_ICCUD_AIRSIM_BALANCE,data);
	    }
	    void Iccid_Get_Validpackage_req(String token){
			String data[] = new String[10];
			data[0] = getResources().getString(R.string.httpurl_str);
			data[1] = token;
			Log.d(THIS_FILE,"Iccid_Get_Validpackage_req token:" + token);
			sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_VALID_Package,data);
	    }
	    
	    void Iccid_Get_Usedpackage_req(String token){
				String data[] = new String[10];
				data[0] = getResources().getString(R.string.httpurl_str);
				data[1] = token;
				Log.d(THIS_FILE,"Iccid_Get_Usedpackage_req token:" + token);
				sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_USED_Package,data);
	    }
	    
	     /**
	      * The flag is set before sending, so even a request dropped for want of a connection
	      * counts as done. The connection callback then skips it on reconnect.
	      */
	     void Iccid_pushnoticetoken_req(String token,String registrationId){
				haveupdateapn = true;
				String data[] = new String[10];
				data[0] = getResources().getString(R.string.httpurl_str);
				data[1] = token;
				data[2] = registrationId;
				Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_pushnoticetoken token:" + token);
				sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_pushnoticetoken,data);
	     } 
	    /**
	     * Handles service replies for the three request types this fragment sends. Each reply's
	     * JSON "response" object is parsed for an integer "result", where 0 means success.
	     */
	    class httpClientHandler_home extends Handler {
	        @Override
	        public void handleMessage(Message msg) {
	        	if(!have_createview)return;
	        	if(msg.what == MSG_SET_STRING_VALUE ){
	        		
	        		Log.d(THIS_FILE,"testhttp getresult result    Balance $"+msg.getData().getString("balance")+"  ErrorCode-"+msg.getData().getString("errorcode")+"  Requested Pin-"+msg.getData().getString("pin"));
					// Request ids come back as strings, so each one is compared with the decimal
					// form of the constant. For example, a reply whose "requestid" equals
					// `String.valueOf(MSG_ICCID_AIRSIM_USED_Package)` takes this branch.
					if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_USED_Package+"")){
						String ret = msg.getData().getString("str1");
						if(ret == null)return;
						
						Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_USED_Package ret:"+ret);
						try {
	    					 JSONObject item_obj = new JSONObject(ret);
	    					 if(item_obj.isNull("response"))return;
	    					 JSONObject obj = item_obj.getJSONObject("response");
	    					 int result = obj.getInt("result");
	    					 // On success, the returned "url" opens in the web screen with option
	    					 // "1". Success without a URL does nothing, and any other result shows
	    					 // "displaytxt", or an empty message when that field is absent.
	    					 if(result == 0){
	    						 
	    						 if(!obj.isNull("url")){
									 String httpurl = obj.getString("url");
									 
									Intent intent = new Intent();  
							        intent.putExtra("url",httpurl);  
									intent.putExtra("option", "1");
							        intent.putExtra("title",getActivity().getResources().getString(R.string.usedpag));
									intent.setClass(getActivity(), supprorthttp.class);
									startActivity(intent);
	
	    						 }
	    						 return;
	    					 }
	    					 String displaytxt = "";
	    					 if(!obj.isNull("displaytxt")){
								 displaytxt = obj.getString("displaytxt");
    						 }
							LoginErrorshowDialog alertDialog = new LoginErrorshowDialog(getActivity(),displaytxt, 22);
							Window window = alertDialog.getWindow();
							alertDialog.setCanceledOnTouchOutside(false);
							window.setWindowAnimations(R.style.updowntylelogin);
							alertDialog.show();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_VALID_Package+"")){
						
						String ret = msg.getData().getString("str1");
						if(ret == null)return;
						Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_VALID_Package ret:"+ret);
						try {
	    					 JSONObject item_obj = new JSONObject(ret);
	    					 if(item_obj.isNull("response"))return;
	    					 JSONObject obj = item_obj.getJSONObject("response");
	    					 int result = obj.getInt("result");
	    					 if(result == 0){
	    						 if(!obj.isNull("url")){
									 String httpurl = obj.getString("url");
									 
									Intent intent = new Intent();  
							        intent.putExtra("url",httpurl);  
									intent.putExtra("option", "1");
							        intent.putExtra("title",getActivity().getResources().getString(R.string.validpag));
									intent.setClass(getActivity(), supprorthttp.class);
									startActivity(intent);
	
	    						 }
	    						 return;
	    					 }
	    					 // Unlike the used-package branch, "displaytxt" is read with
	    					 // `getString` here. If it is missing, a `JSONException` ends the
	    					 // handling and no dialog appears.
	    					 String displaytxt = obj.getString("displaytxt");
	    					
							LoginErrorshowDialog alertDialog = new LoginErrorshowDialog(getActivity(),displaytxt, 22);
							Window window = alertDialog.getWindow();
							alertDialog.setCanceledOnTouchOutside(false);
							window.setWindowAnimations(R.style.updowntylelogin);
							alertDialog.show();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
	    				return;
					}else if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCUD_AIRSIM_BALANCE+"")){
						String ret = msg.getData().getString("str1");
						if(ret == null)return;
						
						Log.d(THIS_FILE,"MSG_ICCUD_AIRSIM_BALANCE ret:"+ret);
						try {
	    					 JSONObject item_obj = new JSONObject(ret);
	    					 if(item_obj.isNull("response"))return;
	    					 JSONObject obj = item_obj.getJSONObject("response");
	    					 int result = obj.getInt("result");
	    					 // Any non-zero result is shown to the user. Only -5, -6, -98 and -8
	    					 // disable the account and go on to the field processing below; other
	    					 // errors stop after the dialog. A zero result re-enables the account.
	    					 if(result != 0){
	    						 String displaytxt = "";
		    					 if(!obj.isNull("displaytxt")){
									 displaytxt = obj.getString("displaytxt");
	    						 }
								LoginErrorshowDialog alertDialog = new LoginErrorshowDialog(getActivity(),displaytxt, 22);
								Window window = alertDialog.getWindow();
								alertDialog.setCanceledOnTouchOutside(false);
								window.setWindowAnimations(R.style.updowntylelogin);
								alertDialog.show();
	    						 if(result == -5 || result == -6 || result == -98 || result == -8){
	    							 cfprefProviderWrapper.setPreferenceStringValue("disableacc","1");
	    						 }else{
	    							 return;
	    						 }
	    					 }else{
	    						 cfprefProviderWrapper.setPreferenceStringValue("disableacc","0");
	    					 }
	    					 
	    					 // For -98 the account section is redrawn from stored values. Balance
	    					 // uses the `currencysymbol` field and needs both stored balance and
	    					 // stored symbol to be non-empty; expiry and account are each drawn
	    					 // when present.
	    					 if(result == -98){
	    						String balance = cfprefProviderWrapper.getPreferenceStringValue("balance", "");
	    				        String symbol = cfprefProviderWrapper.getPreferenceStringValue("symbol", "");
	    				        TextView balanceView =(TextView) getActivity().findViewById(R.id.acc_balance);
	    				        
	    				        if(balance.length() > 0 && symbol.length() > 0){
	    				        	balanceView.setText(R.string.accbalance);
	    				        	balanceView.append(currencysymbol + balance);
	    				        }

	    						String expiry = cfprefProviderWrapper.getPreferenceStringValue("expiry", "");
								TextView expiryView =(TextView) getActivity().findViewById(R.id.acc_expiry);
								if(expiry.length() > 0){
									expiryView.setText(R.string.accexpiry);
									expiryView.append(expiry);
								}
	    						String account = cfprefProviderWrapper.getPreferenceStringValue("account", "");
								TextView accountView =(TextView) getActivity().findViewById(R.id.acc_number);
								if(account.length() > 0){
									accountView.setText(R.string.accnumber);
									accountView.append(account);
								}	    						
	    					 }
	    					 
	    					 // Each field present in the reply is stored and, where it has a view,
	    					 // shown. "symbol" is handled before "balance", so a new symbol
	    					 // already prefixes the balance from the same reply.
	    					 if(!obj.isNull("iccid")){
	    						 String iccid= obj.getString("iccid");

						         cfprefProviderWrapper.setPreferenceStringValue("iccid", iccid);
	    						 
	    					 }
	    					 if(!obj.isNull("symbol")){
	    						 String symbol= obj.getString("symbol");
	    						 cfprefProviderWrapper.setPreferenceStringValue("symbol", symbol);
	    						 currencysymbol = symbol;
	    					 }
	    					 if(!obj.isNull("balance")){
	    						 String balance = obj.getString("balance");
	    						 cfprefProviderWrapper.setPreferenceStringValue("balance", balance); 
	    						 
	    						 TextView balanceView =(TextView) getActivity().findViewById(R.id.acc_balance);
	    						 balanceView.setText(R.string.accbalance);
	    						 balanceView.append(currencysymbol + balance);
	    					 }
	    					 if(!obj.isNull("expiry")){
	    						 String expiry= obj.getString("expiry");
						         cfprefProviderWrapper.setPreferenceStringValue("expiry", expiry);
	    						 
	    						 TextView expiryView =(TextView) getActivity().findViewById(R.id.acc_expiry);
	    						 expiryView.setText(R.string.accexpiry);
	    						 expiryView.append(expiry);
	    					 }
	    					 if(!obj.isNull("email")){
	    						 String enmail= obj.getString("email");
	    						 cfprefProviderWrapper.setPreferenceStringValue("email", enmail);
	    					 }
	    					 if(!obj.isNull("contact")){
	    						 String contact= obj.getString("contact");
	    						 cfprefProviderWrapper.setPreferenceStringValue("contact", contact);
	    					 }
	    					 if(!obj.isNull("account")){
	    						 String account= obj.getString("account");
	    						 cfprefProviderWrapper.setPreferenceStringValue("account", account);
	    						 
	    					       TextView accountView =(TextView) getActivity().findViewById(R.id.acc_number);
	    						 accountView.setText(R.string.accnumber);
	    						 accountView.append(account);
	    					 }
	    					 // The new language is always stored, but the UI locale and the tab
	    					 // icons switch only for a user who has completed registration in this
	    					 // app.
	    					 if(!obj.isNull("language")){
	    						 String language= obj.getString("language");
	    						 cfprefProviderWrapper.setPreferenceStringValue("language", language);
	    						 String isregister = cfprefProviderWrapper.getPreferenceStringValue("isregister", "");
	    					        if(isregister != null && isregister.equalsIgnoreCase("1")){
							    		Concast.switchLanguage(language, getActivity());
								        ((FragmentTab)getActivity()).Sethostdrawable(0);
	    					        }
	    					 }
	    					 if(!obj.isNull("currency")){
	    						 String currency= obj.getString("currency");
	    						 cfprefProviderWrapper.setPreferenceStringValue("currency", currency);
	    					 }
	    					 
	    					 // Result -8 logs the user out: it clears the stored session keys,
	    					 // wipes the cart table, restores the default language, returns to the
	    					 // first tab and rebuilds this screen in its logged-out state.
	    					 if(result == -8){

	    						 cfprefProviderWrapper.setPreferenceStringValue("currency","");
	    						 cfprefProviderWrapper.setPreferenceStringValue("language","");
	    						 cfprefProviderWrapper.setPreferenceStringValue("symbol","");
	    						 cfprefProviderWrapper.setPreferenceStringValue("iccid","");
	    						 cfprefProviderWrapper.setPreferenceStringValue("token","");
	    						 cfprefProviderWrapper.setPreferenceStringValue("account","");
	    						 cfprefProviderWrapper.setPreferenceStringValue("contact","");
	    						 cfprefProviderWrapper.setPreferenceStringValue("isupdate", "1");
	    						 
	    							// `clear()` is applied first at commit, whatever the call
	    							// order. The "airsimshare" file is therefore left holding only
	    							// these five keys, each set to an empty string.
	    							SharedPreferences settings = getActivity().getSharedPreferences("airsimshare", Context.MODE_PRIVATE) ;
	    							SharedPreferences.Editor editor = settings.edit() ;
	    							editor.putString("iccid", "");
	    							editor.putString("activecode", "");
	    							editor.putString("countrycode", "");
	    							editor.putString("email", "");
	    							editor.putString("contact", "");
	    							editor.clear();
	    							editor.commit();
	    							
	    							// If the cart table cannot be opened or cleared, handling
	    							// stops here, and the language, tab and screen reset below do
	    							// not happen.
	    							DBAdapter mDbAdapter = new DBAdapter(getActivity());
	    							try{
	    								mDbAdapter.open();
	    								mDbAdapter.DellCarts();
	    								mDbAdapter.close();
	    							}catch(SQLException ex){
	    								return;
	    							}
	    							
						    		Concast.switchLanguage(const_tools.GetLanAndCurrency(), getActivity());
	    						    ((FragmentTab)getActivity()).PostHandler_check_cart_state();
	    							((FragmentTab)getActivity()).Sethostdrawable(0);
						            ((FragmentTab)getActivity()).mTabHost.setCurrentTab(0);
	    						    
	    						    SetViewpage(0);
						            SetUI();
	    					 }
	    					 return;
	    					 
	    				} catch (JSONException e) {
	    					e.printStackTrace();
	    				}
	    				
	    				return;
					}
	        	}else{
	        		super.handleMessage(msg);
	        	}
	        }
	    }
	    
	    
	    @Override
	    public void onClick(View v) {
	         	Intent intent;
	    	    int id = v.getId();
	    	    
	    		// Every click on this screen needs the network. Offline, the notice is raised and
	    		// no action runs.
	    		boolean network_ready = Concast.checknetwork(getActivity());
	    		if (!network_ready) {
	    			FragmentTab.NetWork_No_work("1");
	    			return;
	    		}
	    		
	    	    switch(id)
	    	    {
	    	    case R.id.apn_net_ly:
	    	        intent = new Intent();  
	    	        // The APN list page is chosen by the current language, which is inserted into
	    	        // the path.
	    	        intent.putExtra("url","http://media.provider.example/apps/"+language+"/apn-list.html");
	    	        intent.putExtra("title",getActivity().getResources().getString(R.string.apnpag));  
	    			intent.setClass(getActivity(), supprorthttp.class);
	    			startActivity(intent);
	    	        break;	    	    		    
	    	    case R.id.current_siminfo:
    			   Intent siminfo_intent =new Intent();
    			   siminfo_intent.setClass(getActivity(),SimInfoActivity.class);			
    			   startActivity(siminfo_intent);	    			
		            break;
	    	    // Both "no ICCID" entries fall through to the same purchase link, opened in an
	    	    // external viewer.
	    	    case R.id.iccid_no_exists:
	    	    case R.id.iccid_no_exists_buy:
	    	    	String url = getString(R.string.noexistbuy);
    			    startActivity(new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(url)));

	    	        break;
	    	    case R.id.iccid_sacn:

			        intent =new Intent();
				    intent.setClass(getActivity(), CaptureActivity.class);
				    // The scanner result comes back to `onActivityResult` under request code 1001
				    // and fills the ICCID field.
				    startActivityForResult(intent, iccid_scan_req_msg);
	    	        break;	    	        
	    	    case R.id.troubleshooting_ly:
	    	    	String troubleshooting = getActivity().getString(R.string.httpmediareqaddr)+"apps/"+language+"/troubleshooting.html";
	    			Log.d(THIS_FILE," troubleshooting_ly url:" + troubleshooting );
    				Intent httpintent = new Intent();  
					httpintent.putExtra("url",troubleshooting);  
					httpintent.putExtra("title",getActivity().getString(R.string.airtroubleshooting));  
					httpintent.setClass(getActivity(), supprorthttp.class);
					startActivity(httpintent);
	    	        break;	    	        
	    	    case R.id.contactcs_ly:
	    	    	
    	    		// Shows the contact dialog pinned to the bottom of the screen. Its constructor
    	    		// arguments are stored but do not affect what it displays.
    	    		via alertDialog = new via(getActivity(),"",22);	    	
    				Window window = alertDialog.getWindow();
    				alertDialog.setCanceledOnTouchOutside(false);
    				window.setGravity(Gravity.BOTTOM);//设置dialog在屏幕底部   
    				alertDialog.show();

	    	    	break;
	    	    case R.id.invaldata_ly:
	    	    	// Package pages are blocked while the last balance reply marked the account
	    	    	// disabled. The request also needs a stored token; without one the click does
	    	    	// nothing.
	    	    	String disableacc = cfprefProviderWrapper.getPreferenceStringValue("disableacc","0");
	    	        if(disableacc != null && disableacc.equalsIgnoreCase("1")){
	    	    		return;
	    	        }
	    	        String valid_token = cfprefProviderWrapper.getPreferenceStringValue("token","");
	    			if(valid_token.length() > 0){	    				
	    	        	Iccid_Get_Validpackage_req(valid_token);

	    			}
	    	        break;
	    	    case R.id.used_ly:
	    	    	String disableacc1 = cfprefProviderWrapper.getPreferenceStringValue("disableacc","0");
	    	        if(disableacc1 != null && disableacc1.equalsIgnoreCase("1")){
	    	    		return;
	    	        }
					String token = cfprefProviderWrapper.getPreferenceStringValue("token","");
					if(token.length() > 0){
		        		Iccid_Get_Usedpackage_req(token);

					}
	    	        break;
	    	    case R.id.iccid_submit:

	    	        // The raw text must be exactly 20 characters, spaces included. An empty field
	    	        // reports that no ICCID was entered, and any other length reports a length
	    	        // error.
	    	        if(iccid_txt.getText().length() != 20){
	    	        	String error = getActivity().getResources().getString(R.string.noiccid);
	    	        	if(iccid_txt.getText().length() != 0){
	    	        		error = getActivity().getResources().getString(R.string.iccidlenerr);
	    	        	}
						LoginErrorshowDialog errorDialog = new LoginErrorshowDialog(getActivity(), error, 22);
						Window errorWindow = errorDialog.getWindow();
						errorDialog.setCanceledOnTouchOutside(false);
						errorWindow.setWindowAnimations(R.style.updowntylelogin);
						errorDialog.show();

	    	        	return;
	    	        }

		    	    intent = new Intent();
    				// Spaces are removed only when the value is handed on. The registration
    				// screen's result returns under request code 1000.
    				intent.putExtra("iccid", iccid_txt.getText().toString().replaceAll(" ", ""));
    				intent.setClass(getActivity(), ICCIDInfoActivity.class); 
		    	    startActivityForResult(intent,  iccid_req_ret);
	    	        break;

	    	        
	    	    default:
	    	        break;
	    	    }
	    }
	    
	    
	    
	    /**
	     * Downloads slide images off the main thread and then refreshes the carousel. The image
	     * list comes from the "slider" preference when it parses to a non-empty array; otherwise
	     * four fixed names under the map's "fileaddr" base are used.
	     */
	    private void downloadslidefile(HashMap<String,Object> httpmap){  
	    	Log.d(THIS_FILE,"downloadslidefile httpmap:"+httpmap);
	    	if(httpmap == null || httpmap.size() == 0)return;
	    	
	    	 httptumblRunnable dealthread = new httptumblRunnable(httpmap) {
	        	@Override  
	            public void run() { 
	        		
	        		String tumbladdr;
	        		String FileAddress = "";
	        		String downloadfilename;
	        		String downloadurl;

	        		tumbladdr = (String) httpmap.get("fileaddr");
	        		Log.d(THIS_FILE,"httpmap:"+httpmap);
	        		// Filled here and handed to the shared static list on the main thread, where
	        		// the pager reads it.
	        		final ArrayList<String> slides = new ArrayList<String>();
	        		// Posted before the delayed pager rebuild. Because both go to the same handler
	        		// and the rebuild waits 100 ms, the new list is in place by the time
	        		// `SetViewpage(1)` reads it.
	        		final Runnable publish = new Runnable() {
	        			@Override
	        			public void run() {
	        				Filelist = slides;
	        			}
	        		};
	        		
	        		String slider = cfprefProviderWrapper.getPreferenceStringValue("slider", "");
	        		JSONArray slider_list;
	        		
	        		try {
						slider_list = new JSONArray(slider);
						
						// Entries are downloaded in array order. Slide names here count from 0,
						// while the fixed fallback and the startup scan count from 1.
						for(int array_i = 0; array_i < slider_list.length(); array_i++ ) {
							JSONObject obj= (JSONObject) slider_list.getJSONObject(array_i);
							Log.d(THIS_FILE,"downloadslidefile--------------- obj: "+ obj);
							FileAddress = "slide"+array_i+".jpg";
					        // Without an "image" key the URL is built from base, language and
					        // index. For example, with base ".../img/" and language "en", entry 0
					        // gives ".../img/en/slide0.jpg".
					        downloadurl =  tumbladdr+language+"/"+FileAddress;
							if(!obj.isNull("image")){  
	   	    	                 downloadurl = obj.getString("image");
	   	    	                 downloadurl = downloadurl.replaceAll("<cmhk_lang>",language);
	   	    	                 downloadurl = downloadurl.replaceAll("zh-Hant","zh_hk");
	   	    	                 
	   	    	                 // The local file name is the last path segment. For example,
	   	    	                 // ".../promo.jpg" is saved as "promo.jpg"; a name with no dot, or
	   	    	                 // with several dots, is used unchanged.
	   	    	                 String url_filenames[] = downloadurl.split("\\/");
	   	    	                 
	   	    	                 String file_filenames[] = url_filenames[url_filenames.length - 1].split("\\.");
	   	    	                 if(file_filenames.length == 2){
	   	    	                	 FileAddress = file_filenames[0]+"."+file_filenames[1];
	   	    	                 }else{
	   	    	                	FileAddress = url_filenames[url_filenames.length - 1];
	   	    	                 }
	        	    	    }
					        Log.d(THIS_FILE,"downloadslidefile downurl: "+ downloadurl);
						    
						    // The downloader's returned name, not `FileAddress`, is what gets
						    // decoded and listed, so the stored path matches the file actually
						    // written.
						    downloadfilename = HttpDownLoad.downloadFileByhttp(downloadurl,airsim_image_filepath,FileAddress);
						    
						    Bitmap desBitmap = BitmapFactory. decodeFile(airsim_image_filepath+downloadfilename);
						    // The first image that fails to decode ends the whole run. The pager
						    // is not refreshed, and Filelist is left as it was.
						    if(desBitmap == null){
						    	Log.d(THIS_FILE,"downloadslidefilel FileAddress:"+ airsim_image_filepath+downloadfilename );
						    	return;
						    }
						    
						    slides.add(airsim_image_filepath+downloadfilename); 
						    Log.d(THIS_FILE,"downloadslidefile airsim_image_filepath: "+ airsim_image_filepath+downloadfilename);
						    
		        		}
		        		
		        		// A parsed but empty array falls through to the fixed four-slide download
		        		// below, as does a "slider" value that fails to parse.
		        		if(slider_list.length() > 0){
		        			mhomeHandler.post(publish);
		        			PostHandlerUpdateImage(1);
		        			Log.d(THIS_FILE,"downloadslidefile Filelist: "+ slides);
		        			return;
		        		}
					} catch (JSONException e) {
						e.printStackTrace();
					}
	        		
	        		
  	        	// Fallback fetches slide1.jpg to slide4.jpg from the language folder under the
  	        	// base address. It stops at the first image that fails to decode, and in that case
  	        	// neither publishes nor refreshes.
  	        	for(int array_i = 1;array_i < 5;array_i++){
	    	        FileAddress = "slide"+array_i+".jpg";
					 String downurl = tumbladdr+language+"/"+FileAddress;
					Log.d(THIS_FILE,"downloadslidefile downurl: "+ downurl);
					
					downloadfilename = HttpDownLoad.downloadFileByhttp(downurl,airsim_image_filepath,FileAddress);
					
					Bitmap desBitmap = BitmapFactory. decodeFile(airsim_image_filepath+downloadfilename);
					if(desBitmap == null){
								Log.d(THIS_FILE,"downloadslidefilel FileAddress:"+ airsim_image_filepath+downloadfilename );
					    	return;
		        	}
					
						slides.add(airsim_image_filepath+downloadfilename);
					    Log.d(THIS_FILE,"downloadslidefile airsim_image_filepath: "+ airsim_image_filepath+downloadfilename);
					}
					
	        		mhomeHandler.post(publish);
	        		PostHandlerUpdateImage(1);
	        		Log.d(THIS_FILE,"downloadslidefile Filelist: "+ slides);
	    		} 
	    	}; 
	        
	        // Each call starts a new thread. Overlapping downloads each publish their own list,
	        // and whichever finishes last wins.
	        new Thread(dealthread).start();
	    }
	    
	     
	     /**
	      * Created when the fragment object is constructed, so posts run on that thread. Worker
	      * threads use it to hand results back.
	      */
	     private Handler mhomeHandler = new Handler();
	     /**
	      * Rebuilds the carousel from `Filelist` after a 100 ms delay, and only if the view still
	      * exists when the delay ends. The argument only sets the `what` of a message that is
	      * never sent.
	      */
	     void PostHandlerUpdateImage(int value) { 
	    	 
	    	
	      	Log.d(THIS_FILE,"PostHandlerUpdateImage Filelist: "+ Filelist+" have_createview:"+have_createview);
	      	
	 	     Message mUpdateAppnumMsg = new Message();
		     mUpdateAppnumMsg.what = value; 
		     Runnable updateViewRunnable = new Runnable(){
		          @Override
		  		public void run() {
		             if(have_createview){
		                         SetViewpage(1);
		             }
		          }
			};
		    mhomeHandler.postDelayed(updateViewRunnable,100);	
	     }
	     
	     /**
	      * Contact dialog. It offers an OK button plus two contact links, and every choice closes
	      * the dialog.
	      */
	     public class via extends Dialog implements
		 android.view.View.OnClickListener {
		 Context context = null;
		 String errMsg = "";
		 String errcode = "";
			
			int type = 0;
			public via(Context context,String errcode,int type) {
				super(context);
				this.context = context;
				this.errcode = errcode;
				this.type = type;

				
			}

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				
				// The title must be removed before `setContentView`; window features cannot be
				// requested after content is set.
				requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
				setContentView(R.layout.via);
				WindowManager.LayoutParams params = getWindow().getAttributes();
				Button errorShowButton = (Button) findViewById(R.id.login_hihi_ok);
				getWindow().setBackgroundDrawableResource(android.R.color.transparent);


				errorShowButton.setOnClickListener(this);
				TextView errshow = (TextView)findViewById(R.id.error_msg_show);
				
				TextView facebook = (TextView)findViewById(R.id.facebook);
				TextView email = (TextView)findViewById(R.id.email);
				

				facebook.setOnClickListener(this);
				email.setOnClickListener(this);
				
				// Width is 95% of the display width. For example, a 1080 px wide screen gives a
				// 1026 px dialog, with height wrapping its content.
				Display d =  ((Activity)context).getWindowManager().getDefaultDisplay();
				params.width = (int) (d.getWidth() * 0.95); // 宽度为屏幕的95%
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				Log.d(THIS_FILE," height:--"+params.height    +" width:"+params.width);
				this.getWindow().setAttributes(params);
			}

			

			/**
			 * Each branch closes the dialog. The two contact views start external activities
			 * first, and any other id only closes it.
			 */
			@Override
			public void onClick(View v) {
				int id = v.getId();
				Intent intent;
				switch (id) {
				case R.id.login_hihi_ok:
					dismiss();
					break;
				case R.id.facebook:
					  intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://m.me/examplesupport"));
					  startActivity(intent);
					dismiss();

					break;
				case R.id.email:
					
					  intent = new Intent(Intent.ACTION_SENDTO);
					  intent.setData(Uri.parse("mailto:support@provider.example"));
					  // The subject is built from "AIRSIM ", the localized account-number label
					  // and the stored account. Then the first " Number" in the text is removed,
					  // which changes nothing when the label does not contain that word.
					  String usernameid = cfprefProviderWrapper.getPreferenceStringValue("account","");
					  String subject = "AIRSIM "+getString(R.string.accnumber)+usernameid;
					  subject = subject.replaceAll(" Number","");
					  intent.putExtra(Intent.EXTRA_SUBJECT, subject);
					  intent.putExtra(Intent.EXTRA_TEXT, "");
					  startActivity(intent); 
					
					dismiss();

					break;

				default:
					dismiss();
				}
			}
			
		}
	     
	   /**
	    * Base for the download job. Subclasses override `run`; this class only carries the request
	    * map into the worker thread.
	    */
	   private abstract class httptumblRunnable  implements Runnable{
		   HashMap<String,Object> httpmap = null;
		   	public httptumblRunnable(HashMap<String,Object> inhttpmap){
		   		// Copies the entries into a map of its own, so the worker thread never shares the
		   		// caller's map. A null argument leaves the copy empty.
		   		httpmap = new HashMap<String,Object>();
		   		if(inhttpmap != null){httpmap.putAll(inhttpmap);}
		   	}
		   	
		   	@Override
			public void run(){}
	   }
}
