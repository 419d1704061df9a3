/*
 * Binds the views of ReturnsActivity's layout to the activity's annotated fields, and clears those
 * fields again. inject looks up each id in source through the ButterKnife finder and casts the
 * result to the field's type. reset sets the same fifteen fields to null. ButterKnife.inject(this)
 * in ReturnsActivity.onCreate reaches inject, so setContentView must run before it or none of the
 * ids can be found.
 */
package com.eltania.zhwmtransfer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.utils.RefreshLayout;

public class ReturnsActivity$$ViewInjector {
  /**
   * source is the object searched, here the activity itself. findRequiredView fails with an error
   * that quotes its third argument when an id is absent, so every id listed here must exist in the
   * layout. Each cast throws ClassCastException if the layout puts a different widget type under
   * that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.ReturnsActivity target, Object source) {
    // view is only scratch space reused for every lookup; the typed fields keep the results.
    View view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_returns_price, "field 'textReturnsPrice'");
    target.textReturnsPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_returns_time, "field 'textReturnsTime'");
    target.textReturnsTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_returns_time, "field 'linearReturnsTime'");
    target.linearReturnsTime = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_order, "field 'listOrder'");
    target.listOrder = (ListView) view;
    // swipe_container must be the app's RefreshLayout and not a plain SwipeRefreshLayout, because
    // the activity calls setOnLoadListener and setLoading on it.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.linearNoData = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.relativeRight = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
    target.linearTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.image_returns_left, "field 'imageReturnsLeft'");
    target.imageReturnsLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_returns_right, "field 'imageReturnsRight'");
    target.imageReturnsRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) view;
  }

  /**
   * Drops the activity's references to every view bound by inject. After this, dereferencing any
   * of those fields throws NullPointerException.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.ReturnsActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.textReturnsPrice = null;
    target.textReturnsTime = null;
    target.linearReturnsTime = null;
    target.listOrder = null;
    target.swipeContainer = null;
    target.linearNoData = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.relativeRight = null;
    target.linearTop = null;
    target.imageReturnsLeft = null;
    target.imageReturnsRight = null;
    target.text = null;
  }
}
