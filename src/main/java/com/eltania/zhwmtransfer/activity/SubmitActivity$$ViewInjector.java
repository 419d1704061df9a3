/*
 * Binds SubmitActivity's view fields to views in its content view, and clears them again.
 * ButterKnife.inject(this) in SubmitActivity reaches inject, so setContentView must run first or
 * the lookups fail. reset sets the same eleven fields back to null.
 */
package com.eltania.zhwmtransfer.activity;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class SubmitActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id in source and casts it to the field's type. A
   * missing id makes it throw, with the quoted field name in the message. So a layout edit that
   * drops or renames one of these ids fails at inject time, not at a later use of the field.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.SubmitActivity target, Object source) {
    target.relativeBack = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.textTop = (android.widget.TextView) finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.linearTop = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
    target.textSubmitClock = (android.widget.TextView) finder.findRequiredView(source, R.id.text_submit_clock, "field 'textSubmitClock'");
    target.textSubmitType = (android.widget.TextView) finder.findRequiredView(source, R.id.text_submit_type, "field 'textSubmitType'");
    target.textSubmitPrice = (android.widget.TextView) finder.findRequiredView(source, R.id.text_submit_price, "field 'textSubmitPrice'");
    target.textSubmitBank = (android.widget.TextView) finder.findRequiredView(source, R.id.text_submit_bank, "field 'textSubmitBank'");
    target.textSubmitName = (android.widget.TextView) finder.findRequiredView(source, R.id.text_submit_name, "field 'textSubmitName'");
    target.textSubmitNum = (android.widget.TextView) finder.findRequiredView(source, R.id.text_submit_num, "field 'textSubmitNum'");
    target.linear_submit = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.linear_submit, "field 'linear_submit'");
    target.textSubmitTime = (android.widget.TextView) finder.findRequiredView(source, R.id.text_submit_time, "field 'textSubmitTime'");
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds the views. After this, any
   * use of those fields throws NullPointerException.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.SubmitActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.linearTop = null;
    target.textSubmitClock = null;
    target.textSubmitType = null;
    target.textSubmitPrice = null;
    target.textSubmitBank = null;
    target.textSubmitName = null;
    target.textSubmitNum = null;
    target.linear_submit = null;
    target.textSubmitTime = null;
  }
}
