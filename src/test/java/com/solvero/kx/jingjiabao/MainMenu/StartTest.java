/*
 * Both tests start from cleared preferences with the local server running. On a first run, Splash
 * shows the declaration dialog; its policy link opens PublicUrlWebActivity titled with the link
 * text, and agreeing stores is_agree_declaration and leads to LoginActivity. With an agreed
 * declaration and a saved login whose token matches the server, Splash leads to Home with four
 * pages. Home's start then gives the config database a version, stores the server clock offset and
 * opens the server notice in DisclaimerActivity.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginActivity;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.DisclaimerActivity;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.utils.PublicUrlWebActivity;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void firstRunShowsTheDeclarationAndOnceAgreedGoesToLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Read at once because the dialog is already showing once setup() returns; no idling is
        // needed.
        Dialog dialog = AppHost.latestDialog();
        List<String> texts = AppHost.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("温馨提示"));

        // the policy link opens the policy page under its title
        TextView message = dialog.findViewById(R.id.tv_message);
        // Finds where the link text starts. getSpans over that first character returns the span
        // covering the link, and [0] fails the test if the text is not clickable.
        int link = message.getText().toString().indexOf("《竞价宝隐私政策》");
        ((Spanned) message.getText()).getSpans(link, link + 1, ClickableSpan.class)[0].onClick(message);
        Activity policy = AppHost.startNext(splash);
        assertTrue(policy instanceof PublicUrlWebActivity);
        assertEquals("《竞价宝隐私政策》", ((TextView) policy.findViewById(R.id.tv_title)).getText().toString());

        // The declaration dialog is still there after the policy page was started, so agreeing is
        // done on the same dialog.
        AppHost.click(dialog.getWindow().getDecorView(), "同意");
        assertTrue(SharedPreferences.getBoolean("is_agree_declaration", false));
        // Gives Splash's delayed move time to run before the next started activity is read.
        AppHost.idleFor(2500);
        assertTrue(AppHost.startNext(splash) instanceof LoginActivity);
    }

    @Test
    public void aSavedLoginGoesHomeWhoseStartReachesTheServer() throws Exception {
        SharedPreferences.putBoolean("is_agree_declaration", true);
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\"}").save();
        // Gives the first server user the saved token, so the server accepts the saved session.
        AppHost.startServer().state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-1001");

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idleFor(2500);
        Activity home = AppHost.startNext(splash);
        assertTrue(home instanceof HomeActivity);
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Home's pager holds four pages.
        assertEquals(4, pager.getAdapter().getCount());

        // the config database is unzipped and the server's clock offset stored
        AppHost.idleUntil(() -> AppConfigDbManager.getDbVersion() > 0 && SharedPreferences.getLong("servetime_diff", 0L) != 0L);
        // the server's notice is shown
        Activity notice = AppHost.startNext(home);
        assertTrue(notice instanceof DisclaimerActivity);
        assertTrue(AppHost.texts(notice.getWindow().getDecorView()).contains("平台公告"));
    }
}
