/*
 * Robolectric tests of CommonCityListActivity, a province-then-city picker. It is reached from
 * TradeCostActivity's right-hand title button, or opened directly with a city level, a
 * CityDataAction data type and a locating flag. The location test feeds the position in through a
 * system property before opening, and tearDown clears that property along with stopping the
 * server, so no later test sees a located city.
 */
package com.solvero.kx.jingjiabao.AppCommon.city_list;

import android.app.Activity;

import com.solvero.kx.jingjiabao.AppCommon.PickerSteps;
import com.solvero.kx.jingjiabao.AppCommon.city_list.action.CityDataAction;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.PersonInfo.vendee.TradeCostActivity;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommonCityListTest {

    @Before
    public void setUp() throws Exception {
        PickerSteps.signedIn();
    }

    @After
    public void tearDown() {
        System.clearProperty("baidu.location");
        AppHost.stopServer();
    }

    /** The transfer-fee screen's city button lists the server's provinces and cities; the city picked is shown. */
    @Test
    public void theCityPickedFromTheServersProvincesReloadsTheTransferFees() throws Exception {
        ActivityController<TradeCostActivity> fees = PickerSteps.open(TradeCostActivity.class);
        Activity feeScreen = fees.get();
        // The fee screen loads its city first; clicking before 北京 shows could start the picker on
        // a screen without data.
        AppHost.idleUntil(() -> AppHost.texts(feeScreen.getWindow().getDecorView()).contains("北京"));
        feeScreen.findViewById(R.id.iv_right).performClick();
        fees.pause();
        Activity picker = AppHost.startNext(feeScreen, CommonCityListActivity.class).get();

        // A dealer-city header and the 省份 heading come above the provinces.
        assertEquals(Arrays.asList("车商所在城市：北京", "省份", "北京", "天津"),
                PickerSteps.waitFor(picker, R.id.rv_province, "天津"));
        AppHost.clickRow(picker.findViewById(R.id.rv_province), "天津");
        // After a province is picked, the chosen province shows under 选择省份, above the 城市 heading
        // and its cities.
        assertEquals(Arrays.asList("选择省份", "天津", "城市", "天津"), PickerSteps.waitFor(picker, R.id.rv_city, "城市"));
        // Row 3, counting from zero, is the city 天津. A text search would stop first at the
        // province label with the same text, which is why the row is tapped by position.
        PickerSteps.tapRow(picker, R.id.rv_city, 3);
        // Picking a city finishes the picker at once, with no confirm step.
        assertTrue(picker.isFinishing());

        fees.resume();
        AppHost.idleUntil(() -> AppHost.texts(feeScreen.getWindow().getDecorView()).contains("天津"));
    }

    /** With locating asked for, the located city heads the list under 当前定位城市; tapping it returns its province and city. */
    @Test
    public void theLocatedCityIsShownAndReturned() throws Exception {
        // Comma-separated fields holding a position and place names, read by the app as its
        // location.
        System.setProperty("baidu.location", "30.27,120.15,179,杭州市,浙江省,杭州市西湖区文三路");
        Activity picker = PickerSteps.open(CommonCityListActivity.class, CommonCityListActivity.CITY_LEVEL_CITY,
                CityDataAction.DATA_TYPE_TRADE_CITIES, true).get();
        List<String> rows = PickerSteps.waitFor(picker, R.id.rv_province, "省份");
        // The located row joins the short province name and the city with a hyphen.
        assertEquals(Arrays.asList("当前定位城市", "浙江-杭州市"), rows.subList(0, 2));

        AppHost.clickRow(picker.findViewById(R.id.rv_province), "浙江-杭州市");
        assertTrue(picker.isFinishing());
        EasyResult result = EasyOpenUtil.getAndClearResult(CommonCityListActivity.class);
        assertTrue(result.isOk());
        // The ids and names come back under four separate result keys, province first.
        assertEquals("330000", result.getString(CommonCityListActivity.RESULT_FIRST_ID));
        assertEquals("浙江", result.getString(CommonCityListActivity.RESULT_FIRST_NAME));
        assertEquals("330100", result.getString(CommonCityListActivity.RESULT_SECOND_ID));
        assertEquals("杭州市", result.getString(CommonCityListActivity.RESULT_SECOND_NAME));
    }
}
