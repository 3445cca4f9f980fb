/*
 * Binds a login1 activity's views to its fields and click handlers. The one-argument constructor
 * uses the window's decor view as the search root and delegates to the two-argument one. That
 * constructor looks up each required view by id, stores it, and forwards clicks to the target.
 * unbind clears the fields and listeners, and it throws if it is called again.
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

public class login1_ViewBinding implements Unbinder {
  private login1 target;

  private View startProcessView;
  private View visitTxtView;
  private View buySimView;

  @UiThread
  public login1_ViewBinding(login1 target) {
    // The layout must already be attached to the window, or every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public login1_ViewBinding(final login1 target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws IllegalStateException at the first failing lookup,
    // leaving later fields unbound.
    target.enterPhoneNo = Utils.findRequiredViewAsType(source, R.id.enter_phone_no, "field 'enterPhoneNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.start_process, "field 'startProcess' and method 'onViewClicked'");
    target.startProcess = Utils.castView(view, R.id.start_process, "field 'startProcess'", Button.class);
    startProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // start_process and buy_sim share the view-taking handler, so it must distinguish them by
        // v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.visit_txt, "field 'visitTxt' and method 'onViewClicked'");
    target.visitTxt = Utils.castView(view, R.id.visit_txt, "field 'visitTxt'", TextView.class);
    visitTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // visit_txt calls the no-argument overload.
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
    login1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind is rejected by the check above.
    this.target = null;

    target.enterPhoneNo = null;
    target.startProcess = null;
    target.visitTxt = null;
    target.buySim = null;
    target.abcLy = null;

    // Detaching listeners drops the anonymous classes that capture the target.
    startProcessView.setOnClickListener(null);
    startProcessView = null;
    visitTxtView.setOnClickListener(null);
    visitTxtView = null;
    buySimView.setOnClickListener(null);
    buySimView = null;
  }
}
