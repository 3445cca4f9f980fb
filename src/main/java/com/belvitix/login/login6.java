/*
 * Screen that takes a six-character entry, sends it with the phone number from the launching
 * intent to a server for a password check, and on success stores the returned token and opens
 * login5. onCreate binds the views, creates the Retrofit service, the CompositeDisposable and the
 * preferences wrapper, and reads the "phonenumber" extra. onViewClicked is wired up by
 * login6_ViewBinding; it checks the input length and calls Rx2_Rf2_ValidatePassword, or opens a
 * browser at the forgotten-password page. Each RxJava subscription is added to
 * mCompositeDisposable in onSubscribe and disposed in onDestroy, so results that arrive after the
 * screen is destroyed are not delivered.
 */
package com.belvitix.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.progresstoos.CustomProgress;
import com.belvitix.supprorthttp;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.jsonutils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class login6 extends Activity {

    /**
     * Retrofit proxy built in onCreate; every request method relies on it being set there first.
     */
    private LoginService LoginService;
    //tag标签
    private static final String THIS_FILE = "login6";
    @BindView(R.id.quit_img)
    ImageView quitImg;

    @BindView(R.id.mobile_honenumber)
    TextView mobileHonenumber;
    @BindView(R.id.user_pphonenumber)
    TextView userPphonenumber;

    @BindView(R.id.passworderr)
    TextView passworderr;
    @BindView(R.id.iccid_txt)
    EditText iccidTxt;
    @BindView(R.id.scan_iccid_ly)
    LinearLayout scanIccidLy;
    @BindView(R.id.next_process)
    Button nextProcess;
    @BindView(R.id.forgetpasswordtxt)
    TextView forgetpasswordtxt;
    @BindView(R.id.abc_ly)
    RelativeLayout abcLy;
    /**
     * Comes from the "phonenumber" intent extra and is null when the extra is missing, in which
     * case Rx2_Rf2_ValidatePassword returns without sending anything.
     */
    String phonenumber;
    // cfgprefwrapper
    PreferencesProviderWrapper cfprefProviderWrapper;

    /**
     * Built in onCreate before any request can be subscribed. Once onDestroy has disposed it, any
     * disposable added later is disposed immediately.
     */
    CompositeDisposable mCompositeDisposable = null;//管理RxJava的每个Disposable
    /**
     * Countdown length in seconds. The map in Rx2_Rf2_Set_Resend reads this field on every tick,
     * so calling that method again changes the values a running countdown emits.
     */
    long g_time_out = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login6);
        // Must follow setContentView, because the binding looks the views up in the window's decor
        // view; before this call every @BindView field is null.
        ButterKnife.bind(this);
        LoginService = RetrofitServiceManager.getInstance(this.getApplicationContext()).create(LoginService.class);
        //实例化mCompositeDisposable
        mCompositeDisposable = new CompositeDisposable();
        cfprefProviderWrapper = new PreferencesProviderWrapper(this);
        Intent intent = getIntent();
        phonenumber = intent.getStringExtra("phonenumber");
        // A missing extra leaves the label empty, since TextView treats null text as empty.
        userPphonenumber.setText(phonenumber);


        iccidTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the error label that a failed check made visible.
                passworderr.setVisibility(RelativeLayout.INVISIBLE);

            }

        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //切断RxJava订阅事件
        if (mCompositeDisposable != null) {
            // Stops any request or countdown still in flight, so none of their callbacks touch the
            // views of a destroyed activity.
            mCompositeDisposable.dispose();//切断所有
            mCompositeDisposable.clear();
        }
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
     * Counts down from val to 0, one value per second, then opens FragmentTab. intervalRange(0,
     * val+1, 0, 1s) emits 0..val with the first value at once, and the map turns each tick s into
     * val - s. With val=3 it emits 3, 2, 1, 0 over three seconds and then completes. With val=0 it
     * emits a single 0 and completes at once. The values are only logged.
     */
    void Rx2_Rf2_Set_Resend(int val) {
        g_time_out = val;
        Log.d(THIS_FILE, "Rx2_Rf2_Set_Resend Rx2_Rf2_Set_Resend");
        Observable.intervalRange(0, g_time_out + 1, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long s) throws Exception {

                        return true;
                    }
                })
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long s) throws Exception {
                        Log.d(THIS_FILE, "map Function response:" + s);
                        Log.d(THIS_FILE, "apply Function，Current thread is " + Thread.currentThread().getName());
                        return g_time_out - s;
                    }
                })
                .take(g_time_out + 1)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long s) throws Exception {


                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //用于切断事件
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(Long textPlainResponseBodyResponse) {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");

                    }

                    @Override
                    public void onComplete() {
                        // Runs after the last value (0). finish() removes this screen from the
                        // back stack, so Back does not return to it.
                        Intent intent = new Intent();
                        intent.setClass(login6.this, FragmentTab.class);
                        startActivity(intent);
                        finish();


                        Log.d(THIS_FILE, "onComplete Observer：\n");

                    }
                });


    }

    /**
     * Returns without showing the progress dialog or sending a request when the number or the
     * password is null or empty. Otherwise it builds the request JSON through
     * jsonutils.Write_ValidatePassword from the number, the stored language, appid, the password,
     * the first-login flag, the device id and the registration id, and posts it to the URL in
     * R.string.httpurl_str.
     */
    void Rx2_Rf2_ValidatePassword(String mto, String Password) {
        if (mto == null) {
            return;
        }
        if (mto.length() == 0) {
            return;
        }
        if (Password == null) {
            return;
        }
        if (Password.length() == 0) {
            return;
        }
        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String strUrl = getResources().getString(R.string.httpurl_str);
        String dlgstr = getResources().getString(R.string.http_req_box_wait);
        // Shown before the request starts. onNext, onError and onComplete each dismiss it, so it
        // closes whatever the outcome.
        CustomProgress.show(this, dlgstr, false, null);


        // Falls back to const_tools.GetLanAndCurrency() when no language has been stored;
        // isfirstlogin below falls back to "Y".
        String Language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String isfirstlogin = cfprefProviderWrapper.getPreferenceStringValue("isfirstlogin", "Y");

        String registrationId = cfprefProviderWrapper.getPreferenceStringValue("registrationId", "");
        String oldpassword = cfprefProviderWrapper.getPreferenceStringValue("oldpassword", "");
        String newpassword = cfprefProviderWrapper.getPreferenceStringValue("newpassword", "");
        String iccid = cfprefProviderWrapper.getPreferenceStringValue("iccid", "");
        String devtoken = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
        Log.d(THIS_FILE, "Rx2_Rf2_ValidatePassword devtoken:" + devtoken);
        // passwords are never written to the log, only whether they are set
        Log.d(THIS_FILE, "Rx2_Rf2_ValidatePassword oldpassword set:" + (oldpassword != null && oldpassword.length() != 0));
        Log.d(THIS_FILE, "Rx2_Rf2_ValidatePassword newpassword set:" + (newpassword != null && newpassword.length() != 0));
        Log.d(THIS_FILE, "Rx2_Rf2_ValidatePassword iccid:" + iccid);
        JSONObject ValidatePassword = jsonutils.Write_ValidatePassword(mto, Language, appid, Password, isfirstlogin, devtoken, registrationId);
        Observable<String> observable =
                LoginService.ValidatePassword(strUrl, ValidatePassword.toString());
        Log.d(THIS_FILE, "Rx2_Rf2_ValidatePassword ValidatePassword sent");
        // The network call and the map run on the io scheduler. The map passes the response string
        // through unchanged.
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(@NonNull String s) throws Exception {
                        Log.d(THIS_FILE, "map Function response length:" + s.length());
                        Log.d(THIS_FILE, "apply Function，Current thread is " + Thread.currentThread().getName());
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object s) throws Exception {


                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext: 保存成功\n");


                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //用于切断事件
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(Object textPlainResponseBodyResponse) {
                        CustomProgress.dimiss();
                        // The cast holds because the map returns its input string.
                        String obj = (String) textPlainResponseBodyResponse;
                        try {
                            JSONObject jsonrecv = new JSONObject(obj);
                            // When "response" is missing or null, nothing happens beyond closing
                            // the progress dialog, and no message is shown.
                            if (!jsonrecv.isNull("response")) {
                                // Defaults to -1, so a response without "result" is treated as a
                                // failure and shows the error dialog.
                                int result = -1;
                                JSONObject responsesO = jsonrecv.getJSONObject("response");

                                if (!responsesO.isNull("result")) {
                                    result = responsesO.getInt("result");
                                }

                                // On success, auth.token replaces the stored "token" when present,
                                // the phone number is saved, and login5 starts. This activity is
                                // not finished, so it stays on the back stack.
                                if (result == 0) {
                                    passworderr.setVisibility(RelativeLayout.INVISIBLE);
                                    //解析 auth
                                    if (!responsesO.isNull("auth")) {
                                        JSONObject authO = responsesO.getJSONObject("auth");
                                        if (!authO.isNull("token")) {
                                            String _token = authO.getString("token");
                                            cfprefProviderWrapper.setPreferenceStringValue("token", _token);
                                            Log.d(THIS_FILE, "onNext Observer，token saved");
                                        }


                                    }

                                    cfprefProviderWrapper.setPreferenceStringValue("phonenumber", phonenumber);
                                    Intent intent = new Intent();
                                    intent.setClass(login6.this, login5.class);
                                    startActivity(intent);

                                } else {
                                    // Any nonzero result shows the error label and a dialog with
                                    // the server's "displaytxt", or an empty string when it is
                                    // absent.
                                    passworderr.setVisibility(RelativeLayout.VISIBLE);
                                    String displaytxt = "";
                                    if (!responsesO.isNull("displaytxt"))
                                        displaytxt = responsesO.getString("displaytxt");
                                    LoginErrorshowDialog sharedialog = new LoginErrorshowDialog(login6.this, displaytxt, 22);
                                    Window win = sharedialog.getWindow();
                                    sharedialog.setCanceledOnTouchOutside(false);
                                    win.setWindowAnimations(R.style.updowntylelogin);
                                    sharedialog.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功\n");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures only close the progress dialog and log; the
                        // user is not told.
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");

                    }

                    @Override
                    public void onComplete() {
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "onComplete Observer：\n");

                    }
                });


    }

    @OnClick({R.id.forgetpasswordtxt, R.id.next_process})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_process:


                // Checks the length only. For example, "12345" shows the INVALIDPASSWORDFORMAT
                // dialog and sends nothing; any six characters pass.
                if (iccidTxt.getText().length() != 6) {
                    String msg = getString(R.string.INVALIDPASSWORDFORMAT);
                    LoginErrorshowDialog sharedialog = new LoginErrorshowDialog(login6.this, msg, 22);
                    Window win = sharedialog.getWindow();
                    sharedialog.setCanceledOnTouchOutside(false);
                    sharedialog.show();
                    break;
                }

                // Sends the number received from the intent, not anything read from
                // mobileHonenumber.
                Rx2_Rf2_ValidatePassword(phonenumber, iccidTxt.getText().toString());
                break;
            case R.id.forgetpasswordtxt:

                Intent intent = new Intent();

                String Language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
                String strurl = getResources().getString(R.string.forgotpasswdurl);
                // replaceAll takes regular expressions. The first call fills the language
                // placeholder, and the second runs over the whole URL, so a stored language of
                // "zh-Hant" becomes "lang=zh-Hant" and then "lang=zh_hk".
                strurl = strurl.replaceAll("lang=cmhk_lang", "lang=" + Language);
                strurl = strurl.replaceAll("zh-Hant", "zh_hk");
                intent.putExtra("url", strurl);
                intent.putExtra("title", getResources().getString(R.string.forgotpasswdtitle));
                intent.putExtra("option", "1");
                intent.setClass(this, supprorthttp.class);

                // Opens the parsed URL with whichever app handles ACTION_VIEW for it; only
                // browserIntent is passed to startActivity.
                Uri uri = Uri.parse(strurl);
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.setData(uri);
                startActivity(browserIntent);

                break;

        }
    }

}
