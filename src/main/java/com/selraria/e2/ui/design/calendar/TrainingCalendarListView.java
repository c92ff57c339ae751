/*
 * Binds the calendar list to training summaries: data comes from the TrainingManager singleton,
 * rows come from TrainingListAdapter inside the view_training_list layout, and the session id is
 * the value the base class compares against the selected day.
 */
package com.selraria.e2.ui.design.calendar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.service.manager.BaseCalendarManager;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.TrainingManager;
import com.selraria.e2.ui.adapter.calendar.CalendarListAdapter;
import com.selraria.e2.ui.adapter.calendar.TrainingListAdapter;

public class TrainingCalendarListView extends BaseCalendarListView<SumTraining> {

    public TrainingCalendarListView(Context context) {
        super(context);
    }

    public TrainingCalendarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_training_list;
    }

    @Override
    protected BaseCalendarManager<SumTraining> getManager() {
        return TrainingManager.getInstance();
    }

    @Override
    protected CalendarListAdapter getAdapter(Activity activity,
                                             CalendarListAdapter.CalendarListClickListener<SumTraining> dataClickListener,
                                             ManagerCallback<Boolean> buttonsCallback) {
        return new TrainingListAdapter(activity, dataClickListener, buttonsCallback);
    }

    @Override
    protected long getDataTimestampToCheck(SumTraining data) {
        // The base class passes this value to DateFormatHelper.isSameDay together with the
        // selected date, checking only the first item of each loaded list.
        return data.getSessionId();
    }
}
