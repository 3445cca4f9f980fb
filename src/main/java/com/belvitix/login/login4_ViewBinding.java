/*
 * Binds the views of a login4 screen's layout to that screen's fields, wires two buttons to its
 * click handler, and undoes all of it in unbind. The constructor looks up each view by id under a
 * root view and assigns it to the matching field. The two clickable views are also kept here so
 * unbind can detach their listeners. unbind may run only once: it clears the target reference
 * first, so a second call throws.
 */
package com.belvitix.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitix.R;

public class login4_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private login4 target;

  private View sendtoreqHttpTwoView;

  private View resendEmailView;

  @UiThread
  public login4_ViewBinding(login4 target) {
    // Uses the activity window's decor view as the search root, so every id below must be present
    // in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public login4_ViewBinding(final login4 target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type, so the layout and these fields must stay in step.
    target.quitImg = Utils.findRequiredViewAsType(source, R.id.quit_img, "field 'quitImg'", ImageView.class);
    target.vrfcodeEdt = Utils.findRequiredViewAsType(source, R.id.vrfcode_edt, "field 'vrfcodeEdt'", EditText.class);
    target.vrfcodeEdt1 = Utils.findRequiredViewAsType(source, R.id.vrfcode_edt1, "field 'vrfcodeEdt1'", EditText.class);
    target.vrfcodeEdt2 = Utils.findRequiredViewAsType(source, R.id.vrfcode_edt2, "field 'vrfcodeEdt2'", EditText.class);
    target.vrfcodeEdt3 = Utils.findRequiredViewAsType(source, R.id.vrfcode_edt3, "field 'vrfcodeEdt3'", EditText.class);
    view = Utils.findRequiredView(source, R.id.Sendtoreq_http_two, "field 'SendtoreqHttpTwo' and method 'onViewClicked'");
    target.SendtoreqHttpTwo = Utils.castView(view, R.id.Sendtoreq_http_two, "field 'SendtoreqHttpTwo'", Button.class);
    sendtoreqHttpTwoView = view;
    // Both buttons share the target's single handler and pass it the clicked view, so the handler
    // receives which button was pressed. The debouncing listener filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.resend_email, "field 'resendEmail' and method 'onViewClicked'");
    target.resendEmail = Utils.castView(view, R.id.resend_email, "field 'resendEmail'", Button.class);
    resendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.smsvrfcodeScl = Utils.findRequiredViewAsType(source, R.id.smsvrfcode_scl, "field 'smsvrfcodeScl'", LinearLayout.class);
    target.abcLy = Utils.findRequiredViewAsType(source, R.id.abc_ly, "field 'abcLy'", RelativeLayout.class);
    target.frist_login_title = Utils.findRequiredViewAsType(source, R.id.frist_login_title, "field 'frist_login_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    login4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quitImg = null;
    target.vrfcodeEdt = null;
    target.vrfcodeEdt1 = null;
    target.vrfcodeEdt2 = null;
    target.vrfcodeEdt3 = null;
    target.SendtoreqHttpTwo = null;
    target.resendEmail = null;
    target.smsvrfcodeScl = null;
    target.abcLy = null;
    target.frist_login_title = null;

    // Listeners are detached through the views held here, because the target's fields for them
    // were just set to null.
    sendtoreqHttpTwoView.setOnClickListener(null);
    sendtoreqHttpTwoView = null;
    resendEmailView.setOnClickListener(null);
    resendEmailView = null;
  }
}
