/*
 * Binds and releases the row views of the usage list's ViewHolder. The constructor looks up each
 * view by id in the inflated row and stores it in the holder's fields, and unbind sets those
 * fields back to null. The constructor runs once per holder before any field is read, and unbind
 * may run only once after that.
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

public class account_usagebal$PopSimpleAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. The constructor sets it and unbind clears it, so null here marks a binding
   * that was already released.
   */
  private account_usagebal.PopSimpleAdapter.ViewHolder target;

  @UiThread
  public account_usagebal$PopSimpleAdapter$ViewHolder_ViewBinding(
      account_usagebal.PopSimpleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the given class.
    // The quoted text names the field in that error.
    target.white_line = Utils.findRequiredViewAsType(source, R.id.white_line, "field 'white_line'", TextView.class);
    target.tvMyTitle = Utils.findRequiredViewAsType(source, R.id.tvMyTitle, "field 'tvMyTitle'", TextView.class);
    target.moreTxt = Utils.findRequiredViewAsType(source, R.id.more_txt, "field 'moreTxt'", TextView.class);
    target.moreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'moreImg'", ImageView.class);
    target.abcLy = Utils.findRequiredViewAsType(source, R.id.abc_ly, "field 'abcLy'", LinearLayout.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.expiryDate = Utils.findRequiredViewAsType(source, R.id.expiry_date, "field 'expiryDate'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.dataLy = Utils.findRequiredViewAsType(source, R.id.data_ly, "field 'dataLy'", LinearLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.schactdate = Utils.findRequiredViewAsType(source, R.id.schactdate, "field 'schactdate'", TextView.class);
    target.roamLeftLy = Utils.findRequiredViewAsType(source, R.id.roam_left_ly, "field 'roamLeftLy'", LinearLayout.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.validdays = Utils.findRequiredViewAsType(source, R.id.validdays, "field 'validdays'", TextView.class);
    target.roamRightLy = Utils.findRequiredViewAsType(source, R.id.roam_right_ly, "field 'roamRightLy'", LinearLayout.class);
    target.moreweb_show = Utils.findRequiredViewAsType(source, R.id.moreweb_show, "field 'moreweb_show'", TextView.class);
    target.validperiod = Utils.findRequiredViewAsType(source, R.id.validperiod, "field 'validperiod'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    account_usagebal.PopSimpleAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of clearing a holder that is already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // holder reachable.
    this.target = null;

    // Nulling every field lets the row views be collected even while the holder object itself
    // stays referenced.
    target.white_line = null;
    target.tvMyTitle = null;
    target.moreTxt = null;
    target.moreImg = null;
    target.abcLy = null;
    target.desc = null;
    target.expiryDate = null;
    target.balance = null;
    target.dataLy = null;
    target.description = null;
    target.schactdate = null;
    target.roamLeftLy = null;
    target.status = null;
    target.validdays = null;
    target.roamRightLy = null;
    target.moreweb_show = null;
    target.validperiod = null;
  }
}
