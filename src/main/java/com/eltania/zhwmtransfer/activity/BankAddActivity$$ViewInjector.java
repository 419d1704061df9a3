/*
 * Binds the eight view fields of BankAddActivity, including the three input boxes, the bank label
 * and the confirm button, to views found by id in a source object, and nulls them in reset.
 * BankAddActivity triggers inject through ButterKnife.inject(this) after setContentView, so every
 * id must exist in the bankadd layout.
 */
package com.eltania.zhwmtransfer.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class BankAddActivity$$ViewInjector {
  /**
   * findRequiredView fails, naming the quoted field, when an id is missing, and the cast must
   * match the widget type declared in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.BankAddActivity target, Object source) {
    target.relativeBack = (RelativeLayout) finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.textTop = (TextView) finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textBankaddName = (TextView) finder.findRequiredView(source, R.id.text_bankadd_name, "field 'textBankaddName'");
    target.relativeWalletBank = (RelativeLayout) finder.findRequiredView(source, R.id.relative_wallet_bank, "field 'relativeWalletBank'");
    target.editBankaddNum = (EditText) finder.findRequiredView(source, R.id.edit_bankadd_num, "field 'editBankaddNum'");
    target.editBankaddName = (EditText) finder.findRequiredView(source, R.id.edit_bankadd_name, "field 'editBankaddName'");
    target.editBankaddPhone = (EditText) finder.findRequiredView(source, R.id.edit_bankadd_phone, "field 'editBankaddPhone'");
    target.btnBankaddSure = (Button) finder.findRequiredView(source, R.id.btn_bankadd_sure, "field 'btnBankaddSure'");
  }

  /**
   * Drops the references to all views bound by inject.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.BankAddActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.textBankaddName = null;
    target.relativeWalletBank = null;
    target.editBankaddNum = null;
    target.editBankaddName = null;
    target.editBankaddPhone = null;
    target.btnBankaddSure = null;
  }
}
