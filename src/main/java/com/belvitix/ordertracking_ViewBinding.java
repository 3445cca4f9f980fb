/*
 * Connects the tracking screen's layout views to the activity's fields and sends clicks on the
 * back and start buttons to onViewClicked. unbind clears the fields and detaches both listeners.
 * The one-argument constructor searches the window's decor view, so the layout must already be
 * set. Any required view that is missing or of the wrong class stops binding with an exception
 * that names the field.
 */
package com.belvitix;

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

public class ordertracking_ViewBinding implements Unbinder {
  private ordertracking target;

  /**
   * These two fields keep the views that received click listeners, only so unbind can remove those
   * listeners.
   */
  private View view7f090160;

  private View view7f0902d2;

  @UiThread
  public ordertracking_ViewBinding(ordertracking target) {
    // Uses the decor view as the search root, which reaches every view in the activity's content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ordertracking_ViewBinding(final ordertracking target, View source) {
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
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.ordertracksTxt = Utils.findRequiredViewAsType(source, R.id.ordertracks_txt, "field 'ordertracksTxt'", TextView.class);
    // order_number and contactEdit are cast to EditText here, matching the activity's field types.
    // A layout that puts another view class under these ids fails at this point.
    target.order_number = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'order_number'", EditText.class);
    target.contactTxt = Utils.findRequiredViewAsType(source, R.id.contact_txt, "field 'contactTxt'", TextView.class);
    target.contactEdit = Utils.findRequiredViewAsType(source, R.id.contact_edit, "field 'contactEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.start_process, "field 'startProcess' and method 'onViewClicked'");
    target.startProcess = Utils.castView(view, R.id.start_process, "field 'startProcess'", Button.class);
    view7f0902d2 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on start does not send
    // two tracking requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.abcLy = Utils.findRequiredViewAsType(source, R.id.abc_ly, "field 'abcLy'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ordertracking target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goback = null;
    target.textViewTitle = null;
    target.ordertracksTxt = null;
    target.order_number = null;
    target.contactTxt = null;
    target.contactEdit = null;
    target.startProcess = null;
    target.abcLy = null;

    view7f090160.setOnClickListener(null);
    view7f090160 = null;
    view7f0902d2.setOnClickListener(null);
    view7f0902d2 = null;
  }
}
