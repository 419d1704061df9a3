/*
 * Binds the six view fields of ForgetActivity to the views found by resource id in source, and
 * clears them again. inject looks up each view and casts it to its field's type; reset sets every
 * one of those fields back to null, so the activity holds no view references after unbinding.
 */
package com.eltania.zhwmtransfer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class ForgetActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is not found in source, and the quoted field name goes into
   * that error. Each cast assumes the layout declares that id with a matching widget type;
   * otherwise the cast throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.ForgetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.relativeBack = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.textTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_forget_phone, "field 'editForgetPhone'");
    target.editForgetPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_forget_code, "field 'editForgetCode'");
    target.editForgetCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_forget_code, "field 'btnForgetCode'");
    target.btnForgetCode = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_forget_next, "field 'btnForgetNext'");
    target.btnForgetNext = (Button) view;
  }

  /**
   * Nulls exactly the six fields that inject assigns. Calling inject again sets them once more.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.ForgetActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.editForgetPhone = null;
    target.editForgetCode = null;
    target.btnForgetCode = null;
    target.btnForgetNext = null;
  }
}
