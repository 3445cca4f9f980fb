/*
 * Looks up every bound view of sidemanuelbox once, in the constructor, and writes the typed views
 * into the dialog's fields. Each clickable view gets a debouncing listener that calls
 * target.onViewClicked with the clicked view, so that one handler tells the items apart by id. The
 * clickable views are also kept in this object's own fields. unbind clears the target's fields,
 * removes every listener and drops those references. The target's fields are non-null only between
 * construction and unbind.
 */
package com.belvitix;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the side menu's views from the dialog's decor view and routes every menu item, the header
 * and goback to onViewClicked. unbind() reverses this and may run only once.
 */
public class sidemanuelbox_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private sidemanuelbox target;

  /**
   * Each clickable view is held here so unbind can remove its listener, including views the target
   * keeps no field for.
   */
  private View languageTxtView;
  private View apnlistTxtView;
  private View privacypolicyTxtView;
  private View termsConditionsTxtView;
  private View aboutsimplyflyTxtView;
  private View newsnotificationTxtView;
  private View askedquestionTxtView;
  private View ordertracksTxtView;
  private View usertipsTxtView;
  private View logininTxtView;
  private View loginoutTxtView;
  private View accountTxtView;
  private View contactusTxtView;
  private View headLyView;
  private View gobackView;
  private View distributionchannelsView;
  private View currentsiminfoView;

  /**
   * Binds against the dialog window's decor view, so the dialog's content view must already be set
   * or the required lookups throw.
   */
  @UiThread
  public sidemanuelbox_ViewBinding(sidemanuelbox target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the view tree searched for every id below.
   */
  @UiThread
  public sidemanuelbox_ViewBinding(final sidemanuelbox target, View source) {
    this.target = target;

    // Reused for each clickable view before being copied into that view's own field.
    View view;
    // findRequiredView throws if the id is missing from the sidemanuel layout.
    target.version_app_txt = Utils.findRequiredViewAsType(source, R.id.version_app_txt, "field 'version_app_txt'", TextView.class);
    // findRequiredView finds the view, then castView checks that it is a TextView and throws
    // IllegalStateException naming the field if not.
    view = Utils.findRequiredView(source, R.id.language_txt, "field 'language_txt' and method 'onViewClicked'");
    target.language_txt = Utils.castView(view, R.id.language_txt, "field 'language_txt'", TextView.class);
    languageTxtView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next frame, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining menu items follow the same find, cast, store and listen steps as language_txt.
    view = Utils.findRequiredView(source, R.id.apnlist_txt, "field 'apnlist_txt' and method 'onViewClicked'");
    target.apnlist_txt = Utils.castView(view, R.id.apnlist_txt, "field 'apnlist_txt'", TextView.class);
    apnlistTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacypolicy_txt, "field 'privacypolicy_txt' and method 'onViewClicked'");
    target.privacypolicy_txt = Utils.castView(view, R.id.privacypolicy_txt, "field 'privacypolicy_txt'", TextView.class);
    privacypolicyTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_conditions_txt, "field 'terms_conditions_txt' and method 'onViewClicked'");
    target.terms_conditions_txt = Utils.castView(view, R.id.terms_conditions_txt, "field 'terms_conditions_txt'", TextView.class);
    termsConditionsTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutsimplyfly_txt, "field 'aboutsimplyfly_txt' and method 'onViewClicked'");
    target.aboutsimplyfly_txt = Utils.castView(view, R.id.aboutsimplyfly_txt, "field 'aboutsimplyfly_txt'", TextView.class);
    aboutsimplyflyTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.newsnotification_txt, "field 'newsnotification_txt' and method 'onViewClicked'");
    target.newsnotification_txt = Utils.castView(view, R.id.newsnotification_txt, "field 'newsnotification_txt'", TextView.class);
    newsnotificationTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.askedquestion_txt, "field 'askedquestion_txt' and method 'onViewClicked'");
    target.askedquestion_txt = Utils.castView(view, R.id.askedquestion_txt, "field 'askedquestion_txt'", TextView.class);
    askedquestionTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ordertracks_txt, "field 'ordertracks_txt' and method 'onViewClicked'");
    target.ordertracks_txt = Utils.castView(view, R.id.ordertracks_txt, "field 'ordertracks_txt'", TextView.class);
    ordertracksTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.usertips_txt, "field 'usertips_txt' and method 'onViewClicked'");
    target.usertips_txt = Utils.castView(view, R.id.usertips_txt, "field 'usertips_txt'", TextView.class);
    usertipsTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The sign-in and sign-out items are both bound and wired, whatever the login state.
    view = Utils.findRequiredView(source, R.id.loginin_txt, "field 'loginin_txt' and method 'onViewClicked'");
    target.loginin_txt = Utils.castView(view, R.id.loginin_txt, "field 'loginin_txt'", TextView.class);
    logininTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginout_txt, "field 'loginout_txt' and method 'onViewClicked'");
    target.loginout_txt = Utils.castView(view, R.id.loginout_txt, "field 'loginout_txt'", TextView.class);
    loginoutTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_txt, "field 'account_txt' and method 'onViewClicked'");
    target.account_txt = Utils.castView(view, R.id.account_txt, "field 'account_txt'", TextView.class);
    accountTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactus_txt, "field 'contactus_txt' and method 'onViewClicked'");
    target.contactus_txt = Utils.castView(view, R.id.contactus_txt, "field 'contactus_txt'", TextView.class);
    contactusTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.copyright_txt = Utils.findRequiredViewAsType(source, R.id.copyright_txt, "field 'copyright_txt'", TextView.class);
    // Bound as a ScrollView, with no listener.
    target.scrollViewReadme = Utils.findRequiredViewAsType(source, R.id.scrollView_readme, "field 'scrollViewReadme'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.head_ly, "field 'head_ly' and method 'onViewClicked'");
    // head_ly is cast to LinearLayout rather than TextView; changing its type in the layout makes
    // binding throw.
    target.head_ly = Utils.castView(view, R.id.head_ly, "field 'head_ly'", LinearLayout.class);
    headLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // goback, distributionchannels and currentsiminfo have no field on the target; the views are
    // kept only so unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.goback, "method 'onViewClicked'");
    gobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.distributionchannels, "method 'onViewClicked'");
    distributionchannelsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.currentsiminfo, "method 'onViewClicked'");
    currentsiminfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    sidemanuelbox target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the bindings count as released from this point on.
    this.target = null;

    // Nulls every field the constructor set, so the target must not use these views after unbind.
    target.version_app_txt = null;
    target.language_txt = null;
    target.apnlist_txt = null;
    target.privacypolicy_txt = null;
    target.terms_conditions_txt = null;
    target.aboutsimplyfly_txt = null;
    target.newsnotification_txt = null;
    target.askedquestion_txt = null;
    target.ordertracks_txt = null;
    target.usertips_txt = null;
    target.loginin_txt = null;
    target.loginout_txt = null;
    target.account_txt = null;
    target.contactus_txt = null;
    target.copyright_txt = null;
    target.scrollViewReadme = null;
    target.head_ly = null;

    // Removing each listener drops that anonymous listener's reference to the target.
    languageTxtView.setOnClickListener(null);
    languageTxtView = null;
    apnlistTxtView.setOnClickListener(null);
    apnlistTxtView = null;
    privacypolicyTxtView.setOnClickListener(null);
    privacypolicyTxtView = null;
    termsConditionsTxtView.setOnClickListener(null);
    termsConditionsTxtView = null;
    aboutsimplyflyTxtView.setOnClickListener(null);
    aboutsimplyflyTxtView = null;
    newsnotificationTxtView.setOnClickListener(null);
    newsnotificationTxtView = null;
    askedquestionTxtView.setOnClickListener(null);
    askedquestionTxtView = null;
    ordertracksTxtView.setOnClickListener(null);
    ordertracksTxtView = null;
    usertipsTxtView.setOnClickListener(null);
    usertipsTxtView = null;
    logininTxtView.setOnClickListener(null);
    logininTxtView = null;
    loginoutTxtView.setOnClickListener(null);
    loginoutTxtView = null;
    accountTxtView.setOnClickListener(null);
    accountTxtView = null;
    contactusTxtView.setOnClickListener(null);
    contactusTxtView = null;
    headLyView.setOnClickListener(null);
    headLyView = null;
    // goback, distributionchannels and currentsiminfo are cleared through the views kept for them,
    // since the target has no fields for them.
    gobackView.setOnClickListener(null);
    gobackView = null;
    distributionchannelsView.setOnClickListener(null);
    distributionchannelsView = null;
    currentsiminfoView.setOnClickListener(null);
    currentsiminfoView = null;
  }
}
