/*
 * Checks the 我的 tab of a dealer signed in through MyCentre. The tab builds the dealer card and the
 * menu rows from the saved login. Its message icon has a tip variant while the server holds unread
 * messages. iconOf reads which resource the icon was created from, so a test can wait for the tip
 * icon, mark every message read in the server state, resume Home, and wait for the plain icon.
 * tearDown stops the server that signIn started.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * The server's JSON state, which a test edits while Home runs.
     */
    private JsonObject state;

    @Before
    public void setUp() throws Exception {
        // Signs in with the default consult; the trial test signs in again with 体验.
        state = MyCentre.signIn("");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /** The message icon of the 我的 tab (other tabs' titles have one too). */
    private static int iconOf(Activity home) {
        ImageView icon = null;
        // Every fragment is searched and only MyFragment's icon is kept.
        for (Fragment f : ((HomeActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                icon = f.getView().findViewById(R.id.iv_message);
            }
        }
        // The resource the drawable was created from, compared with the two message icon ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theDealerCardAndMenuComeFromTheSavedLoginAndTheRedDotFromUnreadMessages() throws Exception {
        Activity home = MyCentre.openMyTab().get();
        // The server holds unread messages, so the tip icon shows.
        AppHost.idleUntil(() -> iconOf(home) == R.mipmap.message_icon_tip);
        List<String> texts = AppHost.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("北京好车商行"));
        // The region line comes from the saved businessCity, 北京.
        assertTrue(texts.toString(), texts.contains("区域: 北京"));
        for (String row : new String[]{"我的钱包", "投诉中心", "认证签约", "更多"}) {
            assertTrue(texts.toString(), texts.contains(row));
        }
    }

    @Test
    public void onceEveryMessageIsReadTheDotGoesOnReturning() throws Exception {
        ActivityController<HomeActivity> controller = MyCentre.openMyTab();
        Activity home = controller.get();
        AppHost.idleUntil(() -> iconOf(home) == R.mipmap.message_icon_tip);
        for (JsonElement e : state.getAsJsonArray("messages")) {
            // Marks each message read on the server.
            e.getAsJsonObject().addProperty("readed", true);
        }
        // Pause and resume make the tab ask for the messages again.
        controller.pause().resume();
        AppHost.idleUntil(() -> iconOf(home) == R.mipmap.message_icon);
    }

    @Test
    public void aTrialAccountHasNoWalletRow() throws Exception {
        // Saves a trial login before Home is built, so the tab shows its trial menu.
        MyCentre.signIn("体验");
        Activity home = MyCentre.openMyTab().get();
        List<String> texts = AppHost.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("投诉中心"));
        // The menu still has other rows, but no wallet row.
        assertFalse(texts.toString(), texts.contains("我的钱包"));
    }
}
