/*
 * Builds a year-and-month picker dialog by reusing the date layout with its day picker hidden, the
 * year picker limited to 1970–2100 and the month picker to 1–12, both starting at the given
 * values. Confirming passes both numbers as decimal strings, with the caller's CallBack, to the
 * PriorityListener and then closes; cancelling only closes.
 */
package com.eltania.zhwmtransfer.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltania.zhwmtransfer.R;

/**
 * 年月选择框(不显示日). 确定时把选中的年、月(1-12)以数字字符串交给 PriorityListener.
 */
public class DateDialog2 extends Dialog {

    public DateDialog2(Context context, final PriorityListener listener, final CallBack callBack,
                       int year, int month, int width, int height, String title, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_dialog);
        // The window gets four fifths of the given width with integer division, e.g. 1080 gives
        // 864 and 1001 gives 800; the height follows the content.
        getWindow().setLayout(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.date_dialog_title)).setText(title);
        final NumberPicker pickerYear = (NumberPicker) findViewById(R.id.date_picker_year);
        final NumberPicker pickerMonth = (NumberPicker) findViewById(R.id.date_picker_month);
        findViewById(R.id.date_picker_day).setVisibility(View.GONE);
        pickerYear.setMinValue(1970);
        pickerYear.setMaxValue(2100);
        pickerYear.setValue(year);
        pickerMonth.setMinValue(1);
        pickerMonth.setMaxValue(12);
        pickerMonth.setValue(month);

        findViewById(R.id.date_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String concatenation gives no leading zero, so May arrives as "5"; the dialog
                // never runs callBack itself, it only hands it on.
                listener.refreshPriorityUI(pickerYear.getValue() + "", pickerMonth.getValue() + "", callBack);
                dismiss();
            }
        });
        findViewById(R.id.date_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface PriorityListener {
        void refreshPriorityUI(String year, String month, CallBack callBack);
    }

    /**
     * Carried through untouched to PriorityListener.refreshPriorityUI; nothing in this dialog
     * calls execute.
     */
    public interface CallBack {
        void execute();
    }
}
