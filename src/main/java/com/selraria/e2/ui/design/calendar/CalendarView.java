/*
 * Wraps a month calendar that starts on Monday, tracks the selected day as epoch milliseconds and
 * reports changes to an optional OnDateSelectedListener. initCalendar shows the restored
 * selection, or the current time when none is stored, and only then registers for taps.
 * setTimestamps marks days that hold data with dot decorators, and selectedDate is saved to and
 * restored from the state bundle.
 */
package com.selraria.e2.ui.design.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.CustomUi;
import com.selraria.e2.ui.utils.DateFormatHelper;
import com.selraria.e2.ui.utils.WindowHelper;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class CalendarView extends CustomUi implements com.prolificinteractive.materialcalendarview.OnDateSelectedListener {

    private static final String KEY_SELECTED_DATE = "selected_date";

    private MaterialCalendarView calendarView;
    private long selectedDate;

    private OnDateSelectedListener onDateSelectedListener;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_calendar;
    }

    @Override
    protected void initUi() {
        calendarView = (MaterialCalendarView) findViewById(R.id.materialCalendarView);
        initCalendar();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        selectedDate = savedInstanceState.getLong(KEY_SELECTED_DATE);
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putLong(KEY_SELECTED_DATE, selectedDate);
    }

    private void initCalendar() {
        calendarView.state().edit().setFirstDayOfWeek(Calendar.MONDAY).commit();
        // Zero means no selection was restored. After setCalendarDate, selectedDate is set back to
        // this value, overwriting whatever onDateSelected stored from the CalendarDay.
        final long oldDate = selectedDate != 0 ? selectedDate : System.currentTimeMillis();
        setCalendarDate(oldDate);
        calendarView.setOnDateChangedListener(this);
        selectedDate = oldDate;
    }

    private void setCalendarDate(long dateTimestamp) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateTimestamp);

        final CalendarDay calendarDay = CalendarDay.from(cal);
        calendarView.setCurrentDate(calendarDay, true);
        // the day is only marked as selected while the stored selection is not today
        if (!DateFormatHelper.isSameDay(selectedDate, System.currentTimeMillis())) {
            calendarView.setSelectedDate(cal);
            // Calling onDateSelected directly stores the day's time and notifies the listener just
            // as a tap would.
            onDateSelected(calendarView, calendarDay, true);
        }
    }

    public void setTileSize(int width, int height) {
        // The divisors split the given area into tiles: in portrait a 720 by 1200 area gives 720/8
        // = 90 wide and 1200/15 = 80 high tiles; in landscape 1200 by 720 gives 1200/15 = 80 and
        // 720/10 = 72, with integer division dropping remainders.
        int tileWidth = 8;
        int tileHeight = 15;
        if (WindowHelper.isLandscape(context)) {
            tileWidth = 15;
            tileHeight = 10;
        }
        calendarView.setTileWidth(width / tileWidth);
        calendarView.setTileHeight(height / tileHeight);
    }

    private void resetCalendarDecorator() {
        calendarView.removeDecorators();
    }

    // ----------------------------------- listener -----------------------------------

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Only a selection that changes the stored time notifies the listener, so selecting the
        // same day again is silent.
        if (selected && selectedDate != date.getDate().getTime()) {
            selectedDate = date.getDate().getTime();
            if (onDateSelectedListener != null) {
                onDateSelectedListener.onDateSelected(selectedDate);
            }
        }
    }

    public long getSelectedDate() {
        return selectedDate;
    }

    public void setToday() {
        setCalendarDate(System.currentTimeMillis());
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateselectionListener) {
        this.onDateSelectedListener = onDateselectionListener;
    }

    public void setTimestamps(Set<Long> timestamps) {
        resetCalendarDecorator();
        // Each timestamp is reduced to its CalendarDay, so several entries on one day collapse
        // into a single dot; a null set yields an empty decorator, which still leaves the old dots
        // removed.
        HashSet<CalendarDay> hashSet = new HashSet<>();
        Calendar cal = Calendar.getInstance();
        if (timestamps != null) {
            for (Long timestamp : timestamps) {
                cal.setTimeInMillis(timestamp);
                hashSet.add(CalendarDay.from(cal));
            }
        }
        calendarView.addDecorator(new CalendarViewDotDecorator(hashSet, R.color.colorAccent));
    }

    public interface OnDateSelectedListener {
        void onDateSelected(long mDateSelected);
    }
}
