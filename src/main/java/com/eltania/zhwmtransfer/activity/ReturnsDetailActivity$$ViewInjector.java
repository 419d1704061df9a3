/*
 * Binds the eight views of ReturnsDetailActivity's layout to the activity's annotated fields, and
 * clears them again. inject finds each id in source through the ButterKnife finder and casts it to
 * the field's type. reset sets the same eight fields to null.
 */
package com.eltania.zhwmtransfer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.utils.RefreshLayout;

public class ReturnsDetailActivity$$ViewInjector {
  /**
   * Each id must exist in the layout set before ButterKnife.inject runs. A missing id fails with
   * the quoted field name, and a wrong widget type fails the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.ReturnsDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_returns_time, "field 'textReturnsTime'");
    target.textReturnsTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_order, "field 'listOrder'");
    target.listOrder = (ListView) view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.linearNoData = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
  }

  /**
   * After this call the activity holds none of the views bound by inject.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.ReturnsDetailActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.textReturnsTime = null;
    target.listOrder = null;
    target.swipeContainer = null;
    target.linearNoData = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
  }
}
