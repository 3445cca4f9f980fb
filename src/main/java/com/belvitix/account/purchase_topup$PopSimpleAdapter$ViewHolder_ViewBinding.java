/*
 * Binds the row views of the purchase-and-topup list holder to their layout ids, and later
 * releases them. The constructor runs through ButterKnife.bind(holder, view) and stores each
 * required view from the inflated row on the holder. unbind nulls those same fields and may run
 * only once.
 */
package com.belvitix.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvitix.R;

public class purchase_topup$PopSimpleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private purchase_topup.PopSimpleAdapter.ViewHolder target;

  @UiThread
  public purchase_topup$PopSimpleAdapter$ViewHolder_ViewBinding(purchase_topup.PopSimpleAdapter.ViewHolder target,
      View source) {
    // Kept so unbind can find the holder; null marks the binding as already released.
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the row layout must contain all ten ids.
    target.tvMyTitle = Utils.findRequiredViewAsType(source, R.id.tvMyTitle, "field 'tvMyTitle'", TextView.class);
    target.moreTxt = Utils.findRequiredViewAsType(source, R.id.more_txt, "field 'moreTxt'", TextView.class);
    target.moreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'moreImg'", ImageView.class);
    target.abcLy = Utils.findRequiredViewAsType(source, R.id.abc_ly, "field 'abcLy'", LinearLayout.class);
    target.buytype = Utils.findRequiredViewAsType(source, R.id.buytype, "field 'buytype'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.schactdate = Utils.findRequiredViewAsType(source, R.id.schactdate, "field 'schactdate'", TextView.class);
    target.roamLeftLy = Utils.findRequiredViewAsType(source, R.id.roam_left_ly, "field 'roamLeftLy'", LinearLayout.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.roamRightLy = Utils.findRequiredViewAsType(source, R.id.roam_right_ly, "field 'roamRightLy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    purchase_topup.PopSimpleAdapter.ViewHolder target = this.target;
    // A second unbind call ends here, because the first call nulled target before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyTitle = null;
    target.moreTxt = null;
    target.moreImg = null;
    target.abcLy = null;
    target.buytype = null;
    target.description = null;
    target.schactdate = null;
    target.roamLeftLy = null;
    target.balance = null;
    target.roamRightLy = null;
  }
}
