/*
 * Runs a two-step purchase of a new SIM or a number port-in, optionally with cart packages, and
 * then hands payment to a separate activity. onCreate binds the views and starts the outlet and
 * charge lookups, plus a bonus lookup in package mode. Their callbacks fill shared fields such as
 * newsimcharge, symbol and needbal, which the price and total code reads later. Step one collects
 * contact, delivery or port-in data; next_process validates it and leads through privacy, terms
 * and news-consent dialogs to SetStep2, which fills the confirm view. next_pay opens a confirm
 * dialog whose OK button builds the order map for Rxjava2_Retrofit2_NewSimMnp, which launches the
 * payment screen; a successful result clears the cart in package mode and opens buysim4.
 */
package com.belvitix.sim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.maning.mndialoglibrary.MProgressDialog;
import com.belvitix.PickerDialog1;
import com.belvitix.R;
import com.belvitix.TabFragmantCart;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.braintresspay;
import com.belvitix.db.DBAdapter;
import com.belvitix.home.RecyclerviewAdapter;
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
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all flow state in plain fields shared by the activity, its Retrofit callbacks and its
 * inner dialog classes. The dialogs are non-static inner classes, so their click handlers read and
 * write the activity's views and fields directly, for example checkPortin, shopcode, activebonus
 * and the consent checkboxes. Every request chain ends with
 * observeOn(AndroidSchedulers.mainThread()) before subscribe, so all of these fields and views are
 * touched only on the main thread and none of them needs a lock.
 */
public class buysim extends Activity {
    private static final String THIS_FILE = "buysim";

    PreferencesProviderWrapper cfprefProviderWrapper;
    @BindView(R.id.textView_title)
    TextView textViewTitle;
    @BindView(R.id.goback)
    Button goback;
    @BindView(R.id.setep1_ly)
    LinearLayout setep1Ly;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_name_ly)
    LinearLayout userNameLy;
    @BindView(R.id.user_name_first)
    EditText userNameFirst;
    @BindView(R.id.user_name_last)
    EditText userNameLast;
    @BindView(R.id.email_addr)
    EditText emailAddr;

    @BindView(R.id.total_ly)
    LinearLayout totalLy;
    @BindView(R.id.confirm_MOBILENUMBER)
    TextView confirmMOBILENUMBER;
    @BindView(R.id.confirm_EMAIL)
    TextView confirmEMAIL;
    @BindView(R.id.confirm_DELIVERYADDRESS)
    TextView confirmDELIVERYADDRESS;
    @BindView(R.id.DELIVERYADDRESS_line)
    View DELIVERYADDRESS_line;
    @BindView(R.id.confirm_USETYPE)
    TextView confirmUSETYPE;
    @BindView(R.id.confirm_MNPMOBILENUM)
    TextView confirmMNPMOBILENUM;
    @BindView(R.id.confirm_PORTINDATE)
    TextView confirmPORTINDATE;
    @BindView(R.id.confirm_PORTINTIME)
    TextView confirmPORTINTIME;
    @BindView(R.id.confirm_PICKUPSTORE)
    TextView confirmPICKUPSTORE;
    @BindView(R.id.confirm_REMARK)
    TextView confirmREMARK;
    @BindView(R.id.confirm_PROMOTIONCODE)
    TextView confirmPROMOTIONCODE;
    @BindView(R.id.mobile_number)
    EditText mobileNumber;
    @BindView(R.id.delivery_address)
    EditText deliveryAddress;
    @BindView(R.id.deliveryaddress1)
    EditText deliveryaddress1;
    @BindView(R.id.deliveryaddress2)
    EditText deliveryaddress2;
    @BindView(R.id.deliveryaddress3)
    EditText deliveryaddress3;
    @BindView(R.id.check_portin)
    CheckBox checkPortin;
    @BindView(R.id.usertype)
    TextView usertype;
    @BindView(R.id.mnp_moble_number)
    EditText mnpMobleNumber;
    @BindView(R.id.portindate)
    TextView portindate;
    @BindView(R.id.portintime)
    TextView portintime;
    @BindView(R.id.pickupfromstore)
    TextView pickupfromstore;
    /**
     * Lists the outlets of the district picked in the pickupfromstore dialog. Its rows come from
     * list_pop through listpopAdapter. Its height is recomputed by
     * setListViewHeightBasedOnChildren after every change to list_pop, so the rows are measured
     * again whenever the list is refilled or the selection moves.
     */
    @BindView(R.id.pop_listview)
    MyListView popListview;


    @BindView(R.id.remark_txt)
    EditText remarkTxt;
    @BindView(R.id.promotion_ly)
    LinearLayout promotionLy;
    @BindView(R.id.promotioncodetxt)
    EditText promotioncodetxt;

    @BindView(R.id.checkbox_ly)
    CheckBox checkboxLy;
    @BindView(R.id.left_img1)
    ImageView leftImg1;
    @BindView(R.id.first_name)
    TextView firstName;
    @BindView(R.id.first_name_lable)
    TextView firstNameLable;
    @BindView(R.id.left_img2)
    ImageView leftImg2;
    @BindView(R.id.port_in_ly)
    LinearLayout portInLy;

    @BindView(R.id.left_img3)
    ImageView leftImg3;

    @BindView(R.id.left_img4)
    ImageView leftImg4;
    @BindView(R.id.select_package_txt)
    TextView selectPackageTxt;
    @BindView(R.id.setep2_ly)
    LinearLayout setep2_Ly;
    @BindView(R.id.last_name)
    TextView lastName;
    @BindView(R.id.last_name_lable)
    TextView lastNameLable;
    @BindView(R.id.confirmport_in_ly)
    LinearLayout confirmportInLy;
    @BindView(R.id.edit_rl)
    RelativeLayout editRl;
    @BindView(R.id.next_process)
    Button nextProcess;
    @BindView(R.id.next_pay)
    Button nextPay;
    @BindView(R.id.price_txt)
    TextView priceTxt;
    @BindView(R.id.odrer_detail_ly)
    LinearLayout odrerDetailLy;
    @BindView(R.id.order_details)
    ImageView orderDetails;
    @BindView(R.id.fldel_rv)
    RelativeLayout fldelRv;
    @BindView(R.id.select_package_ly)
    RelativeLayout selectPackageLy;
    @BindView(R.id.totalamount_ly)
    LinearLayout totalamountLy;

    @BindView(R.id.remainingbal)
    TextView remainingbal;
    @BindView(R.id.total_amount_txt)
    TextView totalAmountTxt;
    @BindView(R.id.recyclerviewpackage)
    RecyclerView recyclerviewpackage;
    @BindView(R.id.DELIVERYADDRESS_lable)
    TextView DELIVERYADDRESS_lable;
    @BindView(R.id.simplifilyballab)
    TextView simplifilyballab;
    @BindView(R.id.simplifilybal)
    TextView simplifilybal;
    @BindView(R.id.refill_ly)
    LinearLayout refillLy;
    @BindView(R.id.refillbal)
    TextView refillbal;
    @BindView(R.id.totalbal)
    TextView totalbal;
    @BindView(R.id.discountballable)
    TextView discountballable;
    @BindView(R.id.discountbal)
    TextView discountbal;
    @BindView(R.id.scrollView_readme)
    ScrollView scrollViewReadme;
    @BindView(R.id.abc_ly)
    RelativeLayout abcLy;

    @BindView(R.id.ck_privacypolicy)
    CheckBox ckPrivacypolicy;
    @BindView(R.id.step0_txt)
    TextView step0Txt;
    @BindView(R.id.ck_terms_conditions)
    CheckBox ckTermsConditions;

    @BindView(R.id.ck_simplyflynews)
    CheckBox ckSimplyflynews;

    @BindView(R.id.edit_img)
    ImageView editImg;
    @BindView(R.id.visit_txt5)
    TextView visitTxt5;

    @BindView(R.id.visit1_txt)
    ImageView visit1Txt;
    @BindView(R.id.succ_txt)
    TextView succTxt;
    @BindView(R.id.visit_txt)
    TextView visitTxt;

    @BindView(R.id.visit1_txt1)
    ImageView visit1Txt1;
    @BindView(R.id.succ_txt1)
    TextView succTxt1;
    @BindView(R.id.visit_txt1)
    TextView visitTxt1;

    @BindView(R.id.visit1_txt2)
    ImageView visit1Txt2;
    @BindView(R.id.succ_txt2)
    TextView succTxt2;
    @BindView(R.id.visit_txt2)
    TextView visitTxt2;

    @BindView(R.id.visit1_txt3)
    ImageView visit1Txt3;
    @BindView(R.id.succ_txt3)
    TextView succTxt3;
    @BindView(R.id.visit_txt3)
    TextView visitTxt3;

    @BindView(R.id.succ_txt5)
    TextView succTxt5;

    @BindView(R.id.step0_img)
    ImageView step0Img;


    @BindView(R.id.sim_info)
    ImageView simInfo;


    /**
     * This field has the same name as its interface. In calls such as
     * BuySimService.getactivebonus(...), Java resolves the name to this field, while
     * BuySimService.class in onCreate can only name the type. It is created once in onCreate from
     * RetrofitServiceManager and used by every request method in the class, so none of those
     * methods may run before onCreate has assigned it.
     */
    private BuySimService BuySimService;

    /**
     * Request code sent with the payment intent in Rxjava2_Retrofit2_NewSimMnp. onActivityResult
     * acts only on a result that carries this code together with Concast.Result_OK; any other
     * result code leaves the screen as it is, so the user can retry payment from the confirm page.
     */
    private static final int REQUEST_CODE_BTAINTREE_PAYMENT = 20000;
    /**
     * onActivityResult tests for this code but takes no action for it, and no call in this class
     * starts an activity with it.
     */
    private static final int REQUEST_CODE_SHOW_SUCC = 20001;

    /**
     * Charges and currency text from the charge lookup. They are kept as the server's strings and
     * parsed only where arithmetic needs them. They stay empty until
     * Rxjava2_Retrofit2_NewSimmnPcharge succeeds, which is why SetPackageprice and SetStep2 return
     * early on empty values rather than passing them to Double.valueOf or Long.valueOf.
     */
    String newsimcharge = "";
    String mnpcharge = "";
    String newsimdeliverycharge = "";
    String currency = "";
    String symbol = "";

    /**
     * These maps translate the localized use-type text shown in usertype into the server values
     * Postpaid or Prepaid, and a port-in time window into its code, for example "12:00-14:00" into
     * "12". onCreate fills them once, and the confirm dialog rebuilds both before looking up the
     * user's choice.
     */
    HashMap map_portintype = new HashMap();
    HashMap map_portintime = new HashMap();


    String glanguage = "";
    /**
     * Index into list_pop of the tapped outlet row, or -1 when no row is tapped. PopSimpleAdapter
     * draws the selected radio icon only for this index. It is reset to -1 whenever a new district
     * is picked, so an index from the old list cannot mark a row in the new one.
     */
    int select_outlet_indx = -1;
    /**
     * shopcode and address of the tapped outlet row. shopcode is sent as portinoutlet in the order
     * map, address is appended to the pick-up store line on the confirm page, and an empty address
     * makes CheckisEmpty reject a port-in order.
     */
    String shopcode = "";
    String address = "";
    /**
     * District names from the outlet lookup, offered as choices in the pickupfromstore dialog.
     * Rxjava2_Retrofit2_GetcmhkOutlets only appends to this list, and onCreate calls it once per
     * activity instance.
     */
    ArrayList<String> arroutletlist = new ArrayList<String>();


    PopSimpleAdapter listpopAdapter;
    /**
     * Set by every edit of the promotion code and by every return from step two; cleared after a
     * promo lookup is started. While it is true, a non-empty code makes next_process look the code
     * up and stop there, so the user has to press next a second time to go on with that code.
     */
    boolean text_change = false;

    /**
     * Intent extra that selects package mode when it equals "1", ignoring case. It is null when
     * the extra is absent, which is why every test in this class checks for null before calling
     * equalsIgnoreCase.
     */
    String havevaspkg = "";


    /**
     * Order details returned by Rxjava2_Retrofit2_NewSimMnp and forwarded to the payment activity;
     * ordernum is also passed on to buysim4 after a successful payment.
     */
    String payid = "";
    String msisdn = "";
    String iccid = "";
    String ordernum = "";
    String clienttoken = "";
    String env = "";
    String ocspayment = "";
    /**
     * Bonus and discount are kept as numeric strings and parsed with Double.valueOf inside each
     * price formula, so they start at "0" rather than empty. SetPackageprice puts "0" back if the
     * bonus lookup leaves activebonus empty.
     */
    String activebonus = "0";
    String discountvalue = "0";
    /**
     * Sum of price times quantity over the cart packages. The charge lookup fills it in package
     * mode; elsewhere it stays 0. The new-SIM charge, bonus and discount are set against it when
     * refill and remaining balance are computed.
     */
    double needbal = 0.0F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buysim);
        ButterKnife.bind(this);
        // Read before any request starts, because the bonus request just below and the charge
        // callback both branch on it.
        havevaspkg = this.getIntent().getStringExtra("havevaspkg");
        BuySimService = RetrofitServiceManager.getInstance(this.getApplicationContext()).create(BuySimService.class);
        mCompositeDisposable = new CompositeDisposable();
        cfprefProviderWrapper = new PreferencesProviderWrapper(this);
        glanguage = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        odrerDetailLy.setVisibility(View.GONE);
        // Package mode hides the port-in choice, so checkPortin stays unchecked and every later
        // total follows the new-SIM branch with refill. The step labels are replaced with the
        // package-mode set, and the active bonus is requested alongside the other two lookups.
        if (havevaspkg != null && havevaspkg.equalsIgnoreCase("1")) {
            checkPortin.setVisibility(View.GONE);
            selectPackageLy.setVisibility(View.VISIBLE);
            odrerDetailLy.setVisibility(View.VISIBLE);

            visitTxt.setText(R.string.buysim_step2);
            visitTxt1.setText(R.string.buysim_step3);
            visitTxt2.setText(R.string.buysim_step4);
            visitTxt3.setText(R.string.buysim_step5);

            Rxjava2_Retrofit2_getactivebonus();
        }


        Log.d(THIS_FILE, "onCreate------------ glanguage:" + glanguage);
        // In English the two name fields swap hints: userNameLast asks for the first name and
        // userNameFirst for the last name. SetStep2 and the confirm dialog apply the same swap
        // when they read the fields, so the order map still gets firstname and lastname from the
        // field the user saw labelled that way.
        if (glanguage.equalsIgnoreCase("en")) {
            userNameLast.setHint(R.string.FIRSTNAME);
            userNameFirst.setHint(R.string.LASTNAME);
        }
        // Cleared before the watcher below is attached, so an untouched promotion field never
        // triggers a lookup; afterTextChanged then sets it on every edit, including an edit that
        // empties the field.
        text_change = false;

        map_portintype.put(getResources().getString(R.string.POSTPAID), "Postpaid");
        map_portintype.put(getResources().getString(R.string.PREPAID), "Prepaid");

        map_portintime.put("01:00-04:00", "01");
        map_portintime.put("12:00-14:00", "12");


        promotioncodetxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                text_change = true;
            }
        });
        // Toggling port-in swaps the price shown between mnpcharge and newsimcharge, and swaps the
        // three delivery-address fields for the port-in block. Before the charge lookup succeeds
        // both charges are still empty, so a toggle at that time clears the price text.
        checkPortin.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            priceTxt.setText(mnpcharge);
                            portInLy.setVisibility(View.VISIBLE);
                            deliveryaddress1.setVisibility(View.GONE);
                            deliveryaddress2.setVisibility(View.GONE);
                            deliveryaddress3.setVisibility(View.GONE);

                        } else {

                            deliveryaddress1.setVisibility(View.VISIBLE);
                            deliveryaddress2.setVisibility(View.VISIBLE);
                            deliveryaddress3.setVisibility(View.VISIBLE);

                            priceTxt.setText(newsimcharge);
                            portInLy.setVisibility(View.GONE);
                        }
                    }
                });

        // The promotion code field is visible only while this box is checked. Its text is kept
        // when it is hidden; SetStep2 shows the code on the confirm page only when the box is
        // checked, but the confirm dialog sends the field's text as promotioncode either way.
        checkboxLy.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            promotioncodetxt.setVisibility(View.VISIBLE);

                        } else {

                            promotioncodetxt.setVisibility(View.GONE);
                        }
                    }
                });

        // The adapter is built on list_pop itself, so the outlet rows change by clearing and
        // refilling list_pop and then calling notifyDataSetChanged. PopSimpleAdapter.getView draws
        // each row from list_pop on its own instead of using the from and to mappings given here.
        listpopAdapter = new PopSimpleAdapter(this, list_pop,
                R.layout.buydata_item,
                new String[]{"contactIcon", "name", "number", "operate_option"},
                new int[]{R.id.symbol_img, R.id.name, R.id.price, R.id.price});


        popListview.setAdapter(listpopAdapter);
        // Sized once while list_pop is still empty; the district pick later refills the list and
        // measures it again.
        setListViewHeightBasedOnChildren(popListview);
        popListview.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d(THIS_FILE, "pop_listview onItemClick arg2:" + position);
                        if (position < 0 || position > list_pop.size())
                            return;

                        // Stores the tapped row and copies its shopcode and address. The <br />
                        // and <br/> tags are stripped so the address can be appended as plain text
                        // to the pick-up store line in SetStep2. Redrawing the list then moves the
                        // selected radio icon to this row.
                        select_outlet_indx = position;
                        shopcode = (String) list_pop.get(position).get("shopcode");
                        address = (String) list_pop.get(position).get("address");
                        if (address != null) {

                            address = address.replaceAll("<br />", "");
                            address = address.replaceAll("<br/>", "");

                        }

                        listpopAdapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(popListview);

                    }
                });
        // Both lookups start at once and may finish in any order relative to the bonus request.
        // Their callbacks only fill fields and views, and SetPackageprice waits until the charges
        // are present before it computes anything.
        Rxjava2_Retrofit2_GetcmhkOutlets();
        Rxjava2_Retrofit2_NewSimmnPcharge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the composite cancels every request that was added in the onSubscribe
        // callbacks, so no callback updates the views of a destroyed activity.
        // mCompositeDisposable is created in onCreate and is still null only if onCreate stopped
        // before reaching that line.
        if (mCompositeDisposable != null) {

            //清空全部添加的disposable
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
     * Asks the server for the active bonus used in package mode. On result 0 the returned amount
     * string replaces activebonus and SetPackageprice runs. Any other result, a missing response
     * object or a JSONException leaves activebonus at "0", and nothing is shown to the user.
     */
    void Rxjava2_Retrofit2_getactivebonus() {
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_getactivebonus map:");

        String tokenstr = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String httpstr = this.getResources().getString(R.string.httpurl_str);

        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        JSONObject objectOne = jsonutils.Write_getactivebonus(language, appid);


        Log.d(THIS_FILE, "Rxjava2_Retrofit2_getactivebonus getactivebonus:" + objectOne.toString());
        // The chain ends with observeOn(mainThread) just before subscribe, so onNext, onError and
        // onComplete run on the main thread and may touch views. The request itself runs on the io
        // scheduler from the first subscribeOn, because only the subscribeOn nearest the source
        // takes effect in RxJava.
        BuySimService.getactivebonus(httpstr, objectOne.toString())
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(
                        new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object s) throws Exception {
                            }
                        })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程 更新UI
                .doOnNext(
                        new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String s) throws Exception {
                                Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                                Log.d(THIS_FILE, "doOnNext: 保存成功 s：" + s + "\n");
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程处理请求到的数据
                .subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Registers the request with mCompositeDisposable so onDestroy can
                                // cancel it; every request method in this class does the same in
                                // its onSubscribe.
                                mCompositeDisposable.add(d);
                                Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                            }

                            @Override
                            public void onNext(String s) {

                                Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                                Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // Responses have the form {"response":{"result":...}}. result
                                    // starts at -1, so a response without a result field counts as
                                    // a failure, and a body without a response object is ignored
                                    // entirely.
                                    if (jsonObject.isNull("response") != true) {
                                        JSONObject array = jsonObject.getJSONObject("response");
                                        int result = -1;
                                        if (array.isNull("result") != true)
                                            result = array.getInt("result");
                                        if (result != 0) {
                                            String display = "";
                                            if (array.isNull("displaytxt") != true)
                                                display = array.getString("displaytxt");
                                        } else {
                                            if (array.isNull("amount") != true)
                                                activebonus = array.getString("amount");

                                            // This may run before the charges arrive, in which
                                            // case SetPackageprice returns early. The charge
                                            // callback calls it again once newsimcharge and
                                            // needbal are known, so the figures shown always come
                                            // from whichever of the two callbacks runs last.
                                            SetPackageprice();


                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");

                            }

                            @Override
                            public void onComplete() {
                                Log.d(THIS_FILE, "onComplete Observer：" + "\n");
                            }
                        });


    }


    /**
     * Fills the package-mode breakdown from the shared fields. Example with symbol "$",
     * newsimcharge "100", activebonus "20", discountvalue "0" and needbal 300: the stored line
     * shows -$120, refill is 300-100-0-20 = 180, remaining is 100+20+0-300 = -180 clamped to 0,
     * and the total is 100+180 = 280. Shown amounts are truncated with longValue, so 179.9
     * displays as 179.
     */
    void SetPackageprice() {

        Log.d(THIS_FILE, "SetPackageprice newsimcharge：" + newsimcharge + " activebonus:" + activebonus + " newsimdeliverycharge:" + newsimdeliverycharge+" needbal:"+needbal);
        // Only activebonus gets a default. Empty charges mean the charge lookup has not succeeded
        // yet, so the method stops here rather than let Double.valueOf("") throw
        // NumberFormatException.
        if (activebonus == null || activebonus.length() == 0) {
            activebonus = "0";
        }
        if (newsimcharge == null || newsimcharge.length() == 0) {
            return;
        }
        if (newsimdeliverycharge == null || newsimdeliverycharge.length() == 0) {
            return;
        }
        // intValue truncates each part before the two are added, so newsimcharge "99.5" with
        // activebonus "0.6" shows 99 rather than 100.
        int stored = Double.valueOf(newsimcharge).intValue() + Double.valueOf(activebonus).intValue();
        simplifilybal.setText("-" + symbol + stored);

        Log.d(THIS_FILE, "SetPackageprice stored:" + stored);

        // Refill is the part of the package cost that the new-SIM charge, discount and bonus
        // together do not cover. It is clamped at 0, so surplus credit shows up only in the
        // remaining balance below.
        double Refill = needbal - Double.valueOf(newsimcharge)-Double.valueOf(discountvalue)-Double.valueOf(activebonus);
        Log.d(THIS_FILE, "SetPackageprice Refill:" + Refill);
        if (Refill < 0) {
            Refill = 0;
        }

        refillbal.setText(symbol+Double.valueOf(Refill).longValue());

        // Remaining is the exact negation of the unclamped refill, clamped at 0 in turn. At most
        // one of refill and remaining is therefore non-zero: with needbal 100 and a charge of 120,
        // refill is 0 and remaining is 20.
        double Remaing = Double.valueOf(newsimcharge) + Double.valueOf(activebonus) +Double.valueOf(discountvalue)-needbal;
        if (Remaing < 0) {
            Remaing = 0;

        }
        Log.d(THIS_FILE, "SetPackageprice Remaing:" + Remaing);

        remainingbal.setText(symbol+Double.valueOf(Remaing).longValue());

        // The total to pay here is the new-SIM charge plus the clamped refill. The delivery charge
        // is not part of this figure; it is added only in SetStep2 and
        // Rxjava2_Retrofit2_NewSimMnp.
        double Total = Double.valueOf(newsimcharge) + Double.valueOf(Refill);
        Log.d(THIS_FILE, "SetPackageprice Total:" + Total);
        totalbal.setText(symbol+Double.valueOf(Total).longValue());

    }

    /**
     * Outlet rows for the picked district. Each row is a map with hint, position, address (address
     * plus hint), shopcode and the raw json; PopSimpleAdapter and the row-click listener both
     * index into it.
     */
    ArrayList<HashMap<String, Object>> list_pop = new ArrayList<HashMap<String, Object>>();
    /**
     * Collects the Disposable of every request so onDestroy can cancel them all; it is created in
     * onCreate before any request starts.
     */
    CompositeDisposable mCompositeDisposable = null;


    /**
     * Submits the order map built by comfirminfodialog. On result 0 it stores the returned order
     * fields, recomputes the grand total and starts the payment activity for a result. On any
     * other result it shows the server's displaytxt in a LoginErrorshowDialog. The caller has
     * already shown a progress dialog and disabled nextPay; only onComplete or onError undo that.
     */
    void Rxjava2_Retrofit2_NewSimMnp(HashMap<String, Object> map) {
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_NewSimMnp map:" + map);
        String tokenstr = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String httpstr = this.getResources().getString(R.string.httpurl_str);

        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        JSONObject objectOne = jsonutils.Write_NewSiMMnp(language, appid, map);


        Log.d(THIS_FILE, "Rxjava2_Retrofit2_NewSimMnp NewSiMMnp:" + objectOne.toString());
        BuySimService.newsimmnpcharge(httpstr, objectOne.toString())
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(
                        new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object s) throws Exception {
                            }
                        })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程 更新UI
                .doOnNext(
                        new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String s) throws Exception {
                                Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                                Log.d(THIS_FILE, "doOnNext: 保存成功 s：" + s + "\n");
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程处理请求到的数据
                .subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                                Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                            }

                            @Override
                            public void onNext(String s) {

                                Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                                Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.isNull("response") != true) {
                                        JSONObject array = jsonObject.getJSONObject("response");
                                        int result = -1;
                                        if (array.isNull("result") != true)
                                            result = array.getInt("result");
                                        if (result != 0) {
                                            String display = "";
                                            if (array.isNull("displaytxt") != true)
                                                display = array.getString("displaytxt");
                                            LoginErrorshowDialog mLoginSettingShowDialog = new
                                                    LoginErrorshowDialog(buysim.this,
                                                    display, 22);
                                            final Window window = mLoginSettingShowDialog.getWindow();
                                            mLoginSettingShowDialog.setCanceledOnTouchOutside(false);//点击空白区域，夹层不会消失
                                            window.setWindowAnimations(R.style.updowntylelogin);  //添加动画
                                            mLoginSettingShowDialog.show();
                                        } else {
                                            // Each order field is overwritten only when the
                                            // response contains it, so a field missing from this
                                            // response keeps any value left by an earlier
                                            // submission on this screen.
                                            if (array.isNull("payid") != true)
                                                payid = array.getString("payid");
                                            if (array.isNull("msisdn") != true)
                                                msisdn = array.getString("msisdn");
                                            if (array.isNull("iccid") != true)
                                                iccid = array.getString("iccid");
                                            if (array.isNull("ordernum") != true)
                                                ordernum = array.getString("ordernum");
                                            if (array.isNull("ocspayment") != true)
                                                ocspayment = array.getString("ocspayment");
                                            if (array.isNull("clienttoken") != true)
                                                clienttoken = array.getString("clienttoken");
                                            if (array.isNull("env") != true)
                                                env = array.getString("env");
                                            // Same grand-total formula as SetStep2, recomputed
                                            // here from the current fields: the delivery charge
                                            // plus mnpcharge for a port-in, plus newsimcharge and
                                            // the clamped refill in package mode, or plus
                                            // newsimcharge otherwise. Example: delivery "30",
                                            // newsimcharge "100", needbal 300, discount "0" and
                                            // bonus "20" give 30 + (100+180) = 310; without
                                            // packages the total is 30 + 100 = 130. Long.valueOf
                                            // needs plain integer strings, and a charge such as
                                            // "30.5" throws NumberFormatException.
                                            long total_bal = 0;
                                            total_bal = total_bal + Long.valueOf(newsimdeliverycharge);
                                            if (checkPortin.isChecked()) {
                                                total_bal = total_bal + Long.valueOf(mnpcharge);
                                            } else {
                                                if (havevaspkg != null && havevaspkg.equalsIgnoreCase("1")) {
                                                    //总价=基本月费+Refill
                                                    double Refill = needbal - Double.valueOf(newsimcharge) - Double.valueOf(discountvalue) - Double.valueOf(activebonus);
                                                    Log.d(THIS_FILE, "Rxjava2_Retrofit2_NewSimMnp Refill:" + Refill);
                                                    if (Refill < 0) {
                                                        Refill = 0;

                                                    }
                                                    double Total = Double.valueOf(newsimcharge) + Double.valueOf(Refill);
                                                    total_bal = total_bal + Double.valueOf(Total).longValue();
                                                    Log.d(THIS_FILE, "Rxjava2_Retrofit2_NewSimMnp total_bal:" + total_bal + " Total:" + Total+" newsimdeliverycharge:"+ newsimdeliverycharge);
                                                } else
                                                    total_bal = total_bal + Long.valueOf(newsimcharge);
                                            }

                                            Log.d(THIS_FILE,"Rxjava2_Retrofit2_NewSimMnp total_bal："+ total_bal);
                                            // The payment activity receives the grand total as a
                                            // string, the server's payid twice (as checkoutid and
                                            // as payid), and the client token and environment from
                                            // this response. Its reply comes back to
                                            // onActivityResult under
                                            // REQUEST_CODE_BTAINTREE_PAYMENT.
                                            Intent intent = new Intent(buysim.this, braintresspay.class);
                                            intent.putExtra("title", buysim.this.getResources().getString(R.string.buysim_comfirmorder));
                                            intent.putExtra("grandtotal", "" + total_bal);
                                            // The description line reads like
                                            // "new,MSISDN:<msisdn>,ICCID:<iccid>". For a port-in,
                                            // the MSISDN part is the number typed into
                                            // mnpMobleNumber instead of the server's msisdn.
                                            if (!checkPortin.isChecked()) {
                                                intent.putExtra("paymenttype", "new");
                                                intent.putExtra("braintreetxt", "new" + "," + "MSISDN:" + msisdn + "," + "ICCID:" + iccid);
                                            } else {
                                                intent.putExtra("paymenttype", "mnp");
                                                intent.putExtra("braintreetxt", "mnp" + "," + "MSISDN:" + mnpMobleNumber.getText().toString() + "," + "ICCID:" + iccid);
                                            }
                                            intent.putExtra("topupcurrencysymbol", symbol);
                                            intent.putExtra("checkoutid", payid);
                                            intent.putExtra("g_currency", currency);
                                            intent.putExtra("env", env);
                                            intent.putExtra("clienttoken", clienttoken);
                                            intent.putExtra("payid", payid);
                                            intent.putExtra("msisdn", msisdn);
                                            intent.putExtra("ordernum", ordernum);
                                            intent.putExtra("iccid", iccid);

                                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_NewSimMnp havevaspkg："+ havevaspkg);
                                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_NewSimMnp ocspayment："+ ocspayment);
                                            // In package mode the ocspayment value and the package
                                            // list go along as well. vaspkglist is the JSONArray
                                            // that the confirm dialog put into the map, and it is
                                            // sent as its JSON text.
                                            if (havevaspkg != null && havevaspkg.equalsIgnoreCase("1")) {
                                                intent.putExtra("ocspayment", ocspayment);
                                                if (map.get("vaspkglist") != null) {
                                                    JSONArray data = (JSONArray) map.get("vaspkglist");
                                                    Log.d(THIS_FILE, "Rxjava2_Retrofit2_NewSimMnp vaspkglist："+ data);
                                                    intent.putExtra("vaspkglist", data.toString());
                                                }
                                            }

                                            startActivityForResult(intent, REQUEST_CODE_BTAINTREE_PAYMENT);


                                        }

                                        Log.d(THIS_FILE, "Rxjava2_Retrofit2_NewSimMnp，payid: " + payid + " msisdn:" + msisdn + " iccid:" + iccid + " ordernum:" + ordernum + " clienttoken:" + clienttoken + " env:" + env);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                // onError and onComplete both end the busy state that the confirm
                                // dialog started. A successful response completes right after
                                // onNext, so the button is enabled again while the payment
                                // activity is in front.
                                nextPay.setClickable(true);
                                MProgressDialog.dismissProgress();
                                nextPay.setBackgroundResource(R.drawable.login_btn_bg);
                                Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");

                            }

                            @Override
                            public void onComplete() {
                                nextPay.setClickable(true);
                                MProgressDialog.dismissProgress();
                                nextPay.setBackgroundResource(R.drawable.login_btn_bg);
                                Log.d(THIS_FILE, "onComplete Observer：" + "\n");
                            }
                        });


    }

    /**
     * Handles the payment result. Only REQUEST_CODE_BTAINTREE_PAYMENT together with
     * Concast.Result_OK does anything. In package mode the local cart table is then emptied
     * through DBAdapter.DellCarts, buysim4 opens with the order number, and this activity
     * finishes, so back does not return to the paid order form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SHOW_SUCC) {
            if (resultCode == Concast.Result_OK) {
            }
        } else if (requestCode == REQUEST_CODE_BTAINTREE_PAYMENT) {
            if (resultCode == Concast.Result_OK) {
                String showMsg = data.getStringExtra("displaytxt");
                if (havevaspkg != null && havevaspkg.equalsIgnoreCase("1")) {
                    DBAdapter mDBAdapter = new DBAdapter(this);
                    // A failing database call is caught as android.database.SQLException and
                    // ignored; the success screen opens whether or not the cart was cleared.
                    try {
                        mDBAdapter.open();
                        mDBAdapter.DellCarts();
                        mDBAdapter.close();
                    } catch (SQLException e) {
                    }
                }

                Intent intent = new Intent(buysim.this, buysim4.class);
                // buysim4 receives havevaspkg only in package mode; ordernum is the value stored
                // by the last successful order submission.
                if (havevaspkg != null && this.havevaspkg.equalsIgnoreCase("1")) {
                    intent.putExtra("havevaspkg", havevaspkg);
                }
                intent.putExtra("ordernum", ordernum);
                startActivity(intent);
                finish();
            }
        }

    }

    /**
     * Looks up a promotion code through the same newsimmnpcharge call as the charge lookup; only
     * the body from Write_getpromocodeinfo differs. On result 0 the returned discountvalue is
     * stored and shown, and the dialog shows the description with that value as a percentage: desc
     * "Spring" with discountvalue "10" gives "Spring(10%)" and a discount line of -$10. On any
     * other result discountvalue goes back to "0" and the server text is shown.
     */
    void Rxjava2_Retrofit2_GetPromoCodeinfo(String code) {
        String tokenstr = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String httpstr = buysim.this.getResources().getString(R.string.httpurl_str);

        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        JSONObject objectOne = jsonutils.Write_getpromocodeinfo(language, appid, code);

        Observable<String> observable = BuySimService.newsimmnpcharge(httpstr, objectOne.toString());
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_GetPromoCodeinfo GetPromoCodeinfo:" + objectOne);
        observable.subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(
                        new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object s) throws Exception {
                            }
                        })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程 更新UI
                .doOnNext(
                        new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String s) throws Exception {
                                Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                                Log.d(THIS_FILE, "doOnNext: 保存成功 s：" + s + "\n");
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程处理请求到的数据
                .subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                                Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                            }

                            @Override
                            public void onNext(String s) {

                                Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                                Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.isNull("response") != true) {
                                        JSONObject array = jsonObject.getJSONObject("response");
                                        int result = -1;
                                        if (array.isNull("result") != true)
                                            result = array.getInt("result");
                                        String display = "";
                                        if (array.isNull("displaytxt") != true)
                                            display = array.getString("displaytxt");
                                        // Neither branch runs SetPackageprice again, so the
                                        // package breakdown keeps its earlier figures, while
                                        // SetStep2 and the order submission read the new
                                        // discountvalue directly when they compute the total.
                                        if (result != 0) {
                                            discountvalue = "0";
                                            if (discountbal!=null)
                                                discountbal.setText("-"+symbol+discountvalue);

                                            LoginErrorshowDialog mLoginSettingShowDialog = new
                                                    LoginErrorshowDialog(buysim.this,
                                                    display, 22);
                                            final Window window = mLoginSettingShowDialog.getWindow();
                                            mLoginSettingShowDialog.setCanceledOnTouchOutside(false);//点击空白区域，夹层不会消失
                                            window.setWindowAnimations(R.style.updowntylelogin);  //添加动画
                                            mLoginSettingShowDialog.show();
                                        } else {
                                            String message = "";
                                            if (array.isNull("desc") != true)
                                                message = array.getString("desc");
                                            if (array.isNull("discountvalue") != true)
                                                discountvalue = array.getString("discountvalue");
                                            if (discountbal!=null)
                                                discountbal.setText("-"+symbol+discountvalue);
                                            message = message + "(" + discountvalue + "%)";
                                            LoginErrorshowDialog mLoginSettingShowDialog = new
                                                    LoginErrorshowDialog(buysim.this,
                                                    message, 22);
                                            final Window window = mLoginSettingShowDialog.getWindow();

                                            mLoginSettingShowDialog.setCanceledOnTouchOutside(false);//点击空白区域，夹层不会消失
                                            window.setWindowAnimations(R.style.updowntylelogin);  //添加动画
                                            mLoginSettingShowDialog.show();

                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");

                            }

                            @Override
                            public void onComplete() {
                                Log.d(THIS_FILE, "onComplete Observer：" + "\n");
                            }
                        });

    }

    /**
     * Fetches the charges, the currency and the SIM detail text, then in package mode builds the
     * package list and its totals. Only result 0 changes anything. After a failure all charges
     * stay empty, so the price text stays blank, SetPackageprice does nothing, and SetStep2
     * returns before leaving step one.
     */
    void Rxjava2_Retrofit2_NewSimmnPcharge() {
        String tokenstr = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String httpstr = this.getResources().getString(R.string.httpurl_str);

        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        JSONObject objectOne = jsonutils.Write_NewSimmnPcharge(language, appid);

        Observable<String> observable = BuySimService.newsimmnpcharge(httpstr, objectOne.toString());
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_NewSimmnPcharge PushNoticeToken:" + objectOne);
        observable.subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(
                        new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object s) throws Exception {
                            }
                        })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程 更新UI
                .doOnNext(
                        new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String s) throws Exception {
                                Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                                Log.d(THIS_FILE, "Rxjava2_Retrofit2_NewSimmnPcharge doOnNext: 保存成功 s：" + s + "\n");
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程处理请求到的数据
                .subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                                Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                            }

                            @Override
                            public void onNext(String s) {

                                Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                                Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.isNull("response") != true) {
                                        JSONObject array = jsonObject.getJSONObject("response");
                                        int result = -1;
                                        if (array.isNull("result") != true)
                                            result = array.getInt("result");
                                        if (result != 0) {

                                        } else {

                                            if (array.isNull("newsimcharge") != true)
                                                newsimcharge = array.getString("newsimcharge");
                                            if (array.isNull("mnpcharge") != true)
                                                mnpcharge = array.getString("mnpcharge");

                                            // The detail text starts with SMARTSIMDETxx and gets
                                            // one line for each newsimtext entry, each prefixed
                                            // with SMARTSIMDETx and ended with a newline; entries
                                            // "a" and "b" append SMARTSIMDETx + "a\n" +
                                            // SMARTSIMDETx + "b\n".
                                            String text = getString(R.string.SMARTSIMDETxx);
                                            visitTxt5.setText(text);
                                            if (array.isNull("newsimtext") != true) {
                                                JSONArray newsimtext = array.getJSONArray("newsimtext");
                                                text = "";
                                                for (int indx = 0; indx < newsimtext.length(); indx++)
                                                    text = text + getString(R.string.SMARTSIMDETx) + newsimtext.getString(indx) + "\n";
                                                if (text != null && text.length() > 0)
                                                    visitTxt5.append(text);

                                            }
                                            if (array.isNull("newsimdeliverycharge") != true)
                                                newsimdeliverycharge = array.getString("newsimdeliverycharge");
                                            if (array.isNull("symbol") != true)
                                                symbol = array.getString("symbol");
                                            if (array.isNull("currency") != true)
                                                currency = array.getString("currency");
                                            priceTxt.setText(newsimcharge);
                                            // Package rows come from the static cart list in
                                            // TabFragmantCart. needbal and mdata are rebuilt from
                                            // scratch, so a repeated response does not count the
                                            // cart twice; an empty cart or a non-package screen
                                            // leaves needbal at its current value.
                                            if (TabFragmantCart.list_cart_not_sim.size() > 0) {
                                                if (havevaspkg != null && havevaspkg.equalsIgnoreCase("1")) {
                                                    needbal = 0;
                                                    mdata.clear();
                                                    for (int indx = 0; indx < TabFragmantCart.list_cart_not_sim.size(); indx++) {
                                                        HashMap map = TabFragmantCart.list_cart_not_sim.get(indx);
                                                        Log.d(THIS_FILE, " NewSimmnPcharge map: " + map);
                                                        String price = (String) map.get("price");
                                                        String quantity = (String) map.get("quantity");
                                                        String desc = (String) map.get("desc");
                                                        String eff_date = (String) map.get("eff_date");
                                                        // needbal adds price times quantity for each item,
                                                        // so prices "50" x "2" and "30" x "1" give 130.
                                                        // quantity is parsed with Integer.valueOf, and a
                                                        // value such as "1.0" throws NumberFormatException.
                                                        needbal = needbal + Double.valueOf(price) * Integer.valueOf(quantity);
                                                        String desc_src = desc + "\n(" + getString(R.string.VALIDFROM) + eff_date + ")";

                                                        HashMap map1 = new HashMap();
                                                        map1.put("package", desc_src);

                                                        // The row shows the line cost truncated to whole
                                                        // units with the currency symbol: "12.5" x "2" gives
                                                        // $25 and "9.99" x "1" gives $9. needbal keeps the
                                                        // sum without truncation.
                                                        Double pr = Double.valueOf(price) * Integer.valueOf(quantity);
                                                        map1.put("price", symbol + Double.valueOf(pr).longValue());
                                                        mdata.add(map1);


                                                    }
                                                    RecyclerviewAdapter adapter = new RecyclerviewAdapter(buysim.this, mdata);
                                                    recyclerviewpackage.setLayoutManager(new LinearLayoutManager(buysim.this));
                                                    recyclerviewpackage.setAdapter(adapter);
                                                    // Called after needbal and the charges are set, so
                                                    // the breakdown can be computed whatever the timing
                                                    // of the bonus request; the discount line then
                                                    // starts at zero.
                                                    SetPackageprice();
                                                    discountbal.setText("-"+symbol+"0");
                                                }

                                            }


                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");

                            }

                            @Override
                            public void onComplete() {
                                Log.d(THIS_FILE, "onComplete Observer：" + "\n");
                            }
                        });

    }

    /**
     * Rows for the package RecyclerView; each is a map with package (description plus validity
     * date text) and price text.
     */
    ArrayList<HashMap<String, Object>> mdata = new ArrayList<HashMap<String, Object>>();

    /**
     * Fetches the outlet directory. The whole outletlist array is cached in preferences under
     * "outletlist", where the pickupfromstore callback later reads each district's outlets. Only
     * the district names go into arroutletlist for the picker. A failed lookup leaves the picker
     * empty and the cache unchanged.
     */
    void Rxjava2_Retrofit2_GetcmhkOutlets() {
        String tokenstr = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String httpstr = this.getResources().getString(R.string.httpurl_str);

        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        JSONObject objectOne = jsonutils.Write_GetcmhkOutlets(language, appid);

        Observable<String> observable = BuySimService.getcmhkoutlets(httpstr, objectOne.toString());
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_GetcmhkOutlets PushNoticeToken:" + objectOne);
        observable.subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(
                        new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object s) throws Exception {
                            }
                        })
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程 更新UI
                .doOnNext(
                        new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String s) throws Exception {
                                Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                                Log.d(THIS_FILE, "doOnNext: 保存成功 s：" + s + "\n");
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //回到主线程处理请求到的数据
                .subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                                Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                            }

                            @Override
                            public void onNext(String s) {

                                Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                                Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.isNull("response") != true) {
                                        JSONObject array = jsonObject.getJSONObject("response");
                                        int result = -1;
                                        if (array.isNull("result") != true)
                                            result = array.getInt("result");
                                        if (result != 0) {

                                        } else {

                                            if (array.isNull("outletlist") != true) {
                                                JSONArray arrayOutletlist = array.getJSONArray("outletlist");
                                                cfprefProviderWrapper.setPreferenceStringValue("outletlist", arrayOutletlist.toString());
                                                // Entries without a district name are left out of
                                                // the picker but stay in the cached array.
                                                for (int indx = 0; indx < arrayOutletlist.length(); indx++) {
                                                    JSONObject outletitem = (JSONObject) arrayOutletlist.getJSONObject(indx);
                                                    if (outletitem.isNull("district") != true) {
                                                        String district = outletitem.getString("district");
                                                        arroutletlist.add(district);
                                                    }

                                                }
                                            }
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");

                            }

                            @Override
                            public void onComplete() {
                                Log.d(THIS_FILE, "onComplete Observer：" + "\n");
                            }
                        });

    }


    /**
     * Dispatches the clicks bound by ButterKnife. Step one and step two are two layouts on one
     * screen, switched by visibility, with a step indicator whose current marker is green.
     */
    @OnClick({R.id.pickupfromstore, R.id.goback, R.id.next_process, R.id.next_pay, R.id.portintime, R.id.portindate, R.id.usertype, R.id.edit_img})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            // Editing from step two returns to step one, turns the second step marker grey and the
            // first one green, clears both consent boxes and sets text_change. The next press of
            // next therefore checks the promotion code again and repeats the privacy and terms
            // dialogs.
            case R.id.edit_img:
                setep1Ly.setVisibility(View.VISIBLE);
                setep2_Ly.setVisibility(View.GONE);

                succTxt1.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                visitTxt1.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                visit1Txt1.setImageResource(R.drawable.circle_gray);
                succTxt.setTextColor(Color.rgb(0x2B, 0xAB, 0xA8));
                visitTxt.setTextColor(Color.rgb(0x2B, 0xAB, 0xA8));
                visit1Txt.setImageResource(R.drawable.circle_green);
                ckPrivacypolicy.setChecked(false);
                ckTermsConditions.setChecked(false);
                text_change = true;
                break;

            // Back from step two does the same reset as onKeyDown; from step one it closes the
            // activity.
            case R.id.goback:
                if (setep2_Ly.getVisibility() == View.VISIBLE) {
                    ckPrivacypolicy.setChecked(false);
                    ckTermsConditions.setChecked(false);
                    text_change = true;
                    setep2_Ly.setVisibility(View.GONE);
                    setep1Ly.setVisibility(View.VISIBLE);
                } else
                    finish();
                break;
            case R.id.next_process:
                Log.d(THIS_FILE, "next_process promotioncodetxt.getText():" + promotioncodetxt.getText().toString() + " text_change:" + text_change);
                // A changed, non-empty promotion code is looked up first and this press ends
                // there. text_change is cleared, so the next press goes on to validation even if
                // the lookup reported an invalid code.
                if (promotioncodetxt.getText().length() > 0 && text_change) {
                    Rxjava2_Retrofit2_GetPromoCodeinfo(promotioncodetxt.getText().toString());
                    text_change = false;
                    return;
                }


                // CheckisEmpty returns the message for the first invalid field, or an empty string
                // when everything passes.
                String checkString = CheckisEmpty();

                if (checkString != null && checkString.length() > 0) {
                    LoginErrorshowDialog mLoginSettingShowDialog = new
                            LoginErrorshowDialog(buysim.this,
                            checkString, 22);
                    final Window window = mLoginSettingShowDialog.getWindow();
                    mLoginSettingShowDialog.setCanceledOnTouchOutside(false);//点击空白区域，夹层不会消失
                    window.setWindowAnimations(R.style.updowntylelogin);  //添加动画
                    mLoginSettingShowDialog.show();
                    return;
                }


                // The first pass shows the privacy notice, with the port-in or delivery wording,
                // and checks the privacy box at once. That dialog opens the terms dialog;
                // accepting the terms opens the news dialog, and both of its buttons call
                // SetStep2. So on the first press step two is reached through the dialogs, not
                // through the end of this case.
                if (!ckPrivacypolicy.isChecked()) {
                    String powerMessage = "";
                    if (checkPortin.isChecked()) powerMessage = getString(R.string.NONDELIVERYNOTE);
                    else powerMessage = getString(R.string.DELIVERYNOTE);
                    privactyreadmeialog mSettingMfileDialog = new
                            privactyreadmeialog(buysim.this,
                            powerMessage, 22);
                    final Window window = mSettingMfileDialog.getWindow();
                    mSettingMfileDialog.setCanceledOnTouchOutside(false);//点击空白区域，夹层不会消失
                    mSettingMfileDialog.show();
                    ckPrivacypolicy.setChecked(true);


                    break;
                }



                // Reached when the privacy box is already set but the terms box is not, for
                // example after the terms were declined. Accepting in the terms dialog then leads
                // to SetStep2 through the news dialog.
                if (!ckTermsConditions.isChecked()){
                    readterms_conditionsdialog mSettingMfileDialog = new
                            readterms_conditionsdialog(buysim.this,
                            "", 22);
                    final Window window = mSettingMfileDialog.getWindow();
                    mSettingMfileDialog.setCanceledOnTouchOutside(false);//点击空白区域，夹层不会消失
                    mSettingMfileDialog.show();
                    break;
                }

                // Direct route to step two, taken only when both consent boxes are already checked
                // at this point.
                SetStep2();

                break;
            // Payment goes through comfirminfodialog. Its OK button builds the order map and calls
            // Rxjava2_Retrofit2_NewSimMnp, so nothing is submitted from this case directly.
            case R.id.next_pay:
                String str = getString(R.string.PAYCONFIRMNOTE);
                comfirminfodialog mSettingMfileDialog = new
                        comfirminfodialog(buysim.this,
                        str, 22);
                final Window window = mSettingMfileDialog.getWindow();
                mSettingMfileDialog.setCanceledOnTouchOutside(false);//点击空白区域，夹层不会消失
                mSettingMfileDialog.show();


                break;
            case R.id.pickupfromstore:
                // The picker lists the district names from the outlet lookup and preselects the
                // first one when there is one. Choosing a district sets the pickupfromstore text
                // and rebuilds list_pop from the cached outlet JSON.
                PickerDialog1 mChangeAddressDialog = new PickerDialog1(this);
                mChangeAddressDialog.setDialogMode(1);
                mChangeAddressDialog.setTitle(getString(R.string.PICKUPSTORE));
                if (arroutletlist.size() > 0)
                    mChangeAddressDialog.setAddress(arroutletlist.get(0), arroutletlist.get(0));
                mChangeAddressDialog.initData(this.arroutletlist);
                mChangeAddressDialog.show();

                mChangeAddressDialog.setAddresskListener(
                        new PickerDialog1.OnAddressCListener() {
                            @Override
                            public void onClick(String province, String city) {
                                Log.d(THIS_FILE, "mChangeAddressDialog obj:province: " + province + ",city:" + city);
                                pickupfromstore.setText(province);

                                ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
                                // Any earlier outlet choice is cleared first, so CheckisEmpty
                                // rejects a port-in order until a row in the new district's list
                                // is tapped.
                                select_outlet_indx = -1;
                                shopcode = "";
                                address = "";

                                String outletlist = cfprefProviderWrapper.getPreferenceStringValue("outletlist", "");
                                try {
                                    // Reads the copy cached by Rxjava2_Retrofit2_GetcmhkOutlets.
                                    // If that lookup never succeeded the string is empty, new
                                    // JSONArray throws JSONException, and list_pop is emptied
                                    // below.
                                    JSONArray arrayoutletlist = new JSONArray(outletlist);
                                    for (int indx = 0; indx < arrayoutletlist.length(); indx++) {
                                        JSONObject object = arrayoutletlist.getJSONObject(indx);
                                        if (!object.isNull("district")) {
                                            String district = object.getString("district");
                                            JSONArray outlets = object.getJSONArray("outlets");
                                            Log.d(THIS_FILE, "mChangeAddressDialog district: " + district + " province:" + province);
                                            // Districts are matched by trimmed name. Only the
                                            // first match is used, because the loop breaks once
                                            // that district's outlets have been collected.
                                            if (!district.trim().equals(province.trim())) continue;

                                            Log.d(THIS_FILE, "mChangeAddressDialog outlets: " + outlets);

                                            for (int ii = 0; ii < outlets.length(); ii++) {
                                                JSONObject outletitem = outlets.getJSONObject(ii);
                                                Log.d(THIS_FILE, "mChangeAddressDialog outletitem: " + outletitem);
                                                HashMap map = new HashMap();
                                                String shopcode = "";
                                                String address = "";
                                                String position = "";
                                                String hint = "";
                                                if (!outletitem.isNull("position")) {
                                                    position = outletitem.getString("position");
                                                }
                                                if (!outletitem.isNull("hint")) {
                                                    hint = outletitem.getString("hint");
                                                }
                                                if (!outletitem.isNull("address")) {
                                                    address = outletitem.getString("address");
                                                }
                                                if (!outletitem.isNull("shopcode")) {
                                                    shopcode = outletitem.getString("shopcode");
                                                }

                                                map.put("hint", hint);
                                                map.put("position", position);
                                                // The shown address is the outlet address with its
                                                // hint appended; the row-click listener and
                                                // PopSimpleAdapter strip <br /> and <br/> tags from
                                                // this combined text.
                                                map.put("address", address + hint);
                                                map.put("shopcode", shopcode);
                                                map.put("json", outletitem.toString());
                                                data.add(map);
                                            }
                                            break;

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // list_pop is refilled in place because listpopAdapter holds that
                                // same list; the height is recomputed after the change.
                                list_pop.clear();
                                list_pop.addAll(data);
                                Log.d(THIS_FILE, "mChangeAddressDialog----------------- list_pop: " + list_pop);
                                listpopAdapter.notifyDataSetChanged();
                                setListViewHeightBasedOnChildren(popListview);

                            }
                        });

                break;
            case R.id.portindate:
                // The date is written as month-day-year with month and day padded to two digits;
                // month "3" and day "7" become "03-07-" followed by the year, and hour and minute
                // are only logged. This text is sent unchanged as portindate in the order.
                final DatePickerDialog mChangeBirthDialog = new DatePickerDialog(this);
                mChangeBirthDialog.setDialogMode(1);
                mChangeBirthDialog.setTitle(getString(R.string.PORTINDATE));
                mChangeBirthDialog.show();
                mChangeBirthDialog.setDatePickListener(
                        new DatePickerDialog.OnDatePickListener() {
                            @Override
                            public void onClick(String year, String month, String day, String hour, String minute) {

                                if (month.length() < 2) month = "0" + month;
                                if (day.length() < 2) day = "0" + day;
                                portindate.setText(month + "-" + day + "-" + year);
                                Log.d(THIS_FILE, " year:" + year + " month:" + month + " day:" + day + " hour:" + hour + " minute:" + minute);
                            }
                        });
                break;
            case R.id.portintime:
                // The time picker offers the two keys of map_portintime and preselects the first,
                // so a picked window translates to its code, "01" or "12", in the confirm dialog.
                final ArrayList<String> list = new ArrayList<String>();
                list.add("01:00-04:00");
                list.add("12:00-14:00");
                mChangeAddressDialog = new PickerDialog1(this);
                mChangeAddressDialog.setDialogMode(1);
                mChangeAddressDialog.setTitle(getString(R.string.PORTINTIME));
                mChangeAddressDialog.setAddress("01:00-04:00", "01:00-04:00");
                mChangeAddressDialog.initData(list);
                mChangeAddressDialog.show();

                mChangeAddressDialog.setAddresskListener(
                        new PickerDialog1.OnAddressCListener() {
                            @Override
                            public void onClick(String province, String city) {
                                Log.d(THIS_FILE, "mChangeAddressDialog obj:province: " + province + ",city:" + city);
                                portintime.setText(province);

                            }
                        });

                break;
            case R.id.usertype:
                // The use-type choices are the same localized strings used as keys in
                // map_portintype, with POSTPAID preselected; the picked text is later mapped to
                // Postpaid or Prepaid.
                final ArrayList<String> list1 = new ArrayList<String>();
                list1.add(getResources().getString(R.string.POSTPAID));
                list1.add(getResources().getString(R.string.PREPAID));
                mChangeAddressDialog = new PickerDialog1(this);
                mChangeAddressDialog.setDialogMode(1);
                mChangeAddressDialog.setTitle(getString(R.string.USETYPE));
                mChangeAddressDialog.setAddress(getResources().getString(R.string.POSTPAID), getResources().getString(R.string.POSTPAID));
                mChangeAddressDialog.initData(list1);
                mChangeAddressDialog.show();

                mChangeAddressDialog.setAddresskListener(
                        new PickerDialog1.OnAddressCListener() {
                            @Override
                            public void onClick(String province, String city) {
                                Log.d(THIS_FILE, "mChangeAddressDialog obj:province: " + province + ",city:" + city);
                                usertype.setText(province);

                            }
                        });

                break;

            default:
                break;
        }
    }

    /**
     * Builds a SpannableString in which each occurrence of sub is covered by an ImageSpan of the
     * blackcircle drawable, sized to the drawable's intrinsic width and height and aligned to the
     * text baseline. Every match is passed the same ImageSpan instance.
     */
    SpannableString SetSpanImage(String content, String sub) {
        Drawable drawable1 = getResources().getDrawable(R.drawable.blackcircle);
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        SpannableString ss = new SpannableString(content);
        ImageSpan imgSpan = new ImageSpan(drawable1, ImageSpan.ALIGN_BASELINE);
        int off = content.indexOf(sub);
        // Each search resumes after the end of the previous match, so matches never overlap: for
        // content "aaa" and sub "aa" only offset 0 is found.
        while (off >= 0) {
            ss.setSpan(imgSpan, off, off + sub.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // continue searching after the current match
            off = content.indexOf(sub, off + sub.length());
        }
        return ss;
    }

    /**
     * Copies the step-one input to the confirm page, computes the grand total and switches to step
     * two. The view switch comes after the total, so while the charges are still empty the method
     * returns early and the screen stays on step one with the confirm texts already filled.
     */
    void SetStep2() {

        // In English the labels and fields are crossed as in onCreate, so firstName shows the text
        // of userNameLast. In both languages userName joins the two fields with a space: in
        // English userNameFirst comes first, otherwise userNameLast comes first.
        if (glanguage.equalsIgnoreCase("en")) {
            lastNameLable.setText(R.string.FIRSTNAME);
            firstNameLable.setText(R.string.LASTNAME);
            firstName.setText(userNameLast.getText().toString());
            lastName.setText(userNameFirst.getText().toString());
            userName.setText(userNameFirst.getText().toString() + " " + userNameLast.getText().toString());
        } else {
            firstName.setText(userNameFirst.getText().toString());
            lastName.setText(userNameLast.getText().toString());
            userName.setText(userNameLast.getText().toString() + " " + userNameFirst.getText().toString());
        }
        confirmEMAIL.setText(emailAddr.getText().toString());
        confirmMOBILENUMBER.setText(mobileNumber.getText().toString());
        confirmREMARK.setText(remarkTxt.getText().toString());
        confirmDELIVERYADDRESS.setText(deliveryAddress.getText().toString());
        // The delivery address is the three trimmed address fields joined with single spaces,
        // replacing the deliveryAddress text set just above; both language branches build the same
        // text.
        if (glanguage.equalsIgnoreCase("en")) {
            confirmDELIVERYADDRESS.setText(deliveryaddress1.getText().toString().trim() + " " + deliveryaddress2.getText().toString().trim() + " " + deliveryaddress3.getText().toString().trim());
        } else {
            confirmDELIVERYADDRESS.setText(deliveryaddress1.getText().toString().trim() + " " + deliveryaddress2.getText().toString().trim() + " " + deliveryaddress3.getText().toString().trim());
        }
        // A port-in order replaces the delivery-address rows with the port-in summary; the pick-up
        // store line joins the district name with the tapped outlet's address.
        if (checkPortin.isChecked()) {
            confirmDELIVERYADDRESS.setVisibility(View.GONE);
            DELIVERYADDRESS_lable.setVisibility(View.GONE);
            DELIVERYADDRESS_line.setVisibility(View.GONE);

            confirmportInLy.setVisibility(View.VISIBLE);
            confirmportInLy.setVisibility(View.VISIBLE);

            confirmUSETYPE.setText(usertype.getText().toString());
            confirmMNPMOBILENUM.setText(mnpMobleNumber.getText().toString());
            confirmPORTINDATE.setText(portindate.getText().toString());
            confirmPORTINTIME.setText(portintime.getText().toString());
            confirmPICKUPSTORE.setText(pickupfromstore.getText().toString() + " " + address);
        } else {
            confirmDELIVERYADDRESS.setVisibility(View.VISIBLE);
            DELIVERYADDRESS_lable.setVisibility(View.VISIBLE);
            DELIVERYADDRESS_line.setVisibility(View.VISIBLE);

            confirmportInLy.setVisibility(View.GONE);
            confirmportInLy.setVisibility(View.GONE);
        }
        if (checkboxLy.isChecked()) {
            promotionLy.setVisibility(View.VISIBLE);

            confirmPROMOTIONCODE.setText(promotioncodetxt.getText().toString());
        } else
            promotionLy.setVisibility(View.GONE);

        if (newsimdeliverycharge == null || newsimdeliverycharge.length() == 0) return;
        if (newsimcharge == null || newsimcharge.length() == 0) return;
        if (newsimdeliverycharge == null || newsimdeliverycharge.length() == 0) return;

        // Same grand-total formula as Rxjava2_Retrofit2_NewSimMnp: delivery "30" plus mnpcharge
        // "50" gives 80 for a port-in. In package mode the discount and bonus lower only the
        // refill part, so with needbal 0 the total is the delivery charge plus newsimcharge,
        // whatever the discount.
        long total = Long.valueOf(newsimdeliverycharge);
        if (checkPortin.isChecked()) total = total + Long.valueOf(mnpcharge);
        else {
            // 总价=基本月费+Refill
            if (havevaspkg != null && havevaspkg.equalsIgnoreCase("1")) {

                double Refill = needbal - Double.valueOf(newsimcharge) - Double.valueOf(discountvalue) - Double.valueOf(activebonus);
                Log.d(THIS_FILE, "SetStep2 Refill:" + Refill);
                if (Refill < 0) {
                    Refill = 0;

                }
                double Total = Double.valueOf(newsimcharge) + Double.valueOf(Refill);
                total = total + Double.valueOf(Total).longValue();

            } else
                total = total + Long.valueOf(newsimcharge);
        }
        totalAmountTxt.setText(symbol + total);

        // Step markers: the first turns grey and the second green, the reverse of the change made
        // in the edit_img case.
        setep1Ly.setVisibility(View.GONE);
        setep2_Ly.setVisibility(View.VISIBLE);
        succTxt.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        visitTxt.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        visit1Txt.setImageResource(R.drawable.circle_gray);
        succTxt1.setTextColor(Color.rgb(0x2B, 0xAB, 0xA8));
        visitTxt1.setTextColor(Color.rgb(0x2B, 0xAB, 0xA8));
        visit1Txt1.setImageResource(R.drawable.circle_green);
    }

    /**
     * Checks the step-one fields in a fixed order and returns the message for the first failure,
     * or an empty string when all pass. The order is names, e-mail presence then format, contact
     * number presence then format, the delivery address for a new SIM, and for a port-in the use
     * type, port-in number, date, time and a tapped outlet.
     */
    String CheckisEmpty() {

        if (userNameLast.getText().length() == 0) {
            return getString(R.string.LASTNAMEEMPTY);
        }
        if (userNameFirst.getText().length() == 0) {
            return getString(R.string.FIRSTNAMEEMYTP);
        }
        if (emailAddr.getText().length() == 0) {
            return getString(R.string.EMAILEMPTY);
        }
        if (!RegexChk.checkSMEmail(emailAddr.getText().toString())) {

            return getString(R.string.INVALIDEMAILADDRESS);
        }
        if (mobileNumber.getText().length() == 0) {
            return getString(R.string.CONTACTNUMBEREMPTY);
        }
        if (!RegexChk.checkSMMsisdn(mobileNumber.getText().toString())) {
            return getString(R.string.MOBILE_NUMBER_INVALID);
        }
        // All three address fields are required for a new SIM. For a port-in they are hidden and
        // not checked, and the port-in checks below run instead.
        if ((deliveryaddress1.getText().length() == 0 || deliveryaddress2.getText().length() == 0 || deliveryaddress3.getText().length() == 0) && !checkPortin.isChecked()) {
            return getString(R.string.DELIVERTADDRESSEMPTY);

        }
        if (!checkPortin.isChecked()) {
            return "";
        }
        if (usertype.getText().length() == 0) {
            return getString(R.string.USETYPEEMTRY);
        }
        if (mnpMobleNumber.getText().length() == 0) {
            return getString(R.string.PORTINNUMBEREMPTY);
        }
        if (!RegexChk.checkSMMsisdn(mnpMobleNumber.getText().toString())) {
            return getString(R.string.PORTINNUMBERinvalid);
        }
        if (portindate.getText().length() == 0) {
            return getString(R.string.PORTINDATEEMPTY);
        }
        if (portintime.getText().length() == 0) {
            return getString(R.string.PORTINTIMEEMPTY);
        }
        // Both a picked district and a tapped outlet row are required. address is set only by the
        // row-click listener and is cleared by every district pick.
        if (pickupfromstore.getText().length() == 0 || address == null || address.length() == 0) {
            return getString(R.string.PICKUPSTOREEMPTY);
        }

        return "";
    }

    /**
     * Confirmation dialog shown by next_pay with the PAYCONFIRMNOTE text. Its OK button assembles
     * the order and submits it; cancel and any other click only close it. As an inner class it
     * reads the activity's fields at the moment OK is pressed, not when the dialog was created.
     */
    public class comfirminfodialog extends Dialog implements View.OnClickListener {
        Context context = null;
        String errMsg = "";
        String errcode = "";
        int type;

        public comfirminfodialog(Context mContext, String errcode, int type) {
            super(mContext);
            context = mContext;
            this.errcode = errcode;
            this.type = type;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.comfirminfo);

            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            Button mLoginYesButton = (Button) this.findViewById(R.id.login_hihi_ok);


            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            mLoginYesButton.setOnClickListener(this);


            errMsg = errcode;
            TextView mTextView = (TextView) this.findViewById(R.id.error_msg_show);

            errMsg = errcode;

            Button mLoginCancelBtn = (Button) this.findViewById(R.id.login_cancel);
            mLoginCancelBtn.setOnClickListener(this);


            mTextView.setText(errMsg);
            Log.d(THIS_FILE, " getHeight:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
            Log.d(THIS_FILE, " getWidth:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());

            // The dialog takes 95% of the display width, for example 1026 px on a display 1080 px
            // wide, and is as tall as its content.
            lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.95); // 宽度

            //设置弹出对话框高度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


            Log.d(THIS_FILE, " height:--" + lp.height + " width:" + lp.width);
            getWindow().setAttributes(lp);


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_hihi_ok:
                    HashMap map = new HashMap();

                    // purchasetype is "mnp" or "new" according to the port-in box; purchasecharge
                    // below follows the same choice between mnpcharge and newsimcharge.
                    if (checkPortin.isChecked()) map.put("purchasetype", "mnp");
                    else map.put("purchasetype", "new");
                    // Same English swap as in onCreate: userNameLast, the field hinted as first
                    // name, supplies firstname.
                    if (glanguage.equalsIgnoreCase("en")) {
                        map.put("firstname", userNameLast.getText().toString());
                        map.put("lastname", userNameFirst.getText().toString());

                    } else {
                        map.put("firstname", userNameFirst.getText().toString());
                        map.put("lastname", userNameLast.getText().toString());


                    }

                    map.put("contactno", mobileNumber.getText().toString());
                    map.put("email", emailAddr.getText().toString());
                    // Both branches join the three address fields with single spaces; only the
                    // non-English branch trims each field first.
                    if (glanguage.equalsIgnoreCase("en")) {
                        map.put("deliveryaddress", deliveryaddress1.getText().toString() + " " + deliveryaddress2.getText().toString() + " " + deliveryaddress3.getText().toString());

                    } else {
                        map.put("deliveryaddress", deliveryaddress1.getText().toString().trim() + " " + deliveryaddress2.getText().toString().trim() + " " + deliveryaddress3.getText().toString().trim());

                    }
                    map.put("deliverydistrict", "");
                    map.put("deliveryarea", "");
                    map.put("note", "");
                    map.put("promotioncode", promotioncodetxt.getText().toString());
                    if (checkPortin.isChecked()) map.put("purchasecharge", mnpcharge);
                    else map.put("purchasecharge", newsimcharge);
                    map.put("deliverycharge", newsimdeliverycharge);
                    // The maps are rebuilt so their keys come from the resource strings as they
                    // resolve now. A usertype or portintime text that matches no key puts null
                    // into the order map.
                    if (checkPortin.isChecked()) {
                        map_portintype.clear();
                        map_portintype.put(getResources().getString(R.string.POSTPAID), "Postpaid");
                        map_portintype.put(getResources().getString(R.string.PREPAID), "Prepaid");
                        map_portintime.clear();
                        map_portintime.put("01:00-04:00", "01");
                        map_portintime.put("12:00-14:00", "12");

                        map.put("portintype", (String) map_portintype.get(usertype.getText().toString().trim()));
                        map.put("portinnumber", "" + (mnpMobleNumber.getText().toString()));
                        map.put("portindate", portindate.getText().toString());
                        map.put("portintime", (String) map_portintime.get(portintime.getText().toString().trim()));
                        map.put("portinoutlet", shopcode);
                        Log.d(THIS_FILE, "next_pay shopcode:" + shopcode + " portintime:" + portintime.getText().toString().trim());
                    } else {
                        map.put("portintype", "");
                        map.put("portinnumber", "");
                        map.put("portindate", "");
                        map.put("portintime", "");
                        map.put("portinoutlet", "");
                    }


					// optin is "0" when the news box is checked and "1" when it is not. The box is
					// set by the yes and no buttons of the news dialog.
					if (ckSimplyflynews.isChecked())
                        map.put("optin", "0");
                    else
                        map.put("optin", "1");

                    // In package mode every cart item from TabFragmantCart is copied field by
                    // field into a JSON object for vaspkglist, together with the current
                    // activebonus. An item whose JSON put throws is left out, and the other items
                    // are kept.
                    if (havevaspkg != null && havevaspkg.equalsIgnoreCase("1")) {
                        JSONArray arrayvaspkglist = new JSONArray();
                        for (int indx = 0; indx < TabFragmantCart.list_cart_not_sim.size(); indx++) {
                            HashMap map1 = TabFragmantCart.list_cart_not_sim.get(indx);
                            String price = (String) map1.get("price");
                            String quantity = (String) map1.get("quantity");
                            String cartid = (String) map1.get("cartid");

                            String vaspkgid = (String) map1.get("vaspkgid");
                            String type = (String) map1.get("type");
                            String pid = (String) map1.get("pid");
                            String desc = (String) map1.get("desc");
                            String eff_date = (String) map1.get("eff_date");
                            String currency = (String) map1.get("currency");
                            String symbol = (String) map1.get("symbol");
                            String img = (String) map1.get("img");
                            JSONObject json = new JSONObject();
                            try {
                                json.put("cartid", cartid);
                                json.put("vaspkgid", vaspkgid);
                                json.put("type", type);
                                json.put("pid", pid);
                                json.put("desc", desc);
                                json.put("img", img);
                                json.put("eff_date", eff_date);
                                json.put("symbol", symbol);
                                json.put("price", price);
                                json.put("quantity", quantity);
                                json.put("currency", currency);
                                arrayvaspkglist.put(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        map.put("activebonus", activebonus);
                        map.put("vaspkglist", arrayvaspkglist);
                    }
                    // Shows the progress dialog and disables nextPay before the request starts.
                    // The request's onComplete or onError hides the progress and enables the
                    // button again, so nextPay cannot start a second submission while one is
                    // running.
                    MProgressDialog.showProgress(buysim.this, "");
                    nextPay.setClickable(false);
                    nextPay.setBackgroundResource(R.drawable.login_btn_disable_bg);

                    Rxjava2_Retrofit2_NewSimMnp(map);

                    // The dialog closes at once; the order request keeps running and reports back
                    // through the activity.
                    dismiss();

                    break;
                case R.id.login_cancel:
                    dismiss();
                    break;
                default:
                    dismiss();

                    break;

            }
        }
    }

    /**
     * News-consent dialog shown after the terms are accepted. Either button records the answer in
     * ckSimplyflynews and then calls SetStep2, so on the first pass this dialog is how step two is
     * reached.
     */
    public class sharelatestnewsdialog extends Dialog implements View.OnClickListener {
        Context context = null;
        String errMsg = "";
        String errcode = "";
        int type;

        public sharelatestnewsdialog(Context mContext, String errcode, int type) {
            super(mContext);
            context = mContext;
            this.errcode = errcode;
            this.type = type;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.sharelatestnews);

            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            Button mLoginYesButton = (Button) this.findViewById(R.id.login_hihi_ok);


            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            mLoginYesButton.setOnClickListener(this);


            errMsg = errcode;
            TextView mTextView = (TextView) this.findViewById(R.id.error_msg_show);

            errMsg = errcode;

            Button mLoginCancelBtn = (Button) this.findViewById(R.id.login_cancel);
            mLoginCancelBtn.setOnClickListener(this);


            mTextView.setText(errMsg);
            Log.d(THIS_FILE, " getHeight:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
            Log.d(THIS_FILE, " getWidth:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());

            lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.95); // 宽度

            //设置弹出对话框高度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


            Log.d(THIS_FILE, " height:--" + lp.height + " width:" + lp.width);
            getWindow().setAttributes(lp);


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_hihi_ok:
                    ckSimplyflynews.setChecked(true);
                    SetStep2();
                    dismiss();

                    break;
                case R.id.login_cancel:
                    ckSimplyflynews.setChecked(false);
                    SetStep2();
                    dismiss();
                    break;
                default:
                    dismiss();

                    break;

            }
        }
    }

    /**
     * Privacy notice showing the port-in or delivery note passed in by next_process. Its OK button
     * opens the terms dialog; any other click only closes the notice. This dialog sets up no
     * cancel button.
     */
    public class privactyreadmeialog extends Dialog implements View.OnClickListener {
        Context context = null;
        String errMsg = "";
        String errcode = "";
        int type;

        public privactyreadmeialog(Context mContext, String errcode, int type) {
            super(mContext);
            context = mContext;
            this.errcode = errcode;
            this.type = type;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.privactyreadme);

            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            Button mLoginYesButton = (Button) this.findViewById(R.id.login_hihi_ok);


            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            mLoginYesButton.setOnClickListener(this);


            errMsg = errcode;
            TextView mTextView = (TextView) this.findViewById(R.id.error_msg_show);

            errMsg = errcode;

            mTextView.setText(errMsg);
            Log.d(THIS_FILE, " getHeight:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
            Log.d(THIS_FILE, " getWidth:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());

            lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.95); // 宽度

            //设置弹出对话框高度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


            Log.d(THIS_FILE, " height:--" + lp.height + " width:" + lp.width);
            getWindow().setAttributes(lp);


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_hihi_ok:
                    // Opens the terms dialog on the activity before closing itself, which
                    // continues the consent chain started by next_process.
                    readterms_conditionsdialog mSettingMfileDialog = new
                            readterms_conditionsdialog(buysim.this,
                            "", 22);
                    final Window window = mSettingMfileDialog.getWindow();
                    mSettingMfileDialog.setCanceledOnTouchOutside(false);//点击空白区域，夹层不会消失
                    mSettingMfileDialog.show();
                  dismiss();
                    break;
                default:
                    dismiss();

                    break;

            }
        }
    }

    /**
     * Terms dialog that loads the terms page in a WebView. Agreeing sets ckTermsConditions and
     * opens the news dialog; declining only closes it. It is opened from next_process and from the
     * privacy dialog.
     */
    public class readterms_conditionsdialog extends Dialog implements View.OnClickListener {
        Context context = null;

        WebView webview;
        String urlstr;
        String errMsg = "";
        String errcode = "";
        int type;

        public readterms_conditionsdialog(Context mContext, String errcode, int type) {
            super(mContext);
            context = mContext;
            this.errcode = errcode;
            this.type = type;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.readterms_conditions);
            // Applies the saved app language before the views are used. ChecklangChange runs again
            // after each page load and on both buttons, so the locale is compared with the
            // preference again once the WebView has loaded.
            ChecklangChange();
            webview = (WebView) findViewById(R.id.webview_vw);
            int androidVersion = Build.VERSION.SDK_INT;

            // JavaScript is enabled, the page is laid out at its wide viewport and zoomed out to
            // fit, and requests carry the fixed user agent string set here.
            webview.getSettings().setJavaScriptEnabled(true);

            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.setInitialScale(0);
            webview.getSettings().setUserAgentString("AIRSIM-API-Agent");
            webview.getSettings().setSavePassword(false);
            webview.setWebViewClient(new WebViewClient() {
                                         @Override
                                         public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                             System.out.println("shouldOverrideUrlLoading url:" + url);

                                             return super.shouldOverrideUrlLoading(view, url);
                                         }

                                         @Override
                                         public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                             Log.i(THIS_FILE, "onPageStarted  url:" + url);
                                             super.onPageStarted(view, url, favicon);
                                         }

                                         @Override
                                         public void onPageFinished(WebView view, String url) {
                                             Log.i(THIS_FILE, "onPageFinished  url:" + url);
                                             ChecklangChange();
                                             super.onPageFinished(view, url);
                                         }

                                         @Override
                                         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                             System.out.println("onReceivedError errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
                                             super.onReceivedError(view, errorCode, description, failingUrl);
                                         }

                                         @Override
                                         public void onReceivedHttpAuthRequest(WebView view,
                                                                               HttpAuthHandler handler, String host, String realm) {


                                             handler.proceed("HTTP_AUTH_USER_PLACEHOLDER", "HTTP_AUTH_PASSWORD_PLACEHOLDER");

                                             super.onReceivedHttpAuthRequest(view, handler, host, realm);
                                         }

                                         @Override
                                         public void onReceivedLoginRequest(WebView view, String realm,
                                                                            String account, String args) {
                                             super.onReceivedLoginRequest(view, realm, account, args);
                                         }

                                         @Override
                                         public void onReceivedSslError(WebView view, final
                                         SslErrorHandler handler, SslError error) {
                                             // The default WebViewClient handling, reached through
                                             // super, cancels the load on a certificate error. The
                                             // alert then only informs the user and offers a
                                             // single cancel button that closes it.
                                             super.onReceivedSslError(view, handler, error);
                                             AlertDialog.Builder builder = new
                                                     AlertDialog.Builder(buysim.this);
                                             builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                                             builder.setNegativeButton("cancel", new
                                                     DialogInterface.OnClickListener() {
                                                         @Override
                                                         public void onClick(DialogInterface
                                                                                     dialogInterface, int i) {
                                                             dialogInterface.dismiss();
                                                         }
                                                     });
                                             builder.create().show();
                                         }

                                     }

            );


            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            Button mLoginYesButton = (Button) this.findViewById(R.id.login_hihi_ok);


            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            mLoginYesButton.setText(R.string.IAGREE);

            mLoginYesButton.setOnClickListener(this);


            errMsg = errcode;

            Button mLoginCancelBtn = (Button) this.findViewById(R.id.login_cancel);
            mLoginCancelBtn.setOnClickListener(this);

            mLoginCancelBtn.setText(R.string.IDECLINE);


            Log.d(THIS_FILE, " getHeight:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
            Log.d(THIS_FILE, " getWidth:--" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());

            lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.95); // 宽度
            // The dialog takes 95% of the display width and 85% of its height, for example 1026 x
            // 1632 px on a 1080 x 1920 display.
            lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.85);


            Log.d(THIS_FILE, " height:--" + lp.height + " width:" + lp.width);
            getWindow().setAttributes(lp);
            // The lang placeholder in the URL resource is replaced with the saved language, and
            // then every "zh-Hant" in the URL becomes "zh_hk". So language "zh-Hant" yields
            // "lang=zh_hk" and "en" yields "lang=en".
            urlstr = context.getString(R.string.contract_terms_conditionsurl);
            String language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
            urlstr = urlstr.replaceAll("lang=cmhk_lang", "lang=" + language);
            urlstr = urlstr.replaceAll("zh-Hant", "zh_hk");

            webview.loadUrl(this.urlstr);


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Accepting checks the terms box and opens the news dialog before this one closes.
                // The news dialog is built on the activity, so it stays up after this dismiss.
                case R.id.login_hihi_ok:
                    ChecklangChange();
                    ckTermsConditions.setChecked(true);
                    sharelatestnewsdialog mSettingMfileDialog = new
                            sharelatestnewsdialog(buysim.this,
                            getString(R.string.SHARENEWSNOTE), 22);
                    final Window window = mSettingMfileDialog.getWindow();
                    mSettingMfileDialog.setCanceledOnTouchOutside(false);//点击空白区域，夹层不会消失
                    mSettingMfileDialog.show();
                    dismiss();

                    break;
                // Declining does not set ckTermsConditions, so next_process opens the terms dialog
                // again on the next press.
                case R.id.login_cancel:
                    ChecklangChange();

                    dismiss();
                    break;
                default:
                    dismiss();

                    break;

            }
        }
    }

    /**
     * Row view references filled in PopSimpleAdapter.getView. A new holder is made on every call,
     * and the row's tag holds its position rather than the holder.
     */
    public static class ViewHolder {
        public ImageView outletselect;
        public TextView outlettxt;

    }

    //定义适配器
    public class PopSimpleAdapter extends SimpleAdapter {
        Context mcontext = null;

        public PopSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
                                int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.mcontext = context;
        }

        /**
         * Ignores the layout passed to the constructor and inflates outlet_item for new rows. It
         * then fills the address text and the radio icon straight from list_pop, not through
         * SimpleAdapter's own binding.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = convertView;

            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(mcontext);
                itemView = mInflater.inflate(R.layout.outlet_item, null);
            }

            // A position outside list_pop returns the row without filling it.
            if (position < 0 || position >= list_pop.size()) return itemView;
            ViewHolder holder = new ViewHolder();

            holder.outletselect = (ImageView) itemView.findViewById(R.id.outletselect);
            holder.outlettxt = (TextView) itemView.findViewById(R.id.outlettxt);
            itemView.setTag(position);

            HashMap map = list_pop.get(position);
            Log.d(THIS_FILE, "PopSimpleAdapter map:" + map);
            String address = (String) map.get("address");
            if (address != null) {

                address = address.replaceAll("<br />", "");
                address = address.replaceAll("<br/>", "");
            }

            holder.outlettxt.setText(address);
            // Only the row at select_outlet_indx gets the selected radio image. After a tap, the
            // listener calls notifyDataSetChanged, so every row is redrawn with the new choice.
            if (position == select_outlet_indx)
                holder.outletselect.setImageResource(R.drawable.radiobutton_sel);
            else
                holder.outletselect.setImageResource(R.drawable.radiobutton);


            return itemView;
        }
    }

    /**
     * Sets the ListView's height to fit all of its rows. Each row is built through the adapter and
     * measured unconstrained, and the heights are summed with the dividers between rows: three
     * rows of 100 px with a 2 px divider give 300 + 2 x 2 = 304 px. A list with no adapter is left
     * unchanged.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Compares the language saved in preferences with the language of the current resource
     * configuration. When they differ, it sets changelan to "1" and calls Concast.switchLanguage
     * with the saved code. An empty preference leaves everything unchanged.
     */
    void ChecklangChange() {
        Locale sysLocale_setlocal = Locale.ENGLISH;
        Locale under_sysLocale = getResources().getConfiguration().locale;
        Log.i(THIS_FILE, "***************curlocal1:" + under_sysLocale);
        String mlocal = cfprefProviderWrapper.getPreferenceStringValue("language", "");
        if (mlocal == null || mlocal.length() <= 0) return;
        // en, zh-Hans, zh-Hant and id map to their locales, with id paired with region ID. Any
        // other code compares as English, while switchLanguage still receives the raw code.
        if (mlocal.equals("en")) sysLocale_setlocal = Locale.ENGLISH;
        else if (mlocal.equals("zh-Hans")) sysLocale_setlocal = Locale.SIMPLIFIED_CHINESE;
        else if (mlocal.equals("zh-Hant")) sysLocale_setlocal = Locale.TRADITIONAL_CHINESE;
        else if (mlocal.equals("id"))
            sysLocale_setlocal = new Locale(mlocal, "ID");
        else sysLocale_setlocal = Locale.ENGLISH;
        String playvideo = cfprefProviderWrapper.getPreferenceStringValue("playvideo", "0");
        Log.i(THIS_FILE, "ChecklangChange ***************curlocal1:" + under_sysLocale.getLanguage() + " setlocal:" + sysLocale_setlocal.getLanguage());
        // Only the language parts are compared, so zh-Hans and zh-Hant both read "zh", and
        // switching between them does not call switchLanguage.
        if (sysLocale_setlocal.getLanguage().equalsIgnoreCase(under_sysLocale.getLanguage())) {

        } else {
            cfprefProviderWrapper.setPreferenceStringValue("changelan", "1");
            Log.i(THIS_FILE, "switchLanguage ***************curlocal1:" + under_sysLocale.getLanguage() + " setlocal:" + sysLocale_setlocal.getLanguage());
            Concast.switchLanguage(mlocal, this);
            Log.i(THIS_FILE, "recreate 1 ***************curlocal1:" + under_sysLocale.getLanguage() + " setlocal:" + sysLocale_setlocal.getLanguage());
            Log.i(THIS_FILE, "recreate 2 ***************curlocal1:" + under_sysLocale.getLanguage() + " setlocal:" + sysLocale_setlocal.getLanguage());
        }
    }
    /**
     * On step two the hardware back key resets the consent boxes and text_change, returns to step
     * one and consumes the key. On step one the default handling closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ( setep2_Ly.getVisibility() == View.VISIBLE)
            {
                ckPrivacypolicy.setChecked(false);
                ckTermsConditions.setChecked(false);
                text_change = true;
                setep2_Ly.setVisibility(View.GONE);
                setep1Ly.setVisibility(View.VISIBLE);
                return true;
            }
            else
                return super.onKeyDown(keyCode, event);


        }
        else
        return super.onKeyDown(keyCode, event);
    }


}
