/*
 * Runs the app's five-tab main screen: a FragmentTabHost whose fifth slot holds account settings
 * when a login token is stored and a login fragment otherwise, driven by a custom row of image
 * buttons and labels with a cart badge on the third button. onCreate builds the tabs, binds a
 * Messenger-based background service and registers a receiver for a network-state broadcast, then
 * may open a notice page, an offline troubleshooting page or a first-run welcome screen. Tab
 * clicks and onResume refresh the cart badge with a Retrofit/RxJava request that can answer an
 * auth challenge with a second call. A changed push registration id is sent through the service
 * after a delay, and a successful reply records it as the last one sent.
 */
package com.belvitix;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.belvitix.account.accountsettinglFragment;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.cart.CartService;
import com.belvitix.db.DBAdapter;
import com.belvitix.home.Homefm1;
import com.belvitix.login.fragmentlogin1;
import com.belvitix.utils.BadgeView;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.NetWorkErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;
import com.belvitix.utils.jsonutils;
import com.belvitix.welcome.FragmentMainActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each tab's ImageButton and its surrounding LinearLayout both use this activity as click
 * listener, so every tap on either goes through the single onClick switch.
 */
public class FragmentTab extends FragmentActivity implements View.OnClickListener{
	protected static final String THIS_FILE = "FragmentTab";
	/**
	 * Looked up and set up once, the first time initView runs; later initView calls reuse it and
	 * only rebuild its tabs.
	 */
	public FragmentTabHost mTabHost;
	 //初始化Fragment数据  
    private final  Class[] fragments = {Homefm1.class,tabfmbuypackage.class,TabFragmantCart.class,topuppaypalFragment.class,accountsettinglFragment.class};
    /**
     * Same first four entries, but slot 4 is the login fragment, which is why onClick sends a cart
     * or top-up tap without a token to tab 4.
     */
    private final  Class[] fragmentsnoaccount = {Homefm1.class,tabfmbuypackage.class,TabFragmantCart.class,topuppaypalFragment.class,fragmentlogin1.class};

    ImageButton tab_rb_0,tab_rb_1,tab_rb_2,tab_rb_3,tab_rb_4;  
    LinearLayout tab_rb_0_ly,tab_rb_1_ly,tab_rb_2_ly,tab_rb_3_ly,tab_rb_4_ly;
	TextView tab_txt_0,tab_txt_1,tab_txt_2,tab_txt_3,tab_txt_4;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here run
	 * on the UI thread and may touch views such as the badge.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Back-press state, 0 or 1: onKeyDown sets it to 1 when it swallows a first Back, and
	 * onKeyDown or Sethostdrawable set it back to 0.
	 */
	int keydown= 0;
	/**
	 * Created lazily by the receiver and reused by later broadcasts, so repeated broadcasts show
	 * the same dialog instead of new ones; dismissed in onDestroy.
	 */
	NetWorkErrorshowDialog cd = null;
	/**
	 * Holds the most recently created instance so the static NetWork_No_work can send a broadcast;
	 * it is null until the first onCreate runs.
	 */
	static Context g_context;
	 /**
	  * Handles the ACTION_INIT_DATA broadcast that NetWork_No_work sends, deciding from stored
	  * preferences whether to show the network error dialog.
	  */
	 private BroadcastReceiver init_data_recover=new BroadcastReceiver(){
			 @Override  
		  public void onReceive(Context context, Intent intent) {  
				 String networkstate= intent.getStringExtra("network");
				 System.out.println("init_data_recover network:"+networkstate);
		    	 // Only the value "1" reacts; a missing extra or any other value leaves everything
		    	 // as it is.
		    	 if(networkstate!=null &&networkstate.equalsIgnoreCase("1"))
				 {	
					PreferencesProviderWrapper fpref= new PreferencesProviderWrapper(FragmentTab.this);
					System.out.println("init_data_recover isValidConnectionForIncoming:"+fpref.isValidConnectionForIncoming()+" isValidConnectionForOutgoing:"+fpref.isValidConnectionForOutgoing() );
					 // The dialog is skipped only when both the incoming and the outgoing checks
					 // pass; if either one fails, the dialog is shown.
					 if(fpref.isValidConnectionForIncoming() && fpref.isValidConnectionForOutgoing())
					 {

						 return;
						 
					 }
					String desc=getString(R.string.air_netfail);

					if(cd == null)
					{
						cd=  new NetWorkErrorshowDialog(FragmentTab.this,desc,22);
					}
					
					Window diawindow=cd.getWindow();
					
					// Taps outside the dialog do not close it, so it can only be closed through
					// its own controls.
					cd.setCanceledOnTouchOutside(false);
					diawindow.setWindowAnimations(R.style.updowntylelogin);  //添加动画
					cd.show();

				 }		    	 
		    	

		  }  
		 };	    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks up the tab host and buttons inside this layout.
        setContentView(R.layout.activity_tab);
        // Set early so NetWork_No_work has a context as soon as any tab is tapped.
        g_context=this;
        initView();
        doBindhttpgetService();
        // Must be created before the first Rxjava2_Retrofit2_ListCartItem call; onClick and
        // onResume both run after onCreate, so it is set by then.
        cartService = RetrofitServiceManager.getInstance(getApplicationContext()).create(CartService.class);
		// Registered before any of the early returns below, so onDestroy always has a registered
		// receiver to remove.
		IntentFilter netfilter = new IntentFilter("com.belvitix.phone.ACTION_INIT_DATA");
		registerReceiver(init_data_recover, netfilter);

	PreferencesProviderWrapper fpref= new PreferencesProviderWrapper(this);
	// When the flag is "1", the notice page is opened instead of the remaining start-up checks;
	// the default "0" skips it.
	String revgcm= fpref.getPreferenceStringValue("revgcm", "0");
	// Language falls back to const_tools.GetLanAndCurrency() and becomes a path segment of the
	// notice URL, so an empty value skips the notice.
	String const_language= fpref.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());	
	if(revgcm!=null && revgcm.equals("1") && const_language.length()>0)
	{
		// Cleared before the page starts, so the notice opens once for each time the flag is set.
		fpref.setPreferenceStringValue("revgcm","0");
		
		// Example: base address B and language "en" give B + "apps/en/notice.html".
		String url =getString(R.string.httpmediareqaddr)+"apps/"+const_language+"/notice.html";		
    	Intent intent = new Intent();
    	intent.putExtra("url",url );
    	Log.d(THIS_FILE, " setting_lastnews_ly url:"+url);
    	intent.putExtra("title",  this.getString(R.string.airnotice));
		intent.setClass(this, supprorthttp.class);
		startActivity(intent);
		// Returning here skips both the network check and the welcome check; the tab activity
		// stays below the opened page.
		return;
		
  	}
	// Offline starts open the bundled troubleshooting page from assets rather than a remote page.
	if(Concast.checknetwork(this)== false)
	{
  		
		Intent intent = new Intent();
		intent.putExtra("url","file:///android_asset/troubleshooting-BELVITIX.html");
		intent.putExtra("title", this.getResources().getString(R.string.airtroubleshooting) );
		intent.setClass(this, supprorthttp.class);
		startActivity(intent);
		return;
  	}
	//显示介绍页面
	String first_login = fpref.getPreferenceStringValue("firstwelcom", "");
	
	if(!(first_login.length()>0))
	{
		// Written before the welcome activity starts, so the welcome screen appears only on the
		// first run.
		fpref.setPreferenceStringValue("firstwelcom", "1");
		Intent intent = new Intent(this,FragmentMainActivity.class); 
		startActivity(intent);
		return;
		
	}
		 	
    }

    /**
     * Rebuilds the whole tab set on each call: it clears the old tabs and indicator views, picks
     * the fragment list by whether a token is stored, adds one tab per class, then finds the
     * custom buttons, wires their clicks and creates a fresh cart badge.
     */
    private void initView()
    {
    	if(mTabHost==null)
    	{
    		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
    		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
    	}
    	
    	
    	// Clearing the tabs and the widget's indicator views keeps a second initView call from
    	// adding a second set of five tabs.
    	mTabHost.clearAllTabs();
    	mTabHost.getTabWidget().removeAllViewsInLayout();
    	PreferencesProviderWrapper fpref= new PreferencesProviderWrapper(this);
    	String token_str= fpref.getPreferenceStringValue("token", "");
    	Log.d(THIS_FILE,"initView，token "+(token_str.length()>0));
    	String viewname;
    	TabHost.TabSpec tab;
    	
    	// A non-empty token picks the list ending in account settings; an empty one picks the list
    	// ending in the login fragment.
    	if(token_str.length()>0)
    	{
    		{
    			int count = fragments.length;
    			Log.d(THIS_FILE,"initView，fragments token");
    			for(int i=0;i<count;i++)
    			{   
    				// Tag and indicator are the index as text, for example "2" for the cart slot;
    				// the custom buttons switch tabs by index, not by tag.
    				viewname=""+i;
    				
    				tab=mTabHost.newTabSpec(viewname).setIndicator(viewname);
    				mTabHost.addTab(tab,fragments[i],null);  
    			}
    		}
    		
    	}else
    	{
    		int count = fragmentsnoaccount.length;
    		Log.d(THIS_FILE,"initView，fragmentsnoaccount token");
    		for(int i=0;i<count;i++)
    		{   
    			viewname=""+i;
    			
    			tab=mTabHost.newTabSpec(viewname).setIndicator(viewname);
    			mTabHost.addTab(tab,fragmentsnoaccount[i],null);  
    		}    		
    		
    	}
    	
    	tab_txt_0 = (TextView) findViewById(R.id.tab_txt_0);
    	tab_txt_1 = (TextView) findViewById(R.id.tab_txt_1);
    	tab_txt_2 = (TextView) findViewById(R.id.tab_txt_2);
    	tab_txt_3 = (TextView) findViewById(R.id.tab_txt_3);
    	tab_txt_4 = (TextView) findViewById(R.id.tab_txt_4);
    	
    	tab_rb_0_ly = (LinearLayout) findViewById(R.id.tab_rb_0_ly);
    	tab_rb_0 = (ImageButton) findViewById(R.id.tab_rb_0);  
        tab_rb_0.setOnClickListener(this);
        tab_rb_0_ly.setOnClickListener(this);
        
        tab_rb_1_ly = (LinearLayout) findViewById(R.id.tab_rb_1_ly);
        tab_rb_1 = (ImageButton) findViewById(R.id.tab_rb_1);
        tab_rb_1.setOnClickListener(this);
        tab_rb_1_ly.setOnClickListener(this);
        
        tab_rb_2_ly = (LinearLayout) findViewById(R.id.tab_rb_2_ly);
        tab_rb_2 = (ImageButton) findViewById(R.id.tab_rb_2);
        tab_rb_2.setOnClickListener(this);      
        tab_rb_2_ly.setOnClickListener(this);
        
        // A new badge is attached to the cart button and hidden; only the cart-list reply in
        // Rxjava2_Retrofit2_ListCartItem shows it.
        badge_cart = new BadgeView(this, tab_rb_2);  
        badge_cart.setBadgePosition(2);  
        badge_cart.hide();
        
        tab_rb_3_ly = (LinearLayout) findViewById(R.id.tab_rb_3_ly);
        tab_rb_3 = (ImageButton) findViewById(R.id.tab_rb_3);
        tab_rb_3.setOnClickListener(this);      
        tab_rb_3_ly.setOnClickListener(this);
        
        tab_rb_4_ly = (LinearLayout) findViewById(R.id.tab_rb_4_ly);
        tab_rb_4 = (ImageButton) findViewById(R.id.tab_rb_4);
        tab_rb_4.setOnClickListener(this);      
        tab_rb_4_ly.setOnClickListener(this);

        // Only the content is switched here; the buttons keep their layout-defined look until a
        // click calls Sethostdrawable.
        mTabHost.setCurrentTab(0);

    }
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

	public BadgeView badge_cart;

    /**
     * Every branch calls Sethostdrawable and setCurrentTab with the same index, so the highlighted
     * button always matches the shown fragment.
     */
    @Override  
    public void onClick(View v) {  
        switch(v.getId())
        {  
        case R.id.tab_rb_0_ly: 
        case R.id.tab_rb_0:
        	{
        		// Home switches tabs first, then an offline device opens the troubleshooting page
        		// and skips the badge refresh.
        		Sethostdrawable(0);
                mTabHost.setCurrentTab(0);
        		
        		if(Concast.checknetwork(this)== false)
        		{
    
        			Intent intent = new Intent();
        			intent.putExtra("url","file:///android_asset/troubleshooting-BELVITIX.html");
        			intent.putExtra("title", this.getResources().getString(R.string.airtroubleshooting) );
        			intent.setClass(this, supprorthttp.class);
        			startActivity(intent);
        			return;
          		}         		
        		// The badge refresh does nothing when no token is stored.
        		Rxjava2_Retrofit2_ListCartItem(0);
        	}
        	break;

        case R.id.tab_rb_1_ly: 
        case R.id.tab_rb_1:
        	{
            	// Tab 1 sends the network broadcast with network "1", so the receiver checks the
            	// stored connection state and may show the error dialog.
            	NetWork_No_work("1");
           		Sethostdrawable(1);
        		mTabHost.setCurrentTab(1);

        		Rxjava2_Retrofit2_ListCartItem(0);

        	}
        	break;
        case R.id.tab_rb_2_ly: 
        case R.id.tab_rb_2:{
        	PreferencesProviderWrapper fpref= new PreferencesProviderWrapper(this);
        	String token_str= fpref.getPreferenceStringValue("token", "");

        	
        	// Without a token, the local database decides: stored cart rows open the cart tab; no
        	// rows, a null cursor or an SQLException open tab 4, the login fragment in the
        	// no-account list.
        	if(!(token_str.length()>0))
        	{    			

    			DBAdapter dba = new DBAdapter(this);
    			try {
    				
    				dba.open();
    				Cursor result_cursor = dba.GetCarts();
    				if (result_cursor != null)
    				{
    					if(result_cursor.getCount()>0)
    					{
    						Sethostdrawable(2);
    		                mTabHost.setCurrentTab(2);
    		        		result_cursor.close();
    						dba.close();
    						// This break leaves the whole switch, skipping the login redirect
    						// below and the badge refresh.
    						break;

    					}else
    					{
    						result_cursor.close();
    					}
    				}
    				dba.close();
    			} catch (SQLException e) {}
        		
               	Sethostdrawable(4);
                mTabHost.setCurrentTab(4);
                
                break;
        	}
        	
       		// Logged-in users always reach the cart and get a fresh badge count.
       		Sethostdrawable(2);
            mTabHost.setCurrentTab(2);
            Rxjava2_Retrofit2_ListCartItem(0);

        }
        break;
        case R.id.tab_rb_3_ly: 
        case R.id.tab_rb_3:{
        	PreferencesProviderWrapper fpref= new PreferencesProviderWrapper(this);
        	String token_str= fpref.getPreferenceStringValue("token", "");
        	
        	// Top-up is only opened with a token; otherwise tab 4, the login fragment, is shown.
        	if(token_str.length()>0)
        	{
        		Sethostdrawable(3);
	            mTabHost.setCurrentTab(3);
	            Rxjava2_Retrofit2_ListCartItem(0);
        	}else
        	{
        		Sethostdrawable(4);
	            mTabHost.setCurrentTab(4);
        	}
         

        }
        break;
        case R.id.tab_rb_4_ly: 
        case R.id.tab_rb_4:{
    		// Tab 4 is account settings or login depending on which list initView used; the badge
    		// refresh does nothing without a token.
    		Sethostdrawable(4);
            mTabHost.setCurrentTab(4);
            Rxjava2_Retrofit2_ListCartItem(0);

        }
        break;
        default: break; 
        }  
    }
    
    /**
     * Restyles the five custom buttons so only the button at index looks selected: blue
     * background, selected icon and highlight label colour, while the others get white
     * backgrounds, normal icons and white labels. Returns -1 and restyles nothing for an index
     * outside 0..4, otherwise 0.
     */
    public int Sethostdrawable(int index)

    {    	
    	// Reset before the range check, so even a call that returns -1 clears a pending Back
    	// press.
    	keydown= 0;
    	if ((!(index >= 0))||(!(index <=4)))
    	{   		
    		return -1;
    		
    	}
    	
        PreferencesProviderWrapper fpref= new PreferencesProviderWrapper(this);
     	String isrelogin= fpref.getPreferenceStringValue("isrelogin", "0");
		// The isrelogin flag is only cleared when going home; other indexes leave it for onResume
		// to act on.
		if((isrelogin.length()>0) && (isrelogin.equals("1")))
		{
			if(index == 0)
			{
				fpref.setPreferenceStringValue("isrelogin", "0");
			}
			
		}
		

    	// Variable names do not match their buttons: the _mine pair is drawn on button 0, _list on
    	// 1, _favs on 2, _up2 on 3 and _up on 4. All ten drawables are loaded again on every call.
    	Drawable img_off_Tab_list_select = getResources().getDrawable(R.drawable.tb_setting_buy_sel);
    	Drawable img_off_Tab_list = getResources().getDrawable(R.drawable.tb_setting_buy);
    	
    	Drawable img_off_Tab_favs =getResources().getDrawable(R.drawable.tb_setting_cart);
    	Drawable img_off_Tab_favs_select = getResources().getDrawable(R.drawable.tb_setting_cart_sel);

    	Drawable img_off_Tab_mine = getResources().getDrawable(R.drawable.tb_setting_home);
    	Drawable img_off_Tab_mine_select = getResources().getDrawable(R.drawable.tb_setting_home_sel);

    	Drawable img_off_Tab_up =getResources().getDrawable(R.drawable.tb_setting_more);
    	Drawable img_off_Tab_up_select = getResources().getDrawable(R.drawable.tb_setting_more_sel);

    	Drawable img_off_Tab_up2 = getResources().getDrawable(R.drawable.tb_setting_topup);
    	Drawable img_off_Tab_up_select2 =getResources().getDrawable(R.drawable.tb_setting_topup_sel);

    	// Labels are set again on every call, so they follow the current locale strings.
    	tab_txt_4.setText(R.string.ACCOUNT1);
    	tab_txt_3.setText(R.string.tab_topup_txt);
    	tab_txt_2.setText(R.string.tab_cart_txt);
    	tab_txt_1.setText(R.string.tab_buy_txt);
    	tab_txt_0.setText(R.string.tab_home_txt);
    	// The five index blocks are separate ifs that differ only in which button gets the
    	// selected look. Example: index 2 gives tab_rb_2_ly the blue background, the selected cart
    	// icon on tab_rb_2 and the highlight colour on tab_txt_2.
    	if(index == 0)
    	{
    		tab_rb_0_ly.setBackgroundResource(R.drawable.tab_host_blue);
    		tab_rb_2_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_3_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_4_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_1_ly.setBackgroundResource(R.drawable.tab_host_white);    		
    		
    		tab_rb_0.setImageDrawable(img_off_Tab_mine_select);
    		tab_rb_1.setImageDrawable(img_off_Tab_list);
    		tab_rb_2.setImageDrawable(img_off_Tab_favs);
    		tab_rb_3.setImageDrawable(img_off_Tab_up2);
    		tab_rb_4.setImageDrawable(img_off_Tab_up);

    		tab_txt_4.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_3.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_2.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_1.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_0.setTextColor(Color.parseColor("#30B8B7"));
    	}
    	  
    	
    	if(index == 1)
    	{
    		tab_rb_1_ly.setBackgroundResource(R.drawable.tab_host_blue);
    		tab_rb_2_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_3_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_4_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_0_ly.setBackgroundResource(R.drawable.tab_host_white);    		
    		
    		tab_rb_0.setImageDrawable(img_off_Tab_mine);
    		tab_rb_1.setImageDrawable(img_off_Tab_list_select);
    		tab_rb_2.setImageDrawable(img_off_Tab_favs);
    		tab_rb_3.setImageDrawable(img_off_Tab_up2);
    		tab_rb_4.setImageDrawable(img_off_Tab_up);

    		tab_txt_4.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_3.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_2.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_1.setTextColor(Color.parseColor("#30B8B7"));
    		tab_txt_0.setTextColor(Color.parseColor("#FFFFFF"));

    	}
    	  
    	if(index == 2)
    	{
    		tab_rb_2_ly.setBackgroundResource(R.drawable.tab_host_blue);
    		tab_rb_1_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_3_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_4_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_0_ly.setBackgroundResource(R.drawable.tab_host_white);    		
    		
    		tab_rb_0.setImageDrawable(img_off_Tab_mine);
    		tab_rb_1.setImageDrawable(img_off_Tab_list);
    		tab_rb_2.setImageDrawable(img_off_Tab_favs_select);
    		tab_rb_3.setImageDrawable(img_off_Tab_up2);
    		tab_rb_4.setImageDrawable(img_off_Tab_up);

    		tab_txt_4.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_3.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_2.setTextColor(Color.parseColor("#30B8B7"));
    		tab_txt_1.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_0.setTextColor(Color.parseColor("#FFFFFF"));

    	}  

    	if(index == 3)
    	{
    		tab_rb_3_ly.setBackgroundResource(R.drawable.tab_host_blue);
    		tab_rb_1_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_2_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_4_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_0_ly.setBackgroundResource(R.drawable.tab_host_white);    		
    		
    		tab_rb_0.setImageDrawable(img_off_Tab_mine);
    		tab_rb_1.setImageDrawable(img_off_Tab_list);
    		tab_rb_2.setImageDrawable(img_off_Tab_favs);
    		tab_rb_3.setImageDrawable(img_off_Tab_up_select2);
    		tab_rb_4.setImageDrawable(img_off_Tab_up);

    		tab_txt_4.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_3.setTextColor(Color.parseColor("#30B8B7"));
    		tab_txt_2.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_1.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_0.setTextColor(Color.parseColor("#FFFFFF"));

    	}    
    	if(index == 4)
    	{
    		tab_rb_4_ly.setBackgroundResource(R.drawable.tab_host_blue);
    		tab_rb_1_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_2_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_3_ly.setBackgroundResource(R.drawable.tab_host_white);
    		tab_rb_0_ly.setBackgroundResource(R.drawable.tab_host_white);    		
    		
    		tab_rb_0.setImageDrawable(img_off_Tab_mine);
    		tab_rb_1.setImageDrawable(img_off_Tab_list);
    		tab_rb_2.setImageDrawable(img_off_Tab_favs);
    		tab_rb_3.setImageDrawable(img_off_Tab_up2);
    		tab_rb_4.setImageDrawable(img_off_Tab_up_select);

    		tab_txt_4.setTextColor(Color.parseColor("#30B8B7"));
    		tab_txt_3.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_2.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_1.setTextColor(Color.parseColor("#FFFFFF"));
    		tab_txt_0.setTextColor(Color.parseColor("#FFFFFF"));

    	}    

    	
    	return 0;
    }

	/**
	 * Hides the cart badge one second after the call, on the UI thread through mHandler.
	 */
	public void PostHandler_check_cart_state()
	{
		Message msg = new Message();
		Runnable r = new Runnable() {  
    		@Override  
    		public void run() { 
    			badge_cart.hide();   							

    		}  
    	};
    	mHandler.postDelayed(r, 1000);
				

	}  
/**
 * Created in onCreate; Rxjava2_Retrofit2_ListCartItem and its flatMap step both call it.
 */
private CartService cartService;	

/**
 * Asks the server for the cart item list and shows the item count on the cart badge. The first
 * request carries an empty auth string; the flatMap step may answer an auth challenge with a
 * second request.
 */
public void Rxjava2_Retrofit2_ListCartItem(int type){
	Log.d(THIS_FILE,"Rxjava2_Retrofit2_ListCartItem ");
	final PreferencesProviderWrapper fpref= new PreferencesProviderWrapper(this);
	final String token = fpref.getPreferenceStringValue("token", "");
	
	// With no token, no request is made and the badge keeps its current state.
	if(token.length()==0)
		return;


	String strurl=this.getResources().getString(R.string.httpurl_str);
	final String appid=fpref.getPreferenceStringValue("appid", "");
	JSONObject reqobj = jsonutils.Write_Listcartitem(fpref.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()),appid, token,"");
	// Posts the JSON body as a string to the URL from httpurl_str; the Observable emits the raw
	// reply text.
	Observable<String> observable=cartService.listcartitem(strurl,reqobj.toString());
	Log.d(THIS_FILE,"Rxjava2_Retrofit2_ListCartItem ListCartItem");
	// The network call runs on an io thread, the flatMap step (JSON parsing, preference reads, the
	// possible second call) runs on io, and the Observer runs on the main thread because it
	// changes the badge.
	observable.subscribeOn(Schedulers.io())                 //订阅事件发生在io线程         
	.observeOn(AndroidSchedulers.mainThread())      //回调在主线程
	.doOnNext(new Consumer<Object>() {
		@Override
		public void accept(@NonNull Object o) throws Exception {
		    
		}
	})
	.observeOn(Schedulers.io())                                    //指定线程进行后续操作
	.flatMap(new Function<String,ObservableSource<String>>() {
		// Two-step request. The first call carries an empty auth string; a reply with result 1 and
		// an auth nonce plus an action is answered by building a response from devicesid, token,
		// nonce and action and sending the same request again. That second reply, or a first reply
		// other than result 1, reaches the Observer below.
		@Override
		public ObservableSource<String> apply(String jstr) throws Exception {
			Log.d(THIS_FILE,"onNext Observer，Current thread is " + Thread.currentThread().getName());
			Log.d(THIS_FILE,"成功:" + jstr.toString() + "\n");

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jstr);

				 if(jsonObject.isNull("response"))
				    {
				         // RxJava 2 does not accept null from a Function and signals a
				         // NullPointerException to onError instead, so every null return here
				         // ends the chain in onError and the badge keeps its previous state.
				         return null;   
				    }
				    JSONObject response_obj = jsonObject.getJSONObject("response");
				    
				    // A missing result stays -1, so it passes straight through like any other
				    // value except 1.
				    int result = -1;
				    if(!response_obj.isNull("result"))
				    	result= response_obj.getInt("result");	
				    // Any result other than 1, including 0, goes to the Observer unchanged; for
				    // example {"response":{"result":0,...}} reaches onNext as it is.
				    if(result!=1)
				    {
				    	return Observable.just(jstr);
				    	
				    }

				    
				    if(response_obj.isNull("auth"))
				    {
				        return null;   
				    }
				    
					JSONObject auth_obj=response_obj.getJSONObject("auth");
					String nonce="";
					if(!auth_obj.isNull("nonce"))
					{
						
								
						nonce= auth_obj.getString("nonce");
						Log.d(THIS_FILE,"onNext Observer，nonce " + nonce);
						
					}
					String action="";
					if(!response_obj.isNull("action"))
					{
						action= response_obj.getString("action");

					} 
					
					// Both nonce and action must be non-empty; if either is missing the chain ends
					// in onError through the null return.
					if(!(nonce.length()> 0 && action.length()>0))
					{
					    return null;   
					}
					String devicesid= fpref.getPreferenceStringValue("devicesid", "");
					// The token is read again here, so a token stored between the two calls is the
					// one used for the auth response and the second request.
					String curtoken= fpref.getPreferenceStringValue("token", "");
					
					String res =jsonutils.getresposestr(devicesid, curtoken, nonce, action);
					

					String authurl=getResources().getString(R.string.httpurl_str);
					String appid=fpref.getPreferenceStringValue("appid", "");
					
					JSONObject authreqobj = jsonutils.Write_Listcartitem(fpref.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()),appid, curtoken,res);
					// The second reply is emitted as it is; even another result 1 is not answered
					// again, and onNext ignores it because it only accepts 0.
					return  cartService.listcartitem(authurl,authreqobj.toString());

					
			} catch (JSONException e1) {

				e1.printStackTrace();
			}
			
			// A JSONException from either reply ends up here and, through the null return, in
			// onError.
			return null;
			
		}
	})                    //第二次转换方法中，这里的入参就是当前Observable的出参
	.observeOn(AndroidSchedulers.mainThread())          //指定回调在主线程 
	.doOnNext(new Consumer<String>() {
		@Override
		public void accept(@NonNull String s) throws Exception {
		    Log.d(THIS_FILE,"doOnNext，Current thread is " + Thread.currentThread().getName());
		    Log.d(THIS_FILE,"doOnNext: 保存成功 s：" + s + "\n");
		}
	})
	.subscribeOn(Schedulers.io())                                //事件产生，指定产生事件线程
	.observeOn(AndroidSchedulers.mainThread())                    //事件回调，指定回调线程                  
	.subscribe(new Observer<String >(){
		@Override
		public void onSubscribe(Disposable d) {                   //参数就是观察者与被观察者的一根切断
			Log.d(THIS_FILE,"onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
						

		}
		// The badge changes only for result 0 with a cartitemlist array: three items show "3", an
		// empty array hides the badge. A missing response, result or list, or any other result,
		// leaves the badge as it was.
		@Override
		public void onNext( String jstr) {

			Log.d(THIS_FILE,"onNext Observer，Current thread is " + Thread.currentThread().getName());
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jstr);
				
				    if(jsonObject.isNull("response"))
				    {
				    	return;
				    	
				    }
				    JSONObject response_obj = jsonObject.getJSONObject("response");
				    
				    // A missing result stays -1 and is ignored like any non-zero result.
				    int result = -1;
				    if(!response_obj.isNull("result"))
				    	result= response_obj.getInt("result");					
				    if(result!=0)
				    {
				        return;
				    }
				    
				    if(response_obj.isNull("cartitemlist"))
				    {
				        return;
				    }
				    
				    
					JSONArray cartitemsArray = response_obj.getJSONArray("cartitemlist");
					
					if(cartitemsArray.length()>0)
					{
						FragmentTab.this.badge_cart.show();
						FragmentTab.this.badge_cart.setText(""+cartitemsArray.length());
					
					}else
					{
						FragmentTab.this.badge_cart.hide();
						
					}
					
					
				
			} catch (JSONException e) {
				Log.d(THIS_FILE,"Rxjava2_Retrofit2_ListCartItem JSONException ："+e);


				e.printStackTrace();
			}
			catch(NullPointerException e1)
		    {
				Log.d(THIS_FILE,"Rxjava2_Retrofit2_ListCartItem NullPointerException:"+e1);
		    }
	
		}   
		// Failures, including null returns from flatMap, are only logged; the badge is left
		// unchanged.
		@Override
		public void onError(Throwable e) {
			Log.d(THIS_FILE,"失败 Observer：" + e.getMessage() + "\n");

		}
		@Override
		public void onComplete() {
			            
			Log.d(THIS_FILE,"Rxjava2_Retrofit2_ListCartItem onComplete Observer：" + "\n");


		}
	});
  }
/**
 * The first Back press is swallowed and sets keydown to 1; the next key event of any kind resets
 * it to 0 and goes to the default handling, so two Back presses in a row reach the normal Back
 * behaviour.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	if((keyCode == KeyEvent.KEYCODE_BACK) && ( keydown == 0))
	{
		keydown=1;
		return true;
	}else
	{
		keydown = 0;
		
	}
	return super.onKeyDown(keyCode, event);
}

/**
 * Broadcasts the network action with network "1" through g_context, so at least one FragmentTab
 * must have been created first. The receiver in this activity reads only the "network" extra.
 */
public static void NetWork_No_work(String state) {
	
	System.out.println("NetWork_No_work network:"+state);
	Intent intent2 = new Intent("com.belvitix.phone.ACTION_INIT_DATA");
	intent2.putExtra("network", "1");//1 nowork
	intent2.putExtra("networkstate", state);
	g_context.sendBroadcast(intent2);
}

/**
 * Unbinds the service, dismisses the error dialog so its window does not outlive the activity, and
 * removes the receiver registered in onCreate.
 */
@Override
protected void onDestroy() {
	super.onDestroy();
	doUnbindhttpgetService();
	if(cd!=null)
	{
		cd.dismiss();
		
	}
	 if(init_data_recover !=null)
		 unregisterReceiver(init_data_recover);
    
}

/**
 * When isrelogin is "1", finishes this instance and starts a fresh FragmentTab, whose onCreate
 * rebuilds the tabs from the current token; the flag is cleared first so the new instance does not
 * restart again. The remaining steps still run on the finishing instance.
 */
@Override
protected void onResume() {
	super.onResume();
	PreferencesProviderWrapper fpref=new PreferencesProviderWrapper(FragmentTab.this);
	String isrelogin= fpref.getPreferenceStringValue("isrelogin", "0");
	if((isrelogin.length()>0) && (isrelogin.equals("1")))
	{
		this.finish();
		fpref.setPreferenceStringValue("isrelogin", "0");
		Intent isrelogin_intent = new Intent();
		isrelogin_intent.setClass(this,FragmentTab.class);
		startActivity(isrelogin_intent);

		
	}
	String token= fpref.getPreferenceStringValue("token", "");
	String registrationId= fpref.getPreferenceStringValue("registrationId", "");
	String lastregistrationId= fpref.getPreferenceStringValue("lastregistrationId", "");
	Log.d(THIS_FILE,"registrationId :"+registrationId+" lastregistrationId:"+lastregistrationId);
	// An id is sent only when logged in, an id exists and it differs from lastregistrationId. That
	// value is only updated after a result-0 reply, so an id that was not accepted is tried again
	// on every resume or service connection.
	if((token.length() >0) && (registrationId.length() > 0))
	{		 
		if(!(lastregistrationId.equals(registrationId)))
			PostHandlerpushnoticetoken( token, registrationId); 
		
	}
	// The badge is refreshed on every resume, so it follows cart changes made elsewhere.
	Rxjava2_Retrofit2_ListCartItem(0);
	
}
@Override
protected void onStart() {
	super.onStart();
	
	
}

 /**
  * Sends the push id 3000 ms later on the UI thread, giving the service time to connect; if it
  * still is not connected, sendMessageToService drops the request. onResume and onServiceConnected
  * can both post one, so two requests may go out for the same id.
  */
 void PostHandlerpushnoticetoken(final String token, final String registrationId) {

	Message msg = new Message();
	Runnable r = new Runnable() {  
		@Override  
		public void run() { 
			
			Iccid_pushnoticetoken_req(token,registrationId); 

		}  
	};
	mHandler.postDelayed(r, 3000);		
}

static final int GET_HTTP_DATA_STATE = 0;
/**
 * Message codes of the Messenger protocol with the service: register and unregister frame the
 * connection, MSG_SET_INT_VALUE carries requests and MSG_SET_STRING_VALUE carries the replies that
 * httpClientHandler_home handles.
 */
static final int MSG_REGISTER_CLIENT = 1;
static final int MSG_UNREGISTER_CLIENT = 2;

static final int MSG_SET_INT_VALUE = 3;
static final int MSG_SET_STRING_VALUE = 4;
/**
 * True only when bindService returned true; doUnbindhttpgetService resets it so a second unbind
 * does nothing.
 */
boolean mhttpgetIsBound = false;
/**
 * Passed as replyTo on every message, so the service's replies arrive in httpClientHandler_home on
 * the main thread.
 */
final Messenger httphomeMessenger = new Messenger(new  httpClientHandler_home());

/**
 * Set when the service connects and cleared when it disconnects; while null, requests are skipped.
 */
Messenger mService_home_http = null;
/**
 * Binds through the application context, so doUnbindhttpgetService must unbind through the same
 * context, which it does.
 */
void doBindhttpgetService() {

	Log.d(THIS_FILE,"doBindhttpgetService httpgetdataserver.class");
	mhttpgetIsBound = getApplicationContext().bindService(new Intent(this, 
			httpgetdataserver.class), mConnection_callingcard_http, Context.BIND_AUTO_CREATE);
	Log.d(THIS_FILE,"doBindhttpgetService mhttpgetIsBound="+mhttpgetIsBound);
	
}
/**
 * Sends MSG_UNREGISTER_CLIENT with the reply messenger first, so the service can drop this client,
 * then unbinds; a RemoteException from a dead service is ignored and the unbind still happens.
 */
void doUnbindhttpgetService() {
	Log.d(THIS_FILE,"doUnbindhttpgetService httpgetdataserver.class");
	if (mhttpgetIsBound) {
		// If we have received the service, and hence registered with it, then now is the time to unregister.
		if (mService_home_http != null) {
			try {
				Message msg = Message.obtain(null,
			                MSG_UNREGISTER_CLIENT);
				msg.replyTo=httphomeMessenger;
			    mService_home_http.send(msg);
			
			} catch (RemoteException e) {
			    // There is nothing special we need to do if the service has crashed.
			}
		}
		if(mhttpgetIsBound == true)
		{
			if (mConnection_callingcard_http != null) {
				getApplicationContext().unbindService(mConnection_callingcard_http);
			}
			
		}
			
		mhttpgetIsBound = false;
	}
}
/**
 * Wraps the request id as arg1 and the string array as obj of a MSG_SET_INT_VALUE message. It is
 * dropped without notice when the service is not bound or not yet connected.
 */
private void sendMessageToService(int msgid ,String sendstr[])
{
	if (mhttpgetIsBound) {
		if (mService_home_http != null) {
			try {
				Log.d(THIS_FILE,"sendMessageToService httpgetdataserver.class");

				Message msg = Message.obtain(null,
				        MSG_SET_INT_VALUE, msgid, 0, sendstr);
				
			    msg.replyTo = httphomeMessenger;
			    mService_home_http.send(msg);
			} catch (RemoteException e) {
			}           
		}
	}
	
}
 /**
  * On connection, wraps the binder in a Messenger, registers under the module name "FragmentTab",
  * then runs the same push id check as onResume, because the resume-time check may have run before
  * the service was available.
  */
 private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
     @Override
     public void onServiceConnected(ComponentName className, IBinder service) {
    	 
    	 Log.d(THIS_FILE,">>>>>>>>>>>>>>>mConnection_callingcard_http try");
    	 mService_home_http = new Messenger(service);
    	 Log.d(THIS_FILE,">>>>>>>>>>>>>>>onServiceConnected done");


         try {
                Message msg = Message.obtain(null,
                        MSG_REGISTER_CLIENT);
                msg.replyTo = httphomeMessenger;
                Bundle parameters = new Bundle();
                parameters.putString("ModuleName", "FragmentTab");
                msg.setData(parameters);
                mService_home_http.send(msg);

				
			PreferencesProviderWrapper fpref=new PreferencesProviderWrapper(FragmentTab.this);

			String token= fpref.getPreferenceStringValue("token", "");
			String registrationId= fpref.getPreferenceStringValue("registrationId", "");
			String lastregistrationId= fpref.getPreferenceStringValue("lastregistrationId", "");
			
						 Log.d(THIS_FILE,"onServiceConnected registrationId :"+registrationId+" lastregistrationId:"+lastregistrationId);
						 if((token.length() >0) && (registrationId.length() > 0))
						 {		 
							 if(!(lastregistrationId.equals(registrationId)))
							 PostHandlerpushnoticetoken( token, registrationId);
							 
						 }
			 
            } catch (RemoteException e) {
            }
     }

     @Override
     public void onServiceDisconnected(ComponentName className) {
    	 // Later requests are skipped until the service connects again.
    	 mService_home_http = null;
     }
 };

    /**
     * Only the first three of the ten slots are filled (URL, token, registration id); the rest
     * stay null.
     */
    void Iccid_pushnoticetoken_req(String token,String registrationId)
	{	
		
			
			String sendstr[] = new String[10];
			sendstr[0]= this.getResources().getString(R.string.httpurl_str);
			sendstr[1]=token;
			sendstr[2]=registrationId;
			
			Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_pushnoticetoken");
			sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_pushnoticetoken,sendstr);
	}
    
    /**
     * Handles only MSG_SET_STRING_VALUE replies whose requestid matches the push id request. A
     * reply with result 0 copies the current registrationId into lastregistrationId; other results
     * or bad JSON leave it as it is, so the id is sent again later.
     */
    class httpClientHandler_home extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            
                case MSG_SET_STRING_VALUE:
                {
                	Log.d(THIS_FILE,"testhttp getresult result    Balance $" +msg.getData().getString("balance")+"  ErrorCode-" +msg.getData().getString("errorcode")+"  Requested Pin-" +msg.getData().getString("pin"));
                	
                	String rcode =msg.getData().getString(( "errorcode"));
                	
                	// requestid is compared with the decimal text of the request constant, since
                	// replies carry it as a string.
                	if(msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_pushnoticetoken+""))
                	{

                		// str1 holds the server's JSON reply; without it the reply is ignored.
                		String retstr=msg.getData().getString("str1");
	                	
	            		if(retstr==null)
	            			break;
	            		Log.d(THIS_FILE,"MSG_ICCID_AIRSIM_pushnoticetoken ret:"+retstr);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(retstr);
							
							
						    if(jsonObject.isNull("response"))
						    {
						        break;   
						    }
						    JSONObject response_obj = jsonObject.getJSONObject("response");
						    // Unlike the cart reply, a missing result throws here, and the catch
						    // below only logs it.
						    int result = response_obj.getInt("result");
						    
						    if(result != 0)
						    {
						        break;   
						    }
						    
						    // "result": 0,
						    PreferencesProviderWrapper fpref= new PreferencesProviderWrapper(FragmentTab.this);
						    // Stores the registrationId read now, which is the one sent unless it
						    // changed while the request was in flight.
						    fpref.setPreferenceStringValue("lastregistrationId", fpref.getPreferenceStringValue("registrationId", ""));
						    
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						    
						 
                	}              
	            	
	            }break;
	            // Any other message code goes to the default Handler handling.
	            default:
	            	super.handleMessage(msg);
	            	break;
	        }
        }
    }
}
