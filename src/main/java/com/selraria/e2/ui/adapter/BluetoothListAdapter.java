/*
 * Shows Bluetooth devices by name and reports a tapped device to a listener. The owner replaces
 * the whole list through refresh, which redraws all rows. The owner must register a selection
 * listener before rows can be tapped, since a tap calls it directly. Rows look up their device
 * through a bounds-checked getter, so a missing list gives zero rows and a stale position gives no
 * device.
 */
package com.selraria.e2.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.ui.activity.BluetoothActivity;

import java.util.List;

public class BluetoothListAdapter extends BaseRecyclerViewAdapter<BluetoothListAdapter.ViewHolder> {

    private BluetoothActivity bluetoothActivity;
    private List<BluetoothDevice> btDeviceList;

    private OnBluetoothDeviceSelectedListener onBluetoothDeviceSelectedListener;

    public BluetoothListAdapter(BluetoothActivity bluetoothActivity) {
        this.bluetoothActivity = bluetoothActivity;
    }

    /**
     * Returns null for a null list or any position outside 0..size-1, for example NO_POSITION (-1)
     * from a holder that is no longer bound.
     */
    private BluetoothDevice getBluetoothDevice(int position) {
        if (btDeviceList != null && position < btDeviceList.size() && position >= 0) return btDeviceList.get(position);
        else return null;
    }

    @Override
    public int getItemCount() {
        return btDeviceList == null ? 0 : btDeviceList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BluetoothDevice bluetoothDevice = getBluetoothDevice(position);
        if (bluetoothDevice != null) {
            holder.tvName.setText(bluetoothDevice.getName());

            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read again at tap time because the holder may have moved
                    // since binding, and the bound position could then name another device.
                    BluetoothDevice bluetoothDevice = getBluetoothDevice(holder.getAdapterPosition());

                    if (bluetoothDevice != null) {
                        onBluetoothDeviceSelectedListener.onDeviceSelected(bluetoothDevice);
                    }
                }
            });
        }
    }

    @Override
    public BluetoothListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = getViewFromRes(R.layout.row_bluetooth_list, viewGroup);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public void refresh(List<BluetoothDevice> btDeviceList_) {
        // The caller's list reference is kept as is, so later changes to it show only after
        // another refresh.
        btDeviceList = btDeviceList_;
        notifyDataSetChanged();
    }

    public void setOnBluetoothDeviceSelectedListener(OnBluetoothDeviceSelectedListener onBluetoothDeviceSelectedListener_) {
        onBluetoothDeviceSelectedListener = onBluetoothDeviceSelectedListener_;
    }

    /**
     * Looks up the clickable row container and the name label once per inflated row; recycled rows
     * reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llMain;
        private TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);

            llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }

    public interface OnBluetoothDeviceSelectedListener {
        void onDeviceSelected(BluetoothDevice bluetoothDevice);
    }
}
