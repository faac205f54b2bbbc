package com.solvero.kx.jingjiabao.DefaultProcessing;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.AppServer;


/**
 * Steps the breach tests share (on a tall screen, w400dp-h1600dp, so that lists show all their rows): the logged-in dealer 1001 (token on the server's user too),
 * reaching the breach list from Home's trade tab, a list tab's rows, opening the screen an
 * activity asked for, and the server's fines.
 */
class BreachSteps {
    static AppServer server;

    static void loginDealer() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\"}").save();
        server = AppHost.startServer();
        dealer().addProperty("token", "t-1001");
    }

    static JsonObject dealer() {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    static JsonObject fine(String id) {
        for (JsonElement e : server.state().getAsJsonArray("violations")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no fine " + id);
    }

    /** Home's trade tab → 违约处理. */
    static ActivityController<DefaultProcessingListActivity> listFromTradeTab() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.click(home.getWindow().getDecorView(), "交易");
        AppHost.idleUntil(() -> AppHost.texts(home.getWindow().getDecorView()).contains("违约处理"));
        AppHost.clickRow(home.findViewById(R.id.viewpager), "违约处理");
        return AppHost.next(home, DefaultProcessingListActivity.class);
    }

    /** The page of the list's pager that a tab shows (0 待处理, 1 待付款, 2 已处理). */
    static View page(Activity list, int tab) {
        ViewPager pager = list.findViewById(R.id.viewpager);
        // pages are added in the order they were made: 0, 1, 2 (the limit keeps all three)
        return ((ViewGroup) pager).getChildAt(tab);
    }

    static List<String> rows(Activity list, int tab) {
        return AppHost.texts(page(list, tab));
    }

    static void waitForRow(Activity list, int tab, String text) throws InterruptedException {
        AppHost.idleUntil(() -> rows(list, tab).contains(text));
    }

    static void waitForToast(String text) throws InterruptedException {
        AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the trade tab to the detail of the fine shown on a tab's row. */
    static ActivityController<DefaultProcessingDetailActivity> detail(int tab, String tabName, String row) throws Exception {
        Activity list = listFromTradeTab().get();
        AppHost.clickRow(list.getWindow().getDecorView(), tabName);
        waitForRow(list, tab, row);
        AppHost.clickRow(page(list, tab), row);
        return AppHost.next(list, DefaultProcessingDetailActivity.class);
    }
}
