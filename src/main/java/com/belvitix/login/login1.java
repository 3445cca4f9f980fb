package com.belvitix.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitix.R;
import com.belvitix.sim.buysim;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.RegexChk;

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
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
    }

    @OnClick({R.id.start_process, R.id.buy_sim})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_process:
                String msisdn = enterPhoneNo.getText().toString().trim();
                if (!RegexChk.checkSMMsisdn(msisdn)) {
                    LoginErrorshowDialog myDialog = new LoginErrorshowDialog(this, getString(R.string.MOBILE_NUMBER_INVALID), 22);
                    Window window = myDialog.getWindow();
                    myDialog.setCanceledOnTouchOutside(false);
                    window.setWindowAnimations(R.style.updowntylelogin);
                    myDialog.show();
                    return;
                }
                fragmentlogin1.Rx2_Rf2_CheckIsFirstLogin(this, mCompositeDisposable, msisdn);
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
        finish();
    }
}
