/*
 * Runs the face step of a personal certification against the local app server, which setUp seeds
 * with the logged-in dealer 1001, an authentication waiting at status 10 and one saved
 * application. One test forces the scan to fail through a system property and checks the failure
 * dialog, the toast and that the server state did not move. The other test changes the saved name,
 * so the identity no longer matches, and expects the form to show its review note while the server
 * moves the status to 20. Both tests open the form through CertPersonalTest.personalForm and wait
 * for the saved name before tapping the apply button.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The face step of a personal certification already filled in: what a failed scan and an identity
 * the authority does not know lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyTest {
    /**
     * Handle on the running server; its state() JSON is edited in place to seed data and read back
     * for the assertions.
     */
    private AppServer server;
    /**
     * The first user's authentication object, kept so the tests can read the status the server
     * leaves behind.
     */
    private JsonObject auth;
    /**
     * The saved application; the second test changes its name after setUp has added it to the
     * server state and expects the form to show the changed name.
     */
    private JsonObject app;

    @Before
    public void setUp() throws Exception {
        // Preferences are cleared before anything is saved, so a login left by an earlier test
        // cannot carry over.
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        server = AppHost.startServer();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        // The token saved on the client here is also written on the server's first user below, so
        // both sides hold t-1001.
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\"}").save();
        JsonObject user = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("token", "t-1001");
        // the dealer submitted the form earlier but has not passed the face scan
        auth = user.getAsJsonObject("authentication");
        // Type and status are set before any activity is built, because the form reads them when
        // it loads.
        auth.addProperty("type", 0);
        auth.addProperty("status", 10);
        auth.addProperty("statusName", "待刷脸认证");
        app = JsonParser.parseString("{\"userId\":\"1001\",\"name\":\"李明\",\"IDNumber\":\"330106198805123419\","
                + "\"officeAddress\":{\"province\":\"浙江\",\"provinceId\":\"330000\",\"city\":\"杭州市\",\"cityId\":\"330100\",\"detail\":\"文三路100号\"},"
                + "\"IDCardFrontPicUrl\":\"http://127.0.0.1:18080/upload/u1.png\",\"IDCardBackPicUrl\":\"http://127.0.0.1:18080/upload/u2.png\","
                + "\"IDCardOwnerPicUrl\":\"http://127.0.0.1:18080/upload/u3.png\"}").getAsJsonObject();
        JsonArray apps = new JsonArray();
        apps.add(app);
        // The application list goes into the server state only now, so each test starts with
        // exactly one saved application.
        server.state().add("dealerCertifications", apps);
    }

    @After
    public void tearDown() {
        // System properties are process-wide, so the forced failure is cleared here and cannot
        // reach later tests in the same JVM.
        System.clearProperty("webank.face.fail");
        AppHost.stopServer();
    }

    @Test
    public void aFailedScanKeepsTheApplicationOpenAndOffersToRetry() throws Exception {
        // Set before the activity is built, so the scan started by the click fails.
        System.setProperty("webank.face.fail", "1");
        CertApplyActivity cert = Robolectric.buildActivity(CertApplyActivity.class).setup().get();
        View form = CertPersonalTest.personalForm(cert);
        TextView name = form.findViewById(R.id.et_name);
        // The click below happens only after the saved application has reached the form.
        AppHost.idleUntil(() -> "李明".equals(name.getText().toString()));

        form.findViewById(R.id.tv_apply_cert).performClick();
        // A one-element array lets the lambda below record the dialog it found, because a lambda
        // can only capture effectively final locals.
        Dialog[] failed = new Dialog[1];
        // The condition both searches and stores the dialog, so the loop ends as soon as
        // shownDialog returns one.
        AppHost.idleUntil(() -> (failed[0] = shownDialog("刷脸认证失败~")) != null);
        assertTrue(AppHost.texts(failed[0].getWindow().getDecorView()).toString().contains("身份证: 330106198805123419"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("刷脸失败!"));
        // no result was asked for: the application waits for another scan
        assertEquals(10, auth.get("status").getAsInt());
        // A face order was recorded, but its result is still empty.
        assertEquals("", server.state().getAsJsonArray("faceOrders").get(0).getAsJsonObject().get("result").getAsString());
        // The button still reads 下一步, so the dealer can start the scan again.
        assertEquals("下一步", ((TextView) form.findViewById(R.id.tv_apply_cert)).getText().toString());
    }

    @Test
    public void anIdentityTheAuthorityDoesNotKnowGoesToManualReview() throws Exception {
        app.addProperty("name", "李民");
        CertApplyActivity cert = Robolectric.buildActivity(CertApplyActivity.class).setup().get();
        View form = CertPersonalTest.personalForm(cert);
        TextView name = form.findViewById(R.id.et_name);
        AppHost.idleUntil(() -> "李民".equals(name.getText().toString()));

        form.findViewById(R.id.tv_apply_cert).performClick();
        View reviewNote = form.findViewById(R.id.face_Verfity_fail_msg);
        AppHost.idleUntil(() -> reviewNote.getVisibility() == View.VISIBLE);
        // Once the review note is visible, the apply button is gone, so there is no way to rescan.
        assertEquals(View.GONE, form.findViewById(R.id.tv_apply_cert).getVisibility());
        // The server has moved the status from 10 to 20.
        assertEquals(20, auth.get("status").getAsInt());
    }

    /**
     * Walks every dialog that Robolectric recorded as shown and returns the first one that is
     * still showing and whose texts contain the given text, or null if there is none; isShowing
     * skips dialogs that were already dismissed.
     */
    private static Dialog shownDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppHost.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }
}
