package com.selraria.e2.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.PlanManager;
import com.selraria.e2.ui.adapter.PlanDetailsListAdapter;

/**
 * Shows a plan with its elements. A plan coming from CreatePlanActivity opens in edit mode to be
 * named and saved; a saved plan can be edited and saved. The plan arrives through static fields.
 */
public class PlanDetailsActivity extends BaseActivity {

    private static Plan staticPlan;
    /**
     * True for a plan that comes straight from CreatePlanActivity, which stays below this screen.
     */
    private static boolean staticIsNew;

    private PlanDetailsListAdapter planDetailsListAdapter;
    private boolean isEdit;

    private ManagerCallback<Boolean> closeCallback = new ManagerCallback<Boolean>() {
        @Override
        public void onDataAvailable(Boolean result, String error) {
            dismissProgress();
            // Back to the plan list, closing CreatePlanActivity too when it is below.
            Intent intent = new Intent(PlanDetailsActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    };

    private void clickSave() {
        if (planDetailsListAdapter.isNameValid()) {
            showProgressDialog(PlanManager.getInstance().savePlan(planDetailsListAdapter.getPlan(), closeCallback));
        }
    }

    /**
     * Called by CreatePlanActivity when the elements of a plan opened from here are edited. This
     * screen comes back to the top with the changed plan.
     */
    public static void finishEdit(Context context, Plan plan) {
        staticPlan = plan;

        Intent intent = new Intent(context, PlanDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void setEdit(boolean edit) {
        isEdit = edit;
        planDetailsListAdapter.setEdit(edit, staticIsNew);
        invalidateOptionsMenu();
    }

    public static void startActivity(Context context, Plan plan) {
        startActivity(context, plan, false);
    }

    public static void startActivity(Context context, Plan plan, boolean isNew) {
        staticPlan = plan;
        staticIsNew = isNew;

        Intent intent = new Intent(context, PlanDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_plan_details;
    }

    @Override
    protected void initUi() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        planDetailsListAdapter = new PlanDetailsListAdapter(this);
        recyclerView.setAdapter(planDetailsListAdapter);
        planDetailsListAdapter.setPlan(staticPlan);
        setEdit(staticIsNew);

        showLogoCenter(true);
        setHomeButtonEnabled(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Back from finishEdit: the typed name and notes stay in their fields.
        planDetailsListAdapter.setPlan(staticPlan);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_plan_details, menu);
        menu.findItem(R.id.action_save).setVisible(isEdit);
        menu.findItem(R.id.action_edit).setVisible(!isEdit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                clickSave();
                break;
            case R.id.action_edit:
                setEdit(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
