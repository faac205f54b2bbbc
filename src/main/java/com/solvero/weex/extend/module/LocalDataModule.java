/*
 * Gives Weex pages access to the user's locally stored messages: reading and setting read status,
 * saving a message, deleting older rows and listing all of them. Each method works on the user
 * database synchronously and replies through the callback with a map of code 200, an empty msg and
 * a data value. Errors caught in the try blocks are only printed, so the page sees them only as a
 * default data value.
 */
package com.solvero.weex.extend.module;

import android.database.DatabaseUtils;

import com.solvero.kx.jingjiabao.AppCommon.UserDbManager;
import com.solvero.kx.jingjiabao.Message.db.MessageTable;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class LocalDataModule extends WXModule {
    private static final String WEEX_CATEGORY = "cn.com.clcw.android.intent.category.network";
    /**
     * Matches only a comma-separated list of SQL literals: single-quoted strings, with an inner
     * quote written as two quotes, or optionally signed decimal numbers, with spaces allowed
     * around commas. For example 'now', '-7 days' matches, while text with parentheses, semicolons
     * or bare words does not.
     */
    private static final Pattern SQL_LITERAL_LIST = Pattern.compile(
            "\\s*(?:'(?:[^']|'')*'|[-+]?\\d+(?:\\.\\d+)?)(?:\\s*,\\s*(?:'(?:[^']|'')*'|[-+]?\\d+(?:\\.\\d+)?))*\\s*");

    @WXModuleAnno
    public void isMsgReaded(String ann_id, JSCallback callback) {
        // This is the reply when no row matches or the query throws.
        String readStatus = "N";
        try {
            // sqlEscapeString quotes the id and doubles inner quotes, so it becomes a string
            // literal in the where clause.
            MessageTable msg = UserDbManager.getUserDb().findFirst(MessageTable.class, String.format(
                    "ann_id=%s", DatabaseUtils.sqlEscapeString(ann_id)));
            if (msg != null) {
                readStatus = msg.is_read;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("code", 200);
        result.put("msg", "");
        result.put("data", readStatus);
        callback.invoke(result);
    }

    @WXModuleAnno
    public void updateMsg(String ann_id, String title, String createtime, String url, String content, JSCallback callback) {
        // This call is outside any try, so an exception here propagates and no reply is sent.
        boolean result_bool = MessageTable.saveOrUpdate(ann_id, title, createtime, content, url);

        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("code", 200);
        result.put("msg", "");
        result.put("data", result_bool);
        callback.invoke(result);
    }

    @WXModuleAnno
    public void updateMsgReadStatus(String ann_id, String readStatus, JSCallback callback) {
        boolean result_bool = false;
        try {
            MessageTable msg = UserDbManager.getUserDb().findFirst(MessageTable.class,
                    String.format("ann_id=%s", DatabaseUtils.sqlEscapeString(ann_id)));
            if (msg != null) {
                // The status is stored uppercased, so "y" becomes "Y". A null readStatus throws
                // here and the reply is false.
                msg.is_read = readStatus.toUpperCase();
                UserDbManager.getUserDb().update(msg, "is_read");
                result_bool = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("code", 200);
        result.put("msg", "");
        result.put("data", result_bool);
        callback.invoke(result);
    }

    @WXModuleAnno
    public void deleteMsg(String date, JSCallback callback) {
        boolean result_bool = false;
        try {
            // The delete runs only on input the pattern accepts; otherwise data stays false. For
            // 'now', '-7 days' the clause is create_time<(SELECT  date('now', '-7 days')), which
            // removes rows whose create_time sorts below that value.
            if (date != null && SQL_LITERAL_LIST.matcher(date).matches()) {
                result_bool = UserDbManager.getUserDb().delete(MessageTable.class,
                        String.format("%s<(SELECT  date(%s))", "create_time", date));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("code", 200);
        result.put("msg", "");
        result.put("data", result_bool);
        callback.invoke(result);
    }


    @WXModuleAnno
    public void getLocalMsgList(JSCallback callback) {
        List<MessageTable> msgList = new ArrayList<>();
        try {
            // The empty where clause asks for every row. If this throws, the empty list above is
            // used instead.
            msgList = UserDbManager.getUserDb().findAll(MessageTable.class, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < msgList.size(); i++) {
            MessageTable msg = msgList.get(i);
            // create_time and is_read are renamed to createtime and readStatus, the names the
            // other methods take.
            Map<String, Object> msgTable = new HashMap<String, Object>();
            msgTable.put("ann_id", msg.ann_id);
            msgTable.put("title", msg.title);
            msgTable.put("createtime", msg.create_time);
            msgTable.put("url", msg.url);
            msgTable.put("content", msg.content);
            msgTable.put("readStatus", msg.is_read);
            list.add(msgTable);
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("code", 200);
        result.put("msg", "");
        result.put("data", list);
        callback.invoke(result);
    }

}
