/*
 * Drives the message detail screen through the message page. Each test signs in through
 * MessageHost, starts the app from its splash to Home and opens the message page. It then asks the
 * page's Weex instance to open a message by id, as the page's script would. Sign-in returns the
 * server's state as a JsonObject, which a test can edit before opening a message to change what
 * the server answers.
 */
package com.solvero.kx.jingjiabao.Message;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.DefaultProcessing.DefaultProcessingDetailActivity;
import com.taobao.weex.WXPageActivity;
import com.taobao.weex.WXSDKEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.solvero.kx.jingjiabao.Message.MessageHost.map;
import static org.junit.Assert.assertTrue;

/** A message's detail, opened from the message page: the car, trade or breach it is about. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MessageDetailTest {

    /**
     * Server state from sign-in; the last test removes msg3 from its messages array.
     */
    private JsonObject state;
    private WXPageActivity page;

    @Before
    public void setUp() throws Exception {
        state = MessageHost.signIn();
        // Order matters: signIn clears the activity list and user database before startApp builds
        // the splash and Home, and the message page is reached from that Home.
        page = MessageHost.openMessagePage(MessageHost.startApp().get());
    }

    @After
    public void tearDown() {
        // Stops the server the test talked to, so nothing carries over to the next test.
        AppHost.stopServer();
    }

    /** The page opens the message, as its script does when the user taps a row. */
    private Activity open(String id) throws Exception {
        // The same call the page script makes: module event, method openURL, the detail script's
        // path, and a map whose ConfigData carries the message id as item_id.
        WXSDKEngine.callModuleMethod(page.getInstance(), "event", "openURL", "Message/MessageDetail.js",
                map("ViewTitle", "消息详情", "ConfigData", map("item_id", id)));
        // openURL makes the page ask for another activity; startNext returns that activity once it
        // is started.
        return AppHost.startNext(page);
    }

    @Test
    public void aMessageAboutACarShowsTheCarsCard() throws Exception {
        Activity detail = open("msg3");
        // The card fills in asynchronously, so the test idles until the car's title appears before
        // reading the other texts.
        AppHost.idleUntil(() -> AppHost.texts(detail.getWindow().getDecorView()).contains("大众 帕萨特 2018款 330TSI 豪华版"));
        List<String> texts = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("消息详情"));
        assertTrue(texts.toString(), texts.contains("新车上拍"));
        assertTrue(texts.toString(), texts.contains("2024-03-20 10:00:00"));
    }

    @Test
    public void aBreachMessageGoesStraightToTheBreachDetail() throws Exception {
        Activity detail = open("msg5");
        // msg5 does not stay on the detail: the detail starts the breach detail and finishes
        // itself, which the next two asserts check.
        Activity breach = AppHost.startNext(detail);
        assertTrue(breach instanceof DefaultProcessingDetailActivity);
        assertTrue(detail.isFinishing());
        AppHost.idleUntil(() -> AppHost.texts(breach.getWindow().getDecorView()).toString().contains("京A12345"));
    }

    @Test
    public void aMessageTheServerNoLongerHasIsToldByItsMessage() throws Exception {
        // Removing msg3 from the server's list before opening it leaves the server unable to find
        // the message.
        state.getAsJsonArray("messages").remove(MessageHost.message(state, "msg3"));
        Activity detail = open("msg3");
        // Once the toast shows, the assert below checks that the car card's heading was never
        // drawn.
        AppHost.idleUntil(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).toString(),
                !AppHost.texts(detail.getWindow().getDecorView()).contains("新车上拍"));
    }
}
