/*
 * Binds PersonActivity's annotated view fields to the views of its inflated layout, and clears
 * them again. inject looks up each field's resource id through the ButterKnife finder in source,
 * casts the view to the field's declared type and stores it on target. reset nulls the same thirty
 * fields. It is reached from ButterKnife.inject(this) in PersonActivity.onCreate, which runs after
 * setContentView so that the ids can be found.
 */
package com.eltania.zhwmtransfer.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.utils.CircleImageView;

public class PersonActivity$$ViewInjector {
  /**
   * Every lookup is required: if source lacks one of the ids, findRequiredView throws and the
   * fields after it stay unset. Each cast is checked only at runtime, so a layout element whose
   * type differs from the field's fails here with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final PersonActivity target, Object source) {
    // The quoted field name is used only to describe the failure when the id is missing.
    target.relativeBack = (RelativeLayout) finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.textTop = (TextView) finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.refreshBtn = (Button) finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshLinear = (LinearLayout) finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    // The view with id image_personal_head must be a CircleImageView or a subclass of it.
    target.imagePersonalHead = (CircleImageView) finder.findRequiredView(source, R.id.image_personal_head, "field 'imagePersonalHead'");
    target.textDataNicname = (TextView) finder.findRequiredView(source, R.id.text_data_nicname, "field 'textDataNicname'");
    target.dataRelativeMessage = (RelativeLayout) finder.findRequiredView(source, R.id.data_relative_message, "field 'dataRelativeMessage'");
    target.textPersonalType = (TextView) finder.findRequiredView(source, R.id.text_personal_type, "field 'textPersonalType'");
    // data_image_check must be a ToggleButton, since PersonActivity sets its checked state from
    // the profile reply.
    target.dataImageCheck = (ToggleButton) finder.findRequiredView(source, R.id.data_image_check, "field 'dataImageCheck'");
    target.dataTextAll = (TextView) finder.findRequiredView(source, R.id.data_text_all, "field 'dataTextAll'");
    target.relativePersonalOrder = (RelativeLayout) finder.findRequiredView(source, R.id.relative_personal_order, "field 'relativePersonalOrder'");
    target.relativePersonalWallet = (RelativeLayout) finder.findRequiredView(source, R.id.relative_personal_wallet, "field 'relativePersonalWallet'");
    target.relativePersonalComplaints = (RelativeLayout) finder.findRequiredView(source, R.id.relative_personal_complaints, "field 'relativePersonalComplaints'");
    target.relativePersonalAdvice = (RelativeLayout) finder.findRequiredView(source, R.id.relative_personal_advice, "field 'relativePersonalAdvice'");
    target.dataTextTel = (TextView) finder.findRequiredView(source, R.id.data_text_tel, "field 'dataTextTel'");
    target.text_personal_update = (TextView) finder.findRequiredView(source, R.id.text_personal_update, "field 'text_personal_update'");
    target.relativePersonalUpdate = (RelativeLayout) finder.findRequiredView(source, R.id.relative_personal_update, "field 'relativePersonalUpdate'");
    target.dataLinearExeit = (LinearLayout) finder.findRequiredView(source, R.id.data_linear_exeit, "field 'dataLinearExeit'");
    target.dataRelativeAll = (RelativeLayout) finder.findRequiredView(source, R.id.data_relative_all, "field 'dataRelativeAll'");
    // data_relative_top is cast to LinearLayout, so the layout must hold a LinearLayout or a
    // subclass under that id.
    target.dataRelativeTop = (LinearLayout) finder.findRequiredView(source, R.id.data_relative_top, "field 'dataRelativeTop'");
    target.relativePersonalInstructions = (RelativeLayout) finder.findRequiredView(source, R.id.relative_personal_instructions, "field 'relativePersonalInstructions'");
    target.relativePersonalCustomer = (RelativeLayout) finder.findRequiredView(source, R.id.relative_personal_customer, "field 'relativePersonalCustomer'");
    target.imageData1 = (ImageView) finder.findRequiredView(source, R.id.image_data1, "field 'imageData1'");
    target.imageData2 = (ImageView) finder.findRequiredView(source, R.id.image_data2, "field 'imageData2'");
    target.imageData3 = (ImageView) finder.findRequiredView(source, R.id.image_data3, "field 'imageData3'");
    target.imageData4 = (ImageView) finder.findRequiredView(source, R.id.image_data4, "field 'imageData4'");
    target.imageData5 = (ImageView) finder.findRequiredView(source, R.id.image_data5, "field 'imageData5'");
    target.textDataScore = (TextView) finder.findRequiredView(source, R.id.text_data_score, "field 'textDataScore'");
    // btn_service and btn_privacy are bound as TextView, so a Button in the layout also passes the
    // cast, as Button extends TextView.
    target.btnService = (TextView) finder.findRequiredView(source, R.id.btn_service, "field 'btnService'");
    target.btnPrivacy = (TextView) finder.findRequiredView(source, R.id.btn_privacy, "field 'btnPrivacy'");
  }

  /**
   * Nulls exactly the fields that inject set, in the same order, which drops the activity's
   * references to its views. It only clears fields and does not remove the listeners that onCreate
   * attached.
   */
  public static void reset(PersonActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.imagePersonalHead = null;
    target.textDataNicname = null;
    target.dataRelativeMessage = null;
    target.textPersonalType = null;
    target.dataImageCheck = null;
    target.dataTextAll = null;
    target.relativePersonalOrder = null;
    target.relativePersonalWallet = null;
    target.relativePersonalComplaints = null;
    target.relativePersonalAdvice = null;
    target.dataTextTel = null;
    target.text_personal_update = null;
    target.relativePersonalUpdate = null;
    target.dataLinearExeit = null;
    target.dataRelativeAll = null;
    target.dataRelativeTop = null;
    target.relativePersonalInstructions = null;
    target.relativePersonalCustomer = null;
    target.imageData1 = null;
    target.imageData2 = null;
    target.imageData3 = null;
    target.imageData4 = null;
    target.imageData5 = null;
    target.textDataScore = null;
    target.btnService = null;
    target.btnPrivacy = null;
  }
}
