/*
 * Tests screens reached from the trade list for a logged-in dealer. A card opens the trade's
 * detail, whose settlement link opens the cost breakdown. A recheck report link opens the report's
 * differences and then their photos. Each screen starts from the intent its predecessor asked for,
 * and the test scrolls its list until the expected text shows before it reads the texts.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.app.Activity;

import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.CarsShow.pic.CarPicShowActivity;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.ReCheckReportDetailActivity_New;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TradeDetailTest {

    @Before
    public void setUp() throws Exception {
        TradeHost.loginDealer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void aCardOpensTheTradeDetailWhoseSettlementLinkShowsTheCosts() throws Exception {
        // The list is opened on its tab: 待对账 with status code 70.
        Activity list = TradeHost.open(TradeListActivity.class, "待对账", "70");
        TradeHost.waitFor(list, "2015款 别克君威 1.6T 精英型");
        AppHost.clickRow(list.getWindow().getDecorView(), "2015款 别克君威 1.6T 精英型");

        Activity detail = TradeHost.startNext(list, TradeDetailActivity.class);
        TradeHost.waitFor(detail, "2015款 别克君威 1.6T 精英型");
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.contains("交易详情") && texts.contains("京F·JW160") && texts.contains("确认对帐"));
        // Scrolls down to the record's time entry, near the settlement message.
        TradeHost.scrollTo(detail, "2024-04-25 09:30");
        assertTrue(AppHost.texts(detail).contains("交易未完成，保证金扣除违约金后退还，请确认对账。"));
        TradeHost.scrollTo(detail, "您已放弃该价格。");
        // The settlement link sits below the last message.
        TradeHost.scrollTo(detail, "立即查看");

        AppHost.click(detail.getWindow().getDecorView(), "立即查看");
        Activity costs = TradeHost.startNext(detail, CarCostDetailActivity.class);
        // The negative total sits at the bottom of the cost list.
        TradeHost.scrollTo(costs, "-4700.00元");
        texts = AppHost.texts(costs);
        assertTrue(texts.toString(), texts.contains("车辆费用详情") && texts.contains("2015款 别克君威 1.6T 精英型"));
        assertTrue(texts.toString(), texts.contains("退费: 300.00元") && texts.contains("类型") && texts.contains("金额"));
        // The deposit of 5000.00 less a penalty of 4700.00 leaves the 300.00 refunded.
        assertTrue(texts.toString(), texts.contains("保证金") && texts.contains("5000.00元") && texts.contains("违约金") && texts.contains("-4700.00元"));
    }

    @Test
    public void theRecheckReportShowsTheDifferencesAndTheirPhotos() throws Exception {
        // The list is opened on its tab: 待确认 with status code 20.
        Activity list = TradeHost.open(TradeListActivity.class, "待确认", "20");
        TradeHost.waitFor(list, "有复检报告");
        AppHost.click(list.getWindow().getDecorView(), "有复检报告");

        Activity report = TradeHost.startNext(list, ReCheckReportDetailActivity_New.class);
        TradeHost.waitFor(report, "京B·PS330");
        List<String> texts = AppHost.texts(report);
        assertTrue(texts.toString(), texts.contains("差异详情") && texts.contains("车牌号") && texts.contains("2018款 大众帕萨特 330TSI 豪华版"));
        // Each difference is numbered and titled with its place on the car.
        assertTrue(texts.toString(), texts.contains("差异(1) 左前门") && texts.contains("外观"));
        TradeHost.scrollTo(report, "左前门漆面划痕约10厘米，原报告未描述。");

        AppHost.click(report.getWindow().getDecorView(), "查看图片");
        Activity photos = TradeHost.startNext(report, CarPicShowActivity.class);
        texts = AppHost.texts(photos);
        // The title names the difference, and 1/2 marks the first of two photos.
        assertTrue(texts.toString(), texts.contains("差异(1) 左前门的差异照片(1)") && texts.contains("1/2"));
    }
}
