/*
 * Shows and edits the signed-in user's account profile: balance and expiry from a cached summary,
 * plus name, contact number, email, password, and two opt-in switches for promotions and data
 * roaming. One overview panel (lyOperator) trades places with five edit panels, and
 * haveshowhistory records whether an edit panel is open, so back and goback return to the overview
 * instead of closing the screen. Profile reads and writes are Retrofit observables from
 * accountService. In all but Rx2_Rf2_SaveRegInfo, a result 1 reply with a nonce triggers one
 * resend, and the final reply is handled on the main thread. A bound local service, reached
 * through Messengers, refreshes the balance summary, which is cached in preferences and drawn by
 * SetBalInFo. The language en swaps which view holds the first and last name, and the paths that
 * move names between views and requests follow that swap.
 */
package com.belvitix.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.login.login4;
import com.belvitix.progresstoos.CustomProgress;
import com.belvitix.tools.SwitchButton;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.RegexChk;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;
import com.belvitix.utils.jsonutils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class accountprofile extends Activity {
    static final int GET_HTTP_DATA_STATE = 0;
    /**
     * Message codes for the Messenger exchange with httpgetdataserver. MSG_REGISTER_CLIENT and
     * MSG_UNREGISTER_CLIENT are sent with replyTo set to httphomeMessenger. MSG_SET_INT_VALUE
     * carries a request id in arg1 and a String array in obj. MSG_SET_STRING_VALUE is the reply
     * kind that httpClientHandler_home handles.
     */
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int MSG_SET_INT_VALUE = 3;
    static final int MSG_SET_STRING_VALUE = 4;
    /**
     * View fields are injected by ButterKnife.bind in onCreate and stay null until that call, so
     * no code may touch them before it runs.
     */
    @BindView(R.id.textView_title)
    TextView textViewTitle;
    @BindView(R.id.operator_type)
    TextView operatorType;
    @BindView(R.id.ly_operator)
    LinearLayout lyOperator;
    @BindView(R.id.acc_balance)
    TextView accBalance;
    @BindView(R.id.acc_expiry)
    TextView accExpiry;
    @BindView(R.id.expirydaysleftmsg)
    TextView expirydaysleftmsg;
    @BindView(R.id.acc_number)
    TextView accNumber;
    @BindView(R.id.contactnumber)
    TextView contactnumber;
    @BindView(R.id.edit_account)
    TextView editAccount;
    /**
     * firstName and lastName show the stored names on the overview, and the matching *Ed fields
     * are filled from them when an edit panel opens. For language en, firstName holds the lastname
     * value and lastName the firstname value, to match the swapped labels.
     */
    @BindView(R.id.first_name)
    TextView firstName;
    @BindView(R.id.first_name_lable)
    TextView first_name_lable;
    @BindView(R.id.first_name_lable_ed)
    TextView first_name_lable_ed;

    @BindView(R.id.last_name_lable)
    TextView last_name_lable;
    @BindView(R.id.last_name_lable_ed)
    TextView last_name_lable_ed;
    @BindView(R.id.last_name)
    TextView lastName;

    @BindView(R.id.password_txt)
    TextView passwordTxt;
    @BindView(R.id.email_addr)
    TextView emailAddr;
    @BindView(R.id.editpassword)
    TextView editpassword;
    @BindView(R.id.editemail)
    TextView editemail;
    @BindView(R.id.newsubscribe)
    TextView newsubscribe;
    @BindView(R.id.editnewsubscribe)
    TextView editnewsubscribe;
    @BindView(R.id.dataroaming)
    TextView dataroaming;
    @BindView(R.id.editdataroaming)
    TextView editdataroaming;
    @BindView(R.id.first_name_ed)
    EditText firstNameEd;
    @BindView(R.id.last_name_ed)
    EditText lastNameEd;
    @BindView(R.id.contactnumber_ed)
    EditText contactnumberEd;
    @BindView(R.id.news_lable)
    TextView newsLable;
    @BindView(R.id.roam_date_lable)
    TextView roamDateLable;

    /**
     * The switches hold the pending promotion and roaming choices. The listeners in onCreate
     * enable an edit button when its switch moves away from promotionstatus or roamingstatus, and
     * disable it when the switch moves back.
     */
    @BindView(R.id.sb_news)
    SwitchButton sbNews;
    @BindView(R.id.sb_roam_date)
    SwitchButton sbRoamDate;

    @BindView(R.id.no_register)
    TextView noRegister;
    @BindView(R.id.goback)
    Button goback;
    @BindView(R.id.edit_promotional_bt)
    Button editPromotionalBt;
    @BindView(R.id.edit_roamtata_bt)
    Button editRoamtataBt;
    @BindView(R.id.edit_personal_bt)
    Button editPersonalBt;
    /**
     * These panels are shown in place of lyOperator, one at a time, by the edit links in
     * onViewClicked; the back paths hide them again and clear haveshowhistory.
     */
    @BindView(R.id.edit_personal_ly)
    LinearLayout edit_personal_ly;
    @BindView(R.id.edit_promotional_ly)
    LinearLayout edit_promotional_ly;
    @BindView(R.id.edit_roamdata_ly)
    LinearLayout edit_roamdata_ly;

    @BindView(R.id.edit_email_bt)
    Button editEmailBt;
    @BindView(R.id.change_email_ly)
    LinearLayout change_email_ly;
    @BindView(R.id.old_eml_txt)
    TextView old_eml_txt;
    @BindView(R.id.change_eml_txt)
    EditText changeEmlTxt;
    @BindView(R.id.edit_pwd_bt)
    Button editPwdBt;
    @BindView(R.id.existingpwd)
    EditText existingpwd;
    @BindView(R.id.new_passwd)
    EditText newPasswd;
    @BindView(R.id.confirmnew_paswd)
    EditText confirmnewPaswd;
    private static final String THIS_FILE = "accountprofile";
    /**
     * Each request adds its subscription here in onSubscribe, so onDestroy can cancel every call
     * still running before its observer reaches views of a finished screen.
     */
    CompositeDisposable mCompositeDisposable = null;
    private AccountService accountService;
    /**
     * Preference store used by every request. token, appid, devicesid and language feed the
     * request bodies, and replies write back keys such as getuserprofilesummary, reginfoid and
     * verifyemailid.
     */
    PreferencesProviderWrapper cfprefProviderWrapper = null;
    @BindView(R.id.change_passwd_ly)
    LinearLayout change_passwd_ly;
    /**
     * Server values of roamopt and optin as "1" or "0". They start at "0", are set by the profile
     * fetch, and are updated after a successful profile update. The switch listeners and confirm
     * dialogs compare the switches against them.
     */
    String roamingstatus = "0";
    String promotionstatus = "0";
    /**
     * Read once in onCreate. When it equals en, ignoring case, name labels and name values trade
     * places in every view-to-request and request-to-view path below.
     */
    String glanguage = "";
    /**
     * True while an edit panel replaces the overview. onKeyDown and the goback button read it to
     * choose between restoring the overview and leaving the screen.
     */
    boolean haveshowhistory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountprofile);
        // Binding must come before every view access below, including the label swap and
        // SetBalInFo.
        ButterKnife.bind(this);

        // The service interface is created once and shared by all request methods. Each one builds
        // its JSON body through jsonutils and posts it to the URL held in R.string.httpurl_str.
        accountService = RetrofitServiceManager.getInstance(getApplicationContext()).create(AccountService.class);
        mCompositeDisposable = new CompositeDisposable();
        Log.d(THIS_FILE, "create ---------------------------------------");
        cfprefProviderWrapper = new PreferencesProviderWrapper(this);
        // When the language preference is unset, the default comes from
        // const_tools.GetLanAndCurrency().
        glanguage = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        Log.d(THIS_FILE, "glanguage ---------------------------------------glanguage:" + glanguage);
        if (glanguage.equalsIgnoreCase("en")) {
            // English shows the family name second, so the labels swap
            last_name_lable.setText(R.string.FIRSTNAME);
            first_name_lable.setText(R.string.LASTNAME);
            first_name_lable_ed.setText(R.string.LASTNAME);
            last_name_lable_ed.setText(R.string.FIRSTNAME);
        }

        // Shows the cached summary straight away. Once the service connects, a fresh summary may
        // arrive through httpClientHandler_home, which caches it and calls SetBalInFo again.
        SetBalInFo();
        // Bind to local callingcard http Service
        doBindhttpgetService();
        operatorType.setText(getString(R.string.personalsetting));
        haveshowhistory = false;


        // Loads the editable profile fields; if the request fails, onError closes this activity.
        Rxjava2_Retrofit2_Getuserprofile();


        // Turning the switch off while promotionstatus is "1" asks for confirmation first: OK
        // enables the submit button and Cancel checks the switch again. Otherwise the button is
        // enabled only for status "0" with the switch on. Trace: with status "0", switching on
        // enables it and switching off again disables it; with status "1", switching on disables
        // it, since nothing would change.
        sbNews.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isChecked  &&promotionstatus!=null&&promotionstatus.equalsIgnoreCase("1") ) {
                    comfirmpromationdialog comfirmpromationdialog = new comfirmpromationdialog(accountprofile.this, "", 22);
                    Window window = comfirmpromationdialog.getWindow();
                    comfirmpromationdialog .setCanceledOnTouchOutside(false);
                    window.setWindowAnimations(R.style.updowntylelogin);
                    comfirmpromationdialog .show();
                } else {
                    if (promotionstatus!=null&&promotionstatus.equalsIgnoreCase("0")&&isChecked  ) {
                        editPromotionalBt.setBackgroundResource(R.drawable.login_btn_bg);
                        editPromotionalBt.setEnabled(true);
                    }else{
                        editPromotionalBt.setBackgroundResource(R.drawable.login_btn_disable_bg);
                        editPromotionalBt.setEnabled(false);
                    }
                }
            }
        });
        // Same rules as the promotion switch, applied to roamingstatus, comfirmroamdatadialog and
        // editRoamtataBt.
        sbRoamDate.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isChecked  &&roamingstatus!=null&&roamingstatus.equalsIgnoreCase("1") ) {
                    comfirmroamdatadialog comfirmroamdatadialog = new comfirmroamdatadialog(accountprofile.this, "", 22);
                    Window window = comfirmroamdatadialog.getWindow();
                    comfirmroamdatadialog .setCanceledOnTouchOutside(false);
                    window.setWindowAnimations(R.style.updowntylelogin);
                    comfirmroamdatadialog .show();
                } else {
                    if (roamingstatus !=null&& roamingstatus.equalsIgnoreCase("0")&&isChecked  ) {
                        editRoamtataBt.setBackgroundResource(R.drawable.login_btn_bg);
                        editRoamtataBt.setEnabled(true);
                    }else{
                        editRoamtataBt.setBackgroundResource(R.drawable.login_btn_disable_bg);
                        editRoamtataBt.setEnabled(false);
                    }
                }
            }
        });

    }

    /**
     * Draws number, expiry, balance and days-left text from the JSON cached under
     * getuserprofilesummary. An empty or unparsable cache throws JSONException, which is logged,
     * and the views keep their layout text. A result other than 0 also leaves them untouched.
     * Every required key is read before any view is set, so one missing key aborts the whole
     * update instead of leaving it half done.
     */
    void SetBalInFo() {
        String getuserprofilesummary = "";
        getuserprofilesummary = cfprefProviderWrapper.getPreferenceStringValue("getuserprofilesummary", "");
        JSONObject jsonresponse = null;
        try {

            jsonresponse = new JSONObject(getuserprofilesummary);

            // org.json isNull is true both for an absent key and for a JSON null, so a summary
            // without response is skipped quietly.
            if (jsonresponse.isNull("response") == false) {
                int result = jsonresponse.getJSONObject("response").getInt("result");
                if (result == 0) {
                    String msisdn = jsonresponse.getJSONObject("response").getString("msisdn");
                    String expiry = jsonresponse.getJSONObject("response").getString("expiry");
                    String expirydaysleftmsg = jsonresponse.getJSONObject("response").getString("expirydaysleftmsg");
                    String balance = jsonresponse.getJSONObject("response").getString("balance");
                    String currency = jsonresponse.getJSONObject("response").getString("currency");
                    String symbol = jsonresponse.getJSONObject("response").getString("symbol");
                    String displaytxt = "";
                    // displaytxt is optional, while the getString calls around it throw when their
                    // key is absent.
                    if (!jsonresponse.getJSONObject("response").isNull("displaytxt")) {
                        displaytxt = jsonresponse.getJSONObject("response").getString("displaytxt");
                    }
                    String account = jsonresponse.getJSONObject("response").getString("account");
                    accNumber.setText(msisdn);
                    accExpiry.setText(expiry);
                    // currency symbol small, amount large
                    SpannableString msp = new SpannableString(symbol + " " + balance);
                    // Example: symbol "$" and balance "12.50" give "$ 12.50", seven characters.
                    // The 25 px span covers index 0 only, and the 50 px span covers indexes 1 to
                    // 6, which is the space plus the amount. AbsoluteSizeSpan sizes given as a
                    // plain int are in pixels.
                    msp.setSpan(new AbsoluteSizeSpan(25), 0, symbol.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(50), symbol.length(), (symbol + " " + balance).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    accBalance.setText(msp);

                    // this. is required because the local String of the same name hides the view
                    // field.
                    this.expirydaysleftmsg.setText(expirydaysleftmsg);
                }
            }
        } catch (JSONException e) {
            Log.d(THIS_FILE, "SetBalInFo JSONException:" + e);
            e.printStackTrace();
        }

    }


    /**
     * Back with an edit panel open restores the overview title and breadcrumb, hides all five
     * panels and consumes the key. Otherwise the key goes to the default Activity handling.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK && haveshowhistory) {
            operatorType.setText(getString(R.string.personalsetting));
            textViewTitle.setText(getString(R.string.personalsetting));
            lyOperator.setVisibility(View.VISIBLE);
            edit_promotional_ly.setVisibility(View.GONE);
            edit_roamdata_ly.setVisibility(View.GONE);
            edit_personal_ly.setVisibility(View.GONE);
            change_passwd_ly.setVisibility(View.GONE);
            change_email_ly.setVisibility(View.GONE);
            haveshowhistory = false;
            return true;

        } else {
            return super.onKeyDown(i, keyEvent);
        }

    }

    /**
     * Confirmation shown before an email change. The message arrives through the errcode argument
     * and is put into error_msg_show. OK calls update_email before dismissing. Its context is cast
     * to Activity for sizing, so it must be created with an Activity.
     */
    public class comfirmechangemaildialog extends Dialog implements
            android.view.View.OnClickListener {

        Context context = null;
        int type;
        String errMsg = "";
        String errcode = "";

        public comfirmechangemaildialog(Context context, String errcode, int type) {
            super(context);
            this.context = context;
            this.errcode = errcode;
            this.type = type;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView; after content is set, the
            // window rejects feature requests with an AndroidRuntimeException.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.comfirmechangemail);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            Button bt = (Button) findViewById(R.id.login_hihi_ok);
            // A transparent window background leaves only the layout's own drawing visible around
            // the content.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            bt.setOnClickListener(this);
            errMsg = this.errcode;
            TextView txtError = (TextView) findViewById(R.id.error_msg_show);

            Button cancel = (Button) findViewById(R.id.login_cancel);
            cancel.setOnClickListener(this);
            txtError.setText(errMsg);


            Log.d(THIS_FILE, " getHeight:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
            Log.d(THIS_FILE, " getWidth:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
            // Width is 95 percent of the display width, truncated to an int; for example, 1080 px
            // gives 1026 px. Height follows the content.
            params.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.95);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;


            Log.d(THIS_FILE, " height:--" + params.height + " width:" + params.width);
            getWindow().setAttributes(params);
        }

        @Override
        public void onClick(View v) {
            // Every click closes the dialog. Only OK sends the change, through update_email, which
            // reads the new address from changeEmlTxt at that moment.
            switch (v.getId()) {
                case R.id.login_cancel:
                    dismiss();
                    break;
                case R.id.login_hihi_ok:
                    update_email();
                    dismiss();
                    break;
                default:
                    dismiss();
            }
        }
    }
    /**
     * Shown when the roaming switch is turned off while roamingstatus is "1". Cancel checks the
     * switch again, matching the stored value. OK leaves it off and enables editRoamtataBt so the
     * change can be submitted with Commit_date.
     */
    public class comfirmroamdatadialog extends Dialog implements
            android.view.View.OnClickListener {

        Context context = null;
        int type;
        String errMsg = "";
        String errcode = "";

        public comfirmroamdatadialog(Context context, String errcode, int type) {
            super(context);
            this.context = context;
            this.errcode = errcode;
            this.type = type;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.comfirmroamdata);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            Button bt = (Button) findViewById(R.id.login_hihi_ok);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            bt.setOnClickListener(this);
            errMsg = this.errcode;
            TextView txtError = (TextView) findViewById(R.id.error_msg_show);

            Button cancel = (Button) findViewById(R.id.login_cancel);
            cancel.setOnClickListener(this);



            Log.d(THIS_FILE, " getHeight:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
            Log.d(THIS_FILE, " getWidth:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
            // Same sizing as the email dialog: 95 percent of the display width, with height
            // following the content.
            params.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.95);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;


            Log.d(THIS_FILE, " height:--" + params.height + " width:" + params.width);
            getWindow().setAttributes(params);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_cancel:
                    // Re-checking the switch returns it to the state that matches roamingstatus
                    // "1", so nothing differs and nothing is left to submit.
                    sbRoamDate.setChecked(true);
                    dismiss();
                    break;
                case R.id.login_hihi_ok:
                    if (roamingstatus !=null&& roamingstatus.equalsIgnoreCase("1")) {
                        editRoamtataBt.setBackgroundResource(R.drawable.login_btn_bg);
                        editRoamtataBt.setEnabled(true);
                    }else{
                        editRoamtataBt.setBackgroundResource(R.drawable.login_btn_disable_bg);
                        editRoamtataBt.setEnabled(false);
                    }
                    dismiss();
                    break;
                default:
                    dismiss();
            }
        }
    }

    /**
     * Promotion counterpart of comfirmroamdatadialog: Cancel re-checks sbNews, and OK enables
     * editPromotionalBt while promotionstatus is "1", so the switch-off can be submitted.
     */
    public class comfirmpromationdialog extends Dialog implements
            android.view.View.OnClickListener {

        Context context = null;
        int type;
        String errMsg = "";
        String errcode = "";

        public comfirmpromationdialog(Context context, String errcode, int type) {
            super(context);
            this.context = context;
            this.errcode = errcode;
            this.type = type;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.comfirmpromation);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            Button bt = (Button) findViewById(R.id.login_hihi_ok);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            bt.setOnClickListener(this);
            errMsg = this.errcode;
            TextView txtError = (TextView) findViewById(R.id.error_msg_show);

            Button cancel = (Button) findViewById(R.id.login_cancel);
            cancel.setOnClickListener(this);



            Log.d(THIS_FILE, " getHeight:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
            Log.d(THIS_FILE, " getWidth:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
            params.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.95);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;


            Log.d(THIS_FILE, " height:--" + params.height + " width:" + params.width);
            getWindow().setAttributes(params);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_cancel:
                    // Restores the switch to on, in line with promotionstatus "1".
                    sbNews.setChecked(true);
                    dismiss();
                    break;
                case R.id.login_hihi_ok:
                    if (promotionstatus != null&& promotionstatus.equalsIgnoreCase("1")) {
                        editPromotionalBt.setBackgroundResource(R.drawable.login_btn_bg);
                        editPromotionalBt.setEnabled(true);
                    }else{
                        editPromotionalBt.setBackgroundResource(R.drawable.login_btn_disable_bg);
                        editPromotionalBt.setEnabled(false);
                    }
                    dismiss();
                    break;
                default:
                    dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {

        // dispose cancels every request still in flight, so none of the observers below touch
        // views after the activity is gone. The service is unbound last, after
        // MSG_UNREGISTER_CLIENT is sent.
        super.onDestroy();
        if (mCompositeDisposable != null) {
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
     * Fetches the editable profile and fills the name, email, contact number and switch views.
     * When the server answers result 1 with auth.nonce and action, the flatMap builds a response
     * string with jsonutils.getresposestr from devicesid, token, nonce and action, and posts the
     * same request once more with it. Whichever reply comes last reaches onNext on the main
     * thread.
     */
    void Rxjava2_Retrofit2_Getuserprofile() {
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_Getuserprofile ");
        String ussd_token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String url = getResources().getString(R.string.httpurl_str);
        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        // The final argument is the auth response string; the first request sends it empty and
        // only the resend fills it in.
        JSONObject json_getuserprofile = jsonutils.Write_getuserprofile(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()),
                appid,
                ussd_token,
                "");
        Observable<String> getuserprofile = accountService.getuserprofile(url, json_getuserprofile.toString());

        Log.d(THIS_FILE, "Rxjava2_Retrofit2_Getuserprofile getuserprofile:" + json_getuserprofile);
        // The network call runs on the io scheduler set by the first subscribeOn. The
        // observeOn(io) before flatMap keeps parsing, preference reads and any resend off the main
        // thread. The last observeOn brings onNext, onError and onComplete back to the main
        // thread, where views may be changed.
        getuserprofile.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {

                    }
                })
                .observeOn(Schedulers.io())
                // the server answers result 1 with a nonce; the request is sent again, signed
                .flatMap(new Function<String, ObservableSource<String>>() {

                    @Override
                    public ObservableSource<String> apply(String reply) throws Exception {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功:" + reply.toString() + "\n");
                        JSONObject jsonresponse = null;
                        // result stays -1 when response or result is missing. That skips both
                        // branches below and passes the reply on unchanged, and onNext then treats
                        // it as a failure.
                        int result = -1;
                        try {
                            jsonresponse = new JSONObject(reply);

                            if (jsonresponse.isNull("response") == false) {
                                JSONObject serivcefulfillresp = jsonresponse.getJSONObject("response");

                                if (serivcefulfillresp.isNull("result") == false)
                                    result = jsonresponse.getJSONObject("response").getInt("result");
                            }
                            // Result -98 stores "-98" under disableacc and the server text under
                            // displaytxt1. The reply still goes downstream, where onNext shows its
                            // displaytxt in the error dialog, because -98 is not 0.
                            if (result == -98) {
                                cfprefProviderWrapper.setPreferenceStringValue("disableacc", "-98");
                                if (jsonresponse.getJSONObject("response").isNull("displaytxt") == false) {
                                    String displaytxt = jsonresponse.getJSONObject("response").getString("displaytxt");
                                    cfprefProviderWrapper.setPreferenceStringValue("displaytxt1", displaytxt);
                                }
                            }
                            if (result == 1) {
                                if (jsonresponse.getJSONObject("response").isNull("auth") == false) {
                                    JSONObject getjsonauth = jsonresponse.getJSONObject("response").getJSONObject("auth");
                                    String nounce = "";
                                    if (getjsonauth.isNull("nonce") == false) {
                                        nounce = getjsonauth.getString("nonce");
                                        Log.d(THIS_FILE, "onNext Observer，nonce " + nounce);
                                    }
                                    String action = "";
                                    if (jsonresponse.getJSONObject("response").isNull("action") == false) {
                                        action = jsonresponse.getJSONObject("response").getString("action");
                                    }
                                    // The resend needs both nonce and action to be non-empty. If
                                    // either is missing, the result 1 reply goes on unchanged and
                                    // onNext shows its displaytxt as an error.
                                    if (nounce != null && nounce.length() > 0 && action != null && action.length() > 0) {
                                        // devicesid and token are read again here, so the response
                                        // string is built from the values stored when the first
                                        // reply arrives.
                                        String str2 = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                        String responsstr = jsonutils.getresposestr(str2,
                                                token,
                                                nounce,
                                                action);
                                        String requrl = getResources().getString(R.string.httpurl_str);
                                        String reqappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
                                        JSONObject json_retry = jsonutils.Write_getuserprofile(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()),
                                                reqappid,
                                                token,
                                                responsstr);
                                        // The resent request's reply is merged straight downstream
                                        // and never comes back through this function. There is
                                        // therefore at most one resend per call, even if the
                                        // second answer is result 1 again.
                                        return accountService.getuserprofile(requrl, json_retry.toString());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is logged here and still passed on; onNext
                            // then hits the same JSONException and only logs it.
                            e.printStackTrace();
                        }
                        return Observable.just(reply);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext: 保存成功 s：" + s + "\n");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to the container lets onDestroy cancel this call
                        // if the screen closes first.
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        JSONObject jsonresponse = null;
                        try {
                            jsonresponse = new JSONObject(s);
                            if (jsonresponse.isNull("response") == false) {

                                JSONObject serivcefulfillresp = jsonresponse.getJSONObject("response");
                                int result = -1;

                                if (serivcefulfillresp.isNull("result") == false)
                                    result = serivcefulfillresp.getInt("result");

                                if (result == 0) {
                                    String valuestr = "";
                                    String firstname = "";
                                    String lastname = "";
                                    String email = "";
                                    String optin = "";

                                    // Each field is optional: a missing or null key leaves the
                                    // view's earlier text in place.
                                    if (serivcefulfillresp.isNull("firstname") == false) {
                                        firstname = serivcefulfillresp.getString("firstname");
                                        firstName.setText(firstname);
                                        firstNameEd.setText(firstname);
                                    }
                                    if (serivcefulfillresp.isNull("lastname") == false) {
                                        lastname = serivcefulfillresp.getString("lastname");
                                        lastName.setText(lastname);
                                        lastNameEd.setText(lastname);
                                    }
                                    // Names are first written straight, then overwritten crosswise
                                    // for en. Example: firstname Ana and lastname Lee end with
                                    // firstName and firstNameEd showing Lee, and lastName and
                                    // lastNameEd showing Ana, matching the labels swapped in
                                    // onCreate.
                                    if (glanguage.equalsIgnoreCase("en")) {
                                        if (serivcefulfillresp.isNull("firstname") == false) {
                                            firstname = serivcefulfillresp.getString("firstname");
                                            lastName.setText(firstname);
                                            lastNameEd.setText(firstname);
                                        }
                                        if (serivcefulfillresp.isNull("lastname") == false) {
                                            lastname = serivcefulfillresp.getString("lastname");
                                            firstName.setText(lastname);
                                            firstNameEd.setText(lastname);
                                        }
                                    }
                                    if (serivcefulfillresp.isNull("email") == false) {
                                        email = serivcefulfillresp.getString("email");
                                        emailAddr.setText(email);
                                    }
                                    if (serivcefulfillresp.isNull("contactno") == false) {
                                        valuestr = serivcefulfillresp.getString("contactno");
                                        contactnumber.setText(valuestr);
                                        contactnumberEd.setText(valuestr);
                                    }
                                    // optin and roamopt set the stored status, the label and the
                                    // switch together, so later switch moves are judged against
                                    // this server value. Any value other than "1" counts as off. A
                                    // missing key leaves status, label and switch as they were.
                                    if (serivcefulfillresp.isNull("optin") == false) {
                                        optin = serivcefulfillresp.getString("optin");
                                        promotionstatus = optin;
                                        if (optin != null && optin.equalsIgnoreCase("1")) {
                                            newsubscribe.setText(R.string.ENABLE);
                                            sbNews.setChecked(true);
                                        } else {
                                            newsubscribe.setText(R.string.DISENABLE);
                                            sbNews.setChecked(false);
                                        }

                                    }

                                    if (serivcefulfillresp.isNull("roamopt") == false) {
                                        String roamopt = serivcefulfillresp.getString("roamopt");
                                        roamingstatus = roamopt;
                                        if (roamopt != null && roamopt.equalsIgnoreCase("1")) {
                                            dataroaming.setText(R.string.ENABLE);
                                            sbRoamDate.setChecked(true);
                                        } else {
                                            dataroaming.setText(R.string.DISENABLE);
                                            sbRoamDate.setChecked(false);
                                        }

                                    }

                                } else {
                                    // Any result other than 0, including -1 for a missing result,
                                    // shows the server's displaytxt in an error dialog, or an
                                    // empty text when displaytxt is absent.
                                    String displaytxt = "";
                                    if (serivcefulfillresp.isNull("displaytxt") == false) {
                                        displaytxt = serivcefulfillresp.getString("displaytxt");
                                    }

                                    LoginErrorshowDialog errDialog = new LoginErrorshowDialog(accountprofile.this, displaytxt, 22);
                                    Window window = errDialog.getWindow();

                                    // As with every error dialog on this screen, touching outside
                                    // does not close it, and it enters with the updowntylelogin
                                    // animation.
                                    errDialog.setCanceledOnTouchOutside(false);
                                    window.setWindowAnimations(R.style.updowntylelogin);

                                    errDialog.show();
                                }


                            }
                        } catch (JSONException e) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_Pkgpurchaseenquiry JSONException ：" + e);
                            e.printStackTrace();
                        } catch (NullPointerException enull) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_Pkgpurchaseenquiry NullPointerException:" + enull);
                        }

                        CustomProgress.dimiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        CustomProgress.dimiss();
                        finish();
                        Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");
                    }

                    @Override
                    public void onComplete() {
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "Rxjava2_Retrofit2_Pkgpurchaseenquiry onComplete Observer：" + "\n");
                    }
                });
    }

    /**
     * Asks the server whether an earlier email change is still waiting for verification; it is
     * started each time the email panel opens. It uses the same single nonce resend as
     * Rxjava2_Retrofit2_Getuserprofile. On result 0 the returned ids and names are stored, and
     * checkresult "1" hands over to login4.
     */
    void Rxjava2_Retrofit2_heckunfinishemailupdate() {
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_heckunfinishemailupdate ");
        String ussd_token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String url = getResources().getString(R.string.httpurl_str);
        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        // Body is built the same way as the profile fetch: stored language, appid and token, with
        // an empty auth response for the first attempt.
        JSONObject json_checkunfinishemailupdate = jsonutils.Write_checkunfinishemailupdate(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()),
                appid,
                ussd_token,
                "");
        Observable<String> checkunfinishemailupdate = accountService.checkunfinishemailupdate(url, json_checkunfinishemailupdate.toString());

        Log.d(THIS_FILE, "Rxjava2_Retrofit2_heckunfinishemailupdate checkunfinishemailupdate:" + json_checkunfinishemailupdate);
        checkunfinishemailupdate
                .debounce(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {

                    }
                })
                .observeOn(Schedulers.io())
                // the server answers result 1 with a nonce; the request is sent again, signed
                .flatMap(new Function<String, ObservableSource<String>>() {

                    @Override
                    public ObservableSource<String> apply(String reply) throws Exception {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功:" + reply.toString() + "\n");
                        JSONObject jsonresponse = null;
                        int result = -1;
                        try {
                            jsonresponse = new JSONObject(reply);

                            if (jsonresponse.isNull("response") == false) {
                                JSONObject serivcefulfillresp = jsonresponse.getJSONObject("response");

                                if (serivcefulfillresp.isNull("result") == false)
                                    result = jsonresponse.getJSONObject("response").getInt("result");
                            }
                            // Unlike the profile fetch, there is no -98 branch here; only result 1
                            // with both nonce and action leads to a resend.
                            if (result == 1) {
                                if (jsonresponse.getJSONObject("response").isNull("auth") == false) {
                                    JSONObject getjsonauth = jsonresponse.getJSONObject("response").getJSONObject("auth");
                                    String nounce = "";
                                    if (getjsonauth.isNull("nonce") == false) {
                                        nounce = getjsonauth.getString("nonce");
                                        Log.d(THIS_FILE, "onNext Observer，nonce " + nounce);
                                    }
                                    String action = "";
                                    if (jsonresponse.getJSONObject("response").isNull("action") == false) {
                                        action = jsonresponse.getJSONObject("response").getString("action");
                                    }
                                    if (nounce != null && nounce.length() > 0 && action != null && action.length() > 0) {
                                        String str2 = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                        String responsstr = jsonutils.getresposestr(str2,
                                                token,
                                                nounce,
                                                action);
                                        String requrl = getResources().getString(R.string.httpurl_str);
                                        String reqappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
                                        JSONObject json_retry = jsonutils.Write_checkunfinishemailupdate(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()),
                                                reqappid,
                                                token,
                                                responsstr);
                                        // The resend reuses Write_checkunfinishemailupdate with
                                        // the computed response string, and its reply goes
                                        // downstream without another check.
                                        return accountService.checkunfinishemailupdate(requrl, json_retry.toString());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return Observable.just(reply);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext: 保存成功 Rechargeenquiry s：" + s + "\n");
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext:  Rechargeenquiry o：" + s + "\n");
                        JSONObject jsonresponse = null;
                        try {
                            jsonresponse = new JSONObject(s);
                            if (jsonresponse.isNull("response") == false) {

                                JSONObject serivcefulfillresp = jsonresponse.getJSONObject("response");
                                int result = -1;

                                if (serivcefulfillresp.isNull("result") == false)
                                    result = serivcefulfillresp.getInt("result");

                                // Only result 0 is acted on silently. Other results fall to the
                                // error dialog in the else branch, which shows displaytxt on top
                                // of the email panel.
                                if (result == 0) {
                                    String verifyemailid = "";
                                    String reginfoid = "";
                                    String checkresult = "";
                                    String firstname = "";
                                    String lastname = "";
                                    String email = "";
                                    if (serivcefulfillresp.isNull("email") == false) {
                                        email = serivcefulfillresp.getString("email");
                                    }
                                    if (serivcefulfillresp.isNull("lastname") == false) {
                                        lastname = serivcefulfillresp.getString("lastname");
                                    }
                                    if (serivcefulfillresp.isNull("firstname") == false) {
                                        firstname = serivcefulfillresp.getString("firstname");
                                    }

                                    if (serivcefulfillresp.isNull("verifyemailid") == false) {
                                        verifyemailid = serivcefulfillresp.getString("verifyemailid");
                                    }
                                    if (serivcefulfillresp.isNull("checkresult") == false) {
                                        checkresult = serivcefulfillresp.getString("checkresult");
                                    }
                                    if (serivcefulfillresp.isNull("reginfoid") == false) {
                                        reginfoid = serivcefulfillresp.getString("reginfoid");
                                    }
                                    // All five values are written even when empty, so a reply
                                    // without reginfoid or verifyemailid replaces earlier stored
                                    // values with empty strings.
                                    cfprefProviderWrapper.setPreferenceStringValue("reginfoid", reginfoid);
                                    cfprefProviderWrapper.setPreferenceStringValue("verifyemailid", verifyemailid);
                                    cfprefProviderWrapper.setPreferenceStringValue("firstname", firstname);
                                    cfprefProviderWrapper.setPreferenceStringValue("email",email);
                                    cfprefProviderWrapper.setPreferenceStringValue("lastname", lastname);

                                    // an email change is still pending: continue it on the verification screen
                                    if (checkresult != null && checkresult.equalsIgnoreCase("1")) {
                                        // login4 receives the stored phone number, iccid, device
                                        // token and first-login flag together with the ids just
                                        // returned, and ischangeemail is set to "1", as in
                                        // Rx2_Rf2_SaveRegInfo. Finishing removes this screen from
                                        // the back stack.
                                        Intent myIntent0 = new Intent(accountprofile.this, login4.class);
                                        String devtoken = "";

                                        devtoken = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                        String phone_number = cfprefProviderWrapper.getPreferenceStringValue("phonenumber", "");
                                        // isfirstlogin falls back to "Y" when it was never stored,
                                        // here and in update_email.
                                        String isfirstlogin = cfprefProviderWrapper.getPreferenceStringValue("isfirstlogin", "Y");
                                        String iccid = cfprefProviderWrapper.getPreferenceStringValue("iccid", "");
                                        myIntent0.putExtra("phonenumber", phone_number);
                                        myIntent0.putExtra("iccid", iccid);

                                        myIntent0.putExtra("verifyemailid", verifyemailid);
                                        myIntent0.putExtra("reginfoid", reginfoid);

                                        myIntent0.putExtra("isfirstlogin", isfirstlogin);
                                        myIntent0.putExtra("devtoken", devtoken);
                                        myIntent0.putExtra("ischangeemail", "1");

                                        accountprofile.this.startActivity(myIntent0);
                                        accountprofile.this.finish();
                                    }

                                } else {
                                    String displaytxt = "";
                                    if (serivcefulfillresp.isNull("displaytxt") == false) {
                                        displaytxt = serivcefulfillresp.getString("displaytxt");
                                    }

                                    LoginErrorshowDialog errDialog = new LoginErrorshowDialog(accountprofile.this, displaytxt, 22);
                                    Window window = errDialog.getWindow();

                                    errDialog.setCanceledOnTouchOutside(false);
                                    window.setWindowAnimations(R.style.updowntylelogin);

                                    errDialog.show();
                                }


                            }
                        } catch (JSONException e) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_heckunfinishemailupdate JSONException ：" + e);
                            e.printStackTrace();
                        } catch (NullPointerException enull) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_heckunfinishemailupdate NullPointerException:" + enull);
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

    /**
     * Sends the old and new password with Write_updateuserpwd, with a blocking progress display
     * until a reply or error. The nonce resend rebuilds the body with both passwords and the
     * computed response string. Both parameters are captured by the anonymous Function, so the
     * resend uses exactly the values the caller passed.
     */
    void Rxjava2_Retrofit2_Changepassword(String oldpassword, String newpassword) {
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_Changepassword");
        String ussd_token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String url = getResources().getString(R.string.httpurl_str);
        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        JSONObject jsonsnd = jsonutils.Write_updateuserpwd(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()),
                appid,
                ussd_token,
                oldpassword,
                newpassword,
                "");
        Observable<String> updateuserpwd = accountService.updateuserpwd(url, jsonsnd.toString());

        // Shown before subscribing and not cancelable; onNext, onError and onComplete each dismiss
        // it.
        CustomProgress.show(this, getResources().getString(R.string.http_req_box_wait), false, null);
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_Changepassword updateuserpwd");
        updateuserpwd.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {

                    }
                })
                .observeOn(Schedulers.io())
                // the server answers result 1 with a nonce; the request is sent again, signed
                .flatMap(new Function<String, ObservableSource<String>>() {

                    @Override
                    public ObservableSource<String> apply(String reply) throws Exception {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功:" + reply.toString() + "\n");
                        JSONObject jsonresponse = null;
                        int result = -1;
                        try {
                            jsonresponse = new JSONObject(reply);

                            if (jsonresponse.isNull("response") == false) {
                                JSONObject serivcefulfillresp = jsonresponse.getJSONObject("response");

                                if (serivcefulfillresp.isNull("result") == false)
                                    result = jsonresponse.getJSONObject("response").getInt("result");
                                // Here the result check sits inside the response block, so a reply
                                // without response can never lead to a resend.
                                if (result == 1) {
                                    if (jsonresponse.getJSONObject("response").isNull("auth") == false) {
                                        JSONObject getjsonauth = jsonresponse.getJSONObject("response").getJSONObject("auth");
                                        String nounce = "";
                                        if (getjsonauth.isNull("nonce") == false) {
                                            nounce = getjsonauth.getString("nonce");
                                            Log.d(THIS_FILE, "onNext Observer，nonce " + nounce);
                                        }
                                        String action = "";
                                        if (jsonresponse.getJSONObject("response").isNull("action") == false) {
                                            action = jsonresponse.getJSONObject("response").getString("action");
                                        }
                                        if (nounce != null && nounce.length() > 0 && action != null && action.length() > 0) {
                                            String str2 = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                            String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                            String responsstr = jsonutils.getresposestr(str2,
                                                    token,
                                                    nounce,
                                                    action);
                                            String requrl = getResources().getString(R.string.httpurl_str);
                                            String reqappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
                                            JSONObject json_retry = jsonutils.Write_updateuserpwd(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()),
                                                    reqappid,
                                                    token,
                                                    oldpassword,
                                                    newpassword,
                                                    responsstr);

                                            return accountService.updateuserpwd(requrl, json_retry.toString());
                                        }
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        return Observable.just(reply);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext: 保存成功 Rechargeenquiry s：" + s + "\n");
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext:  Rechargeenquiry o：" + s + "\n");
                        JSONObject jsonresponse = null;
                        try {
                            jsonresponse = new JSONObject(s);
                            if (jsonresponse.isNull("response") == false) {

                                JSONObject serivcefulfillresp = jsonresponse.getJSONObject("response");

                                int result = -1;

                                if (serivcefulfillresp.isNull("result") == false)
                                    result = serivcefulfillresp.getInt("result");
                                String displaytxt = "";
                                if (serivcefulfillresp.isNull("displaytxt") == false) {
                                    displaytxt = serivcefulfillresp.getString("displaytxt");
                                }

                                // the server's message is shown whatever the result
                                LoginErrorshowDialog errDialog = new LoginErrorshowDialog(accountprofile.this, displaytxt, 22);

                                Window window = errDialog.getWindow();

                                errDialog.setCanceledOnTouchOutside(false);

                                window.setWindowAnimations(R.style.updowntylelogin);

                                errDialog.show();

                            }
                            // The overview comes back after any parsable reply, whatever the
                            // result, so after a rejection the user has to open the password panel
                            // again. A reply that is not JSON skips this and leaves the panel
                            // open.
                            haveshowhistory = false;
                            operatorType.setText(getString(R.string.personalsetting));
                            textViewTitle.setText(getString(R.string.personalsetting));
                            lyOperator.setVisibility(View.VISIBLE);
                            change_passwd_ly.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_Changepassword JSONException ：" + e);
                            e.printStackTrace();
                        } catch (NullPointerException enull) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_Changepassword NullPointerException:" + enull);
                        }

                        CustomProgress.dimiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");
                    }

                    @Override
                    public void onComplete() {
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "Rxjava2_Retrofit2_Changepassword onComplete Observer：" + "\n");
                    }
                });
    }

    /**
     * Posts the given field map through Writeupdateuserprofile. On result 0, the switch states are
     * copied into the labels and stored statuses, and the submitted names and number into the
     * overview. The first request and the resend both use the same map, so callers must not change
     * it after the call.
     */
    void Rxjava2_Retrofit2_UpdateUserProfile(HashMap<String, Object> map) {
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_UpdateUserProfile map:" + map);
        String ussd_token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String url = getResources().getString(R.string.httpurl_str);
        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        JSONObject jsonsnd = jsonutils.Writeupdateuserprofile(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()),
                appid,
                ussd_token,
                map,
                "");
        Observable<String> updateuserprofile = accountService.updateuserprofile(url, jsonsnd.toString());

        // The progress display is dismissed in onNext, onError and onComplete, as in the password
        // change.
        CustomProgress.show(this, getResources().getString(R.string.http_req_box_wait), false, null);
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_UpdateUserProfile updateuserprofile:" + jsonsnd);
        updateuserprofile.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {

                    }
                })
                .observeOn(Schedulers.io())
                // the server answers result 1 with a nonce; the request is sent again, signed
                .flatMap(new Function<String, ObservableSource<String>>() {

                    @Override
                    public ObservableSource<String> apply(String reply) throws Exception {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功:" + reply.toString() + "\n");
                        JSONObject jsonresponse = null;
                        int result = -1;
                        try {
                            jsonresponse = new JSONObject(reply);

                            if (jsonresponse.isNull("response") == false) {
                                JSONObject serivcefulfillresp = jsonresponse.getJSONObject("response");

                                if (serivcefulfillresp.isNull("result") == false)
                                    result = jsonresponse.getJSONObject("response").getInt("result");
                                if (result == 1) {
                                    if (jsonresponse.getJSONObject("response").isNull("auth") == false) {
                                        JSONObject getjsonauth = jsonresponse.getJSONObject("response").getJSONObject("auth");
                                        String nounce = "";
                                        if (getjsonauth.isNull("nonce") == false) {
                                            nounce = getjsonauth.getString("nonce");
                                            Log.d(THIS_FILE, "onNext Observer，nonce " + nounce);
                                        }
                                        String action = "";
                                        if (jsonresponse.getJSONObject("response").isNull("action") == false) {
                                            action = jsonresponse.getJSONObject("response").getString("action");
                                        }
                                        if (nounce != null && nounce.length() > 0 && action != null && action.length() > 0) {
                                            String str2 = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                            String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                            String responsstr = jsonutils.getresposestr(str2,
                                                    token,
                                                    nounce,
                                                    action);
                                            String requrl = getResources().getString(R.string.httpurl_str);
                                            String reqappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
                                            // The resend carries the same map plus the response
                                            // string computed from nonce and action.
                                            JSONObject json_retry = jsonutils.Writeupdateuserprofile(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()),
                                                    reqappid,
                                                    token,
                                                    map,
                                                    responsstr);

                                            return accountService.updateuserprofile(requrl, json_retry.toString());
                                        }
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        return Observable.just(reply);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext: 保存成功 Rechargeenquiry s：" + s + "\n");
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext:  Rechargeenquiry o：" + s + "\n");
                        JSONObject jsonresponse = null;
                        try {
                            jsonresponse = new JSONObject(s);
                            // result is declared outside the response block, so a reply without
                            // response keeps -1: it skips the label updates but still closes the
                            // edit panels.
                            int result = -1;

                            if (jsonresponse.isNull("response") == false) {

                                JSONObject serivcefulfillresp = jsonresponse.getJSONObject("response");


                                if (serivcefulfillresp.isNull("result") == false)
                                    result = serivcefulfillresp.getInt("result");

                                String displaytxt = "";
                                if (serivcefulfillresp.isNull("displaytxt") == false) {
                                    displaytxt = serivcefulfillresp.getString("displaytxt");
                                }

                                // The server text is shown for every reply that has a response
                                // object, whether or not the update succeeded.
                                LoginErrorshowDialog errDialog = new LoginErrorshowDialog(accountprofile.this, displaytxt, 22);

                                Window window = errDialog.getWindow();

                                errDialog.setCanceledOnTouchOutside(false);

                                window.setWindowAnimations(R.style.updowntylelogin);

                                errDialog.show();

                            }
                            // On success the switches decide the saved state. For example,
                            // sbRoamDate checked sets dataroaming to ENABLE and roamingstatus to
                            // "1", so the next switch move is compared with what was just saved.
                            if (result == 0) {
                                if (sbRoamDate.isChecked()) {
                                    dataroaming.setText(R.string.ENABLE);
                                    sbRoamDate.setChecked(true);
                                    roamingstatus = "1";
                                } else {
                                    dataroaming.setText(R.string.DISENABLE);
                                    sbRoamDate.setChecked(false);
                                    roamingstatus = "0";
                                }
                                if (sbNews.isChecked()) {
                                    newsubscribe.setText(R.string.ENABLE);
                                    sbNews.setChecked(true);
                                    promotionstatus = "1";
                                } else {
                                    newsubscribe.setText(R.string.DISENABLE);
                                    sbNews.setChecked(false);
                                    promotionstatus = "0";
                                }
                                // Null map entries are skipped, leaving those views as they were.
                                // For en the views show the names the other way round (see
                                // getuserprofile), so they take them crosswise from the map.
                                String firstname = (String) map.get(glanguage.equalsIgnoreCase("en") ? "lastname" : "firstname");
                                String lastname = (String) map.get(glanguage.equalsIgnoreCase("en") ? "firstname" : "lastname");
                                String contactno = (String) map.get("contactno");
                                if (firstname != null)
                                    firstName.setText(firstname);
                                if (lastname != null)
                                    lastName.setText(lastname);
                                if (contactno != null)
                                    contactnumber.setText(contactno);

                            }
                            // The three profile panels close whatever the result; the password and
                            // email panels are not touched here.
                            haveshowhistory = false;
                            operatorType.setText(getString(R.string.personalsetting));
                            textViewTitle.setText(getString(R.string.personalsetting));
                            lyOperator.setVisibility(View.VISIBLE);
                            edit_personal_ly.setVisibility(View.GONE);
                            edit_promotional_ly.setVisibility(View.GONE);
                            edit_roamdata_ly.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_UpdateUserProfile JSONException ：" + e);
                            e.printStackTrace();
                        } catch (NullPointerException enull) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_UpdateUserProfile NullPointerException:" + enull);
                        }

                        CustomProgress.dimiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");
                    }

                    @Override
                    public void onComplete() {
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "Rxjava2_Retrofit2_UpdateUserProfile onComplete Observer：" + "\n");
                    }
                });
    }

    /**
     * Builds the full profile map for the promotion and roaming submit buttons. Names and contact
     * number come from the edit fields, which the panel-opening clicks copy from the overview, so
     * the current profile is resent along with the switch values. msisdn is whatever SetBalInFo
     * last put in accNumber.
     */
    void Commit_date() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("msisdn", accNumber.getText().toString());
        map.put("firstname", firstNameEd.getText().toString());
        map.put("lastname", lastNameEd.getText().toString());

        // For en the edit fields hold swapped names, so the map is rewritten crosswise. Example:
        // lastNameEd showing Ana becomes firstname Ana, and firstNameEd showing Lee becomes
        // lastname Lee.
        if (glanguage.equalsIgnoreCase("en")) {
            map.put("firstname", lastNameEd.getText().toString());
            map.put("lastname", firstNameEd.getText().toString());
        }

        map.put("contactno", contactnumberEd.getText().toString());
        // oldroamopt reflects the overview label: it is "1" only when dataroaming reads exactly
        // the ENABLE string, ignoring case. Any other text, including the layout text before the
        // profile loads, gives "0".
        if (dataroaming.getText().toString().equalsIgnoreCase(getString(R.string.ENABLE))) {
            map.put("oldroamopt", "1");
        } else {
            map.put("oldroamopt", "0");
        }
        if (sbRoamDate.isChecked()) {
            map.put("roamopt", "1");
        } else {
            map.put("roamopt", "0");
        }
        if (sbNews.isChecked()) {
            map.put("optin", "1");
        } else {
            map.put("optin", "0");
        }

        Rxjava2_Retrofit2_UpdateUserProfile(map);

    }

    /**
     * Collects the fields for Rx2_Rf2_SaveRegInfo: the new address from changeEmlTxt, the current
     * one from emailAddr, names and contact number from the overview labels, and the stored iccid,
     * passwords, token and first-login flag. regtype EMAIL and updateemail "1" are fixed values.
     */
    void update_email() {
        String isfirstlogin = "";
        String oldpassword = "";
        String newpassword = "";
        String iccid = "";
        String devicesid = "";
        String email = "";
        String newemail = "";
        String optin = "";
        String contactnumber_str = "";
        String ussd_token = "";
        ussd_token = cfprefProviderWrapper.getPreferenceStringValue("token", "");

        isfirstlogin = cfprefProviderWrapper.getPreferenceStringValue("isfirstlogin", "Y");
        oldpassword = cfprefProviderWrapper.getPreferenceStringValue("oldpassword", "");
        newpassword = cfprefProviderWrapper.getPreferenceStringValue("newpassword", "");
        iccid = cfprefProviderWrapper.getPreferenceStringValue("iccid", "");
        devicesid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
        email = emailAddr.getText().toString();
        newemail = changeEmlTxt.getText().toString();
        contactnumber_str = contactnumber.getText().toString();

        // optin is read from the newsubscribe label, not from the switch, so it carries the last
        // saved promotion state.
        if (newsubscribe.getText().toString().equalsIgnoreCase(getString(R.string.ENABLE))) {
            optin = "1";
        } else {
            optin = "0";
        }

        HashMap<String, Object> updateemail = new HashMap<>();
        updateemail.put("updateemail", "1");
        updateemail.put("iccid", iccid);
        updateemail.put("msisdn", accNumber.getText().toString());
        updateemail.put("contactno", contactnumber_str);
        updateemail.put("newemail", newemail); //新邮箱
        updateemail.put("email", email);       //旧邮箱
        updateemail.put("lastname", lastName.getText().toString());
        updateemail.put("firstname", firstName.getText().toString());

        if (glanguage.equalsIgnoreCase("en")) {
            //firstname lastname need switch when use en
            updateemail.put("firstname", lastName.getText().toString());
            updateemail.put("lastname", firstName.getText().toString());
        }

        updateemail.put("newpassword", newpassword);
        updateemail.put("password", oldpassword);
        updateemail.put("optin", optin);
        updateemail.put("regtype", "EMAIL");
        updateemail.put("isfirstlogin", isfirstlogin);
        updateemail.put("token", ussd_token);
        // Every value put in the map is a String; Rx2_Rf2_SaveRegInfo casts each entry to String
        // when it stores them after success.
        Rx2_Rf2_SaveRegInfo(accNumber.getText().toString(),
                updateemail);
    }

    @OnClick({R.id.edit_promotional_bt, R.id.edit_roamtata_bt, R.id.edit_personal_bt, R.id.goback,
            R.id.edit_account, R.id.editpassword, R.id.editemail, R.id.editnewsubscribe, R.id.editdataroaming,
            R.id.edit_pwd_bt, R.id.edit_email_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Promotion and roaming submits share Commit_date; the map carries both switch values,
            // so either change is sent with the other unchanged.
            case R.id.edit_promotional_bt:
                Commit_date();
                break;
            case R.id.edit_roamtata_bt:
                Commit_date();
                break;
            case R.id.edit_personal_bt:


                // Same map as Commit_date, except that the contact number is checked before
                // anything is sent.
                HashMap<String, Object> map = new HashMap<>();
                map.put("msisdn", accNumber.getText().toString());
                map.put("firstname", firstNameEd.getText().toString());
                map.put("lastname", lastNameEd.getText().toString());

                if (glanguage.equalsIgnoreCase("en")) {
                    map.put("firstname", lastNameEd.getText().toString());
                    map.put("lastname", firstNameEd.getText().toString());
                }

                // On a failed RegexChk.checkSMMsisdn the dialog shows and the method returns,
                // leaving the panel open with the user's input.
                if (!RegexChk.checkSMMsisdn(contactnumberEd.getText().toString())) {
                    LoginErrorshowDialog errDialog = new LoginErrorshowDialog(accountprofile.this, getString(R.string.MOBILE_NUMBER_INVALID), 22);
                    Window window = errDialog.getWindow();
                    errDialog.setCanceledOnTouchOutside(false);
                    window.setWindowAnimations(R.style.updowntylelogin);
                    errDialog.show();
                    return;
                }

                map.put("contactno", contactnumberEd.getText().toString());
                if (dataroaming.getText().toString().equalsIgnoreCase(getString(R.string.ENABLE))) {
                    map.put("oldroamopt", "1");
                } else {
                    map.put("oldroamopt", "0");
                }


                if (sbRoamDate.isChecked()) {
                    map.put("roamopt", "1");
                } else {
                    map.put("roamopt", "0");
                }
                if (sbNews.isChecked()) {
                    map.put("optin", "1");
                } else {
                    map.put("optin", "0");
                }



                Rxjava2_Retrofit2_UpdateUserProfile(map);


                break;
            case R.id.edit_email_bt: {
                // unchanged address: just go back to the overview
                if (changeEmlTxt.getText().toString().equalsIgnoreCase(emailAddr.getText().toString())) {
                    // The comparison ignores case, so typing an address that differs only in
                    // letter case counts as unchanged and sends nothing.
                    operatorType.setText(getString(R.string.personalsetting));
                    lyOperator.setVisibility(View.VISIBLE);
                    edit_promotional_ly.setVisibility(View.GONE);
                    edit_roamdata_ly.setVisibility(View.GONE);
                    edit_personal_ly.setVisibility(View.GONE);
                    change_passwd_ly.setVisibility(View.GONE);
                    change_email_ly.setVisibility(View.GONE);
                    haveshowhistory = false;
                    return;
                }
                // Format is checked only after the unchanged case, so re-entering the current
                // address never reaches validation.
                if (!RegexChk.checkSMEmail(changeEmlTxt.getText().toString())) {
                    LoginErrorshowDialog errDialog = new LoginErrorshowDialog(accountprofile.this, getString(R.string.INVALIDEMAILADDRESS), 22);

                    Window window = errDialog.getWindow();

                    errDialog.setCanceledOnTouchOutside(false);

                    window.setWindowAnimations(R.style.updowntylelogin);

                    errDialog.show();
                    return;
                }
                // The confirmation text is EMAILVERIFICATIONCONTENT with each xxx replaced by the
                // new address; the request itself starts only from OK in comfirmechangemaildialog.
                String msg = getString(R.string.EMAILVERIFICATIONCONTENT).replaceAll("xxx",
                        changeEmlTxt.getText().toString());
                comfirmechangemaildialog comfirmechangemaildialog = new comfirmechangemaildialog(accountprofile.this, msg, 22);
                Window window = comfirmechangemaildialog.getWindow();

                comfirmechangemaildialog .setCanceledOnTouchOutside(false);
                window.setWindowAnimations(R.style.updowntylelogin);

                comfirmechangemaildialog .show();


                break;
            }
            case R.id.goback:
                // Mirrors onKeyDown: with an edit panel open it restores the overview, and
                // otherwise it finishes the activity.
                if (haveshowhistory) {
                    operatorType.setText(getString(R.string.personalsetting));
                    textViewTitle.setText(getString(R.string.personalsetting));
                    lyOperator.setVisibility(View.VISIBLE);
                    edit_promotional_ly.setVisibility(View.GONE);
                    edit_roamdata_ly.setVisibility(View.GONE);
                    edit_personal_ly.setVisibility(View.GONE);
                    change_passwd_ly.setVisibility(View.GONE);
                    change_email_ly.setVisibility(View.GONE);
                    haveshowhistory = false;
                } else {
                    finish();
                }
                break;
            case R.id.edit_account:
                // Opening the personal panel copies the overview values into the edit fields and
                // sets both switches from their labels, so edits left unsent on an earlier visit
                // do not carry over.
                haveshowhistory = true;
                operatorType.setText(getString(R.string.personalsetting) + ">" + getString(R.string.EDITPERSONALSETTING));
                textViewTitle.setText(getString(R.string.EDITPERSONALSETTING));
                lyOperator.setVisibility(View.GONE);
                edit_personal_ly.setVisibility(View.VISIBLE);
                firstNameEd.setText(firstName.getText().toString());
                lastNameEd.setText(lastName.getText().toString());
                firstNameEd.setText(firstName.getText().toString());
                contactnumberEd.setText(contactnumber.getText().toString());

                if (newsubscribe.getText().toString().equalsIgnoreCase(getString(R.string.ENABLE))) {
                    sbNews.setChecked(true);
                } else {
                    sbNews.setChecked(false);
                }

                if (dataroaming.getText().toString().equalsIgnoreCase(getString(R.string.ENABLE))) {
                    sbRoamDate.setChecked(true);
                } else {
                    sbRoamDate.setChecked(false);
                }
                break;
            case R.id.editpassword:
                haveshowhistory = true;

                operatorType.setText(getString(R.string.personalsetting) + ">" + getString(R.string.EDITPASSWORD));
                textViewTitle.setText(getString(R.string.EDITPASSWORD));
                lyOperator.setVisibility(View.GONE);
                change_passwd_ly.setVisibility(View.VISIBLE);
                break;
            case R.id.editemail:
                // The pending-change check starts before the panel opens and answers
                // asynchronously. If it returns checkresult "1", the activity moves to login4 and
                // this panel closes with it.
                Rxjava2_Retrofit2_heckunfinishemailupdate();
                textViewTitle.setText(getString(R.string.EDITEMAIL));

                haveshowhistory = true;
                operatorType.setText(getString(R.string.personalsetting) + ">" + getString(R.string.EDITEMAIL));
                lyOperator.setVisibility(View.GONE);
                // old_eml_txt shows the current address for comparison, while changeEmlTxt keeps
                // whatever was typed earlier.
                old_eml_txt.setText(emailAddr.getText().toString());
                change_email_ly.setVisibility(View.VISIBLE);
                break;
            case R.id.editnewsubscribe:       //news subcribe

                // The submit button starts disabled each time the panel opens; the sbNews listener
                // enables it once the switch differs from promotionstatus.
                editPromotionalBt.setBackgroundResource(R.drawable.login_btn_disable_bg);
                editPromotionalBt.setEnabled(false);
                haveshowhistory = true;
                operatorType.setText(getString(R.string.personalsetting)+">"+getString(R.string.NEWSSUBSCRIBE));
                textViewTitle.setText(getString(R.string.NEWSSUBSCRIBE));
                lyOperator.setVisibility(View.GONE);
                // Edit fields are refreshed here too, because Commit_date sends the names and
                // contact number from them along with the switch values.
                firstNameEd.setText(firstName.getText().toString());
                lastNameEd.setText(lastName.getText().toString());
                firstNameEd.setText(firstName.getText().toString());
                contactnumberEd.setText(contactnumber.getText().toString());

                edit_promotional_ly.setVisibility(View.VISIBLE);


                if (newsubscribe.getText().toString().equalsIgnoreCase(getString(R.string.ENABLE))) {
                    sbNews.setChecked(true);
                } else {
                    sbNews.setChecked(false);
                }
                if (dataroaming.getText().toString().equalsIgnoreCase(getString(R.string.ENABLE))) {
                    sbRoamDate.setChecked(true);
                } else {
                    sbRoamDate.setChecked(false);
                }
                break;
            case R.id.editdataroaming:

                // Same preparation as the promotion panel, for sbRoamDate and editRoamtataBt.
                editRoamtataBt.setBackgroundResource(R.drawable.login_btn_disable_bg);
                editRoamtataBt.setEnabled(false);
                haveshowhistory = true;
                operatorType.setText(getString(R.string.personalsetting)+">"+getString(R.string.ROAMINGDATA2));
                textViewTitle.setText(getString(R.string.ROAMINGDATA2));
                lyOperator.setVisibility(View.GONE);
                firstNameEd.setText(firstName.getText().toString());
                lastNameEd.setText(lastName.getText().toString());
                firstNameEd.setText(firstName.getText().toString());
                contactnumberEd.setText(contactnumber.getText().toString());




                edit_roamdata_ly.setVisibility(View.VISIBLE);
                if (newsubscribe.getText().toString().equalsIgnoreCase(getString(R.string.ENABLE))) {
                    sbNews.setChecked(true);
                } else {
                    sbNews.setChecked(false);
                }
                if (dataroaming.getText().toString().equalsIgnoreCase(getString(R.string.ENABLE))) {
                    sbRoamDate.setChecked(true);
                } else {
                    sbRoamDate.setChecked(false);
                }

                break;

            case R.id.edit_pwd_bt: //update password

                // haveshowhistory is set before validation; the password panel is already open, so
                // a rejected entry leaves the user on it.
                haveshowhistory = true;

                // Each password must be exactly six characters. The existing one is checked first,
                // then new and confirm, then their equality. Example: old 123456, new 654321 and
                // confirm 654320 pass the length checks and stop at thepwdnothesame.
                if (existingpwd.getText().length() != 6 ) {
                    LoginErrorshowDialog errDialog = new LoginErrorshowDialog(accountprofile.this, getString(R.string.oldpwderr), 22);
                    Window window = errDialog.getWindow();
                    errDialog.setCanceledOnTouchOutside(false);
                    errDialog.show();
                    return;
                }
                if (newPasswd.getText().length() != 6 ||confirmnewPaswd.getText().length() != 6  ) {
                    LoginErrorshowDialog errDialog = new LoginErrorshowDialog(accountprofile.this, getString(R.string.INVALIDPASSWORDFORMAT), 22);
                    Window window = errDialog.getWindow();
                    errDialog.setCanceledOnTouchOutside(false);
                    errDialog.show();
                    return;
                }
                if (!newPasswd.getText().toString().equals(confirmnewPaswd.getText().toString()) ||confirmnewPaswd.getText().length() == 0) {
                    LoginErrorshowDialog errDialog = new LoginErrorshowDialog(accountprofile.this, getString(R.string.thepwdnothesame), 22);
                    Window window = errDialog.getWindow();
                    errDialog.setCanceledOnTouchOutside(false);
                    errDialog.show();
                    return;
                }

                Rxjava2_Retrofit2_Changepassword(existingpwd.getText().toString(), newPasswd.getText().toString()); //oldpassword newpassword
                // The fields can be cleared at once because both passwords were already read into
                // Strings and handed to the request.
                existingpwd.getText().clear();
                newPasswd.getText().clear();
                confirmnewPaswd.getText().clear();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the email-change registration built by update_email through Write_SaveRegInfo. Nothing
     * is sent, and no progress is shown, when the phone number is null or empty or the map is null
     * or empty. devtoken is added to the caller's map in place. There is no nonce resend here; on
     * result 0 the ids and every map entry are stored and login4 takes over.
     */
    void Rx2_Rf2_SaveRegInfo(final String phonenumber, HashMap map) {
        if (phonenumber == null ||
                phonenumber.length() == 0 ||
                map == null ||
                map.size() == 0)
            return;
        Log.d(THIS_FILE, "Rx2_Rf2_SaveRegInfo");
        String url = getResources().getString(R.string.httpurl_str);

        // Shown only after the early return, so an ignored call leaves no progress display open.
        CustomProgress.show(this, getResources().getString(R.string.http_req_box_wait), false, null);
        String language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String devtoken = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");

        // devtoken is stored along with the other entries after success, because it now sits in
        // the same map.
        map.put("devtoken", devtoken);

        JSONObject jsonreq = jsonutils.Write_SaveRegInfo(
                phonenumber,
                language,
                appid,
                map);

        Observable<String> resign = accountService.SaveRegInfo(url, jsonreq.toString());


        Log.d(THIS_FILE, "Rx2_Rf2_SaveRegInfo SaveRegInfo");
        resign
                .debounce(2, TimeUnit.SECONDS)   // guards against repeated taps within two seconds
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(@io.reactivex.annotations.NonNull String s) throws Exception {

                        Log.d(THIS_FILE, "map Function response:" + s);
                        Log.d(THIS_FILE, "apply Function，Current thread is " + Thread.currentThread().getName());
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object s) throws Exception {
                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext: 保存成功 s：" + s + "\n");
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
                    public void onNext(Object result) {
                        // Progress is dismissed first, so it is gone before any dialog opens or
                        // the activity changes below.
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功:" + result.toString() + "\n");
                        JSONObject jsonresponse = null;

                        String response = (String) result;
                        try {
                            jsonresponse = new JSONObject(response);
                            int result_errcode = -1;
                            String displaytxt = "";

                            if (jsonresponse.isNull("response") == false) {
                                JSONObject serivcefulfillresp = jsonresponse.getJSONObject("response");
                                if (serivcefulfillresp.isNull("result") == false)
                                    result_errcode = serivcefulfillresp.getInt("result");
                                if (result_errcode == 0) {

                                    String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                    String isfirstlogin = cfprefProviderWrapper.getPreferenceStringValue("isfirstlogin", "Y");
                                    String oldpassword = cfprefProviderWrapper.getPreferenceStringValue("oldpassword", "");
                                    String newpassword = cfprefProviderWrapper.getPreferenceStringValue("newpassword", "");
                                    String iccid = cfprefProviderWrapper.getPreferenceStringValue("iccid", "");
                                    String devtoken = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");

                                    String reginfoid = "";
                                    if (serivcefulfillresp.isNull("reginfoid") == false) {
                                        reginfoid = serivcefulfillresp.getString("reginfoid");
                                        cfprefProviderWrapper.setPreferenceStringValue("reginfoid", reginfoid);
                                    }

                                    String verifyemailid = "";
                                    if (serivcefulfillresp.isNull("verifyemailid") == false) {
                                        verifyemailid = serivcefulfillresp.getString("verifyemailid");
                                        cfprefProviderWrapper.setPreferenceStringValue("verifyemailid", verifyemailid);
                                    }


                                    Intent myintent = new Intent();
                                    myintent.putExtra("isfirstlogin", isfirstlogin);
                                    myintent.putExtra("token", token);
                                    myintent.putExtra("reginfoid", reginfoid);
                                    myintent.putExtra("verifyemailid", verifyemailid);
                                    myintent.putExtra("devtoken", devtoken);

                                    myintent.putExtra("phonenumber", accNumber.getText().toString());
                                    myintent.putExtra("iccid", iccid);

                                    // disableback "1" is set only on this path; the pending-change
                                    // path in Rxjava2_Retrofit2_heckunfinishemailupdate starts
                                    // login4 without it.
                                    myintent.putExtra("disableback", "1");


                                    // every request field is stored as a preference under its own key
                                    Iterator it = map.keySet().iterator();
                                    while (it.hasNext()) {
                                        Object map_obj = it.next();

                                        // Both key and value are cast to String, which holds for
                                        // every entry update_email puts plus devtoken. Keys such
                                        // as token, password and newpassword overwrite any
                                        // preferences already stored under those names.
                                        cfprefProviderWrapper.setPreferenceStringValue((String) map_obj, (String) map.get(map_obj));
                                    }
                                    myintent.setClass(accountprofile.this, login4.class);
                                    myintent.putExtra("ischangeemail", "1");
                                    startActivity(myintent);
                                    finish();
                                } else {
                                    // A non-zero result shows displaytxt and keeps the email panel
                                    // open; a reply without response shows nothing at all.
                                    if (serivcefulfillresp.isNull("displaytxt") == false) {
                                        displaytxt = serivcefulfillresp.getString("displaytxt");
                                    }
                                    LoginErrorshowDialog errDialog = new LoginErrorshowDialog(accountprofile.this, displaytxt, 22);
                                    Window window = errDialog.getWindow();
                                    errDialog.setCanceledOnTouchOutside(false);
                                    window.setWindowAnimations(R.style.updowntylelogin);
                                    errDialog.show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logs after dismissing progress; the email panel stays open so the
                        // user can retry.
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");
                    }

                    @Override
                    public void onComplete() {
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "onComplete Observer：" + "\n");
                    }
                })
        ;
    }

    /**
     * Sends a request id and its String parameters to the bound service in one MSG_SET_INT_VALUE
     * message: arg1 carries the id, obj the array, and replyTo routes the answer to
     * httpClientHandler_home. Calls before the connection completes, or after unbinding, are
     * dropped without notice, and a RemoteException is ignored.
     */
    private void sendMessageToService(int msg_requestid, String[] value) {
        if (mhttpgetIsBound && mService_home_http != null) {
            try {
                Log.d(THIS_FILE, "sendMessageToService httpgetdataserver.class");
                Message msg = Message.obtain(null, MSG_SET_INT_VALUE, msg_requestid, 0, value);
                msg.replyTo = httphomeMessenger;
                mService_home_http.send(msg);

            } catch (RemoteException e) {
                // There is nothing special we need to do if the service has crashed.
            }
        }
    }

    /**
     * On connect it wraps the binder in a Messenger and registers this screen with
     * MSG_REGISTER_CLIENT and ModuleName "accountprofile". It then asks for a fresh summary if the
     * network is up and a token is stored. Registration happens before the network check, so it is
     * sent even when the summary request is skipped.
     */
    private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>mConnection_callingcard_http try");
            mService_home_http = new Messenger(service);
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected done");
            try {
                Message msg = Message.obtain(null,
                        MSG_REGISTER_CLIENT);
                msg.replyTo = httphomeMessenger;
                Bundle testb = new Bundle();
                testb.putString("ModuleName", "accountprofile");


                msg.setData(testb);
                mService_home_http.send(msg);
            } catch (RemoteException e) {
                // There is nothing special we need to do if the service
                // has crashed.
            }
            // checknetwork
            if (!Concast.checknetwork(accountprofile.this)) {
                // Without a network, FragmentTab.NetWork_No_work("1") is called and the screen
                // keeps the cached summary.
                FragmentTab.NetWork_No_work("1");
                return;
            }
            String authorization_str = cfprefProviderWrapper.getPreferenceStringValue("token", "");


            // An empty token skips the refresh, leaving what SetBalInFo drew in onCreate.
            if (authorization_str.length() > 0)
                Iccid_getuserprofilesummary_req(authorization_str);


        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the Messenger makes sendMessageToService and doUnbindhttpgetService skip
            // sending until a new connection arrives.
            mService_home_http = null;
        }
    };

    /**
     * Fills the first three of ten slots with the URL, token and language; the remaining slots
     * stay null.
     */
    void Iccid_getuserprofilesummary_req(String auth_token) {
        String[] value = new String[10];
        value[0] = getResources().getString(R.string.httpurl_str);
        value[1] = auth_token;
        value[2] = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        Log.d(THIS_FILE, "Iccid_getuserprofilesummary_req");
        sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_getuserprofilesummary, value);
    }

    /**
     * Holds bindService's return value. True means the bind request was accepted, while
     * mService_home_http stays null until onServiceConnected runs.
     */
    boolean mhttpgetIsBound = false;

    ProgressDialog waitDialog = null;

    /**
     * Binds through the application context, so doUnbindhttpgetService unbinds through the same
     * context; BIND_AUTO_CREATE starts the service if it is not running.
     */
    void doBindhttpgetService() {
        Log.d(THIS_FILE, "doBindhttpgetService httpgetdataserver.class");
        mhttpgetIsBound = getApplicationContext().bindService(new Intent(accountprofile.this,
                        httpgetdataserver.class), mConnection_callingcard_http,
                Context.BIND_AUTO_CREATE);
        Log.d(THIS_FILE, "doBindhttpgetService mhttpgetIsBound=" + mhttpgetIsBound);

    }

    /**
     * MSG_UNREGISTER_CLIENT is sent while the Messenger is still usable, then the connection is
     * unbound and the flag cleared, so a second call does nothing.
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
                    // There is nothing special we need to do if the service
                    // has
                    // crashed.
                }
            }
            if (mConnection_callingcard_http != null && mhttpgetIsBound)
                getApplicationContext().unbindService(
                        mConnection_callingcard_http);

            mhttpgetIsBound = false;
        }

    }

    /**
     * Built while the activity is constructed on the main thread, so its Handler uses the main
     * Looper, and replies can safely reach SetBalInFo and the views.
     */
    final Messenger httphomeMessenger = new Messenger(
            new httpClientHandler_home());
    Messenger mService_home_http = null;

    /**
     * Handles MSG_SET_STRING_VALUE replies whose requestid matches the summary request; other
     * message kinds go to the default Handler handling.
     */
    class httpClientHandler_home extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_SET_STRING_VALUE:
                    Log.d(THIS_FILE,
                            "testhttp getresult result    Balance $"
                                    + msg.getData().getString("balance") + "  " + "ErrorCode-"
                                    + msg.getData().getString("errorcode") + "  " + "Requested Pin-"
                                    + msg.getData().getString("pin")
                    );
                    if (waitDialog != null)
                        waitDialog.hide();
                    // requestid is compared as text against the integer id turned into a String
                    // with +"", so the reply bundle has to carry requestid, or equals is called on
                    // null and throws.
                    if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_getuserprofilesummary+"")) {
                        // str1 holds the raw summary JSON; when it is absent, the message is
                        // ignored.
                        String ret = msg.getData().getString("str1");
                        if (ret != null) {
                            Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_getuserprofilesummary ret:" + ret);
                            JSONObject jsonreponse = null;

                            try {
                                jsonreponse = new JSONObject(ret);

                                if (jsonreponse.isNull("response") == false) {
                                    // Only a result 0 reply replaces the cache, so anything else
                                    // keeps the earlier summary on screen. getInt throws when
                                    // result is missing, and the catch logs it.
                                    int result = jsonreponse.getJSONObject("response").getInt("result");
                                    if (result == 0) {
                                        // cache the summary, then show it
                                        cfprefProviderWrapper.setPreferenceStringValue("getuserprofilesummary", ret);
                                        SetBalInFo();


                                    }
                                }
                            } catch (JSONException e) {
                                Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_getuserprofilesummary JSONException:" + e);
                                e.printStackTrace();
                            }

                        }

                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

}
