/*
 * Binds DepositActivity's six annotated view fields. inject looks up each required view by
 * resource id in the given source and casts it to that field's widget type. reset sets every one
 * of those fields back to null.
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

public class DepositActivity$$ViewInjector {
  /**
   * findRequiredView uses the description string in its error when the id is missing from the
   * source. The cast that follows fails if the layout holds a different widget type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.DepositActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_deposit, "field 'list_deposit'");
    target.list_deposit = (ListView) view;
    view = finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.linearNoData = (LinearLayout) view;
  }

  /**
   * Clears the same six fields that inject sets, so the target keeps no view references
   * afterwards.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.DepositActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.list_deposit = null;
    target.linearNoData = null;
  }
}
