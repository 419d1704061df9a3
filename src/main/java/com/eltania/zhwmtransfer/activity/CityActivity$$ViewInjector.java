/*
 * Binds the city picker's views to the fields of CityActivity and later clears them. inject looks
 * up each of eight views in source by resource id and casts it into its field. reset nulls the
 * same fields.
 */
package com.eltania.zhwmtransfer.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class CityActivity$$ViewInjector {
  /**
   * findRequiredView fails for an absent view, and the description string names the field in that
   * error. Each cast must match the layout's widget class, or inject throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.CityActivity target, Object source) {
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
   * After this the activity no longer references its views, so those fields must not be read until
   * inject runs again.
   */
  public static void reset(CityActivity target) {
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
