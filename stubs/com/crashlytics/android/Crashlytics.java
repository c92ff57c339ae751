package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit (served by no registry): it sends no crash reports; crashes
 * stay in the device log, where Android writes them.
 */
public class Crashlytics extends Kit {
}
