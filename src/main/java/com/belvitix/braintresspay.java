/*
 * Runs a checkout screen that takes an order from its launching intent, gets a Braintree client
 * token and lets the user pick a payment method through the Braintree Drop-in UI, with Google Pay
 * configured and PayPal disabled. The selected nonce and device data are then sent to a bound
 * background service. onCreate reads the order extras and binds the service. onServiceConnected
 * registers a reply Messenger, then either uses the token passed in the intent or asks the service
 * for one. The resulting mAuthorization builds a BraintreeFragment and the Drop-in request. The
 * reply handler parses each JSON answer and either finishes with Concast.Result_OK or shows an
 * error dialog.
 */
package com.belvitix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.GooglePayment;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.Configuration;
import com.braintreepayments.api.models.GooglePaymentCardNonce;
import com.braintreepayments.api.models.GooglePaymentRequest;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.PostalAddress;
import com.braintreepayments.api.models.VenmoAccountNonce;
import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.ShippingAddressRequirements;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.utils.httpgetdataserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three listener interfaces plus ConfigurationListener are the callbacks the Braintree SDK
 * fragment delivers to the activity that hosts it.
 */
public class braintresspay extends AppCompatActivity implements
        PaymentMethodNonceCreatedListener, BraintreeCancelListener, BraintreeErrorListener,
        ConfigurationListener
{
    /**
     * Request codes for startActivityForResult; onActivityResult tells the results apart by them,
     * and launchDropIn is the only launcher here, using DROP_IN_REQUEST.
     */
    private static final int DROP_IN_REQUEST = 100;
    private static final int CUSTOM_REQUEST = 200;
    private static final int PAYPAL_REQUEST = 300;

    private ImageView mNonceIcon;
    private TextView mNonceString;
    private TextView mNonceDetails;
    private TextView nonce_des;
    private TextView braintreepaymethod;
    private TextView mDeviceData;
    private Button mDropInButton;
    private Button mPayPalButton;
    private Button mCustomButton;
    private Button mCreateTransactionButton;

    /**
     * Last payment method chosen; saved under KEY_NONCE across recreation and read by
     * createTransaction, so it must be set before that method runs.
     */
    private PaymentMethodNonce mNonce;
    /**
     * Device data returned by Drop-in, sent as slot 11 of the payment request.
     */
    String devicedata = "";
    private static final String KEY_NONCE = "nonce";

    /**
     * Created in onAuthorizationFetched once a client token exists, and removed again by
     * ReSetGooglePayment.
     */
    private BraintreeFragment mBraintreeFragment;
    /**
     * Only ever dismissed, through safelyCloseLoadingView, which checks it for null first.
     */
    private ProgressDialog mLoading;

    String title;
    /**
     * The default is replaced in onCreate by the grandtotal extra, which is null when the launcher
     * did not supply it.
     */
    String g_grandtotal = "0.0";
    String topupcurrencysymbol = "";
    String g_currency = "";
    /**
     * ocspayment and vaspkglist are optional and go into the payment request only when non-empty.
     */
    String checkoutid = "",iccid = "",ordernum ="",ocspayment ="",vaspkglist = null;
    /**
     * Client token used both for the Drop-in request and for BraintreeFragment; it comes from the
     * clienttoken extra or from the service's token reply.
     */
    protected String mAuthorization;
    String clienttoken = "";
    /**
     * A paymenttype of "new" or "mnp" makes both the token request and the payment request send an
     * empty login token.
     */
    String paymenttype = "",braintreetxt = "";
    private static final String THIS_FILE = "braintresspay";
    static final int GET_HTTP_DATA_STATE = 0;
    /**
     * Result of bindService; sendMessageToService and doUnbindhttpgetService act only while it is
     * true.
     */
    boolean mhttpgetIsBound = false;
    /**
     * Created once in onCreate and kept hidden; shown while a payment request is outstanding and
     * hidden again on any service reply or when a send cannot be made.
     */
    ProgressDialog waitDialog = null;
    String msisdn;
    /** Messenger that receives replies from the service. */
    final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());
    /** Messenger for communicating with service. */
    Messenger mService_home_http = null;
    /**
     * Message codes shared with the service. REGISTER and UNREGISTER bracket the connection,
     * SET_INT_VALUE carries a request id in arg1, and SET_STRING_VALUE carries replies.
     */
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int MSG_SET_INT_VALUE = 3;
    static final int MSG_SET_STRING_VALUE = 4;
    PreferencesProviderWrapper cfprefProviderWrapper;

    /**
     * Intent extra keys; EXTRA_PAYMENT_METHOD_NONCE and EXTRA_DEVICE_DATA are read in
     * onActivityResult for the custom and PayPal request codes.
     */
    static final String EXTRA_COLLECT_DEVICE_DATA = "collect_device_data";
    static final String EXTRA_PAYMENT_METHOD_NONCE = "payment_method_nonce";
    static final String EXTRA_DEVICE_DATA = "device_data";
    static final String EXTRA_ANDROID_PAY_CART = "android_pay_cart";


    /**
     * Drops the Braintree fragment. commitAllowingStateLoss is used because this also runs from
     * onDestroy, after state has been saved, where a plain commit would throw
     * IllegalStateException.
     */
    void ReSetGooglePayment(){
        if (mBraintreeFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mBraintreeFragment).commitAllowingStateLoss();
            mBraintreeFragment = null;
        }
    }
    /**
     * Removes the fragment, dismisses the wait dialog so its window is not leaked with the
     * activity, then unregisters from and unbinds the service.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ReSetGooglePayment();
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        doUnbindhttpgetService();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.braintreepay);

        // The dialog is created through show and hidden at once, so later code only toggles it
        // with show and hide.
        if (waitDialog == null) {
            waitDialog = ProgressDialog.show(this, "", "wait ..", false, false);
        }
        waitDialog.hide();

        cfprefProviderWrapper = new PreferencesProviderWrapper(this);
        mNonceIcon = (ImageView) findViewById(R.id.nonce_icon);
        mNonceString = (TextView) findViewById(R.id.nonce);
        mNonceDetails = (TextView) findViewById(R.id.nonce_details);
        nonce_des = (TextView) findViewById(R.id.nonce_des);
        braintreepaymethod = (TextView) findViewById(R.id.braintreepaymethod);
        mDeviceData = (TextView) findViewById(R.id.device_data);
        mDropInButton = (Button) findViewById(R.id.drop_in);
        mPayPalButton = (Button) findViewById(R.id.paypal);
        mCustomButton = (Button) findViewById(R.id.custom);
        mCreateTransactionButton = (Button) findViewById(R.id.create_transaction);

        Button mbtGoback = (Button)findViewById(R.id.goback);
        mbtGoback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Restores the nonce kept by onSaveInstanceState so createTransaction still has it after
        // recreation; the nonce views are not redrawn here.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey(KEY_NONCE))
            {
                mNonce = savedInstanceState.getParcelable(KEY_NONCE);
            }
        }

        // Every order value arrives as a string extra; any missing extra leaves its field null.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        ordernum = intent.getStringExtra("ordernum");
        clienttoken = intent.getStringExtra("clienttoken");
        braintreetxt = intent.getStringExtra("braintreetxt");
        Log.d(THIS_FILE, ">>>>>>>onCreate ordernum:"+ordernum+" paymenttype:"+paymenttype);
        paymenttype = intent.getStringExtra("paymenttype");

        g_grandtotal = intent.getStringExtra("grandtotal");
        checkoutid = intent.getStringExtra("checkoutid");
        msisdn = intent.getStringExtra("msisdn");
        iccid = intent.getStringExtra("iccid");

        ocspayment = intent.getStringExtra("ocspayment");
        vaspkglist = intent.getStringExtra("vaspkglist");
        Log.d(THIS_FILE, "onCreate paymenttype ocspayment:"+ocspayment);
        Log.d(THIS_FILE, "onCreate paymenttype vaspkglist:"+vaspkglist);

        topupcurrencysymbol = intent.getStringExtra("topupcurrencysymbol");
        g_currency = intent.getStringExtra("g_currency");
        Log.d(THIS_FILE, ">>>>>>>onCreate paymenttype:"+paymenttype+" g_grandtotal:"+g_grandtotal+" checkoutid:"+checkoutid
                +" iccid:"+iccid+" topupcurrencysymbol:"+topupcurrencysymbol+" g_currency:"+g_currency);

        TextView showtitle = (TextView)findViewById(R.id.operatorbt);
        TextView showbalanc = (TextView)findViewById(R.id.balance);
        showtitle.setText(title);
        // Symbol and amount are concatenated as given, e.g. "$" and "12.50" display as "$12.50".
        showbalanc.setText(topupcurrencysymbol+g_grandtotal);


        // Bound last because onServiceConnected reads clienttoken, paymenttype and
        // cfprefProviderWrapper, all set above.
        doBindhttpgetService();
    }

    /**
     * PaymentMethodNonce is Parcelable, so it can be put into the Bundle directly.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mNonce != null)
        {
            outState.putParcelable(KEY_NONCE, mNonce);
        }
    }

    /**
     * The Drop-in result comes back to onActivityResult under DROP_IN_REQUEST.
     */
    public void launchDropIn(View v) {
        startActivityForResult(getDropInRequest().getIntent(this), DROP_IN_REQUEST);
    }

    /**
     * Requires mAuthorization to be set. Asks Drop-in for the order amount, hides PayPal, collects
     * device data for devicedata and skips 3-D Secure.
     */
    private DropInRequest getDropInRequest() {
        DropInRequest dropInRequest = new DropInRequest()
                .amount(g_grandtotal)
                .disablePayPal()
                .clientToken(mAuthorization)
                .collectDeviceData(true)
                .requestThreeDSecureVerification(false);
        // Google Pay gets the same total and currency with a final price status; no billing or
        // shipping address, email or phone is requested, and prepaid cards are refused.
        GooglePaymentRequest googlePaymentRequest = new GooglePaymentRequest()
                .transactionInfo(TransactionInfo.newBuilder()
                        .setTotalPrice(g_grandtotal)
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .setCurrencyCode(g_currency)
                        .build())

                .allowPrepaidCards(false)
                .billingAddressFormat(WalletConstants.BILLING_ADDRESS_FORMAT_FULL)
                .billingAddressRequired(false)
                .emailRequired(false)
                .phoneNumberRequired(false)
                .shippingAddressRequired(false)
                .shippingAddressRequirements(ShippingAddressRequirements.newBuilder().build());
        String[] s = new String[] { "US" };
        return dropInRequest.googlePaymentRequest(googlePaymentRequest);
    }

    public void launchPayPal(View v) {
    }

    public void launchCustom(View v) {
    }

    /**
     * Sends the chosen nonce to the service; mNonce must already be set, because getNonce is
     * called on it unchecked.
     */
    public void createTransaction(View view) {
        String nonce = mNonce.getNonce();
        String token = "";
        // The stored login token is blanked for "new" and "mnp" orders, matching the rule used
        // when the client token was requested.
        token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        try {
            if((paymenttype != null && paymenttype.equals("new"))
                    || (paymenttype != null && paymenttype.equals("mnp"))){
                token = "";
            }
            // Falls back to const_tools.GetLanAndCurrency() when no language preference is stored.
            String locallanguage = cfprefProviderWrapper.getPreferenceStringValue("language",
                    const_tools.GetLanAndCurrency());
            // The PayPal details argument is passed empty; that method only logs it.
            Iccid_paymentviabraintree_req(token, nonce,"",devicedata,msisdn,iccid,locallanguage,braintreetxt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by BraintreeFragment when it creates a nonce. No device data comes with this
     * callback, so null is shown.
     */
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce)
    {
        // The nonce value is logged only when non-null; the object itself is logged either way.
        if(paymentMethodNonce != null)
        Log.d(THIS_FILE, "onPaymentMethodNonceCreated nonce:"+paymentMethodNonce.getNonce());
        Log.d(THIS_FILE, "onPaymentMethodNonceCreated paymentMethodNonce:"+paymentMethodNonce);
        displayResult(paymentMethodNonce, null);
        safelyCloseLoadingView();
    }

    /**
     * Cancellation and errors reported by the fragment only close the loading view; nothing is
     * shown to the user.
     */
    @Override
    public void onCancel(int requestCode)
    {
        safelyCloseLoadingView();
    }

    @Override
    public void onError(Exception error)
    {
        safelyCloseLoadingView();
    }

    /**
     * On success, stores the nonce and enables the transaction button. A result other than OK or
     * CANCELED is treated as a Drop-in error and its message is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        safelyCloseLoadingView();

        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == DROP_IN_REQUEST)
            {
                // DropInResult is read under the Drop-in library's result extra key.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                displayResult(result.getPaymentMethodNonce(), result.getDeviceData());
                // Saved for createTransaction, which passes it to the payment request.
                devicedata= result.getDeviceData() ;
                String nonce = mNonce.getNonce();
            }
            else if (requestCode == CUSTOM_REQUEST || requestCode == PAYPAL_REQUEST)
            {
                // Results for the other two request codes carry the nonce and device data as
                // separate extras.
                PaymentMethodNonce nonce = data.getParcelableExtra(EXTRA_PAYMENT_METHOD_NONCE);
                String deviceData = data.getStringExtra(EXTRA_DEVICE_DATA);
                displayResult(nonce, deviceData);

            }

            if (mNonce instanceof CardNonce)
            {

            } else {

            }
            // Enables the button and also gives it the active background, which displayResult
            // alone does not set.
            mCreateTransactionButton.setEnabled(true);
            mCreateTransactionButton.setBackgroundResource(R.drawable.home_button_bg);
        }
        else if (resultCode != Activity.RESULT_CANCELED)
        {
            safelyCloseLoadingView();
            // The error travels as a Serializable extra under the Drop-in error key.
            Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
            showDialog(error.getMessage());
        }
    }

    /**
     * Returns the screen to its no-selection state: picker buttons and the transaction button are
     * disabled, and the nonce views are hidden.
     */
    protected void reset()
    {
        enableButtons(false);
        mCreateTransactionButton.setEnabled(false);

        System.out.println("reset mAuthorization set:" + (mAuthorization != null && mAuthorization.length() > 0));

        clearNonce();
    }

    /**
     * Creating the fragment with a non-empty token starts the SDK's configuration fetch, which
     * arrives in onConfigurationFetched and enables the buttons there.
     */
    protected void onAuthorizationFetched()
    {
        try {
            if(mAuthorization != null && mAuthorization.length() > 0){
                mBraintreeFragment = BraintreeFragment.newInstance(this, mAuthorization);
                // mBraintreeFragment is ready to use!

            }
            Log.d(THIS_FILE, "onAuthorizationFetched  mAuthorization set:"+(mAuthorization != null && mAuthorization.length() > 0));

        } catch (InvalidArgumentException e) {
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onAuthorizationFetched e :"+e);
            // There was an issue with your authorization string.
        }
    }

    /**
     * Shows the chosen method: its icon from PaymentMethodType, its description, a details block
     * that depends on the nonce subtype, and the device data text.
     */
    private void displayResult(PaymentMethodNonce paymentMethodNonce, String deviceData)
    {
        mNonce = paymentMethodNonce;
        mNonceIcon.setImageResource(PaymentMethodType.forType(mNonce).getDrawable());
        mNonceIcon.setVisibility(View.VISIBLE);
        braintreepaymethod.setVisibility(View.VISIBLE);
        // The Drop-in button label switches to the change text once a method has been chosen.
        mDropInButton.setText(R.string.braintreepaychange);
        mNonceString.setText("nonce: " +mNonce.getNonce() + " describeContents:"+mNonce.describeContents()+
                " getTypeLabel:"+mNonce.getTypeLabel()+
                " getDescription:"+mNonce.getDescription());

        nonce_des.setText(mNonce.getDescription());
        String details = "";
        // Each nonce subtype contributes its own fields; a subtype not listed leaves details
        // empty.
        if (mNonce instanceof CardNonce) {
            CardNonce cardNonce = (CardNonce) mNonce;
            details += "Card Last Two: " + cardNonce.getLastTwo() + "\n";
            details += "3DS isLiabilityShifted: " + cardNonce.getThreeDSecureInfo().isLiabilityShifted() + "\n";
            details += "3DS isLiabilityShiftPossible: " + cardNonce.getThreeDSecureInfo().isLiabilityShiftPossible();
            details += cardNonce.toString();
        } else if (mNonce instanceof PayPalAccountNonce) {
            PayPalAccountNonce payPalAccountNonce = (PayPalAccountNonce) mNonce;
            details += "First name: " + payPalAccountNonce.getFirstName() + "\n";
            details += "Last name: " + payPalAccountNonce.getLastName() + "\n";
            details += "Email: " + payPalAccountNonce.getEmail() + "\n";
            details += "Phone: " + payPalAccountNonce.getPhone() + "\n";
            details += "Payer id: " + payPalAccountNonce.getPayerId() + "\n";
            details += "Client metadata id: " + payPalAccountNonce.getClientMetadataId() + "\n";
            details += "Billing address: " + formatAddress(payPalAccountNonce.getBillingAddress()) + "\n";
            details += "Shipping address: " + formatAddress(payPalAccountNonce.getShippingAddress());
            details += payPalAccountNonce.toString();
        } else if (mNonce instanceof GooglePaymentCardNonce) {
            GooglePaymentCardNonce googlePaymentCardNonce = (GooglePaymentCardNonce) mNonce;
            details += "Underlying Card Last Two: " + googlePaymentCardNonce.getLastTwo() + "\n";
            details += "Email: " + googlePaymentCardNonce.getEmail() + "\n";
            details += "Billing address: " + formatAddress(googlePaymentCardNonce.getBillingAddress()) + "\n";
            details += "Shipping address: " + formatAddress(googlePaymentCardNonce.getShippingAddress());
        } else if (mNonce instanceof VenmoAccountNonce) {
            VenmoAccountNonce venmoAccountNonce = (VenmoAccountNonce) mNonce;
            details += "Username: " + venmoAccountNonce.getUsername();
        }
        mNonceDetails.setText(details);
        mDeviceData.setText("Device Data: " + deviceData);

        Log.d(THIS_FILE, " --------------------details:"+details);
        Log.d(THIS_FILE, " --------------------Device Data:"+deviceData);
        Log.d(THIS_FILE, " --------------------mNonceString:"+mNonceString.getText().toString());

        // Enables the transaction button without changing its background; onActivityResult sets
        // the background.
        mCreateTransactionButton.setEnabled(true);
    }

    /**
     * Hides the nonce views and disables submission but leaves mNonce in place.
     */
    private void clearNonce() {
        mNonceIcon.setVisibility(View.GONE);
        mNonceString.setVisibility(View.GONE);
        mNonceDetails.setVisibility(View.GONE);
        mDeviceData.setVisibility(View.GONE);
        mCreateTransactionButton.setEnabled(false);
    }

    /**
     * Joins the address fields with single spaces; a null field appears as the text "null" through
     * string concatenation.
     */
    private String formatAddress(PostalAddress address) {
        return address.getRecipientName() + " " +
                address.getStreetAddress() + " " +
                address.getExtendedAddress() + " " +
                address.getLocality() + " " +
                address.getRegion() + " " +
                address.getPostalCode() + " " +
                address.getCountryCodeAlpha2();
    }

    /**
     * A missing Google Pay address is written as "null", the same text concatenation would give.
     */
    private String formatAddress(UserAddress address) {
        if (address == null) {
            return "null";
        }

        return address.getName() + " " +
                address.getAddress1() + " " +
                address.getAddress2() + " " +
                address.getAddress3() + " " +
                address.getAddress4() + " " +
                address.getAddress5() + " " +
                address.getLocality() + " " +
                address.getAdministrativeArea() + " " +
                address.getPostalCode() + " " +
                address.getSortingCode() + " " +
                address.getCountryCode();
    }

    /**
     * Builds a one-line Google Pay cart: quantity "1", unit price "1.00", and the order total as
     * both line and cart total in g_currency.
     */
    private Cart getGooglePaymentCart() {
        return Cart.newBuilder()
                .setTotalPrice(g_grandtotal)
                .setCurrencyCode(g_currency)
                .addLineItem(LineItem.newBuilder()
                        .setDescription(title)
                        .setCurrencyCode(g_currency)
                        .setQuantity("1")
                        .setUnitPrice("1.00")
                        .setTotalPrice(g_grandtotal)
                        .build())
                .build();
    }

    /**
     * Only the Drop-in button changes text colour, blue when enabled and light grey when disabled;
     * all three picker buttons change their enabled state.
     */
    private void enableButtons(boolean enable)
    {
        System.out.println("enableButtons enable:" + enable);
        if(enable)
            mDropInButton.setTextColor(Color.rgb(0x00, 0x80, 0xFF));
        else
            mDropInButton.setTextColor(Color.rgb(0xE0, 0xE0, 0xE0));

        mDropInButton.setEnabled(enable);
        mPayPalButton.setEnabled(enable);
        mCustomButton.setEnabled(enable);
    }

    /**
     * Dismisses only when the dialog exists and is showing, so repeated calls are harmless.
     */
    private void safelyCloseLoadingView() {
        if (mLoading != null && mLoading.isShowing()) {

            mLoading.dismiss();
        }
    }

    /**
     * Plain message box with a single OK button that closes it.
     */
    protected void showDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Logs the merchant configuration, then keeps the fragment only if Google Pay is enabled and
     * the device reports it ready to pay.
     */
    @Override
    public void onConfigurationFetched(Configuration configuration) {
        // Handle Google Pay UI visibility here
        Log.d(THIS_FILE, "onConfigurationFetched getEnvironment:"+configuration.getEnvironment());
        Log.d(THIS_FILE, "onConfigurationFetched getClientApiUrl:"+configuration.getClientApiUrl());
        Log.d(THIS_FILE, "onConfigurationFetched getMerchantAccountId:"+configuration.getMerchantAccountId());
        Log.d(THIS_FILE, "onConfigurationFetched getMerchantId:"+configuration.getMerchantId());

        Log.d(THIS_FILE, "onConfigurationFetched getGooglePayment().getEnvironment():"+configuration.getGooglePayment().getEnvironment());
        Log.d(THIS_FILE, "onConfigurationFetched getGooglePayment().getGoogleAuthorizationFingerprint() set:"+(configuration.getGooglePayment().getGoogleAuthorizationFingerprint() != null));
        Log.d(THIS_FILE, "onConfigurationFetched getGooglePayment().getDisplayName():"+configuration.getGooglePayment().getDisplayName());

        Log.d(THIS_FILE, "onConfigurationFetched getGooglePayment().isEnabled():"+configuration.getGooglePayment().isEnabled(this));
        String[] networks = configuration.getGooglePayment().getSupportedNetworks();
        if(networks!= null){
            for(int ii = 0;ii < networks.length;ii++ ){
                Log.d(THIS_FILE, "onConfigurationFetched getGooglePayment().getSupportedNetworks():"+networks[ii]);
            }
        }
        if(configuration.getGooglePayment().isEnabled(this)){
            // isReadyToPay answers asynchronously; a false answer removes the fragment later.
            GooglePayment.isReadyToPay(mBraintreeFragment, new BraintreeResponseListener<Boolean>() {
                @Override
                public void onResponse(final Boolean isReadyToPay) {
                    Log.d(THIS_FILE, "onResponse isReadyToPay:"+isReadyToPay);

                    if(!isReadyToPay){
                        ReSetGooglePayment();
                    }
                }
            });
        }else{
            ReSetGooglePayment();
        }
        // Runs at once, without waiting for the isReadyToPay answer, so the buttons are enabled
        // whatever Google Pay reports.
        enableButtons(true);
    }

    /**
     * Binds through the application context; doUnbindhttpgetService unbinds through the same
     * context, which Android requires.
     */
    void doBindhttpgetService() {
        Log.d(THIS_FILE, "doBindhttpgetService httpgetdataserver.class");
        mhttpgetIsBound = getApplicationContext().bindService(new Intent(this,
                httpgetdataserver.class), mConnection_callingcard_http, Context.BIND_AUTO_CREATE);
        Log.d(THIS_FILE, "doBindhttpgetService mhttpgetIsBound="+mhttpgetIsBound);

    }
    /**
     * Sends UNREGISTER first so the service stops replying to this activity's Messenger, then
     * unbinds; clearing the flag makes a second call do nothing.
     */
    void doUnbindhttpgetService() {
        Log.d(THIS_FILE, "doUnbindhttpgetService httpgetdataserver.class");
        if (mhttpgetIsBound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            if (mService_home_http != null) {
                try {
                    Message msg = Message.obtain(null,
                            MSG_UNREGISTER_CLIENT);
                    msg.replyTo = httphomeMessenger;
                    // A RemoteException here means the service process is already gone, so there
                    // is nothing left to unregister.
                    mService_home_http.send(msg);
                } catch (RemoteException e) {
                }
            }

            if (mConnection_callingcard_http != null) {
                if(mhttpgetIsBound ){
                    getApplicationContext().unbindService(mConnection_callingcard_http);
                }
            }
            // Detach our existing connection.
            mhttpgetIsBound = false;
        }
    }

    /**
     * Drops the request and hides the wait dialog if the service is not bound or not yet
     * connected. arg1 carries
     * the request id (10018, 10019) and obj carries the positional String[] arguments. Replies
     * come back to httphomeMessenger.
     */
    private void sendMessageToService(int submsg,String[] msgstring) {
        if (mhttpgetIsBound ) {
            if (mService_home_http != null) {
                try {
                    Log.d(THIS_FILE, "sendMessageToService httpgetdataserver.class");
                    Message msg = Message.obtain(null,
                            MSG_SET_INT_VALUE, submsg, 0, msgstring );
                    msg.replyTo = httphomeMessenger;
                    mService_home_http.send(msg);
                    // Returning skips the dialog hide below, so the wait dialog stays up until the
                    // reply arrives.
                    return;
                } catch (RemoteException e) {
                }
            }
        }
        // Reached when the service is unbound, not yet connected or the send failed; hiding the
        // dialog keeps the screen from waiting forever.
        if (waitDialog != null) waitDialog.hide();
    }

    /**
     * Connection callback for the service; all token fetching starts here, once the service can
     * take requests.
     */
    private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>mConnection_callingcard_http try");
            mService_home_http = new Messenger(service);
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected done");
            try {
                // Registers this activity's reply Messenger, tagged with ModuleName, so the
                // service can address replies to it.
                Message msg = Message.obtain(null,
                    MSG_REGISTER_CLIENT);
                msg.replyTo = httphomeMessenger;
                Bundle mbundle = new Bundle();
                mbundle.putString("ModuleName", THIS_FILE);
                msg.setData(mbundle);
                mService_home_http.send(msg);
            } catch (RemoteException e) {
            }
            // With no network, nothing is requested and FragmentTab.NetWork_No_work("1") is called
            // instead.
            if (!Concast.checknetwork(braintresspay.this)) {
                FragmentTab.NetWork_No_work("1");
            } else {
                Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected clienttoken set:"+(clienttoken != null && clienttoken.length() > 0));
                // A token passed in the intent takes priority; the return skips the server request
                // entirely.
                if(clienttoken != null && clienttoken.length() > 0){
                    mAuthorization = clienttoken;
                    if(mAuthorization != null && mAuthorization.length() > 0){
                        onAuthorizationFetched();
                        return;
                    }
                }
                String token = cfprefProviderWrapper
                        .getPreferenceStringValue("token", "");
                // "new" and "mnp" orders request a token without a login token; other types
                // request one only when a login token is stored, otherwise nothing is requested
                // and the buttons stay as the layout set them.
                if((paymenttype != null && paymenttype.equals("new"))
                        || (paymenttype != null && paymenttype.equals("mnp"))){
                    Iccid_getbraintreeclienttoken_req( "",paymenttype );
                }else {
                    if (token.length() > 0) {
                        Iccid_getbraintreeclienttoken_req(token,paymenttype);
                    }
                }
            }
        }

        // Clearing the Messenger makes sendMessageToService drop requests until the service
        // reconnects.
        public void onServiceDisconnected(ComponentName className) {
            mService_home_http = null;
        }

    };

    /**
     * Receives service replies on the main thread, because the activity builds it during
     * construction with the no-argument Handler constructor.
     */
    class httpClientHandler_home extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // All replies use MSG_SET_STRING_VALUE; the requestid string, the decimal form of the
            // request id, picks the branch.
            switch (msg.what) {
                case MSG_SET_STRING_VALUE:
                    Log.d(THIS_FILE, "testhttp getresult result    "+
                            "Balance $"+msg.getData().getString("balance")+
                            "  ErrorCode-"+ msg.getData().getString("errorcode")+
                            "  Requested Pin-"+ msg.getData().getString("pin")
                    );
                    // Any reply ends the wait state, whichever request it answers.
                    if (waitDialog != null) {
                        waitDialog.hide();
                    }
                    // Payment reply. For JSON {"response":{"result":0,"displaytxt":"Paid"}} the
                    // activity returns Concast.Result_OK with displaytxt "Paid" and finishes; a
                    // non-zero result shows displaytxt in an error dialog when it is non-empty.
                    if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_paymentviabraintree+"")) {
                        String str1 = msg.getData().getString("str1");
                        if(str1 == null){
                            break;
                        }
                        Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_paymentviabraintree ret:"+str1);
                        JSONObject obj;
                        try {
                            obj = new JSONObject(str1);
                            // A reply without a response object is ignored and the activity stays
                            // open.
                            if(obj.isNull("response"))
                                break;
                            JSONObject result = obj.getJSONObject("response");
                            int res = result.getInt("result");
                            String str = null;
                            if(!result.isNull("displaytxt"))
                                str = result.getString("displaytxt");
                            if(!result.isNull("tranid"))
                                result.getString("tranid");
                            if(res != 0){

                                if(str != null && str.length() > 0){
                                    LoginErrorshowDialog dialog = new	LoginErrorshowDialog(braintresspay.this,str,
                                            22);
                                    final Window window = dialog.getWindow();
                                    dialog.setCanceledOnTouchOutside(false);
                                    window.setWindowAnimations(R.style.updowntylelogin);
                                    dialog.show();
                                }
                            }
                            if(res == 0 ){
                                // The launching intent is reused as the result, so the caller gets
                                // back its own extras plus displaytxt.
                                Intent intent= getIntent();
                                intent.putExtra("displaytxt",str);
                                setResult(Concast.Result_OK, intent);
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_completetran+"")) {
                        String str1 = msg.getData().getString("str1");
                        if(str1 == null){
                            break;
                        }
                        Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_completetran ret:"+str1);
                        JSONObject obj;
                        try {
                            obj = new JSONObject(str1);
                            if(obj.isNull("response"))
                                break;
                            JSONObject result = obj.getJSONObject("response");
                            int res = result.getInt("result");
                            String str = null;
                            if(!result.isNull("displaytxt"))
                                str = result.getString("displaytxt");
                            if(!result.isNull("tranid"))
                                result.getString("tranid");
                            if(res != 0){

                                if(str != null && str.length() > 0){
                                    LoginErrorshowDialog dialog = new	LoginErrorshowDialog(braintresspay.this,str,
                                            22);
                                    final Window window = dialog.getWindow();
                                    dialog.setCanceledOnTouchOutside(false);
                                    window.setWindowAnimations(R.style.updowntylelogin);
                                    dialog.show();
                                }
                            }
                            if(res == 0 ){
                                Intent intent= getIntent();
                                intent.putExtra("displaytxt",str);
                                setResult(Concast.Result_OK, intent);
                                finish();
                                cfprefProviderWrapper
                                        .getPreferenceStringValue("token", "").length();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_getbraintreeclienttoken+"")) {
                        String str2 = msg.getData().getString("str1");
                        if(str2 == null){
                            break;
                        }
                        Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_getbraintreeclienttoken ret length:"+str2.length());
                        JSONObject obj;
                        try {
                            obj = new JSONObject(str2);
                            if(obj.isNull("response"))
                                break;
                            JSONObject result = obj.getJSONObject("response");
                            int res = result.getInt("result");
                            String str = "";
                            if (res != 0) {
                                if(!result.isNull("displaytxt"))
                                    str = result.getString("displaytxt");
                                LoginErrorshowDialog dialog = new LoginErrorshowDialog(  braintresspay.this, str,
                                        22);
                                final Window window = dialog.getWindow();
                                dialog.setCanceledOnTouchOutside(false);
                                window.setWindowAnimations(R.style.updowntylelogin);
                                dialog.show();
                            } else {
                                if(!result.isNull("clienttoken")) {
                                    mAuthorization = result.getString("clienttoken");

                                    if(mAuthorization != null && mAuthorization.length() > 0)
                                    onAuthorizationFetched();
                                }
                                Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_getbraintreeclienttoken mAuthorization set:"+(mAuthorization != null && mAuthorization.length() > 0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCUD_AIRSIM_BALANCE+"")) {
                        String str2 = msg.getData().getString("str1");
                        if(str2 == null){
                            break;
                        }
                        Log.d(THIS_FILE, "MSG_ICCUD_AIRSIM_BALANCE ret:"+str2);
                        JSONObject obj;
                        try {
                            obj = new JSONObject(str2);
                            if(obj.isNull("response"))
                                break;
                            JSONObject result = obj.getJSONObject("response");
                            int res = result.getInt("result");
                            String str = "";
                            if (res != 0) {
                                if(!result.isNull("displaytxt"))
                                    str = result.getString("displaytxt");
                                LoginErrorshowDialog dialog = new LoginErrorshowDialog(  braintresspay.this, str,
                                        22);
                                final Window window = dialog.getWindow();
                                dialog.setCanceledOnTouchOutside(false);
                                window.setWindowAnimations(R.style.updowntylelogin);
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Any other message code goes to the base Handler.
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
    /**
     * Slot layout the service expects for a token request: [0] service base URL from resources,
     * [1] login token, [2] payment type; the remaining slots stay null.
     */
    void Iccid_getbraintreeclienttoken_req(String token,String paymenttype )  {

        String[] vall = new String[10];

        vall[0] = getResources().getString(R.string.httpurl_str);
        vall[1] = token;
        vall[2] = paymenttype;
        Log.d(THIS_FILE, "Iccid_getbraintreeclienttoken_req token set:"+(token != null && token.length() > 0));
        sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_getbraintreeclienttoken, vall);
    }

    /**
     * Builds the 18-slot payment request and sends it to the service; the reply arrives in the
     * handler's payment branch.
     */
    void Iccid_paymentviabraintree_req(String token,String Payid,String paypaldetails,String devicedata,String msisdn,String iccid,
                                       String locallanguage,String braintreetxt)  throws JSONException{
        // Debounce of one second. A tap at t=5000 ms followed by one at 5600 ms gives 600 < 1000,
        // so the second is dropped; the first call always passes because first_press starts at 0.
        if (System.currentTimeMillis() - first_press < 1000) {//1000ms
            return;
        }
        first_press = System.currentTimeMillis();
        Log.d(THIS_FILE, "Iccid_paymentviabraintree_req  Payid:"+Payid);
        // Shown before sending and hidden by the reply, or by sendMessageToService if the send
        // cannot be made.
        if (waitDialog != null) {
            waitDialog.show();
        }
        // Slots 0–15 are filled; 5 is always empty, and 14 and 15 hold ocspayment and vaspkglist
        // or "" when those are missing; 16 and 17 stay null.
        String[] vall = new String[18];

        vall[0] = getResources().getString(R.string.httpurl_str);
        vall[1] = token;
        vall[2] = paymenttype;
        vall[3] = msisdn;
        vall[4] = iccid;
        vall[5] = "";
        vall[6] = topupcurrencysymbol;
        vall[7] = g_currency;
        vall[8] = g_grandtotal;
        vall[9] = checkoutid;
        vall[10] = Payid;
        vall[11] = devicedata;
        vall[12] = braintreetxt;
        vall[13] = locallanguage;
        vall[14] = "";
        vall[15] = "";
        Log.d(THIS_FILE, "Iccid_paymentviabraintree_req ocspayment:"+ocspayment);
        Log.d(THIS_FILE, "Iccid_paymentviabraintree_req vaspkglist:"+vaspkglist);
        if(ocspayment != null && ocspayment.length() > 0 ){
            vall[14] = ocspayment;
        }

        if(vaspkglist != null && vaspkglist.length() > 0){
            vall[15] = vaspkglist;
        }
        Log.d(THIS_FILE, "Iccid_paymentviabraintree_req token set:"+(token != null && token.length() > 0)+" Payid:"+Payid+" paypaldetails:"+paypaldetails+" checkoutid:"+checkoutid);
        sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_paymentviabraintree, vall);
    }
    /**
     * Time of the last accepted payment request, in milliseconds, used by the debounce above.
     */
    long first_press = 0;

}
