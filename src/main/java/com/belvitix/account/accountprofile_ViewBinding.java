/*
 * Binds the views of an accountprofile screen to the target's fields and sends every click it
 * wires to one handler, onViewClicked(View). The constructor looks up each id in turn and fails on
 * the first view that is missing or of the wrong type. It registers a debouncing listener on
 * eleven views: six Buttons and five TextViews. Because all eleven share one handler, the target
 * must tell them apart by the clicked view it receives. unbind nulls all bound fields, then
 * detaches the listeners through views kept here, and throws if called a second time.
 */
package com.belvitix.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitix.R;
import com.belvitix.tools.SwitchButton;

public class accountprofile_ViewBinding implements Unbinder {
  private accountprofile target;

  /**
   * Each view7f field keeps one clickable view from the constructor so unbind can clear its
   * listener; there is one field for each of the eleven listeners set below.
   */
  private View view7f090160;

  private View view7f090124;

  private View view7f090133;

  private View view7f090131;

  private View view7f090127;

  private View view7f09012b;

  private View view7f090125;

  private View view7f09012f;

  private View view7f090129;

  private View view7f090130;

  private View view7f090132;

  @UiThread
  public accountprofile_ViewBinding(accountprofile target) {
    // The single-argument form searches from the window's decor view, so it only works after the
    // layout is set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public accountprofile_ViewBinding(final accountprofile target, View source) {
    // Stored before any lookup so unbind can later tell whether this binding is still live.
    this.target = target;

    View view;
    // The description string only appears in the error message when the id is missing, and it
    // names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.goback, "field 'goback' and method 'onViewClicked'");
    // castView checks the found view against Button and throws if the layout holds another type.
    target.goback = Utils.castView(view, R.id.goback, "field 'goback'", Button.class);
    view7f090160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the usage-balance binding, this handler receives the clicked view, which is what
        // lets eleven sources share it.
        target.onViewClicked(clickedView);
      }
    });
    // textViewTitle through operatorType use the same ids as the usage-balance binding, so each
    // layout must define all of them.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'textViewTitle'", TextView.class);
    target.noRegister = Utils.findRequiredViewAsType(source, R.id.no_register, "field 'noRegister'", TextView.class);
    target.accNumber = Utils.findRequiredViewAsType(source, R.id.acc_number, "field 'accNumber'", TextView.class);
    target.accExpiry = Utils.findRequiredViewAsType(source, R.id.acc_expiry, "field 'accExpiry'", TextView.class);
    target.expirydaysleftmsg = Utils.findRequiredViewAsType(source, R.id.expirydaysleftmsg, "field 'expirydaysleftmsg'", TextView.class);
    target.accBalance = Utils.findRequiredViewAsType(source, R.id.acc_balance, "field 'accBalance'", TextView.class);
    target.operatorType = Utils.findRequiredViewAsType(source, R.id.operator_type, "field 'operatorType'", TextView.class);
    // lyOperator is a LinearLayout bound without a listener; only lookups whose description names
    // a method get one.
    target.lyOperator = Utils.findRequiredViewAsType(source, R.id.ly_operator, "field 'lyOperator'", LinearLayout.class);
    // editAccount is a clickable TextView rather than a Button; any View accepts a click listener,
    // so the type only matters for the cast below.
    view = Utils.findRequiredView(source, R.id.edit_account, "field 'editAccount' and method 'onViewClicked'");
    target.editAccount = Utils.castView(view, R.id.edit_account, "field 'editAccount'", TextView.class);
    view7f090124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These read-only TextViews get no listeners, so unbind only has to null them.
    target.lastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastName'", TextView.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstName'", TextView.class);
    target.contactnumber = Utils.findRequiredViewAsType(source, R.id.contactnumber, "field 'contactnumber'", TextView.class);
    target.dataroaming = Utils.findRequiredViewAsType(source, R.id.dataroaming, "field 'dataroaming'", TextView.class);
    target.newsubscribe = Utils.findRequiredViewAsType(source, R.id.newsubscribe, "field 'newsubscribe'", TextView.class);
    target.passwordTxt = Utils.findRequiredViewAsType(source, R.id.password_txt, "field 'passwordTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editpassword, "field 'editpassword' and method 'onViewClicked'");
    target.editpassword = Utils.castView(view, R.id.editpassword, "field 'editpassword'", TextView.class);
    view7f090133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.emailAddr = Utils.findRequiredViewAsType(source, R.id.email_addr, "field 'emailAddr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editemail, "field 'editemail' and method 'onViewClicked'");
    // The cast is to TextView, so a Button in the layout would also pass, since Button extends
    // TextView.
    target.editemail = Utils.castView(view, R.id.editemail, "field 'editemail'", TextView.class);
    view7f090131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.roamDateLable = Utils.findRequiredViewAsType(source, R.id.roam_date_lable, "field 'roamDateLable'", TextView.class);
    target.newsLable = Utils.findRequiredViewAsType(source, R.id.news_lable, "field 'newsLable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_personal_bt, "field 'editPersonalBt' and method 'onViewClicked'");
    target.editPersonalBt = Utils.castView(view, R.id.edit_personal_bt, "field 'editPersonalBt'", Button.class);
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The EditText inputs are only bound here; reading and checking their text is left to the
    // target.
    target.lastNameEd = Utils.findRequiredViewAsType(source, R.id.last_name_ed, "field 'lastNameEd'", EditText.class);
    target.firstNameEd = Utils.findRequiredViewAsType(source, R.id.first_name_ed, "field 'firstNameEd'", EditText.class);
    target.contactnumberEd = Utils.findRequiredViewAsType(source, R.id.contactnumber_ed, "field 'contactnumberEd'", EditText.class);
    // sbRoamDate and sbNews use the app's own SwitchButton class, so the layout must declare that
    // class or a subclass for the type check to pass.
    target.sbRoamDate = Utils.findRequiredViewAsType(source, R.id.sb_roam_date, "field 'sbRoamDate'", SwitchButton.class);
    target.sbNews = Utils.findRequiredViewAsType(source, R.id.sb_news, "field 'sbNews'", SwitchButton.class);
    // The three password inputs are bound as separate EditTexts; any check between their values is
    // left to the target.
    target.existingpwd = Utils.findRequiredViewAsType(source, R.id.existingpwd, "field 'existingpwd'", EditText.class);
    target.newPasswd = Utils.findRequiredViewAsType(source, R.id.new_passwd, "field 'newPasswd'", EditText.class);
    target.confirmnewPaswd = Utils.findRequiredViewAsType(source, R.id.confirmnew_paswd, "field 'confirmnewPaswd'", EditText.class);
    // editPwdBt follows the same steps as the other buttons: find it, cast it to Button, keep the
    // view for unbind, then attach the shared handler.
    view = Utils.findRequiredView(source, R.id.edit_pwd_bt, "field 'editPwdBt' and method 'onViewClicked'");
    target.editPwdBt = Utils.castView(view, R.id.edit_pwd_bt, "field 'editPwdBt'", Button.class);
    view7f09012b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // changeEmlTxt is an EditText, while old_eml_txt below is a plain TextView.
    target.changeEmlTxt = Utils.findRequiredViewAsType(source, R.id.change_eml_txt, "field 'changeEmlTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_email_bt, "field 'editEmailBt' and method 'onViewClicked'");
    target.editEmailBt = Utils.castView(view, R.id.edit_email_bt, "field 'editEmailBt'", Button.class);
    view7f090125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The field editRoamtataBt and the id edit_roamtata_bt are spelled alike, and renaming either
    // one needs the matching change here.
    view = Utils.findRequiredView(source, R.id.edit_roamtata_bt, "field 'editRoamtataBt' and method 'onViewClicked'");
    target.editRoamtataBt = Utils.castView(view, R.id.edit_roamtata_bt, "field 'editRoamtataBt'", Button.class);
    view7f09012f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_promotional_bt, "field 'editPromotionalBt' and method 'onViewClicked'");
    target.editPromotionalBt = Utils.castView(view, R.id.edit_promotional_bt, "field 'editPromotionalBt'", Button.class);
    view7f090129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // editdataroaming and editnewsubscribe are TextViews that share the same handler as the
    // Buttons above.
    view = Utils.findRequiredView(source, R.id.editdataroaming, "field 'editdataroaming' and method 'onViewClicked'");
    target.editdataroaming = Utils.castView(view, R.id.editdataroaming, "field 'editdataroaming'", TextView.class);
    view7f090130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.editnewsubscribe, "field 'editnewsubscribe' and method 'onViewClicked'");
    target.editnewsubscribe = Utils.castView(view, R.id.editnewsubscribe, "field 'editnewsubscribe'", TextView.class);
    view7f090132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining ten views are bound without listeners: one TextView, five LinearLayouts and
    // four more TextViews.
    target.old_eml_txt = Utils.findRequiredViewAsType(source, R.id.old_eml_txt, "field 'old_eml_txt'", TextView.class);
    target.edit_personal_ly = Utils.findRequiredViewAsType(source, R.id.edit_personal_ly, "field 'edit_personal_ly'", LinearLayout.class);
    target.change_passwd_ly = Utils.findRequiredViewAsType(source, R.id.change_passwd_ly, "field 'change_passwd_ly'", LinearLayout.class);
    target.change_email_ly = Utils.findRequiredViewAsType(source, R.id.change_email_ly, "field 'change_email_ly'", LinearLayout.class);
    target.edit_roamdata_ly = Utils.findRequiredViewAsType(source, R.id.edit_roamdata_ly, "field 'edit_roamdata_ly'", LinearLayout.class);
    target.edit_promotional_ly = Utils.findRequiredViewAsType(source, R.id.edit_promotional_ly, "field 'edit_promotional_ly'", LinearLayout.class);
    target.last_name_lable = Utils.findRequiredViewAsType(source, R.id.last_name_lable, "field 'last_name_lable'", TextView.class);
    target.first_name_lable = Utils.findRequiredViewAsType(source, R.id.first_name_lable, "field 'first_name_lable'", TextView.class);
    target.first_name_lable_ed = Utils.findRequiredViewAsType(source, R.id.first_name_lable_ed, "field 'first_name_lable_ed'", TextView.class);
    target.last_name_lable_ed = Utils.findRequiredViewAsType(source, R.id.last_name_lable_ed, "field 'last_name_lable_ed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The binding is marked cleared before any target field is nulled, so a failure partway
    // through still leaves this binding unusable.
    accountprofile target = this.target;
    // Calling unbind twice throws here rather than nulling an already-released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, including those with listeners, so the target
    // holds no views after unbind.
    target.goback = null;
    target.textViewTitle = null;
    target.noRegister = null;
    target.accNumber = null;
    target.accExpiry = null;
    target.expirydaysleftmsg = null;
    target.accBalance = null;
    target.operatorType = null;
    target.lyOperator = null;
    target.editAccount = null;
    target.lastName = null;
    target.firstName = null;
    target.contactnumber = null;
    target.dataroaming = null;
    target.newsubscribe = null;
    target.passwordTxt = null;
    target.editpassword = null;
    target.emailAddr = null;
    target.editemail = null;
    target.roamDateLable = null;
    target.newsLable = null;
    target.editPersonalBt = null;
    target.lastNameEd = null;
    target.firstNameEd = null;
    target.contactnumberEd = null;
    target.sbRoamDate = null;
    target.sbNews = null;
    target.existingpwd = null;
    target.newPasswd = null;
    target.confirmnewPaswd = null;
    target.editPwdBt = null;
    target.changeEmlTxt = null;
    target.editEmailBt = null;
    target.editRoamtataBt = null;
    target.editPromotionalBt = null;
    target.editdataroaming = null;
    target.editnewsubscribe = null;
    target.old_eml_txt = null;
    target.edit_personal_ly = null;
    target.change_passwd_ly = null;
    target.change_email_ly = null;
    target.edit_roamdata_ly = null;
    target.edit_promotional_ly = null;
    target.last_name_lable = null;
    target.first_name_lable = null;
    target.first_name_lable_ed = null;
    target.last_name_lable_ed = null;

    // Listeners are removed through the stored views, since the target's fields were just nulled;
    // each pair clears the listener and then drops the reference.
    view7f090160.setOnClickListener(null);
    view7f090160 = null;
    view7f090124.setOnClickListener(null);
    view7f090124 = null;
    view7f090133.setOnClickListener(null);
    view7f090133 = null;
    view7f090131.setOnClickListener(null);
    view7f090131 = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
    view7f09012b.setOnClickListener(null);
    view7f09012b = null;
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    view7f09012f.setOnClickListener(null);
    view7f09012f = null;
    view7f090129.setOnClickListener(null);
    view7f090129 = null;
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
    view7f090132.setOnClickListener(null);
    view7f090132 = null;
  }
}
