/*
 * Binds the views of a login5 screen's layout to that screen's fields and routes clicks on the
 * start button to its no-argument handler. unbind releases the fields and that listener, and it
 * may be called only once.
 */
package com.belvitix.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitix.R;

public class login5_ViewBinding implements Unbinder {
  private login5 target;

  /**
   * Kept so unbind can detach the listener after the target's startProcess field is cleared.
   */
  private View startProcessView;

  @UiThread
  public login5_ViewBinding(login5 target) {
    // Searches the activity window's decor view for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public login5_ViewBinding(final login5 target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if its id is absent or the view has another
    // type.
    target.succTxt = Utils.findRequiredViewAsType(source, R.id.succ_txt, "field 'succTxt'", TextView.class);
    target.succImg = Utils.findRequiredViewAsType(source, R.id.succ_img, "field 'succImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.start_process, "field 'startProcess' and method 'onViewClicked'");
    target.startProcess = Utils.castView(view, R.id.start_process, "field 'startProcess'", Button.class);
    startProcessView = view;
    // The debouncing listener filters out rapid repeat clicks before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.visitTxt = Utils.findRequiredViewAsType(source, R.id.visit_txt, "field 'visitTxt'", TextView.class);
    target.visit1Txt = Utils.findRequiredViewAsType(source, R.id.visit1_txt, "field 'visit1Txt'", TextView.class);
    target.abcLy = Utils.findRequiredViewAsType(source, R.id.abc_ly, "field 'abcLy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    login5 target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.succTxt = null;
    target.succImg = null;
    target.startProcess = null;
    target.visitTxt = null;
    target.visit1Txt = null;
    target.abcLy = null;

    startProcessView.setOnClickListener(null);
    startProcessView = null;
  }
}
