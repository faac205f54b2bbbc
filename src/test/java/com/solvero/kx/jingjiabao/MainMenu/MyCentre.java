package com.solvero.kx.jingjiabao.MainMenu;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/**
 * Test helper for the dealer centre's tests: the dealer 1001 signed in (saved login and the same
 * token on the server), Home started and its 我的 tab shown; and a tap on a list row by its text.
 */
public class MyCentre {

    public static final String LOGIN = "{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\","
            + "\"merchantName\":\"北京好车商行\",\"businessCity\":\"北京\",\"consult\":\"%s\"}";

    /** Starts the server for a signed-in dealer, with no notice to pop up over Home. */
    public static JsonObject signIn(String consult) throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        JsonObject state = AppHost.startServer().state();
        state.remove("notice");
        state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-1001");
        LoginModel.parse(String.format(LOGIN, consult)).save();
        return state;
    }

    public static ActivityController<HomeActivity> openMyTab() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity home = controller.get();
        AppHost.click(home.getWindow().getDecorView(), "我的");
        AppHost.idleUntil(() -> AppHost.texts(home.getWindow().getDecorView()).contains("商户中心"));
        return controller;
    }

    /** Scrolls the screen's list to its end, as the user would to reach its last rows. */
    public static void scrollToEnd(View root) {
        RecyclerView list = findList(root);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.idleFor(100);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
