/*
 * Collects a payment for a checkout through Braintree Drop-in and submits it to a backend over a
 * bound Messenger service. onCreate reads the checkout from the launching intent and binds
 * httpgetdataserver; once connected, it registers this screen and asks for a client token. The
 * reply lands in httpClientHandler_home, which stores mAuthorization and builds a
 * BraintreeFragment whose configuration callback enables the buttons. A Drop-in result fills
 * mNonce and devicedata, and createTransaction sends them with the checkout JSON. A successful
 * completion reply writes extras into the launching intent, returns it as the result and finishes
 * the activity.
 */
package com.belvitix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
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
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.httpgetdataserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class braintresspay1 extends AppCompatActivity implements PaymentMethodNonceCreatedListener, BraintreeCancelListener, BraintreeErrorListener,
        ConfigurationListener {
    /**
     * Message codes shared with the service: 1 registers this screen's reply Messenger, 2
     * unregisters it, 3 carries a request, and 4 is the service's string reply handled in
     * handleMessage.
     */
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int MSG_SET_INT_VALUE = 3;
    static final int MSG_SET_STRING_VALUE = 4;
    static final String EXTRA_ANDROID_PAY_CART =
            "android_pay_cart";
    static final String EXTRA_COLLECT_DEVICE_DATA =
            "collect_device_data";
    static final String EXTRA_DEVICE_DATA =
            "device_data";
    /**
     * Extra key used to read a nonce from CUSTOM_REQUEST and PAYPAL_REQUEST results in
     * onActivityResult.
     */
    static final String EXTRA_PAYMENT_METHOD_NONCE =
            "payment_method_nonce";
    /**
     * Bundle key under which mNonce survives activity recreation: it is written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_NONCE = "nonce";
    private final static String THIS_FILE = "braintresspay1";
    static final int GET_HTTP_DATA_STATE = 0;
    /**
     * Request codes that onActivityResult uses to tell results apart; only DROP_IN_REQUEST is
     * started in the code here.
     */
    private static final int DROP_IN_REQUEST = 100;
    private static final int CUSTOM_REQUEST = 200;
    private static final int PAYPAL_REQUEST = 300;
    /**
     * Source of the stored "token" preference, which every backend request sends in slot 1.
     */
    PreferencesProviderWrapper cfprefProviderWrapper;
    /**
     * Stays empty until a Drop-in result arrives, and is sent as the paypaldetails slot of request
     * 10013.
     */
    String devicedata = "";

    /**
     * Braintree client token from the backend. It is set only from a successful client-token reply
     * and is then used both to build the BraintreeFragment and as the Drop-in client token.
     */
    protected String mAuthorization;
    private TextView braintreepaymethod;

    /**
     * The "0.0" default is replaced in onCreate by the grandtotal extra, which is null if that
     * extra is absent. The value serves as the Drop-in amount, the Google Pay total and the cart
     * totals.
     */
    String g_grandtotal = "0.0";
    String topupcurrencysymbol = "";
    String g_currency = "";
    String checkoutid = "";

    String title;
    String paypaltxt;
    /**
     * Raw checkout JSON string from the launching intent; Iccid_paymentviabraintree_req parses it
     * and sends nothing if it is null or empty.
     */
    String checkout_rep;

    /**
     * Currently selected payment method. displayResult sets it, createTransaction reads its nonce
     * string, and onSaveInstanceState keeps it.
     */
    private PaymentMethodNonce mNonce;
    private Button mCustomButton, mPayPalButton;
    private TextView mNonceString;
    private TextView mNonceDetails;
    private TextView nonce_des;
    private TextView mDeviceData;
    private ImageView mNonceIcon;
    private Button mDropInButton;
    private Button mCreateTransactionButton;
    private ProgressDialog mLoading;

    /**
     * Null until a client token arrives; ReSetAndroidPay removes it again when Google Pay is
     * disabled or not ready.
     */
    private BraintreeFragment mBraintreeFragment;

    /**
     * Removes the Braintree fragment and nulls the field, so a later call does nothing.
     * commitAllowingStateLoss lets the removal go through even after state has been saved, as it
     * can be when called from onDestroy.
     */
    void ReSetAndroidPay() {
        if (mBraintreeFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mBraintreeFragment).commitAllowingStateLoss();
            mBraintreeFragment = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tear-down order: drop the Braintree fragment, dismiss the shared wait dialog so the
        // window does not leak, then unregister from and unbind the HTTP service.
        ReSetAndroidPay();
        if (waitDialog != null)
            waitDialog.dismiss();
        doUnbindhttpgetService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.braintreepay);

        // The progress dialog is created once and hidden at once, so later code can simply show or
        // hide it around backend requests.
        if (waitDialog == null) {
            waitDialog = ProgressDialog.show(braintresspay1.this, "", "wait ..", false, false);
        }
        waitDialog.hide();
        cfprefProviderWrapper = new PreferencesProviderWrapper(this);

        mNonceIcon = findViewById(R.id.nonce_icon);
        mNonceString = findViewById(R.id.nonce);
        mNonceDetails = findViewById(R.id.nonce_details);
        nonce_des = findViewById(R.id.nonce_des);
        braintreepaymethod = findViewById(R.id.braintreepaymethod);

        mDeviceData = findViewById(R.id.device_data);

        mDropInButton = findViewById(R.id.drop_in);
        mPayPalButton = findViewById(R.id.paypal);
        mCustomButton = findViewById(R.id.custom);
        mCreateTransactionButton = findViewById(R.id.create_transaction);

        final Button button = findViewById(R.id.goback);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Restores a nonce saved before recreation. The nonce views are not refreshed here, so
        // they stay as the layout defines them until displayResult runs again.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_NONCE)) {
            mNonce = savedInstanceState.getParcelable(KEY_NONCE);
        }
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        paypaltxt = intent.getStringExtra("paypaltxt");
        checkout_rep = intent.getStringExtra("checkout_rep");

        // getStringExtra returns null for a missing extra, so each of these fields can be null;
        // the balance label would then show the text "null".
        g_grandtotal = intent.getStringExtra("grandtotal");
        checkoutid = intent.getStringExtra("checkoutid");
        topupcurrencysymbol = intent.getStringExtra("topupcurrencysymbol");
        g_currency = intent.getStringExtra("g_currency");

        TextView operatorbt = findViewById(R.id.operatorbt);
        TextView balance = findViewById(R.id.balance);
        operatorbt.setText(title);
        balance.setText(topupcurrencysymbol + g_grandtotal);
        // Binding starts the flow: the client-token request is sent from onServiceConnected, not
        // from here.
        doBindhttpgetService();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mNonce != null) {
            outState.putParcelable(KEY_NONCE, mNonce);
        }
    }

    /**
     * The View argument fits a layout onClick binding. The Drop-in answer returns through
     * onActivityResult with DROP_IN_REQUEST.
     */
    public void launchDropIn(View v) {
        startActivityForResult(getDropInRequest().getIntent(this), DROP_IN_REQUEST);
    }

    /**
     * Builds the Drop-in request from the fields filled in onCreate and by the token reply. The
     * same total goes to Drop-in and to Google Pay in the g_currency code, PayPal is turned off,
     * 3-D Secure is not requested, and device data is collected, which onActivityResult later
     * keeps in devicedata.
     */
    private DropInRequest getDropInRequest() {
        String gmoneytotal = g_grandtotal;

        String[] validNetwork = new String[1];
        validNetwork[0] = "US";
        GooglePaymentRequest googlePaymentRequest = new GooglePaymentRequest()
                .transactionInfo(TransactionInfo.newBuilder()
                        .setCurrencyCode(g_currency)
                        .setTotalPrice(gmoneytotal)
                        .setTotalPriceStatus(3)
                        .build())
                .allowPrepaidCards(false)
                .billingAddressFormat(1)
                .billingAddressRequired(false)
                .emailRequired(false)
                .phoneNumberRequired(false)
                .shippingAddressRequired(false)
                .shippingAddressRequirements(ShippingAddressRequirements.newBuilder().build());
        return new DropInRequest()
                .amount(gmoneytotal)
                .clientToken(mAuthorization)
                .disablePayPal()
                .collectDeviceData(true)
                .requestThreeDSecureVerification(false)
                .googlePaymentRequest(googlePaymentRequest);
    }

    public void launchCustom(View v) {
    }

    public void launchPayPal(View v) {
    }

    /**
     * Submits the chosen payment: the nonce string, the stored login token, the checkout JSON and
     * the Drop-in device data.
     */
    public void createTransaction(View v) {
        String Payid = mNonce.getNonce();
        // An empty token is still sent; unlike the client-token request, this path does not check
        // its length.
        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        // A JSONException from parsing checkout_rep can be thrown after the wait dialog has been
        // shown, so the handler below hides it before showing the error.
        try {
            Iccid_paymentviabraintree_req(token, Payid, checkout_rep, devicedata);
        } catch (JSONException e) {
            e.printStackTrace();
            if (waitDialog != null)
                waitDialog.hide();
            showDialog(e.getMessage());
        }
    }

    /**
     * Braintree fragment callback. No device data comes with it, so the device data label shows
     * "null".
     */
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        System.out.println("onPaymentMethodNonceCreated paymentMethodNonce:" + paymentMethodNonce);
        displayResult(paymentMethodNonce, null);
        safelyCloseLoadingView();
    }

    /**
     * Cancel and error callbacks from the fragment only close the loading view; no message is
     * shown.
     */
    @Override
    public void onCancel(int requestCode) {
        safelyCloseLoadingView();
    }

    @Override
    public void onError(Exception error) {
        safelyCloseLoadingView();
    }

    /**
     * Handles Drop-in and other payment results. On RESULT_OK it shows the nonce and enables the
     * submit button; a result other than OK or CANCELED carries an exception in the Drop-in error
     * extra, whose message is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        safelyCloseLoadingView();
        if (resultCode == RESULT_OK) {
            if (requestCode == DROP_IN_REQUEST) {
                // The Drop-in result is read under its library extra key. displayResult stores the
                // nonce in mNonce before devicedata is set, so both are ready for
                // createTransaction.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                displayResult(result.getPaymentMethodNonce(), result.getDeviceData());
                devicedata = result.getDeviceData();
                String Payid = mNonce.getNonce();
            } else if (requestCode == CUSTOM_REQUEST || requestCode == PAYPAL_REQUEST) {
                displayResult(data.<PaymentMethodNonce>getParcelableExtra(EXTRA_PAYMENT_METHOD_NONCE), data.getStringExtra(EXTRA_DEVICE_DATA));
            }

            // The background change marks the submit button as active once any payment method has
            // been chosen.
            mCreateTransactionButton.setEnabled(true);
            mCreateTransactionButton.setBackgroundResource(R.drawable.home_button_bg);
        } else if (resultCode != RESULT_CANCELED) {
            safelyCloseLoadingView();
            // This cast assumes the error extra holds an Exception; its message becomes the alert
            // text.
            Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
            showDialog(error.getMessage());
        }
    }

    /**
     * Puts the screen back to its no-payment state: payment buttons greyed and disabled, and the
     * nonce views hidden.
     */
    protected void reset() {
        enableButtons(false);
        mCreateTransactionButton.setEnabled(false);
        System.out.println("reset mAuthorization set:" + (mAuthorization != null));
        clearNonce();
    }

    /**
     * Creating the fragment with the client token attaches it to this activity. Its
     * ConfigurationListener callback, onConfigurationFetched, is where the payment buttons get
     * enabled.
     */
    protected void onAuthorizationFetched() {
        try {
            // An InvalidArgumentException from a malformed token is swallowed, so
            // mBraintreeFragment stays null and no error is shown.
            mBraintreeFragment = BraintreeFragment.newInstance(this, mAuthorization);
            Log.d(THIS_FILE, "onAuthorizationFetched mAuthorization set:" + (mAuthorization != null));
        } catch (InvalidArgumentException e) {
            // There was an issue with your authorization string.
        }
    }

    /**
     * Stores the nonce and renders it. The icon comes from the nonce type, and the Drop-in button
     * text changes so a second press means changing the method.
     */
    private void displayResult(PaymentMethodNonce paymentMethodNonce, String deviceData) {
        mNonce = paymentMethodNonce;

        PaymentMethodType paymentMethodType = PaymentMethodType.forType(mNonce);
        mNonceIcon.setImageResource(paymentMethodType.getDrawable());
        mNonceIcon.setVisibility(View.VISIBLE);

        braintreepaymethod.setVisibility(View.VISIBLE);
        mDropInButton.setText(R.string.braintreepaychange);

        mNonceString.setText("nonce: " + mNonce.getNonce() + " describeContents:" + mNonce.describeContents()
                + " getTypeLabel:" + mNonce.getTypeLabel() + " getDescription:" + mNonce.getDescription());
        // Only the four nonce types below add details; any other type leaves the details text
        // empty.
        String nonceDescription = "";
        nonce_des.setText(mNonce.getDescription());

        // Card details come from the last two digits and the 3-D Secure info, followed by the
        // nonce's own toString.
        if (mNonce instanceof CardNonce) {
            CardNonce cardNonce = (CardNonce) mNonce;
            nonceDescription += "Card Last Two: " + cardNonce.getLastTwo() + "\n";
            nonceDescription += "3DS isLiabilityShifted: " + cardNonce.getThreeDSecureInfo().isLiabilityShifted() + "\n";
            nonceDescription += "3DS isLiabilityShiftPossible: " + cardNonce.getThreeDSecureInfo().isLiabilityShiftPossible();
            nonceDescription += cardNonce.toString();
        } else if (mNonce instanceof PayPalAccountNonce) {
            PayPalAccountNonce payPalAccountNonce = (PayPalAccountNonce) mNonce;
            nonceDescription += "First name: " + payPalAccountNonce.getFirstName() + "\n";
            nonceDescription += "Last name: " + payPalAccountNonce.getLastName() + "\n";
            nonceDescription += "Email: " + payPalAccountNonce.getEmail() + "\n";
            nonceDescription += "Phone: " + payPalAccountNonce.getPhone() + "\n";
            nonceDescription += "Payer id: " + payPalAccountNonce.getPayerId() + "\n";
            nonceDescription += "Client metadata id: " + payPalAccountNonce.getClientMetadataId() + "\n";
            nonceDescription += "Billing address: " + formatAddress(payPalAccountNonce.getBillingAddress()) + "\n";
            nonceDescription += "Shipping address: " + formatAddress(payPalAccountNonce.getShippingAddress());
            nonceDescription += payPalAccountNonce.toString();
        } else if (mNonce instanceof GooglePaymentCardNonce) {
            GooglePaymentCardNonce androidPayCardNonce = (GooglePaymentCardNonce) mNonce;
            nonceDescription += "Underlying Card Last Two: " + androidPayCardNonce.getLastTwo() + "\n";
            nonceDescription += "Email: " + androidPayCardNonce.getEmail() + "\n";
            nonceDescription += "Billing address: " + formatAddress(androidPayCardNonce.getBillingAddress()) + "\n";
            nonceDescription += "Shipping address: " + formatAddress(androidPayCardNonce.getShippingAddress());
        } else if (mNonce instanceof VenmoAccountNonce) {
            VenmoAccountNonce venmoAccountNonce = (VenmoAccountNonce) mNonce;
            nonceDescription += "Username: " + venmoAccountNonce.getUsername();
        }

        mNonceDetails.setText(nonceDescription);
        mDeviceData.setText("Device Data: " + deviceData);
        // Enabling the button here also covers the fragment callback path, which skips the
        // enabling in onActivityResult.
        mCreateTransactionButton.setEnabled(true);
    }

    /**
     * Hides the nonce views and disables submission; mNonce itself is kept.
     */
    private void clearNonce() {
        mNonceIcon.setVisibility(View.GONE);
        mNonceString.setVisibility(View.GONE);
        mNonceDetails.setVisibility(View.GONE);
        mDeviceData.setVisibility(View.GONE);
        mCreateTransactionButton.setEnabled(false);
    }

    /**
     * Joins the address fields with single spaces. Java string concatenation turns a null field
     * into "null", but a null address object is not handled here.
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
     * A null address gives the literal "null", matching how a null field prints in the
     * concatenation below.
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
     * Builds a Google Pay cart with one line item. The cart total and the line total both use
     * g_grandtotal in g_currency, and the line description is paypaltxt.
     */
    private Cart getAndroidPayCart() {
        String gmoneystr = g_grandtotal;
        return Cart.newBuilder()
                .setCurrencyCode(g_currency)
                .setTotalPrice(gmoneystr)
                .addLineItem(LineItem.newBuilder()
                        .setCurrencyCode(g_currency)
                        .setDescription(paypaltxt)
                        .setQuantity("1")
                        .setUnitPrice("1.00")
                        .setTotalPrice(gmoneystr)
                        .build())
                .build();
    }

    /**
     * Turns the three payment buttons on or off together. The Drop-in text colour changes too,
     * blue when on and light grey when off, so the state is visible.
     */
    private void enableButtons(boolean enable) {
        System.out.println("enableButtons enable:" + enable);
        if (enable) {
            mDropInButton.setTextColor(Color.rgb(0, 128, 255));
        } else {
            mDropInButton.setTextColor(Color.rgb(224, 224, 224));
        }
        mDropInButton.setEnabled(enable);
        mPayPalButton.setEnabled(enable);
        mCustomButton.setEnabled(enable);
    }

    /**
     * Checking isShowing makes repeated calls harmless, which matters because onActivityResult can
     * reach this twice.
     */
    private void safelyCloseLoadingView() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    /**
     * Plain alert with one OK button, used for Drop-in and JSON errors.
     */
    protected void showDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Runs when the Braintree fragment has its configuration. The values are only logged. Google
     * Pay then decides whether the fragment stays, and the payment buttons are enabled in every
     * case.
     */
    @Override
    public void onConfigurationFetched(Configuration configuration) {
        Log.d(THIS_FILE, "onConfigurationFetched getEnvironment:" + configuration.getEnvironment());
        Log.d(THIS_FILE, "onConfigurationFetched getClientApiUrl:" + configuration.getClientApiUrl());
        Log.d(THIS_FILE, "onConfigurationFetched getMerchantAccountId:" + configuration.getMerchantAccountId());
        Log.d(THIS_FILE, "onConfigurationFetched getMerchantId:" + configuration.getMerchantId());
        Log.d(THIS_FILE, "onConfigurationFetched getGooglePayment().getEnvironment():" + configuration.getGooglePayment().getEnvironment());
        Log.d(THIS_FILE, "onConfigurationFetched getGooglePayment().getGoogleAuthorizationFingerprint():" + configuration.getGooglePayment().getGoogleAuthorizationFingerprint());
        Log.d(THIS_FILE, "onConfigurationFetched getGooglePayment().getDisplayName():" + configuration.getGooglePayment().getDisplayName());
        Log.d(THIS_FILE, "onConfigurationFetched getGooglePayment().isEnabled():" + configuration.getGooglePayment().isEnabled(this));
        // The supported networks may be null, so they are logged only when present.
        String[] getSupportedNetworks = configuration.getGooglePayment().getSupportedNetworks();
        if (getSupportedNetworks != null) {
            for (int i = 0; i < getSupportedNetworks.length; i++)
                Log.d(THIS_FILE, "onConfigurationFetched getAndroidPay().getSupportedNetworks():" + getSupportedNetworks[i]);
        }

        // If Google Pay is disabled for this merchant, or the device reports it is not ready, the
        // fragment is removed. The readiness check answers asynchronously, after enableButtons has
        // already run.
        if (configuration.getGooglePayment().isEnabled(this)) {
            GooglePayment.isReadyToPay(mBraintreeFragment, new BraintreeResponseListener<Boolean>() {
                @Override
                public void onResponse(Boolean isReadyToPay) {
                    Log.d(THIS_FILE, "onResponse isReadyToPay:" + isReadyToPay);
                    if (!isReadyToPay) {
                        ReSetAndroidPay();
                    }
                }
            });
        } else {
            ReSetAndroidPay();
        }
        enableButtons(true);
    }

    /**
     * Time of the last accepted payment submission, in milliseconds, used for the one-second
     * throttle in Iccid_paymentviabraintree_req.
     */
    long first_press = 0;
    /**
     * Shared progress dialog: shown when a payment request is sent, and hidden on any string
     * reply, on a dropped request and on a JSON error.
     */
    ProgressDialog waitDialog = null;

    /**
     * Result of bindService. It gates both sending requests and unbinding.
     */
    boolean mhttpgetIsBound = false;

    /**
     * Binds through the application context with BIND_AUTO_CREATE, so the service is created if
     * needed. The unbind below must use the same context.
     */
    void doBindhttpgetService() {
        Log.d(THIS_FILE, "doBindhttpgetService httpgetdataserver.class");
        mhttpgetIsBound = this.getApplicationContext().bindService(new Intent(braintresspay1.this,
                httpgetdataserver.class), mConnection_callingcard_http, BIND_AUTO_CREATE);
        Log.d(THIS_FILE, "doBindhttpgetService mhttpgetIsBound=" + mhttpgetIsBound);
    }

    /**
     * Unregisters first, with the same replyTo Messenger, so the service can drop this client,
     * then unbinds. Clearing the flag makes a second call a no-op.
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
                    // There is nothing special we need to do if the service has
                    // crashed.
                }
            }
            // Detach our existing connection.
            if (mConnection_callingcard_http != null && mhttpgetIsBound) {
                // Uses the application context, matching the context that made the binding.
                this.getApplicationContext().unbindService(
                        mConnection_callingcard_http);
            }
            mhttpgetIsBound = false;
        }
    }

    /**
     * Reply channel handed to the service as replyTo in every message; its handler is tied to the
     * looper of the thread that constructs the activity, so replies run there.
     */
    final Messenger httphomeMessenger = new Messenger(
            new httpClientHandler_home());
    /**
     * Messenger to the service. It is null before connection and after an unexpected disconnect,
     * and sendMessageToService then drops requests.
     */
    Messenger mService_home_http = null;
    /**
     * Connection callback. On connect it registers this screen, then requests a client token if
     * the network is up and a login token is stored.
     */
    private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
        // Called when the connection with the service is established
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>mConnection_callingcard_http try");
            mService_home_http = new Messenger(service);
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected done");
            try {
                Message msg = Message.obtain(null,
                        MSG_REGISTER_CLIENT);
                msg.replyTo = httphomeMessenger;

                // The registration carries THIS_FILE as ModuleName, which the service receives
                // with this client's reply Messenger.
                Bundle data_msg = new Bundle();
                data_msg.putString("ModuleName", THIS_FILE);
                msg.setData(data_msg);
                mService_home_http.send(msg);
            } catch (RemoteException e) {
                // In this case the service has crashed before we could even
                // do anything with it; we can count on soon being
                // disconnected (and then reconnected if it can be restarted)
                // so there is no need to do anything here.
            }

            // Without network the token request is skipped and the check's network helper is
            // called with "1"; the payment buttons then stay disabled.
            if (!Concast.checknetwork(braintresspay1.this)) {
                FragmentTab.NetWork_No_work("1");
                return;
            }
            // An empty stored token means no client token is requested, so the Braintree setup
            // never starts.
            String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
            if (token.length() > 0) {
                Iccid_getbraintreeclienttoken_req(token);
            }
        }

        // Only the Messenger is cleared; mhttpgetIsBound stays true, so doUnbindhttpgetService
        // still unbinds later.
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mService_home_http = null;
        }
    };

    /**
     * Routes each string reply by its "requestid", which is the request constant sent as a decimal
     * string. There are four branches: payment via Braintree, complete transaction, client token
     * and balance.
     */
    class httpClientHandler_home extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_STRING_VALUE:
                    Log.d(THIS_FILE,
                            "testhttp getresult result    Balance $"
                                    + msg.getData().getString("balance")
                                    + "  ErrorCode-"
                                    + msg.getData().getString("errorcode")
                                    + "  Requested Pin-"
                                    + msg.getData().getString("pin"));

                    // The wait dialog is hidden for every string reply before the request id is
                    // checked, including replies that end in an early return.
                    if (waitDialog != null)
                        waitDialog.hide();

                    // The raw reply string is handed back to the caller unparsed, as the "str1"
                    // extra of the launching intent, and the screen closes.
                    if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_paymentviabraintree+"")) {
                        String ret = msg.getData().getString("str1");
                        if (ret == null)
                            return;

                        Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_paymentviabraintree ret:" + ret);
                        final Intent intent = getIntent();
                        intent.putExtra("str1", ret);
                        setResult(Concast.Result_OK, intent);
                        finish();
                    }
                    else if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_completetran+"")) {
                        String ret = msg.getData().getString("str1");
                        if (ret == null)
                            return;

                        Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_completetran ret:" + ret);
                        // Reply to the payment submission. A "response" object with result 0
                        // returns displaytxt to the caller and finishes, while a non-zero result
                        // keeps the screen open. For example,
                        // {"response":{"result":0,"displaytxt":"Done"}} finishes with the extra
                        // "Done", and {"response":{"result":5}} shows nothing and stays.
                        try {
                            JSONObject obj_response = new JSONObject(ret);
                            // With no "response" object the reply is ignored and the screen stays
                            // as it is.
                            if (obj_response.isNull("response"))
                                break;

                            JSONObject items = obj_response
                                    .getJSONObject("response");

                            int _result = items.getInt("result");

                            String
                                    displaytxt = null;
                            if (!items.isNull("displaytxt"))
                                displaytxt = items.getString("displaytxt");

                            String
                                    tranid = null;
                            if (!items.isNull("tranid"))
                                tranid = items.getString("tranid");

                            // An error dialog appears only when there is text to show; a non-zero
                            // result without displaytxt fails silently.
                            if (_result != 0 && displaytxt != null && displaytxt.length() > 0) {
                                LoginErrorshowDialog dialog = new LoginErrorshowDialog(
                                        braintresspay1.this,
                                        displaytxt,
                                        22);
                                Window window = dialog.getWindow();
                                dialog.setCanceledOnTouchOutside(false);
                                window.setWindowAnimations(
                                        R.style.updowntylelogin);
                                dialog.show();
                            }
                            if (_result != 0)
                                break;


                            // getIntent is the intent that started this activity, so extras put on
                            // it travel back to the caller with setResult.
                            final Intent intent = getIntent();
                            intent.putExtra("displaytxt", displaytxt);
                            setResult(Concast.Result_OK, intent);
                            finish();

                            String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                            token.length();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_getbraintreeclienttoken+"")) {
                        String ret = msg.getData().getString("str1");
                        if (ret == null)
                            return;

                        Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_getbraintreeclienttoken ret:" + ret);
                        // Client-token reply. A non-zero result shows the server's text, which may
                        // be empty, and stops. On success a non-empty "clienttoken" becomes
                        // mAuthorization and starts the Braintree setup.
                        try {
                            JSONObject obj_response = new JSONObject(ret);
                            if (obj_response.isNull("response"))
                                break;

                            JSONObject items = obj_response.getJSONObject("response");
                            int _result = items.getInt("result");
                            if (_result != 0) {
                                String displaytxt = "";
                                if (!items.isNull("displaytxt"))
                                    displaytxt = items.getString("displaytxt");

                                LoginErrorshowDialog dialog = new LoginErrorshowDialog(braintresspay1.this, displaytxt,
                                        22);
                                Window window = dialog.getWindow();
                                dialog.setCanceledOnTouchOutside(false);
                                window.setWindowAnimations(R.style.updowntylelogin);
                                dialog.show();
                                break;
                            }

                            if (!items.isNull("clienttoken")) {
                                mAuthorization = items.getString("clienttoken");
                                // An empty token string leaves setup untriggered, so the payment
                                // buttons stay disabled.
                                if (mAuthorization != null && mAuthorization.length() > 0) {
                                    onAuthorizationFetched();
                                }
                            }

                            Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_getbraintreeclienttoken mAuthorization set:" + (mAuthorization != null));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCUD_AIRSIM_BALANCE+"")) {
                        String ret = msg.getData().getString("str1");
                        if (ret == null)
                            return;

                        Log.d(THIS_FILE, "MSG_ICCUD_AIRSIM_BALANCE ret:" + ret);
                        // Balance reply: only the error case is acted on, with a dialog; a zero
                        // result does nothing further.
                        try {
                            JSONObject obj_response = new JSONObject(ret);
                            if (obj_response.isNull("response"))
                                break;

                            JSONObject items = obj_response
                                    .getJSONObject("response");
                            int _result = items.getInt("result");

                            if (_result != 0) {
                                String displaytxt = "";
                                if (!items.isNull("displaytxt"))
                                    displaytxt = items.getString("displaytxt");


                                LoginErrorshowDialog dialog = new LoginErrorshowDialog(
                                        braintresspay1.this, displaytxt,
                                        22);
                                Window window = dialog.getWindow();
                                dialog.setCanceledOnTouchOutside(false);
                                window.setWindowAnimations(
                                        R.style.updowntylelogin);
                                dialog.show();
                                break;
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Every other message code goes to the default Handler handling.
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Requests are dropped, and the wait dialog hidden, unless the service is bound and connected.
     * arg1 carries
     * the request id, obj the string array, and replyTo routes the answer back.
     */
    private void sendMessageToService(int requestname, String[] str) {
        if (mhttpgetIsBound) {
            if (mService_home_http != null) {
                try {
                    Log.d(THIS_FILE, "sendMessageToService httpgetdataserver.class");
                    Message msg = Message.obtain(null, MSG_SET_INT_VALUE,
                            requestname, 0, str);
                    msg.replyTo = httphomeMessenger;
                    mService_home_http.send(msg);
                    // On success the wait dialog is left as it is, so it stays up until the reply
                    // handler hides it. A RemoteException falls through to the hide below.
                    return;
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has
                    // crashed.
                }
            }
        }
        if (waitDialog != null) waitDialog.hide();
    }

    // Asks the service for a Braintree client token (request 10018)
    void Iccid_getbraintreeclienttoken_req(String token) {
        // Only slot 0, the base URL from resources, and slot 1, the login token, are filled; the
        // remaining eight slots stay null.
        String[] str = new String[10];

        str[0] = getResources().getString(R.string.httpurl_str);
        str[1] = token;

        Log.d(THIS_FILE,
                "Iccid_getbraintreeclienttoken_req");
        sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_getbraintreeclienttoken, str);
    }

    // Sends the checkout and the payment nonce to the service (request 10013), at most once per second
    void Iccid_paymentviabraintree_req(String token, String Payid, String checkout_rep, String paypaldetails) throws JSONException {
        // Submissions within 1000 ms of the last accepted one are ignored. For example, with a
        // submission accepted at 5000 ms, one at 5600 is dropped and one at 6100 is sent.
        if (System.currentTimeMillis() - first_press < 1000)
            return;

        // An empty checkout returns before the timestamp is updated, so it does not start the
        // throttle window.
        if (checkout_rep == null || checkout_rep.length() == 0)
            return;

        // The timestamp is set before parsing, so a checkout that fails to parse still blocks a
        // retry for one second.
        first_press = System.currentTimeMillis();

        JSONObject obj_response;
        // Throws JSONException on malformed input, and each getString and getJSONArray below
        // throws if its key is missing. The exception propagates to createTransaction.
        obj_response = new JSONObject(checkout_rep);

        Log.d(THIS_FILE, "Iccid_paymentviabraintree_req  Payid:" + Payid);

        // Shown before the request goes out; it is hidden by the reply handler or by
        // sendMessageToService when the request cannot be sent.
        if (waitDialog != null)
            waitDialog.show();


        JSONArray total_jlist = null;

        // These locals come from the checkout JSON. The local checkoutid shadows the field read
        // from the intent, so the JSON value is the one sent.
        JSONObject jsonObj1 = obj_response.getJSONObject("response");
        String discount = jsonObj1.getString("discount");
        String promocode = jsonObj1.getString("promocode");
        String acctbalance = jsonObj1.getString("acctbalance");

        String checkoutid = jsonObj1.getString("checkoutid");
        String grandtotal = jsonObj1.getString("grandtotal");
        String currency = jsonObj1.getString("currency");
        String total = jsonObj1.getString("total");

        // Each list item is rebuilt with only the vid, eff_date, pid and id keys, and a missing or
        // null key becomes "". For example, {"vid":"A","pid":"7","x":1} becomes
        // {"vid":"A","eff_date":"","pid":"7","id":""}.
        JSONArray jlist = jsonObj1.getJSONArray("list");

        total_jlist = new JSONArray();
        if (jlist != null) {
            for (int tran_index = 0; tran_index < jlist.length(); tran_index++) {
                JSONObject tran_list_items = jlist.getJSONObject(tran_index);


                String proname = "";
                if (!tran_list_items.isNull("vid"))
                    proname = tran_list_items.getString("vid");


                String des = "";
                if (!tran_list_items.isNull("eff_date"))
                    des = tran_list_items.getString("eff_date");

                String price = "";
                if (!tran_list_items.isNull("pid"))
                    price = tran_list_items.getString("pid");

                String id = "";
                if (!tran_list_items.isNull("id"))
                    id = tran_list_items.getString("id");

                JSONObject jsonObj2 = new JSONObject();
                jsonObj2.put("vid", proname);
                jsonObj2.put("eff_date", des);
                jsonObj2.put("pid", price);
                jsonObj2.put("id", id);

                total_jlist.put(jsonObj2);
            }
        }

        // Values travel by position only, so slots 0 to 12 must stay in this order for whatever
        // reads request 10013. Slots 13 and 14 stay null.
        String[] str = new String[15];
        str[0] = getResources().getString(R.string.httpurl_str);
        str[1] = token;
        str[2] = promocode;
        str[3] = discount;
        str[4] = acctbalance;
        str[5] = grandtotal;
        str[6] = topupcurrencysymbol;
        str[7] = currency;
        str[8] = total;
        str[9] = checkoutid;
        str[10] = Payid;
        str[11] = paypaldetails;
        // An empty list is sent as its own "[]" text; otherwise the rebuilt list is sent.
        if (jlist.length() == 0) {
            str[12] = jlist.toString();
        } else {
            str[12] = total_jlist.toString();
        }

        Log.d(THIS_FILE, "Iccid_paymentviabraintree_req Payid:" + Payid + " paypaldetails:" + paypaldetails + " checkoutid:" + checkoutid);
        // The answer returns as a MSG_SET_STRING_VALUE message whose requestid matches
        // MSG_ICCID_AIRSIM_completetran, handled in the complete-transaction branch of the
        // handler.
        sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_completetran, str);
    }
}
