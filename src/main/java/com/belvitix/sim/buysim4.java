/*
 * Shows the closing step of a SIM purchase with the order number, and in one case adds a
 * package-selection step and renumbers the step labels after it. The order number and a package
 * flag arrive as intent extras and are read once in onCreate, after the views are bound. The back
 * button closes the screen without a result. The check-order button returns the launching intent
 * to the caller with Concast.Result_OK, then closes the screen.
 */
package com.belvitix.sim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitix.R;
import com.belvitix.utils.Concast;
import com.belvitix.utils.PreferencesProviderWrapper;

/**
 * Every view field below is filled by ButterKnife.bind in onCreate, so none of them can be used
 * before that call.
 */
public class buysim4 extends Activity {
    private static final String THIS_FILE = "buysim4";
    @BindView(R.id.goback)
    Button goback;
    @BindView(R.id.textView_title)
    TextView textViewTitle;
    @BindView(R.id.select_package_txt)
    TextView selectPackageTxt;
    @BindView(R.id.step0_txt)
    TextView step0Txt;
    @BindView(R.id.step0_img)
    ImageView step0Img;
    @BindView(R.id.select_package_ly)
    RelativeLayout selectPackageLy;
    @BindView(R.id.succ_txt)
    TextView succTxt;
    @BindView(R.id.visit_txt)
    TextView visitTxt;
    @BindView(R.id.visit1_txt)
    ImageView visit1Txt;
    @BindView(R.id.abc_ly)
    RelativeLayout abcLy;
    @BindView(R.id.succ_txt1)
    TextView succTxt1;
    @BindView(R.id.visit_txt1)
    TextView visitTxt1;
    @BindView(R.id.visit1_txt1)
    ImageView visit1Txt1;
    @BindView(R.id.succ_txt2)
    TextView succTxt2;
    @BindView(R.id.visit_txt2)
    TextView visitTxt2;
    @BindView(R.id.visit1_txt2)
    ImageView visit1Txt2;
    @BindView(R.id.succ_txt3)
    TextView succTxt3;
    @BindView(R.id.visit_txt3)
    TextView visitTxt3;
    @BindView(R.id.visit1_txt3)
    ImageView visit1Txt3;
    @BindView(R.id.succ_txt8)
    TextView succTxt8;
    @BindView(R.id.succ_pay_img)
    ImageView succPayImg;
    @BindView(R.id.orderprocessed)
    TextView orderprocessed;
    @BindView(R.id.thankyou)
    TextView thankyou;
    @BindView(R.id.e0_line)
    View e0Line;
    @BindView(R.id.order_id_txt)
    TextView orderIdTxt;
    @BindView(R.id.check_order)
    Button checkOrder;
    PreferencesProviderWrapper cfprefProviderWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buysim4);
        ButterKnife.bind(this);
        cfprefProviderWrapper = new PreferencesProviderWrapper(this);

        Intent intent = getIntent();

        String ordernum = intent.getStringExtra("ordernum");
        // append keeps the layout's own label text and adds the number after it; if the "ordernum"
        // extra is missing, the concatenation gives ":  null".
        orderIdTxt.append(":  " + ordernum);

        String havevaspkg = intent.getStringExtra("havevaspkg");
        // The null check comes first so that a missing extra leaves the default layout. Only "1"
        // matches, and any other value keeps the package step hidden and the original step texts.
        if (havevaspkg != null && havevaspkg.equalsIgnoreCase("1")) {
            // a package step is shown first, so the remaining steps shift by one
            selectPackageLy.setVisibility(View.VISIBLE);
            visitTxt.setText(R.string.buysim_step2);
            visitTxt1.setText(R.string.buysim_step3);
            visitTxt2.setText(R.string.buysim_step4);
            visitTxt3.setText(R.string.buysim_step5);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.goback, R.id.check_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goback:
                // No result is set here, so the caller gets Android's default cancelled result.
                finish();
                break;
            case R.id.check_order:
                // The intent the screen was started with is handed back, so the caller receives
                // its own extras (ordernum, havevaspkg) as the result data.
                Intent intent = getIntent();
                // The result must be set before finish() for it to reach the caller.
                setResult(Concast.Result_OK, intent);
                finish();
                break;
        }
    }
}
