/*
 * Collects an order reference and a contact number, checks them, then asks the server for an
 * order-tracking page and opens it in the web view screen. A click on the start button runs three
 * checks in onViewClicked. Only input that passes all three reaches Rx2_Rf2_cmhkordertrack. That
 * method shows a progress box, posts a JSON body built from the saved language and app id, and
 * handles the reply on the main thread. A zero result builds the page URL with a signed query
 * string made from the two fields and the current time; any other result shows the server's
 * message in a dialog. The request's subscription is kept in the shared CompositeDisposable so
 * onDestroy can cancel it.
 */
package com.belvitix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.login.LoginService;
import com.belvitix.progresstoos.CustomProgress;
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.MD5;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ordertracking extends Activity
{
    private static final String THIS_FILE = "ordertracking";


    @BindView(R.id.goback)
    Button goback;

    @BindView(R.id.textView_title)
    TextView textViewTitle;

    @BindView(R.id.ordertracks_txt)
    TextView ordertracksTxt;
    /**
     * The typed order reference is read once at validation and again when the reply arrives, so
     * edits made during the request change the URL that gets built.
     */
    @BindView(R.id.order_number)
    EditText order_number;
    @BindView(R.id.contact_txt)
    TextView contactTxt;
    @BindView(R.id.contact_edit)
    EditText contactEdit;
    @BindView(R.id.start_process)
    Button startProcess;
    @BindView(R.id.abc_ly)
    RelativeLayout abcLy;

    private LoginService LoginService;

     /**
      * Created in onCreate and disposed in onDestroy. Each request's subscription is added in
      * onSubscribe, so a pending reply is dropped once the activity is gone instead of opening a
      * dialog or screen on a destroyed activity.
      */
     CompositeDisposable mCompositeDisposable = null;
    PreferencesProviderWrapper cfprefProviderWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordertracking);
        // Binding has to follow setContentView, since the binding looks up the fields' views in
        // the window's content.
        ButterKnife.bind(this);
        LoginService = RetrofitServiceManager.getInstance(getApplicationContext()).create(LoginService.class);
        this.mCompositeDisposable = new CompositeDisposable();
        Log.d(THIS_FILE,"create ---------------------------------------");
        cfprefProviderWrapper =  new PreferencesProviderWrapper(this);

        cfprefProviderWrapper.getPreferenceStringValue("phonenumber", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( this.mCompositeDisposable != null) {
            this.mCompositeDisposable.dispose();
            this.mCompositeDisposable.clear();
        }
    }

     void Rx2_Rf2_cmhkordertrack()
    {
         String  httpurl ="";
          cfprefProviderWrapper.getPreferenceStringValue("token", "");
          // The request endpoint comes from the httpurl_str string resource and is passed to the
          // service call as its URL.
          httpurl =  this.getResources().getString(R.string.httpurl_str);
         // The progress box is shown before the request and closed in onNext, onError and
         // onComplete, so every path that ends the stream hides it.
         CustomProgress.show(this, this.getResources().getString(R.string.http_req_box_wait), false, null);
        // 获取本地的保存的语言和币种
         final String language_str = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
         final JSONObject jobj = jsonutils.Write_cmhkordertrack(language_str,
                cfprefProviderWrapper.getPreferenceStringValue("appid", "")  );

        // Retrofit's Observable is cold, so nothing is sent until subscribe is called below.
        Observable<String> postStringTest = LoginService.cmhkordertrack(  httpurl,  jobj.toString());
        System.out.println("Rx2_Rf2_cmhkordertrack cmhkordertrack:" +  jobj );
        postStringTest
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(@NonNull String s) throws Exception {
                        Log.d(THIS_FILE,"map Function response:"+ s);
                        Log.d(THIS_FILE, "apply Function，Current thread is " + Thread.currentThread().getName());
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {

                    @Override
                    public void accept(@NonNull Object s) throws Exception {
                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext: 保存成功 s：" + s + "\n");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>()
                {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription here is what lets onDestroy cancel a reply
                        // that has not yet arrived.
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(Object o)
                    {
                        CustomProgress.dimiss();
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功:" + o.toString() + "\n");
                        LoginErrorshowDialog erroshowdialog;
                        // This cast holds because map returns the reply string unchanged.
                        String errorstr = (String) o;
                        try
                        {
                            JSONObject resjson = new JSONObject(errorstr);

                            // A reply without a response object ends silently, with the progress
                            // box already closed.
                            if (!resjson.isNull("response"))
                            {

                                JSONObject jdata = resjson.getJSONObject("response");

                                // result defaults to -1 when missing, so a reply without it counts
                                // as a failure and shows the dialog.
                                int verid = -1;
                                if (!jdata.isNull("result") ) {verid = (int) jdata.getInt("result");  }
                                Log.d(THIS_FILE, "成功 result:" +verid );

                                if(verid != 0)   //0成功 反之失败
                                {
                                    String erstr = "";
                                    // displaytxt defaults to an empty string when missing, so the
                                    // failure dialog can show no text.
                                    if (!jdata.isNull("displaytxt") ) {erstr = (String) jdata.getString("displaytxt");  }
                                    erroshowdialog = new LoginErrorshowDialog( ordertracking.this,erstr,22);
                                    Window dialogWindow = erroshowdialog.getWindow();
                                    erroshowdialog.setCanceledOnTouchOutside(false);
                                    erroshowdialog.show();
                                }
                                else
                                {
                                   //获取初次的 缺省的店铺url
                                    String wvurl = getString(R.string.mobile_simurl  ).replaceAll( "cmhk_lang" ,language_str ).replaceAll( "zh-Hant" ,"zh_hk" );
                                    // The fallback page is the mobile_simurl resource with its
                                    // language placeholder and zh-Hant replaced. A url field in
                                    // the reply, trimmed, overrides it.
                                    String include = wvurl;
                                      if (!jdata.isNull("url") ) {include = (String) jdata.getString("url").trim();  }
                                      Intent intent = new Intent();
                                      String  title =  getResources().getString(R.string.ORDERTRACKING) ;// 标题
                                      String postparm = "";

                                         //	1)“t” ：用MD5加密，加密原文為：String t = md5(String.valueOf(timestamp.substring(timestamp.length()-3)) + o_id_num.substring(u_order_num.length()-3) +
                                                    // u_mobile.substring(u_mobile.length()-3))
                                          SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");  //设置日期格式
                                          // The timestamp is 14 digits, so its last three
                                          // characters are the last digit of the minutes plus both
                                          // seconds digits.
                                          String timeStamp = df.format (new Date());
                                          // The substring calls cannot throw only because
                                          // onViewClicked rejects either field when it is under
                                          // three characters. Example: a time ending 456, order
                                          // AB12345 and contact 12345678 give the MD5 input
                                          // 456345678.
                                          String md5str = MD5.getMD5( timeStamp.substring(timeStamp.length()-3) +
                                                  order_number.getText().toString().substring(order_number.getText().length()-3) +
                                                  contactEdit.getText().toString().substring(contactEdit.getText().length()-3) );
                                          // replaceAll treats its first argument as a regular
                                          // expression. These patterns contain no special
                                          // characters, so they match literally.
                                          wvurl = include.replaceAll( "<cmhk_lang>" ,language_str ).replaceAll( "zh-Hant" ,"zh_hk" ) ;

                                          // Order is t, d, c, o, typed values URL-encoded, e.g.
                                          // "t=<md5>&d=<14-digit time>&c=12345678&o=AB12345".
                                          postparm =  "t="+md5str +"&d="+timeStamp +"&c="+Uri.encode(contactEdit.getText().toString()) +"&o="+Uri.encode(order_number.getText().toString());
                                          Log.d(THIS_FILE, "成功 parm:" +postparm);
                                          // An empty URL gets nothing appended. Otherwise the
                                          // parameters are joined with exactly one "&": "...?x=1&"
                                          // becomes "...?x=1&t=...", and "...?x=1" becomes the
                                          // same result by inserting the "&".
                                          if(wvurl.length()>0)
                                          {
                                              if(wvurl.substring(wvurl.length()-1).equalsIgnoreCase("&"))
                                                  wvurl = wvurl  + postparm;
                                              else
                                                  wvurl = wvurl  +"&"+ postparm;
                                          }
                                       intent.putExtra( "title", title);
                                      intent.putExtra( "option", "1");     //回退 or 关闭
                                      intent.putExtra( "url", wvurl);
                                      intent.putExtra( "post", "0");     //0 不要发送post, 1 post
                                      // parm repeats the query string that was already appended to
                                      // url.
                                      intent.putExtra("parm",  postparm);

                                        Log.d(THIS_FILE, "成功 openurl:" + wvurl);

                                        // The web view screen is opened from inside the reply
                                        // callback, so it appears only after a successful result.
                                        intent.setClass( ordertracking.this , webviewvideo.class);
                                        startActivity(intent);


                                }
                            }

                        }
                         catch (JSONException je)
                         {
                            // Malformed JSON and null values are printed and swallowed. The
                            // progress box is already closed, so the user sees neither a dialog
                            // nor a page.
                            je.printStackTrace();
                          }
                        catch(NullPointerException e)
                        {
                              e.printStackTrace();
                         }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or HTTP failure only closes the progress box and logs the
                        // message; nothing is shown to the user.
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

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only these two ids get click listeners from the binding class.
     */
    @OnClick({R.id.goback, R.id.start_process})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.start_process:

                String valstr = "";
                LoginErrorshowDialog erroshowdialog;

                //orderreferenceerr
                if(order_number.getText().length() < 3)
                {
                    valstr = getString( R.string.orderreferenceerr);
                    erroshowdialog = new LoginErrorshowDialog(this,valstr,22);
                    Window dialogWindow = erroshowdialog.getWindow();
                    erroshowdialog.setCanceledOnTouchOutside(false);
                    // The dialog window gets the updowntylelogin animation before it is shown. The
                    // same steps repeat for each failed check.
                    dialogWindow.setWindowAnimations(R.style.updowntylelogin);
                    erroshowdialog.show();
                    break;
                }

                //contactnumbererr
                if(contactEdit.getText().length() < 3)
                {
                    valstr = getString( R.string.contactnumbererr);
                    erroshowdialog = new LoginErrorshowDialog(this,valstr,22);
                    Window dialogWindow = erroshowdialog.getWindow();
                    erroshowdialog.setCanceledOnTouchOutside(false);
                    dialogWindow.setWindowAnimations(R.style.updowntylelogin);
                    erroshowdialog.show();
                    break;
                }


                // RegexChk.checkSMMsisdn decides what counts as a valid contact number. A failure
                // shows MOBILE_NUMBER_INVALID and stops, just like the length checks.
                if(!RegexChk.checkSMMsisdn( contactEdit.getText().toString() ))
                {
                    valstr = getString( R.string.MOBILE_NUMBER_INVALID);
                    erroshowdialog = new LoginErrorshowDialog(this,valstr,22);
                    Window dialogWindow = erroshowdialog.getWindow();
                    erroshowdialog.setCanceledOnTouchOutside(false);
                    dialogWindow.setWindowAnimations(R.style.updowntylelogin);
                    erroshowdialog.show();
                    return;
                }

                // Reached only when all three checks pass, so the request always starts with
                // fields long enough for the signature.
                Rx2_Rf2_cmhkordertrack();
                break;
        }
    }
}
