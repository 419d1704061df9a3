/*
 * Copies each view that the ComplaintsActivity fields need out of a view source into those fields,
 * and clears them again. inject looks up every view by its resource id and casts it to the field's
 * type, and the quoted field name labels the error raised when a required view is absent. reset
 * sets the same seven fields back to null so the activity no longer holds view references.
 */
package com.eltania.zhwmtransfer.activity;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class ComplaintsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.ComplaintsActivity target, Object source) {
    target.relativeBack = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.textTop = (android.widget.TextView) finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    target.editComplaintsContent = (android.widget.EditText) finder.findRequiredView(source, R.id.edit_complaints_content, "field 'editComplaintsContent'");
    target.btnComplaintsSubmit = (android.widget.Button) finder.findRequiredView(source, R.id.btn_complaints_submit, "field 'btnComplaintsSubmit'");
    target.relativeRight = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
    target.textRight = (android.widget.TextView) finder.findRequiredView(source, R.id.text_right, "field 'textRight'");
    target.linearTop = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
  }

  /**
   * Must cover the same fields as inject; a field added there and not here keeps its view after
   * reset.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.ComplaintsActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.editComplaintsContent = null;
    target.btnComplaintsSubmit = null;
    target.relativeRight = null;
    target.textRight = null;
    target.linearTop = null;
  }
}
