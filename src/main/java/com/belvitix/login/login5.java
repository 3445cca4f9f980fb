/*
 * Shows a login result screen that moves on to the FragmentTab screen when a countdown ends or
 * when the start button is pressed. In both cases it first stores "isrelogin" as "1". onCreate
 * binds the views, builds the Retrofit login service and a CompositeDisposable, then starts the
 * countdown and a push token report. Both subscriptions are added to that composite and disposed
 * in onDestroy. The push token report sends the stored registrationId to the server. If the reply
 * carries a nonce and an action, it sends the report again with a computed response string. The
 * results of both requests are only logged.
 */
package com.belvitix.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.tabfmbuypackage;
import com.belvitix.utils.Log;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.jsonutils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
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

public class login5 extends Activity {


    private final static String THIS_FILE = "login5";
    @BindView(R.id.start_process)
    Button startProcess;

    /**
     * g_time_out holds the countdown length in seconds, and the countdown's map and take steps
     * read it. The composite collects every subscription made on this screen so onDestroy can stop
     * them together.
     */
    long g_time_out; CompositeDisposable mCompositeDisposable=null;


    @BindView(R.id.succ_txt)
    TextView succTxt;
    @BindView(R.id.succ_img)
    ImageView succImg;
    @BindView(R.id.visit_txt)
    TextView visitTxt;
    @BindView(R.id.visit1_txt)
    TextView visit1Txt;
    @BindView(R.id.abc_ly)
    RelativeLayout abcLy;

    PreferencesProviderWrapper cfprefProviderWrapper;
    private LoginService loginService;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        g_time_out=0;
        setContentView(R.layout.login5);
        ButterKnife.bind(this);
        // The service must exist before the push token report below uses it.
        loginService = RetrofitServiceManager.getInstance(getApplicationContext()).create(LoginService.class);
        // Created before either subscription starts, because each observer adds its Disposable to
        // it in onSubscribe, which runs during subscribe.
        mCompositeDisposable = new CompositeDisposable();
        cfprefProviderWrapper = new PreferencesProviderWrapper(login5.this);
        // With 0 the countdown emits a single value at once and completes, so the screen moves on
        // immediately.
        Rx2_Rf2_Auto_Login(0);//跳转步骤
        Rxjava2_Retrofit2_PushNoticeToken();
        //初始化刷新数据
        tabfmbuypackage.hsvegetdata=false;
    }

    @Override
    protected void onDestroy(){

        super.onDestroy();
        // Disposing stops a countdown still in progress, so its onComplete cannot open FragmentTab
        // after this screen is gone. It also drops a pending push token request.
        if(mCompositeDisposable!=null){
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    //上报推送 registrationId，收到 nonce 和 action 后带上应答串再次上报
    void Rxjava2_Retrofit2_PushNoticeToken(){
        String wstoken="";
        // The stored token, appid and registrationId default to empty strings when they have not
        // been saved.
        wstoken=cfprefProviderWrapper.getPreferenceStringValue("token","");

        String hq_netwsurl=getResources().getString(R.string.httpurl_str);
        String appidstr= cfprefProviderWrapper.getPreferenceStringValue("appid","");
        String registrationID = cfprefProviderWrapper.getPreferenceStringValue("registrationId", "");

        // Without a registrationId there is nothing to report, so no request is made.
        if(registrationID == null || registrationID.length()==0){
            return;
        }

        // The first request carries an empty response string. The second one, built below, carries
        // the answer to the server's nonce.
        JSONObject jsonobjreq = jsonutils.Write_PushNoticeToken(registrationID,appidstr,wstoken,"");
        Observable<String> observable = loginService.ValidatePassword(hq_netwsurl,jsonobjreq.toString());
        Log.d(THIS_FILE,"Rxjava2_Retrofit2_PushNoticeToken PushNoticeToken:"+jsonobjreq);
        // The request runs on an io thread, and the reply is parsed there too, along with any
        // second request. Logging and the final observer run on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String validate) throws Exception {
                        Log.d(THIS_FILE,"onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE,"成功:" + validate.toString()+"\n");
                        // Defaults to an empty source. When the reply does not ask for a second
                        // request, the chain completes without emitting, and only onComplete logs.
                        ObservableSource<String> observableRet=Observable.empty();
                        JSONObject jsreturnobj;
                        try {
                            jsreturnobj = new JSONObject(validate);
                            String nonce = "", action = "";
                            int result = -1;
                            // isNull is true both for a missing key and for a JSON null, so each
                            // nested field is checked before it is read.
                            if (!jsreturnobj.isNull("response")) {
                                jsreturnobj = jsreturnobj.getJSONObject("response");
                                if (!jsreturnobj.isNull("result")) {
                                    result = jsreturnobj.getInt("result");
                                }
                                // result stays -1 when it is absent, so only an explicit result of
                                // 1 leads on.
                                if (result == 1) {
                                    if (!jsreturnobj.isNull("auth")) {
                                        JSONObject jsobjnonce = jsreturnobj.getJSONObject("auth");
                                        if (!jsobjnonce.isNull("nonce")) {
                                            nonce = jsobjnonce.getString("nonce");
                                            Log.d(THIS_FILE,"onNext Observer，nonce " +  nonce);

                                        }
                                        // action is read from the response object beside auth, not
                                        // from inside auth.
                                        if (!jsreturnobj.isNull("action")) {
                                            action = jsreturnobj.getString("action");
                                        }
                                        // A second request is sent only when both nonce and action
                                        // are non-empty. For example, result 1 with a nonce but no
                                        // action ends the chain with no further request.
                                        if (nonce != null && nonce.length() > 0 && action != null && action.length() > 0) {
                                            // devicesid and token are read fresh from preferences
                                            // and combined with the nonce and action into the
                                            // response string.
                                            String devicesid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                            String wstoken = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                            String responsestr = jsonutils.getresposestr(devicesid, wstoken,nonce, action);
                                            String pushnotice_url = getResources().getString(R.string.httpurl_str);
                                            String appidstr = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
                                            String registrationID = cfprefProviderWrapper.getPreferenceStringValue("registrationId", "");
                                            JSONObject jsonobjreq = jsonutils.Write_PushNoticeToken(registrationID, appidstr,  wstoken,responsestr);
                                            observableRet = loginService.ValidatePassword(pushnotice_url, jsonobjreq.toString());
                                            return observableRet;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Rethrowing turns a malformed reply into an error, which reaches
                            // onError and is only logged.
                            throw e;
                        }

                        return observableRet;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        Log.d(THIS_FILE,"doOnNext，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE,"doOnNext: 保存成功 s：" + s+"\n");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //增加Disposable，用户可根据需要中断请求，推荐在页面销毁时在onDestroy中中断订阅
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE,"onSubscribe Observer，Current thread is " + Thread.currentThread().getName());

                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(THIS_FILE,"onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE,"成功:" + s.toString()+"\n");
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failure of either request ends up here and is logged; there is no
                        // retry.
                        Log.d(THIS_FILE,"失败 Observer：" + t.getMessage() + "\n");

                    }
                    @Override
                    public void onComplete() {
                        Log.d(THIS_FILE,"onComplete Observer：" + "\n");
                    }
                });
        return;
    }

    //倒计时结束后进入主界面
    void Rx2_Rf2_Auto_Login(int delaytime){
        // Stored before the chain is built, since the map and take lambdas read this field when
        // they run.
        g_time_out=delaytime;
        System.out.println("Rx2_Rf2_Auto_Login Rx2_Rf2_Set_Resend");
        // intervalRange emits the indexes 0 to g_time_out, the first at once and then one per
        // second. For 3 that is 0, 1, 2, 3 over about three seconds.
        Observable.intervalRange(0, g_time_out + 1, //共发射 g_time_out+1 个数字
                0, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // Lets every value through.
                        return true;
                    }
                })
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        Log.d(THIS_FILE,"map Function response:" + aLong);
                        Log.d(THIS_FILE,"apply Function，Current thread is " + Thread.currentThread().getName());
                        // Turns the index into seconds remaining. For 3, the indexes 0, 1, 2, 3
                        // become 3, 2, 1, 0.
                        return g_time_out - aLong;
                    }
                })
                .take(g_time_out + 1)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        Log.d(THIS_FILE,"doOnNext，Current thread is " + Thread.currentThread().getName());
                    }
                }).observeOn(AndroidSchedulers.mainThread()) //指定的是它之后的操作执行的线程
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        //增加Disposable，用户可根据需要中断请求，推荐在页面销毁时在onDestroy中中断订阅
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE,"onSubscribe Observer，Current thread is " + Thread.currentThread().getName());

                    }

                    // Each remaining-seconds value is only logged.
                    @Override
                    public void onNext(Long aLong) {
                        Log.d(THIS_FILE,"onNext Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.d(THIS_FILE,"失败 Observer：" + t.getMessage() + "\n");
                    }

                    // Runs on the main thread after the last value. It records "isrelogin" as "1",
                    // opens FragmentTab and closes this screen.
                    @Override
                    public void onComplete() {
                        Intent intent= new Intent();
                        cfprefProviderWrapper.setPreferenceStringValue("isrelogin","1");
                        intent.setClass(login5.this, FragmentTab.class);
                        startActivity(intent);
                        finish();
                        Log.d(THIS_FILE,"onComplete Observer：" + "\n");
                    }
                });
    }



    /**
     * Skips the countdown by doing at once what the countdown's onComplete does. finish then leads
     * to onDestroy, which disposes the countdown.
     */
    @OnClick(R.id.start_process)
    public void onViewClicked() {
        cfprefProviderWrapper.setPreferenceStringValue("isrelogin","1");
        Intent intent= new Intent();
        intent.setClass(login5.this, FragmentTab.class);
        startActivity(intent);
        finish();
    }
}
