package com.selraria.e2.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.ui.fragment.TrainingEnvTypeFragment;

/**
 * The training choice (ergometer or outdoor) for a plan played straight from CreatePlanActivity.
 * The plan arrives through a static field.
 */
public class TrainingEnvTypeActivity extends LocationCheckActivity {

    private static Plan staticPlan;

    public static void startActivity(Context context, Plan plan) {
        staticPlan = plan;

        Intent intent = new Intent(context, TrainingEnvTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_training_env_type;
    }

    @Override
    protected void initUi() {
        setHomeButtonEnabled(true);

        // A recreated activity gets its fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer) == null) {
            TrainingEnvTypeFragment fragment = TrainingEnvTypeFragment.newInstance(staticPlan, null);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, fragment, fragment.getFragmentTag())
                    .commit();
        }
    }
}
