/*
 * Tests the custom-car screens, each started directly rather than through the app's menus. The
 * first test runs the full add flow: areas are ticked on the area screen and brand and series come
 * from the car picker. The form is submitted, and the list must show the new entry. The second
 * test checks that the area screen refuses an empty choice. A screen is paused while another is
 * over it and resumed afterwards, so it picks up what the other returned.
 */
package com.solvero.kx.jingjiabao.PersonInfo.custom_car;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.solvero.appbase.AppBase;
import com.solvero.kx.jingjiabao.AppCommon.PickerSteps;
import com.solvero.kx.jingjiabao.AppCommon.car_list.CommonCarListActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 车辆定制 opens from a server row of 更多 (its page path, through the navigation hub): the tests
 * start at the screen itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomCarTest {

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

    /**
     * A tall screen lays out more of the form at once; the submit row still needs a scroll.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aNewCustomCarIsListedWithTheBrandAndAreasPicked() throws Exception {
        // Initialises the app's configuration database, with a handler on the test's main looper,
        // before any screen opens.
        AppBase.initConfigDb(new Handler());
        ActivityController<CustomCarActivity> listScreen = Robolectric.buildActivity(CustomCarActivity.class).setup();
        Activity list = listScreen.get();
        // The list starts empty, so the entry seen at the end can only come from this test.
        AppHost.idleUntil(() -> AppHost.texts(list).contains("暂无车辆定制"));
        AppHost.click(list.getWindow().getDecorView(), "新增");
        ActivityController<AddCustomCarActivity> addScreen = AppHost.startNext(list, AddCustomCarActivity.class);
        Activity add = addScreen.get();
        AppHost.idleUntil(() -> AppHost.texts(add).contains("所在地"));

        AppHost.clickRow(add.getWindow().getDecorView(), "所在地");
        Activity areas = AppHost.startNext(add);
        assertTrue(areas instanceof BusinessAreaActivity);
        AppHost.idleUntil(() -> AppHost.texts(areas).contains("天津"));
        List<String> names = AppHost.texts(areas);
        // 全部 comes first, then the cities in the server's order.
        assertTrue(names.toString(), names.indexOf("全部") < names.indexOf("北京") && names.indexOf("北京") < names.indexOf("上海"));
        AppHost.clickRow(areas.getWindow().getDecorView(), "北京");
        AppHost.clickRow(areas.getWindow().getDecorView(), "上海");
        AppHost.click(areas.getWindow().getDecorView(), "确定");
        assertTrue(areas.isFinishing());

        // Pausing and resuming makes the form show the ticked areas, joined by a comma.
        addScreen.pause().resume();
        AppHost.idleUntil(() -> AppHost.texts(add).contains("北京,上海"));
        // 品牌 is required too
        MyCentre.scrollToEnd(add.getWindow().getDecorView());
        AppHost.clickRow(add.getWindow().getDecorView(), "提交");
        // With an area but no car chosen, submit is refused by a toast.
        assertEquals("请选择车型信息", ShadowToast.getTextOfLatestToast());

        AppHost.clickRow(add.getWindow().getDecorView(), "品牌");
        addScreen.pause();
        Activity picker = AppHost.startNext(add, CommonCarListActivity.class).get();
        // Series load only after a brand is clicked, hence the wait on the series list.
        AppHost.clickRow(picker.findViewById(R.id.rv_mbrand), "大众");
        PickerSteps.waitFor(picker, R.id.rv_series, "迈腾");
        AppHost.clickRow(picker.findViewById(R.id.rv_series), "迈腾");
        PickerSteps.confirm(picker);
        addScreen.resume();
        // Lets the picked car settle into the form before submitting.
        AppHost.idleFor(100);
        AppHost.clickRow(add.getWindow().getDecorView(), "提交");
        AppHost.idleUntil(() -> "定制添加成功".equals(ShadowToast.getTextOfLatestToast()));

        // listed under the maker and series picked
        listScreen.pause().resume();
        // The row names the maker and the series picked, not the brand clicked.
        AppHost.idleUntil(() -> AppHost.texts(list).contains("一汽-大众 迈腾"));
    }

    @Test
    public void areasAreConfirmedOnlyWithOneTicked() throws Exception {
        Activity areas = Robolectric.buildActivity(BusinessAreaActivity.class).setup().get();
        AppHost.idleUntil(() -> AppHost.texts(areas).contains("天津"));
        // Pressing 确定 with nothing ticked shows a toast and leaves the screen open.
        AppHost.click(areas.getWindow().getDecorView(), "确定");
        assertEquals("请选择所在地信息", ShadowToast.getTextOfLatestToast());
        assertTrue(!areas.isFinishing());
    }
}
