/*
 * Binds the five view fields of RegisterNextActivity to the views with matching ids, and clears
 * them on reset. inject casts each required lookup to the field's widget type, so a missing id or
 * a wrong view class fails inside inject instead of leaving a null field.
 */
package com.eltania.zhwmtransfer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class RegisterNextActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.RegisterNextActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_register_password, "field 'editRegisterPassword'");
    target.editRegisterPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_register_pwd, "field 'editRegisterPwd'");
    target.editRegisterPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_register_complete, "field 'btnRegisterComplete'");
    target.btnRegisterComplete = (Button) view;
  }

  /**
   * Nulls the same five fields that inject assigned.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.RegisterNextActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.editRegisterPassword = null;
    target.editRegisterPwd = null;
    target.btnRegisterComplete = null;
  }
}
