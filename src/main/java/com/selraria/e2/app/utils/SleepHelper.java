/*
 * Sleeps the current thread. An interruption or other exception ends the wait early and is logged
 * instead of thrown.
 */
package com.selraria.e2.app.utils;

import com.selraria.e2.app.log.AppLog;

public class SleepHelper {
    public static void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            AppLog.log("EXC", "SLEEP", e);
        }
    }
}
