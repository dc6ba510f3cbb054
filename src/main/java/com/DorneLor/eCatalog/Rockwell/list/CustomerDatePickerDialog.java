/*
 * A DatePickerDialog whose title is rewritten after every change in the picker to show only the
 * month and day, in the device's date format. The year is still chosen in the picker and still
 * reaches the callback.
 */
package com.DorneLor.eCatalog.Rockwell.list;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.DateUtils;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 只选月日的日期框: 选择变化时标题只显示月日, 不显示年份
 */
public class CustomerDatePickerDialog extends DatePickerDialog {

    public CustomerDatePickerDialog(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        Calendar calendar = Calendar.getInstance();
        // The month is 0-based, as in both DatePicker and Calendar. The time of day stays at the
        // current time, which the format ignores.
        calendar.set(year, month, day);
        setTitle(DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR));
    }
}
