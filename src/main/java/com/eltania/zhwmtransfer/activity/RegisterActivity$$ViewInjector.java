/*
 * Binds the nine view fields of RegisterActivity to views found by id, and clears them again.
 * inject asks the ButterKnife finder for each id in the source, casts the view to the field's
 * widget type and stores it on the target. reset sets the same fields back to null. inject needs
 * the layout holding these ids to be inflated into the source already.
 */
package com.eltania.zhwmtransfer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class RegisterActivity$$ViewInjector {
  /**
   * Every lookup is required, so an absent id makes the finder fail with the quoted field
   * description instead of leaving a null field. A view of another class fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.RegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_register_phone, "field 'editRegisterPhone'");
    target.editRegisterPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_register_code, "field 'editRegisterCode'");
    target.editRegisterCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_register_code, "field 'btnRegisterCode'");
    target.btnRegisterCode = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_register_next, "field 'btnRegisterNext'");
    target.btnRegisterNext = (Button) view;
    view = finder.findRequiredView(source, R.id.image_register_tongyi, "field 'imageRegisterTongyi'");
    target.imageRegisterTongyi = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_register_tongyi, "field 'textRegisterTongyi'");
    target.textRegisterTongyi = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_register_xieyi, "field 'textRegisterXieyi'");
    target.textRegisterXieyi = (TextView) view;
  }

  /**
   * Drops each reference inject set, in the same order.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.RegisterActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.editRegisterPhone = null;
    target.editRegisterCode = null;
    target.btnRegisterCode = null;
    target.btnRegisterNext = null;
    target.imageRegisterTongyi = null;
    target.textRegisterTongyi = null;
    target.textRegisterXieyi = null;
  }
}
