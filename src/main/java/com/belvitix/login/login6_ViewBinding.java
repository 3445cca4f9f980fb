/*
 * Binds login6's annotated fields: the constructor finds each view by id under the given root,
 * casts it to the field's type and assigns it, and gives next_process and forgetpasswordtxt click
 * listeners that forward to onViewClicked. unbind clears the fields and listeners again.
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

public class login6_ViewBinding implements Unbinder {
  private login6 target;

  /**
   * The next_process and forgetpasswordtxt views are kept so unbind can remove their listeners.
   */
  private View nextProcessView;

  private View forgetpasswordtxtView;

  @UiThread
  public login6_ViewBinding(login6 target) {
    // Looks the views up from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public login6_ViewBinding(final login6 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view has a
    // different type.
    target.quitImg = Utils.findRequiredViewAsType(source, R.id.quit_img, "field 'quitImg'", ImageView.class);
    target.mobileHonenumber = Utils.findRequiredViewAsType(source, R.id.mobile_honenumber, "field 'mobileHonenumber'", TextView.class);
    target.userPphonenumber = Utils.findRequiredViewAsType(source, R.id.user_pphonenumber, "field 'userPphonenumber'", TextView.class);
    target.passworderr = Utils.findRequiredViewAsType(source, R.id.passworderr, "field 'passworderr'", TextView.class);
    target.iccidTxt = Utils.findRequiredViewAsType(source, R.id.iccid_txt, "field 'iccidTxt'", EditText.class);
    target.scanIccidLy = Utils.findRequiredViewAsType(source, R.id.scan_iccid_ly, "field 'scanIccidLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.next_process, "field 'nextProcess' and method 'onViewClicked'");
    target.nextProcess = Utils.castView(view, R.id.next_process, "field 'nextProcess'", Button.class);
    nextProcessView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, which
    // keeps a double tap from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetpasswordtxt, "field 'forgetpasswordtxt' and method 'onViewClicked'");
    target.forgetpasswordtxt = Utils.castView(view, R.id.forgetpasswordtxt, "field 'forgetpasswordtxt'", TextView.class);
    forgetpasswordtxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.abcLy = Utils.findRequiredViewAsType(source, R.id.abc_ly, "field 'abcLy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    login6 target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quitImg = null;
    target.mobileHonenumber = null;
    target.userPphonenumber = null;
    target.passworderr = null;
    target.iccidTxt = null;
    target.scanIccidLy = null;
    target.nextProcess = null;
    target.forgetpasswordtxt = null;
    target.abcLy = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    nextProcessView.setOnClickListener(null);
    nextProcessView = null;
    forgetpasswordtxtView.setOnClickListener(null);
    forgetpasswordtxtView = null;
  }
}
