/*
 * Checks the notice Home shows to a trial dealer right after login. setUp resets preferences and
 * starts the server. It gives user 0 the token t-1001 and drops the notice and violations entries
 * from the server state. It also sets fixed authentication values. Last, it raises the static
 * LoginActivity.loginSuccessFlag, and tearDown lowers it again so the flag does not carry into
 * later test classes. Each test then saves its own login before building Home. The fields of that
 * login decide which dialog appears.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginActivity;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.Certification.CertApplyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AppServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After logging in, a trial dealer who has not signed is told about the trial on Home. */
@RunWith(RobolectricTestRunner.class)
public class CertTrialNoticeTest {
    /**
     * Kept so setUp can edit the server's JSON state.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        server = AppHost.startServer();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        JsonObject user = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        // Matches the token each test saves in its LoginModel.
        user.addProperty("token", "t-1001");
        server.state().remove("notice");
        server.state().remove("violations");
        JsonObject auth = user.getAsJsonObject("authentication");
        // The authentication values are the same for both tests; only the saved login differs
        // between them.
        auth.addProperty("type", 0);
        auth.addProperty("status", 10);
        auth.addProperty("autheExpiry", "0");
        // the user has just logged in
        LoginActivity.loginSuccessFlag = true;
    }

    @After
    public void tearDown() {
        LoginActivity.loginSuccessFlag = false;
        AppHost.stopServer();
    }

    @Test
    public void aNewTrialDealerIsToldTheTrialDaysAndCanGoCertify() throws Exception {
        // A trial login with tyExpiryDay 7; the dialog's text must then mention 7 days of trial.
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\",\"consult\":\"体验\","
                + "\"cur_status_ext\":\"01\",\"curStatus\":\"10\",\"tyExpiryDay\":\"7\"}").save();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog[] notice = new Dialog[1];
        AppHost.idleUntil(() -> (notice[0] = shownDialog("体验商户")) != null);
        // Matches the notice's joined text, so the phrase may sit inside a longer line.
        assertTrue(AppHost.texts(notice[0].getWindow().getDecorView()).toString().contains("能够进行7天的参拍体验"));

        AppHost.click(notice[0].getWindow().getDecorView(), "立即认证");
        // 立即认证 must start the certification screen.
        assertTrue(AppHost.startNext(home) instanceof CertApplyActivity);
    }

    @Test
    public void aTrialDealerWhoseTrialIsUsedUpMustGoCertify() throws Exception {
        // A trial login with tyExpiryDay 0 and different status fields gets the used-up dialog
        // instead.
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\",\"consult\":\"体验\","
                + "\"cur_status_ext\":\"00\",\"curStatus\":\"0\",\"tyExpiryDay\":\"0\"}").save();
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog[] notice = new Dialog[1];
        AppHost.idleUntil(() -> (notice[0] = shownDialog("体验期已到")) != null);
        // The dialog cannot be cancelled, so the dealer cannot close it with back.
        assertFalse(shadowOf(notice[0]).isCancelable());
    }

    /** The showing dialog one of whose texts contains the words. */
    private static Dialog shownDialog(String words) {
        // Matches words against the dialog's whole text list as one string, so a part of any text
        // is enough.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppHost.texts(d.getWindow().getDecorView()).toString().contains(words)) {
                return d;
            }
        }
        return null;
    }
}
