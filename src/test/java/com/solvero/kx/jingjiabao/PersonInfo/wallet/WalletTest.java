/*
 * Tests the wallet: the current month's balance, the list of past months and one month's entries.
 * A popup filter narrows those entries by plate. Each test walks from the My tab to the wallet and
 * then into a month, opening each next screen from the one before it. It waits for server data
 * before it asserts. Text lists are passed as assertion messages so a failure shows the screen.
 */
package com.solvero.kx.jingjiabao.PersonInfo.wallet;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.MyCentre;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * JSON state that signIn returns for the signed-in user.
     */
    private JsonObject state;

    @Before
    public void setUp() throws Exception {
        state = MyCentre.signIn("");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void theWalletShowsTheBalanceAndThePickedMonthsEntries() throws Exception {
        Activity home = MyCentre.openMyTab().get();
        AppHost.clickRow(home.getWindow().getDecorView(), "我的钱包");
        Activity wallet = AppHost.startNext(home);
        assertTrue(wallet instanceof MyWalletActivity);
        // this month: the balance of every entry so far
        String thisMonth = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        // The label is today's month, in the form built just above, so the test holds in any
        // month.
        AppHost.idleUntil(() -> AppHost.texts(wallet).contains(thisMonth));
        // The 5000 balance covers every entry up to now.
        assertTrue(AppHost.texts(wallet).toString(), AppHost.texts(wallet).contains("5000"));
        assertTrue(AppHost.texts(wallet).toString(), AppHost.texts(wallet).contains("余额（元）"));

        AppHost.clickRow(wallet.getWindow().getDecorView(), "历史月份");
        Activity months = AppHost.startNext(wallet);
        assertTrue(months instanceof WalletMonthListActivity);
        AppHost.idleUntil(() -> AppHost.texts(months).contains("2024-03"));
        List<String> monthTexts = AppHost.texts(months);
        // Months are listed newest first.
        assertTrue(monthTexts.toString(), monthTexts.indexOf("2024-04") < monthTexts.indexOf("2024-03")
                && monthTexts.indexOf("2024-03") < monthTexts.indexOf("2024-02"));

        AppHost.clickRow(months.getWindow().getDecorView(), "2024-03");
        Activity march = AppHost.startNext(months);
        // Each entry reads as a plate followed by the kind of charge.
        AppHost.idleUntil(() -> AppHost.texts(march).contains("京A12345 成交服务费"));
        List<String> marchTexts = AppHost.texts(march);
        assertTrue(marchTexts.toString(), marchTexts.contains("2024-03费用"));
        // A debit shows a minus sign and two decimals.
        assertTrue(marchTexts.toString(), marchTexts.contains("-1000.00"));
        assertTrue(marchTexts.toString(), marchTexts.contains("账户充值"));
        // This exact entry text does not appear among this month's entries.
        assertFalse(marchTexts.toString(), marchTexts.contains("京B67890 过户押金退还"));
        // A month's page shows its entries without the wallet's balance header.
        assertFalse(marchTexts.toString(), marchTexts.contains("余额（元）"));
    }

    @Test
    public void aPlateNumberNarrowsTheMonthToThatCar() throws Exception {
        Activity home = MyCentre.openMyTab().get();
        AppHost.clickRow(home.getWindow().getDecorView(), "我的钱包");
        Activity wallet = AppHost.startNext(home);
        AppHost.idleUntil(() -> AppHost.texts(wallet).contains("余额（元）"));
        AppHost.clickRow(wallet.getWindow().getDecorView(), "历史月份");
        Activity months = AppHost.startNext(wallet);
        AppHost.idleUntil(() -> AppHost.texts(months).contains("2024-03"));
        AppHost.clickRow(months.getWindow().getDecorView(), "2024-03");
        Activity march = AppHost.startNext(months);
        AppHost.idleUntil(() -> AppHost.texts(march).contains("京A12345 成交服务费"));

        AppHost.click(march.getWindow().getDecorView(), "筛选");
        // The filter opens as a popup window, reached through the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.et_plate_num)).setText("京b6");
        AppHost.click(content, "确定");
        // Waits until the other car's entry is gone and the matching car's entry shows.
        AppHost.idleUntil(() -> !AppHost.texts(march).contains("京A12345 成交服务费") && AppHost.texts(march).contains("京B67890 过户押金"));
        List<String> marchTexts = AppHost.texts(march);
        // Entry texts start with the plate, so counting texts that start with 京 counts entries:
        // one is left. The filter typed was lowercase and partial, and it still matched.
        assertEquals(marchTexts.toString(), 1, marchTexts.stream().filter(t -> t.startsWith("京")).count());
    }
}
