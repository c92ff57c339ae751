/*
 * Opens themed date and time pickers seeded from a millisecond timestamp, with the result returned
 * through the listener the caller supplies. The public methods choose the allowed date range and
 * delegate to one private builder. Nested subclasses pass PickerDialogTheme to the platform
 * DatePickerDialog and TimePickerDialog.
 */
package com.selraria.e2.ui.dialog.date;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.selraria.e2.R;

import java.util.Calendar;

public class AppPickerDialog {

    private static int getPickerTheme() {
        return R.style.PickerDialogTheme;
    }

    /**
     * Splits currTime into year, month and day with Calendar; the month is zero-based, which is
     * what DatePickerDialog expects. With isFuture false the latest selectable date is now. With
     * isPast false the earliest is now minus 1000 ms. For example, showDatePickerPast allows any
     * earlier date up to today.
     */
    private static void showDatePicker(Context context, long currTime, DatePickerDialog.OnDateSetListener listener, boolean isFuture, boolean isPast) {
        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTimeInMillis(currTime);
        AppDatePicker picker = new AppDatePicker(context, listener, currCalendar.get(Calendar.YEAR), currCalendar.get(Calendar.MONTH), currCalendar.get(Calendar.DAY_OF_MONTH));
        if (!isFuture) {
            picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        if (!isPast) {
            picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        picker.show();
    }

    /**
     * Allows today and later dates only.
     */
    public static void showDatePickerFuture(Context context, long currTime, DatePickerDialog.OnDateSetListener listener) {
        showDatePicker(context, currTime, listener, true, false);
    }

    /**
     * Allows today and earlier dates only.
     */
    public static void showDatePickerPast(Context context, long currTime, DatePickerDialog.OnDateSetListener listener) {
        showDatePicker(context, currTime, listener, false, true);
    }

    /**
     * Seeds hour and minute from currTime; the final true in AppTimePicker selects the 24-hour
     * view.
     */
    public static void showTimePicker(Context context, long currTime, TimePickerDialog.OnTimeSetListener listener) {
        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTimeInMillis(currTime);
        AppTimePicker picker = new AppTimePicker(context, listener, currCalendar.get(Calendar.HOUR_OF_DAY), currCalendar.get(Calendar.MINUTE));
        picker.show();
    }

    /**
     * Exists only to pass the shared picker theme to the platform constructor.
     */
    private static class AppDatePicker extends DatePickerDialog {

        AppDatePicker(Context context, OnDateSetListener listener, int year, int month, int day) {
            super(context, getPickerTheme(), listener, year, month, day);
        }

    }

    private static class AppTimePicker extends TimePickerDialog {

        AppTimePicker(Context context, OnTimeSetListener listener, int hour, int min) {
            super(context, getPickerTheme(), listener, hour, min, true);
        }

    }

}
