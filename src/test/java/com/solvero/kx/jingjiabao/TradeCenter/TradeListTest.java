/*
 * Robolectric tests of the trade lists opened through TradeHost. Each test logs the dealer in,
 * opens a list by its title and code, and waits for a known car to show. It then drives the card
 * buttons and their confirm dialogs, and checks both the screen texts and the server's trade
 * records, read back through TradeHost.trade by trade id. The tests cover confirming and giving up
 * a price, a price already answered elsewhere, the reconciliation of a trade, and the date filter
 * that only the follow-up list offers. The app server is stopped after every test.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.DefaultProcessing.SelectDateActivity;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TradeListTest {

    /**
     * Title of trade T02 on the 待确认 list; the confirm and give-up dialogs put it ahead of the
     * quoted and dealt prices, so the expected messages are built from it.
     */
    private static final String PASSAT = "2018款 大众帕萨特 330TSI 豪华版";

    @Before
    public void setUp() throws Exception {
        // Every test starts with the dealer logged in, and tearDown stops the app server
        // afterwards, so each test works on its own server state.
        TradeHost.loginDealer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /**
     * Waits until the text given as shows is on screen, so callers click cards only after the list
     * has loaded its trades.
     */
    private Activity openList(String name, String code, String shows) throws Exception {
        Activity list = TradeHost.open(TradeListActivity.class, name, code);
        TradeHost.waitFor(list, shows);
        return list;
    }

    /**
     * The 100 ms idle lets the dialog raised by the click be shown before latestDialog is read.
     */
    private Dialog confirmDialog(View root, String button) {
        AppHost.click(root, button);
        AppHost.idleFor(100);
        return AppHost.latestDialog();
    }

    @Test
    public void confirmingAPriceHidesTheCardsButtonsAndConfirmsTheTradeOnTheServer() throws Exception {
        Activity list = openList("待确认", "20", PASSAT);
        Dialog dialog = confirmDialog(list.getWindow().getDecorView(), "确认价格");
        List<String> asked = AppHost.texts(dialog.getWindow().getDecorView());
        // The expected message joins the title, the quote 12.50万 and the deal price 12.30万, with a
        // line break before the question; the whole text list is the failure message, so a
        // mismatch shows what the dialog said.
        assertTrue(asked.toString(), asked.contains(PASSAT + "，报价12.50万，成交价12.30万。\n确定确认以上价格吗？"));

        AppHost.click(dialog.getWindow().getDecorView(), "确认");
        // The button disappears only after the server has answered. The server then holds
        // isConfirmPrice 1, and the card stays listed without either price button.
        AppHost.idleUntil(() -> !AppHost.texts(list).contains("确认价格"));
        assertEquals(1, TradeHost.trade("T02").get("isConfirmPrice").getAsInt());
        assertTrue(AppHost.texts(list).contains(PASSAT));
        assertFalse(AppHost.texts(list).contains("放弃价格"));
    }

    @Test
    public void givingUpAPriceAsksFirstAndOnlyThenGivesItUp() throws Exception {
        Activity list = openList("待确认", "20", PASSAT);
        Dialog dialog = confirmDialog(list.getWindow().getDecorView(), "放弃价格");
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(PASSAT + "，报价12.50万，成交价12.30万。\n确认放弃以上价格吗？"));
        // Cancelling must leave the trade untouched: after 500 ms the server still reads 0 and the
        // card still offers 放弃价格.
        AppHost.click(dialog.getWindow().getDecorView(), "取消");
        AppHost.idleFor(500);
        assertEquals(0, TradeHost.trade("T02").get("isConfirmPrice").getAsInt());
        assertTrue(AppHost.texts(list).contains("放弃价格"));

        // The second time through, confirming gives the price up, which the server records as
        // isConfirmPrice 2.
        dialog = confirmDialog(list.getWindow().getDecorView(), "放弃价格");
        AppHost.click(dialog.getWindow().getDecorView(), "确认");
        AppHost.idleUntil(() -> !AppHost.texts(list).contains("放弃价格"));
        assertEquals(2, TradeHost.trade("T02").get("isConfirmPrice").getAsInt());
    }

    @Test
    public void aPriceAnsweredMeanwhileIsRefusedWithTheServersMessage() throws Exception {
        Activity list = openList("待确认", "20", PASSAT);
        // answered elsewhere after the list was loaded
        TradeHost.trade("T02").addProperty("isConfirmPrice", 2);
        // The card was loaded before the change, so it still offers 确认价格. The request reaches the
        // server, which refuses it; the app shows the server's message as a toast and the stored
        // value stays 2.
        Dialog dialog = confirmDialog(list.getWindow().getDecorView(), "确认价格");
        AppHost.click(dialog.getWindow().getDecorView(), "确认");
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该车辆价格已处理，请刷新后查看", ShadowToast.getTextOfLatestToast());
        assertEquals(2, TradeHost.trade("T02").get("isConfirmPrice").getAsInt());
    }

    @Test
    public void confirmingTheReconciliationSettlesTheTrade() throws Exception {
        Activity list = openList("待对账", "70", "2015款 别克君威 1.6T 精英型");
        // The card shows the refund as 300.00; the dialog below spells it out as deposit 5000.00
        // minus withheld 4700.00, that is 300, written there without decimals.
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("退费300.00元"));
        Dialog dialog = confirmDialog(list.getWindow().getDecorView(), "确认对账");
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(
                "2015款 别克君威 1.6T 精英型，押金金额5000.00元，代扣金额4700.00元，退费金额300元。\n确认以上结算退费吗？"));
        AppHost.click(dialog.getWindow().getDecorView(), "确认");
        // After confirmation the card's status turns to 结算中, matching the server's statusname for
        // T06, and the 确认对账 button is gone.
        TradeHost.waitFor(list, "结算中");
        assertFalse(AppHost.texts(list).contains("确认对账"));
        assertEquals("结算中", TradeHost.trade("T06").get("statusname").getAsString());
    }

    @Test
    public void onlyTheFollowUpListFiltersByTheDatesPicked() throws Exception {
        // The 待付款 list is opened only to check that it has no 筛选 button.
        Activity toPay = openList("待付款", "40", "2017款 奥迪A4L 40TFSI 时尚型");
        assertFalse(AppHost.texts(toPay).contains("筛选"));

        Activity list = openList("跟进中", "80", "2019款 日产轩逸 1.6XV 智享版");
        // Before filtering, both the 2019 and the 2018 car are listed; afterwards only the one
        // inside the picked range remains.
        assertTrue(AppHost.texts(list).contains("2018款 长城哈弗H6 1.5T 运动版"));
        AppHost.click(list.getWindow().getDecorView(), "筛选");
        // 筛选 starts SelectDateActivity, which on this list shows no 品牌 field.
        Activity filter = TradeHost.startNext(list, SelectDateActivity.class);
        assertFalse(AppHost.texts(filter).contains("品牌"));
        for (int field : new int[]{R.id.tv_startDate, R.id.tv_endDate}) {
            filter.findViewById(field).performClick();
            DatePickerDialog picker = (DatePickerDialog) AppHost.latestDialog();
            // DatePicker months count from zero; the start field gets day 1 and the end field day
            // 31 of the same month.
            picker.updateDate(2024, 4, field == R.id.tv_startDate ? 1 : 31);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the picked date be written into its field before the next field is tapped.
            AppHost.idleFor(100);
        }
        AppHost.click(filter.getWindow().getDecorView(), "确定");

        // Returning to the list hands it the filter's result; the list reloads, and the 2018 car
        // drops out.
        TradeHost.returnTo(list);
        AppHost.idleUntil(() -> !AppHost.texts(list).contains("2018款 长城哈弗H6 1.5T 运动版"));
        assertTrue(AppHost.texts(list).contains("2019款 日产轩逸 1.6XV 智享版"));
    }
}
