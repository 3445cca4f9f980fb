/*
 * Reads the title and the cart JSON from the host activity's intent and turns each cart entry into
 * a two-line row. It stays bound to httpgetdataserver for as long as its view exists. Requests go
 * to the service as Messenger messages carrying a request id and a string array, and replies come
 * back to httpClientHandler_home on the main thread. The checkout reply opens braintresspay1 for
 * result. Only a Result_OK from it is passed on to the host activity.
 */
package com.belvitix;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.httpgetdataserver;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment step of the cart checkout, hosted by PaymentActivity. It lists the items that
 * buypackage returned (extra "cartitemlist"), sends them to the service's checkout (10007) on
 * payments, and hands the checkout reply to braintresspay1, which pays and completes the order.
 * A completed payment ends the activity with Concast.Result_OK.
 */
public class paymentFragmant extends Fragment {
    private static final String THIS_FILE = "paymentFragmant";
    /**
     * Message codes of the Messenger exchange with httpgetdataserver: register and unregister this
     * client, send a request, and receive a string reply.
     */
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int MSG_SET_INT_VALUE = 3;
    static final int MSG_SET_STRING_VALUE = 4;
    /**
     * Request code for braintresspay1; onActivityResult reacts only to this code.
     */
    static final int REQUEST_CODE_PAY = 1002;

    Button goback;
    Button payments;
    ListView cart_listview;
    Unbinder unbinder;
    PreferencesProviderWrapper cfprefProviderWrapper;
    String title;
    String cartitemlist;
    /**
     * Rows for the list, one map per cart entry with the keys desc and price.
     */
    ArrayList<HashMap<String, Object>> list_cart = new ArrayList<HashMap<String, Object>>();
    /**
     * True only between a successful bindService and doUnbindhttpgetService; guards both sending
     * and unbinding.
     */
    boolean mhttpgetIsBound = false;
    /**
     * Given to the service as replyTo so its replies reach httpClientHandler_home.
     */
    final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());
    /**
     * Set once the service connects; null before that and after a disconnect.
     */
    Messenger mService_home_http = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.paymentfragmant, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cfprefProviderWrapper = new PreferencesProviderWrapper(getActivity());
        // Both extras come from the PaymentActivity intent; cartitemlist is kept as the raw JSON
        // string because checkout sends it unchanged.
        title = getActivity().getIntent().getStringExtra("title");
        cartitemlist = getActivity().getIntent().getStringExtra("cartitemlist");
        ((TextView) view.findViewById(R.id.support_text)).setText(title);
        // Each row shows the package and its price times the quantity, e.g. "HK$12.50 x 2".
        list_cart.clear();
        try {
            // If the string is not a JSON array, or an entry is not an object, the exception ends
            // the loop and keeps the rows parsed so far.
            JSONArray jlist = new JSONArray(cartitemlist);
            for (int i = 0; i < jlist.length(); i++) {
                JSONObject job = jlist.getJSONObject(i);
                HashMap<String, Object> item = new HashMap<String, Object>();
                // optString gives "" for a missing key, so an incomplete entry shows empty text
                // instead of failing.
                item.put("desc", job.optString("desc"));
                item.put("price", job.optString("symbol") + job.optString("price") + " x " + job.optString("quantity"));
                list_cart.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cart_listview.setAdapter(new SimpleAdapter(getActivity(), list_cart, android.R.layout.simple_list_item_2,
                new String[]{"desc", "price"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Bound here and unbound in onDestroyView, so the binding follows the view's lifetime.
        doBindhttpgetService();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        doUnbindhttpgetService();
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goback:
                getActivity().finish();
                break;
            case R.id.payments:
                if (!Concast.checknetwork(getActivity())) {
                    FragmentTab.NetWork_No_work("1");
                    return;
                }
                // An empty cart sends nothing.
                if (list_cart.size() == 0)
                    return;
                // Only slots 0 to 4 are filled: the server URL, the stored token (empty if none),
                // the cart JSON and two empty strings; slots 5 to 9 stay null.
                String[] vall = new String[10];
                vall[0] = getResources().getString(R.string.httpurl_str);
                vall[1] = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                vall[2] = cartitemlist;
                vall[3] = "";
                vall[4] = "";
                // The request is silently dropped if the service has not connected yet, because
                // sendMessageToService checks for the connection first.
                sendMessageToService(httpgetdataserver.MSG_ICCID_AIRSIM_checkout, vall);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // braintresspay1 returns Result_OK once completetran succeeded; then the cart is done.
        if (requestCode == REQUEST_CODE_PAY && resultCode == Concast.Result_OK) {
            // The payment result intent goes on to the caller of PaymentActivity; any other result
            // code leaves this page open.
            getActivity().setResult(Concast.Result_OK, data);
            getActivity().finish();
        }
    }

    /**
     * Handles the checkout (10007) reply: an error shows displaytxt, success opens braintresspay1
     * with the raw reply and its totals.
     */
    class httpClientHandler_home extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only string replies are handled, and none once the fragment is detached and
            // getActivity() returns null.
            if (msg.what != MSG_SET_STRING_VALUE || getActivity() == null)
                return;
            // Replies to other request ids also arrive at this handler and are ignored.
            if (!"10007".equals(msg.getData().getString("requestid")))
                return;
            String ret = msg.getData().getString("str1");
            if (ret == null)
                return;
            Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_checkout ret:" + ret);
            try {
                JSONObject jret = new JSONObject(ret).getJSONObject("response");
                // getInt throws JSONException when result is missing, and the catch below swallows
                // it without a dialog.
                if (jret.getInt("result") != 0) {
                    LoginErrorshowDialog dialog = new LoginErrorshowDialog(getActivity(), jret.optString("displaytxt"), 22);
                    Window window = dialog.getWindow();
                    dialog.setCanceledOnTouchOutside(false);
                    window.setWindowAnimations(R.style.updowntylelogin);
                    dialog.show();
                    return;
                }
                Intent intent = new Intent(getActivity(), braintresspay1.class);
                intent.putExtra("checkout_rep", ret);
                // grandtotal, checkoutid and currency are required; if one is missing, getString
                // throws and braintresspay1 is not opened.
                intent.putExtra("grandtotal", jret.getString("grandtotal"));
                intent.putExtra("checkoutid", jret.getString("checkoutid"));
                intent.putExtra("topupcurrencysymbol", cfprefProviderWrapper.getPreferenceStringValue("symbol", ""));
                intent.putExtra("g_currency", jret.getString("currency"));
                intent.putExtra("title", title);
                intent.putExtra("paypaltxt", title);
                // Started from the fragment so that the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_PAY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {
        // Registers this fragment with the service, tagged by ModuleName, so the service can reply
        // to httphomeMessenger.
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService_home_http = new Messenger(service);
            try {
                Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
                msg.replyTo = httphomeMessenger;
                Bundle b = new Bundle();
                b.putString("ModuleName", THIS_FILE);
                msg.setData(b);
                mService_home_http.send(msg);
            } catch (RemoteException e) {
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // mhttpgetIsBound stays true, so a later unbind still calls unbindService but skips
            // the unregister message.
            mService_home_http = null;
        }
    };

    void doBindhttpgetService() {
        // Bound through the application context; doUnbindhttpgetService unbinds through the same
        // context with the same connection object.
        mhttpgetIsBound = getActivity().getApplicationContext().bindService(new Intent(getActivity(), httpgetdataserver.class),
                mConnection_callingcard_http, Context.BIND_AUTO_CREATE);
    }

    void doUnbindhttpgetService() {
        if (mhttpgetIsBound) {
            // The unregister message is only sent if the service ever connected.
            if (mService_home_http != null) {
                try {
                    Message msg = Message.obtain(null, MSG_UNREGISTER_CLIENT);
                    msg.replyTo = httphomeMessenger;
                    mService_home_http.send(msg);
                } catch (RemoteException e) {
                }
            }
            getActivity().getApplicationContext().unbindService(mConnection_callingcard_http);
            mhttpgetIsBound = false;
        }
    }

    private void sendMessageToService(int requestid, String[] strary) {
        if (mhttpgetIsBound && mService_home_http != null) {
            try {
                // arg1 carries the request id and obj the string array.
                Message msg = Message.obtain(null, MSG_SET_INT_VALUE, requestid, 0, strary);
                msg.replyTo = httphomeMessenger;
                mService_home_http.send(msg);
            } catch (RemoteException e) {
            }
        }
    }
}
