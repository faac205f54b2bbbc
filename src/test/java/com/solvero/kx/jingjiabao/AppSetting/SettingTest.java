/*
 * Tests SettingActivity, reached from the 我的 tab's 更多 row. It covers the server's publicity rows
 * and their new mark, the agreement links, cache clearing and logging out. setUp keeps the JSON
 * state MyCentre.signIn returns. The log-out test watches the first user's token in that same
 * object until it is emptied, which shows the sign-out reached the server. openSettings waits
 * until 关于竞价宝 shows, so the rows are loaded before any test taps them.
 */
package com.solvero.kx.jingjiabao.AppSetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.Account.LoginActivity;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.webview.WebViewActivity;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.MyCentre;
import com.solvero.kx.jingjiabao.MainMenu.utils.PublicUrlWebActivity;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.declaration.PdfLookAtWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private JsonObject state;

    @Before
    public void setUp() throws Exception {
        state = MyCentre.signIn("");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    private Activity openSettings() throws Exception {
        Activity home = MyCentre.openMyTab().get();
        AppHost.clickRow(home.getWindow().getDecorView(), "更多");
        Activity settings = AppHost.startNext(home);
        assertTrue(settings instanceof SettingActivity);
        AppHost.idleUntil(() -> AppHost.texts(settings).contains("关于竞价宝"));
        return settings;
    }

    /**
     * Counts plain files under a folder, recursing into subfolders, so empty folders count 0. A
     * null listing, from a missing folder or a non-folder, also counts 0. For example,
     * cache/image/car.jpg gives 1, and after clearing it gives 0 even if image itself remains.
     */
    private static int filesIn(File dir) {
        int n = 0;
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            n += f.isDirectory() ? filesIn(f) : 1;
        }
        return n;
    }

    @Test
    public void moreShowsTheServersPublicityRowsWhoseNewMarkGoesOnceOpened() throws Exception {
        Activity home = MyCentre.openMyTab().get();
        AppHost.clickRow(home.getWindow().getDecorView(), "更多");
        // The typed startNext hands back the controller, which is needed below to pause and resume
        // the screen.
        ActivityController<SettingActivity> controller = AppHost.startNext(home, SettingActivity.class);
        Activity settings = controller.get();
        AppHost.idleUntil(() -> AppHost.texts(settings).contains("关于竞价宝"));
        List<String> texts = AppHost.texts(settings);
        // Server rows sit above the fixed 清除缓存 row, in the order 平台规则 then 评级标准.
        assertTrue(texts.toString(), texts.indexOf("平台规则") < texts.indexOf("评级标准")
                && texts.indexOf("评级标准") < texts.indexOf("清除缓存"));
        assertTrue(texts.toString(), texts.contains("v1.0.0"));
        // findViewById returns the first new mark in the tree; the test expects it to go once 平台规则
        // is opened.
        View newMark = settings.findViewById(R.id.iv_new_flag);
        assertEquals(View.VISIBLE, newMark.getVisibility());

        AppHost.clickRow(settings.getWindow().getDecorView(), "平台规则");
        Activity page = AppHost.startNext(settings);
        assertTrue(page instanceof WebViewActivity);
        // The mark is checked after a pause and resume, as when coming back from the opened page.
        controller.pause().resume();
        AppHost.idleUntil(() -> settings.findViewById(R.id.iv_new_flag).getVisibility() == View.GONE);

        AppHost.clickRow(settings.getWindow().getDecorView(), "服务协议");
        // No wait is needed here: startNext already took the web page's intent, so the next queued
        // one is this click's.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PublicUrlWebActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theBundledServiceAgreementOpensInThePdfViewer() throws Exception {
        Activity settings = openSettings();
        // the settings' own way to the bundled agreement (its caller, the storage-permission
        // check, is not called by the app)
        ((SettingActivity) settings).toTargetPdfPage();
        // The settings screen first starts PdfLookAtWebActivity, which in turn asks for the PDF
        // viewer with a file Uri.
        Activity copier = AppHost.startNext(settings);
        assertTrue(copier instanceof PdfLookAtWebActivity);
        Intent viewer = shadowOf(copier).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), viewer.getComponent().getClassName());
        File pdf = new File(viewer.getData().getPath());
        assertEquals("kxServicesAgreement.pdf", pdf.getName());
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        // The first five bytes, read as ASCII, must be the PDF header.
        assertEquals("%PDF-", new String(bytes, 0, 5, StandardCharsets.US_ASCII));
        assertTrue(new String(bytes, StandardCharsets.US_ASCII).contains("(Service Agreement)"));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // the app's cache folder (the application xUtils holds)
        File cacheDir = x.app().getCacheDir();
        // A nested folder holding 300 × 1024 = 307200 zero bytes makes the shown size non-zero and
        // checks that clearing recurses.
        new File(cacheDir, "image").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "image/car.jpg"))) {
            out.write(new byte[300 * 1024]);
        }
        Activity settings = openSettings();
        List<String> texts = AppHost.texts(settings);
        // The size is the text just after the 清除缓存 label, with two decimals.
        String size = texts.get(texts.indexOf("清除缓存") + 1);
        assertTrue(texts.toString(), size.matches("\\d+\\.\\d\\d"));

        AppHost.clickRow(settings.getWindow().getDecorView(), "清除缓存");
        // The check runs right after the click with no idling, so the clearing has to finish
        // within the click.
        assertEquals(0, filesIn(cacheDir));
        // The toast repeats the size shown before the click.
        assertEquals("清除" + size, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutSignsOutAtTheServerAndReturnsToLogin() throws Exception {
        Activity settings = openSettings();
        // 退出登录 is at the bottom of the screen, so the test scrolls there before looking for it.
        MyCentre.scrollToEnd(settings.getWindow().getDecorView());
        AppHost.clickRow(settings.getWindow().getDecorView(), "退出登录");
        Dialog dialog = AppHost.latestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("确定要退出登录?"));
        // click rather than clickRow, because the 确定 button itself takes the click.
        AppHost.click(dialog.getWindow().getDecorView(), "确定");

        // The stored login is gone as soon as the dialog is confirmed.
        assertNull(LoginModel.load());
        assertTrue(settings.isFinishing());
        Activity login = AppHost.startNext(settings);
        assertTrue(login instanceof LoginActivity);
        JsonObject user = state.getAsJsonArray("users").get(0).getAsJsonObject();
        // The sign-out request is waited on, since the user's token empties only once the server
        // handles it.
        AppHost.idleUntil(() -> user.get("token").getAsString().isEmpty());
    }
}
