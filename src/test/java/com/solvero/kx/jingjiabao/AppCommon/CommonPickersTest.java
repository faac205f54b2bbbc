/*
 * Checks two shared pickers, each opened the way other screens open them. One is the multi-select
 * colour screen reached from the custom-car form; the other is the single business-area picker,
 * whose choice is read back from EasyOpenUtil's stored result. setUp signs a dealer in through
 * PickerSteps and tearDown stops the server.
 */
package com.solvero.kx.jingjiabao.AppCommon;

import android.app.Activity;

import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.PersonInfo.custom_car.AddCustomCarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The tall screen lets the lists lay out all their rows, since a RecyclerView builds views only
 * for rows that fit and only built rows can be read or tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommonPickersTest {

    @Before
    public void setUp() throws Exception {
        PickerSteps.signedIn();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** 新增定制's colour row opens the common select screen on the colour options; the colours checked come back to the row. */
    @Test
    public void theColoursCheckedComeBackToTheCustomCar() throws Exception {
        ActivityController<AddCustomCarActivity> custom = PickerSteps.open(AddCustomCarActivity.class);
        AppHost.clickRow(custom.get().getWindow().getDecorView(), "颜色");
        // The form is paused while the select screen is in front and resumed after it closes,
        // before its rows are read.
        custom.pause();
        Activity select = AppHost.startNext(custom.get(), CommonSelectActivity.class).get();
        List<String> rows = AppHost.texts(select.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("选择颜色", "全部", "白色", "黑色", "银灰色")));

        AppHost.clickRow(select.getWindow().getDecorView(), "白色");
        AppHost.clickRow(select.getWindow().getDecorView(), "黑色");
        PickerSteps.confirm(select);
        assertTrue(select.isFinishing());

        custom.resume();
        // A short idle lets the form show the returned colours, which come back joined with a
        // comma and a space, white before black.
        AppHost.idleFor(100);
        assertTrue(AppHost.texts(custom.get().getWindow().getDecorView()).contains("白色, 黑色"));
    }

    /** The area picker lists the server's business areas; the one picked comes back with its code. */
    @Test
    public void theBusinessAreaPickedComesBack() throws Exception {
        Activity picker = PickerSteps.open(BusinessAreaSingleActivity.class).get();
        // The areas come from the server, so the test waits until 上海 is listed.
        AppHost.idleUntil(() -> AppHost.texts(picker.getWindow().getDecorView()).contains("上海"));
        assertTrue(AppHost.texts(picker.getWindow().getDecorView()).containsAll(Arrays.asList("选择所在地", "北京", "天津", "上海")));

        // nothing checked yet
        PickerSteps.confirm(picker);
        assertEquals("请选择所在地信息", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        AppHost.clickRow(picker.getWindow().getDecorView(), "上海");
        PickerSteps.confirm(picker);
        assertTrue(picker.isFinishing());
        // The result is read and cleared from EasyOpenUtil, and its map data is turned into the
        // picker's model so the shown name and city code can be checked.
        EasyResult result = EasyOpenUtil.getAndClearResult(BusinessAreaSingleActivity.class);
        assertTrue(result.isOk());
        BusinessAreaSingleActivity.CheckedBusinessAreaInfo info = JsonUtil.hashMap2Model((HashMap) result.getResultData(),
                BusinessAreaSingleActivity.CheckedBusinessAreaInfo.class);
        assertEquals("上海", info.getShow_text());
        assertEquals("310100", info.getCityCode());
    }
}
