/*
 * Connects a fragmentlogin1 to its inflated view tree. The caller passes the root as source, and
 * the constructor resolves each required view by id, assigns typed references to the target's
 * fields, and routes clicks on start_process, visit_txt and buy_sim to the target. Those three
 * views are also held here so that unbind can strip their listeners. unbind nulls every bound
 * field and may run once.
 */
package com.belvitix.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitix.R;

public class fragmentlogin1_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null makes a second unbind throw.
   */
  private fragmentlogin1 target;

  private View startProcessView;
  private View visitTxtView;
  private View buySimView;

  @UiThread
  public fragmentlogin1_ViewBinding(final fragmentlogin1 target, View source) {
    this.target = target;

    View view;
    // Lookups run in this order. The first missing or wrongly typed view throws
    // IllegalStateException, so fields after it stay unset.
    target.enterPhoneNo = Utils.findRequiredViewAsType(source, R.id.enter_phone_no, "field 'enterPhoneNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.start_process, "field 'startProcess' and method 'onViewClicked'");
    target.startProcess = Utils.castView(view, R.id.start_process, "field 'startProcess'", Button.class);
    startProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // start_process and buy_sim both reach the view-taking handler, which must branch on v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.visit_txt, "field 'visitTxt' and method 'onViewClicked'");
    target.visitTxt = Utils.castView(view, R.id.visit_txt, "field 'visitTxt'", TextView.class);
    visitTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // visit_txt goes to the no-argument overload instead.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_sim, "field 'buySim' and method 'onViewClicked'");
    target.buySim = Utils.castView(view, R.id.buy_sim, "field 'buySim'", Button.class);
    buySimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.abcLy = Utils.findRequiredViewAsType(source, R.id.abc_ly, "field 'abcLy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    fragmentlogin1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before the resets makes the guard above fire on any later call.
    this.target = null;

    target.enterPhoneNo = null;
    target.startProcess = null;
    target.visitTxt = null;
    target.buySim = null;
    target.abcLy = null;

    startProcessView.setOnClickListener(null);
    startProcessView = null;
    visitTxtView.setOnClickListener(null);
    visitTxtView = null;
    buySimView.setOnClickListener(null);
    buySimView = null;
  }
}
