/*
 * Keeps one open database for the logged-in user, with the file name built from the user's id. The
 * handle is cached in a static field and swapped when the id changes, so one account never queries
 * another's file. getUserDb opens it lazily, and closeUserDb releases it.
 */
package com.solvero.kx.jingjiabao.AppCommon;

import com.solvero.appbase.util.storage.DbUtil;
import com.solvero.appbase.util.storage.FileUtil;
import com.solvero.kx.jingjiabao.Account.LoginModel;

import java.io.File;
import java.util.Locale;

import org.xutils.DbManager;

/**
 * 当前登录用户db管理
 * <p>
 * 为了防用户换号，跨号导致查询上个用户数据，使用动态DbUtil并且及时关闭
 * 现在没有要存到用户表的信息
 */
public class UserDbManager {

    private static final String USER_DB = "user_%s.db";

    private static DbUtil mUserDb;

    /**
     * 返回当前用户的db，打开失败时返回null
     */
    public static DbUtil getUserDb() {
        LoginModel model = LoginModel.load();
        // With no saved login the id part is empty, which gives one shared name for the logged-out
        // state.
        String userId = model != null ? model.getId() : "";
        String dbName = String.format(Locale.CHINA, USER_DB, userId);
        // A cached handle with a different name belongs to the previous user, so it is closed
        // before the current user's database is opened.
        if (mUserDb != null && !mUserDb.getDbName().equals(dbName)) {
            mUserDb.closeDB();
            mUserDb = null;
        }
        if (mUserDb == null) {
            mUserDb = new DbUtil(dbName, new DbUtil.OnDbInfoAndUpgradeCallBack() {
                @Override
                public File getDbDir() {
                    return FileUtil.getDbDir();
                }

                @Override
                public int getDbVersion() {
                    return 1;
                }

                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                }
            });
            // If opening fails the cache stays null, so this call returns null and the next call
            // tries again.
            if (!mUserDb.openDB()) {
                mUserDb = null;
            }
        }
        return mUserDb;
    }

    public static void closeUserDb() {
        if (mUserDb != null) {
            mUserDb.closeDB();
            mUserDb = null;
        }
    }

    public static void clearUserDb() {
    }
}
