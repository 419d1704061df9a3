/*
 * Binds the eight view fields of AreaActivity to views looked up by id in a source object, and
 * sets them back to null in reset. ButterKnife's generated-injector pattern runs inject when the
 * activity calls ButterKnife.inject(this), so the layout must already be set for the ids to be
 * found.
 */
package com.eltania.zhwmtransfer.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class AreaActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up the id in source and casts the result to the field's
   * widget type; the quoted field name is the text ButterKnife reports if a required view is not
   * found.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.AreaActivity target, Object source) {
    target.relativeBack = (RelativeLayout) finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.listCitys = (ListView) finder.findRequiredView(source, R.id.list_citys, "field 'listCitys'");
    target.refreshBtn = (Button) finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshLinear = (LinearLayout) finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.textTop = (TextView) finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.relativeRight = (RelativeLayout) finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.textRight = (TextView) finder.findRequiredView(source, R.id.text_right, "field 'textRight'");
    target.linearTop = (LinearLayout) finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
  }

  /**
   * Clears every field bound by inject so the activity no longer holds those views.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.AreaActivity target) {
    target.relativeBack = null;
    target.listCitys = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
  }
}
