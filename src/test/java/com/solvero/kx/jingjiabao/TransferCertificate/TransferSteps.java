package com.solvero.kx.jingjiabao.TransferCertificate;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;

import org.robolectric.Robolectric;

import standin.server.AppServer;


/**
 * Steps the transfer-paperwork tests share: dealer 1001 logged in, and the way a dealer reaches a
 * trade in transfer (Home, tab 交易, list 过户中).
 */
public class TransferSteps {

    /** Fresh preferences and server; dealer 1001 logged in with token t-1001; no platform notice. */
    public static AppServer loggedIn() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\"}").save();
        AppServer server = AppHost.startServer();
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-1001");
        // no platform notice today: Home opens nothing by itself
        server.state().remove("notice");
        return server;
    }

    /** Home → 交易 → 过户中: the list showing the dealer's trades in transfer. */
    public static Activity transferTrades(String title) throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.click(home.getWindow().getDecorView(), "交易");
        AppHost.idleUntil(() -> AppHost.texts(home.getWindow().getDecorView()).contains("过户中"));
        AppHost.clickRow(home.getWindow().getDecorView(), "过户中");
        Activity list = AppHost.startNext(home);
        return waitForText(list, title);
    }

    /** Runs the app until the screen shows the text; fails naming what it shows instead. */
    public static Activity waitForText(Activity activity, String text) throws InterruptedException {
        try {
            AppHost.idleUntil(() -> AppHost.texts(activity.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + AppHost.texts(activity.getWindow().getDecorView()), e);
        }
        return activity;
    }

    /** The server's trade with this id. */
    public static JsonObject trade(AppServer server, String id) {
        for (JsonElement e : server.state().getAsJsonArray("trades")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no trade " + id);
    }

    /** The record of this trade in one of the server's per-trade arrays (certApplications, transferVouchers...). */
    public static JsonObject byTrade(AppServer server, String key, String tradeId) {
        for (JsonElement e : server.state().getAsJsonArray(key)) {
            if (tradeId.equals(e.getAsJsonObject().get("tradeId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
