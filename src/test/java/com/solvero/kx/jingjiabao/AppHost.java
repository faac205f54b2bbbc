package com.solvero.kx.jingjiabao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.appbase.util.storage.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.AppServer;
import standin.server.PushServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper doing the host's part: starts the server stand-in (fresh state from its data file)
 * on the API_HOST port, runs the main looper while the app waits for replies or timers, starts the
 * activity an activity asked for, and reads what a screen shows.
 */
public class AppHost {
    private static AppServer server;

    public static AppServer startServer() throws Exception {
        stopServer();
        server = AppServer.fromDataFile().start(AppServer.DEFAULT_PORT).startHttps(443);
        PushServer.start(PushServer.DEFAULT_PORT);
        // Test classes may run in different Robolectric sandboxes, each with its own copy of this
        // class: the way to stop the running server is kept where every sandbox sees it.
        final AppServer started = server;
        System.getProperties().put(RUNNING, (Runnable) started::stop);
        return server;
    }

    private static final String RUNNING = "standin.server.stop";

    /**
     * The app's preferences live in a static of appbase's SharedPreferences, which outlives one
     * Robolectric test: a test starts from empty preferences by clearing it.
     */
    public static void clearPreferences() throws Exception {
        Field field = SharedPreferences.class.getDeclaredField("sharedPreferences");
        field.setAccessible(true);
        ((android.content.SharedPreferences) field.get(null)).edit().clear().commit();
        SharedPreferences.clearMemCache();
    }

    public static void stopServer() {
        Object running = System.getProperties().remove(RUNNING);
        if (running instanceof Runnable) {
            ((Runnable) running).run();
        }
        server = null;
    }

    /** The user grants the app the permissions its manifest asks for. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.RECEIVE_SMS);
    }

    /** Runs the main looper (clock included) until done, or fails after 15 s of real time. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Lets the app's timers run for the given time (e.g. the splash's 2 s). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the activity to ask for another one and starts it, as the system would. */
    public static Activity startNext(Activity from) throws Exception {
        return startNextController(from).get();
    }

    /** As startNext, but hands back the controller, which drives the screen's life. */
    public static ActivityController<? extends Activity> startNextController(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next[0]).setup();
    }

    /** As startNextController, where the screen asked for must be of this class. */
    public static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> cls) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!cls.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(cls, next[0]).setup();
    }

    /**
     * Waits for the activity to ask for a screen of this class and starts it; others it asked for
     * meanwhile (such as Home's notice) are passed over.
     */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) throws Exception {
        Intent[] intent = new Intent[1];
        idleUntil(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (expected.getName().equals(i.getComponent().getClassName())) {
                    intent[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(expected, intent[0]).setup();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts shown in a view tree, in order. */
    /** The texts the activity's window shows. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the visible view showing exactly this text. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        view.performClick();
    }

    /** Taps the row showing the text: the nearest view around it that listens to clicks. */
    public static void clickRow(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row to tap shows " + text + " in " + texts(root));
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
