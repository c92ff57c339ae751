/*
 * Lists plans of one type with a search box and lets the user add or delete plans. Loading runs
 * through the PlanManager singleton, which reports back through onDataAvailable. Each resume,
 * search edit or successful delete issues a new name query. Results replace the adapter's list,
 * and any error code is passed to the toast helper. The plan type comes from the fragment
 * arguments set by newInstance and is passed on when creating a plan.
 */
package com.selraria.e2.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.PlanManager;
import com.selraria.e2.ui.activity.CreatePlanActivity;
import com.selraria.e2.ui.activity.MainActivity;
import com.selraria.e2.ui.adapter.PlanListAdapter;
import com.selraria.e2.ui.design.RecyclerViewEmptySupport;
import com.selraria.e2.ui.design.SearchView;

import java.util.ArrayList;

public class PlanListFragment extends BaseMainActivityFragment implements ManagerCallback<ArrayList<Plan>>, SearchView.OnTextChangedListener {

    private static final String TAG = "plan_list_fragment";
    /**
     * Shared manager instance; this fragment is its callback for list queries.
     */
    private PlanManager planManager = PlanManager.getInstance();
    private ProgressBar progressBar;
    private RecyclerViewEmptySupport recyclerView;
    private LinearLayoutManager layoutManager;
    private PlanListAdapter planListAdapter;
    private SearchView searchView;
    /**
     * Read from the arguments in onCreate and forwarded to CreatePlanActivity.
     */
    private String planType;


    /**
     * Use this factory rather than the constructor, since onCreate reads the plan type from the
     * arguments bundle it sets.
     */
    public static PlanListFragment newInstance(String planType) {
        PlanListFragment fragment = new PlanListFragment();
        Bundle args = new Bundle();
        args.putString(Plan.KEY_PLAN_TYPE, planType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_plan_list;
    }

    /**
     * The adapter gets deleteCallback so a delete can trigger a reload.
     */
    @Override
    protected void initUi(boolean afterRotation) {
        searchView = findViewById(R.id.searchView);
        searchView.setOnTextChangedListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        planListAdapter = new PlanListAdapter(getMainActivity(), deleteCallback);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerView.setAdapter(planListAdapter);
        progressBar = findViewById(R.id.progressBar);
        setHasOptionsMenu(true);
    }

    /**
     * getArguments() is dereferenced directly, so the fragment must be created through
     * newInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        planType = getArguments().getString(Plan.KEY_PLAN_TYPE);
    }

    /**
     * Does not call super, so BaseFragment's menu handling is skipped. The plan menu appears only
     * when the host is MainActivity.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() instanceof MainActivity) {
            menu.clear();
            inflater.inflate(R.menu.menu_plan_list, menu);
        }
    }

    /**
     * Add opens plan creation for this fragment's plan type.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_plan_add:
                CreatePlanActivity.startActivity(getActivity(), planType);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads on each resume, so plans added in CreatePlanActivity appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        setPlanList();
    }

    private void showProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the spinner, replaces the adapter data with the result, then hands the error code to
     * the toast helper.
     */
    @Override
    public void onDataAvailable(ArrayList<Plan> plans, String errorCode) {
        showProgressBar(false);
        planListAdapter.setPlanList(plans);
        serverErrorHandlingWithToast(errorCode);
    }

    /**
     * Loads the list for the current search text; search() shows the spinner as well.
     */
    private void setPlanList() {
        showProgressBar(true);
        search();
    }

    /**
     * Queries by the search box's current string, so a reload keeps the active filter.
     */
    private void search() {
        showProgressBar(true);
        planManager.getPlanByName(searchView.getSearchString(), this);
    }

    /**
     * Each text change starts a new query.
     */
    @Override
    public void onTextChanged(String text) {
        search();
    }

    /**
     * Reloads the list only when the delete reports Boolean true. Null or false leaves the list as
     * it is, and the error code is passed on in every case.
     */
    private ManagerCallback<Boolean> deleteCallback = new ManagerCallback<Boolean>() {
        @Override
        public void onDataAvailable(Boolean dataAvailable, String errorCode) {
            if (dataAvailable != null && dataAvailable) {
                setPlanList();
            }
            serverErrorHandlingWithToast(errorCode);
        }
    };

}
