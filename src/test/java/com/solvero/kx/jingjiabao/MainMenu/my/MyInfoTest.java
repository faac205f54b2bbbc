/*
 * Signs a dealer in through MyCentre, opens the 我 tab and taps the dealer card to reach
 * MyInfoActivity. The first test waits for the profile figures from the server and checks the
 * merchant name, phone, deposit, score and city. The second test changes the server's token after
 * the tab has loaded, so the profile request is refused with the re-login dialog, and none of the
 * figures appear.
 */
package com.solvero.kx.jingjiabao.MainMenu.my;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.MyCentre;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    /**
     * Server state returned by signIn; the second test edits the user record in it.
     */
    private JsonObject state;

    @Before
    public void setUp() throws Exception {
        state = MyCentre.signIn("");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void theDealerCardOpensTheProfileWithTheServersFigures() throws Exception {
        Activity home = MyCentre.openMyTab().get();
        AppHost.clickRow(home.getWindow().getDecorView(), "北京好车商行");
        Activity info = AppHost.startNext(home);
        assertTrue(info instanceof MyInfoActivity);
        // "A-018" is one of the profile fields, used as the sign that the server's reply has been
        // shown.
        AppHost.idleUntil(() -> AppHost.texts(info.getWindow().getDecorView()).contains("A-018"));
        List<String> texts = AppHost.texts(info.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("商户信息"));
        assertTrue(texts.toString(), texts.contains("北京好车商行"));
        assertTrue(texts.toString(), texts.contains("13800000001"));
        assertTrue(texts.toString(), texts.contains("5000.00元"));
        assertTrue(texts.toString(), texts.contains("100"));
        assertTrue(texts.toString(), texts.contains("北京市"));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsAsksToSignInAgain() throws Exception {
        Activity home = MyCentre.openMyTab().get();
        // Changed after the 我 tab has loaded, so only requests made from the profile screen meet
        // the unknown token.
        state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-other-device");
        AppHost.clickRow(home.getWindow().getDecorView(), "北京好车商行");
        Activity info = AppHost.startNext(home);
        AppHost.idleUntil(() -> AppHost.latestDialog() != null && AppHost.latestDialog().isShowing()
                && AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).contains("登录超时，请重新登录"));
        List<String> texts = AppHost.texts(info.getWindow().getDecorView());
        // Since the request is refused, the profile never receives its figures.
        assertTrue(texts.toString(), !texts.contains("A-018"));
    }
}
