/*
 * Wraps one xUtils database, named at construction, whose directory, version and upgrade steps
 * come from a caller-supplied callback. The config is built lazily on first use and then cached.
 * openDB turns it into a DbManager and closeDB releases it, after which openDB can open it again.
 * The query, save, update and delete helpers call the stored DbManager directly, so openDB must
 * have succeeded first; they catch DbException and report failure as null, false or 0 rather than
 * throwing.
 */
package com.solvero.appbase.util.storage;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Db处理类
 */
public class DbUtil {
    /**
     * Null before openDB and after closeDB.
     */
    private DbManager mDbManager;
    private String mDbName;
    /**
     * Built once by getDaoConfig, so later changes to the callback's version or directory are not
     * picked up.
     */
    private DbManager.DaoConfig mDaoConfig;
    
    public interface OnDbInfoAndUpgradeCallBack {
        /**
         * 数据库更新回调
         * @param db
         * @param oldv
         * @param newv
         */
        void onUpgrade(DbManager db, int oldv, int newv);

        /**
         * 数据库版本
         */
        int getDbVersion();

        /**
         * 数据库存放的目录
         */
        File getDbDir();
    }
    
    private OnDbInfoAndUpgradeCallBack mOnDbInfoAndUpgradeCallBack;

    /**
     * @param name     数据库名称
     * @param callBack 数据库版本和目录还有回调
     */
    public DbUtil(String name, OnDbInfoAndUpgradeCallBack callBack) {
        mDbName = name;
        mOnDbInfoAndUpgradeCallBack = callBack;
    }

    /**
     * 获取数据库名称
     */
    public String getDbName() {
        return mDbName;
    }

    /**
     * xUtils数据库配置
     */
    private DbManager.DaoConfig getDaoConfig() {
        // Fails fast because the config cannot be built without the directory and version the
        // callback provides.
        if (null == mOnDbInfoAndUpgradeCallBack) {
            // 回调提供Db信息，版本，所在的路径
            throw new RuntimeException("看这里：：：DbUtils needs OnDbInfoAndUpgradeCallBack");
        }
        if (null == mDaoConfig) {
            mDaoConfig = new DbManager.DaoConfig()
                    .setDbName(mDbName)
                    .setDbDir(mOnDbInfoAndUpgradeCallBack.getDbDir())
                    .setDbVersion(mOnDbInfoAndUpgradeCallBack.getDbVersion())
                    .setDbOpenListener(new DbManager.DbOpenListener() {
                        // Write-ahead logging is switched on each time the database is opened,
                        // letting reads run alongside a write.
                        @Override
                        public void onDbOpened(DbManager db) {
                            // 开启WAL
                            db.getDatabase().enableWriteAheadLogging();
                        }
                    })
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                            // Migration is left to the callback, which receives the old and new
                            // version numbers.
                            mOnDbInfoAndUpgradeCallBack.onUpgrade(db, oldVersion, newVersion);
                        }
                    });
        }
        return mDaoConfig;
    }

    /**
     * 打开数据库
     */
    public boolean openDB() {
        // Repeated calls reuse the open manager; a DbException leaves it null, so the method
        // returns false.
        if (null == mDbManager) {
            try {
                mDbManager = x.getDb(getDaoConfig());
            }
            catch (DbException e) {
                e.printStackTrace();
            }
        }
        return null != mDbManager;
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        if (null != mDbManager) {
            try {
                mDbManager.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                // Cleared even if close throws, so the next openDB builds a fresh manager from the
                // cached config.
                mDbManager = null;
            }
        }
    }

    /**
     * 根据id查询数据库
     * @param clazz
     * @param id
     * @param <T>
     */
    public <T>T findById(Class<T> clazz, Object id) {
        T t = null;
        try {
            // A DbException returns null, which looks the same as having no row with that id.
            t = mDbManager.findById(clazz, id);
        }
        catch (DbException e) {
            return null;
        }
        return t;
    }

    /**
     * 根据条件查询数据
     * @param clazz   类型
     * @param where   条件
     * @param order   排序字段
     * @param isDesc  升降序
     */
    public <T> List<T> findAll(Class<T> clazz, String where, String order, boolean isDesc) {
        List<T> ls;
        try {
            Selector<T> t = mDbManager.selector(clazz);
            if (!TextUtils.isEmpty(where)) {
                t.expr(where);
            }
            // order must not be null; an empty or one-character value skips sorting.
            if (order.length() > 1) {
                t.orderBy(order, isDesc);
            }
            ls = t.findAll();
        }
        catch (DbException ignore) {
            ignore.printStackTrace();
            // null means the query failed, while no matches come back as an empty list.
            return null;
        }
        return ls == null ? new ArrayList<T>(0) : ls;
    }

    /**
     * 根据条件查询所有符合条件的数据
     * @param clazz 类型
     * @param where 条件
     */
    public <T>List<T> findAll(Class<T> clazz, String where) {
        List<T> ls;
        try {
            Selector<T> t = mDbManager.selector(clazz);
            if (!TextUtils.isEmpty(where)) {
                t.expr(where);
            }
            ls = t.findAll();
        }
        catch (DbException ignored) {
            ignored.printStackTrace();
            return null;
        }
        return ls == null ? new ArrayList<T>(0) : ls;
    }

    /**
     * 根据条件查询出第一个条件
     * @param clazz
     * @param where
     * @param <T>
     */
    public <T>T findFirst(Class<T> clazz, String where) {
        try {
            Selector<T> t = mDbManager.selector(clazz);
            if (!TextUtils.isEmpty(where)) {
                t.expr(where);
            }
            // Returns null both when nothing matches and when the query fails.
            return t.findFirst();
        }
        catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新某个字段
     * @param t
     * @param update
     */
    public void update(Object t, String... update) {
        try {
            // Only the named columns are written; errors are logged and swallowed, so the caller
            // cannot tell success from failure.
            mDbManager.update(t, update);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新某个条件的值
     * @param clazz
     * @param value
     * @param keyvalue
     */
    public int update(Class<?> clazz, WhereBuilder value, KeyValue... keyvalue) {
        try {
            // Returns the affected row count, or 0 on failure, which also matches a condition that
            // hit no rows.
            return mDbManager.update(clazz, value, keyvalue);
        }
        catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 倒序升序获取数据
     * @param clazz
     * @param order
     * @param isDesc
     * @param <T>
     */
    public <T>List<T> findAll(Class<T> clazz, String order, boolean isDesc) {
        List<T> ls;
        try {
            Selector<T> t = mDbManager.selector(clazz);
            if (order.length() > 1) {
                t.orderBy(order, isDesc);
            }
            ls = t.findAll();
        }
        catch (DbException ignore) {
            ignore.printStackTrace();
            return null;
        }
        return ls == null ? new ArrayList<T>(0) : ls;
    }

    /**
     * 保存数据
     * @param t
     */
    public boolean save(Object t) {
        try {
            // saveOrUpdate inserts or updates, so save also serves as an update; true only means
            // no DbException was thrown.
            mDbManager.saveOrUpdate(t);
            return true;
        }
        catch (DbException ignore) {
            return false;
        }
    }

    /**
     * 保存并绑定自增Id
     * @param t
     */
    public boolean saveBindingId(Object t) {
        try {
            // The result comes straight from xUtils, and an exception yields false.
            return mDbManager.saveBindingId(t);
        }
        catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据id删除
     * @param clazz
     * @param id
     */
    public boolean deleteById(Class<?> clazz, Object id) {
        try {
            mDbManager.deleteById(clazz, id);
            return true;
        }
        catch (DbException ignore) {
            return false;
        }
    }

    /**
     * 根据条件删除
     * @param clazz 类型
     * @param where 条件
     */
    public boolean delete(Class<?> clazz, String where) {
        try {
            WhereBuilder builder = WhereBuilder.b();
            // An empty where leaves the builder without conditions before it is passed to delete.
            if (!TextUtils.isEmpty(where)) {
                builder.expr(where);
            }
            mDbManager.delete(clazz, builder);
            return true;
        }
        catch (DbException ignore) {
            return false;
        }
    }
    
    /**
     * 获取db实例
     */
    public DbManager getDbManager() {
        // Raw manager for operations these helpers do not cover; null unless openDB has succeeded.
        return mDbManager;
    }
}
