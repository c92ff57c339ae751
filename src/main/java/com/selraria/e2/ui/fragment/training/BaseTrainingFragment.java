/*
 * Shared base for training-screen fragments that get their context from the host TrainingActivity.
 * It reads the training environment type from the activity and shows the Bluetooth-disconnect menu
 * item only when that type is "ergometer". A tap on that item is forwarded to the activity's
 * disconnect dialog.
 */
package com.selraria.e2.ui.fragment.training;

import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.selraria.e2.R;
import com.selraria.e2.ui.activity.TrainingActivity;
import com.selraria.e2.ui.fragment.BaseViewPagerFragment;

public abstract class BaseTrainingFragment extends BaseViewPagerFragment{

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_disconnect_bluetooth:
                showBluetoothDisconnectDialog();
                break;
        }

        // After the Bluetooth case, the call still falls through to the superclass, so other items
        // keep their default handling.
        return super.onOptionsItemSelected(item);
    }

    protected TrainingActivity getTrainingActivity(){
        // Assumes the host is a TrainingActivity; any other host makes this cast throw.
        return (TrainingActivity)getActivity();
    }

    protected String getTrainingEnvType(){
        return getTrainingActivity().getTrainingEnvType();
    }

    protected void handleBluetoothMenu(Menu menu) {
        MenuItem mniDisconnectBluetooth = menu.findItem(R.id.action_disconnect_bluetooth);

        // Only the exact string "ergometer" shows the item, and the menu must already contain this
        // id or findItem returns null.
        mniDisconnectBluetooth.setVisible(getTrainingEnvType().equals("ergometer"));
        setMenuItemColor(mniDisconnectBluetooth, ContextCompat.getColor(getActivity(), R.color.colorBluetooth));
    }

    private void showBluetoothDisconnectDialog() {
        getTrainingActivity().showBluetoothDisconnectDialog();
    }
}
