/*
 * Sets the first server user up as a signed personal dealer (type 0, status 60) whose autheExpiry
 * and winForce are both "1". Notice and violations are removed so that only this dialog appears.
 * Home must show a dialog with 您有合同需要重新签署 that cannot be cancelled, and its 立即签署 button must open
 * SigningWebActivity. Signing that page's web view through SigningPage finishes the activity and
 * sets the static _isSuccess flag. The server record keeps status 60 while autheExpiry drops to
 * "0".
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.Certification.SigningPage;
import com.solvero.kx.jingjiabao.Certification.SigningWebActivity;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home asks for the contract to be signed again when the dealer's record says so. */
@RunWith(RobolectricTestRunner.class)
public class SigningReSignTest {
    /**
     * The authentication object taken from the server state; it is read back after signing to see
     * what the server changed.
     */
    private JsonObject auth;

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        AppServer server = AppHost.startServer();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\"}").save();
        JsonObject user = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("token", "t-1001");
        // a signed personal dealer whose contract must be signed again, no notice or breach pending
        server.state().remove("notice");
        server.state().remove("violations");
        auth = user.getAsJsonObject("authentication");
        auth.addProperty("type", 0);
        auth.addProperty("status", 60);
        auth.addProperty("autheExpiry", "1");
        auth.addProperty("winForce", "1");
        // Static flag, reset so that a true value at the end can only come from this test's
        // signing.
        SigningWebActivity._isSuccess = false;
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void forcedReSignDialogLeadsToTheSigningPageWhichSignsTheContract() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog[] dialog = new Dialog[1];
        // The one-element array lets the lambda hand the found dialog out; shownDialog returns
        // null until the dialog is up, so idleUntil keeps polling.
        AppHost.idleUntil(() -> (dialog[0] = shownDialog("您有合同需要重新签署")) != null);
        // Checked through the shadow, because the dialog itself does not expose whether it can be
        // cancelled.
        assertFalse("the forced re-sign dialog cannot be dismissed", shadowOf(dialog[0]).isCancelable());

        AppHost.click(dialog[0].getWindow().getDecorView(), "立即签署");
        Activity signing = AppHost.startNext(home);
        assertTrue(signing instanceof SigningWebActivity);
        WebView web = signing.findViewById(R.id.mWebView);
        SigningPage.sign(web);

        assertTrue(signing.isFinishing());
        assertTrue(SigningWebActivity._isSuccess);
        // Signing the contract again does not change status 60; only the expiry flag changes, from
        // "1" to "0".
        assertEquals(60, auth.get("status").getAsInt());
        assertEquals("0", auth.get("autheExpiry").getAsString());
    }

    /**
     * Searches every dialog Robolectric has recorded as shown, skips any that are no longer
     * showing, and returns the first whose texts include message, or null.
     */
    private static Dialog shownDialog(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppHost.texts(d.getWindow().getDecorView()).contains(message)) {
                return d;
            }
        }
        return null;
    }
}
