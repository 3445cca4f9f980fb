/*
 * Shows a side menu as a dialog pinned to the left and bottom of its activity, 70% of the screen
 * wide and full height. From it the user opens web pages and other screens, jumps to the account
 * tab, switches the app language or logs out. onCreate binds the views, sizes the window, shows
 * the app version and chooses the login or logout entry from whether a saved "token" preference is
 * non-empty, then starts a 500 ms timer that reveals the header. onViewClicked routes every tap;
 * the language picker leads to Rxjava2_Retrofit2_changelanguage, which saves the choice locally
 * when logged out or asks the server first, possibly with a second nonce-signed request. Timer and
 * network subscriptions are kept in mCompositeDisposable, which dismiss disposes, and several
 * actions cast the activity to FragmentTab.
 */
package com.belvitix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitix.account.AccountService;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.db.DBAdapter;
import com.belvitix.home.Homefm1;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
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

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class sidemanuelbox extends Dialog {
    private static final String THIS_FILE = "sidemanuelbox";
    /**
     * The Activity passed to the constructor; it is cast to Activity to read the display size and
     * to FragmentTab to switch tabs, so the account, login, language and logout actions need the
     * dialog to be created by a FragmentTab.
     */
    Context context = null;
    String errMsg = "";
    String errcode ="";
    @BindView(R.id.version_app_txt)
    TextView version_app_txt;
    @BindView(R.id.language_txt)
    TextView language_txt;
    @BindView(R.id.apnlist_txt)
    TextView apnlist_txt;
    @BindView(R.id.privacypolicy_txt)
    TextView privacypolicy_txt;
    @BindView(R.id.terms_conditions_txt)
    TextView terms_conditions_txt;
    @BindView(R.id.aboutsimplyfly_txt)
    TextView aboutsimplyfly_txt;
    @BindView(R.id.newsnotification_txt)
    TextView newsnotification_txt;
    @BindView(R.id.askedquestion_txt)
    TextView askedquestion_txt;
    @BindView(R.id.ordertracks_txt)
    TextView ordertracks_txt;
    @BindView(R.id.usertips_txt)
    TextView usertips_txt;
    @BindView(R.id.loginin_txt)
    TextView loginin_txt;
    @BindView(R.id.loginout_txt)
    TextView loginout_txt;
    @BindView(R.id.account_txt)
    TextView account_txt;
    @BindView(R.id.contactus_txt)
    TextView contactus_txt;
    @BindView(R.id.copyright_txt)
    TextView copyright_txt;
    @BindView(R.id.scrollView_readme)
    ScrollView scrollViewReadme;
    @BindView(R.id.head_ly)
    LinearLayout head_ly;
    /**
     * Code chosen in the language picker, "en" or "zh-Hant"; it is written to the "language"
     * preference only once the change is applied.
     */
    String changelanguage ="";
    /**
     * Language code read once in onCreate; it fills the lang parameter of the help URLs and is
     * what a picked language is compared against.
     */
    String language ="";
    /**
     * Holds the header timer and the language request so that dismiss can cancel them and no
     * callback touches the views of a closed menu.
     */
    CompositeDisposable mCompositeDisposable = null;
    /**
     * RIGHT and LEFT are the action codes given to doResult, whose switch handles them as cases 0
     * and 1.
     */
    final int RIGHT = 0;
    final int LEFT = 1;
    private GestureDetector gestureDetector;
    /**
     * Horizontal distance of the latest fling, stored by onFling; ACTION_UP treats a value below
     * -50 as a leftward swipe and closes the menu.
     */
    float x_move = 0;
    int type;
    private AccountService accountService;
    PreferencesProviderWrapper prefProviderWrapper;

    /**
     * The AccountService is built from the application context, while the field context keeps the
     * Activity itself for window and tab work.
     */
    public sidemanuelbox(Activity context, String errcode, int type) {
        super(context);
        this.context = context;
        this.errcode = errcode;
        this.type = type;
        accountService = RetrofitServiceManager.getInstance(context.getApplicationContext()).create(AccountService.class);
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * The dialog is hidden first, then every subscription held so far is disposed; RxJava disposes
     * at once anything added to a disposed CompositeDisposable, so a request started after this
     * never delivers.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sidemanuel);
        // Binding has to follow setContentView so that every @BindView id resolves and the
        // @OnClick handler is attached to the listed views.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window win = getWindow();
        // Left and bottom gravity anchor the narrowed window to the left edge, so the menu looks
        // like a drawer sliding from that side.
        win.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        gestureDetector = new GestureDetector(context, onGestureListener);
        Log.d(THIS_FILE, " getHeight:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
        Log.d(THIS_FILE, " getWidth:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
        // Width is 70% of the display width, cut to an int; for a 1080 px wide display this gives
        // 756 px.
        lp.width =  (int)((((Activity) context).getWindowManager().getDefaultDisplay().getWidth())*0.7);
        lp.height =WindowManager.LayoutParams.MATCH_PARENT;
        Log.d(THIS_FILE, " height:--" + lp.height + " width:" + lp.width);
        // The changed width and height take effect only when the attributes are set back on the
        // window.
        getWindow().setAttributes(lp);
        PackageManager manager = context.getPackageManager();
        String versionName = "";
        // If the package lookup fails, versionName stays empty and the label shows the version
        // caption followed by a bare colon.
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        prefProviderWrapper = new PreferencesProviderWrapper(context);
        version_app_txt.setText(context.getResources().getString(R.string.airversion) + ":" + versionName);
        // With no saved choice the default comes from const_tools.GetLanAndCurrency.
        language =prefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        String token =prefProviderWrapper.getPreferenceStringValue("token", "");
        // Login state is judged only by a non-empty saved token, and exactly one of the login and
        // logout entries is visible.
        if (token != null && token.length() > 0) {
            loginout_txt.setVisibility(View.VISIBLE);
            loginin_txt.setVisibility(View.GONE);
        } else {
            loginin_txt.setVisibility(View.VISIBLE);
            loginout_txt.setVisibility(View.GONE);
        }

        String language = prefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        String zh_hant = context.getString(R.string.zh_hant);
        String en = context.getString(R.string.english);
        // The English label is the fallback; only a saved "zh-Hant" code shows the Traditional
        // Chinese label, and any other code keeps English.
        language_txt.setText(en);
        if (language.equalsIgnoreCase("en")) {
            language_txt.setText(en);
        }
        if (language.equalsIgnoreCase("zh-Hant")) {
            language_txt.setText(zh_hant);
        }

        // The header is revealed after a short delay instead of at once.
        Rx2_Rf2_Auto_ShowHead();
    }


    /**
     * Each link entry builds an Intent with url, title and option extras; after the ids are
     * routed, some cases close the menu and others leave it open behind the new screen.
     */
    @OnClick({R.id.goback, R.id.account_txt, R.id.language_txt, R.id.usertips_txt, R.id.loginout_txt, R.id.ordertracks_txt, R.id.askedquestion_txt, R.id.apnlist_txt, R.id.newsnotification_txt, R.id.aboutsimplyfly_txt, R.id.contactus_txt, R.id.terms_conditions_txt, R.id.privacypolicy_txt, R.id.loginin_txt, R.id.distributionchannels, R.id.currentsiminfo,R.id.head_ly})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            // Tapping the header hides it first, then closes the menu.
            case R.id.head_ly:
                head_ly.setVisibility(View.INVISIBLE);
                dismiss();
                break;
            case R.id.distributionchannels:
                Intent startphotoIntent2 = new Intent();
                // The URL template's "lang=cmhk_lang" gets the current code, then "zh-Hant"
                // becomes "zh_hk"; for "zh-Hant" this ends as "lang=zh_hk", and for "en" it ends
                // as "lang=en".
                startphotoIntent2.putExtra("url", context.getString(R.string.distributionurl)
                        .replaceAll("lang=cmhk_lang", "lang="+language)
                        .replaceAll("zh-Hant","zh_hk"));
                startphotoIntent2.putExtra("title", context.getString(R.string.DistributionChannels));
                startphotoIntent2.putExtra("option", "1");
                startphotoIntent2.setClass(context, webviewvideo.class);
                context.startActivity(startphotoIntent2);
                dismiss();
                break;

            // Uses the same tips URL as the user tips entry, but opens SimInfoActivity instead of
            // the web view screen.
            case R.id.currentsiminfo:

                Intent tipsIntent = new Intent();
                tipsIntent.putExtra("url", context.getString(R.string.tipsurl).replaceAll("lang=cmhk_lang", "lang="+language).replaceAll("zh-Hant","zh_hk"));
                tipsIntent.putExtra("title", context.getString(R.string.CurrentSIMInfo));
                tipsIntent.putExtra("option", "1");
                tipsIntent.setClass(context, SimInfoActivity.class);
                context.startActivity(tipsIntent);
            dismiss();
            break;
            case R.id.goback:
                dismiss();
                break;
            // Selects tab 4 on the host FragmentTab and closes the menu; the login entry below
            // does the same.
            case R.id.account_txt:
                ((FragmentTab) context).Sethostdrawable(4);
                ((FragmentTab) context).mTabHost.setCurrentTab(4);
                dismiss();
                break;
            // Opens a two-item picker, Traditional Chinese then English, with the other language
            // preselected, and hands any change to Rxjava2_Retrofit2_changelanguage.
            case R.id.language_txt: {
                String financial = "";
                String zh_hant = context.getString(R.string.zh_hant);
                String en = context.getString(R.string.english);
                // The preselected label is the language not in use: "en" preselects Traditional
                // Chinese and "zh-Hant" preselects English; any other code leaves the preselection
                // empty.
                if (language.equalsIgnoreCase("en")) {
                    financial = zh_hant;
                }
                if (language.equalsIgnoreCase("zh-Hant")) {
                    financial = en;
                }
                if (language.equalsIgnoreCase("zh-Hans")) {
                }
                ArrayList<String> options1Items = new ArrayList<String>();
                options1Items.add(zh_hant);
                options1Items.add(en);
                PickerDialog addressPickerDialog = new PickerDialog(context);
                addressPickerDialog.setTitle(context.getString(R.string.airchangelanguage));
                addressPickerDialog.setAddress(financial, financial);
                addressPickerDialog.initData(options1Items);
                addressPickerDialog.show();
                // The listener gets the picked label as its first argument; it is set after show,
                // and the label is mapped back to a language code.
                addressPickerDialog.setAddresskListener((province, city) -> {
                    String zh_hant1 = context.getString(R.string.zh_hant);
                    // Starts as "en", so a label that matches neither known string is treated as
                    // English.
                    changelanguage ="en";
                    if (province.equalsIgnoreCase(context.getString(R.string.english))) {
                        changelanguage ="en";
                    }
                    if (province.equalsIgnoreCase(zh_hant1)) {
                        changelanguage ="zh-Hant";
                    }

                    // Picking the language already in use does nothing; a different one empties
                    // the cart before the change is requested.
                    if (!changelanguage.equalsIgnoreCase(language)) {
                        DBAdapter mDbHelper = new DBAdapter(context);
                        // 連接資料庫，清空購物車
                        try {

                            // Deletes the stored carts, then empties the in-memory cart list; a
                            // SQLException is ignored, so the language request still goes out.
                            mDbHelper.open();
                            mDbHelper.DellCarts();
                            TabFragmantCart.list_cart_not_sim.clear();
                            mDbHelper.close();
                        } catch (SQLException e) {
                        }

                        prefProviderWrapper.getPreferenceStringValue("token","");
                        Rxjava2_Retrofit2_changelanguage(changelanguage);
                    }

                });
                break;
            }
            // The user tips page is opened without dismissing, so the menu stays behind the new
            // screen, as with the other link entries that do not call dismiss.
            case R.id.usertips_txt:

                Intent Gorevendfmtipsdetails = new Intent();
                Gorevendfmtipsdetails.putExtra("url", context.getString(R.string.tipsurl).replaceAll("lang=cmhk_lang", "lang="+language).replaceAll("zh-Hant","zh_hk"));
                Gorevendfmtipsdetails.putExtra("title", context.getString(R.string.USERTIPS));
                Gorevendfmtipsdetails.putExtra("option", "1");
                Gorevendfmtipsdetails.setClass(context, webviewvideo.class);
                context.startActivity(Gorevendfmtipsdetails);
                break;
            case R.id.ordertracks_txt:
                Intent Gorevendfmmyorderhistory = new Intent();
                Gorevendfmmyorderhistory.setClass(context, ordertracking.class);
                context.startActivity(Gorevendfmmyorderhistory);

                break;
            case R.id.askedquestion_txt:
                Intent helpIntent = new Intent();
                helpIntent.putExtra("url", context.getString(R.string.faqurl).replaceAll("lang=cmhk_lang", "lang="+language).replaceAll("zh-Hant","zh_hk"));

                helpIntent.putExtra("title", context.getString(R.string.FAQ));
                helpIntent.putExtra("option", "1");
                helpIntent.setClass(context, webviewvideo.class);
                context.startActivity(helpIntent);
                break;
            // The APN list URL is used as stored, with no language substitution.
            case R.id.apnlist_txt:
                Intent apnlistIntent = new Intent();
                apnlistIntent.putExtra("url", context.getString(R.string.apnlisturl));
                apnlistIntent.putExtra("title", context.getString(R.string.APNLIST));
                apnlistIntent.putExtra("option", "1");
                apnlistIntent.setClass(context, supprorthttp.class);
                context.startActivity(apnlistIntent);
                break;
            case R.id.newsnotification_txt:
                Intent  startphotoIntent3 = new Intent();

                startphotoIntent3.putExtra("url", context.getString(R.string.newsurl)
                        .replaceAll("lang=cmhk_lang", "lang="+language)
                        .replaceAll("zh-Hant","zh_hk"));
                startphotoIntent3.putExtra("title", context.getString(R.string.NEWSNOTIFICATION));
                startphotoIntent3.putExtra("option", "1");
                startphotoIntent3.setClass(context, webviewvideo.class);
                context.startActivity(startphotoIntent3);

                break;
            case R.id.aboutsimplyfly_txt:
                Intent   startphotoIntent4 = new Intent();

                startphotoIntent4.putExtra("url", context.getString(R.string.abouturl).replaceAll("lang=cmhk_lang", "lang="+language).replaceAll("zh-Hant","zh_hk"));
                startphotoIntent4.putExtra("title", context.getString(R.string.ABOUTSIMPLYFLY));
                startphotoIntent4.putExtra("option", "1");
                startphotoIntent4.setClass(context, supprorthttp.class);
                context.startActivity(startphotoIntent4);

                break;
            case R.id.contactus_txt:
                Intent  Gorevendfmcontactus = new Intent();
                Gorevendfmcontactus.setClass(context, contactus.class);
                context.startActivity(Gorevendfmcontactus);

                break;
            case R.id.terms_conditions_txt:
                Intent   startphotoIntent5 = new Intent();

                startphotoIntent5.putExtra("url", context.getString(R.string.termsurl).replaceAll("lang=cmhk_lang", "lang="+language).replaceAll("zh-Hant","zh_hk"));
                startphotoIntent5.putExtra("title", context.getString(R.string.termsconditions));
                startphotoIntent5.putExtra("option", "1");
                startphotoIntent5.setClass(context, supprorthttp.class);
                context.startActivity(startphotoIntent5);
                break;
            case R.id.privacypolicy_txt:
                Intent   startphotoIntent6 = new Intent();

                startphotoIntent6.putExtra("url", context.getString(R.string.privacyurl).replaceAll("lang=cmhk_lang", "lang="+language).replaceAll("zh-Hant","zh_hk"));
                startphotoIntent6.putExtra("title", context.getString(R.string.privacypolicy));
                startphotoIntent6.putExtra("option", "1");
                startphotoIntent6.setClass(context, webviewvideo.class);
                context.startActivity(startphotoIntent6);

                break;
            // The logout entry asks for confirmation first; the dialog cannot be cancelled by
            // touching outside, and its OK button does the logout.
            case R.id.loginout_txt:

                unregistershowDialog purchased_showdialog = new unregistershowDialog(context,"",22);
                purchased_showdialog.getWindow();
                purchased_showdialog.setCanceledOnTouchOutside(false);
                purchased_showdialog.show();
                break;
            case R.id.loginin_txt:
                ((FragmentTab) context).Sethostdrawable(4);
                ((FragmentTab) context).mTabHost.setCurrentTab(4);
                dismiss();
                break;
        }

    }


    /**
     * When no token is saved, the new language is applied locally at once; otherwise the server is
     * asked first, and the language is applied only when its final reply has result 0.
     */
    void Rxjava2_Retrofit2_changelanguage(String language_change) {
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_changelanguage ");
        String token = 	prefProviderWrapper.getPreferenceStringValue("token","");
        // Logged-out path: saves the code, updates the label, switches the app locale and
        // refreshes the tabs without any network call.
        if (token.length() == 0) {
            prefProviderWrapper.setPreferenceStringValue("language",changelanguage);
            Log.d(THIS_FILE, "language_txt  language ：" + changelanguage);
            Log.d(THIS_FILE, "language_txt  changelanguage ：" + changelanguage);
            String zh_hant = context.getString(R.string.zh_hant);
            String zh_hans = context.getString(R.string.zh_hans);
            String en = context.getString(R.string.english);
            if (changelanguage.equalsIgnoreCase("en")) {
                language_txt.setText(en);
            }
            if (changelanguage.equalsIgnoreCase("zh-Hant")) {
                language_txt.setText(zh_hant);
            }
            if (changelanguage.equalsIgnoreCase("zh-Hans")) {
                language_txt.setText(zh_hans);
            }
            // After the locale switch the host is moved to tab 1 and then back to tab 0, so tab 0
            // is selected afresh in the new language.
            Concast.switchLanguage(changelanguage, context);
            ((FragmentTab) context).Sethostdrawable(1);
            ((FragmentTab) context).mTabHost.setCurrentTab(1);
            ((FragmentTab) context).Sethostdrawable(0);
            ((FragmentTab) context).mTabHost.setCurrentTab(0);
            if (Homefm1.menuTxt != null) {
                Homefm1.menuTxt.setText(R.string.MENU);
            }
            // Resets the static tabfmbuypackage.hsvegetdata flag to false.
            tabfmbuypackage.hsvegetdata = false;
            dismiss();
        } else {

            // The first request is built with an empty access token; a signed value is sent only
            // in the follow-up made inside flatMap.
            String url2 = context.getResources().getString(R.string.httpurl_str);
            String appid =prefProviderWrapper.getPreferenceStringValue("appid","");
            String accessToken = "";
            JSONObject jsonObject = jsonutils.Writer_changelanguage(language_change, appid, token, accessToken);
            Observable<String> observable = accountService.changelanguage(url2, jsonObject.toString());
            Log.d(THIS_FILE, "Rxjava2_Retrofit2_changelanguage changelanguage:" + jsonObject);
            // The request runs on an io thread, and its reply is parsed in flatMap on an io thread
            // as well.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {

                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Function<String, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(String s) throws Exception {
                            Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                            Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
                            JSONObject rootobj;
                            // A first reply other than result 1 goes on to onNext as it is. Every
                            // return null in this mapper makes RxJava 2 raise a
                            // NullPointerException that goes to onError.
                            int result = -1;
                            try {
                                rootobj = new JSONObject(s);
                                JSONObject response;
                                if (rootobj.isNull("response")) {
                                    return null;
                                }
                                response = rootobj.getJSONObject("response");
                                if (!response.isNull("result")) {
                                    result = response.getInt("result");
                                }
                                JSONObject auth;
                                if (result == 1) {
                                    if (!response.isNull("auth")) {
                                        auth = response.getJSONObject("auth");
                                    } else {
                                        return null;
                                    }
                                    String nonce = "";
                                    String signedResponse = "";
                                    String action = "";
                                    if (!auth.isNull("nonce")) {
                                        nonce = auth.getString("nonce");
                                        Log.d(THIS_FILE, "onNext Observer，nonce " + nonce);
                                    } else {
                                        return null;
                                    }
                                    if (!response.isNull("action")) {
                                        action = response.getString("action");
                                    } else {
                                        return null;
                                    }
                                    // The nonce and action can be present but empty; then no
                                    // follow-up is sent and the first reply falls through to
                                    // Observable.just(s).
                                    if (nonce != null && nonce.length() > 0 && action != null && action.length() > 0) {

                                        String deviceid =prefProviderWrapper.getPreferenceStringValue("devicesid","");

                                        String sessionToken = prefProviderWrapper.getPreferenceStringValue("token", "");

                                        // The signed response is derived by
                                        // jsonutils.getresposestr from the stored device id, the
                                        // session token, the server nonce and the action.
                                        signedResponse = jsonutils.getresposestr(deviceid, sessionToken, nonce, action);
                                        String url1 = context.getResources().getString(R.string.httpurl_str);
                                        String appid = prefProviderWrapper.getPreferenceStringValue("appid","");
                                        JSONObject jsonObject2 = jsonutils.Writer_changelanguage(language_change, appid, sessionToken, signedResponse);
                                        // flatMap subscribes to this second call, so its reply
                                        // replaces the first one downstream.
                                        return accountService.changelanguage(url1, jsonObject2.toString());
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                return null;
                            }
                            return Observable.just(s);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String s) throws Exception {
                            Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                            Log.d(THIS_FILE, "doOnNext: 保存成功 Rechargeenquiry s：" + s + "\n");
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registering the subscription lets dismiss cancel an unfinished
                            // request.
                            mCompositeDisposable.add(d);
                            Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());

                        }

                        @Override
                        public void onNext(String s) {
                            Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                            JSONObject rootobj;
                            Log.d(THIS_FILE, "doOnNext:  Rechargeenquiry o：" + s + "\n");
                            int result = -1;
                            try {
                                rootobj = new JSONObject(s);
                                JSONObject response;
                                // A reply without a "response" object is dropped silently, and the
                                // menu stays open.
                                if (rootobj.isNull("response")) {
                                    return;
                                }
                                response = rootobj.getJSONObject("response");
                                if (!response.isNull("result")) {
                                    result = response.getInt("result");
                                }
                                if (result != 0) {
                                    String displaytxt = "";
                                    if (!response.isNull("displaytxt")) {
                                        displaytxt = response.getString("displaytxt");
                                    }
                                    // The error dialog uses type 22, cannot be closed by an
                                    // outside touch, and opens with the updowntylelogin animation.
                                    LoginErrorshowDialog erro_showdialog = new LoginErrorshowDialog(context, displaytxt, 22);
                                    Window window = erro_showdialog.getWindow();
                                    erro_showdialog.setCanceledOnTouchOutside(false);
                                    window.setWindowAnimations(R.style.updowntylelogin);
                                    erro_showdialog.show();
                                } else {
                                    // The success path repeats the logged-out path, but also sets
                                    // "roamingpacklocalpack" to "0".
                                    prefProviderWrapper.setPreferenceStringValue("language",changelanguage);
                                    Log.d(THIS_FILE, "language_txt  language ：" + changelanguage);
                                    Log.d(THIS_FILE, "language_txt  changelanguage ：" + changelanguage);
                                    String zh_hant = context.getString(R.string.zh_hant);
                                    String zh_hans = context.getString(R.string.zh_hans);
                                    String en = context.getString(R.string.english);
                                    if (changelanguage.equalsIgnoreCase("en")) {
                                        language_txt.setText(en);
                                    }
                                    if (changelanguage.equalsIgnoreCase("zh-Hant")) {
                                        language_txt.setText(zh_hant);
                                    }
                                    if (changelanguage.equalsIgnoreCase("zh-Hans")) {
                                        language_txt.setText(zh_hans);
                                    }
                                    Concast.switchLanguage(changelanguage, context);
                                    prefProviderWrapper.setPreferenceStringValue("roamingpacklocalpack","0");
                                    ((FragmentTab) context).Sethostdrawable(1);
                                    ((FragmentTab) context).mTabHost.setCurrentTab(1);
                                    ((FragmentTab) context).Sethostdrawable(0);
                                    ((FragmentTab) context).mTabHost.setCurrentTab(0);
                                    if (Homefm1.menuTxt != null) {
                                        Homefm1.menuTxt.setText(R.string.MENU);
                                    }
                                    tabfmbuypackage.hsvegetdata = false;
                                    String displaytxt = "";
                                    if (!response.isNull("displaytxt")) {
                                        displaytxt = response.getString("displaytxt");
                                    }
                                    // The menu closes only on success; after an error dialog it
                                    // stays open.
                                    dismiss();

                                }
                            } catch (JSONException exception) {
                                // Parse failures are only logged, and the language stays
                                // unchanged.
                                Log.d(THIS_FILE, "Rxjava2_Retrofit2_heckunfinishemailupdate JSONException ：" + exception);
                                exception.printStackTrace();
                            } catch (NullPointerException nulle) {
                                Log.d(THIS_FILE, "Rxjava2_Retrofit2_heckunfinishemailupdate NullPointerException:" + nulle);
                            }


                        }

                        @Override
                        public void onError(Throwable e) {

                            Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");

                        }

                        @Override
                        public void onComplete() {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_heckunfinishemailupdate onComplete Observer：" + "\n");
                        }
                    });


        }
    }
    //模態實現
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that land outside the window's bounds close the menu; the events that do not
        // return early are passed on to the gesture detector.
        switch (event.getAction()) {
            // A press that stays inside falls through to the detector, which needs the down event
            // to recognise a later fling.
            case MotionEvent.ACTION_DOWN: {
                Log.d(THIS_FILE, " ACTION_DOWN");
                System.out.println(" ACTION_DOWN");
                if (isOutOfBounds(context, event)) {
                    dismiss();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isOutOfBounds(context, event)) {
                    dismiss();
                    return true;
                }
                Log.d(THIS_FILE, " ACTION_MOVE");

                break;
            }
            case MotionEvent.ACTION_UP: {
                Log.d(THIS_FILE, " ACTION_UP");
                // x_move was set by onFling during this gesture, so a fling of more than 50 px to
                // the left closes the menu through doResult.
                if (x_move < -50) {
                    Log.d(THIS_FILE, "x_move LEFT >" + x_move);
                    doResult(LEFT);
                    return true;
                } else {
                    if (isOutOfBounds(context, event)) {
                        dismiss();
                        return true;
                    }
                }


                break;
            }
            // Any outside event also closes the menu at once.
            case MotionEvent.ACTION_OUTSIDE:
                dismiss();
                return true;
            default:
                break;
        }
        // The gesture detector calls onFling, which updates x_move before the ACTION_UP case reads
        // it.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the window, so negative values or values beyond the decor
     * view size mean the touch is outside; the window touch slop gives a small margin.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // For example, with a slop of 16 px and a 756 px wide decor view, x = 780 counts as
        // outside and x = 770 still counts as inside.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Measures the fling from its start point to its end point; more than 50 px to the right only
     * logs, and more than 50 px to the left closes the menu through doResult.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            Log.d(THIS_FILE, "x>" + x);
            Log.d(THIS_FILE, "y>" + y);
            Log.d(THIS_FILE, "velocityX>" + velocityX);
            Log.d(THIS_FILE, "velocityY>" + velocityY);
            x_move = x;
            if (x > 50) {
                doResult(RIGHT);
                Log.d(THIS_FILE, "RIGHT>" + x);
            }
            if (x < -50) {
                Log.d(THIS_FILE, "LEFT>" + x);
                doResult(LEFT);
            }
            return true;
        }
    };

    /**
     * Action 0, a right swipe, only prints a line; action 1, a left swipe, prints a line and
     * dismisses the menu.
     */
    public void doResult(int action) {
        //根據上面發生的動作執行自己的方法
        switch (action) {
            case 0:
                //向右滑动的操作
                System.out.println("go right");

                break;
            case 1:
                //向左滑动的操作
                System.out.println("go left");

                dismiss();
            default:
                break;
        }
    }

    /**
     * The timer emits once after 500 ms and then completes, and onComplete shows the header on the
     * main thread; if the menu is dismissed sooner, the disposal keeps the header hidden.
     */
    void Rx2_Rf2_Auto_ShowHead() {
        //延时500毫秒后显示头部
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())/*指定 subscribe() 订阅所发生到的线程 */
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {

                    }

                })
                /*指定 Subscriber 所运行的线程，或者叫做事件消费的线程*/
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    //mCompositeDisposable 管理，防止退出当前界面，依然请求网络
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);

                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // The null check guards against the view not being bound when the timer
                        // ends.
                        if (head_ly != null) {
                            head_ly.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * Confirmation dialog for logout; as an inner class it uses the outer prefProviderWrapper and
     * can dismiss the side menu as well.
     */
    public class unregistershowDialog extends Dialog implements View.OnClickListener {

        Context context = null;
        String errMsg = "";
        String errcode ="";
        int type;

        public unregistershowDialog(Context context, String errcode, int type) {
            super(context);
            this.context = context;
            this.errcode = errcode;
            this.type = type;
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Layout msgerrshow2 provides the OK and cancel buttons, and both are routed to
            // onClick.
            setContentView(R.layout.msgerrshow2);
            WindowManager.LayoutParams lp = getWindow().getAttributes();

            Button btnOk = (Button)findViewById(R.id.login_hihi_ok);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            btnOk.setOnClickListener(this);
            Button btnCancel = (Button)findViewById(R.id.login_cancel);
            btnCancel.setOnClickListener(this);
            errMsg = this.errcode;
            TextView tv = (TextView)findViewById(R.id.error_msg_show);

            String headtxt = this.errcode;
            Log.d(THIS_FILE, " getHeight:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
            Log.d(THIS_FILE, " getWidth:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
            // Width is 95% of the display width with height wrapping the content; for a 1080 px
            // display this gives 1026 px.
            lp.width =  (int)((((Activity) context).getWindowManager().getDefaultDisplay().getWidth())*0.95);
            lp.height =WindowManager.LayoutParams.WRAP_CONTENT;
            Log.d(THIS_FILE, " height unregistershowDialog:--" + lp.height + " width:" + lp.width);
            getWindow().setAttributes(lp);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            // OK logs out: it resets the language to the default, clears the stored account fields
            // and token, and sets "isupdate" to "1".
            case R.id.login_hihi_ok:

                prefProviderWrapper.setPreferenceStringValue("language", const_tools.GetLanAndCurrency());
                prefProviderWrapper.setPreferenceStringValue("symbol","");
                prefProviderWrapper.setPreferenceStringValue("phonenumber","");
                prefProviderWrapper.setPreferenceStringValue("iccid","");
                prefProviderWrapper.setPreferenceStringValue("token", "");
                prefProviderWrapper.setPreferenceStringValue("account", "");
                prefProviderWrapper.setPreferenceStringValue("contact", "");
                prefProviderWrapper.setPreferenceStringValue("getuserprofilesummary", "");
                prefProviderWrapper.setPreferenceStringValue("isupdate", "1");

                // The default locale is applied and the host is asked to check the cart state;
                // both dialogs are then closed, the host activity is finished and a fresh
                // FragmentTab is started.
                Concast.switchLanguage(const_tools.GetLanAndCurrency(), context);
                ((FragmentTab) context).PostHandler_check_cart_state();
                dismiss();
                // Closing the outer menu also disposes its pending timer and request.
                sidemanuelbox.this.dismiss();
                ((FragmentTab) context).finish();
                Intent  startphotoIntent2 = new Intent();
                startphotoIntent2.setClass(context, FragmentTab.class);
                context.startActivity(startphotoIntent2);



                break;
            // Any other click, such as cancel, closes only the confirmation and leaves the side
            // menu open.
            default:
                dismiss();
                break;
        }
        }

    }

}
