/*
 * Lets the user pick outdoor or ergometer training and starts the matching screen with the plan
 * and event given to newInstance. A tap stores the type, and then the fine location permission is
 * checked for either choice. Outdoor must also pass the device location settings check before
 * showTraining runs. Without the permission, a request goes through the host LocationCheckActivity
 * and the flow resumes in onPermissionGrantedOrNeverAskAgain. Screen brightness is set while the
 * fragment is resumed and cleared on pause.
 */
package com.selraria.e2.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.selraria.e2.R;
import com.selraria.e2.app.utils.PermissionCheck;
import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.location.LocationSettingsHelper;
import com.selraria.e2.ui.activity.BluetoothActivity;
import com.selraria.e2.ui.activity.LocationCheckActivity;
import com.selraria.e2.ui.activity.LocationPermissionActivity;
import com.selraria.e2.ui.activity.TrainingActivity;
import com.selraria.e2.ui.utils.WindowHelper;

public class TrainingEnvTypeFragment extends BaseFragment implements View.OnClickListener
        , PermissionCheck.PermissionGrantedListener
{

    private static final String TAG = "main_fragment_tag";
    /**
     * These are static, so every instance shares the plan and event from the most recent
     * newInstance call; newInstance() with no arguments resets both to null.
     */
    private static Plan staticPlan;
    private static Event staticEvent;

    /**
     * Null until an image is tapped. It is not saved in instance state, so a recreated fragment
     * starts without it, and showTraining then does nothing.
     */
    private String trainingEnvironmentType;
    private ImageView imgErgometer;
    private ImageView imgOutdoor;

    private void checkLocationPermission()
    {
        if (PermissionCheck.hasFineLocationPermission(getActivity()))
        {
            if ( (trainingEnvironmentType != null)
                    && (trainingEnvironmentType.equals("outdoor")) )
            {
                clickOutdoor();
            } else
            {
                showTraining();
            }
        } else
        {
            // Requires the host activity to be a LocationCheckActivity. On grant or "never ask
            // again", the listener carries on through clickOutdoor or showTraining.
            PermissionCheck.requestLocationPermission((LocationCheckActivity) getActivity(), this);
        }
    }

    private void clickOutdoor()
    {
        LocationSettingsHelper.checkSettings((LocationCheckActivity) getActivity(), new LocationSettingsHelper.SettingsCallback()
        {
            @Override
            public void onError(Exception e)
            {
                // A settings failure goes to handleResolution with its exception. From here,
                // showTraining is reached only through onSuccess.
                LocationSettingsHelper.handleResolution(getActivity(), e);
            }

            @Override
            public void onSuccess()
            {
                showTraining();
            }
        });
    }

    public static TrainingEnvTypeFragment newInstance()
    {
        return newInstance(null, null);
    }

    public static TrainingEnvTypeFragment newInstance(Plan plan, Event event)
    {
        TrainingEnvTypeFragment.staticPlan = plan;
        TrainingEnvTypeFragment.staticEvent = event;
        return new TrainingEnvTypeFragment();
    }

    private void showTraining()
    {

        // The permission is checked again because this is also reached from the permission
        // callback after "never ask again". In that case LocationPermissionActivity opens with the
        // chosen type instead.
        if (trainingEnvironmentType != null)
        {
            if (PermissionCheck.hasFineLocationPermission(getActivity()))
            {
                // Any type other than these two starts nothing.
                switch (trainingEnvironmentType)
                {
                    case "outdoor":
                        TrainingActivity.startTrainingActivity(getActivity(),
                                trainingEnvironmentType, staticPlan, staticEvent);
                        break;

                    case "ergometer":
                        BluetoothActivity.startActivity(getActivity(), staticPlan, staticEvent);
                        break;
                }
            } else
            {
                LocationPermissionActivity.startLocationPermissionActivity(getActivity(),
                        trainingEnvironmentType);
            }
        }
    }

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_main;
    }

    @Override
    protected void initActionbar()
    {
        super.initActionbar();
        showLogoCenter();
    }

    @Override
    protected void initUi(boolean isReload)
    {
        imgOutdoor = (ImageView) findViewById(R.id.imgOutdoor);
        imgErgometer = (ImageView) findViewById(R.id.imgErgometer);

        // Both images share this fragment's onClick, which tells them apart by view id.
        imgOutdoor.setOnClickListener(this);
        imgErgometer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.imgOutdoor:
                trainingEnvironmentType = "outdoor";
                checkLocationPermission();
                break;
            case R.id.imgErgometer:
                trainingEnvironmentType = "ergometer";
                checkLocationPermission();
                break;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Brightness is set only while this screen is in the foreground: true on resume, null on
        // pause.
        WindowHelper.setBrightness(getActivity(), null);
    }

    @Override
    public void onPermissionGrantedOrNeverAskAgain()
    {
        // Once granted, outdoor checks the device location settings first, as after a tap.
        if ("outdoor".equals(trainingEnvironmentType)
                && PermissionCheck.hasFineLocationPermission(getActivity()))
        {
            clickOutdoor();
        } else
        {
            showTraining();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        WindowHelper.setBrightness(getActivity(), true);
    }
}
