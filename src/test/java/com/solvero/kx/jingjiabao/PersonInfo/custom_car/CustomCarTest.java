package com.solvero.kx.jingjiabao.PersonInfo.custom_car;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.MyCentre;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * No screen of the app opens 车辆定制 (its entry was in the older hall tab): the tests start at
 * the screen itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomCarTest {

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
    public void aNewCustomCarsLocationIsPickedFromTheServersAreas() throws Exception {
        Activity list = Robolectric.buildActivity(CustomCarActivity.class).setup().get();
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
        assertTrue(names.toString(), names.indexOf("全部") < names.indexOf("北京") && names.indexOf("北京") < names.indexOf("上海"));
        AppHost.clickRow(areas.getWindow().getDecorView(), "北京");
        AppHost.clickRow(areas.getWindow().getDecorView(), "上海");
        AppHost.click(areas.getWindow().getDecorView(), "确定");
        assertTrue(areas.isFinishing());

        addScreen.pause().resume();
        AppHost.idleUntil(() -> AppHost.texts(add).contains("北京,上海"));
        // 品牌 is required too
        MyCentre.scrollToEnd(add.getWindow().getDecorView());
        AppHost.clickRow(add.getWindow().getDecorView(), "提交");
        assertEquals("请选择车型信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void areasAreConfirmedOnlyWithOneTicked() throws Exception {
        Activity areas = Robolectric.buildActivity(BusinessAreaActivity.class).setup().get();
        AppHost.idleUntil(() -> AppHost.texts(areas).contains("天津"));
        AppHost.click(areas.getWindow().getDecorView(), "确定");
        assertEquals("请选择所在地信息", ShadowToast.getTextOfLatestToast());
        assertTrue(!areas.isFinishing());
    }
}
