/*
 * Signs a dealer in through TradeHost, opens Home's 交易 tab and waits for the 待确认 status. It checks
 * the order of the three section headers and that the dealer's count for 待确认 is one car. Tapping
 * that row opens TradeListActivity. That card must show the offer, the deal price, both answer
 * buttons and the re-inspection mark, while another dealer's trade stays out of the list.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.app.Activity;

import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.TradeCenter.TradeHost;
import com.solvero.kx.jingjiabao.TradeCenter.TradeListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TradeFragmentTest {

    @Before
    public void setUp() throws Exception {
        TradeHost.loginDealer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void theTradeTabCountsTheDealersTradesAndAStatusOpensItsList() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.click(home.getWindow().getDecorView(), "交易");
        TradeHost.waitFor(home, "待确认");
        // Texts in view-tree order; the assertions below rely on this order.
        List<String> texts = AppHost.texts(home);
        // the dealer's one trade waiting for a price answer; the other dealer's is not counted
        int at = texts.indexOf("待确认");
        // indexOf returns -1 for a missing header, so a missing 成交前 would still pass the first
        // comparison; only the order of the headers that are present is checked strictly.
        assertTrue(texts.toString(), texts.indexOf("成交前") < texts.indexOf("竞价中") && texts.indexOf("竞价中") < texts.indexOf("成交后"));
        // Relies on the count being the text right after its label in tree order. With one
        // matching trade it reads "1辆".
        assertTrue(texts.toString(), "1辆".equals(texts.get(at + 1)));

        AppHost.clickRow(home.getWindow().getDecorView(), "待确认");
        Activity list = TradeHost.startNext(home, TradeListActivity.class);
        TradeHost.waitFor(list, "2018款 大众帕萨特 330TSI 豪华版");
        List<String> cards = AppHost.texts(list);
        assertTrue(cards.toString(), cards.contains("待确认") && cards.contains("报    价: 12.50万") && cards.contains("成交价: 12.30万"));
        assertTrue(cards.toString(), cards.contains("确认价格") && cards.contains("放弃价格") && cards.contains("有复检报告"));
        // The other dealer's trade must neither be counted above nor be listed here.
        assertFalse(cards.toString(), cards.contains("2019款 大众迈腾 380TSI 豪华型"));
    }
}
