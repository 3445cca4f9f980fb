/*
 * Shows grouped data packages read from JSON stored in preferences, lets the user filter them by
 * description and open one. onCreate sets up the list adapter, the search box and item clicks,
 * then calls Rx2_Rf2_Get_PackageData. That method reads the local or roaming list on an io thread,
 * turns it through GetPackageList into header rows and package rows, and swaps them into list_pop
 * on the main thread. PopSimpleAdapter draws both kinds of row from list_pop. Tapping a package
 * starts buydatahttp for a result, and a Result_OK from it is passed back to this screen's caller.
 */
package com.belvitix.view_package;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belvitix.R;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.buydatahttp;
import com.belvitix.login.LoginService;
import com.belvitix.tabfragmentbuy;
import com.belvitix.utils.Concast;
import com.belvitix.utils.Log;
import com.belvitix.utils.PreferencesProviderWrapper;
import com.belvitix.utils.const_tools;
import com.belvitix.webviewvideo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class viewregions extends Activity {
	private static final String THIS_FILE = "viewregions";
	private LoginService LoginService;
	@BindView(R.id.goback)
	Button goback;
	@BindView(R.id.textView_title)
	TextView textViewTitle;
	@BindView(R.id.serack_img)
	ImageView serackImg;
	@BindView(R.id.pop_listview)
	ListView popListview;
	@BindView(R.id.edittext_contactindex)
	EditText edittextContactindex;
	@BindView(R.id.edittext_contactindex_clear)
	ImageView edittextContactindexClear;
	@BindView(R.id.listLinearLayout_text)
	LinearLayout listLinearLayoutText;
	PopSimpleAdapter listpopAdapter ;
	/**
	 * Chooses the source list: "1" reads the stored local list, and anything else, null included,
	 * reads the roaming list. onCreate replaces it with the "islocal" intent extra, and a package
	 * tap forwards it to buydatahttp.
	 */
	String islocal = "0";
	/**
	 * Request code for buydatahttp; onActivityResult acts only on results that carry it.
	 */
	int iccid_buydata_ret = 1001;
	/**
	 * Rows drawn by PopSimpleAdapter: a map with a "title" key is a group header, and any other
	 * map is a package. Its contents are replaced only on the main thread, in the load subscriber.
	 */
	ArrayList<HashMap<String, Object>> list_pop = new ArrayList<>();
	/**
	 * Row index to scroll to after a load. GetPackageList writes it on the io thread when a group
	 * title matches Title, and it is reset to 0 once used.
	 */
	int selectposition = 0;
	/**
	 * Group name from the caller to scroll to. It is cleared after the first scroll so later
	 * searches do not jump back to it.
	 */
	String Title = "";
	String language = "";
	String token = "";
	CompositeDisposable mCompositeDisposable = null;
	/**
	 * The load in flight. A new load removes it from mCompositeDisposable, which disposes it, so
	 * only the latest search result reaches the list.
	 */
	Disposable mLoadDisposable = null;
	long g_time_out = 0;
	/**
	 * Set by GetPackageList to the title and gid of the last group that has at least one package
	 * entry.
	 */
	String strtitle = "";
	String strgid = "";
	/**
	 * The description of the entry that opens in webviewvideo instead of the purchase screen;
	 * defaults to the china_name string.
	 */
	String cmhk_china_desc ;
	PreferencesProviderWrapper cfprefProviderWrapper;
	ImageLoader mImageLoader = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewregions);
		ButterKnife.bind(this);

		LoginService =	RetrofitServiceManager.getInstance(getApplicationContext()).create(LoginService.class);
		mCompositeDisposable = new CompositeDisposable();
		cfprefProviderWrapper = new PreferencesProviderWrapper(viewregions.this);
		token = cfprefProviderWrapper.getPreferenceStringValue("token","");
		language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
		cmhk_china_desc = cfprefProviderWrapper.getPreferenceStringValue("cmhk_china_desc", getResources().getString(R.string.china_name));
		Title = getIntent().getStringExtra("Title");
		String search = getIntent().getStringExtra("search");
		// The search bar is shown at start only for the extra "1"; serackImg can toggle it later.
		if(search != null && search.equalsIgnoreCase("1")){
			listLinearLayoutText.setVisibility(View.VISIBLE);
		}
		// getView is overridden and fills every row itself from list_pop, so the from/to arrays
		// given here do not bind the rows.
		listpopAdapter = new PopSimpleAdapter(viewregions.this, list_pop, R.layout.buydata_item,
				new String[]{"contactIcon", "name", "number", "operate_option"}, new int[]{
				R.id.symbol_img, R.id.name, R.id.price, R.id.price});
		popListview.setAdapter(listpopAdapter);

		edittextContactindex.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit starts a new filtered load. Typing "ab" quickly starts two loads; the
				// first is disposed before its one-second debounce elapses, so only the "ab"
				// result is shown.
				if (s.length() > 0) {
					edittextContactindexClear.setVisibility(View.VISIBLE);
				} else {
					edittextContactindexClear.setVisibility(View.GONE);
				}
				Rx2_Rf2_Get_PackageData(islocal, s.toString());
			}
		});

		popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
				Log.d(THIS_FILE, "pop_listview onItemClick arg2:" + arg2);
				if (arg2 < 0 || arg2 > list_pop.size())
					return;
				Map map = list_pop.get(arg2);
				Log.d(THIS_FILE, "setOnItemClickListener map:" + map);
				// a group header row holds no package
				if (map.get("title") != null)
					return;
				JSONArray order = (JSONArray) map.get("order");
				String url = (String) map.get("url");
				JSONObject list = (JSONObject) map.get("list");
				JSONObject vaspkgid_list = (JSONObject) map.get("vaspkgid_list");
				JSONObject type_list = (JSONObject) map.get("type_list");
				JSONObject voice_list = (JSONObject) map.get("voice_list");
				String id = (String) map.get("id");
				String price = (String) map.get("price");
				String desc = (String) map.get("desc");
				String img = (String) map.get("img");
				String symbol = (String) map.get("symbol");
				// The entry whose desc equals cmhk_china_desc opens its url in webviewvideo and
				// needs none of the purchase fields.
				if (desc != null && desc.equalsIgnoreCase(cmhk_china_desc)){
					Intent intent = new Intent();
					intent.putExtra("url", url);
					intent.putExtra("title", cmhk_china_desc);
					intent.setClass(viewregions.this, webviewvideo.class);
					startActivity(intent);
				} else {
					// A package that lacks any of these five JSON fields cannot be bought here, so
					// the tap is ignored.
					if (order == null || list == null || voice_list == null
							|| vaspkgid_list == null || type_list == null) {
						return;
					}
					Intent intent = new Intent();
					if(map.get("prepurchaselist") != null) {
						JSONObject prepurchaselist =  (JSONObject)map.get("prepurchaselist");
						intent.putExtra("prepurchaselist", prepurchaselist.toString());
					}
					if(map.get("prepurchaseprice") != null) {
						JSONObject prepurchaseprice =  (JSONObject)map.get("prepurchaseprice");
						intent.putExtra("prepurchaseprice", prepurchaseprice.toString());
					}
					// The symbol is reshaped before it is passed on. "from EUR" with price "38"
					// has a space at index 4 and becomes "EUR38". When a "$" appears after the
					// first character, the next check replaces that value with the symbol up to
					// and including the "$", so "HK$" stays "HK$".
					if(symbol != null && symbol.indexOf(" ")>0){
						intent.putExtra("symbol", symbol.substring(symbol.indexOf(" ")+ 1)+price);
					}else{
						intent.putExtra("symbol", symbol);
					}
					if(symbol != null && symbol.indexOf("$")>0){
						intent.putExtra("symbol", symbol.substring(0, symbol.indexOf("$")+ 1));
					}
					intent.putExtra("vaspkgid_list", vaspkgid_list.toString());
					intent.putExtra("type_list", type_list.toString());
					Log.d(THIS_FILE, "pop_listview onItemClick type_list:" + type_list + " vaspkgid_list:" + vaspkgid_list);
					intent.putExtra("url", url);
					intent.putExtra("title", getResources().getString(R.string.tab_buy_txt));
					intent.putExtra("order", order.toString());
					intent.putExtra("list", list.toString());
					intent.putExtra("voice_list", voice_list.toString());
					intent.putExtra("id", id);
					intent.putExtra("price", price);
					intent.putExtra("desc", desc);
					intent.putExtra("img", img);
					intent.putExtra("islocal", islocal);
					intent.setClass(viewregions.this, buydatahttp.class);
					// The purchase screen's answer comes back in onActivityResult under
					// iccid_buydata_ret.
					startActivityForResult(intent, iccid_buydata_ret);
				}

			}

		});
		// Set after the listeners are registered. They read the field when they fire, so they see
		// this value. A missing extra leaves null, which loads the roaming list.
		islocal = getIntent().getStringExtra("islocal");
		Log.d(THIS_FILE, "void onCreate - ----------------------------------------------------- islocal:" + islocal);
		// First load with an empty filter. Every desc contains the empty string, so all packages
		// are listed.
		Rx2_Rf2_Get_PackageData(islocal, "");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposing the composite cancels a pending load, so its subscriber does not touch the
		// views after destroy.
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

	/**
	 * Turns the stored JSON into rows. The input is an array of groups, each shaped [title, {gid},
	 * package, package, ...], so indexes 2 and up are packages. Throws JSONException on an empty
	 * or malformed string, or when index 1 or a package entry is not an object.
	 */
	ArrayList<HashMap<String, Object>> GetPackageList(String packagelist, String matchstr)
			throws JSONException {
		ArrayList<HashMap<String, Object>> list_comb_tmp = new ArrayList<>();
		HashMap<String, Object> comb_map;

		Log.d(THIS_FILE, "GetPackageList packagelist:" + packagelist);
		Log.d(THIS_FILE, "GetPackageList Title:" + Title);
		JSONArray parseroaming = new JSONArray(packagelist);

		// position in list_comb_tmp of the next row added
		int iselectposition = 0;
		for (int roaming_index = 0; roaming_index < parseroaming.length(); roaming_index++) {
			JSONArray jsonarrayroaming = parseroaming.getJSONArray(roaming_index);
			Log.d(THIS_FILE, "GetPackageList roaming:" + parseroaming);
			if( jsonarrayroaming.length() > 2)
			{
				strtitle = jsonarrayroaming.getString(0);
				JSONObject jsonObjectTmp = jsonarrayroaming.getJSONObject(1);
				if (! jsonObjectTmp.isNull("gid")) {
					strgid = jsonObjectTmp.getString("gid");
				}
			}
			boolean ls_all = true;

			HashMap<String, Object> comb_map_Tmp = new HashMap<>();
			comb_map = comb_map_Tmp;
			if(jsonarrayroaming.length() >= 2){
				// The header text counts the stored packages, not the ones left after filtering. A
				// later group ["Asia", {...}, p1, p2] gives "Asia(2)", but for the first group the
				// length minus one is used, giving "Asia(3)".
				comb_map_Tmp.put("title", jsonarrayroaming.getString(0)+ "("+(jsonarrayroaming.length() -2 )+")");
				if (roaming_index==0) {
					if(parseroaming.length() > 0){
						comb_map_Tmp.put("title", jsonarrayroaming.getString(0)+ "("+(jsonarrayroaming.length() -1 )+")");
					}
				}
				JSONObject jsonObjectTmp = jsonarrayroaming.getJSONObject(1);
				if (! jsonObjectTmp.isNull("gid")) {
					comb_map_Tmp.put("gid", jsonObjectTmp.getString("gid"));
				}
				list_comb_tmp.add(comb_map_Tmp);
				String title = jsonarrayroaming.getString(0);
				// A title match records this header's row index, and a later matching group
				// overwrites an earlier one.
				if(title != null && Title != null && Title.equalsIgnoreCase(title)){
					selectposition = iselectposition;
				}
				iselectposition++;
			}
			if ((roaming_index==0)&&(parseroaming.length() > 0)) {
				HashMap<String, Object> comb_map_Tmpone = new HashMap<>();
				comb_map_Tmpone.putAll(comb_map_Tmp);
				comb_map_Tmpone.remove("title");

			}
			// Each package row starts as a copy of the header map without "title", so it inherits
			// the group's gid.
			for (int roamingduan_index = 2; roamingduan_index < jsonarrayroaming.length(); roamingduan_index++) {
				HashMap<String, Object> comb_mapduan_Tmp = new HashMap<>();
				comb_mapduan_Tmp.putAll(comb_map);
				comb_mapduan_Tmp.remove("title");
				JSONObject jsonj = jsonarrayroaming.getJSONObject(roamingduan_index);
				if (!jsonj.isNull("id")) {
					comb_mapduan_Tmp.put("id", jsonj.getString("id"));
				}
				if (!jsonj.isNull("lm_img")) {
					comb_mapduan_Tmp.put("lm_img", jsonj.getString("lm_img"));
				}
				if (!jsonj.isNull("img")) {
					comb_mapduan_Tmp.put("img", jsonj.getString("img"));
				}
				if (!jsonj.isNull("desc")) {
					String desc = jsonj.getString("desc");
					// A case-insensitive substring filter on desc: matchstr "asia" keeps "Asia
					// 5GB". A package that has no desc is never filtered out.
					if(desc != null && desc.toLowerCase().indexOf(matchstr.toLowerCase()) < 0){
						continue;
					}
					comb_mapduan_Tmp.put("desc", jsonj.getString("desc"));
				}
				if (!jsonj.isNull("unit")) {
					comb_mapduan_Tmp.put("unit", jsonj.getString("unit"));
				}
				if (!jsonj.isNull("symbol")) {
					comb_mapduan_Tmp.put("symbol", jsonj.getString("symbol"));
				}
				if (!jsonj.isNull("price")) {
					comb_mapduan_Tmp.put("price", jsonj.getString("price"));
				}
				if (!jsonj.isNull("url")) {
					comb_mapduan_Tmp.put("url", jsonj.getString("url"));
				}
				if (!jsonj.isNull("list")) {
					comb_mapduan_Tmp.put("list", jsonj.getJSONObject("list"));
				}
				if (!jsonj.isNull("voice_list")) {
					comb_mapduan_Tmp.put("voice_list", jsonj.getJSONObject("voice_list"));
				}
				if (!jsonj.isNull("order")) {
					comb_mapduan_Tmp.put("order", jsonj.getJSONArray("order"));
				}
				if (!jsonj.isNull("vaspkgid_list")) {
					comb_mapduan_Tmp.put("vaspkgid_list", jsonj.getJSONObject("vaspkgid_list"));
				}
				if (!jsonj.isNull("type_list")) {
					comb_mapduan_Tmp.put("type_list", jsonj.getJSONObject("type_list"));
				}
				if (!jsonj.isNull("prepurchaselist")) {
					comb_mapduan_Tmp.put("prepurchaselist", jsonj.getJSONObject("prepurchaselist"));
				}
				if (!jsonj.isNull("prepurchaseprice")) {
					comb_mapduan_Tmp.put("prepurchaseprice", jsonj.getJSONObject("prepurchaseprice"));
				}
				list_comb_tmp.add(comb_mapduan_Tmp);
				iselectposition++;
				Log.d(THIS_FILE, "GetPackageList voice jsonj:" + jsonj);
				ls_all = false;
			}
			// A group whose packages were all filtered out, or that had none, loses its header
			// row. The counter then steps back so later indexes still match their rows.
			if (ls_all)
			{
				if (list_comb_tmp.remove( comb_map)) {
					iselectposition--;
				}
			}
		}
		Log.d(THIS_FILE, "GetPackageList list_comb_tmp:" + list_comb_tmp);
		return list_comb_tmp;
	}

	/**
	 * Loads the rows for islocal and matchstr off the main thread and puts them in the list. It is
	 * called from onCreate and from the TextWatcher, both on the main thread, and it replaces
	 * mLoadDisposable without locking.
	 */
	void Rx2_Rf2_Get_PackageData(String islocal, String matchstr) {
		// Removing it from the CompositeDisposable also disposes the previous load, which drops a
		// result that has not yet been delivered.
		if (mLoadDisposable != null) {
			mCompositeDisposable.remove(mLoadDisposable);
		}
		mLoadDisposable = Observable.create(new ObservableOnSubscribe<ArrayList<HashMap<String, Object>>>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<ArrayList<HashMap<String, Object>>> emitter) throws Exception {
				ArrayList<HashMap<String, Object>> lisval = new ArrayList<>();
				// Both lists are read from preferences, not fetched here. The empty-string default
				// makes GetPackageList throw, which reaches the empty error consumer and leaves
				// the list as it was.
				String strroaming = cfprefProviderWrapper.getPreferenceStringValue("roaminglist", "");
				//国内的
				String strlocal = cfprefProviderWrapper.getPreferenceStringValue("locallist", "");

				Log.d(THIS_FILE, "Rx2_Rf2_Get_PackageData locallist:" + strlocal);
				Log.d(THIS_FILE, "Rx2_Rf2_Get_PackageData roaminglist:" + strroaming);
				Log.d(THIS_FILE, "Rx2_Rf2_Get_PackageData islocal_type:" + islocal);
				if(islocal != null && islocal.equalsIgnoreCase("1")){
					lisval = GetPackageList(strlocal, matchstr);
				} else {
					lisval = GetPackageList(strroaming, matchstr);
				}
				// The emitter never completes, so debounce holds this single item for a full
				// second before passing it on.
				emitter.onNext(lisval);
			}
		}).debounce( 1, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.map(new Function<ArrayList<HashMap<String, Object>>, ArrayList<HashMap<String, Object>>>() {
					@Override
					public ArrayList<HashMap<String, Object>> apply(@NonNull ArrayList<HashMap<String, Object>> lisval) throws Exception {
						return lisval;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Consumer<ArrayList<HashMap<String, Object>>>() {
					@Override
					public void accept(@NonNull ArrayList<HashMap<String, Object>> lisval) throws Exception {
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				// 绑定观察者
				.subscribe(new Consumer<ArrayList<HashMap<String, Object>>>() {
					@Override
					public void accept(@NonNull ArrayList<HashMap<String, Object>> lisval) throws Exception {
						// Clearing and refilling keeps the same list object the adapter holds, and
						// notifyDataSetChanged then redraws it.
						list_pop.clear();
						list_pop.addAll(lisval);
						Log.d(THIS_FILE, "Rx2_Rf2_Get_PackageData list_pop:" + list_pop);
						listpopAdapter.notifyDataSetChanged();
						// Position 0 needs no scroll. After one jump, Title and selectposition are
						// reset so a later search result stays at the top.
						if(selectposition > 0 && selectposition < list_pop.size()){
							popListview.setSelection(selectposition);
							Title = "";
							selectposition = 0;
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {

					}
				});
		mCompositeDisposable.add(mLoadDisposable);
	}
	/**
	 * Header rows show only their title text. Package rows show desc, a price prefix, symbol plus
	 * price, "/" plus unit, and an image.
	 */
	public class PopSimpleAdapter extends SimpleAdapter {
		Context mcontext;
		public PopSimpleAdapter(Context context,
								List<? extends Map<String, ?>> data, int resource, String[] from,
								int[] to) {
			super(context, data, resource, from, to);
			mcontext = context;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(mcontext)
					.inflate(R.layout.buydata_item, null);
			tabfragmentbuy.ViewHolder holder = new tabfragmentbuy.ViewHolder();
			if (position < 0 || position >= list_pop.size()){
				return view;
			}
			holder.name_ly = (LinearLayout) view.findViewById(R.id.name_ly);
			holder.price_ly = (LinearLayout) view.findViewById(R.id.price_ly);
			holder.symbol_img = (ImageView) view.findViewById(R.id.symbol_img);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.symbol = (TextView) view.findViewById(R.id.symbol);
			holder.operator = (TextView) view.findViewById(R.id.operator);
			holder.price = (TextView) view.findViewById(R.id.price);
			holder.unite = (TextView) view.findViewById(R.id.unite);
			view.setTag(position);
			Map map = list_pop.get(position);
			Log.d(THIS_FILE, "PopSimpleAdapter map:" + map);

			String desc = (String)map.get("desc");
			String title = (String)map.get("title");
			String symbol = (String)map.get("symbol");
			Log.d(THIS_FILE, "PopSimpleAdapter title:" + title + "  symbol:" + symbol + " desc:" + desc);
			if(title != null){
				holder.title.setText(title);
				holder.title.setVisibility(View.VISIBLE);
				holder.name_ly.setVisibility(View.GONE);
				holder.price_ly.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.GONE);
				holder.name_ly.setVisibility(View.VISIBLE);
				holder.price_ly.setVisibility(View.VISIBLE);
				String unit = (String)map.get("unit");
				String img = (String)map.get("img");
				// The symbol is split at its first space into the operator and the currency. "from
				// HK$" with price "38" shows "from" and "HK$38". Without a space, the operator
				// stays "from" and the whole symbol precedes the price.
				String operator = "from";
				if(symbol != null && symbol.indexOf(" ")>0){
					operator = symbol.substring(0, symbol.indexOf(" "));
					symbol = symbol.substring(symbol.indexOf(" ")+ 1);
				}
				String price = (String)map.get("price");
				holder.unite.setText("/"+unit);
				holder.symbol.setText(desc);
				holder.operator.setText(operator);
				holder.price.setText(symbol+price);
				// Images load through the lazily created shared loader, and only when the package
				// has an img url.
				if(img != null) {
					getImageLoader().displayImage(img, holder.symbol_img);
				}
			}
			return view;
		}

	}
	public static class ViewHolder {
		public TextView symbol;
		public TextView operator;
		public TextView price;
		public TextView unite;
		public TextView title;
		public ImageView symbol_img;
		public LinearLayout name_ly;
		public LinearLayout price_ly;
	}
	/**
	 * Handles the three views wired in viewregions_ViewBinding.
	 */
	@OnClick({R.id.goback,R.id.serack_img,R.id.edittext_contactindex_clear})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.goback:
				finish();
				break;
			case R.id.edittext_contactindex_clear:
				// Clearing the text fires afterTextChanged, which hides the clear icon and reloads
				// the unfiltered list.
				edittextContactindex.getText().clear();

				break;
			case R.id.serack_img:
				if(listLinearLayoutText.getVisibility() == View.VISIBLE){
					listLinearLayoutText.setVisibility(View.GONE);
				} else {
					listLinearLayoutText.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
	/**
	 * Gets the shared ImageLoader and initialises it with the default configuration on first use,
	 * then reuses it.
	 */
	public ImageLoader getImageLoader() {
		if(mImageLoader == null)
		{
			mImageLoader = ImageLoader.getInstance();
			mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		return mImageLoader;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On Result_OK from buydatahttp, this screen passes success on to its own caller. It
		// reuses the launching intent with "viewdata" set to "1" and then closes. Result_Fail
		// keeps the screen open.
		if(requestCode == iccid_buydata_ret) {
			if(resultCode == Concast.Result_OK)
			{
				Intent intent = getIntent();
				intent.putExtra("viewdata","1");
				this.setResult(Concast.Result_OK, intent);
				this.finish();
			}
			else if(resultCode == Concast.Result_Fail)
			{

			}
		}

	}
}
