/*
 * A purchase screen that shows the buysim layout and closes when goback is tapped. The many view
 * fields are never assigned in this class and are left to ButterKnife.bind, so they stay null
 * until that call.
 */
package com.belvitix.sim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvitix.R;

/**
 * Earlier one-page form of the SIM purchase (step 1 of buysim with a single delivery address
 * field). Nothing starts it; buysim8_ViewBinding binds these fields over the buysim layout.
 */
public class buysim8 extends Activity {
    /**
     * None of these fields is assigned here; onCreate leaves them all to ButterKnife.bind.
     */
    Button goback;
    TextView textViewTitle;
    TextView succTxt;
    TextView visitTxt;
    ImageView visit1Txt;
    RelativeLayout abcLy;
    TextView succTxt1;
    TextView visitTxt1;
    ImageView visit1Txt1;
    TextView succTxt2;
    TextView visitTxt2;
    ImageView visit1Txt2;
    TextView succTxt3;
    TextView visitTxt3;
    ImageView visit1Txt3;
    ImageView simInfo;
    TextView succTxt5;
    TextView visitTxt5;
    ImageView leftImg1;
    RelativeLayout fldelRv;
    EditText userNameLast;
    EditText userNameFirst;
    LinearLayout userNameLy;
    EditText emailAddr;
    EditText mobileNumber;
    EditText deliveryAddress;
    ImageView leftImg3;
    TextView usertype;
    EditText mnpMobleNumber;
    TextView portindate;
    TextView portintime;
    ImageView leftImg4;
    TextView pickupfromstore;
    MyListView popListview;
    LinearLayout portInLy;
    ImageView leftImg2;
    EditText remarkTxt;
    CheckBox checkPortin;
    CheckBox checkboxLy;
    EditText promotioncodetxt;
    CheckBox ckTermsConditions;
    CheckBox ckSimplyflynews;
    CheckBox ckPrivacypolicy;
    Button nextProcess;
    TextView priceTxt;
    ScrollView scrollViewReadme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because ButterKnife.bind looks up views in the activity's
        // content.
        setContentView(R.layout.buysim);
        ButterKnife.bind(this);
    }

    /**
     * This method is public and takes a View so that a click binding can call it. Any view other
     * than goback is ignored.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.goback) finish();
    }
}
