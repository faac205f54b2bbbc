/*
 * Follows a personal certification from Home's 我的 tab through the form, its three ID photos with
 * OCR, the address picker and submission, then checks what the server stored. A second test checks
 * the form's refusals, and a third checks how the screen handles a cancelled permission request.
 * setUp starts the server with the first user signed in but not yet applied: status 10 and no
 * certification records. It also resets the signing screen's static success flag. personalForm,
 * which BankAddTest also uses, waits until the status reply has built the tabs and returns the
 * personal tab's view; uploads counts the server's stored uploads so each photo step can wait for
 * its own.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dealer certifies as a person: the form, its photos and OCR, the face scan, the approval. */
@RunWith(RobolectricTestRunner.class)
public class CertPersonalTest {
    private AppServer server;
    /**
     * The user's authentication object in the server state, read after submission.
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
        // Home in the first test runs against a state without these entries.
        server.state().remove("notice");
        server.state().remove("violations");
        // a dealer who has not applied yet
        auth = user.getAsJsonObject("authentication");
        auth.addProperty("type", 0);
        auth.addProperty("status", 10);
        auth.addProperty("statusName", "未认证");
        auth.addProperty("autheExpiry", "0");
        server.state().add("dealerCertifications", new JsonArray());
        // Static, so a true value left by an earlier test would otherwise carry over.
        SigningWebActivity._isSuccess = false;
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void personalCertificationFilledSubmittedAndFaceVerifiedIsApproved() throws Exception {
        // 我的 → 认证签约
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The certification screen's address picker needs the config database that Home loads.
        AppHost.idleUntil(() -> AppConfigDbManager.getDbVersion() > 0);
        ViewPager tabs = home.get().findViewById(R.id.viewpager);
        // Index 3 is the 我的 tab.
        tabs.setCurrentItem(3);
        AppHost.idleUntil(() -> AppHost.texts(tabs).contains("认证签约"));
        AppHost.clickRow(tabs, "认证签约");
        // Home is stopped before the certification screen starts, as when it is covered.
        home.pause().stop();
        ActivityController<? extends Activity> cert = AppHost.startNextController(home.get());
        assertTrue(cert.get() instanceof CertApplyActivity);
        View form = personalForm(cert.get());
        // Before submission the button reads 下一步.
        assertEquals("下一步", CertDevice.text(form.findViewById(R.id.tv_apply_cert)));

        // the ID card's photo side: read by OCR into name and number, then uploaded
        CertDevice.photo("idcard-front.png");
        CertDevice.pickFromAlbum(cert, form.findViewById(R.id.sfz_zm));
        // Waits for this photo's upload to be stored and the loading dialog to close; the counts
        // 1, 2 and 3 tell the three photos apart.
        AppHost.idleUntil(() -> uploads() == 1 && !CertDevice.loading());
        assertEquals("李明", CertDevice.text(form.findViewById(R.id.et_name)));
        // OCR of the photo side fills in both the name and the ID number.
        assertEquals("330106198805123419", CertDevice.text(form.findViewById(R.id.et_sfzh)));
        CertDevice.photo("idcard-back.png");
        CertDevice.pickFromAlbum(cert, form.findViewById(R.id.sfz_bm));
        AppHost.idleUntil(() -> uploads() == 2 && !CertDevice.loading());
        CertDevice.photo("idcard-hand.png");
        CertDevice.pickFromAlbum(cert, form.findViewById(R.id.sfz_sc));
        AppHost.idleUntil(() -> uploads() == 3 && !CertDevice.loading());

        // the business address: province and city from the config database
        form.findViewById(R.id.tv_area).performClick();
        cert.pause().stop();
        ActivityController<? extends Activity> picker = AppHost.startNextController(cert.get());
        assertTrue(picker.get() instanceof BusinessAddressSingleSelectActivity);
        RecyclerView provinces = picker.get().findViewById(R.id.rv_cities);
        AppHost.idleUntil(() -> AppHost.texts(provinces).contains("浙江"));
        AppHost.clickRow(provinces, "浙江");
        RecyclerView cities = picker.get().findViewById(R.id.rv_abbr);
        AppHost.idleUntil(() -> AppHost.texts(cities).contains("杭州市"));
        AppHost.clickRow(cities, "杭州市");
        picker.get().findViewById(R.id.tv_right).performClick();
        // Confirming closes the picker.
        assertTrue(picker.get().isFinishing());
        picker.pause().stop().destroy();
        cert.start().resume();
        assertEquals("浙江,杭州市", CertDevice.text(form.findViewById(R.id.tv_area)));
        ((EditText) form.findViewById(R.id.et_detail_address)).setText("西湖区文三路100号");

        // 下一步: submitted, then the face scan, whose result the server decides
        form.findViewById(R.id.tv_apply_cert).performClick();
        TextView button = form.findViewById(R.id.tv_apply_cert);
        // The button reads 申请签约 once the submit's reply has been handled.
        AppHost.idleUntil(() -> "申请签约".equals(button.getText().toString()));
        assertEquals(View.VISIBLE, button.getVisibility());
        // The name field is locked after submission.
        assertFalse(form.findViewById(R.id.et_name).isEnabled());
        // The server has moved the status from 10 to 50.
        assertEquals(50, auth.get("status").getAsInt());
        JsonObject app = server.state().getAsJsonArray("dealerCertifications").get(0).getAsJsonObject();
        assertEquals("李明", app.get("name").getAsString());
        assertEquals("330106198805123419", app.get("IDNumber").getAsString());
        assertEquals("杭州市", app.getAsJsonObject("officeAddress").get("city").getAsString());
        assertEquals("西湖区文三路100号", app.getAsJsonObject("officeAddress").get("detail").getAsString());
        // The hand-held photo is stored as an upload URL.
        assertTrue(app.get("IDCardOwnerPicUrl").getAsString().contains("/upload/"));
    }

    @Test
    public void anEmptyNameAndAWrongIdNumberAreRefused() throws Exception {
        ActivityController<CertApplyActivity> cert = Robolectric.buildActivity(CertApplyActivity.class).setup();
        View form = personalForm(cert.get());
        View next = form.findViewById(R.id.tv_apply_cert);

        next.performClick();
        // An empty name is refused first, before the ID number is checked.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_name)).setText("李明");
        ((EditText) form.findViewById(R.id.et_sfzh)).setText("330106198805123418");
        next.performClick();
        // This number differs from the one OCR reads in the first test (…3419) only in its last
        // character, and …3418 is refused as invalid.
        assertEquals("身份证号码不合法", ShadowToast.getTextOfLatestToast());

        AppHost.idleFor(500);
        assertEquals(0, server.state().getAsJsonArray("dealerCertifications").size());
        // Neither refusal reached the server: there is no record and the status is still 10.
        assertEquals(10, auth.get("status").getAsInt());
    }

    @Test
    public void aPermissionRequestThatIsInterruptedClosesTheScreen() throws Exception {
        // CAMERA is denied, so the screen asks for it when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<CertApplyActivity> cert = Robolectric.buildActivity(CertApplyActivity.class).setup();
        // The request code is taken from the screen's own request so that the reply below matches
        // it.
        int request = shadowOf(cert.get()).getLastRequestedPermission().requestCode;
        // the system cancels the request: empty permissions and results
        cert.get().onRequestPermissionsResult(request, new String[0], new int[0]);
        // An empty reply counts as a refusal: the screen shows this toast and closes.
        assertEquals("此功能需要用户授权才可使用", ShadowToast.getTextOfLatestToast());
        assertTrue(cert.get().isFinishing());
    }

    /** The personal tab's view once the status reply has built the tabs. */
    static View personalForm(Activity cert) throws Exception {
        // A one-element holder that the polling lambda can write to.
        View[] form = new View[1];
        AppHost.idleUntil(() -> {
            for (Fragment f : ((CertApplyActivity) cert).getSupportFragmentManager().getFragments()) {
                // Only a personal fragment whose view has been created counts.
                if (f instanceof FacePersonalCertFragment && f.getView() != null) {
                    form[0] = f.getView();
                }
            }
            return form[0] != null;
        });
        return form[0];
    }

    private int uploads() {
        // Returns 0 when the server has not stored any upload yet.
        return server.state().has("uploads") ? server.state().getAsJsonArray("uploads").size() : 0;
    }
}
