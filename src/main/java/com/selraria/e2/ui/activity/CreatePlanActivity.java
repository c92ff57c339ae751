/*
 * Builds or edits a training plan as a list of elements, each holding an intensity and either a
 * distance or a duration. The plan type comes from the intent for a new plan, or from the static
 * plan passed in for an edit, and decides whether distance or minute/second fields show. A numeric
 * keyboard fills the fields, and its enter key is enabled only when an insert position is selected
 * and every field the type needs has text. Pressing enter builds a PlanElement and adds it to the
 * adapter, and dragging an element onto the delete area removes it. The menu either starts
 * training with the plan or saves it through PlanDetailsActivity along with any pending name and
 * notes.
 */
package com.selraria.e2.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanElement;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.ui.adapter.PlanElementsAdapter;
import com.selraria.e2.ui.design.BebasTextView;
import com.selraria.e2.ui.design.drag_drop.DragDropPlanHelper;
import com.selraria.e2.ui.design.plan.KeyboardNumView;
import com.selraria.e2.ui.design.plan.plan_edit_text.PlanEditText;

public class CreatePlanActivity extends BaseActivity
        implements DragDropPlanHelper.OnDeleteListener, KeyboardNumView.OnKeyboardClickedListener,
        PlanEditText.OnTextChangedListener {

    /**
     * The plan to edit, or null for a new plan; startActivity sets it because the intent carries
     * only the type.
     */
    private static Plan staticPlan;
    /**
     * Name and notes set by other screens through the static setters; clickSave applies each one
     * and clears it, so it counts for one save only.
     */
    private static String staticName;
    private static String staticNotes;
    /**
     * True when an existing plan is being edited; it picks the back or close icon and finishEdit
     * or startActivity on save.
     */
    private boolean isEdit;

    private LinearLayout llDistance;
    private PlanEditText etDistance;
    private BebasTextView tvDistance;

    private LinearLayout llTime;
    private PlanEditText etMinute;
    private PlanEditText etSec;

    private PlanEditText etIntensity;
    private KeyboardNumView keyboardNumView;
    private LinearLayout llDelete;
    private LinearLayout llKeyboard;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PlanElementsAdapter planElementsAdapter;
    private String planType;
    private Plan plan;

    /**
     * Re-checks the enter key whenever the adapter reports a full data change; only onChanged is
     * overridden.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            checkEnterEnable();
        }
    };

    private void addDragDrop() {
        new DragDropPlanHelper(recyclerView, llDelete, this).activate();
    }

    private void checkEnterEnable() {
        // A negative position means no place is selected for inserting a new element.
        boolean isSelectedItem = planElementsAdapter.getPositionToAdd() >= 0;

        boolean isEnabled;

        // Distance plans need distance and intensity; every other type needs minutes, seconds and
        // intensity.
        if ("distance".equals(planType)) {
            isEnabled = isSelectedItem
                    && etDistance.isHasText()
                    && etIntensity.isHasText();

        } else {
            isEnabled = isSelectedItem
                    && etMinute.isHasText()
                    && etSec.isHasText()
                    && etIntensity.isHasText();

        }

        if (isEnabled) {
            keyboardNumView.enableEnter(true);
        } else {
            keyboardNumView.enableEnter(false);
        }
    }

    private void clickPlay() {
        plan.setPlanElements(planElementsAdapter.getPlanElements());
        TrainingEnvTypeActivity.startActivity(this, plan);
    }

    private void clickSave() {
        plan.setPlanElements(planElementsAdapter.getPlanElements());
        // The pending name and notes are applied only if set, then cleared.
        if (staticName != null) {
            plan.setName(staticName);
            staticName = null;
        }

        if (staticNotes != null) {
            plan.setNotes(staticNotes);
            staticNotes = null;
        }

        if (isEdit) {
            PlanDetailsActivity.finishEdit(this, plan);
        } else {
            PlanDetailsActivity.startActivity(this, plan, true);
        }
    }

    /**
     * Distance text is converted to metric through UnitHelper; time becomes milliseconds, so 2 min
     * 30 s gives (2*60+30)*1000 = 150000; any other type gives 0.
     */
    private double createValue() {
        double value;

        if ("distance".equals(plan.getType())) {
            value = UnitHelper.getMetricDistanceValue(
                    Long.valueOf(etDistance.getText().toString()));
        } else if ("time".equals(plan.getType())) {
            long mSeconds = (Integer.valueOf(etMinute.getText().toString()) * 60
                    + Integer.valueOf(etSec.getText().toString())) * 1000;

            value = mSeconds;

        } else {
            value = 0;
        }

        return value;
    }

    private void handleTouchBehindList() {
        // Forward touches on the list to the keyboard layout
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the list still handle the touch itself, while the keyboard
                // layout also receives it.
                llKeyboard.dispatchTouchEvent(motionEvent);
                return false;
            }
        });
    }

    private void initActionbar() {
        showLogoCenter(true);
        if (isEdit) {
            setHomeButtonEnabled(true);
        } else {
            setCloseButtonEnabled(true);
        }
    }

    public static void setStaticName(String name) {
        staticName = name;
    }

    public static void setStaticNotes(String notes) {
        staticNotes = notes;
    }

    private void setUIForType() {
        // The extra exists only for a new-plan launch; an edit takes its type from the static
        // plan.
        planType = getIntent().getStringExtra(Plan.KEY_PLAN_TYPE);
        if (planType == null) {
            planType = staticPlan.getType();
        }

        llDistance.setVisibility("distance".equals(planType)
                ? View.VISIBLE : View.GONE);
        // The time fields show for any type other than distance.
        llTime.setVisibility("distance".equals(planType)
                ? View.GONE : View.VISIBLE);

        if (staticPlan == null) {
            plan = new Plan(planType);
        } else {
            // The edited plan is the same object passed to startActivity, so saving changes it
            // directly.
            plan = staticPlan;
            isEdit = true;
        }

        planElementsAdapter = new PlanElementsAdapter(planType);
        recyclerView.setAdapter(planElementsAdapter);
        // The observer is registered before the existing elements are loaded.
        planElementsAdapter.registerAdapterDataObserver(adapterDataObserver);

        planElementsAdapter.addPlanElementsAll(plan.getPlanElements());
    }

    public static void startActivity(Context context, Plan plan) {
        staticPlan = plan;

        Intent intent = new Intent(context, CreatePlanActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String type) {
        // Clearing the static plan keeps an earlier edit from leaking into a new plan.
        staticPlan = null;

        Intent intent = new Intent(context, CreatePlanActivity.class);
        intent.putExtra(Plan.KEY_PLAN_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_create_plan;
    }

    @Override
    protected void initUi() {
        llDistance = (LinearLayout) findViewById(R.id.llDistance);
        etDistance = (PlanEditText) findViewById(R.id.etDistance);
        etDistance.setHint(UnitHelper.getDistanceUnit());
        etDistance.setOnTextChangedListener(this);
        tvDistance = (BebasTextView) findViewById(R.id.tvDistance);
        tvDistance.setText(UnitHelper.getDistanceUnit());

        llTime = (LinearLayout) findViewById(R.id.llTime);
        etMinute = (PlanEditText) findViewById(R.id.etMinute);
        etMinute.setOnTextChangedListener(this);
        etSec = (PlanEditText) findViewById(R.id.etSec);
        etSec.setOnTextChangedListener(this);
        etIntensity = (PlanEditText) findViewById(R.id.etIntensity);
        etIntensity.setOnTextChangedListener(this);
        keyboardNumView = (KeyboardNumView) findViewById(R.id.keyboardView);
        llKeyboard = (LinearLayout) findViewById(R.id.llKeyboard);
        llDelete = (LinearLayout) findViewById(R.id.llDelete);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        keyboardNumView.setKeyboardClickedListener(this);
        // Must run after the RecyclerView and its layout manager exist, since it sets the adapter.
        setUIForType();

        // Drag and drop is attached after the adapter is set on the list.
        addDragDrop();
        initActionbar();
        handleTouchBehindList();
    }

    @Override
    public void onClicked(int which) {
        // -2 is the keyboard's enter key
        if (which == KeyboardNumView.VALUE_OK) {
            int intensity = Integer.valueOf(etIntensity.getText().toString());
            // The element gets the plan id, the parsed intensity, the plan type and the value from
            // createValue.
            PlanElement element = new PlanElement(plan.getPlanId(), intensity, plan.getType(), createValue());

            planElementsAdapter.addPlanElement(element);
            // Scrolls to the last item so the list shows its end after the add.
            recyclerView.scrollToPosition(planElementsAdapter.getItemCount() - 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_plan_create, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_play: {
                clickPlay();
            }
            break;
            case R.id.action_plan_save: {
                clickSave();
            }
            break;
        }

        // Play and save still pass the item to super, where the home icon acts as Back.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTextChanged(String text, boolean isHasText) {
        checkEnterEnable();
    }

    @Override
    public void shouldDelete(int position) {
        // The drag helper reports the adapter position of the element dropped on the delete area.
        planElementsAdapter.deletePlanElement(position);
    }
}
