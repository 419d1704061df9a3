/*
 * Binds ModifyActivity's layout views to its fields and clears them again. inject looks up each of
 * seven views by resource id in the given source, casts it to the field's widget type and stores
 * it on the target. reset sets the same seven fields back to null. ModifyActivity calls
 * ButterKnife.inject(this) right after setContentView, so the views already exist when the lookups
 * run.
 */
package com.eltania.zhwmtransfer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class ModifyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifyActivity target, Object source) {
    View view;
    // Each lookup is required: the quoted description names the field in the error ButterKnife
    // raises when the id is absent from source. The cast on the next line assumes the layout
    // declares that widget type under this id.
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_modify_old, "field 'editModifyOld'");
    target.editModifyOld = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_modify_pwd, "field 'editModifyPwd'");
    target.editModifyPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_modify_password, "field 'editModifyPassword'");
    target.editModifyPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.linear_modify_next, "field 'linearModifyNext'");
    target.linearModifyNext = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_modify_next, "field 'btnModifyNext'");
    target.btnModifyNext = (Button) view;
  }

  /**
   * Drops every reference that inject set, so the activity no longer holds its views.
   */
  public static void reset(ModifyActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.editModifyOld = null;
    target.editModifyPwd = null;
    target.editModifyPassword = null;
    target.linearModifyNext = null;
    target.btnModifyNext = null;
  }
}
