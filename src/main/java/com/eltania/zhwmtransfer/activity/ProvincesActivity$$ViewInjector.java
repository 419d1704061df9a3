/*
 * Binds the eight view fields of ProvincesActivity to views found by id in a source object, and
 * clears them again. inject must run after the layout holding these ids is in place, because each
 * field is filled from a lookup by id in that layout; reset sets the same eight fields back to
 * null so the activity stops holding the views.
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

public class ProvincesActivity$$ViewInjector {
  /**
   * Each lookup's third argument names the field, so a missing view can be reported by name; the
   * result is then cast to the field's type, so a view of another class under the same id fails
   * with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final ProvincesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_citys, "field 'listCitys'");
    target.listCitys = (ListView) view;
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.refresh_linear, "field 'refreshLinear'");
    target.refreshLinear = (LinearLayout) view;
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
  }

  /**
   * Sets the same eight fields that inject fills back to null; after this any use of them before
   * another inject call throws a NullPointerException.
   */
  public static void reset(ProvincesActivity target) {
    target.listCitys = null;
    target.refreshBtn = null;
    target.refreshLinear = null;
    target.relativeBack = null;
    target.textTop = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
  }
}
