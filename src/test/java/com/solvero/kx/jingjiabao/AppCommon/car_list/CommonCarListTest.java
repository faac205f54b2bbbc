/*
 * Robolectric tests of CommonCarListActivity, a brand-then-series car picker. It is reached either
 * from AddCustomCarActivity's 品牌 row or opened directly with a car level, a data-type string and
 * two more arguments. Each test first runs PickerSteps.signedIn and ends by stopping the test
 * server. The tests drive screens with AppHost, which taps rows, starts the screen an activity
 * asked for and reads visible texts. A choice comes back either to the calling screen after it
 * resumes or through EasyOpenUtil.getAndClearResult. The tall w360dp-h1600dp screen lets the
 * RecyclerViews bind every row, so all texts can be read; the letter-index test uses a short
 * screen so its list has to scroll.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_list;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solvero.kx.jingjiabao.AppCommon.PickerSteps;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.PersonInfo.custom_car.AddCustomCarActivity;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommonCarListTest {

    @Before
    public void setUp() throws Exception {
        PickerSteps.signedIn();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** 新增定制's brand row opens the car picker on the config database; brand and series picked come back to the row. */
    @Test
    public void theBrandAndSeriesPickedFromTheConfigDatabaseComeBackToTheCustomCar() throws Exception {
        // The controller is kept so the custom-car screen can be paused while the picker runs and
        // resumed afterwards, the order the system would use.
        ActivityController<AddCustomCarActivity> custom = PickerSteps.open(AddCustomCarActivity.class);
        // clickRow climbs from the 品牌 label to the nearest ancestor with a click listener and
        // clicks it.
        AppHost.clickRow(custom.get().getWindow().getDecorView(), "品牌");
        custom.pause();
        // This fails with the class actually started if the row asked for any screen other than
        // the picker.
        Activity picker = AppHost.startNext(custom.get(), CommonCarListActivity.class).get();

        // brands still valid, under their first letters; the index lists the letters
        assertEquals(Arrays.asList("A", "奥迪", "B", "宝马", "D", "大众"), AppHost.texts(picker.findViewById(R.id.rv_mbrand)));
        // The index has no C, matching the brand list, which has no C group.
        assertEquals(Arrays.asList("A", "B", "D"), AppHost.texts(picker.findViewById(R.id.ll_indicator)));

        AppHost.clickRow(picker.findViewById(R.id.rv_mbrand), "大众");
        // Picking a brand reveals the series panel. Series rows are grouped under their makers, so
        // 上汽大众 heads 帕萨特 and 一汽-大众 heads 迈腾.
        assertTrue(PickerSteps.shown(picker.findViewById(R.id.ll_series_container)));
        assertEquals(Arrays.asList("上汽大众", "帕萨特", "一汽-大众", "迈腾"), PickerSteps.waitFor(picker, R.id.rv_series, "迈腾"));
        AppHost.clickRow(picker.findViewById(R.id.rv_series), "迈腾");
        PickerSteps.confirm(picker);
        // A finishing picker is how a returned choice shows; compare the incomplete-choice test,
        // where it stays open.
        assertTrue(picker.isFinishing());

        custom.resume();
        // Lets the work the resumed screen posts to the main looper run before its texts are read.
        AppHost.idleFor(100);
        // The row joins brand, maker and series with commas, three parts, unlike the two-part text
        // returned on the server data.
        assertTrue(AppHost.texts(custom.get().getWindow().getDecorView()).contains("大众,一汽-大众,迈腾"));
    }

    /** On the server's car data the brands come grouped by initial and a brand's series by maker. */
    @Test
    public void theServersCarDataListsBrandsAndSeries() throws Exception {
        // Unlike the config list, these rows arrive from the server, so the test waits for the
        // last brand before reading them.
        Activity picker = PickerSteps.open(CommonCarListActivity.class, CommonCarListActivity.CAR_LEVEL_SERIES,
                "data_type_che300", false, null).get();
        assertEquals(Arrays.asList("A", "奥迪", "B", "宝马", "奔驰", "D", "大众"),
                PickerSteps.waitFor(picker, R.id.rv_mbrand, "大众"));
        AppHost.clickRow(picker.findViewById(R.id.rv_mbrand), "大众");
        assertEquals(Arrays.asList("上汽大众", "帕萨特", "一汽-大众", "迈腾"), PickerSteps.waitFor(picker, R.id.rv_series, "迈腾"));
        AppHost.clickRow(picker.findViewById(R.id.rv_series), "帕萨特");
        PickerSteps.confirm(picker);
        assertTrue(picker.isFinishing());
        // Taking the result also clears it, so no later test sees it.
        EasyResult result = EasyOpenUtil.getAndClearResult(CommonCarListActivity.class);
        // Here only brand and series are returned: 大众 and 帕萨特, with no maker.
        assertEquals("大众,帕萨特", result.getString("result_show_text"));
    }

    /** A brand without its series is not a complete choice: the picker says so and stays. */
    @Test
    public void aBrandWithoutSeriesIsNotReturned() throws Exception {
        Activity picker = PickerSteps.open(CommonCarListActivity.class, CommonCarListActivity.CAR_LEVEL_SERIES,
                "data_type_db_all", false, null).get();
        // Only a brand is picked; the series panel is left untouched before confirming.
        AppHost.clickRow(picker.findViewById(R.id.rv_mbrand), "宝马");
        PickerSteps.confirm(picker);
        assertEquals("请选择完整车型信息", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    /** Dragging on a letter of the index brings that letter's brands to the top of the list. */
    @Test
    @Config(qualifiers = "w360dp-h160dp")
    public void theLetterIndexJumpsToTheLettersBrands() throws Exception {
        // The fourth argument is true here and false in the other direct opens.
        Activity picker = PickerSteps.open(CommonCarListActivity.class, CommonCarListActivity.CAR_LEVEL_SERIES,
                "data_type_db_all", true, null).get();
        ViewGroup index = picker.findViewById(R.id.ll_indicator);
        // Lets layout run; before that the index height could still be 0, and so would the row
        // size.
        AppHost.idleFor(100);
        // This assumes every letter has the same height. For example, a 300 px index with 3
        // letters gives row = 100, so y = 150 lands mid-way down B.
        int row = index.getHeight() / index.getChildCount();
        // the finger on "B", the second of the three letters
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, row + row / 2, 0));
        // A move at the same point follows the down, as a finger dragging would.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, row + row / 2, 0));
        AppHost.idleFor(100);

        RecyclerView list = picker.findViewById(R.id.rv_mbrand);
        // After the jump the first visible item must be B's header itself, not a row above it.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals(Arrays.asList("B"), AppHost.texts(list.findViewHolderForAdapterPosition(first).itemView));
    }
}
