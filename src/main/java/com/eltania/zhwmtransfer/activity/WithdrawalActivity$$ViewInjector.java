/*
 * Copies nine views from the withdrawal layout into the matching fields of a WithdrawalActivity,
 * and clears them again; inject is the binding step that ButterKnife.inject runs on the activity,
 * and reset undoes it.
 */
package com.eltania.zhwmtransfer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class WithdrawalActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which raises an error naming the field in its last
   * argument when the id is absent from source. The cast after it throws ClassCastException if the
   * layout uses a different widget type, so the ids and types here must follow the layout file.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.WithdrawalActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.relativeRight = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_right, "field 'textRight'");
    target.textRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
    target.linearTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_recharge_price, "field 'textRechargePrice'");
    target.textRechargePrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_withdrawal_price, "field 'editWithdrawalPrice'");
    target.editWithdrawalPrice = (EditText) view;
    view = finder.findRequiredView(source, R.id.relative_recharge_type, "field 'relativeRechargeType'");
    target.relativeRechargeType = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_withdrawal_sure, "field 'btnWithdrawalSure'");
    target.btnWithdrawalSure = (Button) view;
  }

  /**
   * Nulls every bound field so the activity stops holding the views; any access to them through
   * these fields then throws NullPointerException until inject runs again.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.WithdrawalActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
    target.textRechargePrice = null;
    target.editWithdrawalPrice = null;
    target.relativeRechargeType = null;
    target.btnWithdrawalSure = null;
  }
}
