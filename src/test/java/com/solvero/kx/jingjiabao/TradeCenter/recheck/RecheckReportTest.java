/*
 * Opens ReCheckReportDetailActivity for trade T02 and waits for the header 差异(1). It checks the
 * report's plate and car title, the radio buttons and check boxes ticked for the difference, and
 * the description in its text field. It then taps 查看照片 and checks that the photo screen titles the
 * difference's photos and starts at the first of two.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.CarsShow.pic.CarPicShowActivity;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.TradeHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older report screen (nothing in the app opens it) reads the older report path. */
@RunWith(RobolectricTestRunner.class)
public class RecheckReportTest {

    @Before
    public void setUp() throws Exception {
        TradeHost.loginDealer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void theOlderReportTicksEachDifferencesCodesAndShowsItsPhotos() throws Exception {
        Activity report = TradeHost.open(ReCheckReportDetailActivity.class, "T02");
        TradeHost.waitFor(report, "差异(1)");
        List<String> texts = AppHost.texts(report);
        assertTrue(texts.toString(), texts.contains("京B·PS330") && texts.contains("2018款 大众帕萨特 330TSI 豪华版"));
        // The label of the ticked radio is checked as well as its state, so a tick placed on the
        // wrong option fails.
        assertTrue(((RadioButton) report.findViewById(R.id.recheck_diff_6_2)).isChecked());
        assertEquals("原报告未描述", ((RadioButton) report.findViewById(R.id.recheck_diff_6_2)).getText().toString());
        assertTrue(((CheckBox) report.findViewById(R.id.recheck_diff_7_1)).isChecked());
        // Within group 7 the boxes are set one by one: 7_1 is ticked and 7_2 is not.
        assertFalse(((CheckBox) report.findViewById(R.id.recheck_diff_7_2)).isChecked());
        assertTrue(((RadioButton) report.findViewById(R.id.recheck_diff_8_1_1)).isChecked());
        assertEquals("外观", ((RadioButton) report.findViewById(R.id.recheck_diff_8_1_1)).getText().toString());
        assertTrue(((RadioButton) report.findViewById(R.id.recheck_diff_9_3)).isChecked());
        assertEquals("左前门漆面划痕约10厘米，原报告未描述。", ((EditText) report.findViewById(R.id.recheck_diff_8_1_edit)).getText().toString());

        AppHost.click(report.getWindow().getDecorView(), "查看照片");
        Activity photos = TradeHost.startNext(report, CarPicShowActivity.class);
        texts = AppHost.texts(photos);
        // 1/2 means the viewer shows the first of the difference's two photos.
        assertTrue(texts.toString(), texts.contains("差异(1)的差异照片(1)") && texts.contains("1/2"));
    }
}
