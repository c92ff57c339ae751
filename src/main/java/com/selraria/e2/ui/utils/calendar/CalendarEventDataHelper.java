/*
 * Binds the shared calendar logic to plan events. The base class drives the calendar and list, and
 * this subclass only picks the manager that supplies the day map and receives its callbacks.
 */
package com.selraria.e2.ui.utils.calendar;

import com.selraria.e2.model.plan.PlanEvent;
import com.selraria.e2.service.manager.BaseCalendarManager;
import com.selraria.e2.service.manager.EventManager;
import com.selraria.e2.ui.adapter.calendar.CalendarListAdapter;
import com.selraria.e2.ui.design.calendar.BaseCalendarListView;
import com.selraria.e2.ui.design.calendar.CalendarView;
import com.selraria.e2.ui.fragment.CalendarFragment;

/**
 * Esta clase gestiona los eventos del calendario
 */

public class CalendarEventDataHelper extends BaseCalendarDataHelper<PlanEvent> {

    public CalendarEventDataHelper(CalendarFragment calendarFragment, CalendarView calendarView, BaseCalendarListView<PlanEvent> listView, CalendarListAdapter.CalendarListClickListener<PlanEvent> listener) {
        super(calendarFragment, calendarView, listView, listener);
    }

    /**
     * Reached from the base constructor before this body runs; it needs no field of this class,
     * only the static getInstance.
     */
    @Override
    protected BaseCalendarManager<PlanEvent> getManager() {
        return EventManager.getInstance();
    }

}
