/*
 * Submits an enterprise certification against the test server, then checks that reopening the
 * screen shows it under review. setUp signs in the server's first user as the other certification
 * tests do, but with authentication type 1. It also loads the config database and waits until it
 * reports a version, because the address picker lists provinces and cities from it. The test fills
 * the company form, picks two cities through pickCity, attaches four photos through CertDevice,
 * submits, and checks the server's record and the user's status. enterpriseForm polls the fragment
 * manager until the enterprise tab's view exists.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvero.appbase.AppBase;
import com.solvero.appbase.util.common.AppConfigDbManager;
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
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Certification as an enterprise: the company form with its two addresses and four photos, then review. */
@RunWith(RobolectricTestRunner.class)
public class CertEnterpriseTest {
    private AppServer server;
    /**
     * The user's authentication object inside the server state; submitting changes its status.
     */
    private JsonObject auth;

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
        // Type 1, where the personal tests use 0.
        auth.addProperty("type", 1);
        auth.addProperty("status", 10);
        server.state().add("dealerCertifications", new JsonArray());
        // the config database the app's start (Home) unzips
        AppBase.initConfigDb(new Handler());
        // The database loads asynchronously; version 0 means it is not ready yet.
        AppHost.idleUntil(() -> AppConfigDbManager.getDbVersion() > 0);
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void anEnterpriseApplicationIsSubmittedAndThenShownInReview() throws Exception {
        ActivityController<CertApplyActivity> cert = Robolectric.buildActivity(CertApplyActivity.class).setup();
        View form = enterpriseForm(cert.get());
        // Item 1 is the enterprise tab, which is selected for a type-1 user.
        assertEquals(1, ((ViewPager) cert.get().findViewById(R.id.vp_fragment)).getCurrentItem());
        ((EditText) form.findViewById(R.id.et_name)).setText("杭州好车贸易有限公司");
        ((EditText) form.findViewById(R.id.et_yyzz)).setText("91330106MA2XXXXX1X");
        ((EditText) form.findViewById(R.id.et_grand_name)).setText("李明");
        ((EditText) form.findViewById(R.id.et_grand_sfz)).setText("330106198805123419");
        // Two pickers, for the business area and the registered address; both pick a city in 浙江.
        pickCity(cert, form.findViewById(R.id.tv_area), "杭州市");
        ((EditText) form.findViewById(R.id.et_detail_address)).setText("文三路100号");
        pickCity(cert, form.findViewById(R.id.tv_register_address), "宁波市");
        ((EditText) form.findViewById(R.id.et_register_detail_address)).setText("中山路8号");
        // the photos are taken in another order than the form lists them
        String[] photos = {"idcard-front.png", "idcard-hand.png", "idcard-back.png", "idcard-hand.png"};
        // slots[i] receives photos[i], so the hand-held photo goes to two slots.
        int[] slots = {R.id.sfz_zm, R.id.yyzz, R.id.sfz_bm, R.id.sfz_sc};
        for (int i = 0; i < slots.length; i++) {
            CertDevice.photo(photos[i]);
            // Each photo replaces the gallery's only entry before the picker runs.
            CertDevice.pickFromAlbum(cert, form.findViewById(slots[i]));
        }

        form.findViewById(R.id.tv_apply_cert).performClick();
        AppHost.idleUntil(() -> cert.get().isFinishing());
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // Submitting moves the user's status from 10 to 20.
        assertEquals(20, auth.get("status").getAsInt());
        JsonObject app = server.state().getAsJsonArray("dealerCertifications").get(0).getAsJsonObject();
        assertEquals("杭州好车贸易有限公司", app.get("companyName").getAsString());
        assertEquals("宁波市", app.getAsJsonObject("registerAddress").get("city").getAsString());
        // The photo fields hold URLs of the server's uploads, not local paths.
        assertTrue(app.get("companyIDPicUrl").getAsString().contains("/upload/"));

        // the screen opens again: only the company's tab, in review
        ActivityController<? extends Activity> again = AppHost.startNextController(cert.get());
        assertTrue(again.get() instanceof CertApplyActivity);
        View review = enterpriseForm(again.get());
        // The button changes to 待审核 once the status reply arrives.
        AppHost.idleUntil(() -> "待审核".equals(CertDevice.text(review.findViewById(R.id.tv_apply_cert))));
        // In review the pager has a single tab.
        assertEquals(1, ((ViewPager) again.get().findViewById(R.id.vp_fragment)).getAdapter().getCount());
        // The form is refilled with the submitted company name.
        AppHost.idleUntil(() -> "杭州好车贸易有限公司".equals(CertDevice.text(review.findViewById(R.id.et_name))));
    }

    private static View enterpriseForm(Activity cert) throws Exception {
        // A one-element holder, since the lambda cannot assign to a local.
        View[] form = new View[1];
        AppHost.idleUntil(() -> {
            for (Fragment f : ((CertApplyActivity) cert).getSupportFragmentManager().getFragments()) {
                if (f instanceof EnterpriseCertFragment && f.getView() != null) {
                    // If more than one such fragment has a view, the last one in the list is used.
                    form[0] = f.getView();
                }
            }
            return form[0] != null;
        });
        return form[0];
    }

    /** Taps the address field and picks 浙江 and the city in the picker. */
    private static void pickCity(ActivityController<CertApplyActivity> cert, View field, String city) throws Exception {
        field.performClick();
        // The form is stopped while the picker is in front.
        cert.pause().stop();
        ActivityController<? extends Activity> picker = AppHost.startNextController(cert.get());
        RecyclerView provinces = picker.get().findViewById(R.id.rv_cities);
        AppHost.idleUntil(() -> AppHost.texts(provinces).contains("浙江"));
        AppHost.clickRow(provinces, "浙江");
        RecyclerView cities = picker.get().findViewById(R.id.rv_abbr);
        AppHost.idleUntil(() -> AppHost.texts(cities).contains(city));
        // Provinces are picked in rv_cities and cities in rv_abbr.
        AppHost.clickRow(cities, city);
        // tv_right confirms the choice and closes the picker.
        picker.get().findViewById(R.id.tv_right).performClick();
        picker.pause().stop().destroy();
        cert.start().resume();
        // The field shows the province and city joined by a comma.
        assertEquals("浙江," + city, CertDevice.text(field));
    }
}
