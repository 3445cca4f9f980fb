/*
 * Wires a Homefm1 screen to its layout. The constructor looks up each view by id under the given
 * root, stores typed references in the target's fields, and attaches click listeners that forward
 * to the target's onViewClicked handlers. The four clickable views are also kept here so that
 * unbind can detach their listeners. Construction must come first. unbind then clears every bound
 * field and listener, and a second unbind throws.
 */
package com.belvitix.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitix.R;
import com.belvitix.utils.NoScrollViewPager;

public class Homefm1_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private Homefm1 target;

  private View simInfoView;
  private View roamingpackView;
  private View localpackView;
  /**
   * goback has no target field, so this is the only reference unbind has for removing its
   * listener.
   */
  private View gobackView;

  @UiThread
  public Homefm1_ViewBinding(final Homefm1 target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description text if the id is not under source, so a
    // layout missing sim_info fails here rather than later.
    view = Utils.findRequiredView(source, R.id.sim_info, "field 'simInfo' and method 'onViewClicked'");
    target.simInfo = Utils.castView(view, R.id.sim_info, "field 'simInfo'", ImageView.class);
    simInfoView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself on the main thread,
    // so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // sim_info, roamingpack and localpack all use the view-taking handler, so it must tell
        // them apart by v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.roamingpack, "field 'roamingpack' and method 'onViewClicked'");
    target.roamingpack = Utils.castView(view, R.id.roamingpack, "field 'roamingpack'", ImageView.class);
    roamingpackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.localpack, "field 'localpack' and method 'onViewClicked'");
    target.localpack = Utils.castView(view, R.id.localpack, "field 'localpack'", ImageView.class);
    localpackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener; this call both locates the view and fails if it is not a
    // NoScrollViewPager.
    target.viewPagerbottom = Utils.findRequiredViewAsType(source, R.id.viewPagerbottom, "field 'viewPagerbottom'", NoScrollViewPager.class);
    target.viewGroupbottom = Utils.findRequiredViewAsType(source, R.id.viewGroupbottom, "field 'viewGroupbottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.goback, "method 'onViewClicked'");
    gobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // goback calls the no-argument overload, unlike the other three clickable views.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Homefm1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets so that any later call fails at the null check instead of touching
    // stale views.
    this.target = null;

    target.simInfo = null;
    target.roamingpack = null;
    target.localpack = null;
    target.viewPagerbottom = null;
    target.viewGroupbottom = null;

    simInfoView.setOnClickListener(null);
    simInfoView = null;
    roamingpackView.setOnClickListener(null);
    roamingpackView = null;
    localpackView.setOnClickListener(null);
    localpackView = null;
    gobackView.setOnClickListener(null);
    gobackView = null;
  }
}
