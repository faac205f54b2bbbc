/*
 * Checks two two-level pickers opened the way other screens open them: the plate-prefix picker and
 * the business-address picker. Each lists first-level rows in rv_cities and the chosen row's
 * children in rv_abbr. Each test makes its choices, confirms, and reads the result back through
 * picked, which asserts success and maps the result data onto CheckedCarAbbrInfo. setUp signs a
 * dealer in through PickerSteps and tearDown stops the server.
 */
package com.solvero.kx.jingjiabao.AppCommon.car_abbr_list;

import android.app.Activity;

import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.PickerSteps;
import com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.model.CheckedCarAbbrInfo;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * As in the other picker tests, the tall screen keeps all list rows laid out so they can be read
 * and tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CarAbbrPickersTest {

    @Before
    public void setUp() throws Exception {
        PickerSteps.signedIn();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** The plate-region picker lists the provinces' abbreviations and then a province's plate prefixes; the picked prefix comes back. */
    @Test
    public void aPlatePrefixPickedComesBack() throws Exception {
        Activity picker = PickerSteps.open(CommonCarAbbrListActivity.class).get();
        assertEquals(Arrays.asList("全部", "京", "沪", "浙", "粤"), AppHost.texts(picker.findViewById(R.id.rv_cities)));
        AppHost.clickRow(picker.findViewById(R.id.rv_cities), "浙");
        // The second level fills in after the province tap, so waitFor idles until its last row
        // shows before the whole list is compared.
        assertEquals(Arrays.asList("全部", "浙A", "浙B"), PickerSteps.waitFor(picker, R.id.rv_abbr, "浙B"));

        // a province with none of its prefixes is not a choice
        PickerSteps.confirm(picker);
        assertEquals("请选择完整的注册地信息", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        AppHost.clickRow(picker.findViewById(R.id.rv_abbr), "浙A");
        PickerSteps.confirm(picker);
        assertTrue(picker.isFinishing());
        CheckedCarAbbrInfo info = picked(EasyOpenUtil.getAndClearResult(CommonCarAbbrListActivity.class));
        // The shown text joins the province and the prefix with a comma, and the province's code
        // comes back as pro_code.
        assertEquals("浙,浙A", info.getShow_text());
        assertEquals("330000", info.getPro_code());
    }

    /** A prefix ticked and then 全部 picked: the prefix does not come back with 全部. */
    @Test
    public void allPickedAfterAPrefixDropsThePrefix() throws Exception {
        Activity picker = PickerSteps.open(CommonCarAbbrListActivity.class).get();
        AppHost.clickRow(picker.findViewById(R.id.rv_cities), "浙");
        PickerSteps.waitFor(picker, R.id.rv_abbr, "浙B");
        AppHost.clickRow(picker.findViewById(R.id.rv_abbr), "浙A");
        AppHost.clickRow(picker.findViewById(R.id.rv_cities), "全部");
        PickerSteps.confirm(picker);
        assertTrue(picker.isFinishing());
        assertEquals("全部", picked(EasyOpenUtil.getAndClearResult(CommonCarAbbrListActivity.class)).getShow_text());
    }

    /** The business-address picker lists provinces and then their cities by name; the cities picked come back. */
    @Test
    public void aBusinessAddressPickedComesBack() throws Exception {
        // QYRZ_ZCDZ is passed as the open parameter, and with it the screen is expected to show
        // the title 注册地址选择.
        Activity picker = PickerSteps.open(BusinessAddressSelectActivity.class, BusinessAddressSelectActivity.QYRZ_ZCDZ).get();
        assertTrue(AppHost.texts(picker.getWindow().getDecorView()).contains("注册地址选择"));
        assertEquals(Arrays.asList("全部", "北京", "上海", "浙江", "广东"), AppHost.texts(picker.findViewById(R.id.rv_cities)));
        AppHost.clickRow(picker.findViewById(R.id.rv_cities), "浙江");
        assertEquals(Arrays.asList("全部", "杭州市", "宁波市"), PickerSteps.waitFor(picker, R.id.rv_abbr, "宁波市"));

        // both cities checked check 全部 too, and the whole province is returned
        AppHost.clickRow(picker.findViewById(R.id.rv_abbr), "杭州市");
        AppHost.clickRow(picker.findViewById(R.id.rv_abbr), "宁波市");
        PickerSteps.confirm(picker);
        assertTrue(picker.isFinishing());
        CheckedCarAbbrInfo info = picked(EasyOpenUtil.getAndClearResult(BusinessAddressSelectActivity.class));
        assertEquals("浙江", info.getShow_text());
        // is_all_chars marks the whole-province choice, yet the city list is still returned, and
        // the code of its second entry is checked.
        assertTrue(info.is_all_chars());
        assertEquals("330100", info.getAbbrs().get(1).getCode());
    }

    private static CheckedCarAbbrInfo picked(EasyResult result) {
        // A failed result fails the test here, before its data is mapped.
        assertTrue(result.isOk());
        return JsonUtil.hashMap2Model((HashMap) result.getResultData(), CheckedCarAbbrInfo.class);
    }
}
