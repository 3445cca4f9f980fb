/*
 * Shows a contact screen whose buttons each open a different way to reach support: an email
 * chooser, an external chat link, a direct phone call, an in-app web page, or closing the screen.
 * onCreate inflates the layout and binds the views and the click handler. After that, every listed
 * button click lands in onViewClicked, which picks the action by view id. onCreate also creates
 * the service, the disposable container and the preference wrapper, and onDestroy disposes the
 * container.
 */
package com.belvitix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitix.api.RetrofitServiceManager;
import com.belvitix.login.LoginService;
import com.belvitix.utils.Log;
import com.belvitix.utils.PreferencesProviderWrapper;

import io.reactivex.disposables.CompositeDisposable;

public class contactus extends Activity
{
    private static final String THIS_FILE = "ordertracking";

    @BindView(R.id.goback)
    Button goback;

    @BindView(R.id.textView_title)
    TextView textViewTitle;

    @BindView(R.id.ordertracks_txt)
    TextView ordertracksTxt;
    @BindView(R.id.order_number)
    Button order_number;

    @BindView(R.id.contact_txt)
    TextView contactTxt;
    @BindView(R.id.contact_edit)
    Button contactEdit;
    @BindView(R.id.start_process)
    Button startProcess;
    @BindView(R.id.abc_ly)
    RelativeLayout abcLy;

    private LoginService LoginService;

     CompositeDisposable mCompositeDisposable = null;
    PreferencesProviderWrapper cfprefProviderWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactus);
        // Binding has to come after setContentView because the binding looks up views in the
        // window's content. Called earlier, it would not find the required buttons and would
        // throw.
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

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each id listed here gets a debounced click listener from the binding class. A click on any
     * other view never reaches this method.
     */
    @OnClick({R.id.goback, R.id.contact_edit,    R.id.contact_us_whatsapp,  R.id.order_number, R.id.contact_us_email   })
    public void onViewClicked(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.contact_us_email:
                Intent intent_recommend = new Intent(Intent.ACTION_SEND);

                String[] emailReciver = new String[]{"support@mail.example"};
                String emailSubject = getString(R.string.EmailTitle);
                String emailBody = getString(R.string.EmailContent);

                // The message/rfc822 type limits the chooser to apps that handle mail. The
                // recipient array is fixed here, and the subject and body come from string
                // resources.
                intent_recommend.setType("message/rfc822");
                intent_recommend.putExtra(Intent.EXTRA_EMAIL, emailReciver);
                intent_recommend.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                intent_recommend.putExtra(Intent.EXTRA_TEXT,  emailBody );

                // Wrapping the intent in a chooser makes the system ask which mail app to use
                // instead of silently using a saved default.
                startActivity(Intent.createChooser(intent_recommend, ""));
                break;
            case R.id.contact_us_whatsapp:
                String shareucl =  "https://api.whatsapp.com/send?phone=85200000000";
                String whstitle = getString(R.string.CONTACTUSwhatsapp);
                // 创建启动外部应用的Intent对象
                Intent intwhats =  new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW picks the receiving app from the data URI set next. The url, title
                // and option extras ride along but only matter to a receiver that reads them.
                intwhats.putExtra("url", shareucl);
                intwhats.setData(Uri.parse(  shareucl   )); // 必须
                intwhats.putExtra("title", whstitle); // 显示标题
                intwhats.putExtra("option", "1");
                startActivity(intwhats);
                break;
            case R.id.order_number:
                {
                    // ACTION_CALL dials at once and needs the CALL_PHONE runtime permission.
                    Intent iz = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "+85200000001"));
                    // When the permission is not granted, the method returns and the click does
                    // nothing, since this class never requests the permission.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(iz);
                }

                break;
            case R.id.contact_edit:
                // Opens the in-app web view screen with the online chat URL and title from string
                // resources. Option "1" is the same flag the other web view launches pass.
                intent = new Intent();
                intent.putExtra("url", getString(R.string.contactusonline));
                intent.putExtra("title",  getString(R.string.ONLINECHAT));
                intent.putExtra("option","1");
                intent.setClass(this, webviewvideo.class);
                startActivity(intent);
                break;
            case R.id.goback:
                // Closes this screen and returns to whatever activity started it.
                finish();
                break;
        }
    }
}
