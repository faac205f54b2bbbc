/*
 * Tests the certificate manager against a logged-in server, for one trade's intention: the
 * manager's counts, the pending list, the add form and the detail screen. After a submit, each
 * test checks the record the server stored. Screens are Robolectric controllers that the tests
 * pause and resume by hand, as Android would, so a screen reloads its data when it comes back to
 * the front.
 */
package com.solvero.kx.jingjiabao.PersonInfo.cert_manager;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TransferCertificate.TransferSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The certificate manager (办证管理): its counts and the intention lists of the dealer's trades in transfer. */
@RunWith(RobolectricTestRunner.class)
public class CertIntentTest {
    /**
     * Server returned by the login step; the tests read its JSON state to see what the app sent.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a new logged-in server, so intentions from one test never reach
        // the next.
        server = TransferSteps.loggedIn();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** 办证管理 → 办证意向 → 待提交: T05's 提交意向 opens the intention screen. */
    private ActivityController<? extends Activity> openIntentLists(ActivityController<CertManagerActivity> manager) throws Exception {
        // The counts load after the screen opens; "1辆" shows they have arrived before the row is
        // clicked.
        TransferSteps.waitForText(manager.get(), "1辆");
        AppHost.clickRow(manager.get().getWindow().getDecorView(), "办证意向（待提交）");
        // The manager is paused as another screen comes up; the first test resumes it later so its
        // counts reload.
        manager.pause();
        ActivityController<? extends Activity> lists = AppHost.startNextController(manager.get());
        assertTrue(lists.get() instanceof CertIntentListActivity);
        // The pending tab has loaded once the row's 提交意向 button shows.
        TransferSteps.waitForText(lists.get(), "提交意向");
        return lists;
    }

    @Test
    public void anIntentionSubmittedFromTheManagerIsListedAsSubmittedAndShown() throws Exception {
        ActivityController<CertManagerActivity> manager = Robolectric.buildActivity(CertManagerActivity.class).setup();
        List<String> counts = AppHost.texts(TransferSteps.waitForText(manager.get(), "1辆").getWindow().getDecorView());
        // The message is the full text list, so a failure shows what the screen held.
        assertTrue(counts.toString(), counts.contains("办证意向（待提交）") && counts.contains("办证申请（待申请）"));
        ActivityController<? extends Activity> lists = openIntentLists(manager);
        assertTrue(AppHost.texts(lists.get().getWindow().getDecorView()).contains("2016款 本田雅阁 2.0L 舒适版"));

        AppHost.click(lists.get().getWindow().getDecorView(), "提交意向");
        // Paused here and resumed after the form closes, which makes the lists fetch again.
        lists.pause();
        Activity add = AppHost.startNext(lists.get());
        assertTrue(add instanceof AddIntentActivity);
        // Choosing this option is what the server stores as type "10" (checked below).
        AppHost.click(add.getWindow().getDecorView(), "立即办证");
        ((EditText) add.findViewById(R.id.et_comments)).setText("下周一办理");
        AppHost.click(add.getWindow().getDecorView(), "提交");
        // The form closes only after the server answers, so the record exists once this wait ends.
        AppHost.idleUntil(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject intention = TransferSteps.byTrade(server, "certIntentions", "T05");
        assertEquals("10", intention.get("type").getAsString());
        assertEquals("下周一办理", intention.get("comments").getAsString());

        // back on the lists: 待提交 is empty, 已提交 shows it
        lists.resume();
        ((ViewPager) lists.get().findViewById(R.id.vp_fragment)).setCurrentItem(1);
        TransferSteps.waitForText(lists.get(), "查看详情 >");
        // No 提交意向 button anywhere in the pager means the pending tab has no trade left.
        assertFalse(AppHost.texts(lists.get().getWindow().getDecorView()).contains("提交意向"));
        AppHost.click(lists.get().getWindow().getDecorView(), "查看详情 >");
        Activity detail = AppHost.startNext(lists.get());
        assertTrue(detail instanceof CertIntentDetailActivity);
        TransferSteps.waitForText(detail, "立即办证");
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("下周一办理"));

        // and the manager counts no trade without an intention
        lists.pause().stop().destroy();
        // Resuming reloads the counts: the one pending trade now has an intention, giving "0辆".
        manager.resume();
        TransferSteps.waitForText(manager.get(), "0辆");
    }

    @Test
    public void anIntentionWithoutAChoiceIsRefusedBeforeSending() throws Exception {
        ActivityController<? extends Activity> lists = openIntentLists(Robolectric.buildActivity(CertManagerActivity.class).setup());
        AppHost.click(lists.get().getWindow().getDecorView(), "提交意向");
        Activity add = AppHost.startNext(lists.get());
        // Submits with no option chosen.
        AppHost.click(add.getWindow().getDecorView(), "提交");
        assertEquals("请选择办证意向", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The server holds no intention, so the app refused before sending any request.
        assertEquals(0, server.state().getAsJsonArray("certIntentions").size());
    }
}
