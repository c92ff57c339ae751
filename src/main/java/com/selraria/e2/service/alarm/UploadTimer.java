/*
 * Schedules and cancels a repeating wake-up alarm that broadcasts an upload action to
 * KayakAlarmReceiver. One lazily created instance owns the AlarmManager and an in-memory set of
 * scheduled actions. Because of that set, repeated startUploads calls register the alarm only
 * once, until stopUploads or cancelAll removes the action. SelraRia.baseContext must be set before
 * the first getInstance call, since the constructor and every intent read it.
 */
package com.selraria.e2.service.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.selraria.e2.app.SelraRia;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.service.manager.UserManager;

import java.util.HashSet;

/**
 * Handles scheduling of repeating alarms for training uploads
 */
public class UploadTimer {

    private static UploadTimer instance = null;

    /**
     * Actions that cancelAll clears; it holds the same string that startUploads and stopUploads
     * pass.
     */
    private static String[] uploadActions = {
            "com.selraria.alarm_upload_trainings"};

    private AlarmManager alarmManager;
    /**
     * Actions registered by this instance; the set is created on first schedule, so cancelAlarm
     * checks for null.
     */
    private HashSet<String> scheduledActions;


    private UploadTimer() {
        alarmManager = (AlarmManager)
                SelraRia.baseContext.getSystemService(Context.ALARM_SERVICE);
    }

    public static UploadTimer getInstance() {
        if (instance == null) {
            instance = new UploadTimer();
        }
        return instance;
    }

    /**
     * AlarmManager cancels alarms whose PendingIntent matches, so the intent is rebuilt with the
     * same receiver, action and request code used when scheduling.
     */
    private void cancelAlarm(String action) {
        alarmManager.cancel(createPendingIntent(action));
        if (scheduledActions != null) {
            scheduledActions.remove(action);
        }
    }

    private void scheduleAlarm(String action, long duration) {
        if (scheduledActions == null) {
            scheduledActions = new HashSet<String>();
        }
        // An action already in the set is skipped; otherwise the first trigger is due immediately
        // and then repeats.
        if (!scheduledActions.contains(action)) {
            LogManager.getInstance().logEvent("UploadTimer: start");
            alarmManager.setInexactRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(),
                    duration,
                    createPendingIntent(action));
            scheduledActions.add(action);
        }
    }

    private PendingIntent createPendingIntent(String action) {
        Intent alarmIntent = new Intent(SelraRia.baseContext, KayakAlarmReceiver.class);
        alarmIntent.setAction(action);
        return PendingIntent.getBroadcast(SelraRia.baseContext, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }


    public void startUploads() {
        if (UserManager.getInstance().getUser() != null) {
            // Repeats about every 30000 ms; without a user nothing is scheduled.
            scheduleAlarm("com.selraria.alarm_upload_trainings", 1000 * 30);
        }
    }

    public void stopUploads() {
        LogManager.getInstance().logEvent("UploadTimer: stop");
        cancelAlarm("com.selraria.alarm_upload_trainings");
    }

    public void cancelAll() {
        for (String action : uploadActions) {
            cancelAlarm(action);
        }
    }

}
