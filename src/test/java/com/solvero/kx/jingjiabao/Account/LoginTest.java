/*
 * Exercises login from the splash screen against the AppServer that AppHost starts. Covered cases
 * are phone and password, a screen opened while signed out, rejected passwords, an unknown number,
 * and one-tap login by device. Each test starts from cleared preferences with the declaration
 * marked agreed, so the splash leads to the login screen. Results are read from the latest toast,
 * from the next started activity through Robolectric's shadow, and from the saved LoginModel and
 * the server's user record.
 */
package com.solvero.kx.jingjiabao.Account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solvero.appbase.AppBase;
import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.appbase.util.system.SystemUtil;
import com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.CommonCarAbbrListActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.MainMenu.SplashActivity;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in with phone and password, and the one-tap login, from the start without a saved login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * dealer is the first user in the server's state. The tests compare its token with the saved
     * login, and the one-tap test sets its device.
     */
    private AppServer server;
    private JsonObject dealer;

    @Before
    public void setUp() throws Exception {
        // Preferences are cleared before the declaration flag is written; in the other order the
        // flag would be wiped. loginSuccessFlag is static, so it is reset here to keep an earlier
        // test's login from carrying over.
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        server = AppHost.startServer();
        dealer = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        LoginActivity.loginSuccessFlag = false;
    }

    @After
    public void tearDown() {
        // Stopping the server lets each test get its own server from setUp.
        AppHost.stopServer();
    }

    private static Activity loginScreen() throws Exception {
        return AccountSteps.loginScreen().get();
    }

    private static void enter(Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_login_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
    }

    @Test
    public void aDealerLogsInWithPhoneAndPasswordAndReachesHome() throws Exception {
        Activity login = loginScreen();
        enter(login, "13800000001", "abc123");
        login.findViewById(R.id.btn_login).performClick();

        // The login reply is asynchronous. peekNextStartedActivity waits without consuming the
        // intent, so startNext can still take it.
        AppHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.startNext(login) instanceof HomeActivity);
        // The login screen finishes itself after starting home.
        assertTrue(login.isFinishing());
        // the saved login holds the session the server opened
        LoginModel saved = LoginModel.load();
        // The saved id and token must match what the server issued for this dealer, and the token
        // must match the server's record.
        assertEquals("1001", saved.getId());
        assertEquals(dealer.get("token").getAsString(), saved.getToken());
        assertEquals("13800000001", SharedPreferences.getString("logined_username"));
        // A successful login also stores the number used and a re-signing dialog setting in
        // preferences.
        assertEquals("yes_reSigning", SharedPreferences.getString("reLogin_isShow_reSigning_dialog"));
    }

    /** A screen opened signed out follows the login, and its answer reaches the screen that opened it. */
    @Test
    public void aScreenOpenedSignedOutFollowsTheLoginAndHandsBackItsAnswer() throws Exception {
        // The config database is initialised, and the test waits for a version above 0, before any
        // screen is opened.
        AppBase.initConfigDb(new Handler());
        AppHost.idleUntil(() -> AppConfigDbManager.getDbVersion() > 0);
        // A bare Activity acts as the opener, so the flow depends on no app screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening the picker while signed out starts the login screen first, and startNext takes
        // it from the host.
        EasyOpenUtil.open(host, CommonCarAbbrListActivity.class);
        Activity login = AppHost.startNext(host, LoginActivity.class).get();
        enter(login, "13800000001", "abc123");
        login.findViewById(R.id.btn_login).performClick();

        // After login, the requested picker is started from the login screen, not from the host.
        Activity picker = AppHost.next(login, CommonCarAbbrListActivity.class).get();
        // Rows appear asynchronously, so the test waits until "全部" is shown before tapping it.
        AppHost.idleUntil(() -> AppHost.texts(picker.findViewById(R.id.rv_cities)).contains("全部"));
        AppHost.clickRow(picker.findViewById(R.id.rv_cities), "全部");
        AppHost.click(picker.getWindow().getDecorView(), "确定");
        assertTrue(picker.isFinishing());
        // The confirmed choice reaches the opener's side through EasyOpenUtil's stored result for
        // the picker class.
        assertTrue(EasyOpenUtil.getAndClearResult(CommonCarAbbrListActivity.class).isOk());
    }

    @Test
    public void aPasswordBreakingTheRulesIsNotSent() throws Exception {
        // Each toast is read straight after the click with no idling, so both rules are applied on
        // the screen before any request.
        Activity login = loginScreen();
        enter(login, "13800000001", "abc");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());

        // "abc_123" has a valid length of 7 but contains an underscore, so it fails the character
        // rule instead.
        enter(login, "13800000001", "abc_123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码只能由字母和数字组成", ShadowToast.getTextOfLatestToast());

        // After a second of idling, nothing has been started, the dealer's token is unchanged and
        // no login is saved, so neither attempt opened a session.
        AppHost.idleFor(1000);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", dealer.get("token").getAsString());
        assertNull(LoginModel.load());
    }

    @Test
    public void anUnknownPhoneIsAnsweredUserMissingAndTheAppRestartsFromSplash() throws Exception {
        Activity login = loginScreen();
        enter(login, "13900000000", "abc123");
        login.findViewById(R.id.btn_login).performClick();

        // The reply is asynchronous, so the test waits for a dialog whose text includes the
        // server's message.
        AppHost.idleUntil(() -> AppHost.latestDialog() != null
                && AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).contains("用户不存在"));
        Dialog dialog = AppHost.latestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("温馨提示"));

        // Dismissing the dialog finishes the login screen and starts the splash screen again, with
        // no login saved.
        AppHost.click(dialog.getWindow().getDecorView(), "我知道了");
        assertTrue(login.isFinishing());
        assertTrue(AppHost.startNext(login) instanceof SplashActivity);
        assertNull(LoginModel.load());
    }

    @Test
    public void oneTapLoginSignsInTheDealerLastSignedInOnThisPhone() throws Exception {
        // The dealer is tagged with this phone's IMEI before the screen opens. Without it, as the
        // last test shows, one-tap login fails.
        dealer.addProperty("device", SystemUtil.getIMEI());
        Activity login = loginScreen();
        AppHost.click(login.getWindow().getDecorView(), "一键登录");

        AppHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.startNext(login) instanceof HomeActivity);
        assertEquals(dealer.get("token").getAsString(), LoginModel.load().getToken());
    }

    @Test
    public void oneTapLoginOnAPhoneNoDealerUsedFails() throws Exception {
        Activity login = loginScreen();
        AppHost.click(login.getWindow().getDecorView(), "一键登录");

        // The test waits for the failure toast, then checks that nothing was started and no login
        // was saved.
        AppHost.idleUntil(() -> "一键登录失败，请尝试输入账号和密码登录。".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(LoginModel.load());
    }
}
