/*
 * Pays unpaid fines on OrderPayDetailActivity, reached from the detail of v2 (300.00) or from the
 * batch button on the 待付款 tab. The wallet pays and lowers the dealer's 5000.00 balance, and the
 * wallet is refused when the balance is short. Alipay leaves a NOTPAY order, and WeChat without
 * the app makes no order. Scan-to-pay draws a 400-pixel code whose order stays unpaid while the
 * screen polls. Paying v2 and v3 together costs 500. The detail and pay screen controllers are
 * kept in fields so a test can resume the detail after paying and tearDown can destroy the pay
 * screen.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrderPayDetailTest {
    /**
     * Kept so the wallet test can resume the detail after payment and see it reloaded as paid.
     */
    private ActivityController<DefaultProcessingDetailActivity> detailScreen;
    /**
     * Set whenever a test reaches the pay screen; tearDown destroys it if it is still alive.
     */
    private ActivityController<OrderPayDetailActivity> payScreen;

    @Before
    public void setUp() throws Exception {
        BreachSteps.loginDealer();
    }

    @After
    public void tearDown() {
        // stops the pay screen's status polling
        if (payScreen != null && !payScreen.get().isDestroyed()) {
            payScreen.pause().stop().destroy();
        }
        AppHost.stopServer();
    }

    /** The unpaid fine v2 (300.00): its detail, then 去支付. */
    private Activity payForV2() throws Exception {
        // Tab 1 is 待付款, where v2 is listed.
        detailScreen = BreachSteps.detail(1, "待付款", "京B23456丰田 卡罗拉");
        Activity detail = detailScreen.get();
        AppHost.idleUntil(() -> AppHost.texts(detail).contains("去支付"));
        AppHost.click(detail.getWindow().getDecorView(), "去支付");
        // The detail is paused while the pay screen is on top; the wallet test resumes it later.
        detailScreen.pause();
        payScreen = AppHost.next(detail, OrderPayDetailActivity.class);
        Activity pay = payScreen.get();
        // The expected balance is read from the server, so the check holds both at 5000.00 and
        // after the short-balance test has lowered it to 100.00.
        AppHost.idleUntil(() -> AppHost.texts(pay).contains("余额: " + BreachSteps.dealer().get("remainingSum").getAsString() + "元"));
        assertTrue(AppHost.texts(pay).toString(), AppHost.texts(pay).contains("订单金额：300.00元"));
        return pay;
    }

    /**
     * Copies the server's violationPayOrders, in order, into a list for size and field checks.
     */
    private static List<JsonObject> payOrders() {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : BreachSteps.server.state().getAsJsonArray("violationPayOrders")) {
            orders.add(e.getAsJsonObject());
        }
        return orders;
    }

    @Test
    public void theWalletPaysTheFineAndLowersTheBalance() throws Exception {
        Activity pay = payForV2();
        AppHost.clickRow(pay.getWindow().getDecorView(), "钱包支付");
        View dialog = AppHost.latestDialog().getWindow().getDecorView();
        // The confirm dialog repeats the order amount of 300.00.
        assertTrue(AppHost.texts(dialog).toString(), AppHost.texts(dialog).contains("您确定支付金额300.00元？"));
        AppHost.click(dialog, "确定");
        BreachSteps.waitForToast("支付成功");
        // A successful payment closes the pay screen.
        assertTrue(pay.isFinishing());
        assertEquals("30", BreachSteps.fine("v2").get("status").getAsString());
        assertEquals(2, BreachSteps.fine("v2").get("state").getAsInt());
        // 5000.00 − 300.00 = 4700.00.
        assertEquals("4700.00", BreachSteps.dealer().get("remainingSum").getAsString());

        // the detail reloads on return and shows the fine paid
        detailScreen.resume();
        Activity detail = detailScreen.get();
        AppHost.idleUntil(() -> AppHost.texts(detail).contains("您的违约订单已付款成功"));
        assertFalse(AppHost.texts(detail).contains("去支付"));
    }

    @Test
    public void theWalletIsRefusedWhenItsBalanceIsShort() throws Exception {
        // Set before the pay screen loads, so it shows 100.00, which is less than the fine of
        // 300.00.
        BreachSteps.dealer().addProperty("remainingSum", "100.00");
        Activity pay = payForV2();
        AppHost.clickRow(pay.getWindow().getDecorView(), "钱包支付");
        AppHost.click(AppHost.latestDialog().getWindow().getDecorView(), "确定");
        BreachSteps.waitForToast("钱包余额不足，请选择其他支付方式");
        // The refused payment keeps the screen open, leaves the fine at "20" and does not touch
        // the balance.
        assertFalse(pay.isFinishing());
        assertEquals("20", BreachSteps.fine("v2").get("status").getAsString());
        assertEquals("100.00", BreachSteps.dealer().get("remainingSum").getAsString());
    }

    @Test
    public void alipayReportsNotPaid() throws Exception {
        Activity pay = payForV2();
        AppHost.clickRow(pay.getWindow().getDecorView(), "支付宝支付");
        BreachSteps.waitForToast("支付失败");
        assertFalse(pay.isFinishing());
        List<JsonObject> orders = payOrders();
        // Exactly one order is made, of type alipay, and it stays NOTPAY.
        assertEquals(1, orders.size());
        assertEquals("alipay", orders.get(0).get("payType").getAsString());
        assertEquals("NOTPAY", orders.get(0).get("status").getAsString());
        assertEquals("20", BreachSteps.fine("v2").get("status").getAsString());
    }

    @Test
    public void wechatCannotPayWithoutTheWechatApp() throws Exception {
        Activity pay = payForV2();
        AppHost.clickRow(pay.getWindow().getDecorView(), "微信支付");
        BreachSteps.waitForToast("当前微信版本不支持支付功能");
        assertFalse(pay.isFinishing());
        // Unlike Alipay, no order at all is recorded on the server.
        assertTrue(payOrders().isEmpty());
        assertEquals("20", BreachSteps.fine("v2").get("status").getAsString());
    }

    @Test
    public void aScanToPayCodeIsDrawnAndItsOrderStaysUnpaid() throws Exception {
        Activity pay = payForV2();
        AppHost.clickRow(pay.getWindow().getDecorView(), "扫码支付");
        // 微信扫码 is chosen inside scan-to-pay.
        AppHost.click(pay.getWindow().getDecorView(), "微信扫码");
        ImageView code = pay.findViewById(R.id.iv);
        AppHost.idleUntil(() -> code.getVisibility() == View.VISIBLE && code.getDrawable() instanceof BitmapDrawable);
        // The drawn code bitmap is 400 pixels wide.
        assertEquals(400, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        List<JsonObject> orders = payOrders();
        assertEquals("wxsmpay", orders.get(0).get("payType").getAsString());

        // the screen polls the order's status every 1.5 s: it stays unpaid and the screen stays
        AppHost.idleFor(3500);
        Thread.sleep(3500);
        AppHost.idleFor(500);
        assertFalse(pay.isFinishing());
        assertEquals("NOTPAY", payOrders().get(0).get("status").getAsString());
    }

    @Test
    public void severalUnpaidFinesArePaidTogetherFromTheUnpaidTab() throws Exception {
        Activity list = BreachSteps.listFromTradeTab().get();
        AppHost.clickRow(list.getWindow().getDecorView(), "待付款");
        BreachSteps.waitForRow(list, 1, "京C34567本田 雅阁");
        // each list reply clears 全选: tick it again until no later reply has cleared it for a second
        android.widget.CheckBox all = BreachSteps.page(list, 1).findViewById(R.id.checkboxAll);
        // Holds the time of the last tick in a one-element array, so the lambda can update it.
        long[] ticked = {0};
        AppHost.idleUntil(() -> {
            if (!all.isChecked()) {
                all.performClick();
                ticked[0] = System.currentTimeMillis();
            }
            // The wait ends only when more than 1000 ms have passed since the last tick and the
            // button counts two fines.
            return System.currentTimeMillis() - ticked[0] > 1000 && BreachSteps.rows(list, 1).contains("批量支付(2)");
        });
        // The total of 500 is v2's 300 plus v3's 200.
        assertTrue(BreachSteps.rows(list, 1).toString(), BreachSteps.rows(list, 1).contains("订单合计: 500元"));
        // The batch button sits on the tab's page, so the click is searched there.
        AppHost.click(BreachSteps.page(list, 1), "批量支付(2)");
        payScreen = AppHost.next(list, OrderPayDetailActivity.class);
        Activity pay = payScreen.get();
        AppHost.idleUntil(() -> AppHost.texts(pay).contains("余额: 5000.00元"));
        assertTrue(AppHost.texts(pay).toString(), AppHost.texts(pay).contains("订单金额：500元"));

        AppHost.clickRow(pay.getWindow().getDecorView(), "钱包支付");
        AppHost.click(AppHost.latestDialog().getWindow().getDecorView(), "确定");
        BreachSteps.waitForToast("支付成功");
        assertEquals("30", BreachSteps.fine("v2").get("status").getAsString());
        assertEquals("30", BreachSteps.fine("v3").get("status").getAsString());
        // 5000.00 − 500 = 4500.00, and both v2 and v3 are now at status "30".
        assertEquals("4500.00", BreachSteps.dealer().get("remainingSum").getAsString());
    }
}
