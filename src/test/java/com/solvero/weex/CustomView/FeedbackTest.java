/*
 * Covers the complaint screen reached from the My tab. Each test signs in, keeping the server
 * state object, opens the My tab and taps the 投诉中心 row, then expects FeedbackAddActivity. One test
 * submits padded text and expects a success toast, a finished screen and one trimmed entry with
 * user id 1001 in the state's feedbacks. The other submits only spaces and expects a warning
 * toast, an open screen and no stored entry. The server is stopped after each test.
 */
package com.solvero.weex.CustomView;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.MainMenu.MyCentre;
import com.solvero.kx.jingjiabao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Server state returned by sign-in; the tests read its feedbacks array to see what the app
     * sent.
     */
    private JsonObject state;

    @Before
    public void setUp() throws Exception {
        state = MyCentre.signIn("");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    private Activity openFeedback() throws Exception {
        Activity home = MyCentre.openMyTab().get();
        AppHost.clickRow(home.getWindow().getDecorView(), "投诉中心");
        Activity feedback = AppHost.startNext(home);
        assertTrue(feedback instanceof FeedbackAddActivity);
        assertTrue(AppHost.texts(feedback.getWindow().getDecorView()).contains("投诉中心"));
        return feedback;
    }

    @Test
    public void aComplaintSentIsStoredForTheDealer() throws Exception {
        Activity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("  过户进度太慢，希望加快  ");
        AppHost.click(feedback.getWindow().getDecorView(), "提交");
        // The screen finishing marks the end of a successful send, so the toast and stored entry
        // are read only after it.
        AppHost.idleUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonArray stored = state.getAsJsonArray("feedbacks");
        assertEquals(1, stored.size());
        // The stored content lacks the spaces typed around it, so the test requires trimming
        // before sending.
        assertEquals("过户进度太慢，希望加快", stored.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("1001", stored.get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void anEmptyComplaintIsRefusedBeforeSending() throws Exception {
        Activity feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("   ");
        AppHost.click(feedback.getWindow().getDecorView(), "提交");
        // A refusal finishes nothing to wait on, so the test idles for a fixed span instead.
        AppHost.idleFor(1000);
        assertEquals("请输入投诉或建议内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // Refusal must happen before sending, leaving the server's feedbacks empty.
        assertEquals(0, state.getAsJsonArray("feedbacks").size());
    }
}
