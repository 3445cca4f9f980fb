/*
 * Looks up the views of the viewregions layout, stores them in the activity's fields, and sends
 * clicks on goback, serackImg and the clear icon to onViewClicked. ButterKnife.bind finds this
 * class by the activity's class name plus "_ViewBinding". The one-argument constructor searches
 * the window's decor view, so setContentView must already have run. unbind undoes both the field
 * assignments and the click listeners.
 */
package com.belvitix.view_package;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitix.R;

public class viewregions_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private viewregions target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View gobackView;

  private View serackImgView;

  private View contactindexClearView;

  @UiThread
  public viewregions_ViewBinding(viewregions target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public viewregions_ViewBinding(final viewregions target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = Utils.castView(view, R.id.goback, "field 'goback'", Button.class);
    gobackView = view;
    // DebouncingOnClickListener drops a repeat click that arrives in quick succession, so fast
    // repeat taps act only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.serack_img, "field 'serackImg' and method 'onViewClicked'");
    target.serackImg = Utils.castView(view, R.id.serack_img, "field 'serackImg'", ImageView.class);
    serackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.popListview = Utils.findRequiredViewAsType(source, R.id.pop_listview, "field 'popListview'", ListView.class);
    target.edittextContactindex = Utils.findRequiredViewAsType(source, R.id.edittext_contactindex, "field 'edittextContactindex'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edittext_contactindex_clear, "field 'edittextContactindexClear' and method 'onViewClicked'");
    target.edittextContactindexClear = Utils.castView(view, R.id.edittext_contactindex_clear, "field 'edittextContactindexClear'", ImageView.class);
    contactindexClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.listLinearLayoutText = Utils.findRequiredViewAsType(source, R.id.listLinearLayout_text, "field 'listLinearLayoutText'", LinearLayout.class);
  }

  /**
   * Clears the activity's view fields and removes the three click listeners. A second call throws
   * because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    viewregions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goback = null;
    target.textViewTitle = null;
    target.serackImg = null;
    target.popListview = null;
    target.edittextContactindex = null;
    target.edittextContactindexClear = null;
    target.listLinearLayoutText = null;

    gobackView.setOnClickListener(null);
    gobackView = null;
    serackImgView.setOnClickListener(null);
    serackImgView = null;
    contactindexClearView.setOnClickListener(null);
    contactindexClearView = null;
  }
}
