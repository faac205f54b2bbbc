package com.solvero.kx.jingjiabao.Message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.kx.jingjiabao.AppCommon.UserDbManager;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.MainMenu.MyCentre;
import com.solvero.kx.jingjiabao.MainMenu.MyFragment;
import com.solvero.kx.jingjiabao.MainMenu.SplashActivity;
import com.solvero.kx.jingjiabao.R;
import com.taobao.weex.WXPageActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for messages and push: dealer 1001 signed in, the app started from its splash to
 * Home, the message page (a Weex page) opened from the 我的 tab, and what that page's script calls
 * through the Weex engine stand-in.
 */
public class MessageHost {

    /**
     * Dealer 1001 signed in; activities, the user database and the application xUtils keeps
     * (x.app(), set once per JVM) left by earlier tests are forgotten.
     */
    public static JsonObject signIn() throws Exception {
        Field field = ActivityCollector.class.getDeclaredField("activities");
        field.setAccessible(true);
        ((Collection<?>) field.get(null)).clear();
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        UserDbManager.closeUserDb();
        return MyCentre.signIn("");
    }

    /** The user starts the app: the splash, then Home. */
    public static ActivityController<HomeActivity> startApp() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.idleFor(2500);
        Intent home = started(splash.get());
        // the splash has finished: the system destroys it
        splash.pause().stop().destroy();
        return Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    /** Waits for the activity to ask for another one and returns its intent. */
    public static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        AppHost.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** 我的 tab, message icon: the message page. */
    public static WXPageActivity openMessagePage(Activity home) throws Exception {
        AppHost.click(home.getWindow().getDecorView(), "我的");
        AppHost.idleUntil(() -> AppHost.texts(home.getWindow().getDecorView()).contains("商户中心"));
        for (Fragment f : ((HomeActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                f.getView().findViewById(R.id.iv_message).performClick();
            }
        }
        return (WXPageActivity) AppHost.startNext(home);
    }

    /** The page's script calls module.method(args..., callback) and gets the callback's answer. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> call(WXSDKInstance page, String module, String method, Object... args) throws InterruptedException {
        List<Object> answers = new ArrayList<>();
        Object[] withCallback = Arrays.copyOf(args, args.length + 1);
        withCallback[args.length] = (JSCallback) answers::add;
        WXSDKEngine.callModuleMethod(page, module, method, withCallback);
        AppHost.idleUntil(() -> !answers.isEmpty());
        return (Map<String, Object>) answers.get(0);
    }

    public static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The server's message of this id. */
    public static JsonObject message(JsonObject state, String id) {
        for (JsonElement e : state.getAsJsonArray("messages")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no message " + id);
    }
}
