/*
 * Defines the local message table in the per-user database through xUtils annotations. The column
 * name constants are reused in queries and partial updates. saveOrUpdate looks up a row by ann_id.
 * An existing row gets its title, time, content and url overwritten, and a missing one is inserted
 * as a new unread row. Any exception is caught and printed, and the method then returns false.
 */
package com.solvero.kx.jingjiabao.Message.db;

import com.solvero.kx.jingjiabao.AppCommon.UserDbManager;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = MessageTable.TABLE_NAME)
public class MessageTable {

    public static final String TABLE_NAME = "message";
    // id
    public static final String COLUMN_NAME_ID = "id";
    // 标题
    public static final String COLUMN_NAME_TITLE = "title";
    // 内容.
    public static final String COLUMN_NAME_CONTENT = "content";
    // 时间
    public static final String COLUMN_NAME_CREATE_TIME = "create_time";
    public static final String COLUMN_NAME_ANN_ID = "ann_id";
    public static final String COLUMN_NAME_UID = "uid";
    public static final String COLUMN_NAME_TYPE = "type";
    // 是否阅读过
    public static final String COLUMN_NAME_IS_READ = "is_read";
    /**
     * is_read holds these string flags rather than a boolean. New rows start as IS_READ_FALSE.
     */
    public static final String IS_READ_TRUE = "Y";
    public static final String IS_READ_FALSE = "N";

    // 链接
    public static final String COLUMN_NAME_URL = "url";
    //消息来源
    public static final String COLUMN_NAME_FROM = "from";
    // 缓存时间.
    public static final String COLUMN_NAME_CACHE_TIME = "cache_time";

    /**
     * ID.
     */
    @Column(name = COLUMN_NAME_ID, isId = true)
    public long id;

    /**
     * 标题
     */
    @Column(name = COLUMN_NAME_TITLE)
    public String title;
    /**
     * 内容
     */
    @Column(name = COLUMN_NAME_CONTENT)
    public String content;

    /**
     * 创建时间
     */
    @Column(name = COLUMN_NAME_CREATE_TIME)
    public String create_time;
    /**
     * 消息编号
     */
    @Column(name = COLUMN_NAME_ANN_ID)
    public String ann_id;

    /**
     * 用户
     */
    @Column(name = COLUMN_NAME_UID)
    public String uid;

    /**
     * 类型
     */
    @Column(name = COLUMN_NAME_TYPE)
    public int type;

    /**
     * 是否已经阅读
     */
    @Column(name = COLUMN_NAME_IS_READ)
    public String is_read;


    @Column(name = COLUMN_NAME_URL)
    public String url;

    @Column(name = COLUMN_NAME_FROM)
    public int from;
    /**
     * 缓存时间
     */
    @Column(name = COLUMN_NAME_CACHE_TIME)
    public Date cache_time;



    /**
     * 按 ann_id 更新已有消息，不存在时新增一条未读消息.
     *
     * @return 是否保存成功
     */
    public static boolean saveOrUpdate(String ann_id, String title, String create_time, String content,String url) {

        // Stays false when the lookup or write throws.
        boolean save = false;

        try {
            // 转义双引号，避免拼接进查询条件时破坏语句
            String escapedAnnId = ann_id == null ? null : ann_id.replace("\"", "\"\"");
            // Builds a raw where string with ann_id inside double quotes, doubling any quote in
            // it. For example, a"b becomes ann_id="a""b".
            MessageTable msg = UserDbManager.getUserDb().findFirst(
                    MessageTable.class, String.format(COLUMN_NAME_ANN_ID + "=\"%s\"", escapedAnnId));

            if (msg != null) {
                // 存在
                msg.title = title;
                msg.create_time = create_time;
                msg.content = content;
                // Only these four columns are written back by the update below. is_read, uid, type
                // and cache_time keep their stored values, so re-saving a read message leaves it
                // read.
                msg.url = url;
                // 更新

                UserDbManager.getUserDb().update(msg, COLUMN_NAME_TITLE,COLUMN_NAME_CREATE_TIME, COLUMN_NAME_CONTENT,COLUMN_NAME_URL);

                // An update counts as success once it returns without throwing.
                save = true;

            } else {
                // cache_time and from are not set on new rows and keep their field defaults.
                msg = new MessageTable();
                msg.ann_id = ann_id;
                msg.title = title;
                msg.create_time = create_time;
                msg.content = content;
                msg.url = url;
                msg.uid = "123";
                msg.type = 0;
                msg.is_read = MessageTable.IS_READ_FALSE;

                // For a new row, the result of save decides the return value.
                save = UserDbManager.getUserDb().save(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return save;

    }



}
