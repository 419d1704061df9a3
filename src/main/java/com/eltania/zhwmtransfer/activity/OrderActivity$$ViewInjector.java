/*
 * Binds OrderActivity's fifteen layout views to its fields and clears them. inject resolves each
 * view by resource id from the given source and casts it to the field's declared type, including
 * the MyListview and RefreshLayout widgets. reset nulls the same fifteen fields. OrderActivity
 * calls ButterKnife.inject(this) right after setContentView(R.layout.order), so every id listed
 * here must exist in that layout.
 */
package com.eltania.zhwmtransfer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.utils.MyListview;
import com.eltania.zhwmtransfer.utils.RefreshLayout;

public class OrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderActivity target, Object source) {
    View view;
    // Every lookup is required: the quoted description names the field in the error ButterKnife
    // raises when the id is not found in source.
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.relativeRight = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
    target.linearTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_order_time, "field 'textOrderTime'");
    target.textOrderTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_order_all, "field 'textOrderAll'");
    target.textOrderAll = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_order_complete, "field 'textOrderComplete'");
    target.textOrderComplete = (TextView) view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.linearNoData = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
    // The cast succeeds only if the layout declares a MyListview under list_order; likewise the
    // next cast needs a RefreshLayout under swipe_container.
    view = finder.findRequiredView(source, R.id.list_order, "field 'listOrder'");
    target.listOrder = (MyListview) view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.text_order_month, "field 'textOrderMonth'");
    target.textOrderMonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_right, "field 'textRight'");
    target.textRight = (TextView) view;
  }

  /**
   * Releases every view reference set by inject, so the activity no longer holds its views.
   */
  public static void reset(OrderActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.linearTop = null;
    target.textOrderTime = null;
    target.textOrderAll = null;
    target.textOrderComplete = null;
    target.text = null;
    target.linearNoData = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.listOrder = null;
    target.swipeContainer = null;
    target.textOrderMonth = null;
    target.textRight = null;
  }
}
