/*
 * Checks Home's 参拍 tab (CarsShowFragment): the first hall's cars and the tab counts, a switch to
 * another hall tab, the sort popup, and the list after a return from a car's page. HallHost does
 * the setup, the waiting and the card lookups. The server field lets a test place a bid or end a
 * car while Home runs. After such a change the test pauses and resumes Home, so Home reads its
 * lists again.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.view.MyTabLayout1;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import standin.server.AppServer;

import static com.solvero.kx.jingjiabao.MainMenu.HallHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home's 参拍 tab: the auction halls and their cars. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HallListTest {
    private AppServer server;
    /**
     * Stays null until a test builds Home; tearDown destroys it only when it is set.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        server = HallHost.start();
    }

    @After
    public void tearDown() throws Exception {
        HallHost.stop(home);
    }

    @Test
    public void eachHallTabListsItsCars() throws Exception {
        home = HallHost.home();
        CarsShowFragment halls = HallHost.fragment(home.get(), CarsShowFragment.class);

        // the first hall's cars, ending soonest first, with the floating count
        HallHost.waitForCars(halls, PASSAT, COROLLA, SYLPHY, ACCORD);
        // Gathers every text in the hall fragment for the checks that follow.
        List<String> shown = AppHost.texts(halls.getView());
        // Each hall tab shows its title and car count: 普通场 shows 4台, matching the four cars
        // listed.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("普通场", "4台", "精品场", "2台", "商城场", "订阅车源", "0台")));
        // 共4辆 is the four listed cars, and 未读2辆 counts the unread ones among them.
        assertTrue(shown.toString(), shown.contains("共4辆 | 未读2辆"));
        List<String> passat = AppHost.texts(HallHost.card(halls, PASSAT));
        // The card's line of city, mileage, class and gearbox.
        assertTrue(passat.toString(), passat.contains("北京 | 5.60万公里 | B级 | 自动"));
        assertTrue(passat.toString(), passat.contains("竞拍"));
        // The 新 mark on an unread car.
        assertTrue(passat.toString(), passat.contains("新"));
        // ACCORD's card shows no bid button.
        assertTrue(AppHost.texts(HallHost.card(halls, ACCORD)).contains("不可拍"));
        // a hall not picked with new cars unread shows a red point
        assertEquals(View.VISIBLE, tab(halls, "精品场").findViewById(R.id.tab_red_point).getVisibility());
        // 商城场 has no unread new cars, so its point stays hidden.
        assertEquals(View.GONE, tab(halls, "商城场").findViewById(R.id.tab_red_point).getVisibility());

        // the 商城场 tab lists that hall's cars with their fixed price and fee
        tab(halls, "商城场").findViewById(R.id.tab_ll).performClick();
        // These two titles are given as literals because HallHost has no constants for them.
        HallHost.waitForCars(halls, "别克 君威 2017款 20T 精英型", "长城 哈弗H6 2016款 1.5T 手动都市型");
        List<String> buick = AppHost.texts(HallHost.card(halls, "别克 君威 2017款 20T 精英型"));
        // Cars in this hall show a fixed price and a fee instead of a bid.
        assertTrue(buick.toString(), buick.contains("一口价6.50万"));
        assertTrue(buick.toString(), buick.contains("800元"));
    }

    @Test
    public void theSortPopupOrdersTheHallsCars() throws Exception {
        home = HallHost.home();
        CarsShowFragment halls = HallHost.fragment(home.get(), CarsShowFragment.class);
        HallHost.waitForCars(halls, PASSAT, COROLLA, SYLPHY, ACCORD);
        // The sort popup is built from this chip config, so it must arrive before the icon is
        // tapped.
        HallHost.waitForChip("car_sort_data_list");

        halls.getView().findViewById(R.id.iv_sort).performClick();
        HallHost.pick("里程最少");

        // Picking 里程最少 stores "30" as the hall's sort rule value.
        assertEquals("30", HomeFilterManager.getInstance("普通场", "10").getSortRuleValue());
        // Lowest mileage first: ACCORD, SYLPHY, PASSAT (5.60万公里), then COROLLA.
        HallHost.waitForCars(halls, ACCORD, SYLPHY, PASSAT, COROLLA);
    }

    @Test
    public void aCarBidOnInItsDetailPageLeavesTheList() throws Exception {
        home = HallHost.home();
        CarsShowFragment halls = HallHost.fragment(home.get(), CarsShowFragment.class);
        HallHost.waitForCars(halls, PASSAT, COROLLA, SYLPHY, ACCORD);

        HallHost.card(halls, PASSAT).performClick();
        Activity page = AppHost.startNext(home.get());
        // The car page shows the path of the page it loaded.
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).toString().contains("CarsShow/CarReport.js"));

        // the detail page (a Weex page) places the bid and hands the car back
        standin.server.HallRoutes.bid(server, "c101", "1001", "70000");
        // c101 is the car the server bid puts on dealer 1001, and the test expects PASSAT's card
        // to leave.
        HashMap<String, Object> result = new HashMap<>();
        result.put("tenderedCarShowID", "c101");
        // The result is filed under the same page path, and Home reads it when it resumes.
        EasyOpenUtil.setResult("CarsShow/CarReport.js", EasyOpenUtil.RESULT_OK, result);
        home.pause().resume();

        HallHost.waitForCars(halls, COROLLA, SYLPHY, ACCORD);
        // The title must also be gone from the fragment's texts.
        assertFalse(AppHost.texts(halls.getView()).contains(PASSAT));
    }

    /** Back from a car's page with no result, the hall is rebuilt and the halls' counts are read again. */
    @Test
    public void backFromACarTheHallsDropWhatEndedMeanwhile() throws Exception {
        home = HallHost.home();
        CarsShowFragment halls = HallHost.fragment(home.get(), CarsShowFragment.class);
        HallHost.waitForCars(halls, PASSAT, COROLLA, SYLPHY, ACCORD);
        HallHost.card(halls, PASSAT).performClick();
        // Only the page being opened matters here, so the started activity is not kept.
        AppHost.startNext(home.get());

        // while the user is on the car's page, one of 精品场's two cars (c202) ends
        server.state().getAsJsonArray("cars").get(5).getAsJsonObject().addProperty("endAt", System.currentTimeMillis() - 1000);
        // Resumes with no page result set.
        home.pause().resume();
        // 精品场 had 2台; with one of its cars ended a second ago, the count falls to 1台.
        AppHost.idleUntil(() -> "1台".equals(((TextView) tab(halls, "精品场").findViewById(R.id.tab_total_text)).getText().toString()));
    }

    /** The hall tab showing this name. */
    private static View tab(CarsShowFragment halls, String name) {
        // The hall tabs, each with a custom view.
        MyTabLayout1 tabs = halls.getView().findViewById(R.id.tab_layout1);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            // Compares each tab's title text exactly.
            if (name.equals(((TextView) custom.findViewById(R.id.tab_title_text)).getText().toString())) {
                return custom;
            }
        }
        throw new AssertionError("no hall tab " + name);
    }
}
