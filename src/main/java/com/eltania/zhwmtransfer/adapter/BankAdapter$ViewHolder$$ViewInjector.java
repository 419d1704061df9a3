/*
 * Binds the eight views of a bank list row into a BankAdapter.ViewHolder and clears them; the
 * ButterKnife.inject call in the ViewHolder constructor runs inject against the row view.
 */
package com.eltania.zhwmtransfer.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class BankAdapter$ViewHolder$$ViewInjector {
  /**
   * Each id must exist in the row layout with the type it is cast to; otherwise findRequiredView
   * or the cast throws while BankAdapter builds a new row.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.adapter.BankAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_bank_head, "field 'imageBankHead'");
    target.imageBankHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_bank_name, "field 'textBankName'");
    target.textBankName = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_bank_num, "field 'text_bank_num'");
    target.text_bank_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_bank_select, "field 'imageBankSelect'");
    target.imageBankSelect = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.button_car_delete, "field 'buttonCarDelete'");
    target.buttonCarDelete = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_action, "field 'llAction'");
    target.llAction = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.hsv, "field 'hsv'");
    target.hsv = (HorizontalScrollView) view;
  }

  /**
   * Nulls all eight fields; the holder then no longer refers to the row's views and cannot bind
   * data until it is injected again.
   */
  public static void reset(com.eltania.zhwmtransfer.adapter.BankAdapter.ViewHolder target) {
    target.imageBankHead = null;
    target.textBankName = null;
    target.text_bank_num = null;
    target.imageBankSelect = null;
    target.llContent = null;
    target.buttonCarDelete = null;
    target.llAction = null;
    target.hsv = null;
  }
}
