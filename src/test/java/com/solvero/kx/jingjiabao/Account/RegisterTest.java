package com.solvero.kx.jingjiabao.Account;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register a trial dealer account from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The number the tests sign up with; the tests expect a fresh server to hold no user under it
     * until a registration succeeds.
     */
    private static final String MOBILE = "13900000002";
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        server = AppHost.startServer();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        // These flags are static, so without this reset a success in one test would carry over to
        // the next test run in the same process.
        LoginActivity.loginSuccessFlag = false;
        RegisterActivity.registerSuccessFlag = false;
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** Login → 注册, the number entered and an SMS code asked for. */
    private ActivityController<RegisterActivity> registerScreenWithCode(String mobile) throws Exception {
        Activity login = AccountSteps.loginScreen().get();
        login.findViewById(R.id.btn_register).performClick();
        // The controller, not just the activity, is returned so that pickCityAndManager can pause
        // and resume the register screen around its picker.
        ActivityController<RegisterActivity> controller = AppHost.next(login, RegisterActivity.class);
        Activity register = controller.get();
        ((EditText) register.findViewById(R.id.et_mobile)).setText(mobile);
        // Only the request is made here; callers wait for the toast that says whether the code was
        // sent or refused.
        register.findViewById(R.id.tv_gain_sms).performClick();
        return controller;
    }

    /** 经营城市: the picker lists the server's areas; 上海 and its manager 王经理 are picked. */
    private void pickCityAndManager(ActivityController<RegisterActivity> controller) throws Exception {
        Activity register = controller.get();
        register.findViewById(R.id.tv_city).performClick();
        Activity picker = AppHost.next(register, UserAreaSingleActivity.class).get();
        // The register screen is paused while the picker is in front and resumed once the picker
        // has finished, as the platform would do, before its fields are read.
        controller.pause();
        AccountSteps.tapRow((RecyclerView) picker.findViewById(R.id.rv_cities), "上海");
        AccountSteps.tapRow((RecyclerView) picker.findViewById(R.id.rv_abbr), "王经理");
        AppHost.click(picker.getWindow().getDecorView(), "确定");
        assertTrue(picker.isFinishing());
        controller.resume();
        assertEquals("上海", ((TextView) register.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("王经理", ((TextView) register.findViewById(R.id.et_manager_phone)).getText().toString());
    }

    @Test
    public void aNewDealerRegistersIsWelcomedAsTrialDealerAndCanLogInAgain() throws Exception {
        ActivityController<RegisterActivity> controller = registerScreenWithCode(MOBILE);
        Activity register = controller.get();
        // The toast is awaited first, so the request has been answered before the code is read
        // from the server.
        AccountSteps.waitForToast("验证码已发送，请注意查收。");
        ((EditText) register.findViewById(R.id.et_sms)).setText(AccountSteps.smsCode(server, MOBILE, "20"));
        ((EditText) register.findViewById(R.id.et_password)).setText("pass1234");
        pickCityAndManager(controller);

        // The first tap is made with the agreement unticked and must be refused with a toast; only
        // the second tap, after ticking, registers.
        register.findViewById(R.id.tv_register).performClick();
        assertEquals("请阅读并同意注册协议", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.cb_agreement).performClick();
        register.findViewById(R.id.tv_register).performClick();
        // Registration is answered asynchronously, so the test idles until the register screen has
        // started its next screen before checking the toast.
        AppHost.idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // the server holds the new trial dealer, signed in with the session the app saved
        JsonObject dealer = AccountSteps.user(server, MOBILE);
        // The new record must be a trial dealer and must carry the values the test expects for the
        // city and manager picked earlier.
        assertEquals("体验", dealer.get("consult").getAsString());
        assertEquals("310100", dealer.get("registerCityCode").getAsString());
        assertEquals("m03", dealer.get("BMID").getAsString());
        assertEquals(dealer.get("token").getAsString(), LoginModel.load().getToken());
        assertEquals(MOBILE, SharedPreferences.getString("logined_username"));

        // Home welcomes the trial dealer with the trial's length
        Activity home = AppHost.startNext(register);
        assertTrue(home instanceof HomeActivity);
        // The welcome dialog appears asynchronously after Home starts, so the wait needs both a
        // showing dialog and the trial's length in its texts; any other dialog keeps the loop
        // waiting.
        AppHost.idleUntil(() -> AppHost.latestDialog() != null && AppHost.latestDialog().isShowing()
                && AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).toString().contains("体验商户能够进行7天"));
        assertTrue(AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).contains("立即认证"));

        // signed out, the next start logs in again with the remembered number and password
        LoginModel.clear();
        Activity login = AccountSteps.loginScreen().get();
        assertEquals(MOBILE, ((EditText) login.findViewById(R.id.et_login_username)).getText().toString());
        assertEquals("pass1234", ((EditText) login.findViewById(R.id.et_login_password)).getText().toString());
        login.findViewById(R.id.btn_login).performClick();
        AppHost.next(login, HomeActivity.class);
        assertEquals(AccountSteps.user(server, MOBILE).get("token").getAsString(), LoginModel.load().getToken());
    }

    @Test
    public void aWrongSmsCodeIsRefusedByTheServer() throws Exception {
        ActivityController<RegisterActivity> controller = registerScreenWithCode(MOBILE);
        Activity register = controller.get();
        AccountSteps.waitForToast("验证码已发送，请注意查收。");
        String sent = AccountSteps.smsCode(server, MOBILE, "20");
        ((EditText) register.findViewById(R.id.et_sms)).setText(sent.equals("123456") ? "654321" : "123456");
        ((EditText) register.findViewById(R.id.et_password)).setText("pass1234");
        pickCityAndManager(controller);

        register.findViewById(R.id.cb_agreement).performClick();
        register.findViewById(R.id.tv_register).performClick();
        AccountSteps.waitForToast("验证码错误或已失效");
        // A refused code leaves the register screen open, creates no user on the server and saves
        // no session.
        assertFalse(register.isFinishing());
        assertNull(AccountSteps.user(server, MOBILE));
        assertNull(LoginModel.load());
    }

    @Test
    public void aCityAndManagerMustBePicked() throws Exception {
        Activity register = registerScreenWithCode(MOBILE).get();
        AccountSteps.waitForToast("验证码已发送，请注意查收。");
        ((EditText) register.findViewById(R.id.et_sms)).setText(AccountSteps.smsCode(server, MOBILE, "20"));
        ((EditText) register.findViewById(R.id.et_password)).setText("pass1234");

        // Code and password are filled but no city is picked, so the tap must be refused; the
        // toast is read at once, without waiting.
        register.findViewById(R.id.tv_register).performClick();
        assertEquals("请选择经营地址", ShadowToast.getTextOfLatestToast());
        // A second of idling lets any late work run, so the asserts that follow show that no
        // screen started and no user was created.
        AppHost.idleFor(1000);
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(AccountSteps.user(server, MOBILE));
    }

    @Test
    public void aNumberAlreadyRegisteredGetsNoCode() throws Exception {
        // The test expects this number to be registered already on the fresh server, so the code
        // request is refused.
        Activity register = registerScreenWithCode("13800000001").get();
        AccountSteps.waitForToast("该手机号已注册");
        TextView gain = register.findViewById(R.id.tv_gain_sms);
        // After the refusal the code button keeps its label and stays enabled, and the server's
        // smsCodes list stays empty, so no code was issued.
        assertEquals("获取验证码", gain.getText().toString());
        assertTrue(gain.isEnabled());
        assertEquals(0, server.state().getAsJsonArray("smsCodes").size());
    }
}
