/*
 * Opens Home under Robolectric, waits until the first hall's cars are listed and the hall tabs
 * have arrived from the server, then delivers a custom push message. The message is a JSON array
 * with one entry per hall, each carrying hallName, isRed and count. The test checks that the tab
 * whose entry has isRed "true" shows its red point and its count with the 台 suffix, and that a tab
 * marked "false" stays dark. HallHost prepares the fixtures before each test and stops the home
 * controller afterwards.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.solvero.kx.jingjiabao.AppCommon.view.MyTabLayout1;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.push.PushSender;

import static org.junit.Assert.assertEquals;

/** A custom push message lights the red points of the 参拍 tab's halls. */
@RunWith(RobolectricTestRunner.class)
public class PushRedPointTest {

    /**
     * Assigned inside the test rather than in setUp, so tearDown hands HallHost.stop whatever
     * controller the test actually built.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        HallHost.start();
    }

    @After
    public void tearDown() throws Exception {
        HallHost.stop(home);
    }

    /**
     * Matches a tab when any text in its custom view equals name, so the title may sit among other
     * texts such as the count. Throws an AssertionError instead of returning null, so a missing
     * tab fails the test at once.
     */
    private static View tab(CarsShowFragment halls, String name) {
        MyTabLayout1 tabs = halls.getView().findViewById(R.id.tab_layout1);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (AppHost.texts(tab.getCustomView()).contains(name)) {
                return tab.getCustomView();
            }
        }
        throw new AssertionError("no hall tab " + name);
    }

    @Test
    public void aCustomMessageLightsTheHallsItMarks() throws Exception {
        home = HallHost.home();
        CarsShowFragment halls = HallHost.fragment(home.get(), CarsShowFragment.class);
        // the first hall's cars are listed and the hall tabs come from the server
        HallHost.waitForCars(halls, "大众 帕萨特 2018款 330TSI 豪华版", "丰田 卡罗拉 2016款 1.2T 手动先锋版",
                "日产 轩逸 2019款 1.6XL CVT豪华版", "本田 雅阁 2020款 260TURBO 精英版");
        // The point is hidden before the push, so a later VISIBLE state can only come from the
        // message.
        assertEquals(View.GONE, tab(halls, "商城场").findViewById(R.id.tab_red_point).getVisibility());

        // Only the 商城场 entry has isRed "true"; its count "3" should come back as the text "3台".
        PushSender.customMessage(RuntimeEnvironment.getApplication(),
                "[{\"hallValue\":\"10\",\"hallName\":\"普通场\",\"isRed\":\"false\",\"count\":\"4\"},"
                        + "{\"hallValue\":\"11\",\"hallName\":\"精品场\",\"isRed\":\"false\",\"count\":\"2\"},"
                        + "{\"hallValue\":\"60\",\"hallName\":\"商城场\",\"isRed\":\"true\",\"count\":\"3\"},"
                        + "{\"hallValue\":\"50\",\"hallName\":\"订阅车源\",\"isRed\":\"false\",\"count\":\"0\"}]", null);

        // Polls until the point appears instead of asserting straight away, because the tab
        // changes some time after the message is delivered.
        AppHost.idleUntil(() -> tab(halls, "商城场").findViewById(R.id.tab_red_point).getVisibility() == View.VISIBLE);
        // 精品场 has a nonzero count (2) but isRed "false", so a count alone must not light the
        // point.
        assertEquals(View.GONE, tab(halls, "精品场").findViewById(R.id.tab_red_point).getVisibility());
        assertEquals("3台", ((android.widget.TextView) tab(halls, "商城场").findViewById(R.id.tab_total_text)).getText().toString());
    }
}
