/*
 * Connects each view field of a buysim4 screen to the view with the matching id under a root view.
 * It also routes clicks on the goback and check_order views to the screen's onViewClicked. Each
 * lookup is required, so every id listed must exist in the layout with the expected type or
 * binding fails. unbind reverses the work by clearing the screen's fields and the two click
 * listeners, and it can succeed only once.
 */
package com.belvitix.sim;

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

/**
 * Keeps the target and the two clickable views so unbind can detach exactly what the constructor
 * attached.
 */
public class buysim4_ViewBinding implements Unbinder {
  private buysim4 target;

  /**
   * The goback view, kept only so unbind can remove its listener.
   */
  private View view7f090160;

  /**
   * The check_order view, kept only so unbind can remove its listener.
   */
  private View view7f0900c0;

  @UiThread
  public buysim4_ViewBinding(buysim4 target) {
    // The window's decor view is the search root, so this constructor only works after the screen
    // has called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public buysim4_ViewBinding(final buysim4 target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the id is not found.
    view = Utils.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    // castView throws if the found view is not a Button.
    target.goback = Utils.castView(view, R.id.goback, "field 'goback'", Button.class);
    view7f090160 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call and throws on a missing id
    // or a wrong type.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.selectPackageTxt = Utils.findRequiredViewAsType(source, R.id.select_package_txt, "field 'selectPackageTxt'", TextView.class);
    target.step0Txt = Utils.findRequiredViewAsType(source, R.id.step0_txt, "field 'step0Txt'", TextView.class);
    target.step0Img = Utils.findRequiredViewAsType(source, R.id.step0_img, "field 'step0Img'", ImageView.class);
    target.selectPackageLy = Utils.findRequiredViewAsType(source, R.id.select_package_ly, "field 'selectPackageLy'", RelativeLayout.class);
    target.succTxt = Utils.findRequiredViewAsType(source, R.id.succ_txt, "field 'succTxt'", TextView.class);
    target.visitTxt = Utils.findRequiredViewAsType(source, R.id.visit_txt, "field 'visitTxt'", TextView.class);
    target.visit1Txt = Utils.findRequiredViewAsType(source, R.id.visit1_txt, "field 'visit1Txt'", ImageView.class);
    target.abcLy = Utils.findRequiredViewAsType(source, R.id.abc_ly, "field 'abcLy'", RelativeLayout.class);
    target.succTxt1 = Utils.findRequiredViewAsType(source, R.id.succ_txt1, "field 'succTxt1'", TextView.class);
    target.visitTxt1 = Utils.findRequiredViewAsType(source, R.id.visit_txt1, "field 'visitTxt1'", TextView.class);
    target.visit1Txt1 = Utils.findRequiredViewAsType(source, R.id.visit1_txt1, "field 'visit1Txt1'", ImageView.class);
    target.succTxt2 = Utils.findRequiredViewAsType(source, R.id.succ_txt2, "field 'succTxt2'", TextView.class);
    target.visitTxt2 = Utils.findRequiredViewAsType(source, R.id.visit_txt2, "field 'visitTxt2'", TextView.class);
    target.visit1Txt2 = Utils.findRequiredViewAsType(source, R.id.visit1_txt2, "field 'visit1Txt2'", ImageView.class);
    target.succTxt3 = Utils.findRequiredViewAsType(source, R.id.succ_txt3, "field 'succTxt3'", TextView.class);
    target.visitTxt3 = Utils.findRequiredViewAsType(source, R.id.visit_txt3, "field 'visitTxt3'", TextView.class);
    target.visit1Txt3 = Utils.findRequiredViewAsType(source, R.id.visit1_txt3, "field 'visit1Txt3'", ImageView.class);
    target.succTxt8 = Utils.findRequiredViewAsType(source, R.id.succ_txt8, "field 'succTxt8'", TextView.class);
    target.succPayImg = Utils.findRequiredViewAsType(source, R.id.succ_pay_img, "field 'succPayImg'", ImageView.class);
    target.orderprocessed = Utils.findRequiredViewAsType(source, R.id.orderprocessed, "field 'orderprocessed'", TextView.class);
    target.thankyou = Utils.findRequiredViewAsType(source, R.id.thankyou, "field 'thankyou'", TextView.class);
    // e0Line is a plain View field, so the lookup needs no cast.
    target.e0Line = Utils.findRequiredView(source, R.id.e0_line, "field 'e0Line'");
    target.orderIdTxt = Utils.findRequiredViewAsType(source, R.id.order_id_txt, "field 'orderIdTxt'", TextView.class);
    // Same steps as for goback, so check_order also reaches onViewClicked through a debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.check_order, "field 'checkOrder' and method 'onViewClicked'");
    target.checkOrder = Utils.castView(view, R.id.check_order, "field 'checkOrder'", Button.class);
    view7f0900c0 = view;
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
    // The target is copied to a local so its fields can still be cleared after the binding's own
    // reference is dropped.
    buysim4 target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the screen's references to its views.
    target.goback = null;
    target.textViewTitle = null;
    target.selectPackageTxt = null;
    target.step0Txt = null;
    target.step0Img = null;
    target.selectPackageLy = null;
    target.succTxt = null;
    target.visitTxt = null;
    target.visit1Txt = null;
    target.abcLy = null;
    target.succTxt1 = null;
    target.visitTxt1 = null;
    target.visit1Txt1 = null;
    target.succTxt2 = null;
    target.visitTxt2 = null;
    target.visit1Txt2 = null;
    target.succTxt3 = null;
    target.visitTxt3 = null;
    target.visit1Txt3 = null;
    target.succTxt8 = null;
    target.succPayImg = null;
    target.orderprocessed = null;
    target.thankyou = null;
    target.e0Line = null;
    target.orderIdTxt = null;
    target.checkOrder = null;

    // Removing the listeners stops these views from holding listeners that point back to the
    // screen.
    view7f090160.setOnClickListener(null);
    view7f090160 = null;
    view7f0900c0.setOnClickListener(null);
    view7f0900c0 = null;
  }
}
