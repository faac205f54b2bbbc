/*
 * Drives the app's update check end to end against the test server, whose JSON state
 * MyCentre.signIn returns. Each test puts an "upgrade" entry into that state, then either opens
 * the settings screen or starts the app through the splash, and inspects the dialogs Robolectric
 * records as shown. The static upgrade model is cleared before each test so the start-up path can
 * wait for this test's answer, and the server is stopped after each test. The first test follows
 * the offer through to the install intent and compares the downloaded package with the served one
 * by MD5.
 */
package com.solvero.kx.jingjiabao.AppSetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.MainMenu.MyCentre;
import com.solvero.kx.jingjiabao.MainMenu.SplashActivity;
import com.solvero.kx.jingjiabao.versionUpdate.UpdateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * The server's JSON state; changes made to it here are what the app receives on its next
     * request.
     */
    private JsonObject state;

    @Before
    public void setUp() throws Exception {
        state = MyCentre.signIn("");
        // Static, so without this reset a model left by an earlier test would let startApp's wait
        // return before this test's answer arrives.
        UpgradeUtil.sUpgradeModel = null;
        // Lets the package manager report that package installs may be requested, so the flow can
        // reach the install step.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    private static String md5(byte[] bytes) throws Exception {
        // Signum 1 reads the 16-byte digest as a positive number, and %032x pads with leading
        // zeros, so a digest whose first byte is 0x00 still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static List<String> texts(Dialog dialog) {
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    /** The dialog on screen showing the text (Home may show other prompts over or under it), or null. */
    private static Dialog showing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The first match wins; a dialog that was shown but has since been dismissed is
            // skipped.
            if (dialog.isShowing() && texts(dialog).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** The app started as the user starts it: splash (which checks for an update), then Home. */
    private static Activity startApp() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the splash's 2 s pass in the looper's time: let the server's answer arrive first
        AppHost.idleUntil(() -> UpgradeUtil.sUpgradeModel != null);
        // 2500 ms is half a second beyond the splash's 2 s, so the splash has started Home before
        // startNext looks for it.
        AppHost.idleFor(2500);
        Activity home = AppHost.startNext(splash);
        assertTrue(home instanceof HomeActivity);
        return home;
    }

    @Test
    public void checkForUpdatesOffersTheNewerVersionAndInstallsItsDownloadedPackage() throws Exception {
        // the app's folder on the external storage, which the app's start creates: FileUtil keeps
        // the folder of the first Robolectric test of the run in a static, so a later test's
        // storage would lack it
        new File(Environment.getExternalStorageDirectory(), "jingjiabao").mkdirs();
        // The server answers the update check by offering its latest version.
        state.add("upgrade", state.get("latestVersion"));
        Activity home = MyCentre.openMyTab().get();
        AppHost.clickRow(home.getWindow().getDecorView(), "更多");
        Activity settings = AppHost.startNext(home);
        AppHost.idleUntil(() -> AppHost.texts(settings.getWindow().getDecorView()).contains("检查更新"));
        AppHost.clickRow(settings.getWindow().getDecorView(), "检查更新");
        // The dialog only appears after the server's reply, so the test polls the looper instead
        // of looking once.
        AppHost.idleUntil(() -> showing("立即更新") != null);
        Dialog dialog = showing("立即更新");
        // If the assertion fails, its message lists the dialog's texts.
        assertTrue(texts(dialog).toString(), texts(dialog).contains(state.getAsJsonObject("latestVersion").get("summary").getAsString()));

        AppHost.click(dialog.getWindow().getDecorView(), "立即更新");
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand the intent out.
        Intent[] install = new Intent[1];
        AppHost.idleUntil(() -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer is opened through the app's file provider with a content URI that ends in
        // the downloaded file's name.
        assertEquals("content://com.solvero.kx.jingjiabao.fileprovider/app_files/jingjiabao-1.1.0.apk",
                install[0].getData().toString());
        // the package installed is the one the server serves, byte for byte
        File apk = UpdateUtil.getDownloadedFile();
        String served = state.getAsJsonArray("appPackages").get(0).getAsJsonObject().get("content").getAsString();
        // The served content is a string, so the download must match its UTF-8 bytes.
        assertEquals(md5(served.getBytes(StandardCharsets.UTF_8)), md5(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void aForcedUpgradeAtStartCannotBeDismissed() throws Exception {
        // A deep copy, so setting force leaves the server's latestVersion entry unchanged.
        JsonObject forced = state.getAsJsonObject("latestVersion").deepCopy();
        forced.addProperty("force", true);
        state.add("upgrade", forced);
        startApp();
        AppHost.idleUntil(() -> showing("当前版本已停止服务，点击‘确定’按钮下载安装新版本") != null);
        Dialog dialog = showing("当前版本已停止服务，点击‘确定’按钮下载安装新版本");
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // Back is pressed directly on the dialog; because it is not cancelable it stays up, which
        // the half-second idle and the checks below confirm.
        dialog.onBackPressed();
        AppHost.idleFor(500);
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog).contains("确定"));
    }

    @Test
    public void anUpdateIgnoredAtStartIsNotOfferedAgainAtTheNextStart() throws Exception {
        state.add("upgrade", state.get("latestVersion"));
        startApp();
        AppHost.idleUntil(() -> showing("以后再说") != null);
        Dialog dialog = showing("以后再说");
        AppHost.click(dialog.getWindow().getDecorView(), "以后再说");
        assertFalse(dialog.isShowing());

        // Both starts run in one test with no reset of state between them, so the second start
        // sees what the first one left.
        startApp();
        // Gives the second start time to show a dialog if it were going to.
        AppHost.idleFor(2000);
        assertNull(showing("以后再说"));
    }
}
