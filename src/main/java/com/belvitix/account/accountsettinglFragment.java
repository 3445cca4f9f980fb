/*
 * Shows the logged-in account's number, expiry, days-left message and balance. Taps on four cards
 * open the top-up, usage or profile screens, or a promotion web page. Account data comes in two
 * ways: the cached profile-summary JSON in preferences is painted when the view is created, and a
 * fresh request goes through a Messenger to the bound httpgetdataserver service. The service's
 * reply is parsed in httpClientHandler_home, cached again and painted. The promotion card uses a
 * Retrofit/RxJava call that may resend once with a signature; a -98 result, and -8 in the summary
 * path, clears the stored login and offers a restart of FragmentTab.
 */
package com.belvitix.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.progresstoos.CustomProgress;
import com.belvitix.sidemanuelbox;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.MD5;
import com.belvitix.utils.PickerScrollView;
import com.belvitix.utils.Pickers;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;
import com.belvitix.utils.jsonutils;
import com.belvitix.webviewvideo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class accountsettinglFragment extends Fragment implements View.OnClickListener {

    private PickerScrollView pickerscrlllview;
    private List<Pickers> list;

    private ArrayList<String> name;
    private ArrayList<String> id;
    Unbinder unbinder;
    @BindView(R.id.promotion1_CardView)
    CardView promotion1_CardView;
    @BindView(R.id.acc_number)
    TextView accNumber;
    @BindView(R.id.expirydaysleftmsg)
    TextView expirydaysleftmsg_txt;
    @BindView(R.id.acc_expiry)
    TextView accExpiry;
    @BindView(R.id.acc_balance)
    TextView accBalance;
    @BindView(R.id.purchasetopup__CardView)
    CardView purchasetopup__CardView;
    @BindView(R.id.usage_bal_CardView)
    CardView usageBalCardView;
    @BindView(R.id.accountcesetting_CardView)
    CardView accountcesetting_CardView;
    @BindView(R.id.no_register)
    TextView noRegister;

    String g_currency;
    /**
     * Created in onCreate; every later lifecycle method and callback reads or writes through it,
     * so none of them may run before onCreate.
     */
    PreferencesProviderWrapper cfprefProviderWrapper;

    String paypaltxt;
    String checkoutid;


    private static final String THIS_FILE = "accountsettinglFragment";

    /**
     * Result codes that child activities return. onActivityResult compares them against
     * resultCode, while the request codes 10001 to 10004 below tell it which card started the
     * child.
     */
    public static int acc_action_TOPUP = 1;
    public static int acc_action_BUYMINS = 2;
    public static int acc_action_BUYDATA = 3;
    public static int acc_action_BUYRAOMDATA = 4;

    /**
     * Static, so every instance of this fragment shares it. It is true between onViewCreated and
     * onDestroyView, and the reply handler drops every message while it is false, so late replies
     * never touch unbound views.
     */
    static boolean have_createview;

    /**
     * Filled from preferences in onViewCreated; these empty strings serve as the defaults for
     * those reads.
     */
    String currency = "";
    String language = "";
    String currencysymbol = "";
    String topupcurrencysymbol = "";
    int iccid_req_ret = 1000;
    String airsim_image_filepath = Environment.getExternalStorageDirectory().toString() + "/.airsim/";

    private AccountService accountService;
    /**
     * Request codes passed to startActivityForResult, one per card, so onActivityResult can pick
     * the tab mapping that matches the card.
     */
    int acc_usage_bal = 10001;
    int acc_purchasetopup = 10002;
    int acc_promotion = 10003;
    int acc_accountcesetting = 10004;

    /**
     * Collects the promotion call's subscription, which is added in onSubscribe, so that onDestroy
     * can dispose it.
     */
    CompositeDisposable mCompositeDisposable = null;


    /**
     * True only when bindService reported success; doUnbindhttpgetService and sendMessageToService
     * both check it.
     */
    boolean mhttpgetIsBound = false;

    /**
     * Created in onCreate and hidden again whenever a service reply arrives.
     */
    ProgressDialog waitDialog = null;


    /**
     * Message codes shared with httpgetdataserver. REGISTER and UNREGISTER attach or detach this
     * client's reply Messenger. INT_VALUE carries a request, with arg1 as the request id and obj
     * as a String[] of parameters. STRING_VALUE carries a reply.
     */
    static final int MSG_SET_STRING_VALUE = 4;
    static final int MSG_SET_INT_VALUE = 3;

    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;

    static final int GET_HTTP_DATA_STATE = 0;
    /**
     * Passed to the service in msg.replyTo; every reply lands in httpClientHandler_home on the
     * main thread.
     */
    final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());
    /**
     * Null until onServiceConnected runs and again after a disconnect; sendMessageToService sends
     * nothing while it is null.
     */
    Messenger mService_home_http = null;

    /**
     * Runs some time after bindService in onViewCreated. Registering comes first so the service
     * knows where to reply. The balance request is then issued here, because the one sent from
     * onViewCreated is dropped when the connection is not up yet.
     */
    private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>mConnection_callingcard_http try");
            mService_home_http = new Messenger(service);
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected done");
            try {
                // The register message names this module in its bundle and carries the reply
                // Messenger. A RemoteException is swallowed, which leaves the fragment getting no
                // replies.
                Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
                msg.replyTo = httphomeMessenger;
                Bundle bundle = new Bundle();
                bundle.putString("ModuleName", THIS_FILE);
                msg.setData(bundle);
                mService_home_http.send(msg);
            } catch (RemoteException e) {
            }
            // With no network it reports through FragmentTab and skips the request; registration
            // above has already been sent.
            if (!Concast.checknetwork(getActivity())) {
                FragmentTab.NetWork_No_work("1");
                return;
            }

            // An empty token means nobody is logged in, so no summary is requested.
            String Token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
            if (Token.length() > 0) {
                Iccid_Get_Balance_req(Token);
            }

        }

        public void onServiceDisconnected(ComponentName className) {
            // Only the outgoing Messenger is cleared; mhttpgetIsBound stays true, so
            // doUnbindhttpgetService still unbinds later.
            mService_home_http = null;
        }
    };


    private Handler mhomeHandler = new Handler();
    long first_press = 0L;

    /**
     * Handles replies from httpgetdataserver on the main thread. Only MSG_SET_STRING_VALUE is
     * acted on, and its "requestid" entry, compared as the decimal string of a request constant,
     * picks the parser.
     */
    class httpClientHandler_home extends Handler {
        @Override
        public void handleMessage(Message msg) {


            // Once onDestroyView has run, ButterKnife has released the views this handler writes
            // to.
            if (have_createview == false) return;

            switch (msg.what) {
                case MSG_SET_STRING_VALUE:
                    Log.d(THIS_FILE, "testhttp getresult result " +
                            "   Balance $" + msg.getData().getString("balance") +
                            "  ErrorCode-" + msg.getData().getString("errorcode") +
                            "  Requested Pin-" + msg.getData().getString("pin"));
                    // Any reply ends the wait, even one whose body is ignored afterwards.
                    if (waitDialog != null) {
                        waitDialog.hide();
                    }
                    // Every string reply must carry "requestid"; without it equals is called on
                    // null.
                    if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_getuserprofilesummary+"")) {
                        // "str1" holds the raw JSON body; a null body skips the whole reply.
                        String ret = msg.getData().getString("str1");
                        if (ret == null) {
                            break;
                        }
                        Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_getuserprofilesummary ret:" + ret);
                        try {
                            JSONObject jsonObjectall = new JSONObject(ret);
                            if (jsonObjectall.isNull("response")) {
                                break;
                            }
                            JSONObject msobject = jsonObjectall.getJSONObject("response");
                            int result;

                            // getInt throws JSONException when "result" is missing, and the catch
                            // below only logs it.
                            result = msobject.getInt("result");


                            if (result == 0) {
                                // The raw reply is cached whole, so SetUser_profileSumm can
                                // repaint these views on the next view creation before any network
                                // reply arrives.
                                cfprefProviderWrapper.setPreferenceStringValue("getuserprofilesummary", ret);
                                // Each field falls back to "" when it is absent or JSON null, so a
                                // partial response still paints whatever it contains.
                                String msisdn = "";
                                if (!msobject.isNull("msisdn")) {
                                    msisdn = msobject.getString("msisdn");
                                }
                                String newexpiry = "";
                                if (!msobject.isNull("newexpiry")) {
                                    newexpiry = msobject.getString("newexpiry");
                                }
                                String expiry = "";
                                if (!msobject.isNull("expiry")) {
                                    expiry = msobject.getString("expiry");
                                }

                                String expirydaysleftmsg = "";
                                if (!msobject.isNull("expirydaysleftmsg")) {
                                    expirydaysleftmsg = msobject.getString("expirydaysleftmsg");
                                }

                                String balance = "";
                                if (!msobject.isNull("balance")) {
                                    balance = msobject.getString("balance");
                                }

                                String currency = "";
                                if (!msobject.isNull("currency")) {
                                    currency = msobject.getString("currency");
                                }

                                String symbol = "";
                                if (!msobject.isNull("symbol")) {
                                    symbol = msobject.getString("symbol");
                                }
                                String account = "";
                                if (!msobject.isNull("account")) {
                                    account = msobject.getString("account");
                                }
                                accNumber.setText(msisdn);
                                accExpiry.setText(expiry);
                                // The symbol is drawn at 25 px and the rest at 50 px. For symbol
                                // "$" and balance "12.50" the text is "$ 12.50", 7 chars long: the
                                // 25 span covers [0,1) and the 50 span covers [1,7), space
                                // included. An empty symbol makes the small span zero-length.
                                SpannableString msp = new SpannableString(symbol + " " + balance);
                                msp.setSpan(new AbsoluteSizeSpan(25), 0, symbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                msp.setSpan(new AbsoluteSizeSpan(50), symbol.length(), (symbol + " " + balance).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                accBalance.setText(msp);
                                expirydaysleftmsg_txt.setText(expirydaysleftmsg);
                            } else if (result == -98 || result == -8) {

                                String displaytxt = "";
                                if (!msobject.isNull("displaytxt")) {
                                    displaytxt = msobject.getString("displaytxt");
                                }
                                // Tapping the dialog's item finishes the host activity and starts
                                // a fresh FragmentTab; touching outside cannot dismiss it.
                                LoginErrorshowDialog loginerrGo88_IOI = new LoginErrorshowDialog(getActivity(), displaytxt, 22);
                                Window dialogWindow = loginerrGo88_IOI.getWindow();
                                loginerrGo88_IOI.setClickListener(new LoginErrorshowDialog.OnClickListener() {
                                    @Override
                                    public void onItemClick(View v, Context context, String getmsg) {
                                        getActivity().finish();
                                        Intent mainphone = new Intent();
                                        mainphone.setClass(context, FragmentTab.class);
                                        getActivity().startActivity(mainphone);
                                        Log.d(THIS_FILE, "onItemClick----------------------------------------:");

                                    }
                                });
                                loginerrGo88_IOI.setCanceledOnTouchOutside(false);
                                loginerrGo88_IOI.show();


                                // Resets to logged-out defaults: currency HKD, language from
                                // const_tools, empty identity fields and token, isupdate "1", and
                                // no cached summary, so SetUser_profileSumm paints nothing next
                                // time.
                                cfprefProviderWrapper.setPreferenceStringValue("currency", "HKD");
                                cfprefProviderWrapper.setPreferenceStringValue("language", const_tools.GetLanAndCurrency());
                                cfprefProviderWrapper.setPreferenceStringValue("symbol", "");
                                cfprefProviderWrapper.setPreferenceStringValue("phonenumber", "");
                                cfprefProviderWrapper.setPreferenceStringValue("iccid", "");
                                cfprefProviderWrapper.setPreferenceStringValue("token", "");
                                cfprefProviderWrapper.setPreferenceStringValue("account", "");
                                cfprefProviderWrapper.setPreferenceStringValue("contact", "");
                                cfprefProviderWrapper.setPreferenceStringValue("isupdate", "1");
                                cfprefProviderWrapper.setPreferenceStringValue("getuserprofilesummary", "");


                                // The reset language is applied to the activity right away.
                                // FragmentTab then rechecks its cart state and switches to tab 0;
                                // these casts require the host activity to be a FragmentTab.
                                Concast.switchLanguage(const_tools.GetLanAndCurrency(), getActivity());

                                ((FragmentTab) getActivity()).PostHandler_check_cart_state();

                                ((FragmentTab) getActivity()).Sethostdrawable(0);
                                ((FragmentTab) getActivity()).mTabHost.setCurrentTab(0);

                            }


                        } catch (JSONException e) {
                            // A malformed body is only logged, and the views keep their previous
                            // text.
                            Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_getuserprofilesummary JSONException:" + e);
                            e.printStackTrace();
                        }
                    } else if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_paypaltopupdenomination+"")) {

                    }

                    break;
            }
            super.handleMessage(msg);
        }
    }


    /**
     * One tap handler for all four cards. When no token is stored, any card shows the
     * not-registered dialog and nothing is opened.
     */
    @OnClick({R.id.accountcesetting_CardView, R.id.promotion1_CardView, R.id.usage_bal_CardView, R.id.purchasetopup__CardView})
    public void onViewClicked(View view) {
        String Token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        if (Token == null || Token.length() <= 0) {
            String noregste = getString(R.string.NOTREGISTERPROMP);
            LoginErrorshowDialog loginerrGo88_IOI = new LoginErrorshowDialog(getActivity(), noregste, 22);
            Window dialogWindow = loginerrGo88_IOI.getWindow();
            loginerrGo88_IOI.setCanceledOnTouchOutside(false);
            dialogWindow.setWindowAnimations(R.style.updowntylelogin);

            loginerrGo88_IOI.show();
            return;
        }

        switch (view.getId()) {
            case R.id.purchasetopup__CardView:

                // "disableacc" is reset to "0" before each child starts, so onActivityResult wipes
                // the login only if the child itself writes -98.
                cfprefProviderWrapper.setPreferenceStringValue("disableacc", "0");
                Intent acc_purchasetopup = new Intent();
                acc_purchasetopup.putExtra("balinfo", "");
                acc_purchasetopup.setClass(getActivity(), purchase_topup.class);
                // The request code tells onActivityResult which card's tab mapping to apply.
                startActivityForResult(acc_purchasetopup, this.acc_purchasetopup);
                Log.d(THIS_FILE, "onViewClicked purchasetopup__CardView:" + purchasetopup__CardView);
                break;
            case R.id.usage_bal_CardView:
                cfprefProviderWrapper.setPreferenceStringValue("disableacc", "0");
                Intent main_usage_bal = new Intent();
                main_usage_bal.putExtra("balinfo", "");
                main_usage_bal.setClass(getActivity(), account_usagebal.class);
                startActivityForResult(main_usage_bal, this.acc_usage_bal);
                Log.d(THIS_FILE, "onViewClicked usageBalCardView:" + usageBalCardView);
                break;
            case R.id.promotion1_CardView:
                cfprefProviderWrapper.setPreferenceStringValue("disableacc", "0");
                // The promotion page is built from a server reply, so this card goes through
                // Rxjava2_Retrofit2_cmhkpromotion instead of a child activity, and nothing comes
                // back through onActivityResult.
                String Token_prom = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                if (Token_prom == null || Token_prom.length() <= 0) {
                    String noregste_prom = getString(R.string.NOTREGISTERPROMP);
                    LoginErrorshowDialog loginerrGo88_IOI_prom = new LoginErrorshowDialog(getActivity(), noregste_prom, 22);
                    Window dialogWindow_prom = loginerrGo88_IOI_prom.getWindow();
                    loginerrGo88_IOI_prom.setCanceledOnTouchOutside(false);
                    dialogWindow_prom.setWindowAnimations(R.style.updowntylelogin);

                    loginerrGo88_IOI_prom.show();

                    return;
                }
                Rxjava2_Retrofit2_cmhkpromotion();
                Log.d(THIS_FILE, "onViewClicked promotion1_CardView:" + promotion1_CardView);
                break;
            case R.id.accountcesetting_CardView:
                cfprefProviderWrapper.setPreferenceStringValue("disableacc", "0");
                Intent acc_accountcesetting = new Intent();
                acc_accountcesetting.putExtra("balinfo", "");
                acc_accountcesetting.setClass(getActivity(), accountprofile.class);
                startActivityForResult(acc_accountcesetting, this.acc_accountcesetting);
                Log.d(THIS_FILE, "onViewClicked accountcesetting_CardView:" + accountcesetting_CardView);
                break;
        }


    }

    /**
     * Builds the preference wrapper, the wait dialog, the Retrofit AccountService and a fresh
     * CompositeDisposable; onViewCreated, the tap handlers and the promotion call all rely on
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(getActivity());
        cfprefProviderWrapper = new PreferencesProviderWrapper(getActivity());

        if (waitDialog == null) {
            // ProgressDialog.show both creates and displays the dialog, so it is hidden straight
            // away.
            waitDialog = ProgressDialog.show(getActivity(), "", "wait ..", false, false);
        }
        waitDialog.hide();
        accountService = RetrofitServiceManager.getInstance(getActivity().getApplicationContext()).create((AccountService.class));
        mCompositeDisposable = new CompositeDisposable();


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs when a card's child activity returns. It first handles a -98 the child stored in
     * "disableacc", with the same reset and restart dialog as the promotion error path. It then
     * clears the flag and maps the result code to a FragmentTab tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        String disableacc = cfprefProviderWrapper.getPreferenceStringValue("disableacc", "0");
        Log.d(THIS_FILE, "onActivityResult----------------------------------------disableacc:" + disableacc);
        if (disableacc != null && disableacc.equalsIgnoreCase("-98")) {

            cfprefProviderWrapper.setPreferenceStringValue("currency", "HKD");
            cfprefProviderWrapper.setPreferenceStringValue("language", const_tools.GetLanAndCurrency());
            cfprefProviderWrapper.setPreferenceStringValue("symbol", "");
            cfprefProviderWrapper.setPreferenceStringValue("phonenumber", "");
            cfprefProviderWrapper.setPreferenceStringValue("iccid", "");
            cfprefProviderWrapper.setPreferenceStringValue("token", "");
            cfprefProviderWrapper.setPreferenceStringValue("account", "");
            cfprefProviderWrapper.setPreferenceStringValue("contact", "");
            cfprefProviderWrapper.setPreferenceStringValue("isupdate", "1");
            cfprefProviderWrapper.setPreferenceStringValue("getuserprofilesummary", "");
            // The dialog text is read from "displaytxt1", the key stored next to the -98 flag, as
            // the promotion call does; it defaults to "".
            String displaytxt = cfprefProviderWrapper.getPreferenceStringValue("displaytxt1", "");
            LoginErrorshowDialog loginerrGo88_IOI = new LoginErrorshowDialog(getActivity(), displaytxt, 22);
            Window dialogWindow = loginerrGo88_IOI.getWindow();
            loginerrGo88_IOI.setClickListener(new LoginErrorshowDialog.OnClickListener() {
                @Override
                public void onItemClick(View v, Context context, String getmsg) {
                    getActivity().finish();
                    Intent mainphone = new Intent();
                    mainphone.setClass(context, FragmentTab.class);
                    getActivity().startActivity(mainphone);
                    Log.d(THIS_FILE, "onItemClick----------------------------------------:");

                }
            });

            loginerrGo88_IOI.show();


        }

        // Cleared on every return, so a -98 is acted on only once.
        cfprefProviderWrapper.setPreferenceStringValue("disableacc", "0");
        // Example: the top-up screen returning 2 (acc_action_BUYMINS) selects tab 1 and stores
        // "roamingpacklocalpack" as "2", while returning 1 (acc_action_TOPUP) selects tab 3. Codes
        // outside 1 to 4 change nothing.
        if (requestCode == acc_purchasetopup) {
            if (resultCode == acc_action_TOPUP) {
                ((FragmentTab) getActivity()).Sethostdrawable(3);
                ((FragmentTab) getActivity()).mTabHost.setCurrentTab(3);
            }
            if (resultCode == acc_action_BUYMINS) {
                ((FragmentTab) getActivity()).Sethostdrawable(1);
                ((FragmentTab) getActivity()).mTabHost.setCurrentTab(1);
                cfprefProviderWrapper.setPreferenceStringValue("roamingpacklocalpack", "2");
            }
            if (resultCode == acc_action_BUYDATA) {
                ((FragmentTab) getActivity()).Sethostdrawable(1);
                ((FragmentTab) getActivity()).mTabHost.setCurrentTab(1);
                cfprefProviderWrapper.setPreferenceStringValue("roamingpacklocalpack", "2");
            }
            // Roaming data also goes to tab 1, but leaves "roamingpacklocalpack" untouched.
            if (resultCode == acc_action_BUYRAOMDATA) {
                ((FragmentTab) getActivity()).Sethostdrawable(1);
                ((FragmentTab) getActivity()).mTabHost.setCurrentTab(1);
            }
        }
        // The usage screen uses the same tab mapping, but stores no "roamingpacklocalpack" value
        // for any code.
        if (requestCode == acc_usage_bal) {
            if (resultCode == acc_action_TOPUP) {
                ((FragmentTab) getActivity()).Sethostdrawable(3);
                ((FragmentTab) getActivity()).mTabHost.setCurrentTab(3);

            }
            if (resultCode == acc_action_BUYMINS) {
                ((FragmentTab) getActivity()).Sethostdrawable(1);
                ((FragmentTab) getActivity()).mTabHost.setCurrentTab(1);
            }
            if (resultCode == acc_action_BUYDATA) {
                ((FragmentTab) getActivity()).Sethostdrawable(1);
                ((FragmentTab) getActivity()).mTabHost.setCurrentTab(1);
            }
            if (resultCode == acc_action_BUYRAOMDATA) {
                ((FragmentTab) getActivity()).Sethostdrawable(1);
                ((FragmentTab) getActivity()).mTabHost.setCurrentTab(1);

            }
        }

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }


    /**
     * Dismisses the wait dialog and disposes the collected subscriptions, so the promotion
     * callbacks stop once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }

        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before anything else, so service replies arriving during teardown are dropped by
        // the handler instead of touching views about to be released.
        have_createview = false;
        super.onDestroyView();
        // Unregisters and unbinds the service before ButterKnife releases the views; unbinder was
        // set in onCreateView.
        doUnbindhttpgetService();
        unbinder.unbind();

    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * Each return to the fragment asks for a fresh summary when a token exists. If the service is
     * not connected yet, the request is dropped and onServiceConnected sends it.
     */
    @Override
    public void onResume() {

        super.onResume();
        String Token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        if (Token.length() > 0) {
            Iccid_Get_Balance_req(Token);
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Order matters: the flag goes true first so replies are accepted, then preferences are
     * loaded, binding starts, the cached summary is painted, and finally a live request is
     * attempted.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        have_createview = true;
        super.onViewCreated(view, savedInstanceState);
        // The field is passed as its own default, so it stays "" when nothing is stored.
        currency = cfprefProviderWrapper.getPreferenceStringValue("currency", currency);
        language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());

        currencysymbol = cfprefProviderWrapper.getPreferenceStringValue("symbol", currencysymbol);
        Log.d(THIS_FILE, "onViewCreated ******symbol:" + currencysymbol);
        doBindhttpgetService();
        SetUI();
        SetUser_profileSumm();

        // When the connection is not up yet, sendMessageToService drops this request and
        // onServiceConnected repeats it.
        String Token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        if (Token.length() > 0) {
            Iccid_Get_Balance_req(Token);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.account_setting, container, false);
         // The Unbinder is kept so onDestroyView can release the bound views.
         unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    /**
     * goback lives in the activity's layout, not in this fragment's view, so it is found through
     * getActivity(); its tap lands in onClick.
     */
    void SetUI() {
        LinearLayout backhomelinearLayout = getActivity().findViewById(R.id.goback);
        backhomelinearLayout.setOnClickListener(this);

        cfprefProviderWrapper.getPreferenceStringValue("token", "");
    }

    /**
     * Binds through the application context, and doUnbindhttpgetService unbinds through the same
     * context, as the platform requires. The return value is kept for that unbind.
     */
    void doBindhttpgetService() {

        Log.d(THIS_FILE, "doBindhttpgetService httpgetdataserver.class");
        mhttpgetIsBound = getActivity().getApplicationContext().bindService(
                new Intent(getActivity(), httpgetdataserver.class),
                mConnection_callingcard_http, Context.BIND_AUTO_CREATE);
        Log.d(THIS_FILE, "doBindhttpgetService mhttpgetIsBound=" + mhttpgetIsBound);
    }

    /**
     * Does nothing unless a bind succeeded. It sends UNREGISTER first so the service drops this
     * reply Messenger, then unbinds; a RemoteException is ignored.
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
            if (mConnection_callingcard_http != null) {
                if (mhttpgetIsBound) {
                    getActivity().getApplicationContext()
                            .unbindService(mConnection_callingcard_http);
                }
            }
            mhttpgetIsBound = false;
        }
    }

    /**
     * Sends nothing, and never retries, when the service is unbound or not yet connected. The
     * String[] travels as msg.obj, and the service reads the parameters by position.
     */
    private void sendMessageToService(int i, String[] requestid) {
        if (mhttpgetIsBound && mService_home_http != null) {
            try {

                Log.d(THIS_FILE, "sendMessageToService httpgetdataserver.class");
                Message msg = Message.obtain(null,
                        MSG_SET_INT_VALUE, i, 0, requestid);
                msg.replyTo = httphomeMessenger;
                mService_home_http.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Runnable base that copies the given map into its own HashMap, which stays empty when null is
     * passed; its run body is empty.
     */
    private abstract class httptumblRunnable implements Runnable {
        HashMap<String, Object> httpmap = null;

        public httptumblRunnable(HashMap<String, Object> map) {
            httpmap = new HashMap<>();
            if (map != null) {
                httpmap.putAll(map);
            }
        }

        @Override
        public void run() {
        }
    }

    /**
     * Only the profile summary request is sent; its reply fills the number, expiry and balance
     * views through the handler.
     */
    void Iccid_Get_Balance_req(String Token) {

        Iccid_getuserprofilesummary_req(Token);

        String requestparam[] = new String[10];
        requestparam[0] = getResources().getString(R.string.httpurl_str);
        requestparam[1] = Token;

        Log.d(THIS_FILE, "Iccid_Get_Balance_req");

    }

    /**
     * Slot 0 is the server URL from resources and slot 1 the token; slots 2 to 9 stay null.
     */
    void Iccid_topupdenomination_req(String Token) {

        String requestparam[] = new String[10];

        requestparam[0] = getResources().getString(R.string.httpurl_str);
        requestparam[1] = Token;

        Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_paypaltopupdenomination");
        sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_paypaltopupdenomination, requestparam);
    }

    /**
     * Slot 0 is the server URL, slot 1 the token and slot 2 the stored language, or the
     * const_tools default; slots 3 to 9 stay null. The getuserprofilesummary branch of the handler
     * parses the reply.
     */
    void Iccid_getuserprofilesummary_req(String Token) {
        String requestparam[] = new String[10];
        requestparam[0] = getResources().getString(R.string.httpurl_str);
        requestparam[1] = Token;
        requestparam[2] = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());

        Log.d(THIS_FILE, "Iccid_getuserprofilesummary_req");

        sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_getuserprofilesummary, requestparam);


    }

    /**
     * The network is checked before the view id, so with no network even the side menu stays
     * closed and FragmentTab is told instead.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (!Concast.checknetwork(getActivity())) {
            FragmentTab.NetWork_No_work("1");
            return;
        }
        if (viewId == R.id.goback) {
            // Opens the side menu dialog, which slides in with the leftshow animation; touching
            // outside closes it.
            sidemanuelbox loginerrGo88_IOI = new sidemanuelbox(getActivity(), "", 1001);
            Window dialogWindow = loginerrGo88_IOI.getWindow();
            dialogWindow.setWindowAnimations(R.style.leftshow);
            loginerrGo88_IOI.setCanceledOnTouchOutside(true);
            loginerrGo88_IOI.show();
        }
    }

    /**
     * Requests the promotion page. The first request carries an empty signature. If the server
     * answers result 1 with a nonce and an action, one signed request is sent, and its reply goes
     * to onNext without another check. The progress box shown below is dismissed in onNext,
     * onError or onComplete.
     */
    void Rxjava2_Retrofit2_cmhkpromotion() {
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_cmhkpromotion ");
        String Token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String httpurl = getResources().getString(R.string.httpurl_str);
        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        // The empty last argument is the signature slot, filled only in the resend below.
        JSONObject jsonObject = jsonutils.Writercmhkpromotion(language, appid, Token, "");
        Observable<String> mgetcmhkpromotionObservable;
        mgetcmhkpromotionObservable = accountService.cmhkpromotion(httpurl, jsonObject.toString());
        CustomProgress.show(getActivity(), getResources().getString(R.string.http_req_box_wait), false, null);
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_cmhkpromotion cmhkpromotion:" + jsonObject);
        // The HTTP call and the flatMap run on io, so any resend is issued from there. The later
        // doOnNext and the Observer run on the main thread, where dialogs and activities are
        // started.
        mgetcmhkpromotionObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String listBaseResponse) throws Exception {
                        Log.d(THIS_FILE, "onNext Observer\uFF0CCurrent thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "\u6210\u529f:" + listBaseResponse.toString() + "\n");
                        try {
                            JSONObject jsonObjectall = new JSONObject(listBaseResponse);
                            if (jsonObjectall.isNull("response")) {
                                return null;
                            }
                            JSONObject msobject = jsonObjectall.getJSONObject("response");
                            int result;
                            if (!msobject.isNull("result")) {
                                result = msobject.getInt("result");
                            } else {
                                // A missing "result" becomes -1, which is neither 0 nor 1 and so
                                // ends in the null return.
                                result = -1;
                            }
                            // A -98 is only recorded here: the flag and message are stored, and
                            // the null return below reaches onError, which does the reset.
                            if (result == -98) {

                                cfprefProviderWrapper.setPreferenceStringValue("disableacc", "-98");
                                if (!msobject.isNull("displaytxt")) {
                                    String displaytxt = msobject.getString("displaytxt");
                                    cfprefProviderWrapper.setPreferenceStringValue("displaytxt1", displaytxt);

                                }
                            }
                            // On success the unchanged body is passed downstream.
                            if (result == 0) {
                                return Observable.just(listBaseResponse);
                            }
                            // The server asks for a signed request: resend it with the nonce answer
                            if (result == 1) {
                                if (!msobject.isNull("auth")) {
                                    JSONObject auth = msobject.getJSONObject("auth");
                                    String nonce = "";
                                    String action = "";
                                    if (!auth.isNull("nonce")) {
                                        nonce = auth.getString("nonce");
                                        Log.d(THIS_FILE, "onNext Observer\uFF0Cnonce " + nonce);

                                    }
                                    // action is read from the response object, not from auth. Both
                                    // it and the nonce must be non-empty for a resend.
                                    if(!msobject.isNull("action")){
                                        action = msobject.getString("action");
                                    }

                                    if (nonce != null && nonce.length() > 0 && action != null && action.length() > 0) {

                                        String devicesid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                        String Token = cfprefProviderWrapper.getPreferenceStringValue("token", "");

                                        // The signature is built by jsonutils.getresposestr from
                                        // the stored device id, the token, the nonce and the
                                        // action.
                                        String signature = jsonutils.getresposestr(devicesid, Token, nonce, action);

                                        String httpurl = getResources().getString(R.string.httpurl_str);
                                        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
                                        String language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
                                        JSONObject jsonObject = jsonutils.Writercmhkpromotion(language, appid, Token, signature);

                                        // The signed call's reply replaces the first one
                                        // downstream. Any non-zero result in it, 1 included, goes
                                        // to the error-dialog branch of onNext.
                                        return accountService.cmhkpromotion(httpurl, jsonObject.toString());

                                    }
                                }
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        // Every other case returns null, including a JSONException, a missing auth
                        // or an empty nonce. RxJava 2's flatMap rejects a null source with a
                        // NullPointerException, so the chain ends in onError.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                        Log.d(THIS_FILE, "doOnNext\uFF0CCurrent thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext: \u4fdd\u5b58\u6210\u529f Rechargeenquiry s\uFF1A" + s + "\n");

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so onDestroy can dispose a call that is still in flight.
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer\uFF0CCurrent thread is " + Thread.currentThread().getName());

                    }


                    @Override
                    public void onNext(String o) {
                        Log.d(THIS_FILE, "onNext Observer\uFF0CCurrent thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext:  Rechargeenquiry o\uFF1A" + o + "\n");
                        try {
                            JSONObject jsonObjectall = new JSONObject(o);
                            // Returning here skips the dismiss at the end of onNext; onComplete
                            // then closes the progress box.
                            if (jsonObjectall.isNull("response")) {
                                return;
                            } else {
                                JSONObject msobject = jsonObjectall.getJSONObject("response");
                                int result;
                                if (!msobject.isNull("result")) {
                                    result = msobject.getInt("result");
                                } else {
                                    result = -1;
                                }
                                // A non-zero result shows "displaytxt". If that key is missing,
                                // getString throws, the catch below logs it, and no dialog
                                // appears.
                                if (result != 0) {
                                    String displaytxt = msobject.getString("displaytxt");
                                    LoginErrorshowDialog loginerrGo88_IOI = new LoginErrorshowDialog(getActivity(), displaytxt, 22);
                                    Window dialogWindow = loginerrGo88_IOI.getWindow();
                                    loginerrGo88_IOI.setCanceledOnTouchOutside(false);
                                    dialogWindow.setWindowAnimations(R.style.updowntylelogin);

                                    loginerrGo88_IOI.show();
                                } else {
                                    String url = "";
                                    // The URL is trimmed. When it is absent it stays "", and the
                                    // web view is still started.
                                    if (!msobject.isNull("url")) {
                                        url = msobject.getString("url");
                                        url = url.trim();
                                    }
                                    if (!msobject.isNull("msisdn")) {
                                        String mobile = msobject.getString("msisdn");
                                    }
                                    String email = "";
                                    if (!msobject.isNull("email")) {
                                        email = msobject.getString("email");
                                    }

                                    Intent mintent = new Intent();
                                    String Title = getResources().getString(R.string.PROMOTION);
                                    String mphonenumber = cfprefProviderWrapper.getPreferenceStringValue("phonenumber", "");
                                    // t is the MD5 of the formatted time, the stored phone number
                                    // and the reply's email joined together. The parameter string
                                    // also sends the same time as d and the phone number as
                                    // msisdn, but not the email.
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                                    Date curDate = new Date(System.currentTimeMillis());
                                    String pdatestr = formatter.format(curDate);
                                    String t_para = MD5.getMD5("" + pdatestr + mphonenumber + email);

                                    // The <cmhk_lang> placeholder becomes the language read at the
                                    // start of this method, and then any "zh-Hant" becomes
                                    // "zh_hk". So a language of "zh-Hant" ends up as zh_hk in the
                                    // URL. replaceAll takes regexes, but neither pattern contains
                                    // special characters.
                                    url = url.replaceAll("<cmhk_lang>", language);

                                    url = url.replaceAll("zh-Hant", "zh_hk");
                                    String md5str = "t=" + t_para + "&d=" + pdatestr + "&msisdn=" + mphonenumber;
                                    // webviewvideo receives the title, the URL, "option" and
                                    // "post" set to "1", and the query-style string in "parm".
                                    mintent.putExtra("title", Title);
                                    mintent.putExtra("option", "1");
                                    mintent.putExtra("url", url);
                                    mintent.putExtra("post", "1");
                                    mintent.putExtra("parm", md5str);
                                    mintent.setClass(getActivity(), webviewvideo.class);
                                    startActivity(mintent);
                                }

                            }

                        } catch (JSONException e) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_UpdateUserProfile JSONException \uFF1A" + e);
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_UpdateUserProfile NullPointerException:" + e);

                        }
                        // Also runs after either catch, so the progress box closes whatever the
                        // body contained.
                        CustomProgress.dimiss();
                    }

                    // Reached on a network failure and whenever the flatMap returned null. If
                    // "disableacc" holds -98, the stored login is wiped and the restart dialog is
                    // shown; the flag is cleared in every case afterwards.
                    @Override
                    public void onError(Throwable e) {
                        CustomProgress.dimiss();
                        String disableacc = cfprefProviderWrapper.getPreferenceStringValue("disableacc", "0");
                        if (disableacc != null && disableacc.equalsIgnoreCase("-98")) {

                            cfprefProviderWrapper.setPreferenceStringValue("currency", "HKD");
                            cfprefProviderWrapper.setPreferenceStringValue("language", const_tools.GetLanAndCurrency());
                            cfprefProviderWrapper.setPreferenceStringValue("symbol", "");
                            cfprefProviderWrapper.setPreferenceStringValue("phonenumber", "");
                            cfprefProviderWrapper.setPreferenceStringValue("iccid", "");
                            cfprefProviderWrapper.setPreferenceStringValue("token", "");
                            cfprefProviderWrapper.setPreferenceStringValue("account", "");
                            cfprefProviderWrapper.setPreferenceStringValue("contact", "");
                            cfprefProviderWrapper.setPreferenceStringValue("isupdate", "1");
                            cfprefProviderWrapper.setPreferenceStringValue("getuserprofilesummary", "");
                            String displaytxt = cfprefProviderWrapper.getPreferenceStringValue("displaytxt1", "");
                            LoginErrorshowDialog loginerrGo88_IOI = new LoginErrorshowDialog(getActivity(), displaytxt, 22);
                            Window dialogWindow = loginerrGo88_IOI.getWindow();
                            loginerrGo88_IOI.setClickListener(new LoginErrorshowDialog.OnClickListener() {
                                @Override
                                public void onItemClick(View v, Context context, String getmsg) {
                                    getActivity().finish();
                                    Intent mainphone = new Intent();
                                    mainphone.setClass(context, FragmentTab.class);
                                    getActivity().startActivity(mainphone);
                                    Log.d(THIS_FILE, "onItemClick----------------------------------------:");

                                }
                            });

                            loginerrGo88_IOI.show();


                        }

                        cfprefProviderWrapper.setPreferenceStringValue("disableacc", "0");

                        Log.d(THIS_FILE, "\u5931\u8d25 Observer\uFF1A" + e.getMessage() + "\n");
                    }

                    // Dismisses again, so every terminal path calls CustomProgress.dimiss.
                    @Override
                    public void onComplete() {
                        CustomProgress.dimiss();

                        Log.d(THIS_FILE, "Rxjava2_Retrofit2_UpdateUserProfile onComplete Observer\uFF1A" + "\n");
                    }
                });
    }

    /**
     * Repaints the account views from the cached summary JSON. Unlike the live handler, every
     * field is read with getString, so one missing key aborts the whole update. An empty cache
     * makes the JSONObject constructor throw, and nothing is painted.
     */
    void SetUser_profileSumm() {

        String getuserprofilesummary = cfprefProviderWrapper.getPreferenceStringValue("getuserprofilesummary", "");


        try {
            String ret = getuserprofilesummary;

            JSONObject msobject = null;

            JSONObject jsonObjectall = new JSONObject(ret);
            if (jsonObjectall.isNull("response")) {
                return;
            }

            msobject = jsonObjectall.getJSONObject("response");

            // Any result but 0 leaves the views as they are; the handler in this class caches only
            // replies with result 0.
            int result = msobject.getInt("result");
            if (result != 0) {
                return;
            }

            String msisdn = msobject.getString("msisdn");
            String expiry = msobject.getString("expiry");
            String expirydaysleftmsg = msobject.getString("expirydaysleftmsg");
            String balance = msobject.getString("balance");
            String currency = msobject.getString("currency");
            String symbol = msobject.getString("symbol");
            String account = msobject.getString("account");

            accNumber.setText(msisdn);
            accExpiry.setText(expiry);
            // Same layout as the live path: the symbol at 25 px, then the space and balance at 50
            // px.
            SpannableString msp = new SpannableString(symbol + " " + balance);
            msp.setSpan(new AbsoluteSizeSpan(25), 0, symbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            msp.setSpan(new AbsoluteSizeSpan(50), symbol.length(), (symbol + " " + balance).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            accBalance.setText(msp);
            expirydaysleftmsg_txt.setText(expirydaysleftmsg);
            Log.d(THIS_FILE, "SetUser_profileSumm getuserprofilesummary:" + ret);
        } catch (JSONException e) {
            Log.d(THIS_FILE, "SetUser_profileSumm JSONException:" + e);
            e.printStackTrace();
        }


    }
}
