package com.solvero.kx.jingjiabao.Account;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;


/**
 * Steps the account tests share: reaching the login screen from the start, opening the screen an
 * activity asked for (keeping its controller, so a test can let the opener pause and resume as it
 * would under the opened one), tapping list rows, reading the SMS code the server sent.
 */
class AccountSteps {

    /** The start without a saved login (declaration already agreed) leads to the login screen. */
    static ActivityController<LoginActivity> loginScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idleFor(2500);
        return AppHost.next(splash, LoginActivity.class);
    }

    static void waitForToast(String text) throws InterruptedException {
        AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the row of the list showing the text, once the list shows it. */
    static void tapRow(RecyclerView list, String text) throws InterruptedException {
        View[] row = new View[1];
        AppHost.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        row[0].performClick();
    }

    /** The SMS code the server sent to the number for the purpose (type 10 find password, 20 register). */
    static String smsCode(AppServer server, String mobile, String type) {
        for (JsonElement e : server.state().getAsJsonArray("smsCodes")) {
            JsonObject code = e.getAsJsonObject();
            if (mobile.equals(code.get("mobile").getAsString()) && type.equals(code.get("type").getAsString())) {
                return code.get("code").getAsString();
            }
        }
        throw new AssertionError("no code sent to " + mobile + " for " + type);
    }

    static JsonObject user(AppServer server, String mobile) {
        for (JsonElement e : server.state().getAsJsonArray("users")) {
            if (mobile.equals(e.getAsJsonObject().get("userNo").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
