/*
 * Binds the shared calendar logic to training summaries. The base class handles dates, listing and
 * deletes, and this subclass only picks the manager whose day map fills the calendar.
 */
package com.selraria.e2.ui.utils.calendar;

import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.service.manager.BaseCalendarManager;
import com.selraria.e2.service.manager.TrainingManager;
import com.selraria.e2.ui.adapter.calendar.CalendarListAdapter;
import com.selraria.e2.ui.design.calendar.BaseCalendarListView;
import com.selraria.e2.ui.design.calendar.CalendarView;
import com.selraria.e2.ui.fragment.CalendarFragment;

public class CalendarTrainingDataHelper extends BaseCalendarDataHelper<SumTraining> implements CalendarView.OnDateSelectedListener {

    public CalendarTrainingDataHelper(CalendarFragment calendarFragment, CalendarView calendarView, BaseCalendarListView<SumTraining> listView, CalendarListAdapter.CalendarListClickListener<SumTraining> listener) {
        super(calendarFragment, calendarView, listView, listener);
    }

    /**
     * Called during base construction; it uses no field of this class, so it returns the manager
     * correctly even that early.
     */
    @Override
    protected BaseCalendarManager<SumTraining> getManager() {
        return TrainingManager.getInstance();
    }

}
