/*
 * Connects a buysim screen to its layout. The constructor looks up each required view by resource
 * id, casts it to the widget type of the matching buysim field and stores it there. Eight of the
 * views also get a debounced click listener that forwards the clicked view to
 * buysim.onViewClicked, and the binding keeps its own reference to each of those views. unbind
 * later clears the target's fields, detaches those listeners, and can run only once, since a
 * second call throws. Both entry points are marked for the UI thread.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitix.R;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object can release every view reference
 * and click listener with one unbind call.
 */
public class buysim_ViewBinding implements Unbinder {
  /**
   * The bound screen. It is non-null from construction until unbind, which uses null here as its
   * already-cleared marker.
   */
  private buysim target;

  /**
   * This and the next seven fields keep the raw views that received click listeners. unbind nulls
   * the target's typed fields first and then needs these same instances to remove the listeners.
   */
  private View gobackView;

  private View usertypeView;

  private View portindateView;

  private View portintimeView;

  private View pickupfromstoreView;

  private View nextProcessView;

  private View editImgView;

  private View nextPayView;

  /**
   * Searches from the activity window's decor view, so buysim must already have its content layout
   * set; otherwise the first required lookup finds nothing and throws.
   */
  @UiThread
  public buysim_ViewBinding(buysim target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public buysim_ViewBinding(final buysim target, View source) {
    // The description strings passed below are used only in the exception text when a lookup or
    // cast fails, naming the field and, for clickable views, the handler method.
    this.target = target;

    View view;
    // A required view that also takes a click handler is first found as a plain View, then cast
    // separately for the typed field, then kept in gobackView so the same instance can be detached
    // in unbind.
    view = Utils.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    // castView checks the found view against Button and throws with the given description on a
    // mismatch, so the layout element at this id must be a Button or a subclass of it.
    target.goback = Utils.castView(view, R.id.goback, "field 'goback'", Button.class);
    gobackView = view;
    // DebouncingOnClickListener drops a click that arrives before its shared re-enable post has
    // run, so a fast double tap reaches onViewClicked once. The anonymous listener also captures
    // target, which is why unbind has to remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call this same method, so the clicked view passed here is the only
        // input that tells them apart.
        target.onViewClicked(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which looks up and casts in one step and
    // keeps no extra reference, since they have nothing to detach later.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.succTxt = Utils.findRequiredViewAsType(source, R.id.succ_txt, "field 'succTxt'", TextView.class);
    target.visitTxt = Utils.findRequiredViewAsType(source, R.id.visit_txt, "field 'visitTxt'", TextView.class);
    // Despite its name this field is bound as an ImageView, so the layout element at visit1_txt
    // must be one or the cast throws.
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
    target.deliveryaddress1 = Utils.findRequiredViewAsType(source, R.id.deliveryaddress1, "field 'deliveryaddress1'", EditText.class);
    target.deliveryaddress2 = Utils.findRequiredViewAsType(source, R.id.deliveryaddress2, "field 'deliveryaddress2'", EditText.class);
    target.deliveryaddress3 = Utils.findRequiredViewAsType(source, R.id.deliveryaddress3, "field 'deliveryaddress3'", EditText.class);
    target.leftImg3 = Utils.findRequiredViewAsType(source, R.id.left_img3, "field 'leftImg3'", ImageView.class);
    // usertype is a TextView that takes clicks, so it follows the find, cast, keep and listen
    // sequence instead of the one-step lookup.
    view = Utils.findRequiredView(source, R.id.usertype, "field 'usertype' and method 'onViewClicked'");
    target.usertype = Utils.castView(view, R.id.usertype, "field 'usertype'", TextView.class);
    usertypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mnpMobleNumber = Utils.findRequiredViewAsType(source, R.id.mnp_moble_number, "field 'mnpMobleNumber'", EditText.class);
    // portindate and portintime each get their own listener instance, but the debounce flag is
    // shared by all of them, so a tap on one briefly blocks taps on every other debounced view.
    view = Utils.findRequiredView(source, R.id.portindate, "field 'portindate' and method 'onViewClicked'");
    target.portindate = Utils.castView(view, R.id.portindate, "field 'portindate'", TextView.class);
    portindateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.portintime, "field 'portintime' and method 'onViewClicked'");
    target.portintime = Utils.castView(view, R.id.portintime, "field 'portintime'", TextView.class);
    portintimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.leftImg4 = Utils.findRequiredViewAsType(source, R.id.left_img4, "field 'leftImg4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pickupfromstore, "field 'pickupfromstore' and method 'onViewClicked'");
    target.pickupfromstore = Utils.castView(view, R.id.pickupfromstore, "field 'pickupfromstore'", TextView.class);
    pickupfromstoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as MyListView from this package, so the layout must declare that class or a subclass
    // for the cast to pass.
    target.popListview = Utils.findRequiredViewAsType(source, R.id.pop_listview, "field 'popListview'", MyListView.class);
    target.portInLy = Utils.findRequiredViewAsType(source, R.id.port_in_ly, "field 'portInLy'", LinearLayout.class);
    target.leftImg2 = Utils.findRequiredViewAsType(source, R.id.left_img2, "field 'leftImg2'", ImageView.class);
    target.remarkTxt = Utils.findRequiredViewAsType(source, R.id.remark_txt, "field 'remarkTxt'", EditText.class);
    target.checkPortin = Utils.findRequiredViewAsType(source, R.id.check_portin, "field 'checkPortin'", CheckBox.class);
    // checkboxLy is cast to CheckBox, not to a layout, so the element at checkbox_ly has to be a
    // CheckBox.
    target.checkboxLy = Utils.findRequiredViewAsType(source, R.id.checkbox_ly, "field 'checkboxLy'", CheckBox.class);
    target.promotioncodetxt = Utils.findRequiredViewAsType(source, R.id.promotioncodetxt, "field 'promotioncodetxt'", EditText.class);
    target.ckTermsConditions = Utils.findRequiredViewAsType(source, R.id.ck_terms_conditions, "field 'ckTermsConditions'", CheckBox.class);
    target.ckSimplyflynews = Utils.findRequiredViewAsType(source, R.id.ck_simplyflynews, "field 'ckSimplyflynews'", CheckBox.class);
    target.ckPrivacypolicy = Utils.findRequiredViewAsType(source, R.id.ck_privacypolicy, "field 'ckPrivacypolicy'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.next_process, "field 'nextProcess' and method 'onViewClicked'");
    target.nextProcess = Utils.castView(view, R.id.next_process, "field 'nextProcess'", Button.class);
    nextProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.price_txt, "field 'priceTxt'", TextView.class);
    target.scrollViewReadme = Utils.findRequiredViewAsType(source, R.id.scrollView_readme, "field 'scrollViewReadme'", ScrollView.class);
    target.setep1Ly = Utils.findRequiredViewAsType(source, R.id.setep1_ly, "field 'setep1Ly'", LinearLayout.class);
    target.setep2_Ly = Utils.findRequiredViewAsType(source, R.id.setep2_ly, "field 'setep2_Ly'", LinearLayout.class);
    // An ImageView can take clicks too; editImg is bound like the buttons so that onViewClicked
    // receives it as well.
    view = Utils.findRequiredView(source, R.id.edit_img, "field 'editImg' and method 'onViewClicked'");
    target.editImg = Utils.castView(view, R.id.edit_img, "field 'editImg'", ImageView.class);
    editImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editRl = Utils.findRequiredViewAsType(source, R.id.edit_rl, "field 'editRl'", RelativeLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // The confirm fields are TextViews separate from the EditText inputs bound earlier, and
    // binding creates no link between them.
    target.confirmEMAIL = Utils.findRequiredViewAsType(source, R.id.confirm_EMAIL, "field 'confirmEMAIL'", TextView.class);
    target.confirmMOBILENUMBER = Utils.findRequiredViewAsType(source, R.id.confirm_MOBILENUMBER, "field 'confirmMOBILENUMBER'", TextView.class);
    target.confirmDELIVERYADDRESS = Utils.findRequiredViewAsType(source, R.id.confirm_DELIVERYADDRESS, "field 'confirmDELIVERYADDRESS'", TextView.class);
    // Uses findRequiredView without a type, so DELIVERYADDRESS_line may be any View subclass and
    // no cast can fail here.
    target.DELIVERYADDRESS_line = Utils.findRequiredView(source, R.id.DELIVERYADDRESS_line, "field 'DELIVERYADDRESS_line'");
    target.DELIVERYADDRESS_lable = Utils.findRequiredViewAsType(source, R.id.DELIVERYADDRESS_lable, "field 'DELIVERYADDRESS_lable'", TextView.class);
    target.confirmUSETYPE = Utils.findRequiredViewAsType(source, R.id.confirm_USETYPE, "field 'confirmUSETYPE'", TextView.class);
    target.confirmMNPMOBILENUM = Utils.findRequiredViewAsType(source, R.id.confirm_MNPMOBILENUM, "field 'confirmMNPMOBILENUM'", TextView.class);
    target.confirmPORTINDATE = Utils.findRequiredViewAsType(source, R.id.confirm_PORTINDATE, "field 'confirmPORTINDATE'", TextView.class);
    target.confirmPORTINTIME = Utils.findRequiredViewAsType(source, R.id.confirm_PORTINTIME, "field 'confirmPORTINTIME'", TextView.class);
    target.confirmPICKUPSTORE = Utils.findRequiredViewAsType(source, R.id.confirm_PICKUPSTORE, "field 'confirmPICKUPSTORE'", TextView.class);
    target.confirmportInLy = Utils.findRequiredViewAsType(source, R.id.confirmport_in_ly, "field 'confirmportInLy'", LinearLayout.class);
    target.confirmREMARK = Utils.findRequiredViewAsType(source, R.id.confirm_REMARK, "field 'confirmREMARK'", TextView.class);
    target.confirmPROMOTIONCODE = Utils.findRequiredViewAsType(source, R.id.confirm_PROMOTIONCODE, "field 'confirmPROMOTIONCODE'", TextView.class);
    target.promotionLy = Utils.findRequiredViewAsType(source, R.id.promotion_ly, "field 'promotionLy'", LinearLayout.class);
    target.totalAmountTxt = Utils.findRequiredViewAsType(source, R.id.total_amount_txt, "field 'totalAmountTxt'", TextView.class);
    // nextPay is the last view to get a listener. With it, all eight kept fields are set, and
    // unbind relies on that because it calls setOnClickListener on each one without a null check.
    view = Utils.findRequiredView(source, R.id.next_pay, "field 'nextPay' and method 'onViewClicked'");
    target.nextPay = Utils.castView(view, R.id.next_pay, "field 'nextPay'", Button.class);
    nextPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.totalamountLy = Utils.findRequiredViewAsType(source, R.id.totalamount_ly, "field 'totalamountLy'", LinearLayout.class);
    target.lastNameLable = Utils.findRequiredViewAsType(source, R.id.last_name_lable, "field 'lastNameLable'", TextView.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastName'", TextView.class);
    target.firstNameLable = Utils.findRequiredViewAsType(source, R.id.first_name_lable, "field 'firstNameLable'", TextView.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstName'", TextView.class);
    target.selectPackageTxt = Utils.findRequiredViewAsType(source, R.id.select_package_txt, "field 'selectPackageTxt'", TextView.class);
    target.step0Txt = Utils.findRequiredViewAsType(source, R.id.step0_txt, "field 'step0Txt'", TextView.class);
    target.step0Img = Utils.findRequiredViewAsType(source, R.id.step0_img, "field 'step0Img'", ImageView.class);
    target.selectPackageLy = Utils.findRequiredViewAsType(source, R.id.select_package_ly, "field 'selectPackageLy'", RelativeLayout.class);
    target.orderDetails = Utils.findRequiredViewAsType(source, R.id.order_details, "field 'orderDetails'", ImageView.class);
    target.simplifilybal = Utils.findRequiredViewAsType(source, R.id.simplifilybal, "field 'simplifilybal'", TextView.class);
    target.remainingbal = Utils.findRequiredViewAsType(source, R.id.remainingbal, "field 'remainingbal'", TextView.class);
    target.refillbal = Utils.findRequiredViewAsType(source, R.id.refillbal, "field 'refillbal'", TextView.class);
    target.totalbal = Utils.findRequiredViewAsType(source, R.id.totalbal, "field 'totalbal'", TextView.class);
    target.odrerDetailLy = Utils.findRequiredViewAsType(source, R.id.odrer_detail_ly, "field 'odrerDetailLy'", LinearLayout.class);
    target.refillLy = Utils.findRequiredViewAsType(source, R.id.refill_ly, "field 'refillLy'", LinearLayout.class);
    target.totalLy = Utils.findRequiredViewAsType(source, R.id.total_ly, "field 'totalLy'", LinearLayout.class);
    target.discountbal = Utils.findRequiredViewAsType(source, R.id.discountbal, "field 'discountbal'", TextView.class);
    // RecyclerView comes from androidx, so the element at recyclerviewpackage must be that class
    // or a subclass.
    target.recyclerviewpackage = Utils.findRequiredViewAsType(source, R.id.recyclerviewpackage, "field 'recyclerviewpackage'", RecyclerView.class);
    target.discountballable = Utils.findRequiredViewAsType(source, R.id.discountballable, "field 'discountballable'", TextView.class);
    // Last lookup. Once it returns, every field assigned above is non-null, because each required
    // lookup throws rather than returning null.
    target.simplifilyballab = Utils.findRequiredViewAsType(source, R.id.simplifilyballab, "field 'simplifilyballab'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local and clears this.target before anything else, so a second call
    // sees null and throws instead of running the clearing again.
    buysim target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the screen's references into the view tree; any later access to
    // these fields in buysim gets null.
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
    target.deliveryaddress1 = null;
    target.deliveryaddress2 = null;
    target.deliveryaddress3 = null;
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
    target.setep1Ly = null;
    target.setep2_Ly = null;
    target.editImg = null;
    target.editRl = null;
    target.userName = null;
    target.confirmEMAIL = null;
    target.confirmMOBILENUMBER = null;
    target.confirmDELIVERYADDRESS = null;
    target.DELIVERYADDRESS_line = null;
    target.DELIVERYADDRESS_lable = null;
    target.confirmUSETYPE = null;
    target.confirmMNPMOBILENUM = null;
    target.confirmPORTINDATE = null;
    target.confirmPORTINTIME = null;
    target.confirmPICKUPSTORE = null;
    target.confirmportInLy = null;
    target.confirmREMARK = null;
    target.confirmPROMOTIONCODE = null;
    target.promotionLy = null;
    target.totalAmountTxt = null;
    target.nextPay = null;
    target.totalamountLy = null;
    target.lastNameLable = null;
    target.lastName = null;
    target.firstNameLable = null;
    target.firstName = null;
    target.selectPackageTxt = null;
    target.step0Txt = null;
    target.step0Img = null;
    target.selectPackageLy = null;
    target.orderDetails = null;
    target.simplifilybal = null;
    target.remainingbal = null;
    target.refillbal = null;
    target.totalbal = null;
    target.odrerDetailLy = null;
    target.refillLy = null;
    target.totalLy = null;
    target.discountbal = null;
    target.recyclerviewpackage = null;
    target.discountballable = null;
    target.simplifilyballab = null;

    // Listeners are removed through the kept raw views because the typed target fields are already
    // null by now. Clearing them also breaks the link each view held back to target through its
    // anonymous listener.
    gobackView.setOnClickListener(null);
    gobackView = null;
    usertypeView.setOnClickListener(null);
    usertypeView = null;
    portindateView.setOnClickListener(null);
    portindateView = null;
    portintimeView.setOnClickListener(null);
    portintimeView = null;
    pickupfromstoreView.setOnClickListener(null);
    pickupfromstoreView = null;
    nextProcessView.setOnClickListener(null);
    nextProcessView = null;
    editImgView.setOnClickListener(null);
    editImgView = null;
    nextPayView.setOnClickListener(null);
    nextPayView = null;
  }
}
