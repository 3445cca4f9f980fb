/*
 * Validates the number, then posts a JSON request through the Retrofit-created LoginService on an
 * IO thread and handles the reply on the main thread. The static CheckNumber and
 * Rx2_Rf2_CheckIsFirstLogin pair is shared with login1. For that reason it takes the activity and
 * the caller's CompositeDisposable instead of using fragment state. The disposable set made in
 * onCreateView collects each subscription so that onDestroyView can cancel a request still in
 * flight. A wait dialog covers the request from send until reply or error.
 */
package com.belvitix.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitix.FragmentTab;
import com.belvitix.R;
import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.progresstoos.CustomProgress;
import com.belvitix.sim.buysim;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in tab, FragmentTab's last tab while no token is stored. The number entered is sent with
 * checkisfirstlogin: a first login goes on to the SIM check (login2), a registration saved but not
 * yet confirmed to its profile page (login3, pre-filled from getreginfo), and a registered user to
 * the password page (login6).
 */
public class fragmentlogin1 extends Fragment {
    private static final String THIS_FILE = "fragmentlogin1";

    @BindView(R.id.enter_phone_no)
    EditText enterPhoneNo;
    @BindView(R.id.start_process)
    Button startProcess;
    @BindView(R.id.visit_txt)
    TextView visitTxt;
    @BindView(R.id.buy_sim)
    Button buySim;
    @BindView(R.id.abc_ly)
    RelativeLayout abcLy;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the bound fields are
     * only valid between those two calls.
     */
    Unbinder unbinder;
    /**
     * Created per view; each request's subscription is added to it in onSubscribe.
     */
    CompositeDisposable mCompositeDisposable = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmentlogin1, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mCompositeDisposable = new CompositeDisposable();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeDisposable != null) {
            // Disposing stops a pending checkisfirstlogin reply from opening a page after the view
            // is gone; a subscription added later to a disposed set is disposed at once.
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
        unbinder.unbind();
    }

    @OnClick({R.id.start_process, R.id.buy_sim})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_process:
                // Surrounding spaces are trimmed before the number check and the request.
                CheckNumber(getActivity(), mCompositeDisposable, enterPhoneNo.getText().toString().trim());
                break;
            case R.id.buy_sim:
                Intent intent = new Intent();
                intent.setClass(getActivity(), buysim.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Goes on without signing in: back to the home tab.
     */
    @OnClick(R.id.visit_txt)
    public void onViewClicked() {
        ((FragmentTab) getActivity()).Sethostdrawable(0);
        ((FragmentTab) getActivity()).mTabHost.setCurrentTab(0);
    }

    /**
     * start_process, here and on login1: a number that is not a mobile number is refused, any
     * other is sent with checkisfirstlogin.
     */
    static void CheckNumber(Activity activity, CompositeDisposable mCompositeDisposable, String msisdn) {
        // A refused number shows the error dialog and returns before any request is made or any
        // device id is stored.
        if (!RegexChk.checkSMMsisdn(msisdn)) {
            LoginErrorshowDialog myDialog = new LoginErrorshowDialog(activity, activity.getString(R.string.MOBILE_NUMBER_INVALID), 22);
            Window window = myDialog.getWindow();
            // Touching outside the dialog does not close it.
            myDialog.setCanceledOnTouchOutside(false);
            window.setWindowAnimations(R.style.updowntylelogin);
            myDialog.show();
            return;
        }
        Rx2_Rf2_CheckIsFirstLogin(activity, mCompositeDisposable, msisdn);
    }

    /**
     * Stores the device id (MD5 of ANDROID_ID) that later requests send as devtoken, asks the
     * server whether this number signs in for the first time, stores its answer as isfirstlogin
     * and opens the next page with the number.
     */
    static void Rx2_Rf2_CheckIsFirstLogin(final Activity activity, final CompositeDisposable mCompositeDisposable, final String msisdn) {
        final PreferencesProviderWrapper cfprefProviderWrapper = new PreferencesProviderWrapper(activity);
        LoginService LoginService = RetrofitServiceManager.getInstance(activity.getApplicationContext()).create(LoginService.class);
        // ANDROID_ID is hashed with MD5 and saved as devicesid before the request, so it is stored
        // even when the request then fails.
        String szAndroidID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String devicesid = MD5.getMD5(szAndroidID);
        cfprefProviderWrapper.setPreferenceStringValue("devicesid", devicesid);

        String urlstr = activity.getResources().getString(R.string.httpurl_str);
        CustomProgress.show(activity, activity.getResources().getString(R.string.http_req_box_wait), false, null);
        // Falls back to const_tools.GetLanAndCurrency() when no language has been saved; appid
        // falls back to an empty string.
        String lan = cfprefProviderWrapper.getPreferenceStringValue("language", const_tools.GetLanAndCurrency());
        String appid = cfprefProviderWrapper.getPreferenceStringValue("appid", "");
        JSONObject jsonregister = jsonutils.Write_CheckIsFirstLogin(msisdn, lan, appid, devicesid);
        Observable<String> observable = LoginService.checkisfirstlogin(urlstr, jsonregister.toString());
        Log.d(THIS_FILE, "Rx2_Rf2_CheckIsFirstLogin request sent");

        // The request runs on an IO thread, and every callback, including all UI work, runs on the
        // main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription here is what lets onDestroyView, or login1's
                // onDestroy, cancel the call.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(String returntxt) {
                // The wait dialog closes on the reply; onComplete closes it again, which dimiss
                // tolerates because it nulls the dialog after the first close.
                CustomProgress.dimiss();
                try {
                    JSONObject jsonObject = new JSONObject(returntxt);
                    // A reply without a response object is ignored: no dialog and no page.
                    if (!jsonObject.isNull("response")) {
                        JSONObject jsonres = jsonObject.getJSONObject("response");
                        // Starts at -1 so a reply without result takes the error branch.
                        int retval = -1;
                        if (!jsonres.isNull("result")) {
                            retval = jsonres.getInt("result");
                        }
                        if (retval != 0) {
                            String tempstr = "";
                            // displaytxt defaults to empty, so the dialog may show no text.
                            if (!jsonres.isNull("displaytxt")) {
                                tempstr = jsonres.getString("displaytxt");
                            }
                            LoginErrorshowDialog myDialog = new LoginErrorshowDialog(activity, tempstr, 22);
                            Window window = myDialog.getWindow();
                            myDialog.setCanceledOnTouchOutside(false);
                            window.setWindowAnimations(R.style.updowntylelogin);
                            myDialog.show();
                        } else {
                            // A missing isfirstlogin counts as a first login.
                            String isfirstlogin = "Y";
                            if (!jsonres.isNull("isfirstlogin")) {
                                isfirstlogin = jsonres.getString("isfirstlogin");
                            }
                            // Saved before navigation so later pages can read it from preferences.
                            cfprefProviderWrapper.setPreferenceStringValue("isfirstlogin", isfirstlogin);
                            Intent next = new Intent();
                            next.putExtra("phonenumber", msisdn);
                            // optString yields "" for a missing key, so checkresult must be
                            // non-empty to choose login3, and the Y test ignores case. Example:
                            // isfirstlogin "y" with checkresult "x" opens login3; "Y" without
                            // checkresult opens login2; "N" opens login6.
                            if (isfirstlogin.equalsIgnoreCase("Y") && jsonres.optString("checkresult").length() > 0) {
                                next.putExtra("checkresult", jsonres.getString("checkresult"));
                                next.putExtra("reginfoid", jsonres.optString("reginfoid"));
                                next.putExtra("verifyemailid", jsonres.optString("verifyemailid"));
                                next.putExtra("isfirstlogin", isfirstlogin);
                                // Uses the reply's iccid if present, else the one stored in
                                // preferences, else an empty string.
                                next.putExtra("iccid", jsonres.optString("iccid", cfprefProviderWrapper.getPreferenceStringValue("iccid", "")));
                                next.setClass(activity, login3.class);
                            } else if (isfirstlogin.equalsIgnoreCase("Y")) {
                                next.setClass(activity, login2.class);
                            } else {
                                next.setClass(activity, login6.class);
                            }
                            // The sign-in page is not finished, so going back returns to the
                            // number entry.
                            activity.startActivity(next);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply only prints a stack trace; the wait dialog is already
                    // closed, and no message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                CustomProgress.dimiss();
                Log.d(THIS_FILE, "失败 Observer：" + e.getMessage() + "\n");
                // Shows the localized message, or the throwable's toString when that message is
                // null.
                String errtxt = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
                LoginErrorshowDialog myDialog = new LoginErrorshowDialog(activity, errtxt, 22);
                Window window = myDialog.getWindow();
                myDialog.setCanceledOnTouchOutside(false);
                window.setWindowAnimations(R.style.updowntylelogin);
                myDialog.show();
            }

            @Override
            public void onComplete() {
                CustomProgress.dimiss();
            }
        });
    }
}
