/*
 * Second screen of a login flow: it shows the phone number handed over by the previous screen,
 * takes a 20-character ICCID typed in or scanned, and posts both to a first-login validation
 * endpoint through a Retrofit service. When the server's result is zero, it saves the ICCID (and
 * an oldpassword if one is returned) in preferences and starts login3 with phone and ICCID extras.
 * Otherwise it shows the server's displaytxt in a non-dismissable dialog. Each method that
 * subscribes with a full Observer adds its Disposable to one CompositeDisposable created in
 * onCreate and disposed in onDestroy, so those methods must only run after onCreate. The remaining
 * methods send forceupdate, check-first-login or balance requests through Retrofit,
 * Rx2AndroidNetworking or a direct OkHttp call and only log what comes back; getVersionName
 * supplies the app version for the forceupdate payloads.
 */
package com.belvitix.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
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

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.belvitix.R;
import com.belvitix.api.GetBalService;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.progresstoos.CustomProgress;
import com.belvitix.utils.Concast;
import com.belvitix.utils.HttpUtils;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.jsonutils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a "phonenumber" string extra from its starting Intent and passes the same value, plus the
 * entered ICCID, on to login3.
 */
public class login2 extends Activity{

    /**
     * Bound by ButterKnife.bind in onCreate; its text is the phone number used both in the
     * validation request and in the extras passed to login3.
     */
    @BindView(R.id.user_pphonenumber)
    TextView userPphonenumber;
    /**
     * ICCID input; the next button accepts it only at exactly 20 characters, and a successful scan
     * overwrites its text.
     */
    @BindView(R.id.iccid_txt)
    EditText iccidTxt;
    /**
     * Tapping this image launches the barcode scanner for a result that lands back in the ICCID
     * field.
     */
    @BindView(R.id.iccid_sacn)
    ImageView iccidSacn;
    @BindView(R.id.scan_iccid_ly)
    LinearLayout scanIccidLy;
    /**
     * Triggers the length check and, if it passes, the validation request.
     */
    @BindView(R.id.next_process)
    Button nextProcess;
    @BindView(R.id.abc_ly)
    RelativeLayout abcLy;
    @BindView(R.id.quit_img)
    ImageView quitImg;

    int iccid_req_ret =1000;
    /**
     * Request code for the scanner; onActivityResult compares against it so that only the
     * scanner's result is copied into the ICCID field.
     */
    int iccid_scan_req_msg = 1001;

    /**
     * Tag passed to every Log.d call in this activity.
     */
    private static final String THIS_FILE = "login2";
    /**
     * The field has the same name as its interface, so calls written as
     * LoginService.validatefirstlogin go through this instance, because Java lets a variable
     * obscure a type of the same name; it stays null until onCreate assigns it.
     */
    private LoginService LoginService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login2);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // layout that call inflates.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // If the extra is absent, getStringExtra returns null and the TextView shows empty text;
        // the validation method then returns without sending anything.
        String phonenumbers = intent.getStringExtra("phonenumber");
        userPphonenumber.setText(phonenumbers);

        // Built from the shared RetrofitServiceManager with the application context, so the
        // service does not hold on to this activity.
        LoginService = RetrofitServiceManager.getInstance(getApplicationContext()).create(LoginService.class);
        // Created here because the onSubscribe callbacks below add to it; a request method called
        // before this point would hit a null composite.
        mCompositeDisposable = new CompositeDisposable();
        // Used by the validation request for language, appid and the saved ICCID; the other
        // request methods create their own local wrapper, which shadows this field.
        cfprefProviderWrapper = new PreferencesProviderWrapper(login2.this);
    }

    PreferencesProviderWrapper cfprefProviderWrapper;

    /**
     * Collects the Disposable of every Observer-based request, so onDestroy can cancel them all at
     * once; subscriptions made through Consumer callbacks or the getAsOkHttpResponse callback are
     * not added here.
     */
    CompositeDisposable mCompositeDisposable = null;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            // Disposing cancels pending requests, so their main-thread callbacks do not show
            // dialogs or start login3 after this activity has been destroyed.
            mCompositeDisposable.dispose();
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
     * ButterKnife routes clicks on all three ids here; the switch handles the scan and next
     * buttons.
     */
    @OnClick({R.id.next_process, R.id.iccid_sacn, R.id.quit_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iccid_sacn:
                Intent intent = new Intent();
                // Opens the scanner's CaptureActivity for a result; the request code lets
                // onActivityResult recognise its reply.
                intent.setClass(this, com.google.zxing.client.android.CaptureActivity.class);
                startActivityForResult(intent,iccid_scan_req_msg);
                break;

            case R.id.next_process:
                // The length must be exactly 20. An empty field shows the noiccid message; any
                // other length, for example 19, shows iccidlenerr instead.
                if (iccidTxt.getText().length() != 20) {
                    String errmsg = getResources().getString(R.string.noiccid);
                    if (iccidTxt.getText().length() != 0) {
                        errmsg = getResources().getString(R.string.iccidlenerr);
                    }
                    // Each error dialog in this class is set up the same way: it cannot be closed
                    // by touching outside it and uses the updowntylelogin animation. The return
                    // stops any request from being sent.
                    LoginErrorshowDialog myDialog = new LoginErrorshowDialog(this, errmsg, 22);
                    Window window = myDialog.getWindow();
                    myDialog.setCanceledOnTouchOutside(false);
                    window.setWindowAnimations(R.style.updowntylelogin);
                    myDialog.show();
                    return;
                }
                // Sends the displayed phone number and the ICCID text exactly as entered, without
                // trimming.
                Rx2_Rf2_ValidateFirstLogin(userPphonenumber.getText().toString(),iccidTxt.getText().toString());
                break;

        }
    }
    /**
     * 接受Activity返回传递的值
     *
     */
    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        // The result code is compared with Concast.Result_OK. A cancelled scan, any other code or
        // null data leaves the field as it was. A scanned value is not length-checked here; the
        // next button's 20-character rule still applies before anything is sent.
        if (iccid_scan_req_msg == req) {
            if (res == Concast.Result_OK && data != null) {
                String text = data.getStringExtra("iccid");
                iccidTxt.setText(text);
            }
        }
    }

    /**
     * Sends the phone number and ICCID for validation and reacts to the server's reply on the main
     * thread, either showing the server's error text or moving on to login3. A progress box stays
     * up while the request is pending.
     */
    void Rx2_Rf2_ValidateFirstLogin(String phonenumber,String iccid){
        // Empty or null input returns at once, before the progress box is shown, so no spinner is
        // left open.
        if(phonenumber==null||phonenumber.length()==0||iccid==null||iccid.length()==0) {return;}
        cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String urlstr = getResources().getString(R.string.httpurl_str);
        // Shown non-cancellable; onNext, onError and onComplete each call dismiss, so it closes on
        // every outcome the Observer receives.
        CustomProgress.show(login2.this,getResources().getString(R.string.http_req_box_wait), false, null);

        // Falls back to const_tools.GetLanAndCurrency() when no language has been saved.
        String lan = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        cfprefProviderWrapper.getPreferenceStringValue("isfirstlogin", "Y");
        // The request body is built by jsonutils from phone, language, appid and ICCID, then sent
        // as a string together with the endpoint URL taken from resources.
        JSONObject jsonregister = jsonutils.Write_ValidateFirstLogin(phonenumber,lan,appid,iccid);
        Observable<String> observable = LoginService.validatefirstlogin(urlstr,jsonregister.toString());
        System.out.println("Rx2_Rf2_ValidateFirstLogin request sent");

        // subscribeOn(io) runs the network call off the main thread, and the map step, also on io,
        // only logs the length and passes the string through. The observeOn to the main thread
        // must come before doOnNext and the Observer, because they touch views, dialogs and
        // startActivity.
        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                map(new Function<String, Object>() {
                    @Override
                    public Object apply(@NonNull String response) throws Exception {
                        Log.d(THIS_FILE,"map Function response length:" + response.length());
                        Log.d(THIS_FILE,"apply Function，Current thread is " + Thread.currentThread().getName());
                        return response;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object s) throws Exception {
                Log.d(THIS_FILE,"doOnNext，Current thread is " + Thread.currentThread().getName());
                Log.d(THIS_FILE,"doOnNext: 保存成功" + "\n");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>(){

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable here is what lets onDestroy cancel a validation that
                // is still in flight.
                mCompositeDisposable.add(d);
                Log.d(THIS_FILE,"onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
            }

            @Override
            public void onNext(Object s) {
                // Dismissing before parsing means the spinner is gone even when the body is not
                // valid JSON.
                CustomProgress.dimiss();
                JSONObject jsonObject;
                // The cast holds because map returned the response String unchanged.
                String returntxt = (String) s;
                try {
                    jsonObject = new JSONObject(returntxt);
                    // Expected shape: an object under "response" holding "result", plus optional
                    // "displaytxt" and "oldpassword". A reply without "response" does nothing
                    // beyond dismissing the progress box.
                    if (!jsonObject.isNull("response")) {
                        JSONObject jsonres = jsonObject.getJSONObject("response");
                        // A missing result keeps the value -1 and so counts as a failure. For
                        // example, result 3 with displaytxt "x" shows a dialog reading "x", while
                        // result 0 moves on to login3.
                        int retval = -1;
                        if (!jsonres.isNull("result")) {
                            retval = jsonres.getInt("result");
                        }
                        if (retval != 0) {
                            // Without displaytxt the dialog is still shown, with empty text.
                            String tempstr = "";
                            if (!jsonres.isNull("displaytxt")) {
                                tempstr = jsonres.getString("displaytxt");
                            }
                            LoginErrorshowDialog myDialog = new LoginErrorshowDialog(login2.this, tempstr, 22);
                            Window window = myDialog.getWindow();
                            myDialog.setCanceledOnTouchOutside(false);
                            window.setWindowAnimations(R.style.updowntylelogin);
                            myDialog.show();

                        } else {
                            // Saved only when present; otherwise any previously stored oldpassword
                            // stays as it was.
                            if (!jsonres.isNull("oldpassword")) {
                                String oldpassword = jsonres.getString("oldpassword");
                                cfprefProviderWrapper.setPreferenceStringValue("oldpassword", oldpassword);
                            }
                            // login3 receives the phone and ICCID as extras, and the ICCID is also
                            // persisted. This activity is not finished, so back navigation returns
                            // here.
                            Intent next = new Intent();
                            next.putExtra("phonenumber", userPphonenumber.getText().toString());
                            next.putExtra("iccid", iccidTxt.getText().toString());
                            cfprefProviderWrapper.setPreferenceStringValue("iccid", iccidTxt.getText().toString());
                            next.setClass(login2.this, login3.class);
                            startActivity(next);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(THIS_FILE,"onNext Observer，Current thread is " + Thread.currentThread().getName());
                Log.d(THIS_FILE,"成功" + "\n");

            }

            @Override
            public void onError(Throwable e) {
                CustomProgress.dimiss();
                Log.d(THIS_FILE,"失败 Observer：" + e.getMessage() + "\n");
                // getMessage can be null for some exceptions, so the exception's toString is used
                // as the dialog text instead.
                String errmsg = e.getMessage() != null ? e.getMessage() : e.toString();
                LoginErrorshowDialog myDialog = new LoginErrorshowDialog(login2.this, errmsg, 22);
                Window window = myDialog.getWindow();
                myDialog.setCanceledOnTouchOutside(false);
                window.setWindowAnimations(R.style.updowntylelogin);
                myDialog.show();
            }

            @Override
            public void onComplete() {
                CustomProgress.dimiss();
                Log.d(THIS_FILE,"onComplete Observer：" + "\n");
            }
        });

    }
    /**
     * Builds a checkisfirstlogin request inline as
     * {"request":{"action","msisdn","language","auth":{"appid"}}} and sends it through the same
     * Retrofit service. The reply is only logged: no progress box, no dialog and no navigation.
     */
    void Rxjava2_Retrofit2_CheckIsFirstLogin(String msisdnstr){
        // This local wrapper shadows the field of the same name for the rest of the method.
        PreferencesProviderWrapper cfprefProviderWrapper = new PreferencesProviderWrapper(this);
        cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String urlstr = getResources().getString(R.string.httpurl_str);

        JSONObject jsonregister = new JSONObject();
        JSONObject jsonrequest = new JSONObject();
        JSONObject authentication = new JSONObject();
        // If a put throws, the exception is only printed, and whatever was added before the
        // failure is still sent.
        try {
            jsonrequest.put("action", "checkisfirstlogin");
            jsonrequest.put("msisdn", msisdnstr);
            jsonrequest.put("language", cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()));

            authentication.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
            jsonrequest.put("auth", authentication);

            jsonregister.put("request", jsonrequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Goes through the LoginService field, which onCreate assigns, so this method needs
        // onCreate to have run.
        Observable<String> observable = LoginService.checkisfirstlogin(urlstr,jsonregister.toString());
        System.out.println("Rxjava2_Retrofit2_CheckIsFirstLogin action:" + jsonrequest.optString("action"));

        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                map(new Function<String, Object>() {
                    @Override
                    public Object apply(@NonNull String response) throws Exception {
                        // Unlike the validation request, this logs the full response body, not
                        // just its length.
                        Log.d(THIS_FILE,"map Function response:" + response);
                        Log.d(THIS_FILE,"apply Function，Current thread is " + Thread.currentThread().getName());
                        return response;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object s) throws Exception {
                Log.d(THIS_FILE,"doOnNext，Current thread is " + Thread.currentThread().getName());
                Log.d(THIS_FILE,"doOnNext: 保存成功 s：" + s + "\n");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>(){

            @Override
            public void onSubscribe(Disposable d) {
                // Added to the shared composite, so onDestroy cancels this request as well.
                mCompositeDisposable.add(d);
                Log.d(THIS_FILE,"onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
            }

            @Override
            public void onNext(Object s) {
                Log.d(THIS_FILE,"onNext Observer，Current thread is " + Thread.currentThread().getName());
                Log.d(THIS_FILE,"成功:" + s.toString() + "\n");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(THIS_FILE,"失败 Observer：" + e.getMessage() + "\n");
            }

            @Override
            public void onComplete() {
                Log.d(THIS_FILE,"onComplete Observer：" + "\n");
            }
        });

    }

    /**
     * Assigns the shared GetBalService field and calls getsoftapidigestbal with fixed arguments.
     * subscribeOn and unsubscribeOn(io) keep both the call and its cancellation off the main
     * thread, and results and errors are only logged. The Disposable returned by subscribe is not
     * stored, so onDestroy does not reach this request.
     */
    void Retrofit_Rxjava2_OkHttp(){
        mGetBalService = RetrofitServiceManager.getInstance(getApplicationContext()).create(GetBalService.class);
        mGetBalService.getsoftapidigestbal("1","85200000000","YOUR_TOKEN","ZHS","1","1").subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        Log.d(THIS_FILE, " Function---------------- apply:" + s);
                        return s;
                    }
                })
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object s) throws Exception {
                                   Log.d(THIS_FILE, " Consumer---------------- accept:" + s);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   Log.d(THIS_FILE, " Consumer---------------- Throwable:" + throwable);
                               }
                           }
                );

    }

    /**
     * Reassigned by every method that calls a balance or version endpoint, so it always holds the
     * instance created by the most recent of those calls.
     */
    private GetBalService mGetBalService;
    /**
     * Posts a forceupdate request with the app version, token and appid. After the first reply,
     * flatMap sends the same request a second time, and only the second reply reaches the
     * Observer.
     */
    void Rxjava2_Retrofit2_example_flatmap(){
        PreferencesProviderWrapper cfprefProviderWrapper = new PreferencesProviderWrapper(this);
        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        mGetBalService = RetrofitServiceManager.getInstance(getApplicationContext()).create(GetBalService.class);
        String urlstr = getResources().getString(R.string.httpurl_str);

        JSONObject jsonregister = new JSONObject();
        JSONObject jsonrequest = new JSONObject();
        JSONObject authentication = new JSONObject();
        try {
            jsonrequest.put("action", "forceupdate");
            // getVersionName returns an empty string if the package lookup fails, so the request
            // is still sent.
            jsonrequest.put("current_appversion", getVersionName(this));
            jsonrequest.put("devtype", "android");
            authentication.put("token", token);
            authentication.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
            jsonrequest.put("auth", authentication);
            jsonregister.put("request", jsonrequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<String> observable = mGetBalService.postcurrentversion(urlstr,jsonregister.toString());
        System.out.println("Rxjava2_Retrofit2_example action:" + jsonrequest.optString("action"));

        //.debounce（）操作符的作用 -->获取事件源，如果经过2秒后没有其它事件，才发射该事件
        observable.debounce(2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object s) throws Exception {
                System.out.println("doOnNext，first Current thread is " + Thread.currentThread().getName());
                System.out.println("doOnNext:first 保存成功 s：" + s + "\n");
            }
        })
        .observeOn(Schedulers.io())
        /**
         *  flatmap 转换事件
         */
        .flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String s) throws Exception {
                System.out.println("flatMap，Current thread is " + Thread.currentThread().getName());
                System.out.println("flatMap: apply s：" + s + "\n");

                // Rebuilds the whole payload and re-reads the token from preferences at this
                // moment, instead of reusing the values captured for the first request.
                PreferencesProviderWrapper cfprefProviderWrapper = new PreferencesProviderWrapper(login2.this);
                String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                String urlstr = getResources().getString(R.string.httpurl_str);

                JSONObject jsonregister = new JSONObject();
                JSONObject jsonrequest = new JSONObject();
                JSONObject authentication = new JSONObject();
                try {
                    jsonrequest.put("action", "forceupdate");
                    jsonrequest.put("current_appversion", getVersionName(login2.this));
                    jsonrequest.put("devtype", "android");
                    authentication.put("token", token);
                    authentication.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
                    jsonrequest.put("auth", authentication);

                    jsonregister.put("request", jsonrequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Items from this inner observable replace the first reply downstream; the first
                // reply is seen only by the earlier doOnNext.
                Observable<String> observable = mGetBalService.postcurrentversion(urlstr,jsonregister.toString());
                return observable;
            }

        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<String>() {
            @Override
            public void accept(@NonNull String s) throws Exception {
                System.out.println("doOnNext，Current thread is " + Thread.currentThread().getName());
                System.out.println("doOnNext: 保存成功 s：" + s + "\n");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>(){

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
                System.out.println("onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
            }

            @Override
            public void onNext(String s) {
                System.out.println("onNext Observer，Current thread is " + Thread.currentThread().getName());
                System.out.println("成功:" + s.toString() + "\n");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("失败 Observer：" + e.getMessage() + "\n");
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete Observer：" + "\n");
            }
        });
    }
    /**
     * Sends the same forceupdate payload as the flatMap variant but as a single request, with a
     * debounce window of 2 seconds (equal to the 2000 ms used there). The reply passes unchanged
     * through map and doOnNext, then is logged.
     */
    void Rxjava2_Retrofit2_example(){
        PreferencesProviderWrapper cfprefProviderWrapper = new PreferencesProviderWrapper(this);
        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        mGetBalService = RetrofitServiceManager.getInstance(getApplicationContext()).create(GetBalService.class);
        String urlstr = getResources().getString(R.string.httpurl_str);

        JSONObject jsonregister = new JSONObject();
        JSONObject jsonrequest = new JSONObject();
        JSONObject authentication = new JSONObject();
        try {
            jsonrequest.put("action", "forceupdate");
            // Version string from getVersionName, or empty if the package lookup failed.
            jsonrequest.put("current_appversion", getVersionName(this));
            jsonrequest.put("devtype", "android");
            authentication.put("token", token);
            authentication.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
            jsonrequest.put("auth", authentication);

            jsonregister.put("request", jsonrequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable<String> observable = mGetBalService.postcurrentversion(urlstr,jsonregister.toString());
        System.out.println("Rxjava2_Retrofit2_example action:" + jsonrequest.optString("action"));

        //.debounce（）操作符的作用 -->获取事件源，如果经过2秒后没有其它事件，才发射该事件
                observable.debounce(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                map(new Function<String, Object>() {
                    @Override
                    public Object apply(@NonNull String response) throws Exception {
                        System.out.println("map getResponse response:" + response);
                        System.out.println("apply，Current thread is " + Thread.currentThread().getName());
                        return response;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object s) throws Exception {
                        System.out.println("doOnNext，Current thread is " + Thread.currentThread().getName());
                        System.out.println("doOnNext: 保存成功 s：" + s + "\n");
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>(){

            @Override
            public void onSubscribe(Disposable d) {
                // Tracked in the shared composite like the other Observer-based requests.
                mCompositeDisposable.add(d);
                System.out.println("onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
            }

            @Override
            public void onNext(Object s) {
                System.out.println("onNext Observer，Current thread is " + Thread.currentThread().getName());
                System.out.println("成功:" + s.toString() + "\n");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("失败 Observer：" + e.getMessage() + "\n");
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete Observer：" + "\n");
            }
        });


    }
    /**
     * Posts the forceupdate payload through Rx2AndroidNetworking instead of Retrofit, using the
     * OkHttpClient from HttpUtils.Get_digest_okhttpClient and an added "limit" query parameter.
     * The parsed JSON reply is only logged.
     */
    void Rxjava2_fast_androidnetworking3() {
        PreferencesProviderWrapper cfprefProviderWrapper = new PreferencesProviderWrapper(this);
        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");

        // The client returned by HttpUtils replaces the library's default, so any authentication
        // it is configured with applies to this request.
        OkHttpClient client =  HttpUtils.Get_digest_okhttpClient(getApplicationContext());
        String urlstr = getResources().getString(R.string.httpurl_str);

        JSONObject jsonregister = new JSONObject();
        JSONObject jsonrequest = new JSONObject();
        JSONObject authentication = new JSONObject();
        try {

            jsonrequest.put("action", "forceupdate");
            jsonrequest.put("current_appversion", getVersionName(this));
            jsonrequest.put("devtype", "android");

            authentication.put("token", token);
            authentication.put("appid", cfprefProviderWrapper.getPreferenceStringValue("appid", ""));
            jsonrequest.put("auth", authentication);

            jsonregister.put("request", jsonrequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        /**
         * .setTag("forceupdate")
         * 后面的 .build()之前调用，可以取消此次Http 请求
         *
         * .setOkHttpClient(client)
         * 设置 okHttpClient
         *
         * Priority.MEDIUM
         * 设置优先级
         */
        System.out.println("Rxjava2_fast_androidnetworking3 action:" + jsonrequest.optString("action"));
        // The body is handed over as a JSONObject, and the observable emits the reply parsed as a
        // JSONObject; map and doOnNext pass it through unchanged to onNext.
        Rx2AndroidNetworking.post(urlstr)
                .setTag("forceupdate")
                .addJSONObjectBody(jsonregister)
                .addQueryParameter("limit", "3000")
                .setOkHttpClient(client)
                .setPriority(Priority.MEDIUM)
                .setUserAgent("AIRSIM-API-Agent")
                .build()
                .getJSONObjectObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .map(new Function<JSONObject, Object>() {
                    @Override
                    public Object apply(@NonNull JSONObject response) throws Exception {
                        System.out.println("map getResponse response:" + response);
                        System.out.println("apply，Current thread is " + Thread.currentThread().getName());

                        return response;

                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object s) throws Exception {
                System.out.println("doOnNext，Current thread is " + Thread.currentThread().getName());
                System.out.println("doOnNext: 保存成功 s：" + s + "\n");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>(){

            @Override
            public void onSubscribe(Disposable d) {
                // Added to the shared composite, so onDestroy disposes this subscription.
                mCompositeDisposable.add(d);
                System.out.println("onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
            }

            @Override
            public void onNext(Object s) {
                System.out.println("onNext Observer，Current thread is " + Thread.currentThread().getName());
                System.out.println("成功:" + s.toString() + "\n");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("失败 Observer：" + e.getMessage() + "\n");
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete Observer：" + "\n");
            }
        });
    }
    /**
     * Sends a GET request whose URL is a template. Each brace placeholder is filled by the
     * addPathParameter call of the same name, and the body arrives as a String observable that is
     * only logged.
     */
    void Rxjava2_fast_androidnetworking() {
        OkHttpClient client =  HttpUtils.Get_digest_okhttpClient(getApplicationContext());
        // The {pin} and {appid} segments are placeholders; the addPathParameter calls below fill
        // them before the request is sent.
        String posturl = "https://swp-api.example/vms45/softapidigest?req_type=1&pin={pin}&token=token&lang=ZHS&production=1&appid={appid}";
        String get_appid = "1";
        String get_msisdn = "85200000000";
        Rx2AndroidNetworking.get(posturl)
                .addPathParameter("appid", get_appid)
                .addPathParameter("pin", get_msisdn)
                .setTag("getpin")
                .addQueryParameter("limit", "3000")
                .setOkHttpClient(client)
                .setPriority(Priority.MEDIUM)
                .build()

                .getStringObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(@NonNull String response) throws Exception {
                        System.out.println("map response:" + response);
                        System.out.println("apply，Current thread is " + Thread.currentThread().getName());
                        return response;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object s) throws Exception {
                        System.out.println("doOnNext，Current thread is " + Thread.currentThread().getName());
                        System.out.println("doOnNext: 保存成功 s：" + s + "\n");
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>(){

            @Override
            public void onSubscribe(Disposable d) {
                // Registered with the composite so destroying the activity cancels it.
                mCompositeDisposable.add(d);
                System.out.println("onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
            }

            @Override
            public void onNext(Object s) {
                System.out.println("onNext Observer，Current thread is " + Thread.currentThread().getName());
                System.out.println("成功:" + s.toString() + "\n");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("失败 Observer：" + e.getMessage() + "\n");
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete Observer：" + "\n");
            }
        });
    }
    /**
     * Sends the same templated GET request, but with the callback API getAsOkHttpResponse instead
     * of an observable, so nothing is added to the composite.
     */
    void Rxjava2_fast_androidnetworking2(){
        OkHttpClient client = HttpUtils.Get_digest_okhttpClient(getApplicationContext());
        String posturl = "https://swp-api.example/vms45/softapidigest?req_type=1&pin={pin}&token=token&lang=ZHS&production=1&appid={appid}";
        String get_appid = "1";
        String get_msisdn = "85200000000";
        Rx2AndroidNetworking.get(posturl)
                .addPathParameter("appid", get_appid)
                .addPathParameter("pin", get_msisdn)
                .addQueryParameter("limit", "3000")
                .setOkHttpClient(client)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(okhttp3.Response response) {
                        // Headers and body are printed only for a 2xx response. readUtf8 consumes
                        // the whole body, so the body cannot be read again afterwards.
                        if (response.isSuccessful()) {
                            System.out.println("Headers :" + response.headers());
                            try {
                                System.out.println("response : " + response.body().source().readUtf8());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }

    /**
     * Wraps the response from HttpUtils.digest_okhttp in an Observable, reads its body into a
     * String on an io thread, then logs it on the main thread.
     */
    void Rxjava2_3() {
        Observable.create(new ObservableOnSubscribe<okhttp3.Response>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<okhttp3.Response> emitter) throws Exception {
                // Runs on the io scheduler chosen by subscribeOn below, so whatever work this
                // helper does stays off the main thread.
                okhttp3.Response response = HttpUtils.digest_okhttp(login2.this);
                // With no response the emitter completes without any item, so the later steps
                // receive nothing.
                if(response == null){
                    emitter.onComplete();
                    return ;
                }
                System.out.println(" subscribe，Current thread is " + Thread.currentThread().getName());
                System.out.println("subscribe message:" + response.message());
                System.out.println("subscribe body:" + response.body());
                System.out.println("subscribe response toString:" + response.toString());
                // onComplete is not called after onNext, so debounce releases this response only
                // once the 2 second window passes without a newer item.
                emitter.onNext(response);// 向下游回调这个 response
            }
        })
        .debounce(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).map(new Function<okhttp3.Response, Object>() {

            @Override
            public Object apply(@NonNull okhttp3.Response response) throws Exception {
                String bodystring = null;
                if(response.isSuccessful()){
                    ResponseBody body = response.body();
                    if(body != null){
                        System.out.println("Function，Current thread is " + Thread.currentThread().getName());
                        // OkHttp's string() reads and closes the body, so it is called only once;
                        // the later prints use only the toString of the body and the response.
                        bodystring = body.string();
                        System.out.println("subscribe contentLength:" + body.contentLength());
                        System.out.println("subscribe bodystring:" + bodystring);
                        System.out.println("subscribe toString:" + body.toString());
                    }

                    System.out.println("map toString:" + response.toString());
                    System.out.println("map ---------------------body:" + body);
                    // Returns the body text only for a successful response that has a body.
                    if(bodystring != null) {return bodystring;}

                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object s) throws Exception {
                System.out.println("doOnNext，Current thread is " + Thread.currentThread().getName());
                System.out.println("doOnNext: 保存成功 s：" + s + "\n");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            // The result and any error are only logged, and the Disposable returned by subscribe
            // is not added to the composite.
            @Override
            public void accept(@NonNull Object s) throws Exception {
                System.out.println("Consumer，Current thread is " + Thread.currentThread().getName());
                System.out.println("成功:" + s.toString() + "\n");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) throws Exception {
                System.out.println("失败：" + e.getMessage() + "\n");
            }
        });
    }

    /**
     * Looks up this app's own package with flags 0 and returns its versionName; if the lookup
     * throws NameNotFoundException it returns an empty string, which the forceupdate payloads then
     * send as current_appversion.
     */
    public String getVersionName(Context context) {
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取包信息
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            //返回版本号
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

}
