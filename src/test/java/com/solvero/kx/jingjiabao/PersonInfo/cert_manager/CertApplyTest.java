/*
 * Covers the transfer-certificate application reached from a trade card. The tests fill in and
 * submit it, use the third-party variant, view the reserved materials, and meet a refusal before
 * sending and a refusal by the server. TransferSteps.loggedIn returns the server, whose state the
 * tests read to see what was stored and edit to steer later answers. openApplication and pickDate
 * are the shared steps: the first opens the form from trade T05's card and checks its screen type,
 * and the second sets the date through the date picker dialog. Results are checked against the
 * server's certApplications and trade records and against the toasts and texts the screens show.
 */
package com.solvero.kx.jingjiabao.PersonInfo.cert_manager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CertApplyTest {
    /**
     * Server from sign-in; tests read its state to see what the app sent and change it to steer
     * later answers.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TransferSteps.loggedIn();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** The trade card's 办证申请 opens the self-handled application of trade T05. */
    private Activity openApplication() throws Exception {
        // transferTrades gives the trade list showing this car's card, and that card holds the
        // 办证申请 button.
        Activity trades = TransferSteps.transferTrades("2016款 本田雅阁 2.0L 舒适版");
        AppHost.click(trades.getWindow().getDecorView(), "办证申请");
        Activity apply = AppHost.startNext(trades);
        // The self-handled form is expected while the trade keeps the server's transfer type; the
        // third-party test changes that type and gets AddThirdApplyActivity instead.
        assertTrue(apply instanceof AddCustomApplyActivity);
        return apply;
    }

    private static void pickDate(Activity apply, int year, int month, int day) {
        apply.findViewById(R.id.iv_date).performClick();
        // Clicking the date icon opens a DatePickerDialog, and latestDialog returns it.
        DatePickerDialog dialog = (DatePickerDialog) AppHost.latestDialog();
        // DatePicker months are zero-based, so month 5 is stored as the sixth month, as the
        // finishTime asserts show.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the picked date reach the form before the next step.
        AppHost.idleFor(100);
    }

    @Test
    @Config(qualifiers = "h1000dp") // a tall phone: the whole summary fits on screen
    public void anApplicationSubmittedFromTheTradeCardIsListedAndSummarised() throws Exception {
        Activity apply = openApplication();
        pickDate(apply, 2024, 5, 20);
        ((CheckBox) apply.findViewById(R.id.cb_original)).setChecked(true);
        // The ticked original-papers box and the 要去 choice are expected to appear as the
        // certTypeSet entry and the otherRequest value checked below.
        AppHost.click(apply.getWindow().getDecorView(), "要去");
        ((EditText) apply.findViewById(R.id.et_comments)).setText("车主周三上午到场");
        AppHost.click(apply.getWindow().getDecorView(), "提交");
        // Submission is asynchronous, and the form finishing marks that the server has answered.
        AppHost.idleUntil(apply::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JsonObject application = TransferSteps.byTrade(server, "certApplications", "T05");
        // The self-handled form sends type 20, while the third-party test expects 10.
        assertEquals("20", application.get("type").getAsString());
        assertEquals("2024-06-20", application.get("finishTime").getAsString());
        assertEquals("[\"10\"]", application.get("certTypeSet").toString());
        assertEquals("10", application.get("otherRequest").getAsString());
        // Submission also moves the trade's sqStatusCode to 2.
        assertEquals("2", TransferSteps.trade(server, "T05").get("sqStatusCode").getAsString());

        // the certificate manager lists it under 确认中
        Activity manager = Robolectric.buildActivity(CertManagerActivity.class).setup().get();
        // Waiting for the count text means the manager has loaded its figures before its row is
        // clicked.
        TransferSteps.waitForText(manager, "0辆");
        AppHost.clickRow(manager.getWindow().getDecorView(), "办证申请（待申请）");
        Activity lists = AppHost.startNext(manager);
        assertTrue(lists instanceof CertApplyListActivity);
        ((ViewPager) lists.findViewById(R.id.vp_fragment)).setCurrentItem(1);
        // Page index 1 is the 确认中 tab, and waiting for the plate means its list has loaded.
        TransferSteps.waitForText(lists, "京E·YG200");
        List<String> texts = AppHost.texts(lists.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("正在邀约客户，请耐心等待..."));
        assertTrue(texts.toString(), texts.contains("预留手续 >"));

        // once the platform approves it, the lists opened again show it under 申请成功, whose 查看详情 shows the summary
        lists.finish();
        // Approves the application on the server with status 30 and an approval time; the lists
        // are opened again so they fetch the changed state.
        application.addProperty("status", "30");
        application.addProperty("approvetime", "2024-06-01 09:00:00");
        // The first lists activity was finished, so this click starts a fresh one that loads
        // again.
        AppHost.clickRow(manager.getWindow().getDecorView(), "办证申请（待申请）");
        Activity again = AppHost.startNext(manager);
        ((ViewPager) again.findViewById(R.id.vp_fragment)).setCurrentItem(2);
        TransferSteps.waitForText(again, "查看详情 >");
        AppHost.click(again.getWindow().getDecorView(), "查看详情 >");
        Activity detail = AppHost.startNext(again);
        assertTrue(detail instanceof CertApplyDetailActivity);
        TransferSteps.waitForText(detail, "办证申请审核通过");
        texts = AppHost.texts(detail.getWindow().getDecorView());
        // Each value entered on the form must appear in the summary, including the date with its
        // zero-based month shifted to the sixth.
        for (String shown : new String[]{"申请信息 京E·YG200", "办证方式", "自理", "2024-06-20", "原件", "要去", "车主周三上午到场"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
    }

    @Test
    public void aThirdPartyTransferAsksOnlyForTheDate() throws Exception {
        // Setting transfercartype to 20 on the trade before opening its card makes the card open
        // the third-party form.
        TransferSteps.trade(server, "T05").addProperty("transfercartype", "20");
        Activity trades = TransferSteps.transferTrades("2016款 本田雅阁 2.0L 舒适版");
        AppHost.click(trades.getWindow().getDecorView(), "办证申请");
        Activity apply = AppHost.startNext(trades);
        assertTrue(apply instanceof AddThirdApplyActivity);
        List<String> texts = AppHost.texts(apply.getWindow().getDecorView());
        // The third-party form shows neither the owner's papers nor the 要去 choice.
        assertTrue(texts.toString(), !texts.contains("车主身份证件") && !texts.contains("要去"));

        pickDate(apply, 2024, 5, 22);
        AppHost.click(apply.getWindow().getDecorView(), "提交");
        AppHost.idleUntil(apply::isFinishing);
        JsonObject application = TransferSteps.byTrade(server, "certApplications", "T05");
        assertEquals("10", application.get("type").getAsString());
        assertEquals("2024-06-22", application.get("finishTime").getAsString());
        // No papers can be chosen on this form, so certTypeSet is sent empty.
        assertEquals(0, application.getAsJsonArray("certTypeSet").size());
    }

    @Test
    public void theReservedMaterialsOfTheTradeAreShown() throws Exception {
        Activity trades = TransferSteps.transferTrades("2016款 本田雅阁 2.0L 舒适版");
        AppHost.click(trades.getWindow().getDecorView(), "预留手续材料");
        Activity materials = AppHost.startNext(trades);
        // The 预留手续材料 button opens the materials screen, which the wait below shows once a material
        // has loaded.
        assertTrue(materials instanceof CertApplyProcedureActivity);
        TransferSteps.waitForText(materials, "购置税完税证明");
        List<String> texts = AppHost.texts(materials.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("待预留"));
    }

    @Test
    public void anApplicationWithoutTheOwnersPapersIsRefusedBeforeSending() throws Exception {
        Activity apply = openApplication();
        pickDate(apply, 2024, 5, 20);
        AppHost.click(apply.getWindow().getDecorView(), "要去");
        AppHost.click(apply.getWindow().getDecorView(), "提交");
        // With no papers box ticked, the form shows this toast and stays open. Nothing is sent, so
        // the server holds no application for T05.
        assertEquals("请选择车主身份证件", ShadowToast.getTextOfLatestToast());
        assertTrue(!apply.isFinishing());
        assertNull(TransferSteps.byTrade(server, "certApplications", "T05"));
    }

    @Test
    public void aSecondApplicationForTheTradeIsRefusedByTheServerAndClosesTheScreen() throws Exception {
        Activity apply = openApplication();
        // An earlier application for T05 is placed straight into the server's state, so the server
        // already has one when the form submits.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("tradeId", "T05");
        earlier.addProperty("type", "10");
        earlier.addProperty("status", "20");
        server.state().getAsJsonArray("certApplications").add(earlier);

        pickDate(apply, 2024, 5, 21);
        ((CheckBox) apply.findViewById(R.id.cb_copy)).setChecked(true);
        AppHost.click(apply.getWindow().getDecorView(), "不去");
        AppHost.click(apply.getWindow().getDecorView(), "提交");
        // After the server's refusal the form still closes, and it shows the server's message.
        AppHost.idleUntil(apply::isFinishing);
        assertEquals("该车辆已提交办证申请", ShadowToast.getTextOfLatestToast());
        // The count stays at 1, meaning only the earlier entry is there and the refused
        // application was not added.
        assertEquals(1, server.state().getAsJsonArray("certApplications").size());
    }
}
