/*
 * Each test stores share parameters under KEY before Home is built, then checks what Home does
 * with them. When the parameters contain a carShowID, the first activity Home starts is the Weex
 * page for the car report, and the stored value is emptied. Without a carShowID the value is still
 * emptied, but no Weex page is started. MyCentre.signIn prepares the signed-in dealer and the
 * server.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.app.Activity;
import android.content.Intent;

import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.AppHost;
import com.taobao.weex.WXPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A car shared by link and saved for the app: Home opens its report once signed in. */
@RunWith(RobolectricTestRunner.class)
public class ShareCarDetailTest {
    /**
     * Home reads this key at start. Both tests expect it to be empty afterwards, which is what
     * makes the report open only once.
     */
    private static final String KEY = "share_car_detail_params_key";

    @Before
    public void setUp() throws Exception {
        MyCentre.signIn("");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void homeOpensTheSharedCarsReportOnce() throws Exception {
        SharedPreferences.putString(KEY, "{\"carShowID\":\"c101\",\"carTitle\":\"大众 帕萨特 2018款 330TSI 豪华版\","
                + "\"carIconUrl\":\"http://image.photo-host.example/car/c101.jpg\"}");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Activity report = AppHost.startNext(home);
        assertTrue(report instanceof WXPageActivity);
        List<String> texts = AppHost.texts(report.getWindow().getDecorView());
        // Uses substring checks on the joined texts, since the title and the script path may be
        // parts of longer strings.
        assertTrue(texts.toString(), texts.toString().contains("车辆详情") && texts.toString().contains("CarsShow/CarReport.js"));
        assertTrue(SharedPreferences.getString(KEY).isEmpty());
    }

    @Test
    public void savedParametersWithoutACarOpenNothing() throws Exception {
        SharedPreferences.putString(KEY, "{\"carTitle\":\"大众 帕萨特 2018款 330TSI 豪华版\"}");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // An empty key shows that Home has handled the parameters. The extra 500 ms lets any
        // activity start that this would trigger reach the queue before it is drained.
        AppHost.idleUntil(() -> SharedPreferences.getString(KEY).isEmpty());
        AppHost.idleFor(500);
        // Drains every started intent. Unrelated screens are allowed; only the Weex page must be
        // absent.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(WXPageActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
