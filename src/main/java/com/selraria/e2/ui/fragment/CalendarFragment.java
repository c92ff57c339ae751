/*
 * Shows a calendar with two modes, planned events and recorded trainings, switched through a
 * two-tab layout. Each mode has a data helper that drives the shared CalendarView together with
 * its own list view. Switching mode hides one helper before showing the other. The current mode
 * survives recreation through the saved state bundle. Tapping a training opens its details, and
 * tapping an event opens the environment-type screen for its plan. A retained single static
 * instance is handed out by getInstance. Server errors passed to initError are remembered and
 * shown as a toast.
 */
package com.selraria.e2.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.PlanEvent;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.ui.adapter.calendar.CalendarListAdapter;
import com.selraria.e2.ui.design.AppTabLayout;
import com.selraria.e2.ui.design.calendar.CalendarView;
import com.selraria.e2.ui.design.calendar.EventCalendarListView;
import com.selraria.e2.ui.design.calendar.TrainingCalendarListView;
import com.selraria.e2.ui.utils.calendar.CalendarEventDataHelper;
import com.selraria.e2.ui.utils.calendar.CalendarTrainingDataHelper;

import java.util.ArrayList;

public class CalendarFragment extends BaseMainActivityFragment implements AppTabLayout.OnTabSelectedListener {

    private static final String TAG = "calendar_fragment_tag";
    private static final String KEY_MODE = "key_mode";
    private static final String MODE_EVENT = "mode_event";
    private static final String MODE_TRAINING = "mode_training";
    /**
     * Current mode, either MODE_EVENT or MODE_TRAINING; starts in event mode.
     */
    private String mode = MODE_EVENT;
    /**
     * Single cached instance; setRetainInstance in onCreate keeps it across configuration changes.
     */
    private static CalendarFragment instance;
    /**
     * Last error code given to initError; kept after it is shown.
     */
    private String errorString;

    private LinearLayout llMain;
    private AppTabLayout appTabLayout;
    private CalendarView calendarView;
    private TrainingCalendarListView trainingListView;
    private EventCalendarListView eventListView;
    private CalendarTrainingDataHelper trainingDataHelper;
    private CalendarEventDataHelper eventDataHelper;

    /**
     * Passes the whole list and the tapped index so the details screen can page through
     * neighbouring trainings.
     */
    private CalendarListAdapter.CalendarListClickListener<SumTraining> trainingClick = new CalendarListAdapter.CalendarListClickListener<SumTraining>() {
        @Override
        public void onItemClick(int position, ArrayList<SumTraining> list) {
            getMainActivity().showTrainingDetailsFragment(list, position);
        }
    };

    /**
     * Opens the plan and event of the tapped entry.
     */
    private CalendarListAdapter.CalendarListClickListener<PlanEvent> eventClick = new CalendarListAdapter.CalendarListClickListener<PlanEvent>() {
        @Override
        public void onItemClick(int position, ArrayList<PlanEvent> list) {
            PlanEvent planEvent = list.get(position);
            getMainActivity().showTrainingEnvTypeFragment(planEvent.getPlan(), planEvent.getEvent());
        }
    };

    /**
     * Lazily creates the instance once and returns the same object afterwards.
     */
    public static CalendarFragment getInstance() {
        if (instance == null) {
            instance = new CalendarFragment();
        }
        return instance;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_calendar;
    }

    /**
     * The helpers are built here because they need the views just looked up. initCalendar must run
     * after llMain is assigned.
     */
    @Override
    protected void initUi(boolean afterRotation) {
        llMain = findViewById(R.id.llMain);
        appTabLayout = findViewById(R.id.appTabLayout);
        appTabLayout.setOnTabSelectedListener(this);
        calendarView = findViewById(R.id.calendarView);
        trainingListView = findViewById(R.id.trainingListView);
        eventListView = findViewById(R.id.eventListView);

        trainingDataHelper = new CalendarTrainingDataHelper(this, calendarView, trainingListView, trainingClick);
        eventDataHelper = new CalendarEventDataHelper(this, calendarView, eventListView, eventClick);

        setHasOptionsMenu(true);
        initCalendar();
    }

    /**
     * Tile sizes depend on the container's measured size, which is known only after layout. The
     * listener removes itself first, so sizing happens once per view creation.
     */
    private void initCalendar() {
        llMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                calendarView.setTileSize(llMain.getWidth(), llMain.getHeight());
            }
        });
    }

    /**
     * Restores the mode saved by onSaveInstanceState.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (savedInstanceState != null) {
            mode = savedInstanceState.getString(KEY_MODE);
        }
    }

    @Override
    protected void initActionbar() {
        super.initActionbar();
        showLogoCenter();
    }

    /**
     * Adds the calendar menu after the base class has cleared the menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_calendar, menu);
    }

    /**
     * Today scrolls the calendar to the current date; the plan list item opens the plan type
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_today:
                calendarView.setToday();
                break;
            case R.id.action_plan_list:
                getMainActivity().showPlanTypeFragment();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reapplies the current mode on every resume, so the visible helper refreshes its data.
     */
    @Override
    protected void refreshContentResume() {
        super.refreshContentResume();
        refreshContentWithMode();
    }

    /**
     * Hides the inactive helper before showing the active one. A mode that matches neither case
     * changes nothing.
     */
    private void refreshContentWithMode() {
        switch (mode) {
            case MODE_EVENT:
                trainingDataHelper.show(false);
                eventDataHelper.show(true);
                break;
            case MODE_TRAINING:
                eventDataHelper.show(false);
                trainingDataHelper.show(true);
                break;
        }
    }

    /**
     * Ignores reselection of the current mode, avoiding a needless refresh.
     */
    private void setMode(String mode) {
        if (!this.mode.equals(mode)) {
            this.mode = mode;
            refreshContentWithMode();
        }
    }

    /**
     * The left tab selects events and the right tab selects trainings.
     */
    @Override
    public void onTabSelected(int index) {
        switch (index) {
            case AppTabLayout.POS_LEFT:
                setMode(MODE_EVENT);
                break;
            case AppTabLayout.POS_RIGHT:
                setMode(MODE_TRAINING);
                break;
        }
    }

    /**
     * Stores the mode before delegating, so onCreate can read it back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString(KEY_MODE, mode);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Stores the error and shows it straight away. Later calls to errorHandling show it again
     * until a new value replaces it.
     */
    public void initError(String errorString) {
        this.errorString = errorString;
        errorHandling();
    }

    public void errorHandling() {
        if (errorString != null) {
            serverErrorHandlingWithToast(errorString);
        }
    }

}
