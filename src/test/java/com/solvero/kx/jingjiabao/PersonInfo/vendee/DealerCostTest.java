/*
 * Tests the two fee-standard screens for a signed-in dealer. The cooperation fees first show the
 * dealer's own city. After a city is picked on the city screen, they show that city's fees. The
 * transfer fees list the dealer's city by district. Each test waits for the server data before it
 * reads the screen's texts.
 */
package com.solvero.kx.jingjiabao.PersonInfo.vendee;

import android.app.Activity;

import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.MyCentre;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * No screen of the app opens the fee standards: the tests start at the screens themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class DealerCostTest {

    @Before
    public void setUp() throws Exception {
        MyCentre.signIn("");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void theCooperationFeesAreTheDealersCityFirstThenTheCityPicked() throws Exception {
        ActivityController<CommercialCostActivity> controller = Robolectric.buildActivity(CommercialCostActivity.class).setup();
        Activity costs = controller.get();
        // The 5000元 amount is the dealer's own city's fee; waiting for it shows the data has
        // loaded.
        AppHost.idleUntil(() -> AppHost.texts(costs).contains("5000元"));
        assertTrue(AppHost.texts(costs).toString(), AppHost.texts(costs).contains("保证金"));

        // The title bar's right-hand button opens the city list.
        costs.findViewById(R.id.iv_right).performClick();
        Activity cities = AppHost.startNext(costs);
        AppHost.idleUntil(() -> AppHost.texts(cities).contains("上海"));
        AppHost.clickRow(cities.getWindow().getDecorView(), "上海");
        // Pausing and resuming reloads the fees for the city just picked.
        controller.pause().resume();
        AppHost.idleUntil(() -> AppHost.texts(costs).contains("8000元"));
        // The 竞价地 line sits at the bottom of the page, off screen until scrolled to.
        MyCentre.scrollToEnd(costs.getWindow().getDecorView());
        assertTrue(AppHost.texts(costs).toString(), AppHost.texts(costs).contains("竞价地：上海"));
    }

    @Test
    public void theTransferFeesAreTheDealersCitys() throws Exception {
        Activity costs = Robolectric.buildActivity(TradeCostActivity.class).setup().get();
        AppHost.idleUntil(() -> AppHost.texts(costs).contains("过户费用及时限"));
        List<String> texts = AppHost.texts(costs);
        assertTrue(texts.toString(), texts.contains("北京"));
        // A district row pairs its name with its fee.
        assertTrue(texts.toString(), texts.contains("丰台区") && texts.contains("300元"));
        MyCentre.scrollToEnd(costs.getWindow().getDecorView());
        assertTrue(AppHost.texts(costs).toString(), AppHost.texts(costs).contains("过户时限自车款结清之日起计算"));
    }
}
