/*
 * Exercises the message list page from the side of its Weex script. Each call goes through
 * MessageHost.call, which appends a JSCallback to the arguments, invokes the module method on the
 * page's instance and idles until the first answer arrives. The first test follows the path the
 * script takes: it fetches the list through network.callAPI, stores each row through nativeData,
 * marks one row read, reads the stored list back and opens a detail through event.openURL. The
 * second test changes the signed-in user's token in the server state, so that the same request is
 * refused.
 */
package com.solvero.kx.jingjiabao.Message;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.solvero.kx.jingjiabao.AppCommon.UrlUtil;
import com.solvero.kx.jingjiabao.AppHost;
import com.taobao.weex.WXPageActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.solvero.kx.jingjiabao.Message.MessageHost.call;
import static com.solvero.kx.jingjiabao.Message.MessageHost.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message list, a Weex page: what its script asks of the native modules (network, nativeData, event). */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    /**
     * Server state from sign-in; the tests read messages from it and edit its users to change the
     * server's replies.
     */
    private JsonObject state;

    @Before
    public void setUp() throws Exception {
        state = MessageHost.signIn();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thePageListsTheServersMessagesKeepsWhatWasReadAndOpensOne() throws Exception {
        WXPageActivity page = MessageHost.openMessagePage(MessageHost.startApp().get());
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).toString().contains("消息中心"));
        WXSDKInstance instance = page.getInstance();

        // network.callAPI: the server's reply, newest first
        Map<String, Object> reply = call(instance, "network", "callAPI", UrlUtil.msgList, true, map("pageSize", "10", "page", "1"));
        assertEquals(200, reply.get("code"));
        Map<String, Object> data = (Map<String, Object>) reply.get("data");
        List<String> ids = new ArrayList<>();
        for (Object o : (List<Object>) data.get("list")) {
            ids.add((String) ((Map<String, Object>) o).get("id"));
        }
        // Five messages come back, and the assert pins both which ones and their order.
        assertEquals(Arrays.asList("msg4", "msg5", "msg3", "msg2", "msg1"), ids);
        // hasnewmsg holds a count per kind, and its trade entry is expected to be 2.
        assertEquals(2, ((Map<String, Object>) data.get("hasnewmsg")).get("trade"));

        // nativeData: the page keeps the messages in the user's database and marks the one read
        for (Object o : (List<Object>) data.get("list")) {
            Map<String, Object> m = (Map<String, Object>) o;
            // updateMsg takes the id, title, publish time, an empty fourth argument and the
            // content, in that order, and answers data true once the row is stored.
            assertEquals(true, call(instance, "nativeData", "updateMsg", m.get("id"), m.get("title"), m.get("publishtime"), "", m.get("content")).get("data"));
        }
        // The status goes in lower-case but comes back upper-case. msg4 reads Y, while msg1 reads
        // N because it was stored but never marked.
        assertEquals(true, call(instance, "nativeData", "updateMsgReadStatus", "msg4", "y").get("data"));
        assertEquals("Y", call(instance, "nativeData", "isMsgReaded", "msg4").get("data"));
        assertEquals("N", call(instance, "nativeData", "isMsgReaded", "msg1").get("data"));
        boolean listed = false;
        // Stored rows use ann_id for the id. The loop checks that msg4's row carries Y and the
        // server's content, and listed proves the row was there at all.
        for (Object o : (List<Object>) call(instance, "nativeData", "getLocalMsgList").get("data")) {
            Map<String, Object> row = (Map<String, Object>) o;
            if ("msg4".equals(row.get("ann_id"))) {
                listed = true;
                assertEquals("Y", row.get("readStatus"));
                assertEquals(MessageHost.message(state, "msg4").get("content").getAsString(), row.get("content"));
            }
        }
        assertTrue(listed);

        // event.openURL: the message's detail, with the trade it is about
        WXSDKEngine.callModuleMethod(instance, "event", "openURL", "Message/MessageDetail.js", map("ViewTitle", "消息详情", "ConfigData", map("item_id", "msg4")));
        // openURL starts the detail activity, and startNext returns it.
        Activity detail = AppHost.startNext(page);
        assertTrue(detail instanceof MessageDetailActivity);
        AppHost.idleUntil(() -> AppHost.texts(detail.getWindow().getDecorView()).contains("车主已给出成交价"));
        List<String> texts = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("京B·PS330 车主已给出成交价12.30万，请确认价格"));
        assertTrue(texts.toString(), texts.contains("2018款 大众帕萨特 330TSI 豪华版"));
        // Opening the detail is expected to reach the server, which sets readed on its copy of
        // msg4.
        assertTrue(MessageHost.message(state, "msg4").get("readed").getAsBoolean());
    }

    @Test
    public void aRejectedTokenComesBackToThePageAsTheServersCode() throws Exception {
        WXPageActivity page = MessageHost.openMessagePage(MessageHost.startApp().get());
        // Changing the first user's stored token means the token the app sends no longer matches,
        // so the next request is refused.
        state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-other");

        Map<String, Object> reply = call(page.getInstance(), "network", "callAPI", UrlUtil.msgList, true, map("pageSize", "10", "page", "1"));
        // The refusal reaches the script as the server's own code and message.
        assertEquals(100017, reply.get("code"));
        assertEquals("登录超时，请重新登录", reply.get("msg"));
    }
}
