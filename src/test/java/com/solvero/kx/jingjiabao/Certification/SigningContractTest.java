/*
 * Covers the end of the certification against the local server, seeded with dealer 1001 and one
 * application that carries a register address and a manager's phone. In the first test, a personal
 * dealer at status 50 taps 申请签约 and signs in SigningWebActivity, which SigningPage drives by
 * fetching the pages itself. The form is then brought back and must show that the contract is
 * signed, with the server at 60. In the second test, an enterprise already at 60 opens straight to
 * the CertSigningActivity summary, dials the manager and opens its contract, which must arrive as
 * a PDF file in DocumentActivity.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.artifex.mupdf.viewer.DocumentActivity;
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
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The certification's end: an approved dealer signs the dealer contract; a signed enterprise sees it. */
@RunWith(RobolectricTestRunner.class)
public class SigningContractTest {
    private AppServer server;
    /**
     * The first user's authentication; each test sets its type and status before building the
     * activity.
     */
    private JsonObject auth;
    /**
     * The saved application; the enterprise test adds company fields and a pdfUrl to it before the
     * activity is built.
     */
    private JsonObject app;

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        server = AppHost.startServer();
        CertDevice.init();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"token\":\"t-1001\"}").save();
        JsonObject user = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("token", "t-1001");
        auth = user.getAsJsonObject("authentication");
        auth.addProperty("autheExpiry", "0");
        app = JsonParser.parseString("{\"userId\":\"1001\",\"name\":\"李明\",\"IDNumber\":\"330106198805123419\","
                + "\"officeAddress\":{\"province\":\"浙江\",\"provinceId\":\"330000\",\"city\":\"杭州市\",\"cityId\":\"330100\",\"detail\":\"文三路100号\"},"
                + "\"registerAddress\":{\"province\":\"浙江\",\"provinceId\":\"330000\",\"city\":\"宁波市\",\"cityId\":\"330200\",\"detail\":\"中山路8号\"},"
                + "\"BMName\":\"张经理\",\"BMPhone\":\"13900000009\"}").getAsJsonObject();
        JsonArray apps = new JsonArray();
        apps.add(app);
        server.state().add("dealerCertifications", apps);
        // The static field outlives a single test, so it is reset here and again in tearDown so
        // that one test's signing result cannot affect the next.
        SigningWebActivity._isSuccess = false;
    }

    @After
    public void tearDown() {
        SigningWebActivity._isSuccess = false;
        AppHost.stopServer();
    }

    @Test
    public void anApprovedDealerSignsAndTheFormThenShowsItSigned() throws Exception {
        auth.addProperty("type", 0);
        auth.addProperty("status", 50);
        // The controller is kept, not just the activity, so the form can be paused and stopped
        // while signing runs and resumed afterwards.
        ActivityController<CertApplyActivity> cert = Robolectric.buildActivity(CertApplyActivity.class).setup();
        View form = CertPersonalTest.personalForm(cert.get());
        AppHost.idleUntil(() -> "李明".equals(CertDevice.text(form.findViewById(R.id.et_name))));
        // At status 50 the apply button offers to sign.
        assertEquals("申请签约", CertDevice.text(form.findViewById(R.id.tv_apply_cert)));

        form.findViewById(R.id.tv_apply_cert).performClick();
        // The form goes through pause and stop as it would behind the signing screen, so that
        // resuming it later exercises its return path.
        cert.pause().stop();
        // Builds the activity the form asked to start; it must be the signing screen.
        ActivityController<? extends Activity> signing = AppHost.startNextController(cert.get());
        assertTrue(signing.get() instanceof SigningWebActivity);
        // SigningPage fetches the page the WebView was asked to load, follows the 签署 link and its
        // redirect, then reports onPageFinished for the preview page; after that the signing
        // activity is finishing.
        SigningPage.sign(signing.get().findViewById(R.id.mWebView));
        assertTrue(signing.get().isFinishing());
        // The signing screen is destroyed before the form comes back, as it would be when closed.
        signing.pause().stop().destroy();

        // On resume the form reloads and shows its signed block, and the server's status has gone
        // from 50 to 60.
        cert.start().resume();
        View signed = form.findViewById(R.id.cert_info_signSuccess_ll);
        AppHost.idleUntil(() -> signed.getVisibility() == View.VISIBLE);
        assertTrue(AppHost.texts(form).contains("您已完成认证并签约成功"));
        assertEquals(60, auth.get("status").getAsInt());
    }

    @Test
    public void aSignedEnterpriseSeesItsDetailsAndItsContract() throws Exception {
        // Type 1 together with companyName and companyIDNumber is the enterprise case.
        auth.addProperty("type", 1);
        auth.addProperty("status", 60);
        app.addProperty("companyName", "杭州好车贸易有限公司");
        app.addProperty("companyIDNumber", "91330106MA2XXXXX1X");
        // A signed contract record for user 1001 lets the summary offer 查看签约信息.
        server.state().getAsJsonArray("dealerContracts").add(JsonParser.parseString(
                "{\"contractNo\":\"HT1001-1\",\"userId\":\"1001\",\"name\":\"杭州好车贸易有限公司\",\"signed\":true,\"signedTime\":\"2024-03-05 10:00:00\"}"));
        app.addProperty("pdfUrl", "http://127.0.0.1:18080/sign/HT1001-1/contract.pdf");

        Activity cert = Robolectric.buildActivity(CertApplyActivity.class).setup().get();
        // At status 60 the form goes straight to CertSigningActivity.
        Activity summary = AppHost.startNext(cert);
        assertTrue(summary instanceof CertSigningActivity);
        AppHost.idleUntil(() -> AppHost.texts(summary.getWindow().getDecorView()).contains("公司名称：杭州好车贸易有限公司"));
        // The register address is shown as province, city and detail joined by commas.
        assertTrue(AppHost.texts(summary.getWindow().getDecorView()).contains("注册地址：浙江,宁波市,中山路8号"));
        // the manager's number is dialled without the label before it
        summary.findViewById(R.id.call_phone).performClick();
        AppHost.click(AppHost.latestDialog().getWindow().getDecorView(), "确定");
        // Only the number from BMPhone goes into the tel: URI.
        assertEquals("tel:13900000009", shadowOf(summary).getNextStartedActivity().getData().toString());

        AppHost.click(summary.getWindow().getDecorView(), "查看签约信息");
        Activity viewer = AppHost.startNext(summary);
        assertTrue(viewer instanceof SigningLookAtWebActivity);
        Intent[] pdf = new Intent[1];
        // The viewer starts the PDF activity only after the download, so the test polls until an
        // intent appears.
        AppHost.idleUntil(() -> (pdf[0] = shadowOf(viewer).getNextStartedActivity()) != null);
        assertEquals(DocumentActivity.class.getName(), pdf[0].getComponent().getClassName());
        File file = new File(pdf[0].getData().getPath());
        // The intent data is a local file path, and the file starts with %PDF, so a PDF was
        // downloaded rather than an error page.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "US-ASCII").startsWith("%PDF"));
    }
}
