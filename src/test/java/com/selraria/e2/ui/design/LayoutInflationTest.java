/*
 * Robolectric tests inflate the app's layouts inside a plain AppCompatActivity, built fresh before
 * each test, and check that custom views read their attributes and behave as expected. The views
 * covered are dialog fields, tab layouts, the search view, the empty-support list, training
 * summary values, diagram labels and dashboard slots. Each test inflates a layout or constructs a
 * view with only a context, then reads back text, colours, enabled state or listener calls. The
 * one-element arrays let listener lambdas record values for the asserts that follow.
 */
package com.selraria.e2.ui.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.ui.adapter.PlanElementsAdapter;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElement;
import com.selraria.e2.ui.design.dashboard_elements.dashboard.DashboardPlanView;
import com.selraria.e2.ui.design.dashboard_elements.dashboard.DashboardView;
import com.selraria.e2.ui.design.diagram_label.DiagramLabel;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEditText;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEtProfile;
import com.selraria.e2.ui.design.drag_drop.DragDropDashboardHelper;
import com.selraria.e2.ui.design.drag_drop.DragEventListener;
import com.selraria.e2.ui.design.training_sum_elements.TrainingSESpeedAv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's layouts inflate through its own views, and the views read their styleable
 * attributes at the indices their classes use.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so inflation uses its
        // themed context.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private View inflate(int layoutRes) {
        // The inflation has no parent, which is enough for reading attributes and child views.
        return LayoutInflater.from(activity).inflate(layoutRes, null);
    }

    @Test
    public void dialogElementsReadTitleRequiredInputTypeAndEnabled() {
        View password = inflate(R.layout.dialog_new_password);
        DialogElementEditText etNew = password.findViewById(R.id.etNewPassword);
        // The hint is checked against the element's title text.
        assertEquals("New password", etNew.getEditText().getHint().toString());
        // The expected input type is the bitwise OR of the text class and the password variation
        // flags.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                etNew.getEditText().getInputType());

        View details = inflate(R.layout.view_plan_details);
        DialogElementEtProfile etName = details.findViewById(R.id.etName);
        // The title of this field reads back with a trailing asterisk.
        assertEquals("Name *", etName.getTitle());
        DialogElementEtProfile etDuration = details.findViewById(R.id.etDuration);
        // The name field is editable, while the duration field's inner edit text comes out
        // disabled from the layout.
        assertTrue(etName.getEditText().isEnabled());
        assertTrue(!etDuration.getEditText().isEnabled());
    }

    @Test
    public void tabLayoutsShowTheirTitlesAndSwitchTabs() {
        // Built from an attribute set instead of a layout, so the two tab texts come only from
        // these string references.
        AppTabLayout appTabs = new AppTabLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftTabText, "@string/calendar_tab_events")
                .addAttribute(R.attr.rightTabText, "@string/calendar_tab_trainings").build());
        // Slot 0 records the AppTabLayout selection and slot 1 the TrainingDetailsTabLayout
        // selection. -1 means nothing selected yet.
        final int[] selected = {-1, -1};
        appTabs.setOnTabSelectedListener(position -> selected[0] = position);
        TextView tvRight = appTabs.findViewById(R.id.tvRegister);
        // The left tab uses the tvLogin id and the right one tvRegister. Both texts are checked in
        // upper case.
        assertEquals("EVENTS", ((TextView) appTabs.findViewById(R.id.tvLogin)).getText().toString());
        assertEquals("TRAININGS", tvRight.getText().toString());
        tvRight.performClick();
        // Clicking the right tab reports POS_RIGHT and turns its text colorPrimary.
        assertEquals(AppTabLayout.POS_RIGHT, selected[0]);
        assertEquals(activity.getColor(R.color.colorPrimary), tvRight.getCurrentTextColor());

        // Built with only a context, so it runs without any attribute set.
        TrainingDetailsTabLayout tabs = new TrainingDetailsTabLayout(activity);
        tabs.setOnTabSelectedListener(position -> selected[1] = position);
        TextView tvTime = tabs.findViewById(R.id.tvTime);
        tvTime.performClick();
        // The time tab is the centre one, and selecting it turns its text colorAccent.
        assertEquals(TrainingDetailsTabLayout.POS_CENTER, selected[1]);
        assertEquals(activity.getColor(R.color.colorAccent), tvTime.getCurrentTextColor());
    }

    @Test
    public void searchViewPassesTypedTextAndHidesItsHint() {
        View planList = inflate(R.layout.fragment_plan_list);
        SearchView searchView = planList.findViewById(R.id.searchView);
        final String[] typed = {null};
        searchView.setOnTextChangedListener(text -> typed[0] = text);
        // The search view's first child holds the hint at index 0 and the text input at index 1.
        ViewGroup field = (ViewGroup) searchView.getChildAt(0);
        ((TextView) field.getChildAt(1)).setText("race");
        // Setting the text fires the listener synchronously with that text. The hint becomes
        // INVISIBLE, not GONE.
        assertEquals("race", typed[0]);
        assertEquals(View.INVISIBLE, field.getChildAt(0).getVisibility());
        // The plan list layout uses the empty-support RecyclerView.
        assertTrue(planList.findViewById(R.id.recyclerView) instanceof RecyclerViewEmptySupport);
    }

    @Test
    public void emptySupportListTakesItsAdapterAgain() {
        RecyclerViewEmptySupport list = inflate(R.layout.fragment_plan_list).findViewById(R.id.recyclerView);
        // The adapter is built with the "distance" argument as it stands.
        PlanElementsAdapter adapter = new PlanElementsAdapter("distance");
        // Setting the same adapter twice must not throw. There is no assertion, so the test passes
        // if both calls return.
        list.setAdapter(adapter);
        list.setAdapter(adapter);
    }

    @Test
    public void trainingDetailsShowAveragesAndToggleChartLabels() {
        View sum = inflate(R.layout.fragment_training_details_sum);
        TrainingSESpeedAv speed = sum.findViewById(R.id.trainingSeSpeedAv);
        // setSumData receives the raw average, and the view formats it.
        speed.setSumData(12.34);
        assertEquals("Average speed (km/h)", ((TextView) speed.findViewById(R.id.tvTitle)).getText().toString());
        // The expected text is built with the same String.format and default locale. With a dot
        // locale 12.34 gives 12.3.
        assertEquals(String.format("%.1f", 12.34), ((TextView) speed.findViewById(R.id.tvValue)).getText().toString());

        View diagram = inflate(R.layout.fragment_training_details_diagram);
        DiagramLabel stroke = diagram.findViewById(R.id.labelStroke);
        DiagramLabel t500 = diagram.findViewById(R.id.labelT500);
        // The stroke label starts active straight from inflation.
        assertTrue(stroke.isActive());
        assertEquals("500 m", ((TextView) t500.findViewById(R.id.tvTitle)).getText().toString());
        ((View) t500.findViewById(R.id.tvTitle).getParent()).performClick();
        assertTrue(t500.isActive());

        // The force label of an outdoor training stays off when the screen is restored.
        ((DiagramLabel) diagram.findViewById(R.id.labelForce)).setDisabled(true);
        // State saved from one inflation is restored into a fresh inflation of the same layout,
        // matched by view id.
        SparseArray<Parcelable> state = new SparseArray<>();
        diagram.saveHierarchyState(state);
        View restored = inflate(R.layout.fragment_training_details_diagram);
        restored.restoreHierarchyState(state);
        // The force label, disabled before saving, comes back inactive after the restore.
        assertFalse(((DiagramLabel) restored.findViewById(R.id.labelForce)).isActive());
    }

    @Test
    public void dashboardFillsItsSlotsFromTheDefaultTags() {
        DashboardView dashboard = new DashboardView(activity);
        // The dashboard is filled from the default layout map that DragDropDashboardHelper builds.
        dashboard.initViews(new DragDropDashboardHelper(DragEventListener.getInstance()).getDashBoardLayoutHashMap());
        dashboard.refreshUi();
        // After refreshUi each of the five slots holds a DashBoardElement as its first child, with
        // non-empty value text.
        for (int slot : new int[]{R.id.view0, R.id.view1, R.id.view2, R.id.view3, R.id.view4}) {
            View element = ((ViewGroup) dashboard.findViewById(slot)).getChildAt(0);
            assertTrue(element instanceof DashBoardElement);
            assertTrue(((TextView) element.findViewById(R.id.tvValue)).getText().length() > 0);
        }
        // The plan dashboard carries its own deSpm element.
        assertTrue(new DashboardPlanView(activity).findViewById(R.id.deSpm) instanceof DashBoardElement);
    }
}
