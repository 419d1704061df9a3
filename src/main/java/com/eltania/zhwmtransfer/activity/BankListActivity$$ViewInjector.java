/*
 * Binds the nine views of the bank list screen onto a BankListActivity and clears them again.
 * inject fills each field from the given source by resource id, and reset sets the same fields
 * back to null.
 */
package com.eltania.zhwmtransfer.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class BankListActivity$$ViewInjector {
  /**
   * findRequiredView looks up each id in source and fails with the quoted field description if the
   * layout lacks that view, so every field is non-null once this returns.
   */
  public static void inject(ButterKnife.Finder finder, final BankListActivity target, Object source) {
    target.relativeBack = (RelativeLayout) finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.btnBankBank = (Button) finder.findRequiredView(source, R.id.btn_bank_bank, "field 'btnBankBank'");
    target.btnBankAlipay = (Button) finder.findRequiredView(source, R.id.btn_bank_alipay, "field 'btnBankAlipay'");
    target.listBankcard = (ListView) finder.findRequiredView(source, R.id.list_bankcard, "field 'listBankcard'");
    target.refreshBtn = (Button) finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshLinear = (LinearLayout) finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.text = (TextView) finder.findRequiredView(source, R.id.text, "field 'text'");
    target.linearNoData = (LinearLayout) finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.relativeRight = (RelativeLayout) finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
  }

  /**
   * Nulls exactly the fields that inject assigned, dropping the activity's references to the
   * views.
   */
  public static void reset(BankListActivity target) {
    target.relativeBack = null;
    target.btnBankBank = null;
    target.btnBankAlipay = null;
    target.listBankcard = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.text = null;
    target.linearNoData = null;
    target.relativeRight = null;
  }
}
