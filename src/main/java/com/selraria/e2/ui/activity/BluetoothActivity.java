/*
 * Lists nearby Bluetooth devices and connects the ergometer before training starts. Choosing a
 * device shows a connecting dialog, marks the connection as requested and asks the manager to
 * connect. When the connection arrives, the dialog closes and training starts with the plan and
 * event given to startActivity. A disconnect refreshes the list and closes the dialog.
 */
package com.selraria.e2.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.ui.adapter.BluetoothListAdapter;
import com.selraria.e2.ui.design.BluetoothList;
import com.selraria.e2.ui.dialog.BluetoothConnectDialog;
import com.selraria.e2.ui.dialog.ErgoUpdateProgressDialog;
import com.selraria.e2.ui.utils.MemoryHelper;

public class BluetoothActivity extends BaseBluetoothActivity
        implements BluetoothListAdapter.OnBluetoothDeviceSelectedListener {

    /**
     * startActivity puts the plan and event here instead of in the intent; they stay until the
     * next launch overwrites them.
     */
    private static Plan staticPlan;
    private static Event staticEvent;

    private Button btnBluetooth;
    private BluetoothList bluetoothList;
    private ErgoUpdateProgressDialog updateDialog;
    private BluetoothConnectDialog bluetoothConnectDialog;
    /**
     * Static, so a pending request survives the activity being recreated between device choice and
     * connection.
     */
    private static boolean connectRequested;

    private void initActionBar() {
        showLogoCenter(true);
        setHomeButtonEnabled(true);
    }

    private void showBluetoothConnectingDialog(boolean show) {
        // Created once per instance and reused for both showing and dismissing.
        if (bluetoothConnectDialog == null) {
            bluetoothConnectDialog = new BluetoothConnectDialog(this);
        }

        if (show) {
            bluetoothConnectDialog.showDialog();
        } else {
            bluetoothConnectDialog.dismissDialog();
        }
    }

    public static void startActivity(Context context, Plan plan, Event event) {
        // With a null context nothing is stored and no screen opens.
        if (context != null) {
            staticPlan = plan;
            staticEvent = event;

            Intent intent = new Intent(context, BluetoothActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bluetooth;
    }

    @Override
    protected void initUi() {
        btnBluetooth = (Button) findViewById(R.id.btnBluetooth);
        bluetoothList = (BluetoothList) findViewById(R.id.bluetoothList);
        // The list receives the button so it can drive it itself.
        bluetoothList.setBtnBluetooth(btnBluetooth);
        bluetoothList.setOnBluetoothDeviceSelectedListener(this);

        initActionBar();
    }

    @Override
    public void onConnected() {
        showBluetoothConnectingDialog(false);
        // A connection that this screen asked for starts training once with the stored plan and
        // event; the state replayed on a later resume does not.
        if (connectRequested) {
            connectRequested = false;
            TrainingActivity.startTrainingActivity(this,
                    "ergometer", staticPlan, staticEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drawables under llMain are released, and the list reference is cleared, which
        // refreshBluetoothList checks for.
        MemoryHelper.unbindDrawables(findViewById(R.id.llMain));
        bluetoothList = null;
    }

    @Override
    public void onDeviceSelected(BluetoothDevice device) {
        showBluetoothConnectingDialog(true);
        connectRequested = true;
        ergometerManager.connect(device);
    }

    @Override
    public void onDisconnected() {
        // super closes any update progress dialog before the list is refreshed.
        super.onDisconnected();
        refreshBluetoothList();
        showBluetoothConnectingDialog(false);
    }

    @Override
    public void onResume() {
        // super.onResume registers listeners and reports the connection state. That may already
        // start a requested training or refresh the list before the refresh below.
        super.onResume();
        refreshBluetoothList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The list is stopped while the screen is hidden; onResume refreshes it again.
        bluetoothList.stop();
    }

    public void refreshBluetoothList() {
        if (bluetoothList != null) {
            bluetoothList.refresh();
        }
    }
}
