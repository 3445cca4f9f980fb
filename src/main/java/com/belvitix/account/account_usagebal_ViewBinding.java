/*
 * Connects the views of an account_usagebal screen to its fields and click handler, in the
 * ButterKnife Unbinder style. The constructor looks up each required view by id and stores it on
 * the target, and routes clicks on goback to the target's no-argument onViewClicked. unbind
 * reverses this by nulling those fields and detaching the listener, and it may run only once per
 * binding.
 */
package com.belvitix.account;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitix.R;

public class account_usagebal_ViewBinding implements Unbinder {
  private account_usagebal target;

  /**
   * Keeps the goback view itself so unbind can remove its listener after the target's field has
   * already been nulled.
   */
  private View view7f090160;

  @UiThread
  public account_usagebal_ViewBinding(account_usagebal target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set; any id not found there makes findRequiredView throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public account_usagebal_ViewBinding(final account_usagebal target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = Utils.castView(view, R.id.goback, "field 'goback'", Button.class);
    view7f090160 = view;
    // The debouncing listener ignores repeat clicks until the main thread re-enables it, which
    // keeps a quick double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.noRegister = Utils.findRequiredViewAsType(source, R.id.no_register, "field 'noRegister'", TextView.class);
    target.accNumber = Utils.findRequiredViewAsType(source, R.id.acc_number, "field 'accNumber'", TextView.class);
    target.accExpiry = Utils.findRequiredViewAsType(source, R.id.acc_expiry, "field 'accExpiry'", TextView.class);
    target.expirydaysleftmsg = Utils.findRequiredViewAsType(source, R.id.expirydaysleftmsg, "field 'expirydaysleftmsg'", TextView.class);
    target.accBalance = Utils.findRequiredViewAsType(source, R.id.acc_balance, "field 'accBalance'", TextView.class);
    target.popListview = Utils.findRequiredViewAsType(source, R.id.pop_listview, "field 'popListview'", ListView.class);
    target.operatorType = Utils.findRequiredViewAsType(source, R.id.operator_type, "field 'operatorType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    account_usagebal target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goback = null;
    target.textViewTitle = null;
    target.noRegister = null;
    target.accNumber = null;
    target.accExpiry = null;
    target.expirydaysleftmsg = null;
    target.accBalance = null;
    target.popListview = null;
    target.operatorType = null;

    view7f090160.setOnClickListener(null);
    view7f090160 = null;
  }
}
