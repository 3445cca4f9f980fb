/*
 * Shows details of up to two SIM cards and closes when the back button is pressed. onCreate first
 * shows the phone number saved in preferences. It then fills the first-card fields from
 * TelephonyManager and hides each row whose value is null or empty. On API 22 and later it reads
 * the active subscription list: entry 0 overwrites the first-card fields, and entry 1 fills the
 * second-card fields, with the IMSI fetched per subscription through reflection. With fewer than
 * two subscriptions, no list, or an older API, the card headers and the second-card block are
 * hidden and the separator table is shown instead.
 */
package com.belvitix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.belvitix.utils.Log;
import com.belvitix.utils.PreferencesProviderWrapper;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Keeps no fields: every value is read once in onCreate, so the screen shows the state at creation
 * and is not refreshed while it stays open.
 */
public class SimInfoActivity extends Activity{

    @SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, which would otherwise return
        // null and fail on first use.
        this.setContentView(R.layout.siminfo);
        PreferencesProviderWrapper pref=new PreferencesProviderWrapper(this);
        TextView phonenumber=(TextView)this.findViewById(R.id.accintfo);
        // Shows the number saved under the "phonenumber" preference; a missing entry gives the
        // empty default, so the field is blank rather than absent.
        phonenumber.setText(pref.getPreferenceStringValue("phonenumber", ""));
        
        
        TextView providename=(TextView) this.findViewById(R.id.p_providename);
        TextView p_mcc=(TextView) this.findViewById(R.id.p_mcc);
        TextView p_networkname=(TextView) this.findViewById(R.id.p_networkname);
        // Rows are hidden through their container layouts, so a label and its value disappear
        // together instead of leaving a label beside an empty value.
        LinearLayout p_iccid_ly=(LinearLayout) this.findViewById(R.id.p_iccid_ly);
        LinearLayout providename_ly=(LinearLayout) this.findViewById(R.id.providename_ly);
        TableLayout providename_ty=(TableLayout) this.findViewById(R.id.providename_tb);
        
        LinearLayout p_imsi_ly =(LinearLayout) this.findViewById(R.id.p_imsi_ly);
        TextView p_iccid=(TextView) this.findViewById(R.id.p_iccid);
        TextView p_imsi=(TextView) this.findViewById(R.id.p_imsi);
        TelephonyManager telephonyManager;
        // getSystemService can return null, so every TelephonyManager read in the block below sits
        // behind the null check.
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null)
        {
            // getNetworkOperator gives the numeric code of the registered network, MCC followed by
            // MNC, and may be empty when the device is not registered; it is shown as is in p_mcc.
            String  provide_code=telephonyManager.getNetworkOperator();
            // A null serial hides the ICCID row; the values read in this block are defaults that
            // the subscription loop below may overwrite on API 22 and later.
            if(telephonyManager.getSimSerialNumber()==null){
                p_iccid_ly.setVisibility(View.GONE);
            }else{
                p_iccid.setText(telephonyManager.getSimSerialNumber());
            }
            if(telephonyManager.getSubscriberId()==null){
                p_imsi_ly.setVisibility(View.GONE);
                
            }else{
                p_imsi.setText(telephonyManager.getSubscriberId());
            }
            // Both a null and an empty SIM operator name hide the provider row and its table,
            // since either would otherwise show a blank entry.
            if(telephonyManager.getSimOperatorName()==null||telephonyManager.getSimOperatorName().length()==0){
                
                providename_ly.setVisibility(View.GONE);
                providename_ty.setVisibility(View.GONE);
                
            }
            Log.i("SimInfoActivity","networkOperator:"+provide_code);
            Log.i("SimInfoActivity","getSimOperatorName:"+telephonyManager.getSimOperatorName());
            // getMmsUserAgent exists only from API 19, so the guard keeps older devices from
            // failing with a missing-method error when this log line runs.
            if(Build.VERSION.SDK_INT>=19)
                Log.i("SimInfoActivity","getMmsUserAgent:"+telephonyManager.getMmsUserAgent());
            Log.i("SimInfoActivity","getNetworkOperatorName:"+telephonyManager.getNetworkOperatorName());
            Log.i("SimInfoActivity","getNetworkCountryIso:"+telephonyManager.getNetworkCountryIso());
            // The texts are set even for rows hidden above; a hidden row keeps its text but takes
            // no space on screen.
            providename.setText(telephonyManager.getSimOperatorName());
            p_mcc.setText(provide_code);
            p_networkname.setText(telephonyManager.getNetworkOperatorName());
            
        }
        // Fetched outside the API check because every branch below changes the visibility of these
        // three views.
        TextView firstsim=(TextView) this.findViewById(R.id.firstsim);
        TextView secondsim=(TextView) this.findViewById(R.id.secondsim);
        LinearLayout secondsim_ly2=(LinearLayout) this.findViewById(R.id.secondsim_ly2);
        
        
        
        
        // SubscriptionManager and the active subscription list exist only from API 22; older
        // devices keep just the single-card values read above.
        if(android.os.Build.VERSION.SDK_INT>=22)
        {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(this);  
            
            
            // The list can be null as well as empty, so both cases are checked before any entry is
            // read.
            List<SubscriptionInfo> c=subscriptionManager.getActiveSubscriptionInfoList();
            
            
            
            if(c!=null&&c.size()>=1){
                // The second-card views are looked up once, before the loop, and used only when a
                // second entry exists.
                TextView providename1=(TextView) this.findViewById(R.id.p_providename1);
                TextView p_mcc1=(TextView) this.findViewById(R.id.p_mcc1);
                TextView p_networkname1=(TextView) this.findViewById(R.id.p_networkname1);
                
                LinearLayout p_iccid_ly1=(LinearLayout) this.findViewById(R.id.p_iccid_ly1);
                LinearLayout p_imsi_ly1 =(LinearLayout) this.findViewById(R.id.p_imsi_ly1);
                TextView p_iccid1=(TextView) this.findViewById(R.id.p_iccid1);
                TextView p_imsi1=(TextView) this.findViewById(R.id.p_imsi1);
                // Entry 0 fills the first-card views, overwriting what TelephonyManager gave;
                // entry 1 fills the second-card views and then breaks, so with three active
                // subscriptions the third is never shown.
                for (int i = 0; i < c.size(); i++) {
                    SubscriptionInfo activeSubscriptionInfo1 = c.get(i);
                    Log.i("SimInfoActivity"," subscriberId  c:"+activeSubscriptionInfo1);
                    System.out.println("getActiveSubscriptionInfoList c:"+activeSubscriptionInfo1);
                    if(i==0){
                        
                        // A null or empty ICCID hides the row, but the text below is still set, so
                        // a hidden row may hold an empty value.
                        if(activeSubscriptionInfo1.getIccId()==null||activeSubscriptionInfo1.getIccId().length()==0){
                            p_iccid_ly.setVisibility(View.GONE);
                            
                        }
                        
                        
                        p_iccid.setText(activeSubscriptionInfo1.getIccId());
                        providename.setText(activeSubscriptionInfo1.getCarrierName()) ;
                        // Once the subscription list is available, the first card's provider row
                        // is hidden whatever the carrier name is; the carrier name appears in the
                        // network name row instead.
                        providename_ly.setVisibility(View.GONE);
                        providename_ty.setVisibility(View.GONE);
                        
                        
                        p_networkname.setText(activeSubscriptionInfo1.getCarrierName() );
                        // A null carrier name makes setText show empty text, and an empty one has
                        // length 0, so both hide the network name row and table; TableLayout.GONE
                        // is the same constant as View.GONE.
                        if(activeSubscriptionInfo1.getCarrierName()==null||p_networkname.getText().length()==0){
                            LinearLayout networkname_ly=(LinearLayout) this.findViewById(R.id.networkname_ly);
                                
                            TableLayout networkname_tb=(TableLayout) this.findViewById(R.id.networkname_tb);
                            networkname_ly.setVisibility(TableLayout.GONE);
                            networkname_tb.setVisibility(TableLayout.GONE);
                            
                        }
                        
                        // From API 29 MCC and MNC are read as strings, which keep leading zeros.
                        // Before that they are ints joined with no separator, so leading zeros are
                        // not kept: MCC 234 with MNC 15 gives "23415", and MNC 5 gives "2345".
                        p_mcc.setText(Build.VERSION.SDK_INT>=29
                                ? activeSubscriptionInfo1.getMccString()+""+activeSubscriptionInfo1.getMncString()
                                : activeSubscriptionInfo1.getMcc()+""+activeSubscriptionInfo1.getMnc())  ;
                        
                        // This log always joins the int getters, so on API 29 and later it may not
                        // match the text shown in p_mcc.
                        Log.i("SimInfoActivity"," subscriberId0  mcc:"+activeSubscriptionInfo1.getMcc()+""+activeSubscriptionInfo1.getMnc());
                        Log.i("SimInfoActivity"," subscriberId card 1  p_mcc txt:"+p_mcc.getText().toString());
                        
                        // Any failure here, such as a missing method or a security exception
                        // wrapped by invoke, is printed and skipped, leaving the IMSI text and row
                        // visibility from the TelephonyManager block unchanged.
                        try {
                            
                            String imsi="";
                            
                            // per-subscription IMSI lookup through reflection
                            Method method=Class.forName("android.telephony.TelephonyManager").getMethod("getSubscriberId", new Class[] { int.class});
                            // If telephonyManager was null, invoking the instance method throws
                            // and lands in the catch below.
                            imsi=(String) method.invoke(telephonyManager, activeSubscriptionInfo1.getSubscriptionId());
                            Log.i("SimInfoActivity"," subscriberId :"+imsi);
                            p_imsi.setText(imsi);
                            // The text is set before the check, so a null IMSI shows as empty text
                            // on a hidden row.
                            if(imsi==null||imsi.length()==0){
                                p_imsi_ly.setVisibility(View.GONE);
                                
                            }      
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        
                    }
                    
                    
                    
                    if(i==1){
                        
                        
                        if(activeSubscriptionInfo1.getIccId()==null||activeSubscriptionInfo1.getIccId().length()==0){
                            p_iccid_ly1.setVisibility(View.GONE);
                            
                        }                   
                        
                        
                        
                        p_iccid1.setText(activeSubscriptionInfo1.getIccId());
                        
                        providename1.setText(activeSubscriptionInfo1.getCarrierName())	;
                        LinearLayout providename_ly1=(LinearLayout) this.findViewById(R.id.providename_ly1);
                        TableLayout providename_tb1=(TableLayout) this.findViewById(R.id.providename_tb1);
                        providename_ly1.setVisibility(View.GONE);
                        providename_tb1.setVisibility(View.GONE);
                        
                        p_networkname1.setText(activeSubscriptionInfo1.getCarrierName() );
                        if(activeSubscriptionInfo1.getCarrierName()==null||p_networkname1.getText().length()==0){
                            LinearLayout p_networkname1_ly=(LinearLayout) this.findViewById(R.id.networkname_ly1);
                                
                            TableLayout networkname_tb1=(TableLayout) this.findViewById(R.id.networkname_tb1);
                            p_networkname1_ly.setVisibility(TableLayout.GONE);
                            networkname_tb1.setVisibility(TableLayout.GONE);
                            
                        }
                        
                        // Unlike the first card, the int getters are always used here, so MCC 234
                        // with MNC 5 shows "2345" on every API level.
                        p_mcc1.setText(activeSubscriptionInfo1.getMcc()+""+activeSubscriptionInfo1.getMnc())  ;
                        Log.i("SimInfoActivity"," subscriberId1  mcc:"+activeSubscriptionInfo1.getMcc()+""+activeSubscriptionInfo1.getMnc());
                        Log.i("SimInfoActivity"," subscriberId card 2  p_mcc1 txt:"+p_mcc1.getText().toString());
                        try {
                            
                            
                            
                            String imsi="";
                            Method method=Class.forName("android.telephony.TelephonyManager").getMethod("getSubscriberId", new Class[] { int.class});
                            // Same per-subscription lookup as for the first card, keyed by this
                            // entry's subscription id; a failure leaves the second card's IMSI
                            // text untouched.
                            imsi=(String) method.invoke(telephonyManager, activeSubscriptionInfo1.getSubscriptionId());
                            Log.i("SimInfoActivity"," subscriberId :"+imsi);
                            p_imsi1.setText(imsi);
                            
                            if(imsi==null||imsi.length()==0){
                                p_imsi_ly1.setVisibility(View.GONE);
                                
                            }
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        // Ends the loop after the second entry, so at most two cards are ever
                        // shown.
                        break;
                    }
                    
                    
                    
                    
                }
                
                
                // With exactly one subscription, the card headers and second-card block are hidden
                // and the separator table is shown, the same layout used when no list is
                // available.
                if(c.size()==1){
                    TableLayout p_secondsim_line=(TableLayout) this.findViewById(R.id.secondsim_line);
                    p_secondsim_line.setVisibility(View.VISIBLE);
                    firstsim.setVisibility(View.GONE);
                    secondsim.setVisibility(View.GONE);
                    secondsim_ly2.setVisibility(View.GONE);
                }
            }else{
                
                // Reached when the list is null or empty, so only the TelephonyManager values are
                // shown.
                TableLayout p_secondsim_line=(TableLayout) this.findViewById(R.id.secondsim_line);
                p_secondsim_line.setVisibility(View.VISIBLE);
                firstsim.setVisibility(View.GONE);
                secondsim.setVisibility(View.GONE);
                secondsim_ly2.setVisibility(View.GONE);
                
            }
        }else{
            // Below API 22 there is no subscription list, so the single-card layout is used.
            TableLayout p_secondsim_line=(TableLayout) this.findViewById(R.id.secondsim_line);
            p_secondsim_line.setVisibility(View.VISIBLE);
            firstsim.setVisibility(View.GONE);
            secondsim.setVisibility(View.GONE);
            secondsim_ly2.setVisibility(View.GONE);
        }
        
        Button goback=(Button)this.findViewById(R.id.goback);
        // Finishing the activity returns to whichever screen started it.
        goback.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        
    }

}
