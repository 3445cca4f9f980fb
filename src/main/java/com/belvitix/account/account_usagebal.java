/*
 * Shows an account's balances: a header with number, expiry and main balance, and a list of
 * balance sections drawn by PopSimpleAdapter. onCreate fills the header from a profile summary
 * cached in preferences. It then binds a Messenger-based service that fetches a fresh summary and
 * refreshes the header, and starts two Retrofit requests: one stores a package-details URL and one
 * returns per-category balances. Each request retries once with a signature if the server asks for
 * one. Process_data turns the balance reply into row maps in the shared list_pop, whose keys
 * decide each row's layout in getView, and the row action buttons finish the activity with a
 * result code.
 */
package com.belvitix.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.progresstoos.CustomProgress;
import com.belvitix.supprorthttp;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;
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
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the usage-balance screen. Its row action buttons set one of the
 * accountsettinglFragment action codes as the result and finish it.
 */
public class account_usagebal extends Activity {

    /**
     * Log tag, also sent as ModuleName when this activity registers with the background service.
     */
    private static final String THIS_FILE = "account_usagebal";

    /**
     * Back button. It finishes without setting any result code.
     */
    @OnClick(R.id.goback)
    public void onViewClicked() {
        finish();
    }


    @BindView(R.id.acc_number)
    TextView accNumber;
    @BindView(R.id.textView_title)
    TextView textViewTitle;
    @BindView(R.id.acc_balance)
    TextView accBalance;
    /**
     * All balance rows are drawn in this list through listpopAdapter.
     */
    @BindView(R.id.pop_listview)
    ListView popListview;
    @BindView(R.id.expirydaysleftmsg)
    TextView expirydaysleftmsg;
    @BindView(R.id.acc_expiry)
    TextView accExpiry;
    /**
     * Hidden in onCreate right after the header is first filled.
     */
    @BindView(R.id.operator_type)
    TextView operatorType;

    @BindView(R.id.goback)
    Button goback;
    @BindView(R.id.no_register)
    TextView noRegister;

    /**
     * Retrofit interface created in onCreate. Both balance requests and their signed retries go
     * through it.
     */
    private AccountService accountService;
    PreferencesProviderWrapper cfprefProviderWrapper;
    /**
     * Holds the subscriptions of both requests, added in onSubscribe, so onDestroy can cancel any
     * that are still running before their callbacks reach the finished activity.
     */
    CompositeDisposable mCompositeDisposable = null;
    /**
     * Row data shared with listpopAdapter. The adapter reads this same list object, so
     * Process_data must replace its contents in place rather than assign a new list. Each map is
     * one row, and its keys (title, operator, showtype, changecolor, showline and the value keys)
     * select what getView shows.
     */
    ArrayList<HashMap<String, Object>> list_pop = new ArrayList<HashMap<String, Object>>();
    /**
     * Created in onCreate over list_pop. It must exist before Process_data calls
     * notifyDataSetChanged.
     */
    PopSimpleAdapter listpopAdapter;
    int g_densityDpi = 0;
    /**
     * Row height picked from the density bucket in onCreate: 60 up to 240 dpi, 80 up to 480 dpi,
     * and 110 above that.
     */
    int g_height = 60;

    /**
     * Package-details URL from the release-package request. It stays empty until that request
     * succeeds with result 0, and it is read when the details link of an in-use roaming row is
     * tapped.
     */
    String releasepackageurl = "";


    /**
     * Message codes exchanged with httpgetdataserver: register and unregister this client, and
     * send a request. Requests go as MSG_SET_INT_VALUE, with the request id in arg1 and the body
     * array in obj; replies arrive as MSG_SET_STRING_VALUE.
     */
    static final int GET_HTTP_DATA_STATE = 0;
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int MSG_SET_INT_VALUE = 3;
    static final int MSG_SET_STRING_VALUE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_usagebal);


        ButterKnife.bind(this);

        // Created before the requests are started so both Rxjava2 methods can build their
        // Observables from it.
        accountService = RetrofitServiceManager.getInstance(getApplicationContext()).create(AccountService.class);
        mCompositeDisposable = new CompositeDisposable();
        Log.d(THIS_FILE, "create ---------------------------------------");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        g_densityDpi = displayMetrics.densityDpi;

        // Example: a 320 dpi screen fails the first test and passes the second, so g_height
        // becomes 80. A 640 dpi screen falls through to 110, and 240 dpi stays at 60.
        if (g_densityDpi <= 240) {
            g_height = 60;
        } else if (g_densityDpi <= 480 && g_densityDpi > 240)
            g_height = 80;
        else
            g_height = 110;

        cfprefProviderWrapper = new PreferencesProviderWrapper(this);
        // getView below inflates usagebal_item and fills it from list_pop directly, so rows are
        // drawn by that code. The superclass supplies the count and items over the same list.
        listpopAdapter = new PopSimpleAdapter(this, list_pop, R.layout.buydata_item,
                new String[]{"contactIcon", "name", "number", "operate_option"}, new int[]{
                R.id.symbol_img, R.id.name, R.id.price, R.id.price});
        popListview.setAdapter(listpopAdapter);


        // Shows the cached summary at once. The service connection may later fetch a fresh summary
        // and call this again.
        SetBalInFo();
        operatorType.setVisibility(View.GONE);
        // Binding is asynchronous. The profile-summary request is sent from onServiceConnected,
        // not here.
        doBindhttpgetService();
        // The two requests run independently and their replies can arrive in either order, which
        // is why releasepackageurl is only read when the link is tapped.
        Rxjava2_Retrofit2_releasepackagebycustomer();
        Rxjava2_Retrofit2_UserusageBalance();
    }

    /**
     * Fills the header from the profile-summary JSON cached in preferences under
     * getuserprofilesummary. With nothing cached, the default empty string fails to parse and only
     * a log line results. A missing response or a non-zero result leaves the header unchanged. All
     * required keys are read before any view is set, so a missing key throws before any text
     * changes.
     */
    void SetBalInFo(){
        String getuserprofilesummary = cfprefProviderWrapper.getPreferenceStringValue("getuserprofilesummary", "");
        try {
            JSONObject jsonobj = new JSONObject(getuserprofilesummary);
            if(jsonobj.isNull("response")) return;
            JSONObject Obj = jsonobj.getJSONObject("response");
            int result = Obj.getInt("result");
            if(result != 0) return;
            String msisdn = Obj.getString("msisdn");
            String expiry = Obj.getString("expiry");
            String expirydaysleftmsg = Obj.getString("expirydaysleftmsg");
            String balance = Obj.getString("balance");
            String currency = Obj.getString("currency");
            String symbol = Obj.getString("symbol");
            String displaytxt = "";
            if(!Obj.isNull("displaytxt"))
                displaytxt = Obj.getString("displaytxt");
            String account = Obj.getString("account");
            accNumber.setText(msisdn);
            accExpiry.setText(expiry);
            // Example: symbol "$" and balance "12.30" give "$ 12.30". Characters 0 to 1 get 25 px
            // and characters 1 to 7, the space plus the amount, get 50 px, so the amount is drawn
            // larger than the symbol.
            SpannableString span = new SpannableString(symbol+" "+ balance);//前缀
            span.setSpan(new AbsoluteSizeSpan(25), 0,symbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(50), symbol.length(),(symbol+" " + balance).length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            accBalance.setText(span);
            this.expirydaysleftmsg.setText(expirydaysleftmsg);
        }catch(JSONException e)
        {
            Log.d(THIS_FILE, "SetBalInFo JSONException:"+e);
            e.printStackTrace();
        }
    }



    /**
     * Cancels both requests and unbinds the service, so late replies are not delivered to this
     * finished activity and the binding held through the application context is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 防止内存泄漏
        if (mCompositeDisposable != null) {
            // dispose cancels every held subscription. Once disposed, the container also disposes
            // anything added to it later.
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();

        }
        doUnbindhttpgetService();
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
     * Fetches the package-details URL. The first request goes out unsigned. On an io thread,
     * flatMap inspects the reply: when result is 1 and the reply carries both auth.nonce and
     * action, it builds a signature and sends the same request once more. Any other reply passes
     * through unchanged. The final reply stores url only when its result is 0, and errors are only
     * logged.
     */
    void Rxjava2_Retrofit2_releasepackagebycustomer() {
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_releasepackagebycustomer ");

        // Token, app id and language are read from preferences for every attempt. Language falls
        // back to const_tools.GetLanAndCurrency when unset.
        String UserToken = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String httpurl = getResources().getString(R.string.httpurl_str);
        String appid = this.cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String CurLanCurrency = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        // The empty last argument is the unsigned first attempt. The retry passes the computed
        // signature in its place.
        JSONObject jsonobj = jsonutils.Writereleasepackagebycustomer(CurLanCurrency, appid, UserToken, "");
        // Nothing is sent until the subscribe call below, because the Retrofit Observable only
        // runs when subscribed.
        Observable<String> observable = accountService.releasepackagebycustomer(httpurl,jsonobj.toString());

        Log.d(THIS_FILE, "Rxjava2_Retrofit2_releasepackagebycustomer ListCartItem:" + jsonobj);
        observable.subscribeOn(Schedulers.io()) //发送上游任务网络执行请求 执行在子线程
                .observeOn(AndroidSchedulers.mainThread()) //监听者执行在UI线程
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object s) throws Exception {

                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
                        //response:-1异常 ，0成功，1需要验证
                        int ret = -1;
                        JSONObject jsonobj;
                        // Chooses between passing the reply on and one signed retry. The retry's
                        // reply does not come back through this function, so at most two requests
                        // are made.
                        try {
                            jsonobj = new JSONObject(s);
                            if(jsonobj.isNull("response")) return null;
                            JSONObject Obj = jsonobj.getJSONObject("response");
                            // A missing result keeps ret at -1, which takes neither the retry path
                            // here nor the success path in onNext.
                            if(!Obj.isNull("result"))
                                ret = Obj.getInt("result");
                            if(ret == 1) {
                                String nonce = "";
                                JSONObject authObj = null;
                                if (!Obj.isNull("auth")) {
                                    authObj = Obj.getJSONObject("auth");
                                    if (!authObj.isNull("nonce")) {
                                        nonce = authObj.getString("nonce");
                                        Log.d(THIS_FILE, "onNext Observer，nonce " + nonce);
                                    }
                                }
                                String action = "";
                                if (!Obj.isNull("action"))
                                    action = Obj.getString("action");

                                // Both nonce and action must be non-empty. Otherwise the unsigned
                                // reply is passed on as it is.
                                if(nonce != null && nonce.length() > 0 && action != null && action.length() > 0) {
                                    String devicesid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                    String UserToken = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                    // jsonutils builds the signature from device id, token, nonce
                                    // and action. The retry body is also rebuilt from freshly read
                                    // preferences.
                                    String signature = jsonutils.getresposestr(devicesid, UserToken, nonce, action);

                                    String httpurl = getResources().getString(R.string.httpurl_str);
                                    String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
                                    String CurLanCurrency = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
                                    JSONObject jsonobj1 = jsonutils.Writereleasepackagebycustomer(CurLanCurrency, appid, UserToken, signature);
                                    // The retried Observable takes the place of the first reply
                                    // downstream.
                                    return accountService.releasepackagebycustomer(httpurl,jsonobj1.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached for every reply that is not retried, including text that failed
                        // to parse, so onNext receives the raw reply.
                        return Observable.just(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext: 保存成功 s：" + s + "\n");

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //这里注意两点，一个onCompleted与onError这两个监听只会执行其中一个，其次两者都只执行一次
                .subscribe(new Observer<String>() {
                    // Registering the Disposable lets onDestroy cancel this chain.
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        //response:-1异常 ，0成功，1需要验证
                        int ret = -1;
                        JSONObject jsonobj;
                        try {
                            // Only a result of 0 together with a url stores anything. The value
                            // overwrites releasepackageurl and is read later by the details link
                            // of a roaming row.
                            jsonobj = new JSONObject(s);
                            if(jsonobj.isNull("response")) return;
                            JSONObject Obj = jsonobj.getJSONObject("response");
                            if(!Obj.isNull("result"))
                                ret = Obj.getInt("result");
                            if(ret != 0) return;
                            if(!Obj.isNull("url")) {
                                releasepackageurl = Obj.getString("url");
                            }
                            return;
                        } catch (JSONException e) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_releasepackagebycustomer JSONException ："+e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable T) {
                        Log.d(THIS_FILE, "失败 Observer：" + T.getMessage() + "\n");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(THIS_FILE, "Rxjava2_Retrofit2_releasepackagebycustomer onComplete Observer：" + "\n");
                    }

                });
    }

    /**
     * Fetches per-category balances behind a progress dialog and hands a result-0 reply to
     * Process_data. The same one-time signed retry as in the release-package chain applies. A
     * result of -98 also records disableacc and displaytxt1 in preferences before the reply
     * continues downstream. The dialog is dismissed by onNext, onError or onComplete, and an error
     * also finishes the activity.
     */
    void Rxjava2_Retrofit2_UserusageBalance() {
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_UserusageBalance ");

        String UserToken = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String httpurl = getResources().getString(R.string.httpurl_str);
        String appid = this.cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String CurLanCurrency = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        JSONObject jsonobj = jsonutils.Writegetuserusagebalance(CurLanCurrency, appid, UserToken, "");
        Observable<String> observable = accountService.getuserusagebalance(httpurl,jsonobj.toString());

        // Shown before subscribing so the dialog covers the whole request, including a signed
        // retry.
        CustomProgress.show(this, getResources().getString(R.string.http_req_box_wait), true, null);
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_UserusageBalance ListCartItem:" + jsonobj);
        observable.subscribeOn(Schedulers.io()) //发送上游任务网络执行请求 执行在子线程
                .observeOn(AndroidSchedulers.mainThread()) //监听者执行在UI线程
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object s) throws Exception {

                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
                        //response:-1异常 ，0成功，1需要验证
                        int ret = -1;
                        JSONObject jsonobj;
                        try {
                            jsonobj = new JSONObject(s);
                            if(jsonobj.isNull("response")) return null;
                            JSONObject Obj = jsonobj.getJSONObject("response");
                            // A missing result keeps ret at -1, which onNext treats as a failure
                            // and answers with the error dialog.
                            if(!Obj.isNull("result"))
                                ret = Obj.getInt("result");
                            // -98 is written to preferences from the io thread. The reply still
                            // flows on to onNext, where its non-zero result opens the error
                            // dialog.
                            if(ret == -98)
                            {
                                cfprefProviderWrapper.setPreferenceStringValue("disableacc", "-98");
                                if(!Obj.isNull("displaytxt")) {
                                    String displaytxt = Obj.getString("displaytxt");
                                    cfprefProviderWrapper.setPreferenceStringValue("displaytxt1", displaytxt);
                                }
                            }
                            // Same retry rule as in the release-package chain: result 1 plus a
                            // non-empty nonce and action.
                            if(ret == 1) {
                                String nonce = "";
                                JSONObject authObj = null;
                                if (!Obj.isNull("auth")) {
                                    authObj = Obj.getJSONObject("auth");
                                    if (!authObj.isNull("nonce")) {
                                        nonce = authObj.getString("nonce");
                                        Log.d(THIS_FILE, "onNext Observer，nonce " + nonce);
                                    }
                                }
                                String action = "";
                                if (!Obj.isNull("action"))
                                    action = Obj.getString("action");

                                if(nonce != null && nonce.length() > 0 && action != null && action.length() > 0) {
                                    String devicesid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                    String UserToken = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                    String signature = jsonutils.getresposestr(devicesid, UserToken, nonce, action);

                                    String httpurl = getResources().getString(R.string.httpurl_str);
                                    String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
                                    String CurLanCurrency = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
                                    JSONObject jsonobj1 = jsonutils.Writegetuserusagebalance(CurLanCurrency, appid, UserToken, signature);
                                    return accountService.getuserusagebalance(httpurl,jsonobj1.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Replies that are not retried, including -98 and unparsable text,
                        // continue to onNext unchanged.
                        return Observable.just(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext: 保存成功 s：" + s + "\n");

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //这里注意两点，一个onCompleted与onError这两个监听只会执行其中一个，其次两者都只执行一次
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added so onDestroy can cancel this request.
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        //response:-1异常 ，0成功，1需要验证
                        int ret = -1;
                        JSONObject jsonobj;
                        try {
                            // A non-zero result opens LoginErrorshowDialog with the server's
                            // displaytxt. If displaytxt is missing, getString throws
                            // JSONException, which is logged, and no dialog appears. Result 0
                            // rebuilds the list through Process_data.
                            jsonobj = new JSONObject(s);
                            // A reply without response changes nothing on screen, but it still
                            // reaches the dimiss call below.
                            if(!jsonobj.isNull("response")) {
                                JSONObject Obj = jsonobj.getJSONObject("response");
                                if(!Obj.isNull("result"))
                                    ret = Obj.getInt("result");
                                if(ret != 0)
                                {
                                    String displaytxt = Obj.getString("displaytxt");
                                    LoginErrorshowDialog ProDialog = new LoginErrorshowDialog(account_usagebal.this, displaytxt, 22);
                                    Window window = ProDialog.getWindow();
                                    ProDialog.setCanceledOnTouchOutside(false);
                                    window.setWindowAnimations(R.style.updowntylelogin);
                                    ProDialog.show();
                                }
                                else
                                    Process_data(Obj);
                            }
                        } catch (JSONException e) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_UserusageBalance JSONException ："+e);
                            e.printStackTrace();
                        }
                        // Dismissed whether parsing succeeded or threw JSONException.
                        CustomProgress.dimiss();
                    }

                    @Override
                    public void onError(Throwable T) {
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "失败 Observer：" + T.getMessage() + "\n");
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "Rxjava2_Retrofit2_UserusageBalance onComplete Observer：" + "\n");
                    }

                });

    }

    /**
     * Flattens the balance reply into display rows in a fixed section order: account balance,
     * local voice, local data, then roaming. A section whose key is absent or null is left out. A
     * non-roaming section with items adds a title row, a gray column-header row, one row per item
     * and a total row. An empty one adds only the column-header row and a spacer row. Throws
     * JSONException when an item is not an object.
     */
    void Process_data(JSONObject Obj) throws JSONException {

        // 解析数据
        ArrayList<HashMap<String, Object>> list_data = new ArrayList<HashMap<String, Object>>();
        // The pattern always prints two decimals and drops a zero integer part. For example, 12.5
        // gives 12.50 and 0.5 gives .50.
        DecimalFormat df = new DecimalFormat("#.00");

        if(!Obj.isNull("accballist")) {
            JSONArray accballist = Obj.getJSONArray("accballist");

            if (accballist.length() > 0) {
                // Title row. getView sees the title key and shows the operator text as the action
                // label, which the click handlers compare with TOPUP, BUYMINS, BUYDATA and
                // BUYRAOMDATA.
                HashMap<String, Object> map1 = new HashMap<String, Object>();
                map1.put("title", getString(R.string.ACCOUNTBALANCE));
                map1.put("operator", getString(R.string.TOPUP));
                list_data.add(map1);

                // Column-header row. changecolor 1 makes getView draw it on a gray background with
                // wrap-content height.
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("description", getString(R.string.ACCOUNTBALANCETYPE));
                map2.put("expiry", getString(R.string.VALIDUNTIL));
                map2.put("symbol", "");
                map2.put("balance", getString(R.string.BALANCEONLY));
                map2.put("showtype", "accbal");
                map2.put("changecolor", "1");
                list_data.add(map2);
            } else {
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("description", getString(R.string.ACCOUNTBALANCETYPE));
                map2.put("expiry", getString(R.string.VALIDUNTIL));
                map2.put("symbol", "");
                map2.put("changecolor", "1");
                map2.put("balance", getString(R.string.BALANCEONLY));
                map2.put("showtype", "accbal");
                list_data.add(map2);

                // Spacer row for an empty list. showline 1 makes getView show only the separator
                // line instead of the data layout.
                HashMap<String, Object> map_space = new HashMap<String, Object>();
                map_space.put("description", "");
                map_space.put("expiry", "");
                map_space.put("symbol", "");
                map_space.put("balance", "");
                map_space.put("showtype", "accbal");
                map_space.put("showline", "1");
                list_data.add(map_space);
            }
            // Total row. putAll copies each item into it, so after the loop it carries the last
            // item's symbol and showtype, and then balance, description and expiry are
            // overwritten.
            HashMap<String, Object> mapcount = new HashMap<String, Object>();
            // Example: balances "10.5" and "2" sum to 12.5, so the total row shows 12.50. Because
            // these are accbal rows, getView puts the symbol first, giving $12.50 when the last
            // item's symbol is $.
            Double countfox = 0.0;
            for (int i = 0; i < accballist.length(); i++) {
                JSONObject accbalone = accballist.getJSONObject(i);
                String expiry = "";
                String balance = "";
                String symbol = "";
                String description = "";
                if (!accbalone.isNull("expiry"))
                    expiry = accbalone.getString("expiry");
                // Only items with a balance count toward the total. Each balance must be numeric
                // text for Double.valueOf.
                if (!accbalone.isNull("balance")) {
                    balance = accbalone.getString("balance");
                    countfox += Double.valueOf(balance);
                }
                if (!accbalone.isNull("symbol"))
                    symbol = accbalone.getString("symbol");
                if (!accbalone.isNull("description"))
                    description = accbalone.getString("description");
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("description", description);
                map2.put("expiry", expiry);
                map2.put("symbol", symbol);
                map2.put("balance", balance);
                map2.put("showtype", "accbal");
                mapcount.putAll(map2);
                list_data.add(map2);
            }
            // An empty list gets no total row.
            if (accballist.length() > 0) {
                mapcount.put("balance", "" + df.format(countfox));
                mapcount.put("description", "");
                mapcount.put("expiry", getString(R.string.TOTAL));
                list_data.add(mapcount);
            }
        }
        // Voice section, built the same way as the account section. Its total uses TOTALUSAGE, and
        // getView puts the symbol after the amount because showtype is not accbal.
        if(!Obj.isNull("localvoiceballist")) {
            JSONArray localvoiceballist = Obj.getJSONArray("localvoiceballist");
            if (localvoiceballist.length() > 0) {
                HashMap<String, Object> map1 = new HashMap<String, Object>();
                map1.put("title", getString(R.string.LOCALVOICEbal));
                map1.put("operator", getString(R.string.BUYMINS));
                list_data.add(map1);

                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("description", getString(R.string.LOCALVOICE));
                map2.put("expiry", getString(R.string.VALIDUNTIL));
                map2.put("symbol", "");
                map2.put("balance", getString(R.string.REMAINVOLUME));
                map2.put("showtype", "localvoice");
                map2.put("changecolor", "1");
                list_data.add(map2);

            } else {
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("description", getString(R.string.LOCALVOICE));
                map2.put("expiry", getString(R.string.VALIDUNTIL));
                map2.put("symbol", "");
                map2.put("balance", getString(R.string.REMAINVOLUME));
                map2.put("showtype", "localvoice");
                map2.put("changecolor", "1");
                list_data.add(map2);

                HashMap<String, Object> map_space = new HashMap<String, Object>();
                map_space.put("description", "");
                map_space.put("expiry", "");
                map_space.put("symbol", "");
                map_space.put("balance", "");
                map_space.put("showtype", "localvoice");
                map_space.put("showline", "1");
                list_data.add(map_space);
            }
            HashMap<String, Object> mapcount = new HashMap<String, Object>();
            Double countfox = 0.0;
            for (int i = 0; i < localvoiceballist.length(); i++) {
                JSONObject accbalone = localvoiceballist.getJSONObject(i);
                String expiry = "";
                String balance = "";
                String symbol = "";
                String description = "";
                if (!accbalone.isNull("expiry"))
                    expiry = accbalone.getString("expiry");
                if (!accbalone.isNull("balance")) {
                    balance = accbalone.getString("balance");
                    countfox += Double.valueOf(balance);
                }
                if (!accbalone.isNull("symbol"))
                    symbol = accbalone.getString("symbol");
                if (!accbalone.isNull("description"))
                    description = accbalone.getString("description");
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("description", description);
                map2.put("expiry", expiry);
                map2.put("symbol", symbol);
                map2.put("balance", balance);
                map2.put("showtype", "localvoice");
                mapcount.putAll(map2);
                list_data.add(map2);
            }
            if (localvoiceballist.length() > 0) {
                mapcount.put("balance", "" + df.format(countfox));
                mapcount.put("description", "");
                mapcount.put("expiry", getString(R.string.TOTALUSAGE));
                list_data.add(mapcount);
            }
        }
        // Data section, built like the voice section with showtype localdata.
        if(!Obj.isNull("localdataballist")) {
            JSONArray localdataballist = Obj.getJSONArray("localdataballist");
            if (localdataballist.length() > 0) {
                HashMap<String, Object> map1 = new HashMap<String, Object>();
                map1.put("title", getString(R.string.LOCALdatabal));
                map1.put("operator", getString(R.string.BUYDATA));
                list_data.add(map1);

                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("description", getString(R.string.LOCALDATA));
                map2.put("expiry", getString(R.string.VALIDUNTIL));
                map2.put("symbol", "");
                map2.put("balance", getString(R.string.REMAINVOLUME));
                map2.put("showtype", "localdata");
                map2.put("changecolor", "1");
                list_data.add(map2);
            } else {
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("description", getString(R.string.LOCALDATA));
                map2.put("expiry", getString(R.string.VALIDUNTIL));
                map2.put("symbol", "");
                map2.put("balance", getString(R.string.REMAINVOLUME));
                map2.put("showtype", "localdata");
                map2.put("changecolor", "1");
                list_data.add(map2);

                HashMap<String, Object> map_space = new HashMap<String, Object>();
                map_space.put("description", "");
                map_space.put("expiry", "");
                map_space.put("symbol", "");
                map_space.put("balance", "");
                map_space.put("showtype", "localdata");
                map_space.put("showline", "1");
                list_data.add(map_space);
            }
            HashMap<String, Object> mapcount = new HashMap<String, Object>();
            Double countfox = 0.0;
            for (int i = 0; i < localdataballist.length(); i++) {
                JSONObject localdataballistone = localdataballist.getJSONObject(i);
                String expiry = "";
                String balance = "";
                String symbol = "";
                String description = "";
                if (!localdataballistone.isNull("expiry"))
                    expiry = localdataballistone.getString("expiry");
                if (!localdataballistone.isNull("balance")) {
                    balance = localdataballistone.getString("balance");
                    countfox += Double.valueOf(balance);
                }
                if (!localdataballistone.isNull("symbol"))
                    symbol = localdataballistone.getString("symbol");
                if (!localdataballistone.isNull("description"))
                    description = localdataballistone.getString("description");

                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("description", description);
                map2.put("expiry", expiry);
                map2.put("symbol", symbol);
                map2.put("balance", balance);
                map2.put("showtype", "localdata");
                mapcount.putAll(map2);
                list_data.add(map2);
            }
            if (localdataballist.length() > 0) {
                mapcount.put("expiry", getString(R.string.TOTALUSAGE));
                mapcount.put("balance", "" + df.format(countfox));
                mapcount.put("description", "");
                list_data.add(mapcount);
            }
        }
        // The roaming section has a different shape. A non-empty list gets only a gray title row,
        // with no column header or total. An empty list gets one gray placeholder row, which
        // getView draws in the data layout because changecolor is set. Each item carries
        // schactdate, validdays and status instead of expiry and balance.
        if(!Obj.isNull("roamdatalist")) {
            JSONArray roamdatalist = Obj.getJSONArray("roamdatalist");
            if (roamdatalist.length() > 0) {
                HashMap<String, Object> map1 = new HashMap<String, Object>();
                map1.put("title", getString(R.string.ROAMINGDATA));
                map1.put("operator", getString(R.string.BUYRAOMDATA));
                map1.put("changecolor", "1");
                list_data.add(map1);
            } else {
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("description", getString(R.string.ROAMINGDATA1));
                map2.put("expiry", "");
                map2.put("symbol", "");
                map2.put("balance", getString(R.string.REMAINVOLUME));
                map2.put("showtype", "roamdata");
                map2.put("changecolor", "1");
                list_data.add(map2);
            }
            for (int i = 0; i < roamdatalist.length(); i++) {
                JSONObject roamdataone = roamdatalist.getJSONObject(i);
                String schactdate = "";
                String validdays = "";
                String symbol = "";
                String description = "";
                String status = "";
                if (!roamdataone.isNull("schactdate"))
                    schactdate = roamdataone.getString("schactdate");
                if (!roamdataone.isNull("validdays"))
                    validdays = roamdataone.getString("validdays");
                if (!roamdataone.isNull("symbol"))
                    symbol = roamdataone.getString("symbol");
                if (!roamdataone.isNull("description"))
                    description = roamdataone.getString("description");
                if (!roamdataone.isNull("status"))
                    status = roamdataone.getString("status");
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("description", description);
                map2.put("schactdate", schactdate);
                map2.put("symbol", symbol);
                map2.put("status", status);
                map2.put("validdays", validdays);
                map2.put("showtype", "roamdata");
                list_data.add(map2);
            }
        }

        Log.d(THIS_FILE, "Rxjava2_Retrofit2_UserusageBalance list_data："+list_data);
        // Clearing and refilling the same list keeps the adapter's reference valid, and
        // notifyDataSetChanged then redraws every row.
        list_pop.clear();
        list_pop.addAll(list_data);
        // list_data is only a local staging list. list_pop keeps its own references to the row
        // maps, so clearing list_data does not empty the screen.
        list_data.clear();
        listpopAdapter.notifyDataSetChanged();

    }

    /**
     * Asks the bound service for a fresh profile summary, and the reply comes back to
     * httpClientHandler_home under the same request id. Only the first three body slots are filled
     * and the rest stay null. If the service is not bound or not yet connected,
     * sendMessageToService drops the request without any callback.
     */
    void Iccid_getuserprofilesummary_req(String token)
    {
        String httpurl = getResources().getString(R.string.httpurl_str);
        String language = cfprefProviderWrapper.getPreferenceStringValue("language",const_tools.GetLanAndCurrency());
        Log.d(THIS_FILE, "Iccid_getuserprofilesummary_req");
        String[] body = new String[10];
        body[0] = httpurl;
        body[1] = token;
        body[2] = language;

        sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_getuserprofilesummary, body);
    }

    /**
     * Messenger to the bound service. It is null until onServiceConnected sets it and again after
     * onServiceDisconnected.
     */
    Messenger mService_home_http = null;
    /**
     * Set from the result of bindService. It guards both sending and unbinding.
     */
    boolean mhttpgetIsBound = false;
    ProgressDialog waitDialog = null;

    /**
     * Reply address attached to each message sent to the service. The Handler is created with the
     * activity on the main thread, so replies are handled there.
     */
    final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());

    /**
     * Handles replies from the service. A profile-summary reply with result 0 is cached as raw
     * JSON under getuserprofilesummary, the key SetBalInFo reads, and the header is then
     * refreshed. Other request ids and failed results leave the cache untouched.
     */
    class httpClientHandler_home extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // result returned by the http service
                case 4: {
                    Log.d(THIS_FILE, "testhttp getresult result"
                            + "    Balance $" + msg.getData().getString("balance")
                            + "  ErrorCode-" + msg.getData().getString("errorcode")
                            + "  Requested Pin-" + msg.getData().getString("pin"));

                    if (waitDialog != null)
                        waitDialog.hide();

                    // The request id comes back as a string, so the numeric constant is
                    // concatenated with "" before comparing.
                    if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_getuserprofilesummary+"")) {
                        String ret = msg.getData().getString("str1");
                        if(ret == null) break;
                        Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_getuserprofilesummary ret:" + ret);
                        JSONObject jsonobj;
                        try {
                            jsonobj = new JSONObject(ret);
                            if(jsonobj.isNull("response")) break;
                            JSONObject Obj = jsonobj.getJSONObject("response");
                            int result = Obj.getInt("result");
                            if(result != 0) break;
                            // Stored only after the result check, so a failed reply never replaces
                            // the cached summary.
                            cfprefProviderWrapper.setPreferenceStringValue("getuserprofilesummary", ret);
                            SetBalInFo();
                        }catch(JSONException e)
                        {
                            Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_getuserprofilesummary JSONException:"+e);
                            e.printStackTrace();
                        }
                    }
                }
                break;
                // Unhandled codes go to the default Handler behavior.
                default: {
                    super.handleMessage(msg);
                }
                break;
            }
        }
    }

    /**
     * On connect, wraps the binder in a Messenger and registers this activity with replyTo set.
     * Then, if the network is up and a token is stored, it requests the profile summary. Without
     * network it reports through FragmentTab.NetWork_No_work and sends nothing. A RemoteException
     * during registration is ignored and the request is still attempted.
     */
    private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>mConnection_callingcard_http try");
            mService_home_http = new Messenger(service);
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected done");
            try {
                Message msg = Message.obtain(null,
                        MSG_REGISTER_CLIENT);
                msg.replyTo = httphomeMessenger;
                Bundle b = new Bundle();
                b.putString("ModuleName", THIS_FILE);
                msg.setData(b);
                mService_home_http.send(msg);
            } catch (RemoteException e) {
            }

            if(Concast.checknetwork(account_usagebal.this) == false) {
                FragmentTab.NetWork_No_work("1");
                return;
            }
            String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
            // With no stored token, nothing is requested and the cached header stays.
            if (token.length() > 0)
                Iccid_getuserprofilesummary_req(token);
        }

        // Only the Messenger is cleared. mhttpgetIsBound stays true, so sendMessageToService does
        // nothing until the service reconnects.
        public void onServiceDisconnected(ComponentName className) {
            mService_home_http = null;
        }
    };

    /**
     * Binds through the application context, so unbinding must use the same context, as
     * doUnbindhttpgetService does. BIND_AUTO_CREATE creates the service if needed, and the
     * connection callback arrives later on the main thread.
     */
    void doBindhttpgetService() {
        Log.d(THIS_FILE, "doBindhttpgetService httpgetdataserver.class");
        mhttpgetIsBound = account_usagebal.this
                .getApplicationContext()
                .bindService(
                        new Intent(account_usagebal.this, httpgetdataserver.class),
                        mConnection_callingcard_http, Context.BIND_AUTO_CREATE);
        Log.d(THIS_FILE, "doBindhttpgetService mhttpgetIsBound="
                + mhttpgetIsBound);
    }

    /**
     * Unregisters this client's reply Messenger with the service before unbinding. It does nothing
     * when binding failed or this already ran, because mhttpgetIsBound is reset to false.
     */
    void doUnbindhttpgetService() {
        Log.d(THIS_FILE, "doUnbindhttpgetService httpgetdataserver.class");
        if (mhttpgetIsBound) {
            if (mService_home_http != null) {
                try {
                    Message msg = Message.obtain(null,
                            MSG_UNREGISTER_CLIENT);
                    msg.replyTo = httphomeMessenger;
                    mService_home_http.send(msg);
                } catch (RemoteException e) {
                }
            }

            if (mConnection_callingcard_http != null && mhttpgetIsBound)
                account_usagebal.this.getApplicationContext().unbindService(
                        mConnection_callingcard_http);
            mhttpgetIsBound = false;
        }
    }

    /**
     * Sends only when bound and connected. Otherwise the request is dropped with no callback, and
     * a RemoteException is dropped the same way.
     */
    private void sendMessageToService(int requestid, String[] body) {
        if (mhttpgetIsBound) {
            if (mService_home_http != null) {
                try {
                    Log.d(THIS_FILE, "sendMessageToService httpgetdataserver.class");
                    Message msg = Message.obtain(null,
                            MSG_SET_INT_VALUE, requestid, 0, body);
                    msg.replyTo = httphomeMessenger;
                    mService_home_http.send(msg);
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * Adapter over list_pop that draws every row in getView from the keys of its map. Title rows,
     * column headers, spacers, balance items and roaming items each show a different subset of the
     * row layouts.
     */
    public class PopSimpleAdapter extends SimpleAdapter {
        /**
         * Context used to inflate rows, which is the activity itself in onCreate.
         */
        Context mcontext;

        public PopSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            mcontext = context;
        }

        /**
         * Each call inflates a new usagebal_item row, so every visibility and color set below
         * starts from the layout defaults, not from an earlier row. A row with a title becomes a
         * header with an action button. Otherwise a showtype other than roamdata uses the balance
         * layout and roamdata uses the roaming layout, with changecolor and showline adjusting
         * each.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View views = null;
            LayoutInflater inflater = LayoutInflater.from(mcontext);
            views = inflater.inflate(R.layout.usagebal_item, null);

            ViewHolder viewHolder = new ViewHolder(views);
            views.setTag(viewHolder);


            // Out-of-range positions get the bare inflated row.
            if (position < 0 || position >= list_pop.size()) {
                return views;
            }

            // Action icon and label start hidden and are shown only for title rows.
            viewHolder.moreImg.setVisibility(View.INVISIBLE);
            viewHolder.moreTxt.setVisibility(View.INVISIBLE);


            HashMap<String, Object> hashMap = list_pop.get(position);

            // The row map is stored as the view's tag so the click handler reads the operator
            // label at click time.
            viewHolder.moreImg.setTag(hashMap);
            // Maps the tapped operator label back to an action code by comparing it with the same
            // localized strings Process_data used. It then sets that code as the result with the
            // launching intent and finishes. Rows without an operator do nothing.
            viewHolder.moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> mapitem = (HashMap<String, Object>) v.getTag();
                    if (mapitem == null) return;
                    String operatortype = (String) mapitem.get("operator");
                    if(operatortype != null && operatortype.equalsIgnoreCase(getString(R.string.TOPUP))){
                        Intent intent = getIntent();
                        setResult(accountsettinglFragment.acc_action_TOPUP, intent);
                        finish();
                    }
                    if(operatortype != null && operatortype.equalsIgnoreCase(getString(R.string.BUYDATA))){
                        Intent intent = getIntent();
                        setResult(accountsettinglFragment.acc_action_BUYDATA, intent);
                        finish();
                    }
                    if(operatortype != null && operatortype.equalsIgnoreCase(getString(R.string.BUYMINS))){
                        Intent intent = getIntent();
                        setResult(accountsettinglFragment.acc_action_BUYMINS, intent);
                        finish();
                    }
                    if(operatortype != null && operatortype.equalsIgnoreCase(getString(R.string.BUYRAOMDATA))){
                        Intent intent = getIntent();
                        setResult(accountsettinglFragment.acc_action_BUYRAOMDATA, intent);
                        finish();
                    }
                }
            });
            // The label text triggers the same actions as the icon.
            viewHolder.moreTxt.setTag(hashMap);
            viewHolder.moreTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> mapitem = (HashMap<String, Object>) v.getTag();
                    if (mapitem == null) return;
                    String operatortype = (String) mapitem.get("operator");
                    if(operatortype != null && operatortype.equalsIgnoreCase(getString(R.string.TOPUP))){
                        Intent intent = getIntent();
                        setResult(accountsettinglFragment.acc_action_TOPUP, intent);
                        finish();
                    }
                    if(operatortype != null && operatortype.equalsIgnoreCase(getString(R.string.BUYDATA))){
                        Intent intent = getIntent();
                        setResult(accountsettinglFragment.acc_action_BUYDATA, intent);
                        finish();
                    }
                    if(operatortype != null && operatortype.equalsIgnoreCase(getString(R.string.BUYMINS))){
                        Intent intent = getIntent();
                        setResult(accountsettinglFragment.acc_action_BUYMINS, intent);
                        finish();
                    }
                    if(operatortype != null && operatortype.equalsIgnoreCase(getString(R.string.BUYRAOMDATA))){
                        Intent intent = getIntent();
                        setResult(accountsettinglFragment.acc_action_BUYRAOMDATA, intent);
                        finish();
                    }
                }
            });
            // The separator stays hidden unless a spacer row turns it on below.
            viewHolder.white_line.setVisibility(View.GONE);
            String title = (String) hashMap.get("title");
            String changecolor = (String) hashMap.get("changecolor");
            // Title rows show only the title layout. With changecolor 1, as on the roaming title,
            // it gets a gray background and wrap-content height; other titles get white.
            if (title != null) {
                String operator = (String) hashMap.get("operator");
                viewHolder.tvMyTitle.setText(title);
                viewHolder.moreTxt.setText(operator);
                viewHolder.moreTxt.setVisibility(View.VISIBLE);
                viewHolder.moreImg.setVisibility(View.VISIBLE);
                viewHolder.abcLy.setVisibility(View.VISIBLE);
                viewHolder.dataLy.setVisibility(View.GONE);
                viewHolder.roamLeftLy.setVisibility(View.GONE);
                viewHolder.roamRightLy.setVisibility(View.GONE);
                if (changecolor != null && changecolor.equalsIgnoreCase("1")) {
                    viewHolder.abcLy.setBackgroundColor(Color.rgb(224, 224, 224));
                    LinearLayout.LayoutParams abcParams = (LinearLayout.LayoutParams)viewHolder.abcLy.getLayoutParams();
                    abcParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewHolder.abcLy.setLayoutParams(abcParams);
                } else
                    viewHolder.abcLy.setBackgroundColor(Color.rgb(255, 255, 255));
            } else {
                String showtype = (String) hashMap.get("showtype");
                viewHolder.abcLy.setVisibility(View.GONE);

                String showline = (String) hashMap.get("showline");
                // Non-roaming rows use the balance layout: column headers, items, totals and
                // spacers.
                if (showtype != null && !showtype.equalsIgnoreCase("roamdata")) {
                    viewHolder.dataLy.setVisibility(View.VISIBLE);
                    viewHolder.roamLeftLy.setVisibility(View.GONE);
                    viewHolder.roamRightLy.setVisibility(View.GONE);
                    viewHolder.moreweb_show.setVisibility(View.GONE);
                    String description = (String) hashMap.get("description");
                    String expiry = (String) hashMap.get("expiry");
                    String symbol = (String) hashMap.get("symbol");
                    String balance = (String) hashMap.get("balance");
                    viewHolder.desc.setText(description);
                    viewHolder.expiryDate.setText(expiry);
                    // Column-header rows get a gray band, and both the layout and the balance text
                    // use wrap-content height.
                    if (changecolor != null && changecolor.equalsIgnoreCase("1")) {
                        LinearLayout.LayoutParams dataParams = (LinearLayout.LayoutParams)viewHolder.dataLy.getLayoutParams();
                        dataParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        viewHolder.dataLy.setLayoutParams(dataParams);
                        ((LinearLayout.LayoutParams)viewHolder.balance.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        viewHolder.dataLy.setBackgroundColor(Color.rgb(224, 224, 224));
                    }
                    else
                        viewHolder.dataLy.setBackgroundColor(Color.rgb(255, 255, 255));
                    // Example: an accbal row with symbol "$" and balance "12.50" shows "$12.50".
                    // Voice and data rows put the symbol after the amount instead.
                    if (showtype != null && showtype.equalsIgnoreCase("accbal"))
                        viewHolder.balance.setText(symbol+balance);
                    else
                        viewHolder.balance.setText(balance + symbol);

                    // Spacer rows replace the data layout with the separator line.
                    if (showline != null && showline.equalsIgnoreCase("1")) {
                        viewHolder.white_line.setVisibility(View.VISIBLE);
                        viewHolder.dataLy.setVisibility(View.GONE);
                    }
                } else {
                    // Gray roaming row, which is the empty-list placeholder from Process_data. It
                    // is drawn in the balance layout with 10 px vertical margins and returns
                    // early, skipping the roaming columns.
                    if (changecolor != null && changecolor.equalsIgnoreCase("1")) {
                        LinearLayout.LayoutParams dataParams = (LinearLayout.LayoutParams)viewHolder.dataLy.getLayoutParams();
                        dataParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        viewHolder.dataLy.setLayoutParams(dataParams);
                        ((LinearLayout.LayoutParams)viewHolder.balance.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        ((LinearLayout.LayoutParams)viewHolder.balance.getLayoutParams()).setMargins(0,10,0,10);
                        viewHolder.dataLy.setVisibility(View.VISIBLE);
                        viewHolder.dataLy.setBackgroundColor(Color.rgb(224, 224, 224));
                        viewHolder.roamLeftLy.setVisibility(View.GONE);
                        viewHolder.roamRightLy.setVisibility(View.GONE);
                        viewHolder.moreweb_show.setVisibility(View.GONE);
                        String description = (String) hashMap.get("description");
                        String expiry = (String) hashMap.get("expiry");
                        String symbol = (String) hashMap.get("symbol");
                        String balance = (String) hashMap.get("balance");
                        viewHolder.desc.setText(description);
                        viewHolder.expiryDate.setText(expiry);
                        if (showtype != null && showtype.equalsIgnoreCase("accbal"))
                            viewHolder.balance.setText(symbol+balance);
                        else
                            viewHolder.balance.setText(balance + symbol);
                        return views;
                    }
                    // Ordinary roaming item: the balance layout is hidden and the two roaming
                    // columns are shown.
                    viewHolder.dataLy.setBackgroundColor(Color.rgb(255, 255, 255));
                    viewHolder.dataLy.setVisibility(View.GONE);
                    viewHolder.roamLeftLy.setVisibility(View.VISIBLE);
                    viewHolder.roamRightLy.setVisibility(View.VISIBLE);

                    // A roamdata row with showline 1 shows only the separator.
                    if (showline != null && showline.equalsIgnoreCase("1")) {
                        viewHolder.white_line.setVisibility(View.VISIBLE);
                        viewHolder.roamLeftLy.setVisibility(View.GONE);
                        viewHolder.roamRightLy.setVisibility(View.GONE);
                        return views;
                    }

                    String description = (String) hashMap.get("description");
                    String schactdate = (String) hashMap.get("schactdate");
                    String symbol = (String) hashMap.get("symbol");
                    String validdays = (String) hashMap.get("validdays");
                    String status = (String) hashMap.get("status");
                    viewHolder.description.setText(description);
                    viewHolder.schactdate.setText(schactdate);
                    // validdays gets its text, but it is hidden just after along with validperiod,
                    // so only the activation date is visible.
                    viewHolder.validdays.setText(validdays+" "+symbol);
                    viewHolder.schactdate.setVisibility(View.VISIBLE);
                    viewHolder.validdays.setVisibility(View.GONE);
                    viewHolder.validperiod.setVisibility(View.GONE);
                    // The raw status is shown unless one of the known values below replaces it.
                    viewHolder.status.setText(status);
                    // InUse rows get the INUSE label, the in-use background and a details link.
                    // The link opens supprorthttp with releasepackageurl as read at tap time,
                    // which is empty if the release-package request has not stored a URL yet.
                    if (status != null && status.equalsIgnoreCase("InUse")) {
                        viewHolder.status.setText(R.string.INUSE);
                        viewHolder.moreweb_show.setVisibility(View.VISIBLE);
                        viewHolder.status.setBackgroundResource( R.drawable.inuse_bg);
                        viewHolder.moreweb_show.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("url", releasepackageurl);
                                intent.putExtra("title", getString(R.string.tab_more_txt));
                                intent.setClass(account_usagebal.this, supprorthttp.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // Valid becomes the UNUSE label and any other status keeps its raw text.
                        // Both get the valid background and no details link.
                        if (status != null && status.equalsIgnoreCase("Valid"))
                            viewHolder.status.setText(R.string.UNUSE);
                        viewHolder.moreweb_show.setVisibility(View.GONE);
                        viewHolder.status.setBackgroundResource( R.drawable.valid_bg);
                    }
                }
            }
            return views;
        }

        class ViewHolder {


            @BindView(R.id.white_line)
            TextView white_line;
            /**
             * Section title, filled only for title rows.
             */
            @BindView(R.id.tvMyTitle)
            TextView tvMyTitle;
            @BindView(R.id.more_txt)
            TextView moreTxt;
            @BindView(R.id.more_img)
            ImageView moreImg;
            /**
             * Title layout, hidden on every row without a title.
             */
            @BindView(R.id.abc_ly)
            LinearLayout abcLy;
            @BindView(R.id.desc)
            TextView desc;
            @BindView(R.id.expiry_date)
            TextView expiryDate;
            @BindView(R.id.balance)
            TextView balance;
            /**
             * Balance layout, used by non-roaming rows and by the roaming placeholder.
             */
            @BindView(R.id.data_ly)
            LinearLayout dataLy;
            @BindView(R.id.description)
            TextView description;
            @BindView(R.id.schactdate)
            TextView schactdate;
            /**
             * Left roaming column, shown only for ordinary roaming items.
             */
            @BindView(R.id.roam_left_ly)
            LinearLayout roamLeftLy;
            @BindView(R.id.status)
            TextView status;
            @BindView(R.id.validdays)
            TextView validdays;
            @BindView(R.id.roam_right_ly)
            LinearLayout roamRightLy;
            /**
             * Details link, visible only on InUse roaming rows.
             */
            @BindView(R.id.moreweb_show)
            TextView moreweb_show;
            @BindView(R.id.validperiod)
            TextView validperiod;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }
}
