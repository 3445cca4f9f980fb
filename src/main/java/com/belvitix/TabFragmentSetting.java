/*
 * Settings tab that turns a list of rows into actions: help pages opened in a web screen, the
 * personal info screen, the SIM info screen, a mail chooser and an unregister confirmation dialog.
 * onViewCreated reads the language and token from preferences, shows or hides the not-registered
 * notice, fills in the app version and routes every row click to onClick. Help page URLs are built
 * from a base address resource, "apps/", the stored language and a page name. Returning from
 * personal info with an update result, or confirming unregistration, resets stored state and moves
 * the host FragmentTab back to its first tab.
 */
package com.belvitix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvitix.db.DBAdapter;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;

/**
 * Several paths cast the host activity to FragmentTab, so this fragment must only be added to that
 * activity or those casts throw.
 */
public class TabFragmentSetting extends Fragment implements View.OnClickListener{
    /**
     * Log tag, also used by the inner dialog class.
     */
    public final static String THIS_FILE = "TabFragmentSetting";
    /**
     * Empty until onViewCreated reads it; onClick uses it as a path segment in every help page
     * URL.
     */
    String language="";
    /**
     * Created in onCreate and shared by view setup, result handling, the unregister dialog and the
     * mail intent.
     */
    PreferencesProviderWrapper cfprefProviderWrapper;
    /**
     * Request code matched in onActivityResult to recognise the return from the personal info
     * screen.
     */
    private static final int REQUEST_PERSONAL_INFO=990;
    
    
    /**
     * A public no-argument constructor lets the framework recreate the fragment, for example after
     * a configuration change.
     */
    public TabFragmentSetting() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView and onViewCreated, so the wrapper exists by the time
        // the view setup reads preferences.
        cfprefProviderWrapper=new PreferencesProviderWrapper(getActivity());
    }

    

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode 来区分不同的结果 (startActivityForResult()的请求码),
        // resultCode 由第二个Activity通过 setResult() 传回
        // data 一个Intent, 带有传回的数据
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes only reach the superclass.
        if (requestCode==REQUEST_PERSONAL_INFO) {
            ((FragmentTab)getActivity()).PostHandler_check_cart_state();   
            // The cart state is re-checked for any result, including a cancel, but only
            // Concast.Result_update resets the home data and moves the host back to the first tab.
            if(resultCode==Concast.Result_update){
                // The home tab's file list is static and may be null, so it is only cleared when
                // present.
                if(TabFragmentHome.Filelist!=null)
                    TabFragmentHome.Filelist.clear();
                cfprefProviderWrapper.setPreferenceStringValue("isupdate","1");
                ((FragmentTab)getActivity()).Sethostdrawable(0);
                ((FragmentTab)getActivity()).mTabHost.setCurrentTab(0);
            }
        }
        
        
    }
    /**
     * This and the following lifecycle overrides only forward to the superclass and add no
     * behaviour.
     */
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
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored language falls back to const_tools.GetLanAndCurrency(); if it were "en", the
        // about page would be the httpmediareqaddr base followed by "apps/en/about.html".
        language=cfprefProviderWrapper.getPreferenceStringValue("language",const_tools.GetLanAndCurrency());
       
        
        // A non-empty token counts as registered and hides the not-registered notice; an absent
        // token gives the empty default and shows it.
        String account=cfprefProviderWrapper.getPreferenceStringValue("token","");
        // Views are found through the host activity rather than the fragment's own view, so an id
        // repeated elsewhere in the activity could resolve to another view.
        TextView no_register=(TextView)getActivity().findViewById(R.id.no_register);
        
        if(account.length()>0){
            no_register.setVisibility(View.GONE);
        }else{
            no_register.setVisibility(View.VISIBLE);
        }
        LinearLayout setting_apn_ly=(LinearLayout)getActivity().findViewById(R.id.setting_apn_ly);
        LinearLayout setting_personal_ly=(LinearLayout)getActivity().findViewById(R.id.setting_personal_ly);
        LinearLayout setting_unregister_ly=(LinearLayout)getActivity().findViewById(R.id.setting_unregister_ly);
        LinearLayout setting_faq_ly=(LinearLayout)getActivity().findViewById(R.id.setting_faq_ly);
        LinearLayout setting_quest_ly=(LinearLayout)getActivity().findViewById(R.id.setting_quest_ly);
        LinearLayout setting_lastnews_ly=(LinearLayout)getActivity().findViewById(R.id.setting_lastnews_ly);
        LinearLayout setting_about_ly=(LinearLayout)getActivity().findViewById(R.id.setting_about_ly);
        LinearLayout setting_siminfo_ly=(LinearLayout)getActivity().findViewById(R.id.setting_siminfo_ly);
        LinearLayout setting_sendemail_ly=(LinearLayout)getActivity().findViewById(R.id.setting_sendemail_ly);
        LinearLayout setting_privacy=(LinearLayout)getActivity().findViewById(R.id.setting_privacy);
        LinearLayout setting_termsconditions=(LinearLayout)getActivity().findViewById(R.id.setting_termsconditions);
        setting_privacy.setOnClickListener(this);
        setting_termsconditions.setOnClickListener(this);
        TextView app_version=(TextView)getActivity().findViewById(R.id.app_version);
        // Any failure reading the package info is swallowed and leaves the version text as the
        // layout set it.
        try {
            PackageInfo packageInfo=getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            
            app_version.setText(packageInfo.versionName);
            
        } catch (Exception e) {
        }
        // All rows share this fragment's onClick, which dispatches on the clicked view's id.
        setting_sendemail_ly.setOnClickListener(this);
        setting_apn_ly.setOnClickListener(this);
        setting_personal_ly.setOnClickListener(this);
        setting_unregister_ly.setOnClickListener(this);
        setting_faq_ly.setOnClickListener(this);
        setting_quest_ly.setOnClickListener(this);
        setting_lastnews_ly.setOnClickListener(this);
        setting_about_ly.setOnClickListener(this);
        setting_siminfo_ly.setOnClickListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tabfragmentsetting, container, false);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        String url="";
        switch (v.getId())
        {
            case R.id.setting_apn_ly:
                // Each help page opens in supprorthttp with a "url" and a "title" extra; only the
                // page name and title resource differ between these cases.
                url=this.getActivity().getString(R.string.httpmediareqaddr)+"apps/"+language+"/APN-Android.html";
                intent=new Intent();
                intent.putExtra("url", url);
                Log.d(THIS_FILE," setting_apn_ly url:"+url);
                intent.putExtra("title", this.getActivity().getString(R.string.airapnsetting));
                intent.setClass(this.getActivity(), supprorthttp.class);
                startActivity(intent);
                break;
            case R.id.setting_privacy:
                url=this.getActivity().getString(R.string.httpmediareqaddr)+"apps/"+language+"/privacy_policy.html";
                intent=new Intent();
                intent.putExtra("url", url);
                Log.d(THIS_FILE," setting_privacy url:"+url);
                intent.putExtra("title", this.getActivity().getString(R.string.privacypolicy));
                intent.setClass(this.getActivity(), supprorthttp.class);
                startActivity(intent);
                break;
            case R.id.setting_termsconditions:
                url=this.getActivity().getString(R.string.httpmediareqaddr)+"apps/"+language+"/terms-conditions.html";
                intent=new Intent();
                intent.putExtra("url", url);
                Log.d(THIS_FILE," setting_termsconditions url:"+url);
                intent.putExtra("title", this.getActivity().getString(R.string.termsconditions));
                intent.setClass(this.getActivity(), supprorthttp.class);
                startActivity(intent);
                break;
            case R.id.setting_personal_ly:
                intent=new Intent();
                intent.putExtra("url","http://portal.example/apn_setting");
                intent.putExtra("title", this.getActivity().getResources().getString(R.string.apnpag));
                intent.setClass(this.getActivity(), PersionalInfoActivity.class);
                // Started for a result so that onActivityResult, matching REQUEST_PERSONAL_INFO,
                // can refresh the cart state and react to an update.
                startActivityForResult(intent,REQUEST_PERSONAL_INFO);
                break;
            case R.id.setting_unregister_ly:
                //取消注册
                unregistershowDialog errMsgshowDialog=new unregistershowDialog(this.getActivity(),"",22);
                Window window = errMsgshowDialog.getWindow();
                // Touching outside does not close it, so only the OK or cancel button dismisses
                // it.
                errMsgshowDialog.setCanceledOnTouchOutside(false);
                window.setWindowAnimations(R.style.updowntylelogin);  //添加动画
                errMsgshowDialog.show();
                break;
            case R.id.setting_faq_ly:
                url=this.getActivity().getString(R.string.httpmediareqaddr)+"apps/"+language+"/faq.html";
                Log.d(THIS_FILE," setting_faq_ly url:"+url);
                intent=new Intent();
                intent.putExtra("url", url);
                intent.putExtra("title", this.getActivity().getString(R.string.airfaq));
                intent.setClass(this.getActivity(), supprorthttp.class);
                startActivity(intent);
                break;
            case R.id.setting_quest_ly:
                url=this.getActivity().getString(R.string.httpmediareqaddr)+"apps/"+language+"/troubleshooting.html";
                Log.d(THIS_FILE," setting_quest_ly url:"+url);
                intent=new Intent();
                intent.putExtra("url", url);
                intent.putExtra("title", this.getActivity().getString(R.string.airtroubleshooting));
                intent.setClass(this.getActivity(), supprorthttp.class);
                startActivity(intent);
                break;
            case R.id.setting_lastnews_ly:
                url=this.getActivity().getString(R.string.httpmediareqaddr)+"apps/"+language+"/notice.html";
                intent=new Intent();
                intent.putExtra("url", url);
                Log.d(THIS_FILE," setting_lastnews_ly url:"+url);
                intent.putExtra("title", this.getActivity().getString(R.string.airnotice));
                intent.setClass(this.getActivity(), supprorthttp.class);
                startActivity(intent);
                break;
            case R.id.setting_about_ly:
                url=this.getActivity().getString(R.string.httpmediareqaddr)+"apps/"+language+"/about.html";
                Log.d(THIS_FILE," setting_about_ly url:"+url);
                intent=new Intent();
                intent.putExtra("url", url);
                intent.putExtra("title", this.getActivity().getString(R.string.airabout));
                intent.setClass(this.getActivity(), supprorthttp.class);
                startActivity(intent);
                break;
            case R.id.setting_sendemail_ly:
                sendMailByIntent();
                break;
            case R.id.setting_siminfo_ly:
                intent=new Intent();
                intent.setClass(this.getActivity(), SimInfoActivity.class);
                startActivity(intent);
                break;	
        }
    }

    /**
     * A non-static inner class, so its click handler can reach the fragment's preferences wrapper
     * and getActivity.
     */
    public class unregistershowDialog extends Dialog implements
    android.view.View.OnClickListener
    {
        Context context=null;
        String errMsg="";
        String errcode="";
        int type ;
        /**
         * The context must be an Activity, since onCreate casts it to read the display size.
         */
        public unregistershowDialog(Context context, String errcode2, int type) {
            super(context);
            this.context=context;
            this.errcode=errcode2;
            this.type=type;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title feature has to be requested before setContentView, which fixes the window
            // features.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.msgerrshow2);
            WindowManager.LayoutParams wParams = getWindow().getAttributes();
            Button okbutton=(Button)findViewById(R.id.login_hihi_ok);
            // A transparent window background lets only the layout's own drawing show around its
            // content.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            okbutton.setOnClickListener(this);
            Button cancel=(Button)findViewById(R.id.login_cancel);
            cancel.setOnClickListener(this);

            errMsg=errcode;
            TextView error_msg_show=(TextView)findViewById(R.id.error_msg_show);
            Log.d(THIS_FILE," getHeight:--"+((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
            Log.d(THIS_FILE," getWidth:--"+((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
            // The dialog takes 95% of the display width, truncated to an int: a 1080-pixel display
            // gives 1026, and the height follows the content.
            wParams.width=(int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth()*0.95);
            wParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            Log.d(THIS_FILE," height:--"+wParams.height+" width:"+wParams.width);
            // The changed attributes take effect only once written back to the window.
            getWindow().setAttributes(wParams);
                }


        @Override
        public void onClick(View arg0) {

            // Only the OK button clears the account; cancel falls through to dismiss without
            // changes.
            if(arg0.getId()==R.id.login_hihi_ok){
                // Empty strings reset the stored account, language and currency, while isupdate is
                // set to "1" just as after a personal info update.
                cfprefProviderWrapper.setPreferenceStringValue("currency", "");
                cfprefProviderWrapper.setPreferenceStringValue("language", "");
                cfprefProviderWrapper.setPreferenceStringValue("symbol", "");
                cfprefProviderWrapper.setPreferenceStringValue("iccid", "");
                cfprefProviderWrapper.setPreferenceStringValue("token","");
                cfprefProviderWrapper.setPreferenceStringValue("account","");
                cfprefProviderWrapper.setPreferenceStringValue("contact","");
                cfprefProviderWrapper.setPreferenceStringValue("isupdate","1");
                SharedPreferences mSharedPreferences=getActivity().getSharedPreferences("airsimshare", Context.MODE_PRIVATE);    
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString("iccid", "");
                editor.putString("activecode", "");
                editor.putString("countrycode", "");
                editor.putString("email", "");
                editor.putString("contact","");
                // An editor applies clear() before its puts when committed, so the "airsimshare"
                // file ends up holding only these five keys, each set to an empty string.
                editor.clear();
                editor.commit();
                
                DBAdapter adapter=new DBAdapter(getActivity());
                try {
                    // The cart deletion runs between open and close; a SQLException returns early,
                    // skipping the language switch, tab reset and dismiss, which leaves the dialog
                    // open.
                    adapter.open();
                    adapter.DellCarts();
                    adapter.close();
                } catch (SQLException e) {
                    return;
                }

                // Resets the app language to the same default that onViewCreated falls back to,
                // then refreshes the cart state and returns the host to tab 0.
                Concast.switchLanguage(const_tools.GetLanAndCurrency(), getActivity());
                ((FragmentTab)getActivity()).PostHandler_check_cart_state();
                ((FragmentTab)getActivity()).Sethostdrawable(0);
                ((FragmentTab)getActivity()).mTabHost.setCurrentTab(0);

            }
            // Reached after a successful OK and after any other click, so either button closes the
            // dialog.
            dismiss();
        }

    }

    /**
     * Opens a mail chooser addressed to one fixed recipient and always returns 1, so the result
     * carries no information about whether mail was sent.
     */
    public int sendMailByIntent(){
        String[] reciver=new String[]{"cs@service.example"};
        String title=getActivity().getString(R.string.airenquiry);
        String[] labels=new String[]{title};
        String accnum=cfprefProviderWrapper.getPreferenceStringValue("account", "");
        // The subject is a fixed prefix, the accnumber text and the stored account, with every "
        // Number" removed: an accnumber text of "Account Number: " and account "123" give a
        // subject ending in "Account: 123".
        String phone=("AIRSIM "+getString(R.string.accnumber)+accnum).replaceAll(" Number", "");
        
        Intent myIntent=new Intent(android.content.Intent.ACTION_SEND); 
        myIntent.setType("plain/text");
        myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
        myIntent.putExtra(android.content.Intent.EXTRA_CC,"");
        myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, phone);
        myIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        // The chooser lets the user pick the mail app, titled with the airenquiry text.
        startActivity(Intent.createChooser(myIntent,title));
        return 1;
    }
}
