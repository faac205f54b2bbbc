/*
 * Tests the breach list screen for dealer 1001, reached from Home's trade tab or from Home's
 * reminder dialog. The first test walks the three tabs and checks that each shows only that
 * dealer's fines for its status, with another dealer's fine left out. The second test picks a
 * start and end date on SelectDateActivity and expects the tab that was shown, 待付款, to keep only
 * fines inside the range. The third test expects Home to warn about v1, which is overdue, and its
 * 去处理 button to open the list at 待处理.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A tall screen, so that every row of a tab is laid out and can be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DefaultProcessingListTest {

    @Before
    public void setUp() throws Exception {
        BreachSteps.loginDealer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void theTradeTabOpensTheListWhoseTabsShowTheDealersFinesByStatus() throws Exception {
        Activity list = BreachSteps.listFromTradeTab().get();
        BreachSteps.waitForRow(list, 0, "京A12345大众 帕萨特");
        List<String> todo = BreachSteps.rows(list, 0);
        // A fine waiting to be handled shows its amount and 待确认.
        assertTrue(todo.toString(), todo.contains("金额：500.00元") && todo.contains("待确认"));
        // another dealer's fine is not listed
        assertFalse(todo.toString(), todo.contains("沪A56789别克 君越"));

        // Tabs are switched by their names, and each tab's rows are read from the pager page with
        // the same index.
        AppHost.clickRow(list.getWindow().getDecorView(), "待付款");
        BreachSteps.waitForRow(list, 1, "京B23456丰田 卡罗拉");
        List<String> unpaid = BreachSteps.rows(list, 1);
        // v3 is listed under 待付款 with 申诉未通过, beside v2.
        assertTrue(unpaid.toString(), unpaid.contains("京C34567本田 雅阁") && unpaid.contains("申诉未通过"));
        assertFalse(unpaid.toString(), unpaid.contains("京A12345大众 帕萨特"));

        AppHost.clickRow(list.getWindow().getDecorView(), "已处理");
        BreachSteps.waitForRow(list, 2, "京D45678日产 轩逸");
        List<String> done = BreachSteps.rows(list, 2);
        // The 已处理 tab shows paid fines and leaves out the unpaid v2.
        assertTrue(done.toString(), done.contains("已付款") && !done.contains("京B23456丰田 卡罗拉"));
    }

    @Test
    public void theDateFilterNarrowsTheShownTab() throws Exception {
        ActivityController<DefaultProcessingListActivity> listScreen = BreachSteps.listFromTradeTab();
        Activity list = listScreen.get();
        // The filter applies to the tab that is shown when it is opened, which is 待付款 here.
        AppHost.clickRow(list.getWindow().getDecorView(), "待付款");
        BreachSteps.waitForRow(list, 1, "京C34567本田 雅阁");

        AppHost.click(list.getWindow().getDecorView(), "筛选");
        // The list is paused while the filter screen is on top and resumed afterwards, so it
        // reloads with the chosen range.
        listScreen.pause();
        Activity filter = AppHost.next(list, SelectDateActivity.class).get();
        pickDate(filter, R.id.tv_startDate, 2024, 5, 1);
        pickDate(filter, R.id.tv_endDate, 2024, 5, 31);
        AppHost.click(filter.getWindow().getDecorView(), "确定");
        // 确定 closes the filter screen.
        assertTrue(filter.isFinishing());
        listScreen.resume();

        // v2 (2024-05-04) is in the range, v3 (2024-04-20) is not
        AppHost.idleUntil(() -> !BreachSteps.rows(list, 1).contains("京C34567本田 雅阁"));
        assertTrue(BreachSteps.rows(list, 1).toString(), BreachSteps.rows(list, 1).contains("京B23456丰田 卡罗拉"));
    }

    /**
     * Taps a date field, sets the DatePickerDialog that opens and presses its OK button. The month
     * is passed as 1–12 and lowered by one for DatePicker, so May (5) becomes 4. The short idle
     * lets the date reach the field before the next field is picked.
     */
    private static void pickDate(Activity filter, int field, int year, int month, int day) {
        filter.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) AppHost.latestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleFor(100);
    }

    @Test
    public void homesReminderOpensTheListForAFineDueToHandle() throws Exception {
        // v1 is still to handle and past its due date
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The reminder arrives only after Home has loaded, so the test waits for a dialog that
        // carries its text.
        AppHost.idleUntil(() -> AppHost.latestDialog() != null
                && AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).contains("您有待处理的违约，请前往处理"));
        AppHost.click(AppHost.latestDialog().getWindow().getDecorView(), "去处理");
        Activity list = AppHost.next(home, DefaultProcessingListActivity.class).get();
        BreachSteps.waitForRow(list, 0, "京A12345大众 帕萨特");
    }
}
