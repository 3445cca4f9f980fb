/*
 * Binds the same number-entry views as the sign-in tab and hands start_process to fragmentlogin1's
 * static CheckNumber with itself as the activity. The validation, request, dialogs and next page
 * are therefore identical to the tab's. Its CompositeDisposable lives from onCreate to onDestroy.
 */
package com.belvitix.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitix.R;
import com.belvitix.sim.buysim;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The sign-in page as an activity: the same number entry as the sign-in tab (fragmentlogin1).
 */
public class login1 extends Activity {

    @BindView(R.id.enter_phone_no)
    EditText enterPhoneNo;
    @BindView(R.id.start_process)
    Button startProcess;
    @BindView(R.id.visit_txt)
    TextView visitTxt;
    @BindView(R.id.buy_sim)
    Button buySim;
    @BindView(R.id.abc_ly)
    RelativeLayout abcLy;

    /**
     * Holds the checkisfirstlogin subscription; created in onCreate.
     */
    CompositeDisposable mCompositeDisposable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login1);
        ButterKnife.bind(this);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            // Cancels a request still running so its reply does not open a page after this
            // activity is destroyed.
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
    }

    @OnClick({R.id.start_process, R.id.buy_sim})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_process:
                // Passing this activity makes dialogs and the next page open from it, and ties the
                // request to this activity's disposable set.
                fragmentlogin1.CheckNumber(this, mCompositeDisposable, enterPhoneNo.getText().toString().trim());
                break;
            case R.id.buy_sim:
                Intent intent = new Intent();
                intent.setClass(this, buysim.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Goes on without signing in: back to the screen below.
     */
    @OnClick(R.id.visit_txt)
    public void onViewClicked() {
        // Unlike the tab, which switches FragmentTab to tab 0, the activity simply closes.
        finish();
    }
}
