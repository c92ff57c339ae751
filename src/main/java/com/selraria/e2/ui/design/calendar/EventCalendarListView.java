/*
 * Binds the calendar list to plan events: data comes from the EventManager singleton, rows come
 * from EventListAdapter inside the view_event_list layout, and each event's own timestamp decides
 * whether a loaded list belongs to the selected day.
 */
package com.selraria.e2.ui.design.calendar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.PlanEvent;
import com.selraria.e2.service.manager.BaseCalendarManager;
import com.selraria.e2.service.manager.EventManager;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.ui.adapter.calendar.CalendarListAdapter;
import com.selraria.e2.ui.adapter.calendar.EventListAdapter;

public class EventCalendarListView extends BaseCalendarListView<PlanEvent> {

    public EventCalendarListView(Context context) {
        super(context);
    }

    public EventCalendarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_event_list;
    }

    @Override
    protected BaseCalendarManager<PlanEvent> getManager() {
        return EventManager.getInstance();
    }

    @Override
    protected CalendarListAdapter getAdapter(Activity activity,
                                             CalendarListAdapter.CalendarListClickListener<PlanEvent> dataClickListener,
                                             ManagerCallback<Boolean> buttonsCallback) {
        return new EventListAdapter(activity, dataClickListener, buttonsCallback);
    }

    @Override
    protected long getDataTimestampToCheck(PlanEvent data) {
        // The base class checks only the first item of a loaded list, comparing this value with
        // the selected date through DateFormatHelper.isSameDay, so it must be epoch milliseconds
        // like the selected date.
        return data.getEvent().getTimestamp();
    }
}
