/*
 * Logging entry point. Crash reporting through Fabric is started only while the LOG flag is false.
 */
package com.selraria.e2.app.log;

import android.app.Application;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AppLog {
    public static final boolean LOG = false;

    public static void initCrashlytics(Application application) {
        if (!LOG) {
            Fabric.with(application, new Crashlytics());
        }
    }

    public static void log(String tag, String message) {
    }

    /**
     * Appends the throwable's full stack trace to the message after a newline, passes the result
     * to the two-argument log, then also prints the trace to standard error.
     */
    public static void log(String tag, String message, Throwable throwable) {
        String output = message + "\n" + Log.getStackTraceString(throwable);

        log(tag, output);

        throwable.printStackTrace();
    }
}
