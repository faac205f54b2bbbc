/*
 * Checks the notice screen that Home opens when the server state holds a notice. The notice can be
 * left only by its button, and an empty title or button text falls back to defaults. setUp signs
 * in through MyCentre and keeps the server state, so each test can add a notice before Home
 * starts.
 */
package com.solvero.kx.jingjiabao.AppCommon;

import android.app.Activity;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.HomeActivity;
import com.solvero.kx.jingjiabao.MainMenu.MyCentre;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private JsonObject state;

    @Before
    public void setUp() throws Exception {
        state = MyCentre.signIn("");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    private Activity noticeAtHome(String title, String okText) throws Exception {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", "n2");
        notice.addProperty("title", title);
        notice.addProperty("content", "明日起上调保证金标准。\n详见费用说明。");
        notice.addProperty("ok_text", okText);
        // The notice must be in the state before Home is built, since Home is expected to open the
        // notice screen as it starts.
        state.add("notice", notice);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity shown = AppHost.startNext(home);
        assertTrue(shown instanceof DisclaimerActivity);
        return shown;
    }

    @Test
    public void theNoticeIsLeftOnlyByItsButton() throws Exception {
        Activity notice = noticeAtHome("调整公告", "已阅读");
        List<String> texts = AppHost.texts(notice.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("调整公告"));

        // Both the down and the up event of Back are sent, and after a short idle the screen must
        // still be open.
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHost.idleFor(200);
        assertFalse(notice.isFinishing());

        AppHost.click(notice.getWindow().getDecorView(), "已阅读");
        assertTrue(notice.isFinishing());
    }

    @Test
    public void aNoticeWithoutTitleOrButtonTextGetsTheDefaults() throws Exception {
        // With title and button text both left empty, the screen must still show 公告 and 我知道了.
        Activity notice = noticeAtHome("", "");
        List<String> texts = AppHost.texts(notice.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("公告"));
        assertTrue(texts.toString(), texts.contains("我知道了"));
    }
}
