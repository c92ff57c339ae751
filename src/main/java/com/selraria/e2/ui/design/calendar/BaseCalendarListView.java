/*
 * Lists one day's items of type DATA under a calendar, with subclasses choosing the manager,
 * adapter, layout and the timestamp used for the day check. showData records the selected day,
 * resets the list and, when the TimestampObject holds any server or local timestamps, shows
 * progress and asks the manager for data. The manager answers through listCallback, registered in
 * both constructors, which hides progress, applies the list and passes any error message to the
 * data helper. initRecyclerView must run before showData or any callback.
 */
package com.selraria.e2.ui.design.calendar;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.selraria.e2.R;
import com.selraria.e2.model.TimestampObject;
import com.selraria.e2.service.manager.BaseCalendarManager;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.ui.adapter.calendar.CalendarListAdapter;
import com.selraria.e2.ui.design.CustomUi;
import com.selraria.e2.ui.design.RecyclerViewEmptySupport;
import com.selraria.e2.ui.utils.DateFormatHelper;
import com.selraria.e2.ui.utils.calendar.BaseCalendarDataHelper;

import java.util.ArrayList;

public abstract class BaseCalendarListView<DATA> extends CustomUi {

    private ProgressBar progressBar;
    private RecyclerViewEmptySupport recyclerView;
    private CalendarListAdapter adapter;
    private BaseCalendarDataHelper<DATA> calendarDataHelper;
    private long selectedDate;

    /**
     * A non-empty result is applied only if its first item falls on the currently selected day, so
     * a late answer for a previously selected day does not overwrite the list; a null or empty
     * result is always applied. The error message is handed to calendarDataHelper in every case.
     */
    protected ManagerCallback<ArrayList<DATA>> listCallback = new ManagerCallback<ArrayList<DATA>>() {
        @Override
        public void onDataAvailable(ArrayList<DATA> objectArrayList, String errorMessage) {
            showProgress(false);
            if (objectArrayList != null && objectArrayList.size() > 0) {
                if (isDataCorrectDay(getDataTimestampToCheck(objectArrayList.get(0)))) {
                    adapter.refreshDataSet(objectArrayList);
                }
            } else {
                adapter.refreshDataSet(objectArrayList);
            }
            calendarDataHelper.errorHandling(errorMessage);
        }
    };

    public BaseCalendarListView(Context context) {
        super(context);
        // getManager runs while the subclass is still being constructed, so implementations must
        // not rely on their own instance fields.
        getManager().setDataListCallback(listCallback);
    }

    public BaseCalendarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getManager().setDataListCallback(listCallback);
    }

    private boolean isDataCorrectDay(long timestamp) {
        return DateFormatHelper.isSameDay(timestamp, selectedDate);
    }

    protected abstract long getDataTimestampToCheck(DATA data);

    protected abstract BaseCalendarManager<DATA> getManager();

    protected abstract CalendarListAdapter getAdapter(Activity activity,
                                                      CalendarListAdapter.CalendarListClickListener<DATA> dataClickListener,
                                                      ManagerCallback<Boolean> buttonsCallback);

    /**
     * Must run before showData, because showData and the callback use adapter and calendarDataHelper.
     */
    public void initRecyclerView(BaseCalendarDataHelper<DATA> calendarDataHelper, CalendarListAdapter.CalendarListClickListener<DATA> dataClickListener, ManagerCallback<Boolean> buttonsCallback) {
        recyclerView = (RecyclerViewEmptySupport) findViewById(R.id.recyclerView);
        this.calendarDataHelper = calendarDataHelper;
        // context is cast to Activity, so this view must be created with an Activity context.
        adapter = getAdapter((Activity) context, dataClickListener, buttonsCallback);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initUi() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    public void showData(long selectedDate, TimestampObject timestampObject) {
        this.selectedDate = selectedDate;
        // Resetting the adapter with null before the request keeps the previous day's items from
        // staying under the new date.
        adapter.refreshDataSet(null);
        // A null timestampObject leaves the progress bar as it was and sends no request.
        if (timestampObject != null) {
            if ((timestampObject.getTimestampsServer() == null || timestampObject.getTimestampsServer().size() == 0) &&
                    (timestampObject.getTimestampsLocale() == null || timestampObject.getTimestampsLocale().size() == 0)) {
                showProgress(false);
            } else {
                showProgress(true);
                getManager().getDataList(timestampObject);
            }
        }
    }

    public void showProgress(boolean display) {
        if (display) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
