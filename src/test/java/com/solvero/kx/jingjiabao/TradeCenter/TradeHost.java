package com.solvero.kx.jingjiabao.TradeCenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import standin.server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the trade centre tests: dealer 1001 logged in on the app and on the stand-in,
 * screens opened the way the app opens them, the stand-in's trades.
 */
public class TradeHost {
    private static AppServer server;
    private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    /** Fresh preferences and stand-in state, dealer 1001 (token t-1001) logged in. */
    public static AppServer loginDealer() throws Exception {
        screens.clear();
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\"}").save();
        server = AppHost.startServer();
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-1001");
        return server;
    }

    /** Opens the screen through EasyOpenUtil with the given params, as the app's screens do, and starts it. */
    public static Activity open(Class<? extends Activity> cls, Object... params) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EasyOpenUtil.open(app, cls, params);
        return start(cls, shadowOf(app).getNextStartedActivity());
    }

    /** Starts the screen of the given class that the activity asked for (skipping others it started). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from, Class<T> cls) throws Exception {
        Intent[] next = new Intent[1];
        AppHost.idleUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent().getClassName().equals(cls.getName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return start(cls, next[0]);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** The user comes back to a screen opened by open or startNext (the one above it has closed). */
    public static void returnTo(Activity activity) {
        screens.get(activity).pause().stop().restart().start().resume();
    }

    /** The stand-in's trade with this id. */
    public static JsonObject trade(String id) {
        for (JsonElement e : server.state().getAsJsonArray("trades")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no trade " + id);
    }

    /** Waits until the screen shows the text. */
    public static void waitFor(Activity activity, String text) throws InterruptedException {
        AppHost.idleUntil(() -> AppHost.texts(activity.getWindow().getDecorView()).contains(text));
    }

    /** Waits for the screen's list, then scrolls it down, as the user would, until the text shows. */
    public static void scrollTo(Activity activity, String text) throws InterruptedException {
        scrollTo(activity.getWindow().getDecorView(), text);
    }

    /** Scrolls the list (the view itself or its recycler_view) until the text shows. */
    public static void scrollTo(View screen, String text) throws InterruptedException {
        RecyclerView list = screen instanceof RecyclerView ? (RecyclerView) screen
                : (RecyclerView) screen.findViewById(com.solvero.kx.jingjiabao.R.id.recycler_view);
        AppHost.idleUntil(() -> {
            if (AppHost.texts(screen).contains(text)) {
                return true;
            }
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        });
    }
}
