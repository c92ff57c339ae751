package com.selraria.e2.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selraria.e2.service.server.backend.stand_in.BackendServer;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.standin.ErgometerStandIn;
import com.selraria.e2.standin.GpsStandIn;
import com.selraria.e2.standin.SimulatedPaddler;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the host does, under Robolectric: the stand-in backend on a loopback
 * port, the stand-in ergometer and GPS within the phone's reach, the activity the manifest marks
 * MAIN/LAUNCHER resolved through the package manager, then the visible texts on stdout and,
 * where Robolectric's native graphics runs, target/start.png.
 * Run by {@code mvn -B -q test-compile exec:java}; not part of the test suite.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        BackendServer backend = BackendServer.start(0, null);
        System.setProperty(BuildRetrofit.URL_PROPERTY, backend.getBaseUrl());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.graphicsMode", hasNativeGraphics() ? "NATIVE" : "LEGACY");

        Result result = new JUnitCore().run(Launcher.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Robolectric's native runtime ships for some systems only (not for Linux on Arm).
     */
    private static boolean hasNativeGraphics() {
        String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        os = os.startsWith("mac") ? "mac" : os.startsWith("windows") ? "windows" : "linux";
        String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
        return StartApp.class.getClassLoader().getResource("native/" + os + "/" + arch + "/") != null;
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {

        /**
         * Texts on screen, hints of empty fields included (a pager's other pages are off it).
         */
        private static void printTexts(View view) {
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
                if (text != null && text.length() > 0) {
                    System.out.println(text);
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        @Test
        public void launch() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // The phone's ergometer within reach and its GPS and motion sensors, for a training.
            SimulatedPaddler paddler = new SimulatedPaddler();
            new ErgometerStandIn("18ERGO", 190101, 190101, paddler).install(context);
            new GpsStandIn(context, paddler).install();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launched = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launched, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View window = activity.getWindow().getDecorView();
            System.out.println("== " + launched.getSimpleName());
            printTexts(window);

            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream("target/start.png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== target/start.png");
            }
        }
    }
}
