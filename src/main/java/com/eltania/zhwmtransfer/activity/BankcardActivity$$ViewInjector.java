/*
 * Binds the bank card screen's views to the fields of BankcardActivity and later clears them.
 * inject looks up each view in source through the finder, by its resource id, and casts it to the
 * field's widget type. reset sets the same nine fields back to null.
 */
package com.eltania.zhwmtransfer.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class BankcardActivity$$ViewInjector {
  /**
   * findRequiredView fails when a view is absent from source. The description string only names
   * the field for that error. Each cast must match the widget class used in the layout, or inject
   * fails with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.BankcardActivity target, Object source) {
    target.listBankcard = (ListView) finder.findRequiredView(source, R.id.list_bankcard, "field 'listBankcard'");
    target.relativeRight = (RelativeLayout) finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.refreshBtn = (Button) finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshLinear = (LinearLayout) finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.text = (TextView) finder.findRequiredView(source, R.id.text, "field 'text'");
    target.linearNoData = (LinearLayout) finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.relativeBack = (RelativeLayout) finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.btnBankBank = (Button) finder.findRequiredView(source, R.id.btn_bank_bank, "field 'btnBankBank'");
    target.btnBankAlipay = (Button) finder.findRequiredView(source, R.id.btn_bank_alipay, "field 'btnBankAlipay'");
  }

  /**
   * Afterwards the activity holds no view references, so none of these fields may be used until
   * inject runs again.
   */
  public static void reset(BankcardActivity target) {
    target.listBankcard = null;
    target.relativeRight = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.text = null;
    target.linearNoData = null;
    target.relativeBack = null;
    target.btnBankBank = null;
    target.btnBankAlipay = null;
  }
}
