/*
 * Binds the five view fields of SingleFragment to views found under a layout root, and later
 * clears them. inject looks up each id through the ButterKnife Finder and casts the result to the
 * field's type. reset sets those same fields back to null so the fragment keeps no views once its
 * view is gone.
 */
package com.eltania.zhwmtransfer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.utils.RefreshLayout;

public class SingleFragment$$ViewInjector {
  /**
   * Every lookup is required, so a layout without one of these ids fails here instead of leaving a
   * field null. A view of another class fails at the cast that follows.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.fragment.SingleFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.waiting_list, "field 'waitingList'");
    target.waitingList = (ListView) view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.linearNoData = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
  }

  public static void reset(com.eltania.zhwmtransfer.fragment.SingleFragment target) {
    target.waitingList = null;
    target.swipeContainer = null;
    target.linearNoData = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
  }
}
