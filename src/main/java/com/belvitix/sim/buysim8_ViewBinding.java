/*
 * Attaches the views of a buysim8 screen to that screen's fields, and sends clicks on six of them
 * to its onViewClicked method. Calling unbind undoes all of this. The constructor looks up each
 * view by id under a root view, checks it against the field's declared type and assigns it to
 * target. For the six clickable views it also keeps the view in a private field and attaches a
 * debouncing listener. unbind clears target's fields, detaches those six listeners and drops the
 * saved views, and it works only once per binding because it clears target first.
 */
package com.belvitix.sim;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitix.R;

public class buysim8_ViewBinding implements Unbinder {
  /**
   * Holds the screen until unbind runs; null afterwards marks this binding as already cleared.
   */
  private buysim8 target;

  /**
   * This field and the five below each keep one clickable view, so unbind can remove its listener
   * without looking the view up again.
   */
  private View view7f090160;

  private View view7f090347;

  private View view7f09023e;

  private View view7f09023f;

  private View view7f090239;

  private View view7f0901ea;

  @UiThread
  public buysim8_ViewBinding(buysim8 target) {
    // Searches under the window's decor view, so views are found only if the screen's layout is
    // already attached to its window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: findRequiredView throws IllegalStateException when the id is missing
   * under source, and the cast helpers throw when the view has another type; the quoted string
   * names the field in that message. A failure stops binding midway, leaving earlier fields and
   * listeners in place.
   */
  @UiThread
  public buysim8_ViewBinding(final buysim8 target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first so the same object fills the field and is kept in view7f090160
    // for later listener removal.
    view = Utils.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    target.goback = Utils.castView(view, R.id.goback, "field 'goback'", Button.class);
    view7f090160 = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs the re-enable step
    // it posts, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call this same method, so target has to tell the clicked views apart
        // by the id of v.
        target.onViewClicked(v);
      }
    });
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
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
    target.simInfo = Utils.findRequiredViewAsType(source, R.id.sim_info, "field 'simInfo'", ImageView.class);
    target.succTxt5 = Utils.findRequiredViewAsType(source, R.id.succ_txt5, "field 'succTxt5'", TextView.class);
    target.visitTxt5 = Utils.findRequiredViewAsType(source, R.id.visit_txt5, "field 'visitTxt5'", TextView.class);
    target.leftImg1 = Utils.findRequiredViewAsType(source, R.id.left_img1, "field 'leftImg1'", ImageView.class);
    target.fldelRv = Utils.findRequiredViewAsType(source, R.id.fldel_rv, "field 'fldelRv'", RelativeLayout.class);
    target.userNameLast = Utils.findRequiredViewAsType(source, R.id.user_name_last, "field 'userNameLast'", EditText.class);
    target.userNameFirst = Utils.findRequiredViewAsType(source, R.id.user_name_first, "field 'userNameFirst'", EditText.class);
    target.userNameLy = Utils.findRequiredViewAsType(source, R.id.user_name_ly, "field 'userNameLy'", LinearLayout.class);
    target.emailAddr = Utils.findRequiredViewAsType(source, R.id.email_addr, "field 'emailAddr'", EditText.class);
    target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileNumber'", EditText.class);
    target.deliveryAddress = Utils.findRequiredViewAsType(source, R.id.delivery_address, "field 'deliveryAddress'", EditText.class);
    target.leftImg3 = Utils.findRequiredViewAsType(source, R.id.left_img3, "field 'leftImg3'", ImageView.class);
    // usertype is a TextView rather than a Button, yet it gets the same listener set-up; any View
    // can take a click listener.
    view = Utils.findRequiredView(source, R.id.usertype, "field 'usertype' and method 'onViewClicked'");
    target.usertype = Utils.castView(view, R.id.usertype, "field 'usertype'", TextView.class);
    view7f090347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mnpMobleNumber = Utils.findRequiredViewAsType(source, R.id.mnp_moble_number, "field 'mnpMobleNumber'", EditText.class);
    // portindate and portintime below follow the same field, saved view and listener pattern, one
    // after the other.
    view = Utils.findRequiredView(source, R.id.portindate, "field 'portindate' and method 'onViewClicked'");
    target.portindate = Utils.castView(view, R.id.portindate, "field 'portindate'", TextView.class);
    view7f09023e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.portintime, "field 'portintime' and method 'onViewClicked'");
    target.portintime = Utils.castView(view, R.id.portintime, "field 'portintime'", TextView.class);
    view7f09023f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.leftImg4 = Utils.findRequiredViewAsType(source, R.id.left_img4, "field 'leftImg4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pickupfromstore, "field 'pickupfromstore' and method 'onViewClicked'");
    target.pickupfromstore = Utils.castView(view, R.id.pickupfromstore, "field 'pickupfromstore'", TextView.class);
    view7f090239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The view under pop_listview must be a MyListView or a subclass, or the type check throws.
    target.popListview = Utils.findRequiredViewAsType(source, R.id.pop_listview, "field 'popListview'", MyListView.class);
    target.portInLy = Utils.findRequiredViewAsType(source, R.id.port_in_ly, "field 'portInLy'", LinearLayout.class);
    target.leftImg2 = Utils.findRequiredViewAsType(source, R.id.left_img2, "field 'leftImg2'", ImageView.class);
    target.remarkTxt = Utils.findRequiredViewAsType(source, R.id.remark_txt, "field 'remarkTxt'", EditText.class);
    target.checkPortin = Utils.findRequiredViewAsType(source, R.id.check_portin, "field 'checkPortin'", CheckBox.class);
    // Bound as a CheckBox, so the layout element with id checkbox_ly has to be a CheckBox for
    // binding to succeed.
    target.checkboxLy = Utils.findRequiredViewAsType(source, R.id.checkbox_ly, "field 'checkboxLy'", CheckBox.class);
    target.promotioncodetxt = Utils.findRequiredViewAsType(source, R.id.promotioncodetxt, "field 'promotioncodetxt'", EditText.class);
    target.ckTermsConditions = Utils.findRequiredViewAsType(source, R.id.ck_terms_conditions, "field 'ckTermsConditions'", CheckBox.class);
    target.ckSimplyflynews = Utils.findRequiredViewAsType(source, R.id.ck_simplyflynews, "field 'ckSimplyflynews'", CheckBox.class);
    target.ckPrivacypolicy = Utils.findRequiredViewAsType(source, R.id.ck_privacypolicy, "field 'ckPrivacypolicy'", CheckBox.class);
    // nextProcess is the sixth and last view that gets a listener; its saved view goes in
    // view7f0901ea.
    view = Utils.findRequiredView(source, R.id.next_process, "field 'nextProcess' and method 'onViewClicked'");
    target.nextProcess = Utils.castView(view, R.id.next_process, "field 'nextProcess'", Button.class);
    view7f0901ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.price_txt, "field 'priceTxt'", TextView.class);
    // Last lookup; once it returns, all fields on target are set and the six listeners are live.
    target.scrollViewReadme = Utils.findRequiredViewAsType(source, R.id.scrollView_readme, "field 'scrollViewReadme'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    buysim8 target = this.target;
    // The local copy lets the fields be cleared after this.target is set to null, so a repeat call
    // fails here before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference from target lets the views be collected even if target itself
    // lives on after its layout goes away.
    target.goback = null;
    target.textViewTitle = null;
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
    target.simInfo = null;
    target.succTxt5 = null;
    target.visitTxt5 = null;
    target.leftImg1 = null;
    target.fldelRv = null;
    target.userNameLast = null;
    target.userNameFirst = null;
    target.userNameLy = null;
    target.emailAddr = null;
    target.mobileNumber = null;
    target.deliveryAddress = null;
    target.leftImg3 = null;
    target.usertype = null;
    target.mnpMobleNumber = null;
    target.portindate = null;
    target.portintime = null;
    target.leftImg4 = null;
    target.pickupfromstore = null;
    target.popListview = null;
    target.portInLy = null;
    target.leftImg2 = null;
    target.remarkTxt = null;
    target.checkPortin = null;
    target.checkboxLy = null;
    target.promotioncodetxt = null;
    target.ckTermsConditions = null;
    target.ckSimplyflynews = null;
    target.ckPrivacypolicy = null;
    target.nextProcess = null;
    target.priceTxt = null;
    target.scrollViewReadme = null;

    // Each listener is an anonymous class that captures target, so leaving it on the view would
    // keep target reachable from the view tree; it is removed before the saved view is dropped.
    view7f090160.setOnClickListener(null);
    view7f090160 = null;
    view7f090347.setOnClickListener(null);
    view7f090347 = null;
    view7f09023e.setOnClickListener(null);
    view7f09023e = null;
    view7f09023f.setOnClickListener(null);
    view7f09023f = null;
    view7f090239.setOnClickListener(null);
    view7f090239 = null;
    view7f0901ea.setOnClickListener(null);
    // After this, the binding holds no views or target and cannot be used again.
    view7f0901ea = null;
  }
}
