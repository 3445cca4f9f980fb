/*
 * Binds a login2 activity's views to its fields and forwards clicks to its handler. The
 * one-argument constructor searches the window's decor view, and the two-argument one resolves
 * each view by id and type and stores it on the target. quit_img, iccid_sacn and next_process get
 * debounced listeners that are also held here, so unbind can remove them. unbind nulls every bound
 * field and may run only once.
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

public class login2_ViewBinding implements Unbinder {
  private login2 target;

  private View quitImgView;
  private View iccidSacnView;
  private View nextProcessView;

  @UiThread
  public login2_ViewBinding(login2 target) {
    // Needs the layout already set on the window, otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public login2_ViewBinding(final login2 target, View source) {
    this.target = target;

    View view;
    // A view absent from source makes this throw IllegalStateException, so binding stops at the
    // first missing id.
    view = Utils.findRequiredView(source, R.id.quit_img, "field 'quitImg' and method 'onViewClicked'");
    target.quitImg = Utils.castView(view, R.id.quit_img, "field 'quitImg'", ImageView.class);
    quitImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views call this same handler, which must tell them apart by v.
        target.onViewClicked(v);
      }
    });
    // iccidTxt, scanIccidLy, abcLy and userPphonenumber are bound without listeners, so unbind
    // only nulls them.
    target.iccidTxt = Utils.findRequiredViewAsType(source, R.id.iccid_txt, "field 'iccidTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iccid_sacn, "field 'iccidSacn' and method 'onViewClicked'");
    target.iccidSacn = Utils.castView(view, R.id.iccid_sacn, "field 'iccidSacn'", ImageView.class);
    iccidSacnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scanIccidLy = Utils.findRequiredViewAsType(source, R.id.scan_iccid_ly, "field 'scanIccidLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.next_process, "field 'nextProcess' and method 'onViewClicked'");
    target.nextProcess = Utils.castView(view, R.id.next_process, "field 'nextProcess'", Button.class);
    nextProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.abcLy = Utils.findRequiredViewAsType(source, R.id.abc_ly, "field 'abcLy'", RelativeLayout.class);
    target.userPphonenumber = Utils.findRequiredViewAsType(source, R.id.user_pphonenumber, "field 'userPphonenumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    login2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling before the resets makes the check above throw on a second unbind.
    this.target = null;

    target.quitImg = null;
    target.iccidTxt = null;
    target.iccidSacn = null;
    target.scanIccidLy = null;
    target.nextProcess = null;
    target.abcLy = null;
    target.userPphonenumber = null;

    // Removing each listener releases the anonymous class that captures the target.
    quitImgView.setOnClickListener(null);
    quitImgView = null;
    iccidSacnView.setOnClickListener(null);
    iccidSacnView = null;
    nextProcessView.setOnClickListener(null);
    nextProcessView = null;
  }
}
