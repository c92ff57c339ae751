/*
 * Connects a calendar widget, a list view and a data manager so that picking a date lists that
 * day's items. The constructor registers the days callback with the manager and wires the list
 * with the delete callback. show(true) asks the manager for the day map, and its answer marks
 * those days on the calendar and fills the list for the selected date. A successful delete reloads
 * the day map, and errors from either callback are passed to the fragment.
 */
package com.selraria.e2.ui.utils.calendar;

import android.view.View;

import com.selraria.e2.model.DaysObject;
import com.selraria.e2.service.manager.BaseCalendarManager;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.ui.adapter.calendar.CalendarListAdapter;
import com.selraria.e2.ui.design.calendar.BaseCalendarListView;
import com.selraria.e2.ui.design.calendar.CalendarView;
import com.selraria.e2.ui.fragment.CalendarFragment;
import com.selraria.e2.ui.utils.DateFormatHelper;

public abstract class BaseCalendarDataHelper<DATA> implements CalendarView.OnDateSelectedListener {

    private BaseCalendarListView<DATA> listView;
    /**
     * Key given to daysObject.get; show() sets it to the zero-hour form of the calendar's
     * selection, while onDateSelected stores the timestamp as it arrives.
     */
    private long selectedDate;
    /**
     * Stays null until the manager first answers with data, and getDataList does nothing while it
     * is null.
     */
    private DaysObject daysObject;
    /**
     * Set only by show(); while false, initDays just caches the days without touching the calendar
     * or list.
     */
    private boolean viewVisible;
    private CalendarFragment calendarFragment;
    private CalendarView calendarView;

    public BaseCalendarDataHelper(CalendarFragment calendarFragment, CalendarView calendarView, BaseCalendarListView<DATA> listView, CalendarListAdapter.CalendarListClickListener<DATA> listener) {
        this.calendarFragment = calendarFragment;
        this.calendarView = calendarView;
        this.listView = listView;
        // Both callbacks are field initializers, so they are already assigned when the constructor
        // body runs.
        this.listView.initRecyclerView(this, listener, deleteCallback);
        // getManager runs here before any subclass constructor body, so an override must not rely
        // on its own fields.
        getManager().setDaysCallback(daysCallback);
        this.selectedDate = calendarView.getSelectedDate();
    }

    @Override
    public void onDateSelected(long timestamp) {
        selectedDate = timestamp;
        getDataList();
    }

    private void getDataList() {
        if (daysObject != null) {
            listView.showData(selectedDate, daysObject.get(selectedDate));
        }
    }

    protected abstract BaseCalendarManager<DATA> getManager();

    public void show(boolean visible) {
        this.viewVisible = visible;
        selectedDate = DateFormatHelper.getZeroHour(calendarView.getSelectedDate());
        // Clears the old day markers; initDays sets them again once the manager answers.
        calendarView.setTimestamps(null);
        if (visible) {
            calendarView.setOnDateSelectedListener(this);
            listView.setVisibility(View.VISIBLE);
            getDays();
        } else {
            calendarView.setOnDateSelectedListener(null);
            listView.setVisibility(View.INVISIBLE);
        }
    }

    private void getDays() {
        listView.showProgress(true);
        getManager().getDays();
    }

    private void initDays(DaysObject days) {
        this.daysObject = days;
        if (viewVisible) {
            calendarView.setTimestamps(days.keySet());
            getDataList();
        }
    }

    private ManagerCallback<DaysObject> daysCallback = new ManagerCallback<DaysObject>() {
        @Override
        public void onDataAvailable(DaysObject days, String error) {
            listView.showProgress(false);
            // A null map leaves the previous daysObject in place, but the error is still reported.
            if (days != null) {
                initDays(days);
            }
            errorHandling(error);
        }
    };

    private ManagerCallback<Boolean> deleteCallback = new ManagerCallback<Boolean>() {
        @Override
        public void onDataAvailable(Boolean success, String error) {
            // The null check avoids unboxing a null Boolean; only a true result triggers a reload
            // with the progress spinner.
            if (success != null && success == true) {
                getDays();
            }
            errorHandling(error);
        }
    };

    public void errorHandling(String error) {
        calendarFragment.initError(error);
    }
}
