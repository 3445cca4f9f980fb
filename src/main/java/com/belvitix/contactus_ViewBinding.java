/*
 * Wires the contact screen's views into the activity's fields and routes clicks from five buttons
 * to its single onViewClicked handler, then undoes both on unbind. The one-argument constructor
 * looks views up under the activity window's decor view, so it works only after the layout has
 * been set. Each click listener is debounced and kept in a field so unbind can detach it. Views
 * bound only for clicks, such as the email and chat buttons, have no field in the activity. unbind
 * may run once; a second call throws.
 */
package com.belvitix;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class contactus_ViewBinding implements Unbinder {
  private contactus target;

  /**
   * Each of these fields keeps one view that received a click listener, only so unbind can remove
   * that listener later.
   */
  private View view7f090160;

  private View view7f090207;

  private View view7f0900df;

  private View view7f0900e7;

  private View view7f0900e8;

  @UiThread
  public contactus_ViewBinding(contactus target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // is reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public contactus_ViewBinding(final contactus target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and its message uses this
    // description string to name the field and method. castView throws likewise if the view is not
    // a Button.
    view = Utils.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = Utils.castView(view, R.id.goback, "field 'goback'", Button.class);
    view7f090160 = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick, so a double tap
    // does not open two choosers or start two calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.ordertracksTxt = Utils.findRequiredViewAsType(source, R.id.ordertracks_txt, "field 'ordertracksTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_number, "field 'order_number' and method 'onViewClicked'");
    // order_number is cast to Button here because the contact layout uses a button under this id,
    // matching the field type declared in contactus.
    target.order_number = Utils.castView(view, R.id.order_number, "field 'order_number'", Button.class);
    view7f090207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contactTxt = Utils.findRequiredViewAsType(source, R.id.contact_txt, "field 'contactTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contact_edit, "field 'contactEdit' and method 'onViewClicked'");
    target.contactEdit = Utils.castView(view, R.id.contact_edit, "field 'contactEdit'", Button.class);
    view7f0900df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.startProcess = Utils.findRequiredViewAsType(source, R.id.start_process, "field 'startProcess'", Button.class);
    target.abcLy = Utils.findRequiredViewAsType(source, R.id.abc_ly, "field 'abcLy'", RelativeLayout.class);
    // These two views get listeners but no activity field, which matches their method-only
    // description strings.
    view = Utils.findRequiredView(source, R.id.contact_us_email, "method 'onViewClicked'");
    view7f0900e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us_whatsapp, "method 'onViewClicked'");
    view7f0900e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    contactus target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the fields
    // twice.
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

    // Removing each listener drops the reference to the activity that the anonymous listener holds
    // through target.
    view7f090160.setOnClickListener(null);
    view7f090160 = null;
    view7f090207.setOnClickListener(null);
    view7f090207 = null;
    view7f0900df.setOnClickListener(null);
    view7f0900df = null;
    view7f0900e7.setOnClickListener(null);
    view7f0900e7 = null;
    view7f0900e8.setOnClickListener(null);
    view7f0900e8 = null;
  }
}
