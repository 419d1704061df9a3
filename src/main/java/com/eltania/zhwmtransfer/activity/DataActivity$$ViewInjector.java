/*
 * Finds the twelve profile-screen views of DataActivity in a view source by resource id, casts
 * each one to its field's type and stores it, and can clear them all again. inject must run before
 * any of those fields is used, and reset nulls the same twelve.
 */
package com.eltania.zhwmtransfer.activity;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class DataActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.eltania.zhwmtransfer.activity.DataActivity target, Object source) {
    target.relativeBack = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_back, "field 'relativeBack'");
    target.textTop = (android.widget.TextView) finder.findRequiredView(source, R.id.text_top, "field 'textTop'");
    // The head picture is cast to the app's CircleImageView, so the layout must declare that class
    // for this id or the cast fails.
    target.imageDataHead = (com.eltania.zhwmtransfer.utils.CircleImageView) finder.findRequiredView(source, R.id.image_data_head, "field 'imageDataHead'");
    target.relativeDataHead = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_data_head, "field 'relativeDataHead'");
    // editDataName is taken as a plain TextView, so an EditText in the layout would also satisfy
    // the cast.
    target.editDataName = (android.widget.TextView) finder.findRequiredView(source, R.id.edit_data_name, "field 'editDataName'");
    target.lineaDataName = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.linea_data_name, "field 'lineaDataName'");
    target.textDataSex = (android.widget.TextView) finder.findRequiredView(source, R.id.text_data_sex, "field 'textDataSex'");
    target.relativeDataSex = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_data_sex, "field 'relativeDataSex'");
    target.textDataPhone = (android.widget.TextView) finder.findRequiredView(source, R.id.text_data_phone, "field 'textDataPhone'");
    target.relativeDataExchange = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.relative_data_exchange, "field 'relativeDataExchange'");
    target.textDataArea = (android.widget.TextView) finder.findRequiredView(source, R.id.text_data_area, "field 'textDataArea'");
    target.textWebtel = (android.widget.TextView) finder.findRequiredView(source, R.id.text_webtel, "field 'textWebtel'");
  }

  /**
   * Leaves the views themselves untouched and only drops the activity's references to them.
   */
  public static void reset(com.eltania.zhwmtransfer.activity.DataActivity target) {
    target.relativeBack = null;
    target.textTop = null;
    target.imageDataHead = null;
    target.relativeDataHead = null;
    target.editDataName = null;
    target.lineaDataName = null;
    target.textDataSex = null;
    target.relativeDataSex = null;
    target.textDataPhone = null;
    target.relativeDataExchange = null;
    target.textDataArea = null;
    target.textWebtel = null;
  }
}
