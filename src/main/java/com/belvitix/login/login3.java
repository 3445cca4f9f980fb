/*
 * Collects and submits a subscriber's registration details. The phone number and ICCID arrive as
 * intent extras. When a check result is also passed, a GetRegInfo request prefills the form, and
 * the returned values are cached in preferences. The next button validates the password, email and
 * contact number, then opens the nested confirmation dialog showing the entered email. Confirming
 * builds a key-value map from the form and the cached preferences and sends it with SaveRegInfo; a
 * zero result writes the map back to preferences and starts login4 with the identifiers. Both
 * requests deliver on the main thread and register their subscriptions in the shared
 * CompositeDisposable that onDestroy disposes.
 */
package com.belvitix.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitix.R;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.progresstoos.CustomProgress;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.RegexChk;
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
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class login3 extends Activity {
    private static final String THIS_FILE = "login3";

    @BindView(R.id.quit_img)
    ImageView quitImg;
    @BindView(R.id.moblie_number)
    TextView moblieNumber;
    @BindView(R.id.iccid_number)
    TextView iccidNumber;
    @BindView(R.id.firstname_et)
    EditText firstnameEt;
    @BindView(R.id.lasttname_et)
    EditText lasttnameEt;
    @BindView(R.id.abc_ly)
    RelativeLayout abcLy;
    @BindView(R.id.email_edt)
    EditText emailEdt;
    @BindView(R.id.username_ly)
    LinearLayout usernameLy;
    @BindView(R.id.contact_edt)
    EditText contactEdt;
    @BindView(R.id.moblie_number_ly)
    LinearLayout moblieNumberLy;
    @BindView(R.id.password_edt)
    EditText passwordEdt;
    @BindView(R.id.iccid_number_ly)
    LinearLayout iccidNumberLy;
    @BindView(R.id.checkbox_ly)
    CheckBox checkboxLy;
    @BindView(R.id.next_process)
    Button nextProcess;
    /**
     * Language code read from preferences in onCreate and empty until then; when it equals "en",
     * ignoring case, the two name fields swap roles, both when they are filled and when they are
     * read back for saving.
     */
    String glanguage = "";
    /**
     * Phone number and ICCID from the launching intent; either is null when its extra is absent,
     * and both are sent again in the save map and forwarded to login4.
     */
    String usrphoneno;
    String iccid;
    /**
     * Together with isfirstlogin, this id is the input of GetRegInfo; that request is skipped
     * unless both are non-empty.
     */
    String reginfoid;
    String verifyemailid;
    String isfirstlogin;
    /**
     * Any non-empty value triggers the prefill request in onCreate; beyond that its content is
     * only logged.
     */
    String checkresult;

    /**
     * Retrofit proxy for the login endpoints; the field has the same name as the interface, and
     * Java resolves an ambiguous simple name to the variable first, so calls such as
     * LoginService.GetRegInfo go through this instance.
     */
    private LoginService LoginService;
    /**
     * Receives the disposable of each request in onSubscribe, so onDestroy can cancel a request
     * still in flight before its callbacks reach views of a destroyed Activity.
     */
    CompositeDisposable mCompositeDisposable = null;

    /**
     * Preference store shared by both requests and the dialog: it supplies language, appid,
     * devicesid, token, isfirstlogin and oldpassword, and receives the values the server returns.
     */
    PreferencesProviderWrapper cfprefProviderWrapper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login3);
        // Binding has to precede every view access below; iccidNumber.setText would otherwise hit
        // a null field.
        ButterKnife.bind(this);
        /**创建接口*/
        LoginService = RetrofitServiceManager.getInstance(getApplicationContext()).create(LoginService.class);
        mCompositeDisposable = new CompositeDisposable();
        cfprefProviderWrapper = new PreferencesProviderWrapper(login3.this);
        String language = const_tools.GetLanAndCurrency();
        // The device language and currency helper only provides the default that is passed in; a
        // stored "language" preference is what the rest of the class uses.
        glanguage = cfprefProviderWrapper.getPreferenceStringValue("language",language);

        Intent intent = getIntent();
        usrphoneno = intent.getStringExtra("phonenumber");
        iccid = intent.getStringExtra("iccid");
        // Both extras may be null, in which case the TextViews simply show nothing.
        iccidNumber.setText(iccid);
        moblieNumber.setText(usrphoneno);
        // For English the hints are swapped: the view bound as lasttnameEt prompts for the first
        // name and firstnameEt for the last name, matching the swap applied when server values are
        // filled in and when the form is read back.
        if (glanguage.equalsIgnoreCase("en")) {
            lasttnameEt.setHint(R.string.FIRSTNAME);
            firstnameEt.setHint(R.string.LASTNAME);
        }
        verifyemailid = intent.getStringExtra("verifyemailid");
        reginfoid = intent.getStringExtra("reginfoid");
        isfirstlogin = intent.getStringExtra("isfirstlogin");
        checkresult = intent.getStringExtra("checkresult");
        Log.d(THIS_FILE, "onCreate checkresult:" + checkresult + " usrphoneno:" + usrphoneno + " iccid:" + iccid +
                " verifyemailid:" + verifyemailid + " reginfoid:" + reginfoid + " checkresult:" + checkresult +
                " isfirstlogin:" + isfirstlogin);
        // With a checkresult, load the user's registration details from the server
        if(null != checkresult && checkresult.length() > 0){
            Rx2_Rf2_GetRegInfo(reginfoid,isfirstlogin);
        }

    }

    @Override
    protected void onDestroy() {
        // Disposing cancels any pending request so no onNext or onError runs after destruction;
        // the null check covers a destroy that happens before onCreate allocated the container.
        super.onDestroy();
        if (mCompositeDisposable != null) {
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


    /**获取登录信息*/
    void Rx2_Rf2_GetRegInfo(String reginfoid,String isfirstlogin) {
        // Both values are needed in the request body; with either one null or empty the method
        // returns before the progress box is shown, so nothing has to be dismissed.
        if (reginfoid==null || reginfoid.length()==0 || isfirstlogin==null||isfirstlogin.length()==0) {
            return;
        }

        String response_def = getResources().getString(R.string.httpurl_str);
        final String tag = getResources().getString(R.string.http_req_box_wait);
        // Shown before the request and dismissed in onNext, onError and onComplete, so whichever
        // terminal path runs closes it.
        CustomProgress.show(login3.this, tag, false, null);
        String language = cfprefProviderWrapper.getPreferenceStringValue("language",const_tools.GetLanAndCurrency());
        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        // Request body combines the stored language and appid with the two identifiers from the
        // intent.
        JSONObject obj = jsonutils.Write_GetRegInfo(language,appid,reginfoid,isfirstlogin);

        //retrofit2
        Observable<String> observable = LoginService.GetRegInfo(response_def,obj.toString());
        Log.d(THIS_FILE, "Rx2_Rf2_GetRegInfo GetRegInfo:" + obj);
        // The map and doOnNext stages only log; the raw response string reaches onNext unchanged
        // on the main thread, which the view updates in onNext depend on.
        observable
                .subscribeOn(Schedulers.io())              // 在IO线程进行网络请求
                .observeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(@NonNull String MsgResponse) throws Exception {
                        Log.d(THIS_FILE, "map Function response received");
                        Log.d(THIS_FILE, "apply Function，Current thread is " + Thread.currentThread().getName());
                        return MsgResponse;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object value) throws Exception {

                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext: 保存成功\n");
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering here is what lets onDestroy cancel the request.
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());

                    }

                    @Override
                    public void onNext(Object value) {
                        // Dismissed before parsing so the box closes even when the JSON below
                        // throws.
                        CustomProgress.dimiss();

                        String gsonresult = (String) value;
                        // result stays -1 when "result" is absent, so only an explicit 0 fills the
                        // form; a body with no "response" object is ignored without any message.
                        int result = -1;
                        try {
                            JSONObject resultjson = new JSONObject(gsonresult);
                            if (!resultjson.isNull("response")) {
                                JSONObject response = resultjson.getJSONObject("response");
                                if (!(response.isNull("result"))) {
                                    result = response.getInt("result");
                                }
                                if(result == 0) {
                                    // Each field falls back to "" when its key is missing or JSON
                                    // null, so setText and the preference writes never receive
                                    // null; for example {"response":{"result":0,"email":null}}
                                    // leaves email as "".
                                    String iccid = "";
                                    if (!response.isNull("iccid")) {
                                        iccid = response.getString("iccid");
                                    }

                                    String reginfoid = "";
                                    if (!response.isNull("reginfoid")) {
                                        reginfoid = response.getString("reginfoid");
                                    }
                                    String msisdn = "";
                                    if (!response.isNull("msisdn")) {
                                        msisdn = response.getString("msisdn");
                                    }
                                    String firstname = "";
                                    if (!response.isNull("firstname")) {
                                        firstname = response.getString("firstname");
                                    }

                                    String lastname = "";
                                    if (!response.isNull("lastname")) {
                                        lastname = response.getString("lastname");
                                    }
                                    String email = "";
                                    if (!response.isNull("email")) {
                                        email = response.getString("email");
                                    }
                                    String newemail = "";

                                    if (!response.isNull("newemail")) {
                                        newemail = response.getString("newemail");
                                    }
                                    String contactno = "";
                                    if (!response.isNull("contactno")) {
                                        contactno = response.getString("contactno");
                                    }

                                    String optin = "";
                                    if (!response.isNull("optin")) {
                                        optin = response.getString("optin");
                                    }

                                    String oldpassword = "";
                                    if (!response.isNull("password")) {
                                        oldpassword = response.getString("password");
                                    }

                                    String newpassword = "";
                                    if (!response.isNull("newpassword")) {
                                        newpassword = response.getString("newpassword");
                                    }

                                    String verifyemailid = "";
                                    if (!response.isNull("verifyemailid")) {
                                        verifyemailid = response.getString("verifyemailid");
                                    }

                                    // The server's msisdn replaces the number shown from the
                                    // intent, and the confirmation dialog later sends this
                                    // displayed value as the msisdn argument.
                                    moblieNumber.setText(msisdn);
                                    // The password and email fields show newpassword and newemail;
                                    // the plain password and email values are only cached.
                                    passwordEdt.setText(newpassword);
                                    emailEdt.setText(newemail);
                                    contactEdt.setText(contactno);

                                    firstnameEt.setText(firstname);
                                    lasttnameEt.setText(lastname);

                                    // Example: firstname "Ana" and lastname "Lee" first land in
                                    // firstnameEt and lasttnameEt; for "en" they are then swapped,
                                    // so lasttnameEt shows Ana and firstnameEt shows Lee, and the
                                    // dialog swaps them back when it builds the save map.
                                    if (glanguage.equalsIgnoreCase("en")) {
                                        lasttnameEt.setText(firstname);
                                        firstnameEt.setText(lastname);
                                    }
                                    // Only the exact string "1" ticks the box; "", "0" or "true"
                                    // all clear it.
                                    if (null != optin && optin.equals("1")) {
                                        checkboxLy.setChecked(true);
                                    } else {
                                        checkboxLy.setChecked(false);
                                    }
                                    //保存当前借口数据
                                    cfprefProviderWrapper.setPreferenceStringValue("iccid",iccid);
                                    cfprefProviderWrapper.setPreferenceStringValue("msisdn",msisdn);
                                    cfprefProviderWrapper.setPreferenceStringValue("reginfoid", reginfoid);


                                    cfprefProviderWrapper.setPreferenceStringValue("firstname",firstname);
                                    cfprefProviderWrapper.setPreferenceStringValue("lastname", lastname);
                                    cfprefProviderWrapper.setPreferenceStringValue("email", email);
                                    cfprefProviderWrapper.setPreferenceStringValue("newemail", newemail);


                                    cfprefProviderWrapper.setPreferenceStringValue("contactno", contactno);
                                    cfprefProviderWrapper.setPreferenceStringValue("optin", optin);

                                    cfprefProviderWrapper.setPreferenceStringValue("verifyemailid", verifyemailid);

                                    cfprefProviderWrapper.setPreferenceStringValue("oldpassword", oldpassword);
                                    cfprefProviderWrapper.setPreferenceStringValue("newpassword", newpassword);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is only printed; fields already set before the
                            // exception keep their new text.
                            e.printStackTrace();
                        }
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功\n");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed prefill only logs, leaving the form with the intent values and
                        // the user free to type the details by hand.
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");
                    }


                    @Override
                    public void onComplete() {
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "onComplete Observer：" + "\n");

                    }

                });
    }

    /**更新登录信息*/
    void Rx2_Rf2_SaveRegInfo(String msisdn, HashMap map) {
        // Returns before showing the progress box when the msisdn is empty or the map has no
        // entries.
        if (msisdn==null||msisdn.length()==0 || map==null || map.size()==0) {
            return;
        }
        Log.d(THIS_FILE, "Rx2_Rf2_SaveRegInfo map keys:" + map.keySet());
        String response_def = getResources().getString(R.string.httpurl_str);
        final String tag = getResources().getString(R.string.http_req_box_wait);
        CustomProgress.show(login3.this, tag, false, null);
        String language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String devtoken = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
        // The caller's map itself is modified: devtoken is added to it, so it travels in the
        // request and is later written to preferences along with the other entries.
        map.put("devtoken",devtoken);

        JSONObject obj = jsonutils.Write_SaveRegInfo(msisdn,language,appid,map);

        //retrofit2
        Observable<String> observable = LoginService.SaveRegInfo(response_def,obj.toString());
        Log.d(THIS_FILE, "Rx2_Rf2_SaveRegInfo SaveRegInfo request built");
        // debounce forwards an item only after 2 seconds pass without a newer one, or at once when
        // the source completes.
        observable.debounce(2,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())              // 在IO线程进行网络请求
                .observeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(@NonNull String MsgResponse) throws Exception {
                        Log.d(THIS_FILE, "map Function response received");
                        Log.d(THIS_FILE, "apply Function，Current thread is " + Thread.currentThread().getName());
                        return MsgResponse;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object value) throws Exception {

                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext: 保存成功\n");
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());

                    }

                    @Override
                    public void onNext(Object value) {
                        // Dismissed before parsing, as in GetRegInfo, so a JSON error cannot leave
                        // the box open.
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功\n");

                        String gsonresult = (String) value;
                        int result = -1;
                        try {
                            JSONObject resultjson = new JSONObject(gsonresult);
                            if (!resultjson.isNull("response")) {
                                JSONObject response = resultjson.getJSONObject("response");
                                if (!(response.isNull("result"))) {
                                    result = response.getInt("result");
                                }
                                // Any non-zero result, including the -1 default when "result" is
                                // missing, shows the server's displaytxt in an error dialog and
                                // keeps the user on this screen; a missing displaytxt gives an
                                // empty message.
                                if(result != 0) {
                                    String displaytxt = "";
                                    if (!response.isNull("displaytxt")) {
                                        displaytxt = response.getString("displaytxt");
                                    }

                                    LoginErrorshowDialog dialog = new LoginErrorshowDialog(login3.this, displaytxt, 22);
                                    Window mWindow = dialog.getWindow();
                                    dialog.setCanceledOnTouchOutside(false);
                                    mWindow.setWindowAnimations(R.style.updowntylelogin);
                                    dialog.show();
                                } else {
                                    //update successful, direct to login4 page
                                    String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                    // These come from preferences rather than the response;
                                    // isfirstlogin falls back to "Y" and the others to "".
                                    String firstlogin = cfprefProviderWrapper.getPreferenceStringValue("isfirstlogin", "Y");
                                    String oldpass = cfprefProviderWrapper.getPreferenceStringValue( "oldpassword", "");
                                    String devicesid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");

                                    // reginfoid and verifyemailid are stored only when the
                                    // response carries them; otherwise the earlier preference
                                    // stays while login4 receives "".
                                    String reginfoid ="";
                                    if (!response.isNull("reginfoid")) {
                                        reginfoid = response.getString("reginfoid");
                                        cfprefProviderWrapper.setPreferenceStringValue("reginfoid", reginfoid);
                                    }

                                    String vieflag ="";
                                    if (!response.isNull("verifyemailid")) {
                                        vieflag= response.getString("verifyemailid");
                                        cfprefProviderWrapper.setPreferenceStringValue("verifyemailid", vieflag);
                                    }

                                    Intent intent = new Intent();
                                    intent.putExtra("isfirstlogin",firstlogin);
                                    intent.putExtra("token",token);
                                    intent.putExtra("reginfoid",reginfoid);
                                    intent.putExtra("verifyemailid",vieflag);
                                    intent.putExtra("devtoken",devicesid);
                                    intent.putExtra("phonenumber",usrphoneno);
                                    intent.putExtra("iccid",iccid);
                                    // Stores the password currently typed in the field; the loop
                                    // below then writes the map's newpassword entry, captured when
                                    // the dialog was confirmed.
                                    cfprefProviderWrapper.setPreferenceStringValue("newpassword",passwordEdt.getText().toString());

                                    // Copies every map entry into preferences under its own key,
                                    // including devtoken and the password entry that came from
                                    // oldpassword; the cast relies on all values being Strings, as
                                    // the dialog's HashMap<String, String> and the devtoken put
                                    // provide.
                                    for( Object key : map.keySet() ){
                                        cfprefProviderWrapper.setPreferenceStringValue((String)key, (String)map.get(key));
                                    }

                                    // login3 is not finished, so it stays on the back stack
                                    // beneath login4.
                                    intent.setClass(login3.this, login4.class);
                                    startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");
                        // A Throwable without a message falls back to toString, so the dialog
                        // never gets null text.
                        String errmsg = e.getMessage() != null ? e.getMessage() : e.toString();
                        LoginErrorshowDialog dialog = new LoginErrorshowDialog(login3.this, errmsg, 22);
                        Window mWindow = dialog.getWindow();
                        dialog.setCanceledOnTouchOutside(false);
                        mWindow.setWindowAnimations(R.style.updowntylelogin);
                        dialog.show();
                    }


                    @Override
                    public void onComplete() {
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "onComplete Observer：" + "\n");

                    }

                });
    }



    /**
     * Confirmation dialog declared as an inner class, so it reads the Activity's views, glanguage,
     * iccid, usrphoneno and cfprefProviderWrapper directly; its context has to be an Activity
     * because onCreate casts it to read the display size.
     */
    public class promptsComfirm extends Dialog implements View.OnClickListener {
        Context context = null;
        String errMsg = "";
        String title = "";

        /**
         * Message and title are kept until onCreate puts them into the layout's two TextViews.
         */
        public promptsComfirm(Context cx, String msg, String title) {
            super(cx);
            this.context = cx;
            this.errMsg = msg;
            this.title = title;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must run before setContentView; Android throws if a feature is
            // requested after content has been added.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.comfirmemail);
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            final Button button2 = (Button) this.findViewById(R.id.login_hihi_ok);
            Button button3 = (Button) this.findViewById(R.id.login_cancel);
            // A transparent window background leaves only the inflated layout visible.
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            button3.setOnClickListener(this);
            button2.setOnClickListener(this);

            final TextView textView = (TextView) this.findViewById(R.id.error_msg_show);
            final TextView title_dialog_view = (TextView) this.findViewById(R.id.error_msg_show1);

            title_dialog_view.setText(this.title);
            textView.setText(this.errMsg);    //显示传入的字符串


            Log.d(THIS_FILE, " getHeight:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
            Log.d(THIS_FILE, " getWidth:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());

            // Width is 95 percent of the display width: a 1080-pixel display gives 1026 after the
            // int cast truncates, and the height wraps the content.
            double mWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.95;// 手机屏幕分辨率的宽

            lp.width = (int) mWidth;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            Log.d(THIS_FILE, " height:--" + lp.height + " width:" + lp.width);

            // The edited params take effect on the window only once they are passed back through
            // setAttributes.
            dialogWindow.setAttributes(lp);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_cancel:
                    this.dismiss();
                    break;
                case R.id.login_hihi_ok:
                    // Without a network the handler returns and the dialog stays open, so the user
                    // can press confirm again.
                    if (!Concast.checknetwork(getApplicationContext())) return;
                    //更新信息
                    String token = cfprefProviderWrapper.getPreferenceStringValue("token","");
                    // Token and isfirstlogin default to "" and "Y"; password is the oldpassword
                    // cached by GetRegInfo, or "" when that request never ran or failed.
                    String isfirstlogin = cfprefProviderWrapper.getPreferenceStringValue("isfirstlogin","Y");
                    String password = cfprefProviderWrapper.getPreferenceStringValue("oldpassword", "");

                    String inputpass = passwordEdt.getText().toString();

                    String inputfristname= firstnameEt.getText().toString();
                    String inputlastname= lasttnameEt.getText().toString();
                    // Reverses the swap applied in onCreate and GetRegInfo, so for English the
                    // value typed into lasttnameEt is sent as firstname.
                    if (glanguage.equalsIgnoreCase("en")) {
                        inputfristname = lasttnameEt.getText().toString();
                        inputlastname = firstnameEt.getText().toString();
                    }
                    String newemail = emailEdt.getText().toString();
                    String contactno = contactEdt.getText().toString();   //新的电话号码
                    // Maps the checkbox to the same "1"/"0" strings that GetRegInfo reads back as
                    // optin.
                    String optin = "0";
                    if (checkboxLy.isChecked()) {
                        optin = "1";
                    }else {
                        optin = "0";
                    }

                    // email and newemail both carry the typed address, and msisdn comes from the
                    // intent, while the first argument to SaveRegInfo is the displayed number,
                    // which GetRegInfo may have replaced.
                    HashMap<String, String> map = new HashMap<>();


                    map.put("iccid",iccid);
                    map.put("msisdn",usrphoneno);
                    map.put("contactno",contactno);
                    map.put("newemail",newemail);
                    map.put("email",newemail);
                    map.put("lastname",inputlastname);
                    map.put("firstname",inputfristname);
                    map.put("newpassword",inputpass);
                    map.put("password",password);
                    map.put("optin",optin);
                    map.put("regtype","REG");
                    map.put("isfirstlogin",isfirstlogin);
                    map.put("token",token);

                    Rx2_Rf2_SaveRegInfo(moblieNumber.getText().toString(),map);
                    // Dismissed right after the request starts; the Activity's progress box and
                    // observer carry on without this dialog.
                    this.dismiss();
                    break;
                default:
                    this.dismiss();
                    break;
            }
        }


    }

    /**
     * Click handler for the next button and abc_ly; the abc_ly case does nothing.
     */
    @OnClick({R.id.next_process, R.id.abc_ly})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_process:
                // The password must be exactly 6 characters: "12345" (5) or "1234567" (7) opens
                // the invalid-format dialog and stops here.
                if(passwordEdt.getText().length() != 6){
                    String errfirstname = getString(R.string.INVALIDPASSWORDFORMAT);
                    LoginErrorshowDialog dialog = new LoginErrorshowDialog(login3.this, errfirstname, 22);
                    Window mWindow= dialog.getWindow();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    return;
                }


                // Any empty field returns silently, without a dialog.
                if(emailEdt.getText().length() == 0 || contactEdt.getText().length() == 0
                     ||  firstnameEt.getText().length() == 0 || lasttnameEt.getText().length() == 0 ||
                        passwordEdt.getText().length() == 0)return;

                // Email, then contact number, are checked by RegexChk; the first failure shows its
                // own error dialog and returns.
                if(!RegexChk.checkSMEmail(emailEdt.getText().toString())){
                    String errfirstname = getString(R.string.INVALIDEMAILADDRESS);
                    LoginErrorshowDialog dialog = new LoginErrorshowDialog(login3.this, errfirstname, 22);
                    Window mWindow= dialog.getWindow();
                    dialog.setCanceledOnTouchOutside(false);
                    mWindow.setWindowAnimations(R.style.updowntylelogin);
                    dialog.show();
                    return;
                }

                if(!RegexChk.checkSMMsisdn(contactEdt.getText().toString())){
                    String errfirstname = getString(R.string.MOBILE_NUMBER_INVALID);
                    LoginErrorshowDialog dialog = new LoginErrorshowDialog(login3.this, errfirstname, 22);
                    Window mWindow= dialog.getWindow();
                    dialog.setCanceledOnTouchOutside(false);
                    mWindow.setWindowAnimations(R.style.updowntylelogin);
                    dialog.show();
                    return;
                }

                // Each "xxxx" in the verification text becomes the entered email set between line
                // breaks.
                String str = getResources().getString(R.string.email_verification_txt);
                String titlestring = getResources().getString(R.string.email_verification_title);
                String replace = "\n" + emailEdt.getText().toString() + "\n";
                str = str.replaceAll("xxxx", replace);

                // The handler only opens the confirmation dialog; its OK button is what builds the
                // map and starts the save request.
                promptsComfirm comdialog = new promptsComfirm(login3.this, str, titlestring);
                Window mWindow= comdialog.getWindow();
                comdialog.setCanceledOnTouchOutside(false);
                comdialog.show();
                break;
            case R.id.abc_ly:
                break;
        }
    }
}
