// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a DatePicker in a dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context mContext;
    private final OnTimeSelectListener mListener;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void show() {
        // The platform DatePicker takes the place of the real library's year, month and day
        // wheels.
        DatePicker picker = new DatePicker(mContext);
        new AlertDialog.Builder(mContext)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    mListener.onTimeSelect(calendar.getTime(), picker);
                })
                .show();
    }
}
