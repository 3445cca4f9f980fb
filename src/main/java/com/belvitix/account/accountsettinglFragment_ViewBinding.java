/*
 * Binds an accountsettinglFragment's views from a root view that the caller supplies. Five
 * TextViews are bound for display, and four CardViews each send clicks to the target's
 * onViewClicked(View) through a debouncing listener. No constructor here finds a root on its own,
 * so whoever creates the binding must pass the inflated view. unbind nulls the nine fields and
 * detaches the four listeners, and it throws if the binding was already cleared.
 */
package com.belvitix.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitix.R;

public class accountsettinglFragment_ViewBinding implements Unbinder {
  private accountsettinglFragment target;

  /**
   * The four stored CardView references exist only so unbind can remove their listeners after the
   * target's fields are gone.
   */
  private View view7f09033b;

  private View view7f090253;

  private View view7f090249;

  private View view7f090038;

  @UiThread
  public accountsettinglFragment_ViewBinding(final accountsettinglFragment target, View source) {
    this.target = target;

    View view;
    target.noRegister = Utils.findRequiredViewAsType(source, R.id.no_register, "field 'noRegister'", TextView.class);
    target.accNumber = Utils.findRequiredViewAsType(source, R.id.acc_number, "field 'accNumber'", TextView.class);
    target.accExpiry = Utils.findRequiredViewAsType(source, R.id.acc_expiry, "field 'accExpiry'", TextView.class);
    target.accBalance = Utils.findRequiredViewAsType(source, R.id.acc_balance, "field 'accBalance'", TextView.class);
    // The field name expirydaysleftmsg_txt differs from its id expirydaysleftmsg, so a search for
    // one name will not find the other.
    target.expirydaysleftmsg_txt = Utils.findRequiredViewAsType(source, R.id.expirydaysleftmsg, "field 'expirydaysleftmsg_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.usage_bal_CardView, "field 'usageBalCardView' and method 'onViewClicked'");
    target.usageBalCardView = Utils.castView(view, R.id.usage_bal_CardView, "field 'usageBalCardView'", CardView.class);
    view7f09033b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All four cards share this handler, so the target must branch on the clicked view's id.
        target.onViewClicked(clickedView);
      }
    });
    // purchasetopup__CardView keeps its double underscore in both the id and the field.
    view = Utils.findRequiredView(source, R.id.purchasetopup__CardView, "field 'purchasetopup__CardView' and method 'onViewClicked'");
    target.purchasetopup__CardView = Utils.castView(view, R.id.purchasetopup__CardView, "field 'purchasetopup__CardView'", CardView.class);
    view7f090253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.promotion1_CardView, "field 'promotion1_CardView' and method 'onViewClicked'");
    target.promotion1_CardView = Utils.castView(view, R.id.promotion1_CardView, "field 'promotion1_CardView'", CardView.class);
    view7f090249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.accountcesetting_CardView, "field 'accountcesetting_CardView' and method 'onViewClicked'");
    target.accountcesetting_CardView = Utils.castView(view, R.id.accountcesetting_CardView, "field 'accountcesetting_CardView'", CardView.class);
    view7f090038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    accountsettinglFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so a later call hits the
    // check above.
    this.target = null;

    target.noRegister = null;
    target.accNumber = null;
    target.accExpiry = null;
    target.accBalance = null;
    target.expirydaysleftmsg_txt = null;
    target.usageBalCardView = null;
    target.purchasetopup__CardView = null;
    target.promotion1_CardView = null;
    target.accountcesetting_CardView = null;

    // Each listener is removed through its stored view, since the target's CardView fields were
    // just nulled.
    view7f09033b.setOnClickListener(null);
    view7f09033b = null;
    view7f090253.setOnClickListener(null);
    view7f090253 = null;
    view7f090249.setOnClickListener(null);
    view7f090249 = null;
    view7f090038.setOnClickListener(null);
    view7f090038 = null;
  }
}
