/*
 * Keeps one shared handle on the config database and swaps its file for a downloaded copy.
 * getAppConfigDb opens it lazily, declaring the file's own user_version as its version, which
 * getDbVersion reads through a separate read-only handle. downloadNewDb takes the URL from a JSON
 * fragment, downloads the zip, closes and clears the shared handle, then unzips over the old file
 * so the next getAppConfigDb call reopens the new one.
 */
package com.solvero.appbase.util.common;

import android.database.sqlite.SQLiteDatabase;

import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpFileCallBackListener;
import com.solvero.appbase.util.storage.DbUtil;
import com.solvero.appbase.util.storage.FileUtil;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.http.RequestParams;

import java.io.File;

/**
 * 配置库 app_config.db 管理: 库文件由 assets/app_config.db.zip 解压到 FileUtil.getAppConfigDbDir(),
 * 库版本即 SQLite 的 user_version; 服务端有新版本时下载新的压缩包替换
 */
public class AppConfigDbManager {

    private static final String DB_NAME = "app_config.db";

    /**
     * Null until the first getAppConfigDb call, and null again once a download succeeds.
     */
    private static DbUtil mAppConfigDb;

    /**
     * The second argument is the zip path after unzipping, the error message when the download
     * fails, or null when there is no URL.
     */
    public interface DownloadDbAndUpdateCompleteCallBack {
        void onCompleted(boolean success, String downloadFilePath);
    }

    private static File getDbFile() {
        return new File(FileUtil.getAppConfigDbDir(), DB_NAME);
    }

    public static DbUtil getAppConfigDb() {
        if (mAppConfigDb == null) {
            // Read once, before DbUtil opens the file, and captured by the callback below.
            final int version = getDbVersion();
            mAppConfigDb = new DbUtil(DB_NAME, new DbUtil.OnDbInfoAndUpgradeCallBack() {
                @Override
                public File getDbDir() {
                    return FileUtil.getAppConfigDbDir();
                }

                // A missing or unreadable file reads as 0 and is raised to 1 here; a file at
                // version 5 declares 5.
                @Override
                public int getDbVersion() {
                    // Same as the file's own version, so xUtils never upgrades the shipped tables.
                    return Math.max(version, 1);
                }

                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                }
            });
            // Opened once; later calls return this same instance until downloadNewDb clears it.
            mAppConfigDb.openDB();
        }
        return mAppConfigDb;
    }

    /**
     * @return 配置库版本, 库文件不存在或无法打开时为 0
     */
    public static int getDbVersion() {
        File file = getDbFile();
        if (!file.exists()) {
            return 0;
        }
        SQLiteDatabase db = null;
        try {
            // Opened read-only so reading the version never writes to the file; the finally block
            // closes the handle on every path, including the returns.
            db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            return db.getVersion();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * @param content 碎片 kx_app_config_db 的内容: {"version":long, "url":新库压缩包地址}
     */
    public static void downloadNewDb(String content, final DownloadDbAndUpdateCompleteCallBack callBack) {
        String url = "";
        try {
            // Malformed JSON is logged and leaves url empty, and a missing key also gives an empty
            // string, so both end in the failure callback below.
            url = new JSONObject(content).optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url.isEmpty()) {
            callBack.onCompleted(false, null);
            return;
        }
        RequestParams params = new RequestParams(url);
        // Fixed file name, so each download overwrites the previous zip.
        final File zip = new File(FileUtil.getDownloadDir(), "app_config.db.zip");
        params.setSaveFilePath(zip.getAbsolutePath());
        HttpClient.download(params, false, "", new HttpFileCallBackListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onSuccess(File result) {
                // The shared handle is closed and cleared before unzipping, so the next
                // getAppConfigDb reopens the new file and rereads its version.
                if (mAppConfigDb != null) {
                    mAppConfigDb.closeDB();
                    mAppConfigDb = null;
                }
                FileUtil.unZipFile(result, FileUtil.getAppConfigDbDir().getAbsolutePath(), true,
                        new FileUtil.FileUtilCallBack() {
                            @Override
                            public void onResult(boolean success, String msg) {
                                // Only the unzip result is passed on, with the zip path; the unzip
                                // message is dropped.
                                callBack.onCompleted(success, zip.getAbsolutePath());
                            }
                        });
            }

            @Override
            public void onFailure(String message) {
                callBack.onCompleted(false, message);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }
}
