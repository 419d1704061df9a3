/*
 * A dialog for picking a year, month and day with three number pickers. The day picker's maximum
 * follows the chosen year and month. Confirming passes the three values as plain decimal strings,
 * together with the given CallBack, to PriorityListener and then closes; cancelling only closes.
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

import java.util.Calendar;

/**
 * 年月日选择框. 确定时把选中的年、月(1-12)、日以数字字符串交给 PriorityListener.
 */
public class DateDialog extends Dialog {

    private NumberPicker pickerYear, pickerMonth, pickerDay;

    public DateDialog(Context context, final PriorityListener listener, final CallBack callBack,
                      int year, int month, int day, int width, int height, String title, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_dialog);
        // The dialog is four fifths of the given width; for example, 1080 gives 864 pixels.
        getWindow().setLayout(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.date_dialog_title)).setText(title);
        pickerYear = (NumberPicker) findViewById(R.id.date_picker_year);
        pickerMonth = (NumberPicker) findViewById(R.id.date_picker_month);
        pickerDay = (NumberPicker) findViewById(R.id.date_picker_day);
        pickerYear.setMinValue(1970);
        pickerYear.setMaxValue(2100);
        pickerYear.setValue(year);
        pickerMonth.setMinValue(1);
        pickerMonth.setMaxValue(12);
        pickerMonth.setValue(month);
        pickerDay.setMinValue(1);
        // Sets the month's length before the initial day is applied, so a day such as 31 fits
        // within the range.
        updateDays();
        pickerDay.setValue(day);
        // 年或月改变时更新当月天数
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        pickerYear.setOnValueChangedListener(changeListener);
        pickerMonth.setOnValueChangedListener(changeListener);

        findViewById(R.id.date_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are not zero-padded, so March 5 arrives as "3" and "5". The listener runs
                // before the dialog closes.
                listener.refreshPriorityUI(pickerYear.getValue() + "", pickerMonth.getValue() + "",
                        pickerDay.getValue() + "", callBack);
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

    /**
     * Calendar months start at 0, hence the minus one. For example, 2024 and 2 give February with
     * 29 days, and 2023 and 2 give 28. If the shown day is above the new maximum, the picker
     * lowers it, so 31 March turns into 30 when April is chosen.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(pickerYear.getValue(), pickerMonth.getValue() - 1, 1);
        pickerDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Receives the confirmed date together with the CallBack given to the constructor.
     */
    public interface PriorityListener {
        void refreshPriorityUI(String year, String month, String day, CallBack callBack);
    }

    /**
     * The dialog never runs execute itself; it only passes the CallBack on to refreshPriorityUI.
     */
    public interface CallBack {
        void execute();
    }
}
