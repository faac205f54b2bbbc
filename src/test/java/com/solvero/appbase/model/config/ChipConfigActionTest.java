/*
 * Checks that config chips from the update endpoint are stored by name and that a newer chip
 * replaces the older one of the same name. It also checks that the stored versions are what the
 * next update request sends. setUp seeds the config database with one chip before each test.
 * update() serves a chip list through LocalHttp and blocks until the action's callback reports
 * success. The test runs two rounds: first appSalt at 5 and weexURLBase at 6, then appSalt alone
 * at 9.
 */
package com.solvero.appbase.model.config;

import com.solvero.appbase.LocalHttp;
import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.json.GsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChipConfigActionTest {
    private LocalHttp http;

    @Before
    public void setUp() throws Exception {
        http = new LocalHttp();
        // the shipped config database holds the config-db chip before any update
        ChipConfigModel dbChip = GsonUtil.getGson().fromJson(
                "{\"name\":\"kx_app_config_db\",\"content\":\"{\\\"version\\\":1}\",\"modify_time\":1}", ChipConfigModel.class);
        dbChip.setId(1);
        AppConfigDbManager.getAppConfigDb().save(dbChip);
    }

    @After
    public void tearDown() {
        http.close();
    }

    /**
     * Wraps the chip array in the code/msg/data envelope, with code 200 as the success reply.
     */
    private void update(String chips) throws InterruptedException {
        http.replies.put("Common/GetConfigUpdate", "{\"code\":200,\"msg\":\"\",\"data\":" + chips + "}");
        // result[0] records that the callback ran and result[1] what it reported, so a false
        // result is told apart from no callback yet. An array is used so the lambda can write to
        // it.
        final boolean[] result = new boolean[2];
        ChipConfigAction.getInstance().update(http.url("Common/GetConfigUpdate"), success -> {
            result[0] = true;
            result[1] = success;
        });
        // The callback is delivered on the main looper, so await must idle it or the flag never
        // flips.
        LocalHttp.await(() -> result[0]);
        assertTrue(result[1]);
    }

    @Test
    public void chipsAreStoredByNameAndUpdatedInPlace() throws Exception {
        update("[{\"name\":\"appSalt\",\"content\":\"salt-1\",\"modify_time\":5},"
                + "{\"name\":\"weexURLBase\",\"content\":\"http://127.0.0.1/weex/\",\"modify_time\":6}]");
        assertEquals("salt-1", ChipConfigAction.getInstance().getChipInfoByName("appSalt"));

        update("[{\"name\":\"appSalt\",\"content\":\"salt-2\",\"modify_time\":9}]");
        assertEquals("salt-2", ChipConfigAction.getInstance().getChipInfoByName("appSalt"));
        // weexURLBase was absent from the second reply yet keeps its value, so an update only
        // replaces the chips it names.
        assertEquals("http://127.0.0.1/weex/", ChipConfigAction.getInstance().getChipInfoByName("weexURLBase"));

        // the next request tells the server which versions this device holds
        JSONArray held = new JSONArray(ChipConfigAction.getInstance().getNetConfigParam());
        Map<String, Long> versions = new HashMap<>();
        for (int i = 0; i < held.length(); i++) {
            versions.put(held.getJSONObject(i).getString("name"), held.getJSONObject(i).getLong("modify_time"));
        }
        // Each held version is the modify_time of the stored copy: 9 for appSalt after the second
        // round, and still 6 for weexURLBase.
        assertEquals(Long.valueOf(9), versions.get("appSalt"));
        assertEquals(Long.valueOf(6), versions.get("weexURLBase"));
        // requests keeps only the last body for a path, which here is the second update's. Its
        // config field still carried appSalt at 5, the version held before that round was applied.
        String sent = new JSONObject(http.requests.get("Common/GetConfigUpdate")).getString("config");
        assertTrue(sent.contains("\"modify_time\":5"));
    }
}
