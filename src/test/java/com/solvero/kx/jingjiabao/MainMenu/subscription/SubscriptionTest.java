/*
 * Drives the 订阅车源 flow through Home: the screen starts with no subscription. A brand, one of its
 * series and a plate city are picked and saved, and the matching car is listed with the read
 * counts. The subscription is then cancelled, both on the server and on screen. Two shorter tests
 * open the screens directly. One checks that a brand ticked without a series is refused with a
 * toast. The other checks the message shown when the server no longer holds the subscription being
 * cancelled. The helpers at the end find tabs, rows and cells, and bring a parent screen back to
 * the front after a child closes.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.view.MyTabLayout1;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.CarsShowFragment;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 订阅车源: the dealer's subscription (saved car filter), its cars, and cancelling it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SubscriptionTest {
    /**
     * Title of the only server car that matches the subscription built in the first test.
     */
    private static final String BMW = "宝马 3系 2019款 325Li M运动套装";

    private AppServer server;
    /**
     * Only the first test builds Home, so tearDown skips it when this is null.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        AppHost.clearPreferences();
        AppHost.grantPermissions();
        server = AppHost.startServer();
        SharedPreferences.putBoolean("is_agree_declaration", true);
        LoginModel.parse("{\"id\":\"1001\",\"userNo\":\"13800000001\",\"businessCity\":\"北京\",\"token\":\"t-1001\"}").save();
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-1001");
    }

    @After
    public void tearDown() throws Exception {
        if (home != null) {
            home.pause().stop().destroy();
        }
        AppHost.stopServer();
    }

    @Test
    public void aSavedSubscriptionListsItsCarsUntilCancelled() throws Exception {
        // the 订阅车源 hall tab opens the subscription screen: no subscription yet
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        CarsShowFragment halls = fragment(home.get());
        // The hall tabs come from the server, so tab returns null until they arrive.
        AppHost.idleUntil(() -> tab(halls, "订阅车源") != null);
        // The tap goes to the tab's inner tab_ll view, not to the custom view itself.
        tab(halls, "订阅车源").findViewById(R.id.tab_ll).performClick();
        ActivityController<CarsSubscriptionListActivity> list = AppHost.next(home.get(), CarsSubscriptionListActivity.class);
        View listView = list.get().getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.texts(listView).contains("添加订阅"));
        // The bottom bar is hidden while no subscription exists and must become visible once one
        // is saved.
        assertEquals(View.GONE, list.get().findViewById(R.id.LL_Bottom).getVisibility());

        // 添加订阅: brand 宝马 with its series 3系, plate city 北京, saved
        AppHost.click(listView, "添加订阅");
        ActivityController<NewFilterActivity> filter = AppHost.next(list.get(), NewFilterActivity.class);
        View filterView = filter.get().getWindow().getDecorView();
        // Lets the filter screen load before its add button is tapped.
        AppHost.idleFor(300);
        filter.get().findViewById(R.id.LL_add).performClick();
        ActivityController<NewFilterCommonCarList2Activity> brands = AppHost.next(filter.get(), NewFilterCommonCarList2Activity.class);
        RecyclerView brandList = brands.get().findViewById(R.id.rv_mbrand);
        RecyclerView seriesList = brands.get().findViewById(R.id.rv_series);
        AppHost.idleUntil(() -> AppHost.texts(brandList).contains("宝马"));
        row(brandList, "宝马").performClick();
        AppHost.idleUntil(() -> AppHost.texts(seriesList).contains("3系"));
        // The series list puts group names before their series, so headers and series alternate in
        // this order.
        assertEquals(Arrays.asList("华晨宝马", "3系", "5系", "进口宝马", "X5"), AppHost.texts(seriesList));
        row(seriesList, "3系").performClick();
        AppHost.click(brands.get().getWindow().getDecorView(), "确定");
        // Waits until the picker has closed, then pauses and resumes the filter screen, as happens
        // when it returns to the front.
        back(filter, brands.get());

        AppHost.idleFor(300);
        // cell takes the last view with this text, because a section title above the grid shows
        // the same words.
        cell(filterView, "车牌所在地").performClick();
        ActivityController<NewFilterAddressListActivity> plates = AppHost.next(filter.get(), NewFilterAddressListActivity.class);
        RecyclerView provinces = plates.get().findViewById(R.id.rv_mbrand);
        View cities = plates.get().findViewById(R.id.rv_series);
        // Provinces are listed by their one-character plate prefix; picking one fills the city
        // grid.
        AppHost.idleUntil(() -> AppHost.texts(provinces).contains("京"));
        row(provinces, "京").performClick();
        AppHost.idleUntil(() -> AppHost.texts(cities).contains("北京"));
        cell(cities, "北京").performClick();
        AppHost.click(plates.get().getWindow().getDecorView(), "确定");
        back(filter, plates.get());

        AppHost.idleFor(300);
        List<String> picked = AppHost.texts(filterView);
        // The filter screen shows the group and the series joined into one text, next to the city.
        assertTrue(picked.toString(), picked.containsAll(Arrays.asList("华晨宝马3系", "北京")));
        AppHost.click(filterView, "确定");
        back(list, filter.get());

        // the summary of the saved conditions and the cars that match them
        AppHost.idleUntil(() -> AppHost.texts(listView).contains(BMW));
        List<String> shown = AppHost.texts(listView);
        // "共1辆 | 未读1辆" shows one matching car, not yet read.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("华晨宝马3系", "北京", "共1辆 | 未读1辆")));
        // A car outside the chosen series must be filtered out.
        assertFalse(shown.toString(), shown.contains("大众 帕萨特 2018款 330TSI 豪华版"));
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.LL_Bottom).getVisibility());
        JsonArray saved = server.state().getAsJsonArray("customCarFilters");
        assertEquals(1, saved.size());
        JsonObject brand = saved.get(0).getAsJsonObject().getAsJsonArray("brands").get(0).getAsJsonObject();
        // The server stored the picked series by its model id.
        assertEquals("md0101", brand.get("modelId").getAsString());

        // 取消订阅, confirmed: gone on the server, the screen back to adding one
        AppHost.click(listView, "取消订阅");
        // The cancel needs confirming in a dialog first; nothing is deleted until 确认 is tapped.
        AppHost.click(AppHost.latestDialog().getWindow().getDecorView(), "确认");
        AppHost.idleUntil(() -> AppHost.texts(listView).contains("添加订阅"));
        assertEquals("订阅信息已删除", ShadowToast.getTextOfLatestToast());
        // The server list is empty again, and the screen goes back to offering 添加订阅.
        assertEquals(0, server.state().getAsJsonArray("customCarFilters").size());
        assertFalse(AppHost.texts(listView).contains(BMW));
    }

    @Test
    public void aBrandTickedWithoutASeriesIsRefused() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewFilterCommonCarList2Activity.openForFilter(from, "");
        ActivityController<NewFilterCommonCarList2Activity> brands = AppHost.next(from, NewFilterCommonCarList2Activity.class);
        RecyclerView brandList = brands.get().findViewById(R.id.rv_mbrand);
        AppHost.idleUntil(() -> AppHost.texts(brandList).contains("奥迪"));
        row(brandList, "奥迪").performClick();
        // Waiting for a series row shows that the brand's series have loaded before 确定 is tapped.
        AppHost.idleUntil(() -> AppHost.texts(brands.get().findViewById(R.id.rv_series)).contains("A4L"));

        AppHost.click(brands.get().getWindow().getDecorView(), "确定");
        // The toast names the brand that has no series.
        assertEquals("请选择奥迪下的车系", ShadowToast.getTextOfLatestToast());
        // The picker stays open, so the choice can still be completed.
        assertFalse(brands.get().isFinishing());
    }

    @Test
    public void cancellingASubscriptionTheServerNoLongerHoldsShowsItsMessage() throws Exception {
        // A subscription for the signed-in user 1001, in hall "50", holding a single series,
        // md0201.
        JsonObject subscription = JsonParser.parseString("{\"id\":\"cf9\",\"userId\":\"1001\",\"cartype\":\"10\",\"type\":\"50\","
                + "\"brands\":[{\"groupName\":\"一汽-大众奥迪\",\"makeId\":\"mk02\",\"makeName\":\"奥迪\",\"modelId\":\"md0201\",\"modelName\":\"A4L\",\"selected\":true}],"
                + "\"carnums\":[],\"carage\":\"\",\"carAgeDesc\":\"\",\"carmileage\":\"\",\"carMileageDesc\":\"\",\"gearbox\":\"\",\"skeleton\":\"\"}").getAsJsonObject();
        server.state().getAsJsonArray("customCarFilters").add(subscription);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the list directly with the same hall value, "50", that the 订阅车源 tab uses.
        EasyOpenUtil.open(from, CarsSubscriptionListActivity.class, "订阅车源", "50", "subscription_filter");
        ActivityController<CarsSubscriptionListActivity> list = AppHost.next(from, CarsSubscriptionListActivity.class);
        View listView = list.get().getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.texts(listView).contains("奥迪 A4L 2017款 40TFSI 进取型"));

        // meanwhile cancelled on another device
        server.state().getAsJsonArray("customCarFilters").remove(subscription);
        AppHost.click(listView, "取消订阅");
        AppHost.click(AppHost.latestDialog().getWindow().getDecorView(), "确认");
        // Polls for the toast, because the server's refusal arrives some time after the
        // confirmation.
        AppHost.idleUntil(() -> "订阅信息不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    //------------------------------------------------------------------ helpers

    private static CarsShowFragment fragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarsShowFragment) {
                return (CarsShowFragment) f;
            }
        }
        throw new AssertionError("no CarsShowFragment");
    }

    /**
     * Unlike the lookup in PushRedPointTest, this one compares only the title text, and returns
     * null instead of failing, so idleUntil can poll until the tabs arrive.
     */
    private static View tab(CarsShowFragment halls, String name) {
        MyTabLayout1 tabs = halls.getView().findViewById(R.id.tab_layout1);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            if (custom != null && name.equals(((TextView) custom.findViewById(R.id.tab_title_text)).getText().toString())) {
                return custom;
            }
        }
        return null;
    }

    /** The list row showing the text (the row, not its text, takes the tap). */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + AppHost.texts(list));
    }

    /** The last view showing the text (a grid cell below a section title of the same text). */
    private static View cell(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        if (found.isEmpty()) {
            throw new AssertionError("no cell shows " + text + " in " + AppHost.texts(root));
        }
        return found.get(found.size() - 1);
    }

    /**
     * Visits views depth-first, parent before children, so found lists matches in tree order and
     * the last entry is the deepest and latest one.
     */
    private static void collect(View view, String text, List<View> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** The child screen closes and the one below comes back to the front. */
    private static void back(ActivityController<? extends Activity> to, Activity child) throws Exception {
        AppHost.idleUntil(child::isFinishing);
        to.pause().resume();
    }
}
