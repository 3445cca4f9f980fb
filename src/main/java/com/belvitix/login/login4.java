/*
 * Shows a four-field verification-code screen that continues email registration with data passed
 * in the starting intent. Submit joins the four fields into one code and posts it with stored
 * preferences; on success it saves the new token, iccid and phone number and opens login5,
 * otherwise it shows the server's message in a dialog. Resend starts a 60-second countdown on its
 * button and asks the server to send the email again; depending on the reply it shows a message or
 * returns to login3. All subscriptions go into one CompositeDisposable, which is disposed in
 * onDestroy.
 */
package com.belvitix.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.belvitix.utils.Log;
import com.belvitix.utils.LoginErrorshowDialog;
import com.belvitix.utils.PreferencesProviderWrapper;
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
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class login4 extends Activity {
    /**
     * Tag passed to every Log call in this class.
     */
    private final static String THIS_FILE = "login4";     //use for Log.

    /**
     * Created in onCreate; it supplies language, appid, registrationId and token for the requests
     * and receives the token, iccid and phone number after a successful submit.
     */
    PreferencesProviderWrapper cfprefProviderWrapper;
    /**
     * Retrofit proxy created in onCreate; in the request methods the simple name LoginService
     * refers to this field, because a variable takes precedence over a type of the same name.
     */
    private LoginService LoginService;
    /**
     * Holds the subscriptions of both requests and of every countdown so that onDestroy can cancel
     * them together.
     */
    CompositeDisposable mCompositeDisposable = null;
    /**
     * Copied from the intent extras in onCreate; any extra that was not passed stays null.
     */
    String token, reginfoid, verifyemailid, devtoken, phonenumber, iccid, isfirstlogin;
    @BindView(R.id.resend_email)
    Button resendEmail;
    @BindView(R.id.abc_ly)
    RelativeLayout abcLy;
    @BindView(R.id.quit_img)
    ImageView quitImg;
    @BindView(R.id.Sendtoreq_http_two)
    Button SendtoreqHttpTwo;
    @BindView(R.id.frist_login_title)
    TextView frist_login_title;
    /**
     * Countdown length in seconds; it is set by Rx2_Rf2_Set_Resend and read by the countdown's map
     * on an IO thread.
     */
    long g_time_out = 0;
    /**
     * The value "1" makes the back key do nothing on this screen.
     */
    String disableback;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		// When disableback is "1", the back key is consumed and the activity stays; when it is
		// null or any other value, the key falls through to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (disableback == null || !disableback.equals("1")){
				break;
			}else{
				return true;
			}
		}
		return super.onKeyDown(keyCode, msg);
	}
    @BindView(R.id.vrfcode_edt)
    EditText vrfcodeEdt;
    @BindView(R.id.vrfcode_edt1)
    EditText vrfcodeEdt1;
    @BindView(R.id.vrfcode_edt2)
    EditText vrfcodeEdt2;
    @BindView(R.id.vrfcode_edt3)
    EditText vrfcodeEdt3;
    @BindView(R.id.smsvrfcode_scl)
    LinearLayout smsvrfcodeScl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, because it looks up the bound views in the
        // layout that was just set.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login4);
        ButterKnife.bind(this);

        // Each extra is read as a String; a missing extra gives null.
        isfirstlogin = getIntent().getStringExtra("isfirstlogin");
        token = getIntent().getStringExtra("token");
        reginfoid = getIntent().getStringExtra("reginfoid");
        verifyemailid = getIntent().getStringExtra("verifyemailid");
        devtoken = getIntent().getStringExtra("devtoken");
        phonenumber = getIntent().getStringExtra("phonenumber");
        iccid = getIntent().getStringExtra("iccid");
        disableback = getIntent().getStringExtra("disableback");
        String ischangeemail = getIntent().getStringExtra("ischangeemail");
        // "1" in any letter case hides the title, and INVISIBLE keeps its space in the layout.
        if(ischangeemail != null && ischangeemail.equalsIgnoreCase("1")){
        	frist_login_title.setVisibility(View.INVISIBLE);
        }
        // Submit starts disabled and grey; the text watchers enable it only when all four fields
        // are filled.
        SendtoreqHttpTwo.setEnabled(false);
        SendtoreqHttpTwo.setTextColor(Color.GRAY);

        // The service and the disposable container must exist before the countdown below starts,
        // because its onSubscribe adds to mCompositeDisposable.
        LoginService = RetrofitServiceManager.getInstance(getApplicationContext()).create(LoginService.class);
        mCompositeDisposable = new CompositeDisposable();

        cfprefProviderWrapper = new PreferencesProviderWrapper(this);
        // Stores the iccid extra at once, before any verification has run.
        cfprefProviderWrapper.setPreferenceStringValue("iccid", iccid);
        String checkresult = getIntent().getStringExtra("checkresult");
        Log.d(THIS_FILE, "onCreate checkresult:" + checkresult + " usrphoneno:" + phonenumber + " iccid:" + iccid + " verifyemailid:" + verifyemailid + " reginfoid:" + reginfoid + " checkresult:" + checkresult + " isfirstlogin:" + isfirstlogin);
        if (checkresult != null && checkresult.length() > 0) {
        }
        // Starts the 60-second resend countdown as soon as the screen opens, so the resend button
        // is disabled on entry.
        Rx2_Rf2_Set_Resend(60);
        
        // The array order sets how focus moves: index i moves forward to i + 1 and back to i - 1.
        final EditText[] mArray = new EditText[] { vrfcodeEdt, vrfcodeEdt1, vrfcodeEdt2, vrfcodeEdt3 };

        for (int i = 0; i < mArray.length; i++) {
            final int index = i;// final so the listener can use it
            mArray[i].addTextChangedListener(new TextWatcher() {
                private int sStart;
                private int sEnd;
                private CharSequence temp;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Keeps the text given to onTextChanged so that afterTextChanged can test it
                    // for emptiness along with s.
                    temp = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    sStart = mArray[index].getSelectionStart();
                    sEnd = mArray[index].getSelectionEnd();

                    // An edit in any field enables submit when all four fields hold one
                    // character, and disables it otherwise.
                    if (vrfcodeEdt.length() == 1 && vrfcodeEdt1.length() == 1 && vrfcodeEdt2.length() == 1 && vrfcodeEdt3.length() == 1) {
                        SendtoreqHttpTwo.setEnabled(true);
                        SendtoreqHttpTwo.setTextColor(Color.WHITE);
                    } else {
                        SendtoreqHttpTwo.setEnabled(false);
                        SendtoreqHttpTwo.setTextColor(Color.GRAY);
                    }
                    // A field that now holds one character passes focus to the next field; the
                    // last field, index 3, keeps focus. For example, typing into index 1 moves
                    // focus to index 2.
                    if (s.length() == 1) {
                        if (index == 0 || index == 1|| index == 2) {
                            mArray[index + 1].setFocusable(true);
                            mArray[index + 1].setFocusableInTouchMode(true);
                            mArray[index + 1].requestFocus();
                        }
                    }
                    // A field that becomes empty passes focus back; the first field has nowhere to
                    // go. For example, deleting the only character in index 2 moves focus to index
                    // 1.
                    if (temp.length() == 0 && s.length() == 0) {
                        if (index > 0) {
                            mArray[index - 1].setFocusable(true);
                            mArray[index - 1].setFocusableInTouchMode(true);
                            mArray[index - 1].requestFocus();
                        }
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            // Disposing cancels any pending request and any running countdown, so their observers
            // never touch views after the activity is destroyed.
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
     * Both buttons come here, and the view id picks the action.
     */
    @OnClick({R.id.Sendtoreq_http_two, R.id.resend_email})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.Sendtoreq_http_two:
                String registrationId = cfprefProviderWrapper.getPreferenceStringValue("registrationId", "");
                String lastregistrationId = cfprefProviderWrapper.getPreferenceStringValue("lastregistrationId", "");
                Rx2_Rf2_SubmitRegInfo();

                break;

            case R.id.resend_email:

                // Resend can only be tapped after the previous countdown's onComplete re-enabled
                // it, so a new countdown is started before the request to lock the button again.
                Rx2_Rf2_Set_Resend(60);
                Rx2_Rf2_ResendEmail();
                break;
        }
    }


    /**
     * Submits the four-digit code with the registration data, and either moves on to login5 or
     * shows the server's message in a dialog.
     */
    void Rx2_Rf2_SubmitRegInfo() {

        // The endpoint URL comes from a string resource and is passed to the service on each call.
        String myString = getResources().getString(R.string.httpurl_str);
        CustomProgress.show(this, getResources().getString(R.string.http_req_box_wait), false, null);
        // When no language has been saved, const_tools.GetLanAndCurrency() supplies the default.
        String cur_language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());

        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        String registrationId = cfprefProviderWrapper.getPreferenceStringValue("registrationId", "");
        String savedToken = cfprefProviderWrapper.getPreferenceStringValue("token", "");
        Log.d(THIS_FILE, "Rx2_Rf2_SaveRegInfo token loaded");

        // Joins the fields in screen order; for example, fields holding 4, 7, 0 and 2 give "4702".
        String verifycode = vrfcodeEdt.getText().toString() + vrfcodeEdt1.getText().toString() + vrfcodeEdt2.getText().toString() + vrfcodeEdt3.getText().toString();

        // The payload mixes intent extras (reginfoid, verifyemailid, isfirstlogin, devtoken) with
        // values saved in preferences.
        JSONObject jsonregister = jsonutils.Write_SubmitRegInfo(reginfoid, cur_language, appid, verifyemailid, verifycode, isfirstlogin, registrationId, devtoken, savedToken);

        Observable<String> observable = LoginService.SubmitRegInfo(myString, jsonregister.toString());
        // The network call runs on an IO thread and the observer runs on the main thread. Because
        // the call emits one body and then completes, debounce passes that body on when it
        // completes rather than after two seconds.
        Log.d(THIS_FILE, "Rx2_Rf2_SaveRegInfo request sent");
        //构建网络请求的被观察者
        observable.debounce(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                //指定上游的线程，在IO线程中IO调度器执行。
                .observeOn(Schedulers.io())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(@NonNull String s) throws Exception {
                        Log.d(THIS_FILE, "map Function response received");
                        Log.d(THIS_FILE, "apply Function，Current thread is " + Thread.currentThread().getName());
                        // Passes the body through unchanged, only widened to Object; onNext casts
                        // it back to String.
                        return s;
                    }
                })
                //指定下游的线程在主线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object s) throws Exception {
                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "doOnNext: 保存成功\n");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that onDestroy can cancel the request.
                        mCompositeDisposable.add(d);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());


                    }

                    @Override
                    public void onNext(Object s) {

                        // The progress box is also hidden in onError and onComplete, so every way
                        // the request can end closes it.
                        CustomProgress.dimiss();

                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                        Log.d(THIS_FILE, "成功\n");


                        JSONObject jsb = null;
                        String jsonstring = (String) s;
                        JSONObject response = null;
                        String result = "";

                        try {
                            jsb = new JSONObject(jsonstring);
                            // A reply without "response" does nothing beyond hiding the progress
                            // box.
                            if (!jsb.isNull("response")) {
                                response = jsb.getJSONObject("response");
                                // The default of -1 means a reply without "result" counts as a
                                // failure.
                                int result_int = -1;
                                if (!response.isNull("result"))
                                    result_int = response.getInt("result");
                                if (result_int == 0) {

                                    // The saved token is replaced only when auth.token is present;
                                    // otherwise the earlier token is kept.
                                    if (!response.isNull("auth")) {
                                        JSONObject auth = response.getJSONObject("auth");
                                        if (!auth.isNull("token")) {
                                            String newToken = auth.getString("token");
                                            cfprefProviderWrapper.setPreferenceStringValue("token", newToken);
                                            Log.d(THIS_FILE, "onNext Observer，token saved");
                                        }
                                    }
                                    // iccid and phonenumber are saved only on success. login5 is
                                    // started without extras, and this screen is not finished.
                                    cfprefProviderWrapper.setPreferenceStringValue("iccid", iccid);
                                    cfprefProviderWrapper.setPreferenceStringValue("phonenumber", phonenumber);
                                    Intent intent = new Intent();
                                    intent.setClass(login4.this, login5.class);
                                    login4.this.startActivity(intent);
                                } else {

                                    // A missing displaytxt still shows the dialog, with an empty
                                    // message.
                                    if (response.isNull("displaytxt")) {
                                        result = "";

                                    } else {
                                        result = response.getString("displaytxt");
                                    }

                                    LoginErrorshowDialog myDialog = new LoginErrorshowDialog(login4.this, result, 22);
                                    Window mWindow = myDialog.getWindow();
                                    myDialog.setCanceledOnTouchOutside(false);    //点击dialog以外区域不消失

                                    mWindow.setWindowAnimations(R.style.updowntylelogin);    //修改整个dialog窗口的出现消失动画

                                    myDialog.show();

                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the progress box is already hidden.
                            Log.d(THIS_FILE, "失败 Observer JSONException：" + e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or HTTP failure is only logged, and the user sees no message.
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





    /**
     * Asks the server to send the verification email again, then shows a message or returns to
     * login3 based on the reply.
     */
    void Rx2_Rf2_ResendEmail() {

    String myString = getResources().getString(R.string.httpurl_str);
    CustomProgress.show(this, getResources().getString(R.string.http_req_box_wait), false, null);

    String cur_language = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());

    String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");

    // Unlike submit, this payload has no code, registrationId or token.
    JSONObject jsonregister = jsonutils.Write_SendVerifyEmail(cur_language, appid, verifyemailid, isfirstlogin);
    
    Observable<String> observable = LoginService.SendVerifyEmail(myString, jsonregister.toString());
    // Prints the whole payload to standard output, not through Log.
    System.out.println("Rx2_Rf2_ResendEmail jsonregister:" + jsonregister);
    //构建网络请求的被观察者
    observable.debounce(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            //指定上游的线程，在IO线程中IO调度器执行。
            .observeOn(Schedulers.io())
            .map(new Function<String, Object>() {
                @Override
                public Object apply(@NonNull String s) throws Exception {
                    Log.d(THIS_FILE, "map Function response:" + s);
                    Log.d(THIS_FILE, "apply Function，Current thread is " + Thread.currentThread().getName());
                    return s;
                }
            })
            //指定下游的线程在主线程中执行
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object s) throws Exception {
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
                public void onNext(Object s) {

                    CustomProgress.dimiss();

                    Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());
                    Log.d(THIS_FILE, "成功:" + s.toString() + "\n");


                    JSONObject jsb = null;
                    String jsonstring = (String) s;
                    JSONObject response = null;
                    String result = "";

                    try {
                        jsb = new JSONObject(jsonstring);
                        if (!jsb.isNull("response")) {
                            response = jsb.getJSONObject("response");
                            int result_int = -1;
                            if (!response.isNull("result"))
                                result_int = response.getInt("result");
                            // checkresult defaults to 0, so a successful reply without it leads
                            // back to login3.
                            int checkresult_int = 0;
                            if (!response.isNull("checkresult"))
                                checkresult_int = response.getInt("checkresult");

                            
                            if (result_int == 0) {
	                            // checkresult 1 shows the message, checkresult 0 returns to
	                            // login3, and any other value does nothing.
	                            if (checkresult_int == 1) {
	                            
	                            if (response.isNull("displaytxt")) {
	                                    result = "";
	
	                                } else {
	                                    result = response.getString("displaytxt");
	                                }
	                            
	                                LoginErrorshowDialog myDialog = new LoginErrorshowDialog(login4.this, result, 22);
	                                Window mWindow = myDialog.getWindow();
	                                myDialog.setCanceledOnTouchOutside(false);    //点击dialog以外区域不消失
	
	                                mWindow.setWindowAnimations(R.style.updowntylelogin);    //修改整个dialog窗口的出现消失动画

	                                myDialog.show();
	                            } else if (checkresult_int == 0) {
	                            	
	                            	Intent intent = new Intent();
                                    intent.putExtra("phonenumber", phonenumber);
                                    intent.putExtra("iccid", iccid);
                                    intent.putExtra("reginfoid", reginfoid);
                                    intent.putExtra("verifyemailid", verifyemailid);
                                    intent.putExtra("isfirstlogin", isfirstlogin);
                                    // checkresult is passed as a String, here always "0".
                                    intent.putExtra("checkresult", "" + checkresult_int);
                                    intent.setClass(login4.this, login3.class);
                                    login4.this.startActivity(intent);
                                    
                                    // Finishing this screen means back from login3 does not return
                                    // here.
                                    login4.this.finish();
	                            }
                            } else {
                                // As in the success branch, a missing displaytxt still shows the
                                // dialog, with an empty message.
                                result = response.isNull("displaytxt") ? "" : response.getString("displaytxt");
                    
                                LoginErrorshowDialog myDialog = new LoginErrorshowDialog(login4.this, result, 22);
                                Window mWindow = myDialog.getWindow();
                                myDialog.setCanceledOnTouchOutside(false);    //点击dialog以外区域不消失

                                mWindow.setWindowAnimations(R.style.updowntylelogin);    //修改整个dialog窗口的出现消失动画

                                myDialog.show();

                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors here only print a stack trace and skip the Log call.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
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


    /**
     * Disables the resend button and counts down from time to 0 on its label once a second, then
     * enables it again.
     */
    void Rx2_Rf2_Set_Resend(int time) {


        // Stored in a field because the map step below reads it on an IO thread.
        g_time_out = time;
        resendEmail.setEnabled(false);
        resendEmail.setTextColor(Color.GRAY);
        Log.d(THIS_FILE, "Rx2_Rf2_Set_Resend Rx2_Rf2_Set_Resend");
        // intervalRange(0, time + 1, 0, 1 s) emits 0 through time with no first delay; for 60 it
        // gives 61 values over 60 seconds.
        Observable.intervalRange(0,g_time_out+1, 0, 1, TimeUnit.SECONDS)
                //使用IO调度器执行run方法
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // This filter lets every value through.
                        return true;
                    }
                })
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long s) throws Exception {
                        Log.d(THIS_FILE, "map Function response:" + s);
                        Log.d(THIS_FILE, "apply Function，Current thread is " + Thread.currentThread().getName());
                        // Turns the elapsed count into seconds left: 0 becomes 60 and 60 becomes 0
                        // when time is 60.
                        return g_time_out - s;
                    }
                })
                .take(g_time_out+1)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        Log.d(THIS_FILE, "doOnNext，Current thread is " + Thread.currentThread().getName());
                    }
                })
                //把结果显示在主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registered so that onDestroy stops the countdown along with any request.
                        mCompositeDisposable.add(disposable);
                        Log.d(THIS_FILE, "onSubscribe Observer，Current thread is " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(Long integer) {
                        Log.d(THIS_FILE, "onNext Observer，Current thread is " + Thread.currentThread().getName());


                        // Setting the base text first stops the suffixes from piling up; for
                        // example, the label reads the resend text followed by "(57)".
                        resendEmail.setText(R.string.resendverifycodes);
                        resendEmail.append("(" + integer + ")");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d(THIS_FILE, "失败 Observer：" + throwable.getMessage() + "\n");
                    }

                    @Override
                    public void onComplete() {
                        // Only normal completion enables the button again, in dark grey; onError
                        // leaves it disabled.
                        resendEmail.setEnabled(true);
                        resendEmail.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                        resendEmail.setText(R.string.resendverifycodes);
                        Log.d(THIS_FILE, "onComplete Observer：" + "\n");
                    }
                });
    }
}
