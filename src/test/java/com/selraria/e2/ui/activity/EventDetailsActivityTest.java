/*
 * Drives one event through its life in the app's screens and checks each step against the events
 * stored on the backend. An event for a saved time plan is created in EventDetailsActivity,
 * reopened from the calendar's day list and edited, then deleted from that list. Each change is
 * saved from the menu and carried to the backend by EventManager upload passes, and the test polls
 * the backend's item list with waitFor until the change shows. The plan must be saved before the
 * event screen is started, because the screen is opened for that plan.
 */
package com.selraria.e2.ui.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.selraria.e2.R;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanElement;
import com.selraria.e2.service.manager.EventManager;
import com.selraria.e2.service.manager.PlanManager;
import com.selraria.e2.service.server.backend.stand_in.BackendServer;
import com.selraria.e2.ui.design.RecyclerViewEmptySupport;
import com.selraria.e2.ui.design.calendar.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import static com.selraria.e2.service.manager.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsActivityTest extends BackendScreenBase {

    /**
     * Opens the time field's picker, sets the hour and minute and confirms. Idling the main looper
     * afterwards runs whatever the confirmation posted, so later steps see the chosen time in the
     * field.
     */
    private static void pickTime(EventDetailsActivity activity, int hour, int minute) {
        activity.findViewById(R.id.etTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each change closes the screen; the next upload pass sends it.
     */
    private void close(EventDetailsActivity activity, boolean confirm) throws Exception {
        // Callers pass confirm as true where the save shows a confirmation dialog (the new event)
        // and false where it does not (the edit).
        shadowOf(activity).clickMenuItem(R.id.action_save);
        if (confirm) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The upload pass runs only once the screen has finished, so it starts after the save has
        // completed.
        waitFor(activity::isFinishing);
        EventManager.getInstance().runUpload();
    }

    /**
     * Shows the day on the calendar tab of a fresh MainActivity and hands its event list on.
     */
    private void inCalendar(Calendar day, Consumer<RecyclerView> check) throws Exception {
        // setup() takes the new MainActivity through create, start and resume. Calling settle
        // before and after the date selection lets the work each step started finish.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity main = controller.get();
        ((CalendarView) main.findViewById(R.id.calendarView)).onDateSelected(
                (MaterialCalendarView) main.findViewById(R.id.materialCalendarView), CalendarDay.from(day), true);
        settle();
        // The event list is wrapped in a RecyclerViewEmptySupport, and the check receives the
        // inner RecyclerView.
        check.accept(((RecyclerViewEmptySupport) main.findViewById(R.id.eventListView).findViewById(R.id.recyclerView)).getRecyclerView());
        // The controller is taken down after the check, so each call builds and ends its own
        // MainActivity.
        controller.pause().stop().destroy();
    }

    /**
     * The test polls this through waitFor instead of reading it once, because upload passes finish
     * on their own time.
     */
    private List<JsonObject> backendEvents() {
        return backend.getItems(USERNAME, BackendServer.Kind.EVENT);
    }

    @Test
    public void eventIsAddedEditedAndDeletedInCalendarAndOnBackend() throws Exception {
        // The plan is saved and awaited before the event screen exists. The callback only flags
        // that saving ended and ignores any error.
        registerAndLogin();
        Plan plan = new Plan(Plan.TYPE_TIME);
        plan.setName("Intervals");
        plan.setPlanElements(Arrays.asList(new PlanElement(plan.getPlanId(), 90, Plan.TYPE_TIME, 60000)));
        AtomicBoolean saved = new AtomicBoolean();
        PlanManager.getInstance().savePlan(plan, (result, error) -> saved.set(true));
        waitFor(saved::get);

        // A plain host Activity passes the plan to the event screen through startActivity. The
        // details screen is then built and started on its own.
        EventDetailsActivity.startActivity(start(Robolectric.buildActivity(Activity.class)), plan);
        EventDetailsActivity add = start(Robolectric.buildActivity(EventDetailsActivity.class));
        // A time already past is refused with the code's message.
        pickDate(add.findViewById(R.id.etDate), Calendar.getInstance());
        // Midnight today is already past whenever the test runs after 00:00, so the save is
        // refused and the screen stays open.
        pickTime(add, 0, 0);
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals(add.getString(R.string.error_event_timestamp_past), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // Tomorrow at 9:30 is always ahead of now, so this save passes the timestamp check.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(add.findViewById(R.id.etDate), day);
        pickTime(add, 9, 30);
        close(add, true);
        // Exactly one backend event shows that the upload in close sent the new event.
        waitFor(() -> backendEvents().size() == 1);

        // The calendar row opens the event; its new time is sent as an edit.
        inCalendar(day, list -> {
            // One row under tomorrow's date shows the event is stored locally for that day.
            assertEquals(1, list.getAdapter().getItemCount());
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName).performClick();
        });
        // This screen is built after the row tap, so it shows the stored event.
        EventDetailsActivity edit = start(Robolectric.buildActivity(EventDetailsActivity.class));
        pickTime(edit, 10, 45);
        close(edit, false);
        // The expected timestamp is tomorrow at 10:45:00.000. Seconds and milliseconds are zeroed
        // because the picker sets only the hour and minute. For example, a Calendar made at
        // 14:03:27.512 would otherwise never match.
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 45);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Polls until the uploaded edit appears in the first backend event.
        waitFor(() -> backendEvents().get(0).get("timestamp").getAsLong() == day.getTimeInMillis());

        // The calendar row deletes it.
        inCalendar(day, list -> {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDelete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The wait runs inside the check, while the calendar activity is still alive, until
            // its list is empty.
            waitFor(() -> list.getAdapter().getItemCount() == 0);
        });
        // No close runs an upload for the deletion, so each poll runs one itself until the backend
        // holds no events.
        waitFor(() -> {
            EventManager.getInstance().runUpload();
            return backendEvents().isEmpty();
        });
    }
}
