/*
 * Application subclass that runs when the process starts. It first publishes the application
 * context through a static field. It then runs the one-time startup work in a fixed order: crash
 * reporting, the Facebook SDK, cleanup of old training data and a system-info check.
 */
package com.selraria.e2.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.service.manager.TrainingManager;

public class SelraRia extends Application {
    @SuppressLint("StaticFieldLeak")
    public static Context baseContext;

    private void checkSystemInfo() {
        LogManager.getInstance().checkSystemInfo();
    }

    private void deleteOldTrainingData() {
        TrainingManager.getInstance().deleteOldData();
    }

    private void initCrashlytics() {
        AppLog.initCrashlytics(this);
    }

    private void initSocialLogins() {
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before every other step because static helpers such as VersionHelper and
        // KayakLocale read SelraRia.baseContext without a null check.
        baseContext = getApplicationContext();
        initCrashlytics();
        initSocialLogins();
        deleteOldTrainingData();
        checkSystemInfo();
    }
}
