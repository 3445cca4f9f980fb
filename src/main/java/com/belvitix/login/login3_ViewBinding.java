/*
 * Looks up each view that a login3 screen needs by resource id, casts it to the widget type of the
 * matching field and stores it on that screen, then routes taps on the quit image and the next
 * button to the screen's onViewClicked. Binding runs once in the constructor, and unbind undoes
 * it. unbind nulls every field that was bound, removes both click listeners and drops the target,
 * so a second call throws.
 */
package com.belvitix.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class login3_ViewBinding implements Unbinder {
  /**
   * Screen whose fields are filled; it is set to null by unbind, and a null value marks the
   * bindings as already cleared.
   */
  private login3 target;

  /**
   * Kept only so unbind can remove the click listener from the quit image.
   */
  private View quitImgView;

  /**
   * Kept only so unbind can remove the click listener from the next button.
   */
  private View nextProcessView;

  @UiThread
  public login3_ViewBinding(login3 target) {
    // Searches the window's decor view, so login3 must already have set its content view, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public login3_ViewBinding(final login3 target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the id is missing or the view has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.quit_img, "field 'quitImg' and method 'onViewClicked'");
    target.quitImg = Utils.castView(view, R.id.quit_img, "field 'quitImg'", ImageView.class);
    quitImgView = view;
    // The debouncing listener ignores a tap that comes too soon after an earlier one, so a double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.moblieNumber = Utils.findRequiredViewAsType(source, R.id.moblie_number, "field 'moblieNumber'", TextView.class);
    target.moblieNumberLy = Utils.findRequiredViewAsType(source, R.id.moblie_number_ly, "field 'moblieNumberLy'", LinearLayout.class);
    target.iccidNumber = Utils.findRequiredViewAsType(source, R.id.iccid_number, "field 'iccidNumber'", TextView.class);
    target.iccidNumberLy = Utils.findRequiredViewAsType(source, R.id.iccid_number_ly, "field 'iccidNumberLy'", LinearLayout.class);
    target.usernameLy = Utils.findRequiredViewAsType(source, R.id.username_ly, "field 'usernameLy'", LinearLayout.class);
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'passwordEdt'", EditText.class);
    target.emailEdt = Utils.findRequiredViewAsType(source, R.id.email_edt, "field 'emailEdt'", EditText.class);
    target.contactEdt = Utils.findRequiredViewAsType(source, R.id.contact_edt, "field 'contactEdt'", EditText.class);
    target.checkboxLy = Utils.findRequiredViewAsType(source, R.id.checkbox_ly, "field 'checkboxLy'", CheckBox.class);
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
    target.firstnameEt = Utils.findRequiredViewAsType(source, R.id.firstname_et, "field 'firstnameEt'", EditText.class);
    target.lasttnameEt = Utils.findRequiredViewAsType(source, R.id.lasttname_et, "field 'lasttnameEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    login3 target = this.target;
    // A second unbind fails loudly here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quitImg = null;
    target.moblieNumber = null;
    target.moblieNumberLy = null;
    target.iccidNumber = null;
    target.iccidNumberLy = null;
    target.usernameLy = null;
    target.passwordEdt = null;
    target.emailEdt = null;
    target.contactEdt = null;
    target.checkboxLy = null;
    target.nextProcess = null;
    target.abcLy = null;
    target.firstnameEt = null;
    target.lasttnameEt = null;

    // Removing the listeners drops their references to the target, which each anonymous listener
    // holds.
    quitImgView.setOnClickListener(null);
    quitImgView = null;
    nextProcessView.setOnClickListener(null);
    nextProcessView = null;
  }
}
