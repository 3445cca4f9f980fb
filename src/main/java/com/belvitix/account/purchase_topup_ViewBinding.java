/*
 * Connects the purchase_topup screen's view fields and click handling to the inflated layout, and
 * tears them down again. Each constructor looks up every required view by id, casts it and stores
 * it on the target. The three clickable views all forward taps to the target's single
 * onViewClicked, which has to tell them apart by the view it receives. References to those three
 * views are kept so unbind can detach their listeners after nulling the target's fields.
 */
package com.belvitix.account;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitix.R;

public class purchase_topup_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how unbind rejects a second call.
   */
  private purchase_topup target;

  private View gobackView;

  private View purchaseRecordLyView;

  private View topupRecordLyView;

  @UiThread
  public purchase_topup_ViewBinding(purchase_topup target) {
    // Binds against the activity window's decor view, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public purchase_topup_ViewBinding(final purchase_topup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field if the layout lacks this
    // id, so a missing view fails at bind time rather than later as a null.
    view = Utils.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = Utils.castView(view, R.id.goback, "field 'goback'", Button.class);
    gobackView = view;
    // The debouncing listener ignores further taps until the main thread has handled the first
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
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
    view = Utils.findRequiredView(source, R.id.purchase_record_ly, "field 'purchaseRecordLy' and method 'onViewClicked'");
    target.purchaseRecordLy = Utils.castView(view, R.id.purchase_record_ly, "field 'purchaseRecordLy'", LinearLayout.class);
    purchaseRecordLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.topup_record_ly, "field 'topupRecordLy' and method 'onViewClicked'");
    target.topupRecordLy = Utils.castView(view, R.id.topup_record_ly, "field 'topupRecordLy'", LinearLayout.class);
    topupRecordLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.lyOperator = Utils.findRequiredViewAsType(source, R.id.ly_operator, "field 'lyOperator'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    purchase_topup target = this.target;
    // A second unbind throws instead of repeating the teardown.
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
    target.purchaseRecordLy = null;
    target.topupRecordLy = null;
    target.lyOperator = null;

    // Removing the listeners matters because the anonymous click classes capture the target, so
    // the views would otherwise keep referring to it.
    gobackView.setOnClickListener(null);
    gobackView = null;
    purchaseRecordLyView.setOnClickListener(null);
    purchaseRecordLyView = null;
    topupRecordLyView.setOnClickListener(null);
    topupRecordLyView = null;
  }
}
