/*
 * Shows the shopping cart tab and keeps its rows, totals and pay buttons in step with either the
 * server or a guest cart held in memory. When a login token is stored, the cart and account
 * balance come from Retrofit calls run through RxJava chains. The add, minus and delete buttons
 * send update or remove requests, and each ends by listing the cart again; every call may resend
 * itself once, signed, when the reply asks for it. Without a token, rows come from the static
 * list_cart_not_sim, and only while the local cart table has rows; quantity edits are made in
 * memory and re-totalled. A bound service replies over a Messenger, and its verify-cart reply
 * rebuilds the local cart table, while paying runs confirm dialog, buy request, payment screen,
 * then a fresh listing on return.
 */
package com.belvitix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.cart.CartService;
import com.belvitix.db.DBAdapter;
import com.belvitix.progresstoos.CustomProgress;
import com.belvitix.sim.buysim;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Converdate;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.SyncImageLoader;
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

public class TabFragmantCart extends Fragment {
    /**
     * Tag for this class's Log calls; it is also sent to the bound service as ModuleName when the
     * fragment registers as a client.
     */
    private static final String THIS_FILE = "TabFragmantCart";
    /**
     * Path under the external storage root, ending in a slash so a file name can be appended
     * directly; it is built once, when the fragment object is constructed.
     */
    String airsim_image_filepath = android.os.Environment.getExternalStorageDirectory().toString()+"/.airsim/";
    PreferencesProviderWrapper cfprefProviderWrapper;
    /**
     * Rows the adapter draws, each a map of string fields such as cartid, price, quantity and
     * symbol. It is created once in onCreate and handed to the adapter, so later code must change
     * it in place with clear, addAll or remove; assigning a new list would leave the adapter
     * showing the old one.
     */
    ArrayList<HashMap<String,Object> > list_cart;
    CartSimpleAdapter cartComAdapter;
    /**
     * Guest cart shared by every instance of this fragment for the life of the process. In guest
     * mode its indexes must match list_cart one for one, because the row buttons remove or update
     * both lists at the same position.
     */
    public static ArrayList<HashMap<String,Object> > list_cart_not_sim= new ArrayList<HashMap<String, Object>>();
    /**
     * Static flag set true in onViewCreated and false in onDestroyView; the service reply handler
     * ignores every message while it is false, so replies arriving with no layout leave the views
     * alone.
     */
    static  boolean have_createview=false;
    ListView cart_listview;
    TextView cart_notice;
    TextView no_carts;
    LinearLayout total_num_ly;
    LinearLayout acc_bal_ly;
    LinearLayout newbalance_num_ly;
    TextView total_numtxt;
    TextView total_balancetxt;
    TextView newbalance;
    Button purchase_simcard;
    /**
     * Message codes shared with httpgetdataserver: register and unregister carry this fragment's
     * replyTo messenger, MSG_SET_INT_VALUE carries outgoing requests, and replies handled here
     * arrive as MSG_SET_STRING_VALUE.
     */
    static final int MSG_REGISTER_CLIENT = 1;
    static final int MSG_UNREGISTER_CLIENT = 2;
    static final int GET_HTTP_DATA_STATE = 0;
    static final int MSG_SET_INT_VALUE = 3;
    static final int MSG_SET_STRING_VALUE = 4;
    View spit_line;
    SyncImageLoader syncImageLoader;
    Button payments;
    Button buy_more;
    /**
     * Count of entries in the last server cart list, not the sum of their quantities; two lines
     * with quantities 3 and 1 give 2.
     */
    int total_num=0;
    /**
     * Sum of price times quantity over the current cart; SetCartList and SetNoregistCartList reset
     * it to zero and rebuild it each time they run.
     */
    double total_price=0;
    /**
     * Account balance from the last list-cart or profile-summary reply; SetCartList compares it
     * with total_price to decide whether paying is allowed.
     */
    double g_acc_balance=0;
    /**
     * Text placed before the #.00 total when SetCartList and SetNoregistCartList build new_bal.
     */
    String  Sybol_balance = "";
    /**
     * Login token read in onViewCreated; the row buttons in CartSimpleAdapter use this field, so a
     * non-empty value sends their edits to the server and an empty one edits the guest lists.
     */
    String token=null;
    /**
     * Currency symbol for the balance and total texts, first read from the symbol preference and
     * later replaced by the trimmed symbol of a profile-summary reply.
     */
    String g_symbol="";
    /**
     * Request code for the payment screen; onActivityResult compares against it to relist the
     * cart, whatever result code comes back.
     */
    int payment_ret = 1001;
    /**
     * Creates what must exist before any view: the adapter over list_cart, the image loaders, the
     * Retrofit cart service and the disposable container that onDestroy empties. The wait dialog
     * is shown and at once hidden, so it already exists when the service reply handler hides it
     * later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cfprefProviderWrapper = new PreferencesProviderWrapper(getActivity());
        list_cart=new ArrayList<HashMap<String, Object>>();
        // The from and to arrays only serve SimpleAdapter's own binding; CartSimpleAdapter
        // overrides getView and fills each row itself from list_cart, inflating cart_item rather
        // than buydata_item.
        cartComAdapter=new CartSimpleAdapter(getActivity(),list_cart,R.layout.buydata_item,new String[] { "contactIcon", "name","number","operate_option"},new int[] {R.id.symbol_img,R.id.name,R.id.price,R.id.price});
        // Drives image loading by scroll state through the lock, unlock and load-limit calls made
        // from onScrollListener_cart and loadImage_cart.
        syncImageLoader=new SyncImageLoader(getActivity());
        if (waitDialog == null)
            waitDialog=ProgressDialog.show(getActivity(), "", "wait ..", false, false);
        // Built through the shared RetrofitServiceManager with the application context, so the
        // service does not hold on to the activity.
        cartService = RetrofitServiceManager.getInstance(getActivity().getApplicationContext()).create(CartService.class);
        // Every subscription made by the five Rxjava2_Retrofit2 methods is added here in
        // onSubscribe, so onDestroy can cancel requests still in flight.
        mCompositeDisposable = new CompositeDisposable();
        waitDialog.hide();
        // Read here so the zero total that onViewCreated shows already carries the stored symbol.
        g_symbol=cfprefProviderWrapper.getPreferenceStringValue("symbol", "");
        Log.d(THIS_FILE, "onViewCreated ******symbol:" + g_symbol);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * On return from the payment screen started by the buy flow, the cart is listed again from the
     * server whatever resultCode says, so the shown rows and totals match what the server now
     * holds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==payment_ret ){
            Rxjava2_Retrofit2_ListCartItem(0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Dismisses and drops the wait dialog and disposes every request in mCompositeDisposable, so
     * no response callback runs against a destroyed fragment. The view-side teardown,
     * have_createview and the service binding, already happened in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waitDialog != null){
            waitDialog.dismiss();
            waitDialog = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
    }

    /**
     * have_createview is cleared before unbinding, so a reply already queued to the handler is
     * ignored instead of touching the views being removed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        have_createview=false;
        doUnbindhttpgetService();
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

    @Override
    public void onResume() {
        super.onResume();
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
     * Wires the cart screen once the layout exists. The service bind starts first because its
     * connection arrives later through a callback. Views are found through the activity, so these
     * IDs must resolve in the activity's view tree. The token then picks the mode: with one the
     * cart is listed from the server; without one the guest rows are shown when the local cart
     * table has rows, and the pay button is swapped for the SIM purchase button.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        doBindhttpgetService();
        have_createview=true;
        super.onViewCreated(view, savedInstanceState);
        cart_listview=(ListView)getActivity().findViewById(R.id.cart_listview);
        cart_notice=(TextView)getActivity().findViewById(R.id.cart_notice);
        no_carts=(TextView)getActivity().findViewById(R.id.no_carts);
        total_num_ly=(LinearLayout)getActivity().findViewById(R.id.total_num_ly);
        acc_bal_ly=(LinearLayout)getActivity().findViewById(R.id.acc_bal_ly);
        newbalance_num_ly=(LinearLayout)getActivity().findViewById(R.id.newbalance_num_ly);
        spit_line=(View)getActivity().findViewById(R.id.spit_line);
        // Setting the adapter here means rows draw as soon as list_cart is filled, whether by the
        // guest branch below or by a server reply.
        cart_listview.setAdapter(cartComAdapter);
        // The scroll listener gates image loading to the rows left on screen when scrolling stops.
        cart_listview.setOnScrollListener(onScrollListener_cart);
        // Cached for the row buttons in CartSimpleAdapter, which read this field rather than the
        // preference.
        token=cfprefProviderWrapper.getPreferenceStringValue("token", "");
        TextView no_register=(TextView)getActivity().findViewById(R.id.no_register);
        total_balancetxt=(TextView)getActivity().findViewById(R.id.total_balance);
        // The total starts at zero with the stored symbol, e.g. symbol HK$ gives "HK$ 0.00", until
        // a cart listing replaces it.
        if (total_balancetxt!= null){
            total_balancetxt.setText(g_symbol+ " 0.00");
        }
        total_numtxt=(TextView)getActivity().findViewById(R.id.total_num);
        newbalance=(TextView)getActivity().findViewById(R.id.newbalance);
        purchase_simcard=(Button)getActivity().findViewById(R.id.purchase_simcard);
        // With no network the host's NetWork_No_work is told and nothing else happens; an empty
        // cart is ignored; otherwise buysim opens with havevaspkg set to "1".
        purchase_simcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Concast.checknetwork(getActivity())) {
                    FragmentTab.NetWork_No_work("1");
                    return;
                }
                if (list_cart.size()==0)
                    return;
                Intent newIntent = new Intent();
                newIntent.putExtra("havevaspkg", "1");
                newIntent.setClass(getActivity(), buysim.class);
                startActivity(newIntent);
            }
        });
        buy_more=(Button)getActivity().findViewById(R.id.buy_more);
        payments=(Button)getActivity().findViewById(R.id.payments);
        // Paying stays disabled until SetCartList finds the balance covers the total.
        payments.setClickable(false);
        payments.setBackgroundResource(R.drawable.button_disable_bg);
        // After the network check this only opens ConfirmshowDialog; the buy request is sent from
        // that dialog's confirm button, which reads list_cart as it is at that moment.
        payments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Concast.checknetwork(getActivity())){
                    FragmentTab.NetWork_No_work("1");
                    return;
                }
                ConfirmshowDialog unregistershowDialog = new ConfirmshowDialog(getActivity(), "", 22);
                Window window = unregistershowDialog.getWindow();
                unregistershowDialog.setCanceledOnTouchOutside(false);
                unregistershowDialog.show();
            }
        });
        // Casts the host to FragmentTab, sets the tab drawable and then moves to tab index 3; this
        // fragment must be hosted by a FragmentTab or the cast throws.
        buy_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentTab)getActivity()).Sethostdrawable(3);
                ((FragmentTab)getActivity()).mTabHost.setCurrentTab(3);
            }
        });

        ((LinearLayout) getActivity().findViewById(R.id.goback)).setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View v) {

                    // Opens the side menu dialog with the left-slide window animation; a touch
                    // outside closes it.
                    sidemanuelbox sidemanuelbox = new sidemanuelbox(getActivity(), "", 1001);
                    Window window = sidemanuelbox.getWindow();
                    window.setWindowAnimations(R.style.leftshow);
                    sidemanuelbox.setCanceledOnTouchOutside(true);
                    sidemanuelbox.show();
            }
        });

        // Guest mode: the register hint is shown unless local carts exist. The cursor is used only
        // for its row count; the rows displayed are copied from the static list_cart_not_sim, and
        // an empty table also empties that static list, so a guest list never outlives an empty
        // table.
        if (token.length()>0) {
            no_register.setVisibility(View.GONE);
        }else {
            no_register.setVisibility(View.VISIBLE);
            DBAdapter carsdbAdapter =new DBAdapter(getActivity());
            // An SQLException from open or GetCarts is caught with no action, which leaves the
            // register hint visible and list_cart unchanged.
            try {
                carsdbAdapter.open();
                Cursor mCursor = carsdbAdapter.GetCarts();
                if (mCursor!=null) {
                    if ( mCursor.getCount()>0){
                        no_register.setVisibility(View.GONE);
                        list_cart.clear();
                        list_cart.addAll(list_cart_not_sim);
                        // Totals and redraws the copied guest rows.
                        SetNoregistCartList();
                    }else {
                        list_cart_not_sim.clear();
                    }
                    mCursor.close();
                    mCursor=null;
                }
                carsdbAdapter.close();
            } catch (SQLException sqlerr) {
            }
        }

        // With a token the server listing replaces whatever is on screen. Without one the pay
        // button is hidden and the SIM purchase button shown, so a guest cart leaves through the
        // buysim screen.
        if (token.length()>0) {
            Rxjava2_Retrofit2_ListCartItem(0);
        }else {
            payments.setVisibility(View.GONE);
            purchase_simcard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the cart layout without attaching it; the fragment manager adds it to the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.tabfragmentcart, container, false);
    }

    /**
     * Callback for SyncImageLoader. t is a list position, matched against the position tag each
     * row gets in getView, so a bitmap lands only on the row still showing that position; when no
     * row carries that tag, or the bitmap is null, nothing changes.
     */
    SyncImageLoader.OnImageLoadListener imageLoadListener_cart = new SyncImageLoader.OnImageLoadListener() {

        @Override
        public void onImageLoad(Integer t, Bitmap bitmap) {
            // findViewWithTag searches the ListView's current children, so a row scrolled off
            // screen is not found.
            View view = cart_listview.findViewWithTag(t);
            if(view != null && bitmap!=null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.symbol_img);
                imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onError(Integer t) {
            cart_listview.findViewWithTag(t);
        }
    };

    /**
     * Locks the SyncImageLoader while the user drags or flings, and unlocks it for the rows on
     * screen once scrolling stops.
     */
    AbsListView.OnScrollListener onScrollListener_cart =new AbsListView.OnScrollListener() {

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                Log.d(THIS_FILE, "SCROLL_STATE_IDLE");
                loadImage_cart();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Touch scrolling and flinging both lock loading; only the idle state unlocks it.
                syncImageLoader.lock();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                Log.d(THIS_FILE, "SCROLL_STATE_FLING");
                syncImageLoader.lock();
                break;
            default:
                break;
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Limits loading to the rows now on screen. The last visible position is clamped to the last
     * list index, e.g. with 3 items and positions 0 to 4 visible, end becomes 2; with an empty
     * list end becomes -1.
     */
    public void loadImage_cart() {
        int start = cart_listview.getFirstVisiblePosition();
        int end = cart_listview.getLastVisiblePosition();
        if (end >= list_cart.size()){
            end = list_cart.size()-1;
        }
        // The limit is set before unlocking, so loading resumes only for the new range.
        syncImageLoader.setLoadLimit(start, end);
        syncImageLoader.unlock();
    }

    /**
     * Result of bindService; doUnbindhttpgetService and sendMessageToService do nothing while it
     * is false.
     */
    boolean mhttpgetIsBound =false;
    /**
     * Created in onCreate, hidden by the reply handler, and dismissed and set back to null in
     * onDestroy.
     */
    ProgressDialog waitDialog=null;
    /**
     * Row view references. getView builds a new holder on each call and does not keep it in the
     * view's tag, because that tag holds the row position used by the image callback.
     */
    public static class ViewHolder {
        public ImageView symbol_img;
        public TextView desc;
        public TextView sel_item;
        public TextView sel_voiceitem;
        public TextView price;
        public ImageView delete;
        public TextView item_count;
        public ImageView minus_item;
        public ImageView add_item;
        public LinearLayout opr_item_ly;
        public LinearLayout date_ly;
        public TextView activedate;
        public TextView vprice;
    }
    /**
     * Receives replies from httpgetdataserver through httphomeMessenger. Only MSG_SET_STRING_VALUE
     * replies whose requestid equals the verify-cart code are acted on: they replace the local
     * cart table with the server list and update the total, count and notice texts. Other codes go
     * to the base Handler.
     */
    class httpClientHandler_home extends Handler {
        public httpClientHandler_home() {
            super();
        }
        @Override
        public void handleMessage(Message msg) {
            // have_createview is false from onDestroyView until the next onViewCreated, so replies
            // in that window are dropped without effect.
            if (!have_createview) {
                return;
            }
            switch (msg.what) {
            case MSG_SET_STRING_VALUE:
                // The log reads balance, errorcode and pin from the bundle; the verify-cart branch
                // below uses only requestid and str1.
                Log.d(THIS_FILE, "testhttp getresult result " + "   Balance " + "$" + msg.getData().getString("balance") + "  ErrorCode-" + msg.getData().getString("errorcode") + "  Requested Pin-" + msg.getData().getString("pin"));
                if (waitDialog!=null)
                    waitDialog.hide();
                // requestid arrives as text, so the int code is turned into a string with +""
                // before the comparison.
                if (msg.getData().getString("requestid").equals(httpgetdataserver.MSG_ICCID_AIRSIM_verifycart+"")) {
                    String ret = msg.getData().getString("str1");
                    // A reply with no str1, or whose JSON has no response object, returns without
                    // touching the database or views.
                    if (ret == null)
                        return;
                    Log.d(THIS_FILE, "MSG_ICCID_AIRSIM_verifycart ret:" + ret);
                    try {
                        JSONObject jret = new JSONObject(ret);
                        if (jret.isNull("response")) {
                            return;
                        }
                        // result is read with getInt, so a response without result throws and ends
                        // in the JSONException log before any delete.
                        jret = jret.getJSONObject("response");
                        int result = jret.getInt("result");
                        String dis_txt = null;
                        if (!jret.isNull("displaytxt")) {
                            dis_txt = jret.getString("displaytxt");
                        }
                        // Any non-empty displaytxt is shown, whatever the result code.
                        if (dis_txt != null && dis_txt.length() > 0) {
                            LoginErrorshowDialog unregistershowDialog = new LoginErrorshowDialog(getActivity(), dis_txt, 22);
                            Window window = unregistershowDialog.getWindow();
                            unregistershowDialog.setCanceledOnTouchOutside(false);
                            window.setWindowAnimations(R.style.updowntylelogin);
                            unregistershowDialog.show();
                        }
                        // The local carts are deleted before result is checked, so a non-zero
                        // result still leaves the table empty, and the host's
                        // PostHandler_check_cart_state runs either way. If open or DellCarts
                        // throws SQLException, the handler returns before both.
                        DBAdapter carsdbAdapter =new DBAdapter(getActivity());
                        try {
                            carsdbAdapter.open();
                            carsdbAdapter.DellCarts();
                        } catch (SQLException sqlerr) {
                            return;
                        }
                        ((FragmentTab)getActivity()).PostHandler_check_cart_state();
                        // A non-zero result stops after the delete; the totals and notice keep
                        // their previous text.
                        if (result != 0) {
                            carsdbAdapter.close();
                            return;
                        }
                        // Each server entry is copied under the keys the local cart uses.
                        // getString throws on any missing key, which ends the loop: entries
                        // already inserted stay, the finally block closes the adapter, and the
                        // outer catch logs the error and skips the text updates below.
                        try {
                        if (!jret.isNull("list")) {
                            JSONArray jlist = jret.getJSONArray("list");
                            for (int i = 0; i < jlist.length(); i++) {
                                JSONObject job = jlist.getJSONObject(i);
                                HashMap<String, Object> cart_map = new HashMap<String, Object>();
                                // Trims the symbol in two steps: a $ after position 0 cuts the
                                // text just past it, then a space after position 0 drops
                                // everything up to and including that space. "US $" stays "US $"
                                // after the first step and becomes "$" after the second; "HK$" is
                                // kept; a $ at position 0 is never cut.
                                String symbol = job.getString("symbol");
                                if (symbol != null && symbol.indexOf("$") > 0) {
                                    symbol = symbol.substring(0, symbol.indexOf("$") + 1);
                                }
                                if (symbol != null && symbol.indexOf(" ") > 0) {
                                    symbol = symbol.substring(symbol.indexOf(" ") + 1);
                                }
                                String activedate = job.getString("eff_date");
                                String img = job.getString("img");
                                String price = job.getString("price");
                                String line1 = job.getString("line1");
                                String line2 = job.getString("line2");
                                String pid = job.getString("pid");
                                String id = job.getString("id");
                                String vid = job.getString("vid");
                                String vline1 = job.getString("vline1");
                                String vprice = job.getString("vprice");
                                String vsymbol = job.getString("vsymbol");
                                // Server names map to local ones: vline1 becomes select_voicename,
                                // vid select_voiceid, line2 select_data, pid select_index, line1
                                // desc, eff_date activedate and id ordid.
                                cart_map.put("select_voicename", vline1);
                                cart_map.put("select_voiceid", vid);
                                cart_map.put("vprice", vprice);
                                cart_map.put("vsymbol", vsymbol);
                                cart_map.put("select_data", line2);
                                cart_map.put("select_index", pid);
                                cart_map.put("activedate", activedate);
                                cart_map.put("price", price);
                                cart_map.put("desc", line1);
                                cart_map.put("img", img);
                                cart_map.put("ordid", id);
                                cart_map.put("symbol", symbol);
                                carsdbAdapter.InserCart(cart_map);
                            }
                        }
                        } finally {
                            carsdbAdapter.close();
                        }

                        // total is parsed as a double and formatted with #.00 after the trimmed
                        // symbol, e.g. "12.5" gives "12.50"; a value under 1 such as 0.5 gives
                        // ".50", because the pattern has no required integer digit.
                        if (!jret.isNull("total")) {
                            String total = jret.getString("total");
                            String symbol = jret.getString("symbol");
                            // Same two-step trim as for each entry's symbol.
                            if (symbol != null && symbol.indexOf("$") > 0) {
                                symbol = symbol.substring(0, symbol.indexOf("$") + 1);
                            }
                            if (symbol != null && symbol.indexOf(" ") > 0) {
                                symbol = symbol.substring(symbol.indexOf(" ") + 1);
                            }
                            DecimalFormat decimalFormat2 = new DecimalFormat("#.00");
                            if (total_balancetxt!= null)
                                total_balancetxt.setText(symbol + decimalFormat2.format(Double.valueOf(total)));
                        }
                        // qty text replaces each "xx" in the carttotal string, and the count,
                        // new-balance and separator rows are shown.
                        if (!jret.isNull("qty")) {
                            String qty = jret.getString("qty");
                            String total_text = getString(R.string.carttotal).replaceAll("xx", qty);
                            if (total_num_ly != null)
                                total_num_ly.setVisibility(View.VISIBLE);
                            if (newbalance_num_ly != null)
                                newbalance_num_ly.setVisibility(View.VISIBLE);
                            if (spit_line != null)
                                spit_line.setVisibility(View.VISIBLE);
                            if (total_numtxt != null)
                                total_numtxt.setText(total_text);
                        }

                        // The notice is reset to the base string before notes are appended, so
                        // repeated replies do not stack old notes; note1 to note3 each go on a new
                        // line when present.
                        cart_notice.setText(R.string.cartnotice);
                        if (!jret.isNull("note1")) {
                            String note = jret.getString("note1");
                            cart_notice.append("\n"+note);
                        }
                        if (!jret.isNull("note2")) {
                            String note = jret.getString("note2");
                            cart_notice.append("\n"+note);
                        }
                        if (!jret.isNull("note3")) {
                            String note = jret.getString("note3");
                            cart_notice.append("\n"+note);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Reply address sent to the service with every register, unregister and request message;
     * replies reach httpClientHandler_home through it.
     */
    final Messenger httphomeMessenger = new Messenger(new httpClientHandler_home());
    /**
     * Set when the service connects and cleared when it disconnects; while null, every send is
     * skipped.
     */
    Messenger mService_home_http = null;


    /**
     * On connect, wraps the binder in a Messenger and registers this fragment under ModuleName
     * THIS_FILE so replies come back to httphomeMessenger. A RemoteException during registration
     * is ignored and the rest of the callback still runs.
     */
    private ServiceConnection mConnection_callingcard_http = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder Service) {
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>mConnection_callingcard_http try");
            mService_home_http = new Messenger(Service);
            Log.d(THIS_FILE, ">>>>>>>>>>>>>>>onServiceConnected done");
            try {
                // msg.replyTo must be set before sending; without it the service has no address
                // for replies to this fragment.
                Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
                msg.replyTo = httphomeMessenger;
                Bundle bd = new Bundle();
                bd.putString("ModuleName", THIS_FILE);
                msg.setData(bd);
                mService_home_http.send(msg);
            } catch (RemoteException e) {
            }
            // The token is read afresh from preferences rather than from the field. Offline, only
            // a logged-in user is reported to NetWork_No_work. Online and logged in, list_cart is
            // emptied and the adapter refreshed, while totals and buttons keep their current
            // state.
            String token=cfprefProviderWrapper.getPreferenceStringValue("token", "");
            if (!Concast.checknetwork(getActivity())){
                if (token.length()>0){
                    FragmentTab.NetWork_No_work("1");
                }
                return;
            }
            if (token.length()>0) {
                if (list_cart!=null){
                    list_cart.clear();
                }
                if (cartComAdapter!=null){
                    cartComAdapter.notifyDataSetChanged();
                }
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mService_home_http = null;
        }

    };
    /**
     * Binds through the application context with BIND_AUTO_CREATE, so the service is created if
     * needed; the unbind must use the same application context, as doUnbindhttpgetService does.
     * The connection itself arrives later in mConnection_callingcard_http.
     */
    void doBindhttpgetService() {
        Log.d(THIS_FILE, "doBindhttpgetService httpgetdataserver.class");
        mhttpgetIsBound = getActivity().getApplicationContext().bindService(new Intent(getActivity(),httpgetdataserver.class), mConnection_callingcard_http, Context.BIND_AUTO_CREATE);
        Log.d(THIS_FILE, "doBindhttpgetService mhttpgetIsBound=" + mhttpgetIsBound);
    }


    /**
     * Tells the service to drop this client, then unbinds and clears the flag. The unregister
     * message carries the same replyTo messenger used at registration, so the service can match
     * the client.
     */
    void doUnbindhttpgetService() {
        Log.d(THIS_FILE, "doUnbindhttpgetService httpgetdataserver.class");
        if (mhttpgetIsBound) {
            if (mService_home_http != null) {
                try {
                    // A RemoteException here means the service side is gone; it is ignored and the
                    // unbind below still happens.
                    Message msg = Message.obtain(null, MSG_UNREGISTER_CLIENT);
                    msg.replyTo = httphomeMessenger;
                    mService_home_http.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has
                    // crashed.
                }
            }
            if (mConnection_callingcard_http != null) {
                // Unbinding via the application context matches the context used by bindService.
                if (mhttpgetIsBound)
                    getActivity().getApplicationContext().unbindService(mConnection_callingcard_http);
            }
            mhttpgetIsBound = false;
        }

    }
    /**
     * Packs a request as MSG_SET_INT_VALUE with Type in arg1, 0 in arg2 and the strings as obj,
     * replying to httphomeMessenger. When not bound, or bound but not yet connected, the request
     * is dropped without notice.
     */
    private void sendMessageToService(int Type, String[] strary) {
        if (mhttpgetIsBound) {
            if (mService_home_http != null) {
                try {
                    Log.d(THIS_FILE, "sendMessageToService httpgetdataserver.class");
                    // Replies to this request return to httpClientHandler_home as
                    // MSG_SET_STRING_VALUE.
                    Message msg = Message.obtain(null, MSG_SET_INT_VALUE, Type, 0, strary);
                    msg.replyTo = httphomeMessenger;
                    mService_home_http.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has
                    // crashed.
                }
            }
        }
    }
    /**
     * Retrofit interface created in onCreate; each cart call takes the base URL string and a JSON
     * body as text and returns the reply body as an Observable of String.
     */
    private CartService cartService;
    /**
     * Set in onCreate and disposed in onDestroy; the onSubscribe callbacks add to it, so requests
     * must start after onCreate.
     */
    CompositeDisposable mCompositeDisposable =null;
    /**
     * Fetches the account summary and, when the chain completes, lists the cart. Result 0 updates
     * the shown balance, g_symbol and g_acc_balance; result -98 or -8 shows the server text,
     * empties the stored login and sends the host back to tab 0.
     */
    void Rxjava2_Retrofit2_getuserprofilesummary() {
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_getuserprofilesummary ");
        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String httpurl_str = getResources().getString(R.string.httpurl_str);
        String devappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String nonce = "";
        // The first request carries an empty nonce; the flatMap below may replace the request with
        // one signed retry.
        JSONObject _jbuypack = jsonutils.Write_getuserprofilesummary(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()), devappid, token,nonce);
        Observable<String> getuserprofilesummary = cartService.getuserprofilesummary(httpurl_str, _jbuypack.toString());
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_getuserprofilesummary getuserprofilesummary:" + _jbuypack);
        // Thread hops: the request starts on an io thread, the empty doOnNext runs on the main
        // thread, the flatMap parses and may resend on io, and the logging doOnNext and the
        // Observer run on the main thread. The later subscribeOn has no effect, because RxJava
        // uses the one nearest the source.
        getuserprofilesummary.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    // Returns the reply itself unless it is a result 1 challenge; then the signed
                    // request replaces it, and its reply goes straight to onNext without passing
                    // through this check again, so each call makes at most one retry.
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        Log.d(THIS_FILE, "onNext Rxjava2_Retrofit2_getuserprofilesummary，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
                        try {
                            JSONObject _jbuypack = new JSONObject(s);
                            JSONObject jret = null;
                            if (!_jbuypack.isNull("response")) {
                                jret = _jbuypack.getJSONObject("response");
                                int result = -1;
                                if (!jret.isNull("result"))
                                    result = jret.getInt("result");
                                // result 1: resend the request signed with the returned nonce
                                if (result == 1 && !jret.isNull("auth")) {
                                    JSONObject jauth = jret.getJSONObject("auth");
                                    String nonce = "";
                                    if (!jauth.isNull("nonce")) {

                                        nonce = jauth.getString("nonce");
                                        Log.d(THIS_FILE, "onNext Observer，nonce " + nonce);
                                    }
                                    String action = "";
                                    if (!jret.isNull("action"))
                                        action = jret.getString("action");
                                    if (nonce != null && nonce.length() > 0 && action != null && action.length() > 0) {
                                        String devicesid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                        String signature = "";
                                        // The signature comes from jsonutils.getresposestr over
                                        // device id, token, nonce and action, and takes the slot
                                        // that held the empty nonce in the first request.
                                        signature = jsonutils.getresposestr(devicesid, token, nonce, action);
                                        String httpurl_str = getResources().getString(R.string.httpurl_str);
                                        String devappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
                                        JSONObject req_jbuypack = jsonutils.Write_getuserprofilesummary(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()), devappid, token, signature);
                                        return cartService.getuserprofilesummary(httpurl_str, req_jbuypack.toString());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A reply that is not a usable challenge goes on to onNext as it is.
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
                .subscribe(new Observer<String>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        //第三步：建立订阅关系
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String s) {
                        //第四步:解析String
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        if (s == null)
                            return;
                        Log.d(THIS_FILE, "Rxjava2_Retrofit2_getuserprofilesummary ret:" + s);
                        try {
                            JSONObject jret = new JSONObject(s);
                            if (jret.isNull("response"))
                                return;

                            jret = jret.getJSONObject("response");
                            // result is read with getInt, so a response without it ends in the
                            // JSONException log.
                            int result = jret.getInt("result");


                            // Only results 0, -98 and -8 change anything here; any other code,
                            // including a second challenge, is only logged.
                            if (result == 0) {
                                String msisdn = jret.getString("msisdn");
                                String expiry = jret.getString("expiry");
                                String expirydaysleftmsg = jret.getString("expirydaysleftmsg");
                                String balance = jret.getString("balance");
                                String currency = jret.getString("currency");
                                String symbol = jret.getString("symbol");
                                if (symbol != null && symbol.indexOf("$") > 0) {
                                    symbol = symbol.substring(0, symbol.indexOf("$") + 1);
                                }
                                if (symbol != null && symbol.indexOf(" ") > 0) {
                                    symbol = symbol.substring(symbol.indexOf(" ") + 1);
                                }
                                String account = jret.getString("account");
                                // acc_balance is looked up through the activity on each reply, and
                                // the balance is shown after the symbol and a space, e.g. symbol $
                                // and balance "7" give "$ 7.00".
                                TextView text_show_balance = (TextView) getActivity().findViewById(R.id.acc_balance);
                                DecimalFormat decimalFormat2 = new DecimalFormat("#.00");
                                text_show_balance.setText(symbol + " " + decimalFormat2.format(Double.valueOf(balance)));
                                g_symbol=symbol;
                                Log.d(THIS_FILE, "Rxjava2_Retrofit2_getuserprofilesummary ******symbol:" + g_symbol);
                                // g_acc_balance is what SetCartList later compares with the cart
                                // total.
                                g_acc_balance=Double.valueOf(balance);

                            }

                            // These codes end the login: after the dialog, stored identity fields
                            // are emptied, currency is set to HKD, language to
                            // const_tools.GetLanAndCurrency(), isupdate to "1", and the host
                            // checks cart state and switches to tab 0.
                            if (result == -98 || result == -8) {
                                String displaytxt = "";
                                if (!jret.isNull("displaytxt"))
                                    displaytxt = jret.getString("displaytxt");
                                LoginErrorshowDialog unregistershowDialog = new LoginErrorshowDialog(getActivity(), displaytxt, 22);
                                Window window = unregistershowDialog.getWindow();
                                unregistershowDialog.setCanceledOnTouchOutside(false);
                                unregistershowDialog.show();

                                // Clearing token here means the next onViewCreated takes the guest
                                // branch.
                                cfprefProviderWrapper.setPreferenceStringValue("currency", "HKD");
                                cfprefProviderWrapper.setPreferenceStringValue("language", const_tools.GetLanAndCurrency());
                                cfprefProviderWrapper.setPreferenceStringValue("symbol", "");
                                cfprefProviderWrapper.setPreferenceStringValue("phonenumber", "");
                                cfprefProviderWrapper.setPreferenceStringValue("iccid","");
                                cfprefProviderWrapper.setPreferenceStringValue("token", "");
                                cfprefProviderWrapper.setPreferenceStringValue("account", "");
                                cfprefProviderWrapper.setPreferenceStringValue("contact", "");
                                cfprefProviderWrapper.setPreferenceStringValue("isupdate", "1");

                                // The app language is switched to the same value written to the
                                // language preference just above.
                                Concast.switchLanguage(const_tools.GetLanAndCurrency(), getActivity());

                                ((FragmentTab) getActivity()).PostHandler_check_cart_state();
                                ((FragmentTab)getActivity()).Sethostdrawable(0);
                                ((FragmentTab) getActivity()).mTabHost.setCurrentTab(0);
                            }


                        } catch (JSONException e) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_getuserprofilesummary JSONException:" + e);
                            e.printStackTrace();
                        } catch (NullPointerException ex) {
                            // A NullPointerException, such as one raised by a call on a null
                            // getActivity() after the fragment leaves its activity, is logged
                            // instead of propagating.
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_getuserprofilesummary NullPointerException:" + ex);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(THIS_FILE, " Rxjava2_Retrofit2_getuserprofilesummary 失败 Observer：" + e.getMessage() + "\n");
                    }

                    // The cart listing is chained on completion, not on a result, so it runs after
                    // results other than 0 too; after onError it does not run.
                    @Override
                    public void onComplete() {
                        Rxjava2_Retrofit2_ListCartItem(0);
                        Log.d(THIS_FILE, "Rxjava2_Retrofit2_getuserprofilesummary onComplete Observer：" + "\n");
                    }

                });
    }

    //调用buypack
    void Rxjava2_Retrofit2_Buypackage(String checkexpiry, JSONArray cartitemlist) {
        // Sends the whole cart for purchase, passing checkexpiry through unchanged;
        // ConfirmshowDialog passes "Y". A null or empty list returns before the spinner shows.
        // Result 0 opens PaymentActivity with the reply's cartitemlist, or an empty array when
        // absent, expecting payment_ret back; any other result shows displaytxt. The spinner is
        // dismissed on next, error and completion.
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_Buypackage cartitemlist:" + cartitemlist);
        if(cartitemlist==null || cartitemlist.length()==0)
        {
        return;
        }
        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String httpurl_str = getResources().getString(R.string.httpurl_str);
        // The spinner is shown only after the empty-list check, so an early return leaves nothing
        // to dismiss.
        CustomProgress.show(getActivity(), getResources().getString(R.string.http_req_box_wait), false, null);

        String devappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        JSONObject _jbuypack = jsonutils.Write_buypackage(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()), devappid, token, checkexpiry,"",cartitemlist);
        Observable<String> buypackage = cartService.Buypackage(httpurl_str, _jbuypack.toString());
        Log.d(THIS_FILE," Rxjava2_Retrofit2_Buypackage _Buypackage:" + _jbuypack);

        // Same thread hops as the profile-summary chain.
        buypackage.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    // A challenge reply triggers one signed Buypackage resend; its reply is not
                    // checked again.
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        Log.d(THIS_FILE, "onNext Rxjava2_Retrofit2_Buypackage，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
                        try {
                            JSONObject _jbuypack = new JSONObject(s);
                            JSONObject jret = null;
                            if (!_jbuypack.isNull("response")) {
                                jret = _jbuypack.getJSONObject("response");
                                int result = -1;
                                if (!jret.isNull("result"))
                                    result = jret.getInt("result");
                                // result 1: resend the request signed with the returned nonce
                                if (result == 1 && !jret.isNull("auth")) {
                                    JSONObject jauth = jret.getJSONObject("auth");
                                    String nonce = "";
                                    if (!jauth.isNull("nonce")) {

                                        nonce = jauth.getString("nonce");
                                        Log.d(THIS_FILE, "onNext Observer，nonce " + nonce);
                                    }
                                    String action = "";
                                    if (!jret.isNull("action"))
                                        action = jret.getString("action");
                                    if (nonce != null && nonce.length() > 0 && action != null && action.length() > 0) {
                                        String devicesid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                        String signature = "";
                                        signature = jsonutils.getresposestr(devicesid, token, nonce, action);
                                        String httpurl_str = getResources().getString(R.string.httpurl_str);
                                        String devappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
                                        // The retry reuses checkexpiry and cartitemlist from the
                                        // method parameters, so the signed request asks for
                                        // exactly what the first one did.
                                        JSONObject req_jbuypack = jsonutils.Write_buypackage(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()), devappid, token, checkexpiry ,signature,cartitemlist);
                                        return cartService.Buypackage(httpurl_str, req_jbuypack.toString());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A reply that is not a usable challenge goes on to onNext as it is.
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
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //第三步：建立订阅关系
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Rxjava2_Retrofit2_Buypackage Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String s) {
                        //第四步:解析String
                        Log.d(THIS_FILE, "onNext Rxjava2_Retrofit2_Buypackage Observer，Current thread is " + Thread.currentThread().getName());
                        try {
                            JSONObject _jbuypack = new JSONObject(s);
                            JSONObject jret = null;
                            if (!_jbuypack.isNull("response")) {
                                jret = _jbuypack.getJSONObject("response");
                                int result = -1;
                                if (!jret.isNull("result"))
                                    result = jret.getInt("result");
                                // result stays -1 when absent, so a reply without result shows the
                                // error dialog, with empty text when displaytxt is also missing.
                                if (result != 0) {
                                    String dis_txt = "";
                                    if (!jret.isNull("displaytxt"))
                                        dis_txt = jret.getString("displaytxt");
                                    LoginErrorshowDialog unregistershowDialog = new LoginErrorshowDialog(getActivity(), dis_txt, 22);
                                    Window window = unregistershowDialog.getWindow();
                                    unregistershowDialog.setCanceledOnTouchOutside(false);
                                    window.setWindowAnimations(R.style.updowntylelogin);
                                    unregistershowDialog.show();

                                } else {
                                    // Defaults to an empty array so PaymentActivity always
                                    // receives valid JSON text.
                                    JSONArray  jsoncarts=new JSONArray();
                                    if (!jret.isNull("cartitemlist")) {
                                        jsoncarts =jret.getJSONArray("cartitemlist");
                                    }

                                    // The payment screen gets the buy tab's label as its title and
                                    // the server's item list as JSON text, not list_cart.
                                    Intent newIntent = new Intent();
                                    newIntent.putExtra("title", getActivity().getResources().getString(R.string.tab_buy_txt));
                                    newIntent.putExtra("cartitemlist", jsoncarts.toString());
                                    newIntent.setClass(getActivity(), PaymentActivity.class);
                                    startActivityForResult(newIntent,payment_ret);  //结束购买回来刷新cart

                                }
                            }
                        }catch (JSONException e) {
                            Log.d(THIS_FILE, "Rxjava2_Retrofit2_Buypackage JSONException ："+e);
                            e.printStackTrace();
                        }
                        // Dismissed on every onNext path, including after a JSONException;
                        // onComplete dismisses it again.
                        CustomProgress.dimiss();
                    }

                    // A network or HTTP failure only hides the spinner and logs; the cart on
                    // screen is left as it was.
                    @Override
                    public void onError(Throwable e) {
                        //第五步:失败

                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, " Rxjava2_Retrofit2_Buypackage 失败 Observer：" + e.getMessage() + "\n");
                    }

                    @Override
                    public void onComplete() {
                        //第六步:结束

                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "Rxjava2_Retrofit2_Buypackage onComplete Observer：" + "\n");
                    }

                });
    }

    //调用UpdateiteminCart
    //商品数量加减
    void Rxjava2_Retrofit2_UpdateCartItem(HashMap<String, Object> updateitem) {
        // Sends one row with its new quantity. The row buttons pass a copy of the list_cart map
        // with only quantity changed, so list_cart keeps the old count until the server list comes
        // back. A null or empty map returns before the spinner shows.
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_UpdateCartItem map:" + updateitem);
        if(updateitem==null || updateitem.size()==0)
        {
            return;
        }
        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String httpurl_str = getResources().getString(R.string.httpurl_str);
        CustomProgress.show(getActivity(), getResources().getString(R.string.http_req_box_wait), false, null);

        String devappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        // The last argument is the signature slot, empty on the first attempt; the flatMap fills
        // it when challenged.
        JSONObject  _jUpdateitemincart= jsonutils.Write_Updateitemincart(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()), devappid, token,updateitem,"");
        Observable<String> updateitemincart = cartService.updateitemincart(httpurl_str, _jUpdateitemincart.toString());
        Log.d(THIS_FILE,"Rxjava2_Retrofit2_RemoveCartItem Rxjava2_Retrofit2_UpdateCartItem:" + _jUpdateitemincart);

        // Same thread hops as the profile-summary chain.
        updateitemincart.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        Log.d(THIS_FILE, "onNext Rxjava2_Retrofit2_UpdateCartItem，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
                        try {
                            JSONObject _jbuypack = new JSONObject(s);
                            JSONObject jret = null;
                            if (!_jbuypack.isNull("response")) {
                                jret = _jbuypack.getJSONObject("response");
                                int result = -1;
                                if (!jret.isNull("result"))
                                    result = jret.getInt("result");
                                // result 1: resend the request signed with the returned nonce
                                if (result == 1 && !jret.isNull("auth")) {
                                    JSONObject jauth = jret.getJSONObject("auth");
                                    String nonce = "";
                                    if (!jauth.isNull("nonce")) {

                                        nonce = jauth.getString("nonce");
                                        Log.d(THIS_FILE, "onNext Observer，nonce " + nonce);
                                    }
                                    String action = "";
                                    if (!jret.isNull("action"))
                                        action = jret.getString("action");
                                    if (nonce != null && nonce.length() > 0 && action != null && action.length() > 0) {
                                        String devicesid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                        String signature = "";
                                        signature = jsonutils.getresposestr(devicesid, token, nonce, action);
                                        String httpurl_str = getResources().getString(R.string.httpurl_str);
                                        String devappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
                                        // The retry sends the same updateitem map the row button
                                        // built.
                                        JSONObject req_Updateitemincart = jsonutils.Write_Updateitemincart(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()), devappid, token, updateitem,signature);
                                        return cartService.updateitemincart(httpurl_str, req_Updateitemincart.toString());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A reply that is not a usable challenge goes on to onNext as it is.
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
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //第三步：建立订阅关系
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String s) {
                        //第四步:解析String
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        try {
                            JSONObject jret = new JSONObject(s);
                            if (!jret.isNull("response")) {
                                jret = jret.getJSONObject("response");
                                int result = -1;
                                if (!jret.isNull("result"))
                                    result = jret.getInt("result");
                                // Success relists instead of editing list_cart locally, so totals
                                // and the pay button are recomputed by SetCartList from server
                                // data.
                                if (result == 0) {
                                    Rxjava2_Retrofit2_ListCartItem(1);
                                } else {
                                    // A non-zero result without displaytxt makes getString throw;
                                    // the JSONException is logged and no dialog appears.
                                    String dis_txt = jret.getString("displaytxt");
                                    LoginErrorshowDialog unregistershowDialog = new LoginErrorshowDialog(getActivity(), dis_txt, 22);
                                    Window window = unregistershowDialog.getWindow();
                                    unregistershowDialog.setCanceledOnTouchOutside(false);
                                    window.setWindowAnimations(R.style.updowntylelogin);
                                    unregistershowDialog.show();
                                }
                            }

                        } catch (JSONException e) {
                            Log.d(THIS_FILE,"Rxjava2_Retrofit2_RemoveCartItem JSONException ："+e);
                            e.printStackTrace();
                        }


                        // The spinner is hidden here even when a relist was just started, since
                        // ListCartItem shows none of its own.
                        CustomProgress.dimiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        //第五步:失败

                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, " Rxjava2_Retrofit2_RemoveCartItem 失败 Observer：" + e.getMessage() + "\n");
                    }

                    @Override
                    public void onComplete() {
                        //第六步:结束

                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "Rxjava2_Retrofit2_RemoveCartItem onComplete Observer：" + "\n");
                    }

                });
    }

    /**
     * Removes the row with this cartid on the server; a null or empty cartid returns before the
     * spinner shows. It is reached from the delete button, from the minus button at quantity 1 and
     * from CartItemDelhowDialog. Success relists the cart; other results show displaytxt.
     */
    void Rxjava2_Retrofit2_RemoveCartItem(String cartid){
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_RemoveCartItem cartid:" + cartid);
        if(cartid==null || cartid.length()==0)
        {
            return;
        }

        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String httpurl_str = getResources().getString(R.string.httpurl_str);
        CustomProgress.show(getActivity(), getResources().getString(R.string.http_req_box_wait), false, null);

        String devappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        // The first attempt sends an empty signature; a challenge reply makes the flatMap resend
        // it signed.
        JSONObject _jbuypack = jsonutils.Write_Rmoveitemfromcart(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()), devappid, token,cartid,"");
        Observable<String> removeitemfromcart = cartService.removeitemfromcart(httpurl_str, _jbuypack.toString());
        Log.d(THIS_FILE,"Rxjava2_Retrofit2_RemoveCartItem Rmoveitemfromcart:" + _jbuypack);
        // Same thread hops as the profile-summary chain.
        removeitemfromcart.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        Log.d(THIS_FILE, "onNext Rxjava2_Retrofit2_RemoveCartItem，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
                        try {
                            JSONObject _jbuypack = new JSONObject(s);

                            JSONObject jret = null;
                            if (!_jbuypack.isNull("response")) {
                                jret = _jbuypack.getJSONObject("response");
                                int result = -1;
                                if (!jret.isNull("result"))
                                    result = jret.getInt("result");
                                // result 1: resend the request signed with the returned nonce
                                if (result == 1 && !jret.isNull("auth")) {
                                    JSONObject jauth = jret.getJSONObject("auth");
                                    String nonce = "";
                                    if (!jauth.isNull("nonce")) {

                                        nonce = jauth.getString("nonce");
                                        Log.d(THIS_FILE, "onNext Observer，nonce " + nonce);
                                    }
                                    String action = "";
                                    if (!jret.isNull("action"))
                                        action = jret.getString("action");
                                    if (nonce != null && nonce.length() > 0 && action != null && action.length() > 0) {
                                        String devicesid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                        String signature = "";
                                        signature = jsonutils.getresposestr(devicesid, token, nonce, action);
                                        String httpurl_str = getResources().getString(R.string.httpurl_str);
                                        String devappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
                                        // The retry carries the same cartid.
                                        JSONObject req_jbuypack = jsonutils.Write_Rmoveitemfromcart(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()), devappid, token,cartid,signature);
                                        return cartService.removeitemfromcart(httpurl_str, req_jbuypack.toString());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A reply that is not a usable challenge goes on to onNext as it is.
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
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //第三步：建立订阅关系
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String s) {
                        //第四步:解析String
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        try {
                            JSONObject jret = new JSONObject(s);
                            if (!jret.isNull("response")) {
                                jret = jret.getJSONObject("response");
                                int result = -1;
                                if (!jret.isNull("result"))
                                    result = jret.getInt("result");
                                // As with updates, success relists from the server rather than
                                // removing the row locally.
                                if (result == 0) {
                                    Rxjava2_Retrofit2_ListCartItem(1);
                                } else {
                                    String dis_txt = jret.getString("displaytxt");
                                    LoginErrorshowDialog unregistershowDialog = new LoginErrorshowDialog(getActivity(), dis_txt, 22);
                                    Window window = unregistershowDialog.getWindow();
                                    unregistershowDialog.setCanceledOnTouchOutside(false);
                                    window.setWindowAnimations(R.style.updowntylelogin);
                                    unregistershowDialog.show();
                                }
                            }

                        } catch (JSONException e) {
                            Log.d(THIS_FILE,"Rxjava2_Retrofit2_RemoveCartItem JSONException ："+e);
                            e.printStackTrace();
                        }


                        // Hidden on every onNext path; a started relist runs without a spinner.
                        CustomProgress.dimiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        //第五步:失败

                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, " Rxjava2_Retrofit2_RemoveCartItem 失败 Observer：" + e.getMessage() + "\n");
                    }

                    @Override
                    public void onComplete() {
                        //第六步:结束

                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "Rxjava2_Retrofit2_RemoveCartItem onComplete Observer：" + "\n");
                    }

                });
    }
    /**
     * Lists the server cart and account balance and renders them through SetCartList. It shows no
     * spinner, and a failed call is only logged. It is started from onViewCreated, on return from
     * payment, after a successful update or remove, and when the profile summary completes.
     */
    void Rxjava2_Retrofit2_ListCartItem(int flag){
        Log.d(THIS_FILE, "Rxjava2_Retrofit2_ListCartItem ");

        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        String httpurl_str = getResources().getString(R.string.httpurl_str);
        String devappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String nonce="";
        // The first request carries an empty nonce; a challenge makes the flatMap resend it with
        // the signature.
        JSONObject _jListCartItem = jsonutils.Write_Listcartitem(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()), devappid, token,nonce);
        Observable<String> ListCartItem = cartService.listcartitem(httpurl_str,_jListCartItem.toString());
        Log.d(THIS_FILE,"Rxjava2_Retrofit2_ListCartItem ListCartItem:" + _jListCartItem);

        // Same thread hops as the profile-summary chain.
        ListCartItem.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    // Runs on an io thread between the first reply and the subscriber. A result 1
                    // challenge with a non-empty nonce and action becomes a second, signed
                    // listcartitem request, and that request is returned as the new source.
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功:" + s.toString() + "\n");
                        try {
                            JSONObject _jbuypack = new JSONObject(s);
                            JSONObject jret = null;
                            if (!_jbuypack.isNull("response")) {
                                jret = _jbuypack.getJSONObject("response");
                                int result = -1;
                                if (!jret.isNull("result"))
                                    result = jret.getInt("result");
                                // result 1: resend the request signed with the returned nonce
                                if (result == 1 && !jret.isNull("auth")) {
                                    JSONObject jauth = jret.getJSONObject("auth");
                                    String nonce = "";
                                    if (!jauth.isNull("nonce")) {

                                        nonce = jauth.getString("nonce");
                                        Log.d(THIS_FILE, "onNext Observer，nonce " + nonce);
                                    }
                                    String action = "";
                                    if (!jret.isNull("action"))
                                        action = jret.getString("action");
                                    if (nonce != null && nonce.length() > 0 && action != null && action.length() > 0) {
                                        String devicesid = cfprefProviderWrapper.getPreferenceStringValue("devicesid", "");
                                        String token = cfprefProviderWrapper.getPreferenceStringValue("token", "");
                                        String signature = "";
                                        signature = jsonutils.getresposestr(devicesid, token, nonce, action);
                                        String httpurl_str = getResources().getString(R.string.httpurl_str);
                                        String devappid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
                                        JSONObject req_jbuypack = jsonutils.Write_Listcartitem(cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency()), devappid, token,signature);
                                        return cartService.listcartitem(httpurl_str, req_jbuypack.toString());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A reply that is not a usable challenge goes on to onNext as it is.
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
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //第三步：建立订阅关系
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String s) {
                        //第四步:解析String
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());

                        try {
                            JSONObject jret = new JSONObject(s);
                            if (jret.isNull("response"))
                                return;
                            jret = jret.getJSONObject("response");
                            int result = -1;
                            if (!jret.isNull("result"))
                                result = jret.getInt("result");


                            // On success the balance defaults to "0.0" when absent and is shown
                            // after g_symbol, e.g. "25" shows as g_symbol plus " 25.00".
                            // SetCartList runs only when cartitemlist is present, so a reply
                            // without it leaves the old rows and totals on screen.
                            if (result == 0) {
                                String balance = "0.0";
                                if (!jret.isNull("balance"))
                                    balance = jret.getString("balance");
                                Log.d(THIS_FILE,"Rxjava2_Retrofit2_ListCartItem balance："+balance);
                                // g_acc_balance is set before SetCartList runs, so the pay
                                // decision uses this reply's balance.
                                g_acc_balance=Double.valueOf(balance);
                                TextView acc_balance_txt=(TextView) getActivity().findViewById(R.id.acc_balance);
                                DecimalFormat decimalFormat2 = new DecimalFormat("#.00");
                                if (acc_balance_txt!= null) {
                                    acc_balance_txt.setText(g_symbol + " " + decimalFormat2.format(g_acc_balance));
                                }
                                // SetCartList throws JSONException for a malformed entry, which
                                // lands in the catch below.
                                if (!jret.isNull("cartitemlist")) {
                                    JSONArray jlist = jret.getJSONArray("cartitemlist");
                                    SetCartList(jlist);
                                }
                            }else {
                                // Any non-zero result, including a second challenge, shows
                                // displaytxt; if displaytxt is missing, getString throws and only
                                // the log line remains.
                                String  dis_txt = jret.getString("displaytxt");
                                LoginErrorshowDialog unregistershowDialog = new LoginErrorshowDialog(getActivity(), dis_txt, 22);
                                Window window =unregistershowDialog.getWindow();
                                unregistershowDialog.setCanceledOnTouchOutside(false);
                                window.setWindowAnimations(R.style.updowntylelogin);
                                unregistershowDialog.show();
                            }

                        } catch (JSONException e) {
                            Log.d(THIS_FILE,"Rxjava2_Retrofit2_ListCartItem JSONException ："+e);
                            e.printStackTrace();
                        }catch (NullPointerException ex) {
                            // Covers a null activity lookup, such as getActivity() returning null
                            // once the fragment has left its activity.
                            Log.d(THIS_FILE,"Rxjava2_Retrofit2_ListCartItem NullPointerException:"+ex);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        //第五步:失败
                        Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");
                    }

                    @Override
                    public void onComplete() {
                        //第六步:结束

                        Log.d(THIS_FILE, "Rxjava2_Retrofit2_ListCartItem onComplete Observer：" + "\n");
                    }

                });

    }
    /**
     * Re-totals and redraws the guest cart from list_cart, which must already hold the guest rows.
     * Each row's price and quantity strings are parsed and multiplied, e.g. "5.00" x "2" plus
     * "3.5" x "1" gives 13.5, shown as "13.50". The symbol shown comes from the last row after
     * trimming, or g_symbol when the list is empty.
     */
    void SetNoregistCartList(){
        Log.d(THIS_FILE,"SetNoregistCartList--------:");
        DecimalFormat decimalFormat2 = new DecimalFormat("#.00");
        total_price = 0.0;
        Log.d(THIS_FILE,"SetNoregistCartList--------list_cart:"+list_cart);
        String new_bal;
        new_bal=Sybol_balance+decimalFormat2.format(total_price);
        if (total_num_ly != null)
            total_num_ly.setVisibility(View.VISIBLE);
        // In guest mode the package-count text is hidden and only the total row shows.
        if (total_numtxt != null)
            total_numtxt.setVisibility(View.GONE);

        Log.d(THIS_FILE, "SetNoregistCartList ******symbol:" + g_symbol);
        // Each loop pass overwrites symbol, so only the last row's value reaches the total text.
        String symbol=g_symbol;
        for (int i=0;i< list_cart.size();i++){
            HashMap<String, Object> item = list_cart.get(i);
            symbol = (String) item.get("symbol");
            if (symbol != null && symbol.indexOf("$") > 0) {
                symbol = symbol.substring(0, symbol.indexOf("$") + 1);
            }
            if (symbol != null && symbol.indexOf(" ") > 0) {
                symbol = symbol.substring(symbol.indexOf(" ") + 1);
            }
            String quantity=(String) item.get("quantity");
            String price=(String) item.get("price");
            // quantity is parsed as an integer and price as a double, both from the stored
            // strings.
            total_price=total_price+Double.valueOf(price)*Integer.valueOf(quantity);
        }
        Log.d(THIS_FILE,"SetNoregistCartList--------total_price:"+total_price);
        String new_total=decimalFormat2.format(total_price);
        // With #.00 a zero total would format as ".00", so zero is written as "0.00".
        if (total_price==0){
            new_total = "0.00";
        }
        if (total_balancetxt!= null){
            total_balancetxt.setText(symbol+" "+new_total);
        }
        if (cartComAdapter!=null){
            cartComAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Rebuilds the server cart view from cartitemlist. It first calls the host FragmentTab's own
     * Rxjava2_Retrofit2_ListCartItem, for empty and non-empty lists alike. An empty or null list
     * resets totals to zero, disables paying and clears list_cart. Otherwise each entry becomes a
     * row map with "" for missing fields, totals are summed, and paying is allowed only when
     * g_acc_balance covers total_price.
     */
    void SetCartList(JSONArray jlist ) throws JSONException{
        Log.d(THIS_FILE,"SetCartList------------------ jsonlist--------:"+jlist);
        DecimalFormat decimalFormat2 = new DecimalFormat("#.00");
        ((FragmentTab)getActivity()).Rxjava2_Retrofit2_ListCartItem(0);
        // Empty cart: the empty notice replaces the list, totals read zero with "(0 ...)"
        // packages, the new-balance row and separator are hidden, and the pay warning is removed.
        if(jlist==null || jlist.length()==0)
        {
            if (no_carts != null)
                no_carts.setVisibility(View.VISIBLE);
            if (cart_listview != null)
                cart_listview.setVisibility(View.GONE);

            if (total_numtxt != null)
                total_numtxt.setVisibility(View.VISIBLE);
            if (total_balancetxt!= null)
                total_balancetxt.setText(g_symbol+" 0.00");
            if (total_numtxt != null)
                total_numtxt.setText("(0 "+ getString(R.string.totalpackage) +")");
            payments.setClickable(false);
            payments.setBackgroundResource(R.drawable.button_disable_bg);
            if (total_num_ly != null)
                total_num_ly.setVisibility(View.VISIBLE);
            if (acc_bal_ly != null)
                acc_bal_ly.setVisibility(View.VISIBLE);
            if (newbalance_num_ly != null)
                newbalance_num_ly.setVisibility(View.INVISIBLE);
            if (spit_line != null)
                spit_line.setVisibility(View.INVISIBLE);
            if (getActivity().findViewById(R.id.pay_warning_balance)!=null)
                getActivity().findViewById(R.id.pay_warning_balance).setVisibility(View.GONE);
            list_cart.clear();
            if (cartComAdapter!=null)
                cartComAdapter.notifyDataSetChanged();
            return ;
        }
        // The empty case returned above, so from here total_num is at least 1.
        total_price = 0.0;
        // total_num counts entries, not quantities.
        total_num = jlist.length();
        // Rows are built in a separate list and swapped into list_cart only at the end; if an
        // entry throws JSONException partway, the method exits and list_cart and all texts keep
        // their previous state.
        ArrayList<HashMap<String,Object> > list_cart_temp=new ArrayList<HashMap<String, Object>>();
        list_cart_temp.clear();
        for (int i=0;i< jlist.length();i++) {
            JSONObject job=jlist.getJSONObject(i);
            String cartid="";
            String symbol = "";
            // Same two-step symbol trim as in the verify-cart handler, applied only when symbol is
            // present.
            if (!job.isNull("symbol")) {
                symbol = job.getString("symbol");
                if (symbol != null && symbol.indexOf("$") > 0) {
                    symbol = symbol.substring(0, symbol.indexOf("$") + 1);
                }
                if (symbol != null && symbol.indexOf(" ") > 0) {
                    symbol = symbol.substring(symbol.indexOf(" ") + 1);
                }
            }
            String quantity="";
            if (!job.isNull("quantity"))
                quantity = job.getString("quantity");
            String currency="";
            if (!job.isNull("currency"))
                currency = job.getString("currency");
            String eff_date="";
            if (!job.isNull("eff_date"))
                eff_date = job.getString("eff_date");
            String desc="";
            if (!job.isNull("desc"))
                desc = job.getString("desc");
            String img="";
            if (!job.isNull("img"))
                img = job.getString("img");
            String price="";
            if (!job.isNull("price"))
                price = job.getString("price");
            String pid="";
            if (!job.isNull("pid"))
                pid = job.getString("pid");

            String type="";
            if (!job.isNull("type"))
                type = job.getString("type");

            String vaspkgid="";
            if (!job.isNull("vaspkgid"))
                vaspkgid = job.getString("vaspkgid");

            if (!job.isNull("cartid"))
                cartid = job.getString("cartid");
            // price and quantity are parsed here, e.g. price "10.50" with quantity "2" adds 21.0
            // to the total.
            total_price=total_price+Double.valueOf(price)*Integer.valueOf(quantity);
            HashMap<String, Object> item=new HashMap<String, Object>();
            item.put("cartid",cartid);
            item.put("vaspkgid", vaspkgid);
            item.put("type",type);
            item.put("pid",pid);
            item.put("price",price);
            item.put("desc", desc);
            item.put("eff_date",eff_date);
            item.put("currency",currency);
            item.put("price",price);
            item.put("desc", desc);
            item.put("img",img);
            item.put("quantity",quantity);
            item.put("symbol",symbol);
            list_cart_temp.add(item);
        }

        String new_total=getString(R.string.carttotal).replaceAll("xx",""+total_num);
        String new_bal;
        // The total text is Sybol_balance plus the #.00 figure, shown after g_symbol and a space,
        // e.g. a total of 21.0 with empty Sybol_balance shows g_symbol plus " 21.00".
        new_bal=Sybol_balance+decimalFormat2.format(total_price);
        if (no_carts != null)
            no_carts.setVisibility(View.GONE);
        if (cart_listview != null)
            cart_listview.setVisibility(View.VISIBLE);
        if (total_num_ly != null)
            total_num_ly.setVisibility(View.VISIBLE);
        if (newbalance_num_ly != null)
            newbalance_num_ly.setVisibility(View.VISIBLE);
        if (spit_line != null)
            spit_line.setVisibility(View.VISIBLE);
        if (acc_bal_ly != null)
            acc_bal_ly.setVisibility(View.VISIBLE);
        if (total_numtxt != null) {
            total_numtxt.setVisibility(View.VISIBLE);
            total_numtxt.setText("("+ total_num +" "+ getString(R.string.totalpackage) +")");
        }
        if (total_balancetxt != null) {
            total_balancetxt.setText(g_symbol + " " + new_bal);
        }
            // The balance after paying uses String.format with %.2f, which prints the integer
            // digit and follows the default locale, e.g. 30 minus 21.5 gives "8.50"; a shortfall
            // prints negative, though the short branch below hides that row.
            double newbal=g_acc_balance-total_price;
        String new_newbal=String.format("%.2f", newbal);
        if (newbalance != null){
            newbalance.setText(g_symbol+" "+new_newbal);
        }
        Log.d(THIS_FILE,"SetCartList --------newbal:"+newbal+" new_bal:"+new_newbal+" g_acc_balance:"+g_acc_balance+" total_price:"+total_price);
        // An equal balance and total counts as enough. Enough: pay enabled and shown, buy_more
        // hidden, pay warning shown. Short: pay hidden and disabled, new-balance row hidden,
        // buy_more and the not-enough notice shown.
        if (g_acc_balance>=total_price){
            payments.setClickable(true);
            payments.setBackgroundResource(R.drawable.login_btn_bg);
            payments.setVisibility(View.VISIBLE);
            buy_more.setVisibility(View.GONE);
            getActivity().findViewById(R.id.no_enough_balance).setVisibility(View.GONE);
            getActivity().findViewById(R.id.pay_warning_balance).setVisibility(View.VISIBLE);
        }else {
            payments.setVisibility(View.GONE);
            if (newbalance_num_ly != null)
                newbalance_num_ly.setVisibility(View.GONE);
            buy_more.setVisibility(View.VISIBLE);
            payments.setClickable(false);
            payments.setBackgroundResource(R.drawable.button_disable_bg);
            getActivity().findViewById(R.id.pay_warning_balance).setVisibility(View.GONE);
            getActivity().findViewById(R.id.no_enough_balance).setVisibility(View.VISIBLE);
        }
        // list_cart is emptied and refilled rather than replaced, because the adapter holds this
        // same list object.
        list_cart.clear();
        list_cart.addAll(list_cart_temp);
        list_cart_temp.clear();
        if (cartComAdapter!=null)
            cartComAdapter.notifyDataSetChanged();
    }
    /**
     * SimpleAdapter whose getView bypasses the from/to binding and draws each cart row straight
     * from list_cart by position, attaching the delete, add and minus handlers that call the
     * server when a token is set and edit the guest lists when not.
     */
    public class CartSimpleAdapter extends SimpleAdapter {
        Context mcontext;
        public CartSimpleAdapter(Context context,
                List<? extends Map<String, ?>> data, int resource, String[] from,
                int[] to) {
            super(context, data, resource, from, to);
            mcontext=context;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as is; the code below resets most fields for each row,
            // including hiding the voice lines, so values from an earlier row do not linger.
            if (convertView == null) {
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.cart_item, null);
            }
            // A position outside list_cart returns the view untouched, without attaching handlers.
            if (position>=list_cart.size() || position<0){
                return convertView;
            }
            // Views are looked up again on every call because the holder is not cached on the
            // view.
            ViewHolder holder = new ViewHolder();
            holder.symbol_img=(ImageView) convertView.findViewById(R.id.symbol_img);
            holder.desc=(TextView) convertView.findViewById(R.id.desc);
            holder.sel_item=(TextView) convertView.findViewById(R.id.sel_item);
            holder.sel_voiceitem=(TextView) convertView.findViewById(R.id.sel_voiceitem);
            holder.price=(TextView) convertView.findViewById(R.id.price);
            holder.vprice=(TextView) convertView.findViewById(R.id.vprice);
            holder.activedate=(TextView) convertView.findViewById(R.id.activedate);
            holder.delete=(ImageView) convertView.findViewById(R.id.delete);
            holder.item_count=(TextView) convertView.findViewById(R.id.item_count);
            holder.minus_item=(ImageView) convertView.findViewById(R.id.minus_item);
            holder.add_item=(ImageView) convertView.findViewById(R.id.add_item);

            holder.opr_item_ly=(LinearLayout) convertView.findViewById(R.id.opr_item_ly);
            holder.date_ly=(LinearLayout) convertView.findViewById(R.id.date_ly);

            // The position tag lets imageLoadListener_cart find this row with findViewWithTag.
            convertView.setTag(position);
            holder.sel_voiceitem.setVisibility(View.GONE);
            holder.vprice.setVisibility(View.GONE);
            HashMap<String, Object> item =list_cart.get(position);
            // Each button keeps its row position in its tag; the handlers read it back and check
            // it against list_cart again, because the list can change between drawing and tapping.
            holder.delete.setTag(position);

            // Logged in, the row is removed on the server by cartid and redrawn by the relist that
            // follows; as a guest, the same index is removed from list_cart_not_sim and list_cart,
            // which must be aligned, and the total recomputed.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count_pos=(int) v.getTag();
                    if (count_pos>=list_cart.size() || count_pos<0){
                        return;
                    }
                    HashMap<String, Object> item=list_cart.get(count_pos);
                    if (item==null)
                        return;
                    String desc=(String)item.get("desc");
                    String cartid=(String)item.get("cartid");
                    Log.d(THIS_FILE,"holder.delete  map:"+item);

                    // The token field set in onViewCreated decides the path, not the current
                    // preference value.
                    if (token!=null && token.length()>0) {
                        Rxjava2_Retrofit2_RemoveCartItem(cartid);
                    }else {
                        if (count_pos>=list_cart_not_sim.size() || count_pos<0){
                            return;
                        }
                        list_cart_not_sim.remove(count_pos);
                        list_cart.remove(count_pos);
                        SetNoregistCartList();
                    }
                }
            });
            holder.add_item.setTag(position);
            holder.add_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count_pos=(int) v.getTag();
                    if (count_pos>=list_cart.size() || count_pos<0){
                        return;
                    }
                    HashMap<String, Object> item=list_cart.get(count_pos);
                    if (item==null)
                        return;
                    // quantity is stored as text; add sends quantity plus one, e.g. "2" becomes
                    // "3".
                    int count=Integer.valueOf((String)item.get("quantity"));

                    count++;
                    HashMap<String, Object> item_update=new HashMap<String, Object>();
                    // The update map is a copy, so the row's shown count changes only when the
                    // server list comes back, and stays as it was if the call fails.
                    item_update.putAll(item);
                    item_update.put("quantity",  "" + count);
                    if (token!=null && token.length()>0) {
                        Rxjava2_Retrofit2_UpdateCartItem(item_update);
                    }else {
                        if (count_pos>=list_cart_not_sim.size() || count_pos<0){
                            return;
                        }
                        // Guest edits change both lists at the same index, then recompute the
                        // total.
                        list_cart.get(count_pos).put("quantity",  "" + count);
                        list_cart_not_sim.get(count_pos).put("quantity",  "" + count);
                        SetNoregistCartList();
                    }
                }
            });
            holder.minus_item.setTag(position);
            holder.minus_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count_pos=(int) v.getTag();
                    if (count_pos>=list_cart.size() || count_pos<0){
                        return;
                    }
                    HashMap<String, Object> item=list_cart.get(count_pos);
                    if (item==null)
                        return;
                    // A count below 1 is ignored, e.g. "0" does nothing, while "3" goes on to send
                    // "2".
                    int count=Integer.valueOf((String)item.get("quantity"));
                    if(count<1)
                        return;
                    // At quantity 1, minus removes the row instead of sending 0: on the server by
                    // cartid, or from both guest lists at the same index.
                    if(count==1)
                    {
                        if (token!=null && token.length()>0) {
                            //调用API删除 然后再刷新
                            String desc=(String)item.get("desc");
                            String cartid=(String)item.get("cartid");
                            Log.d(THIS_FILE,"holder.minus_item  map:"+item);
                            Rxjava2_Retrofit2_RemoveCartItem(cartid);
                            return;
                        }
                        if (count_pos>=list_cart_not_sim.size() || count_pos<0){
                            return;
                        }
                       list_cart_not_sim.remove(count_pos);
                       list_cart.remove(count_pos);
                       SetNoregistCartList();
                        return;
                    }
                    // Above 1 the decrement follows the same copy-then-send or edit-both-lists
                    // pattern as add.
                    count--;
                    HashMap<String, Object> item_update=new HashMap<String, Object>();
                    item_update.putAll(item);
                    item_update.put("quantity",  "" + count);
                    if (token!=null && token.length()>0) {
                        Rxjava2_Retrofit2_UpdateCartItem(item_update);
                    }else {
                        if (count_pos>=list_cart_not_sim.size() || count_pos<0){
                            return;
                        }
                        list_cart.get(count_pos).put("quantity",  "" + count);
                        list_cart_not_sim.get(count_pos).put("quantity",  "" + count);
                        SetNoregistCartList();
                    }
                }
            });
            // Same two-step symbol trim as in SetCartList, applied again to whatever symbol the
            // row holds.
            String symbol=(String)item.get("symbol");

            if (symbol != null && symbol.indexOf("$") > 0) {
                symbol = symbol.substring(0, symbol.indexOf("$") + 1);
            }

            if (symbol != null && symbol.indexOf(" ") > 0) {
                symbol = symbol.substring(symbol.indexOf(" ") + 1);
            }

            String activedate=(String)item.get("eff_date");
            String quantity=(String)item.get("quantity");
            String type=(String)item.get("type");

            // Rows of type CMHK, in any letter case, get quantity controls and hide the date;
            // every other type shows the activation date and no controls.
            if (type!= null && type.equalsIgnoreCase("CMHK")){
                holder.opr_item_ly.setVisibility(View.VISIBLE);
                holder.item_count.setText(quantity);
                holder.date_ly.setVisibility(View.GONE);
            }else {
                holder.opr_item_ly.setVisibility(View.GONE);
                holder.date_ly.setVisibility(View.VISIBLE);
            }

            String desc=(String)item.get("desc");
            String img=(String)item.get("img");
            String price=(String)item.get("price");
            String select_voicename=(String)item.get("select_voicename");
            String select_voiceid=(String)item.get("select_voiceid");
            holder.desc.setText(desc);
            holder.sel_item.setText(desc);
            // Voice fields are read under select_voicename, select_voiceid, vprice and vsymbol,
            // keys SetCartList does not set, so rows built from a server listing never show them.
            // When select_voiceid is non-empty the voice name and price appear, and a price of
            // exactly "0.0" is hidden again.
            if (select_voiceid!=null && select_voiceid.length()>0){
                String vprice=(String)item.get("vprice");
                String vsymbol=(String)item.get("vsymbol");
                holder.sel_voiceitem.setVisibility(View.VISIBLE);
                holder.vprice.setVisibility(View.VISIBLE);
                holder.sel_voiceitem.setText(select_voicename);
                holder.vprice.setText(getActivity().getString(R.string.cartprice)+vsymbol+vprice);
                if (vprice!=null && vprice.equalsIgnoreCase("0.0"))
                    holder.vprice.setVisibility(View.GONE);
            }

            // The raw eff_date is set first so it remains if Converdate cannot parse it; the
            // converted text replaces it on success.
            holder.activedate.setText(activedate);
            // 转换日期显示格式
            try {
                String now_time= Converdate.ConverToString(Converdate.ConverToDate(activedate));
                holder.activedate.setText(now_time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The symbol part is drawn at half size, e.g. "$" before "12.00" scales only the first
            // character.
            SpannableString spanprice=new SpannableString(symbol+price);
            spanprice.setSpan(new RelativeSizeSpan(0.5f), 0, symbol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.price.setText(spanprice);
            // Images load through the universal image loader created on first use by
            // getImageLoader, not through syncImageLoader.
            if (img != null) {
                getImageLoader().displayImage(img, holder.symbol_img);
            }

            return convertView;
        }
    }
    /**
     * Purchase confirmation opened by the pay button. Its confirm button turns each list_cart row
     * into a JSON object in one array and starts Rxjava2_Retrofit2_Buypackage with checkexpiry
     * "Y"; cancel or any other click only dismisses.
     */
    public class ConfirmshowDialog extends Dialog
            implements View.OnClickListener  {
        Context context = null;
        String errMsg = "";
        String errcode = "";
        int type;
        public ConfirmshowDialog(Context context, String message, int type) {
            super(context);
            this.context = context;
            this.errcode = message;
            this.type = type;
        }

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            setContentView(R.layout.confirmbal);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            Button btn_close = (Button) findViewById(R.id.login_hihi_ok);
            Window window = getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            btn_close.setOnClickListener(this);
            Button login_cancel = (Button) findViewById(R.id.login_cancel);

            login_cancel.setOnClickListener(this);
            errMsg = errcode;
            TextView error_msg_show = (TextView) findViewById(R.id.error_msg_show);
            String MESSAGE = errcode;

            Log.d(THIS_FILE," getHeight:--"+((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
            Log.d(THIS_FILE," getWidth:--"+((Activity) context).getWindowManager().getDefaultDisplay().getWidth());;
            // Width is 95% of the display width, e.g. 1080 px gives 1026, and height wraps the
            // content; context must be an Activity for these casts.
            lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.95);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            Log.d(THIS_FILE," height unregistershowDialog:--"+lp.height+" width:"+lp.width);
            getWindow().setAttributes(lp);
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.login_hihi_ok: {
                // With an empty cart the click is ignored and the dialog stays open.
                if (list_cart.size()==0){
                    return;
                }
                // Each row is sent with the same keys SetCartList reads; a put failure drops only
                // that row from the array.
                JSONArray  cartitemlist=new JSONArray();
                for (int i=0;i< list_cart.size();i++){
                    JSONObject job=new JSONObject();
                    HashMap<String, Object> item=list_cart.get(i);
                    String activedate=(String)item.get("eff_date");
                    String currency=(String)item.get("currency");
                    String quantity=(String)item.get("quantity");
                    String symbol=(String)item.get("symbol");
                    String img=(String)item.get("img");
                    String desc=(String)item.get("desc");
                    String price=(String)item.get("price");
                    String pid=(String)item.get("pid");
                    String type=(String)item.get("type");
                    String vaspkgid=(String)item.get("vaspkgid");
                    String cartid=(String)item.get("cartid");
                    try {
                        job.put("cartid",cartid);
                        job.put("vaspkgid", vaspkgid);
                        job.put("type",type);
                        job.put("pid",pid);
                        job.put("price",price);
                        job.put("desc", desc);
                        job.put("img",img);
                        job.put("eff_date",activedate);
                        job.put("currency",currency);
                        job.put("quantity",quantity);
                        job.put("symbol",symbol);
                        cartitemlist.put(job);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The dialog closes right after the request starts; the buy flow shows its own
                // spinner.
                Rxjava2_Retrofit2_Buypackage("Y", cartitemlist);
                dismiss();
            }

            break;
        // Cancel and any other clicked view only close the dialog.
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
     * Fetches the ImageLoader singleton on first use and initialises it with the default
     * configuration for the current activity; later calls reuse the cached reference.
     */
    public ImageLoader getImageLoader(){
        if(mImageLoader == null){
            mImageLoader = ImageLoader.getInstance();
            mImageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
        return mImageLoader;
    }
    ImageLoader mImageLoader = null;


    /**
     * Delete confirmation that shows the given message; its ok button removes cartid on the server
     * and closes, while no_ok or any other click only closes. The width is set as in
     * ConfirmshowDialog.
     */
    public class CartItemDelhowDialog extends Dialog
            implements View.OnClickListener  {
        Context context = null;
        String errMsg = "";
        String cartid = "";
        String errcode = "";
        public CartItemDelhowDialog(Context context, String message, String cartid) {
            super(context);
            this.context = context;
            this.cartid = cartid;
            this.errcode = message;
        }

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            setContentView(R.layout.cart_item_del_confirm);
            Window window = getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            Button no_ok = (Button) findViewById(R.id.no_ok);
            no_ok.setOnClickListener(this);
            Button login_cancel = (Button) findViewById(R.id.ok);

            login_cancel.setOnClickListener(this);
            errMsg = errcode;
            TextView error_msg_show = (TextView) findViewById(R.id.error_msg_show);
            // Unlike ConfirmshowDialog, this dialog shows the message passed to its constructor.
            error_msg_show.setText(errMsg);

            Log.d(THIS_FILE," getHeight:--"+((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
            Log.d(THIS_FILE," getWidth:--"+((Activity) context).getWindowManager().getDefaultDisplay().getWidth());;
            lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.95);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            Log.d(THIS_FILE," height:--"+lp.height+" width:"+lp.width);
            getWindow().setAttributes(lp);
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.no_ok: {
                    dismiss();
                }
                break;
                case R.id.ok:
                    // The removal's success relists the cart, so the dialog need not touch
                    // list_cart itself.
                    Rxjava2_Retrofit2_RemoveCartItem(cartid);
                    dismiss();
                    break;
                default:
                    dismiss();
                    break;
            }
        }
    }
}
