/*
 * Binds the eight views of the recharge screen to the fields of RechargeActivity and clears them
 * again. ButterKnife.inject calls inject while the activity is being created. Each view is found
 * by its resource id and cast to the field's type. reset sets the same eight fields back to null.
 */
package com.eltania.zhwmtransfer.activity;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class RechargeActivity$$ViewInjector {
    /**
     * findRequiredView fails if an id is missing from the recharge layout, and the error quotes
     * the field text given here. Each cast must match the field's declared type in
     * RechargeActivity.
     */
    public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.RechargeActivity target, Object source) {
        target.relativeBack = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
        target.textTop = (android.widget.TextView) finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
        target.textRechargeBalance = (android.widget.TextView) finder.findRequiredView(source, R.id.text_recharge_balance, "field 'textRechargeBalance'");
        target.textRechargePrice = (android.widget.TextView) finder.findRequiredView(source, R.id.text_recharge_price, "field 'textRechargePrice'");
        target.editRechargePrice = (android.widget.EditText) finder.findRequiredView(source, R.id.edit_recharge_price, "field 'editRechargePrice'");
        target.textRechargeType = (android.widget.TextView) finder.findRequiredView(source, R.id.text_recharge_type, "field 'textRechargeType'");
        target.relativeRechargeType = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_recharge_type, "field 'relativeRechargeType'");
        target.btnRechargeSure = (android.widget.Button) finder.findRequiredView(source, R.id.btn_recharge_sure, "field 'btnRechargeSure'");
    }

    /**
     * Nulls every field that inject set; a view added to inject needs a matching line here.
     */
    public static void reset(com.eltania.zhwmtransfer.activity.RechargeActivity target) {
        target.relativeBack = null;
        target.textTop = null;
        target.textRechargeBalance = null;
        target.textRechargePrice = null;
        target.editRechargePrice = null;
        target.textRechargeType = null;
        target.relativeRechargeType = null;
        target.btnRechargeSure = null;
    }
}
