/*
 * Binds the payment screen's back button, payments button and cart list into the target's fields,
 * and routes clicks on both buttons to its onViewClicked. It has only the constructor that takes
 * an explicit root view, so the caller must supply the inflated layout root. unbind clears the
 * fields, removes both listeners, and throws if called twice.
 */
package com.belvitix;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class paymentFragmant_ViewBinding implements Unbinder {
  private paymentFragmant target;

  private View view7f090160;

  private View view7f090230;

  @UiThread
  public paymentFragmant_ViewBinding(final paymentFragmant target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = Utils.castView(view, R.id.goback, "field 'goback'", Button.class);
    view7f090160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The same handler serves both buttons, so onViewClicked has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.payments, "field 'payments' and method 'onViewClicked'");
    target.payments = Utils.castView(view, R.id.payments, "field 'payments'", Button.class);
    view7f090230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cart list gets no listener, so no field here keeps it for unbind.
    target.cart_listview = Utils.findRequiredViewAsType(source, R.id.cart_listview, "field 'cart_listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    paymentFragmant target = this.target;
    // A second unbind throws here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goback = null;
    target.payments = null;
    target.cart_listview = null;

    view7f090160.setOnClickListener(null);
    view7f090160 = null;
    view7f090230.setOnClickListener(null);
    view7f090230 = null;
  }
}
