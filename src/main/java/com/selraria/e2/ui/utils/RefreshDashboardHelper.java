/*
 * Drives a repeating dashboard refresh on an Android Handler that runs only while the workout
 * cycle is active and the screen is resumed. The cycle and lifecycle methods each set their own
 * flag and go through startHandler, which cancels any pending run before it starts a new loop.
 */
package com.selraria.e2.ui.utils;

import android.os.Handler;

import com.selraria.e2.service.manager.LogManager;

public class RefreshDashboardHelper {
    private static RefreshDashboardHelper instance;
    private LogManager logManager = LogManager.getInstance();
    private RefreshDashboardListener refreshDashboardListener;
    private boolean shouldActive;
    private boolean onResumed;
    private Handler handler;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (refreshDashboardListener != null) {
                refreshDashboardListener.refreshUi();
            }
            // Reposts itself, so refreshUi runs about every 99 ms until removeCallbacks cancels
            // it.
            handler.postDelayed(this, 99);
        }
    };

    private RefreshDashboardHelper() {
        // The no-argument Handler binds to the Looper of the thread that creates the instance.
        this.handler = new Handler();
    }

    public static RefreshDashboardHelper getInstance(RefreshDashboardListener refreshDashboardListener) {
        if (instance == null) {
            synchronized (RefreshDashboardHelper.class) {
                if (instance == null) {
                    instance = new RefreshDashboardHelper();
                }
            }
        }
        // Each call replaces the listener, so the latest caller receives the refreshes.
        instance.refreshDashboardListener = refreshDashboardListener;
        return instance;
    }

    private void startHandler(boolean startRefresh) {
        if (!startRefresh) {
            logManager.logDashboardRefresh(false);
        }
        // Removing first keeps at most one loop queued when a start is requested repeatedly.
        handler.removeCallbacks(runnable);
        if (startRefresh && shouldActive && onResumed) {
            logManager.logDashboardRefresh(true);
            handler.postDelayed(runnable, 0);
        }
    }

    public void cyclePause() {
        shouldActive = false;
        startHandler(false);
    }

    public void cycleResume() {
        shouldActive = true;
        startHandler(true);
    }

    public void cycleStop() {
        cyclePause();
        if (refreshDashboardListener != null) {
            // Gives one last refresh after stopping, so the UI shows the final state.
            refreshDashboardListener.refreshUi();
        }
    }

    public void onPause() {
        onResumed = false;
        startHandler(false);
    }

    public void onResume() {
        onResumed = true;
        startHandler(true);
    }

    public interface RefreshDashboardListener {
        public void refreshUi();
    }
}
