/*
 * Wires the fragment's two clickable views to onViewClicked, and undoes that wiring when unbind is
 * called. Both the target and the views are held until unbind sets them to null.
 */
package com.belvitix;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Sends clicks on goback and serack_img of the package tab to onViewClicked. The fragment has no
 * bound fields.
 */
public class tabfmbuypackage_ViewBinding implements Unbinder {
  /**
   * Setting this to null in unbind marks the binding as cleared.
   */
  private tabfmbuypackage target;

  private View gobackView;

  private View serackImgView;

  @UiThread
  public tabfmbuypackage_ViewBinding(final tabfmbuypackage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws at once if the layout has no goback view, instead of failing later
    // on the first click.
    view = Utils.findRequiredView(source, R.id.goback, "method 'onViewClicked'");
    gobackView = view;
    // DebouncingOnClickListener drops clicks that come in too quickly after the one before, so a
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.serack_img, "method 'onViewClicked'");
    serackImgView = view;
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
    // A second unbind fails here, before any view field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners are removed so the views no longer hold the fragment through the inner
    // classes.
    gobackView.setOnClickListener(null);
    gobackView = null;
    serackImgView.setOnClickListener(null);
    serackImgView = null;
  }
}
