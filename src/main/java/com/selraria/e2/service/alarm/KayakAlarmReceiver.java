package com.selraria.e2.service.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selraria.e2.service.manager.UserManager;

/**
 * Receives the repeating upload alarm that UploadTimer schedules and starts one pass over the
 * managers' upload queue.
 */
public class KayakAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UserManager.getInstance().runUpload();
    }

}
