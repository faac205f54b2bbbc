/*
 * Tests the breach detail screen for fine v1, the dealer's fine that still waits for handling. The
 * server and navigation come from BreachSteps. Confirming the fine moves it to status "20" and
 * state 1, and the list then shows it under 待付款 and no longer under 待处理. Appealing is checked
 * through the reason rules: an empty reason and one under five characters are refused with toasts
 * and leave state 0. A valid reason is stored with state -1 and status "10".
 */
package com.solvero.kx.jingjiabao.DefaultProcessing;

import android.app.Activity;
import android.widget.EditText;

import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A tall screen lets the list pages lay out every row, and BreachSteps.rows reads the rows from
 * those views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DefaultProcessingDetailTest {

    @Before
    public void setUp() throws Exception {
        BreachSteps.loginDealer();
    }

    @After
    public void tearDown() {
        // Pairs with the server start inside BreachSteps.loginDealer.
        AppHost.stopServer();
    }

    @Test
    public void confirmingAFineMovesItToUnpaid() throws Exception {
        // The controller is kept so the list can be paused while the detail is on top and resumed
        // afterwards, which makes the list reload its tabs.
        ActivityController<DefaultProcessingListActivity> listScreen = BreachSteps.listFromTradeTab();
        Activity list = listScreen.get();
        BreachSteps.waitForRow(list, 0, "京A12345大众 帕萨特");
        AppHost.clickRow(BreachSteps.page(list, 0), "京A12345大众 帕萨特");
        listScreen.pause();
        Activity detail = AppHost.next(list, DefaultProcessingDetailActivity.class).get();
        // The fields are read only after the confirm button has appeared, which means the detail
        // has loaded.
        AppHost.idleUntil(() -> AppHost.texts(detail).contains("确认该笔违约"));
        List<String> shown = AppHost.texts(detail);
        assertTrue(shown.toString(), shown.contains("商户：北京好车商行") && shown.contains("金额：500.00元")
                && shown.contains("备注：成交后未按时付款") && shown.contains("申诉"));

        AppHost.click(detail.getWindow().getDecorView(), "确认该笔违约");
        AppHost.idleUntil(() -> AppHost.texts(detail).contains("订单支付"));
        // On the server, status is stored as a string and state as a number; the tests compare
        // each in that form.
        assertEquals("20", BreachSteps.fine("v1").get("status").getAsString());
        assertEquals(1, BreachSteps.fine("v1").get("state").getAsInt());

        // back on the list, the fine has left 待处理 and is listed under 待付款
        detail.finish();
        // Resuming the list makes it fetch its tabs again, which moves v1 out of 待处理.
        listScreen.resume();
        AppHost.clickRow(list.getWindow().getDecorView(), "待付款");
        BreachSteps.waitForRow(list, 1, "京A12345大众 帕萨特");
        AppHost.clickRow(list.getWindow().getDecorView(), "待处理");
        // The wait is negated because the 待处理 tab still holds the old row until its reload
        // arrives.
        AppHost.idleUntil(() -> !BreachSteps.rows(list, 0).contains("京A12345大众 帕萨特"));
    }

    @Test
    public void anAppealIsRefusedWithoutAReasonAndGoesToReviewWithOne() throws Exception {
        Activity detail = BreachSteps.detail(0, "待处理", "京A12345大众 帕萨特").get();
        AppHost.idleUntil(() -> AppHost.texts(detail).contains("申诉"));

        // the first tap shows the reason field; with no reason nothing is sent
        AppHost.click(detail.getWindow().getDecorView(), "申诉");
        BreachSteps.waitForToast("请填写申诉理由");
        assertTrue(AppHost.texts(detail).contains("申诉理由"));
        ((EditText) detail.findViewById(R.id.et_reason)).setText("车况");
        AppHost.click(detail.getWindow().getDecorView(), "申诉");
        BreachSteps.waitForToast("申诉理由至少要5个字符");
        // Neither refused tap changed the fine's state on the server.
        assertEquals(0, BreachSteps.fine("v1").get("state").getAsInt());

        ((EditText) detail.findViewById(R.id.et_reason)).setText("车况与检测报告不符");
        AppHost.click(detail.getWindow().getDecorView(), "申诉");
        BreachSteps.waitForToast("申诉请求已提交。请等待申诉处理");
        assertEquals(-1, BreachSteps.fine("v1").get("state").getAsInt());
        assertEquals("车况与检测报告不符", BreachSteps.fine("v1").get("appealReason").getAsString());
        // After the appeal, the server has state -1, the reason and status "10".
        assertEquals("10", BreachSteps.fine("v1").get("status").getAsString());
    }
}
