/*
 * Binds the sixteen views of the real-name screen to the matching fields of RealNameActivity, then
 * clears them again. ButterKnife.inject calls inject with a Finder and the view source, so this
 * runs while the activity is being created. Each view is looked up by its resource id and cast to
 * the field's declared type. reset sets the same sixteen fields back to null.
 */
package com.eltania.zhwmtransfer.activity;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class RealNameActivity$$ViewInjector {
    /**
     * findRequiredView fails when the id is missing from the inflated layout, and its message
     * quotes the field text passed here. Layout ids and field types must therefore stay in step
     * with RealNameActivity, or injection throws at startup.
     */
    public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.RealNameActivity target, Object source) {
        target.relativeBack = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
        target.textTop = (android.widget.TextView) finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
        target.linearTop = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.linear_top, "field 'linearTop'");
        target.editRealName = (android.widget.EditText) finder.findRequiredView(source, R.id.edit_real_name, "field 'editRealName'");
        target.editRealNumber = (android.widget.EditText) finder.findRequiredView(source, R.id.edit_real_number, "field 'editRealNumber'");
        target.imageRealZheng = (android.widget.ImageView) finder.findRequiredView(source, R.id.image_real_zheng, "field 'imageRealZheng'");
        target.imageRealFan = (android.widget.ImageView) finder.findRequiredView(source, R.id.image_real_fan, "field 'imageRealFan'");
        target.btnRealSure = (android.widget.Button) finder.findRequiredView(source, R.id.btn_real_sure, "field 'btnRealSure'");
        target.relativeRight = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_right, "field 'relativeRight'");
        target.textRight = (android.widget.TextView) finder.findRequiredView(source, R.id.text_right, "field 'textRight'");
        target.linearRealnameNo = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.linear_realname_no, "field 'linearRealnameNo'");
        target.imageMainHeage = (android.widget.ImageView) finder.findRequiredView(source, R.id.image_main_heage, "field 'imageMainHeage'");
        target.textMainDis = (android.widget.TextView) finder.findRequiredView(source, R.id.text_main_dis, "field 'textMainDis'");
        target.textMainGoto = (android.widget.TextView) finder.findRequiredView(source, R.id.text_main_goto, "field 'textMainGoto'");
        target.linearMainAll = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.linear_main_all, "field 'linearMainAll'");
        // The cast here is to LinearLayout because that is how relativeReal is declared in the
        // activity. Changing the field's type means changing this cast as well.
        target.relativeReal = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.relative_real, "field 'relativeReal'");
    }

    /**
     * Nulls every field that inject filled, so the views stop being referenced through the
     * activity. A view added to inject needs a matching line here.
     */
    public static void reset(com.eltania.zhwmtransfer.activity.RealNameActivity target) {
        target.relativeBack = null;
        target.textTop = null;
        target.linearTop = null;
        target.editRealName = null;
        target.editRealNumber = null;
        target.imageRealZheng = null;
        target.imageRealFan = null;
        target.btnRealSure = null;
        target.relativeRight = null;
        target.textRight = null;
        target.linearRealnameNo = null;
        target.imageMainHeage = null;
        target.textMainDis = null;
        target.textMainGoto = null;
        target.linearMainAll = null;
        target.relativeReal = null;
    }
}
