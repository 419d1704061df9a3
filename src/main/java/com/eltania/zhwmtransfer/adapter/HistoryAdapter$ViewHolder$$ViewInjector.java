/*
 * Binds each annotated view field of a history row holder to its view in a row and clears them
 * again. inject looks up nine views by id through the finder, casts each to the field's widget
 * type and stores it on the holder. reset undoes that by setting the same nine fields back to
 * null.
 */
package com.eltania.zhwmtransfer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class HistoryAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when source has no view with the id, and the description string names
   * the field in that failure. Each cast assumes the layout gives that id the matching widget
   * type.
   */
  public static void inject(ButterKnife.Finder finder, final HistoryAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_history_state, "field 'textHistoryState'");
    target.textHistoryState = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_history_type, "field 'textHistoryType'");
    target.textHistoryType = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_history, "field 'imageHistory'");
    target.imageHistory = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_history_time, "field 'textHistoryTime'");
    target.textHistoryTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_history, "field 'relativeHistory'");
    target.relativeHistory = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_history_content, "field 'textHistoryContent'");
    target.textHistoryContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_history_reply, "field 'textHistoryReply'");
    target.textHistoryReply = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_history_no, "field 'linearHistoryNo'");
    target.linearHistoryNo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linear_history, "field 'linearHistory'");
    target.linearHistory = (LinearLayout) view;
  }

  /**
   * Only the holder's references are cleared; the views themselves are not touched.
   */
  public static void reset(HistoryAdapter.ViewHolder target) {
    target.textHistoryState = null;
    target.textHistoryType = null;
    target.imageHistory = null;
    target.textHistoryTime = null;
    target.relativeHistory = null;
    target.textHistoryContent = null;
    target.textHistoryReply = null;
    target.linearHistoryNo = null;
    target.linearHistory = null;
  }
}
