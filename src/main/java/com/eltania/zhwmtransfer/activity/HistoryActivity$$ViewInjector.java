/*
 * Binds the views of a HistoryActivity to its fields and later releases them. inject looks up
 * eleven views by resource id through the ButterKnife Finder and casts each one to the declared
 * type of the matching field. reset sets the same eleven fields back to null. The two methods must
 * cover the same fields, so a new @InjectView field in the activity needs both a lookup here and a
 * null assignment in reset.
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

public class HistoryActivity$$ViewInjector {
  /**
   * findRequiredView throws when the id is not found under source, and the quoted field
   * description names the field in that error. Each cast needs the layout's view to match the
   * field type, so swipe_container must be a RefreshLayout and refresh_btn a Button.
   */
  public static void inject(ButterKnife.Finder finder, final HistoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.relativeRight = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_right, "field 'textRight'");
    target.textRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
    target.linearTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_history, "field 'listHistory'");
    target.listHistory = (ListView) view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_no_data, "field 'linearNoData'");
    target.linearNoData = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
  }

  /**
   * Called when the activity is torn down, so the view objects are no longer held through these
   * fields.
   */
  public static void reset(HistoryActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
    target.listHistory = null;
    target.swipeContainer = null;
    target.text = null;
    target.linearNoData = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
  }
}
