package com.selraria.e2.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanEvent;
import com.selraria.e2.service.manager.EventManager;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEditText;
import com.selraria.e2.ui.dialog.AddEventDialog;
import com.selraria.e2.ui.dialog.BaseDialog;
import com.selraria.e2.ui.dialog.date.AppPickerDialog;
import com.selraria.e2.ui.utils.DateFormatHelper;
import com.selraria.e2.ui.utils.Validate;

import java.util.Calendar;

/**
 * Date and time of a plan in the calendar: a new event for a plan, or an existing event to move
 * to another time. Plan and event arrive through static fields.
 */
public class EventDetailsActivity extends BaseActivity {

    private static Plan staticPlan;
    /**
     * Null for a new event.
     */
    private static PlanEvent staticPlanEvent;

    private DialogElementEditText etDate;
    private DialogElementEditText etTime;
    private Calendar calendar = Calendar.getInstance();

    private ManagerCallback<Boolean> finishCallback = new ManagerCallback<Boolean>() {
        @Override
        public void onDataAvailable(Boolean result, String error) {
            dismissProgress();
            finish();
        }
    };

    private void clickSave() {
        if (Validate.isEventTimestampValid(this, calendar.getTimeInMillis())) {
            if (staticPlanEvent == null) {
                AddEventDialog addEventDialog = new AddEventDialog(this);
                addEventDialog.setNoticeDialogListener(new BaseDialog.NoticeDialogListener() {
                    @Override
                    public void onDialogPositiveClick(BaseDialog dialog) {
                        saveEvent(new Event(UserManager.getInstance().getUserId(), 0, calendar.getTimeInMillis(),
                                staticPlan.getName(), staticPlan.getType(), staticPlan.getPlanId()));
                    }

                    @Override
                    public void onDialogNegativeClick(BaseDialog dialog) {
                    }
                });
                addEventDialog.showDialog();
            } else {
                Event event = staticPlanEvent.getEvent();
                event.setTimestamp(calendar.getTimeInMillis());
                saveEvent(event);
            }
        }
    }

    private void initDateTime() {
        if (staticPlanEvent == null) {
            // A new event starts at the default hour of the next day that still has it ahead.
            long now = System.currentTimeMillis();
            calendar.set(Calendar.HOUR_OF_DAY, Event.DEFAULT_HOUR);
            calendar.set(Calendar.MINUTE, 0);
            if (calendar.getTimeInMillis() <= now) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else {
            calendar.setTimeInMillis(staticPlanEvent.getEvent().getTimestamp());
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        showDateTime();

        etDate.setFocusable(false);
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPickerDialog.showDatePickerFuture(EventDetailsActivity.this, calendar.getTimeInMillis(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                calendar.set(year, month, day);
                                showDateTime();
                            }
                        });
            }
        });
        etTime.setFocusable(false);
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPickerDialog.showTimePicker(EventDetailsActivity.this, calendar.getTimeInMillis(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);
                                showDateTime();
                            }
                        });
            }
        });
    }

    private void saveEvent(Event event) {
        showProgressDialog(EventManager.getInstance().saveEvent(event, finishCallback));
    }

    private void showDateTime() {
        etDate.setText(DateFormatHelper.getFormattedDate(DateFormatHelper.getDateFormat(), calendar.getTimeInMillis()));
        etTime.setText(DateFormatHelper.getFormattedDate(DateFormatHelper.getTimeFormat(), calendar.getTimeInMillis()));
    }

    public static void startActivity(Context context, Plan plan) {
        staticPlan = plan;
        staticPlanEvent = null;

        context.startActivity(new Intent(context, EventDetailsActivity.class));
    }

    public static void startActivity(Context context, PlanEvent planEvent) {
        staticPlan = planEvent.getPlan();
        staticPlanEvent = planEvent;

        context.startActivity(new Intent(context, EventDetailsActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_event_details;
    }

    @Override
    protected void initUi() {
        DialogElementEditText etName = (DialogElementEditText) findViewById(R.id.etName);
        etName.setText(staticPlan.getName());
        etName.setActivate(false);
        etDate = (DialogElementEditText) findViewById(R.id.etDate);
        etTime = (DialogElementEditText) findViewById(R.id.etTime);
        initDateTime();

        showLogoCenter(true);
        setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_event_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            clickSave();
        }
        return super.onOptionsItemSelected(item);
    }
}
