/*
 * Tests the bid history list for a logged-in dealer. It opens the list from the trade tab of the
 * home screen, then narrows it on the date filter screen. In the second test the brand and series
 * come from the car picker. Each screen is started from the intent the one before it asked for.
 * TradeHost.returnTo runs a screen's lifecycle back to the front, so it reloads with the new
 * filter.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.solvero.kx.jingjiabao.AppCommon.car_brand_model.FilterCommonRadioCarBrandModelListActivity;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.DefaultProcessing.SelectDateActivity;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.MainMenu.TradeFragment;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BidHistoryTest {

    /**
     * Listed near the top of the unfiltered list, so its row shows the list has loaded.
     */
    private static final String BMW = "2019款 宝马3系 325Li M运动套装";
    /**
     * The only bid left in the second test after filtering by brand and series; absent after the
     * date filter.
     */
    private static final String MAGOTAN = "2019款 大众迈腾 330TSI 领先型";
    /**
     * Further down the unfiltered list; the date filter removes it.
     */
    private static final String CIVIC = "2017款 本田思域 220TURBO 豪华版";

    @Before
    public void setUp() throws Exception {
        TradeHost.loginDealer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** The user picks the day in the date picker the field opens. */
    private void pickDate(Activity screen, int field, int year, int month, int day) {
        // Clicking the field opens a date picker dialog, read back as the latest dialog.
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) AppHost.latestDialog();
        // DatePicker months count from zero, so month 6 is passed as 5.
        picker.updateDate(year, month - 1, day);
        // The positive button hands the date to the screen's field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the field update before the next step reads it.
        AppHost.idleFor(100);
    }

    @Test
    public void bidHistoryOpensFromTheTradeTabAndFiltersByDate() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.click(home.getWindow().getDecorView(), "交易");
        Fragment trade = null;
        // Finds the trade tab's fragment among the fragments the home screen holds.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof TradeFragment) {
                trade = f;
            }
        }
        // a logged-in dealer also finds the breach entry below the bid history
        TradeHost.scrollTo(trade.getView(), "违约处理");
        AppHost.clickRow(trade.getView(), "出价历史");

        Activity bids = TradeHost.startNext(home, BidHistoryListActivity.class);
        TradeHost.waitFor(bids, BMW);
        // Scrolling until this car shows proves it is in the unfiltered list.
        TradeHost.scrollTo(bids, CIVIC);
        assertFalse(AppHost.texts(bids).contains("2019款 大众迈腾 380TSI 豪华型"));

        AppHost.click(bids.getWindow().getDecorView(), "筛选");
        Activity filter = TradeHost.startNext(bids, SelectDateActivity.class);
        pickDate(filter, R.id.tv_startDate, 2024, 6, 1);
        pickDate(filter, R.id.tv_endDate, 2024, 6, 30);
        List<String> texts = AppHost.texts(filter);
        // Fields show the dates as year, month and day with 年月日, months zero-padded (6 becomes
        // 06).
        assertTrue(texts.toString(), texts.contains("2024年06月01日") && texts.contains("2024年06月30日"));
        AppHost.click(filter.getWindow().getDecorView(), "确定");
        // 确定 closes the filter screen.
        assertTrue(filter.isFinishing());

        TradeHost.returnTo(bids);
        // Both conditions together show the list has reloaded with the date range.
        AppHost.idleUntil(() -> !AppHost.texts(bids).contains(CIVIC) && AppHost.texts(bids).contains("2020款 丰田凯美瑞 2.0G 豪华版"));
        texts = AppHost.texts(bids);
        assertTrue(texts.toString(), texts.contains("2018款 大众帕萨特 330TSI 豪华版"));
        assertFalse(texts.toString(), texts.contains(MAGOTAN));
    }

    @Test
    public void theBrandAndSeriesPickedWithTheDatesNarrowTheBids() throws Exception {
        Activity bids = TradeHost.open(BidHistoryListActivity.class);
        TradeHost.waitFor(bids, BMW);
        AppHost.click(bids.getWindow().getDecorView(), "筛选");
        Activity filter = TradeHost.startNext(bids, SelectDateActivity.class);
        // a reset first, confirmed, clears the filter that the brand then goes into
        AppHost.click(filter.getWindow().getDecorView(), "重置");
        AppHost.click(AppHost.latestDialog().getWindow().getDecorView(), "确认");
        AppHost.clickRow(filter.getWindow().getDecorView(), "品牌");

        Activity picker = TradeHost.startNext(filter, FilterCommonRadioCarBrandModelListActivity.class);
        TradeHost.scrollTo(picker.findViewById(R.id.rv_mbrand), "大众");
        // The click searches the brand's enclosing list view by its id.
        AppHost.clickRow(picker.findViewById(R.id.srl_mbrand), "大众");
        // Series load only after a brand is picked.
        AppHost.idleUntil(() -> AppHost.texts(picker.findViewById(R.id.ll_series_container)).contains("迈腾"));
        AppHost.clickRow(picker.findViewById(R.id.ll_series_container), "迈腾");
        AppHost.click(picker.getWindow().getDecorView(), "确定");
        assertTrue(picker.isFinishing());

        TradeHost.returnTo(filter);
        // The filter shows brand, maker and series joined by commas.
        assertTrue(AppHost.texts(filter).toString(), AppHost.texts(filter).contains("大众,一汽-大众,迈腾"));
        AppHost.click(filter.getWindow().getDecorView(), "确定");

        TradeHost.returnTo(bids);
        AppHost.idleUntil(() -> !AppHost.texts(bids).contains(BMW));
        List<String> texts = AppHost.texts(bids);
        assertTrue(texts.toString(), texts.contains(MAGOTAN));
        // Only car rows contain "款 ", so this counts the rows: exactly one bid is left.
        assertEquals(texts.toString(), 1, texts.stream().filter(t -> t.contains("款 ")).count());
    }
}
