package com.selraria.e2.service.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selraria.e2.app.SelraRia;
import com.selraria.e2.service.alarm.KayakAlarmReceiver;
import com.selraria.e2.service.manager.helper.upload.ManagerUpload;
import com.selraria.e2.service.server.backend.UserDto;
import com.selraria.e2.service.server.backend.stand_in.BackendServer;
import com.selraria.e2.service.server.database.UserPreferences;
import com.selraria.e2.service.server.service.BuildRetrofit;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the stand-in backend on a free loopback port for one test with nobody logged
 * in, points BuildRetrofit at it, and waits for the managers' AsyncTasks and callbacks.
 */
public class StandInBackend extends ExternalResource {

    public static final String PASSWORD = "paddle1";

    /**
     * The managers' AsyncTasks run here, counted, so that settle knows when they are done (the
     * Facebook SDK keeps a task of its own waiting on the usual pool).
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final AtomicInteger RUNNING = new AtomicInteger();

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(0, null);
        System.setProperty(BuildRetrofit.URL_PROPERTY, server.getBaseUrl());
        UserPreferences.saveLogin(null, false);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            POOL.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
    }

    @Override
    protected void after() {
        // Work left running would make the singleton managers drop the next test's calls.
        settle();
        server.stop();
    }

    /**
     * An account as RegisterFragment builds it, the email made from the username.
     */
    private static UserDto user(String username) {
        return new UserDto("Lee", "Ann", username + "@example.org", 70, "female", 0, "Club", "DEU",
                "racing_kayaking", PASSWORD, username, "metric", "metric", "metric", null, null);
    }

    /**
     * Registers the account through UserManager, which logs it in.
     */
    public static void registerAndLogin(String username) {
        Answer<Boolean> register = new Answer<>();
        UserManager.getInstance().setRegisterCallback(register);
        UserManager.getInstance().register(user(username));
        assertEquals(true, register.await());
    }

    /**
     * Broadcasts the upload alarm that UploadTimer's PendingIntent carries, pass after pass as
     * AlarmManager repeats it, until the upload queue is empty.
     */
    public static void runUploadAlarm() {
        Context context = SelraRia.baseContext;
        for (int pass = 0; pass < 10 && !ManagerUpload.getStack().isEmpty(); pass++) {
            context.sendBroadcast(new Intent(context, KayakAlarmReceiver.class).setAction("com.selraria.alarm_upload_trainings"));
            settle();
        }
        assertTrue(ManagerUpload.getStack().isEmpty());
    }

    /**
     * Waits until no manager AsyncTask runs and the main looper has delivered every result.
     */
    public static void settle() {
        waitFor(() -> RUNNING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    /**
     * A manager callback that keeps the answer it gets.
     */
    public static class Answer<E> implements ManagerCallback<E> {
        public E data;
        public String error;
        private boolean answered;

        @Override
        public void onDataAvailable(E data, String error) {
            this.data = data;
            this.error = error;
            answered = true;
        }

        public E await() {
            waitFor(() -> answered);
            return data;
        }
    }
}
