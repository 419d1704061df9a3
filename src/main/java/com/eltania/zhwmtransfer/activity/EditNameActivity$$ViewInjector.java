/*
 * Binds EditNameActivity's four annotated views. inject finds each required view by id in the
 * source and casts it to the field's widget type, failing with the given field description if a
 * view is missing. reset nulls the same four fields.
 */
package com.eltania.zhwmtransfer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class EditNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.EditNameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_edit_name, "field 'editEditName'");
    target.editEditName = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_edit_sure, "field 'btnEditSure'");
    target.btnEditSure = (Button) view;
  }

  /**
   * Undoes inject by dropping each view reference.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.EditNameActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.editEditName = null;
    target.btnEditSure = null;
  }
}
