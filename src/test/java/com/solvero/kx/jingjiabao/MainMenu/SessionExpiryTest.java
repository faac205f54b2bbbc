/*
 * Saves a login whose token ("t-old") no longer matches the first server user's token ("t-new"),
 * launches Splash and follows the app to Home. There it waits for the re-login dialog and checks
 * its title and both buttons. Tapping 重新登陆 must clear the saved login and finish Home. The next
 * Splash then leads to the Login screen instead of Home.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginActivity;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.AppServer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A saved session the server no longer knows (the dealer signed in again elsewhere): the server
 * answers 100017 (登录超时), the app shows its re-login dialog and starts again from Splash.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        AppServer server = AppHost.startServer();
        // A server notice opens its own screen from Home (see StartTest). Removing it keeps that
        // screen from being the next started activity, which this test reads.
        server.state().remove("notice");
        // With the declaration already agreed, Splash skips its first-run dialog and goes on to
        // the signed-in path.
        SharedPreferences.putBoolean("is_agree_declaration", true);
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-old\"}").save();
        JsonObject dealer = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        // The session is refused because the saved token and the server's token differ.
        dealer.addProperty("token", "t-new");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void anExpiredSessionShowsTheReLoginDialogAndRestartsFromSplash() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets Splash's delayed move to the next screen run before the started activity is read.
        AppHost.idleFor(2500);
        Activity home = AppHost.startNext(splash);
        assertTrue(home instanceof HomeActivity);

        AppHost.idleUntil(() -> AppHost.latestDialog() != null && AppHost.latestDialog().isShowing()
                && AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).contains("登录超时，请重新登录"));
        Dialog dialog = AppHost.latestDialog();
        List<String> texts = AppHost.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("温馨提示") && texts.contains("重新登陆") && texts.contains("我知道了"));

        AppHost.click(dialog.getWindow().getDecorView(), "重新登陆");
        // The login must be cleared here, or the fresh Splash below would go to Home again instead
        // of Login.
        assertNull(LoginModel.load());
        assertTrue(home.isFinishing());
        Activity again = AppHost.startNext(home);
        assertTrue(again instanceof SplashActivity);
        AppHost.idleFor(2500);
        assertTrue(AppHost.startNext(again) instanceof LoginActivity);
    }
}
