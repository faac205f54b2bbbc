package com.solvero.kx.jingjiabao.Account;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Reset a forgotten password from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private AppServer server;
    private JsonObject dealer;
    /**
     * Kept as a field so that the success test can resume the login screen after the reset screen
     * finishes.
     */
    private ActivityController<LoginActivity> login;

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        server = AppHost.startServer();
        dealer = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        // The static success flag is reset so that a login in one test cannot carry over to the
        // next.
        LoginActivity.loginSuccessFlag = false;
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** Login → 忘记密码 with the number typed, a code asked for and the new password typed twice. */
    private Activity resetScreen(String password2) throws Exception {
        login = AccountSteps.loginScreen();
        ((EditText) login.get().findViewById(R.id.et_login_username)).setText("13800000001");
        login.get().findViewById(R.id.tv_find_pwd).performClick();
        Activity reset = AppHost.next(login.get(), ResetPasswordActivity.class).get();
        login.pause();
        // The number typed on the login screen must be carried over to the reset screen.
        assertEquals("13800000001", ((EditText) reset.findViewById(R.id.et_mobile)).getText().toString());
        reset.findViewById(R.id.tv_gain_sms).performClick();
        AccountSteps.waitForToast("验证码已发送，请注意查收。");
        ((EditText) reset.findViewById(R.id.et_password)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.et_password2)).setText(password2);
        return reset;
    }

    @Test
    public void aDealerSetsANewPasswordWithTheSmsCodeAndIsSignedIn() throws Exception {
        Activity reset = resetScreen("newpass1");
        ((EditText) reset.findViewById(R.id.et_sms)).setText(AccountSteps.smsCode(server, "13800000001", "10"));
        reset.findViewById(R.id.tv_ok).performClick();

        AccountSteps.waitForToast("密码设置成功");
        assertTrue(reset.isFinishing());
        // the server keeps the new (encrypted) password and opened a session the app saved
        assertNotEquals("abc123", dealer.get("password").getAsString());
        assertFalse(dealer.get("password").getAsString().isEmpty());
        assertEquals(dealer.get("token").getAsString(), LoginModel.load().getToken());
        // back on the login screen, which goes on to Home
        login.resume();
        AppHost.next(login.get(), HomeActivity.class);
        // After resuming, the login screen starts Home and finishes itself, using the session the
        // reset saved.
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void theTwoPasswordsMustMatch() throws Exception {
        Activity reset = resetScreen("newpass2");
        ((EditText) reset.findViewById(R.id.et_sms)).setText(AccountSteps.smsCode(server, "13800000001", "10"));
        reset.findViewById(R.id.tv_ok).performClick();

        // The mismatch is caught before any request: the toast is read at once, and after a second
        // of idling the screen stays open and the starting password abc123 is unchanged.
        assertEquals("两次密码不一致，请重新填写", ShadowToast.getTextOfLatestToast());
        AppHost.idleFor(1000);
        assertFalse(reset.isFinishing());
        assertEquals("abc123", dealer.get("password").getAsString());
    }

    @Test
    public void aWrongSmsCodeIsRefusedByTheServer() throws Exception {
        Activity reset = resetScreen("newpass1");
        String sent = AccountSteps.smsCode(server, "13800000001", "10");
        ((EditText) reset.findViewById(R.id.et_sms)).setText(sent.equals("123456") ? "654321" : "123456");
        reset.findViewById(R.id.tv_ok).performClick();

        AccountSteps.waitForToast("验证码错误或已失效");
        assertFalse(reset.isFinishing());
        assertEquals("abc123", dealer.get("password").getAsString());
        // A refused code keeps the old password and saves no session.
        assertNull(LoginModel.load());
    }
}
