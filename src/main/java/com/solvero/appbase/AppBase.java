/*
 * Manages app-wide startup state: it keeps the Application, prepares the bundled configuration
 * database, and keeps a local folder of JS files in step with a server-side list. After initApp
 * and initXUtils, initConfigDb unpacks the database if needed and posts message 1 to the caller's
 * handler. initialize then starts the push SDK, seeds the JS folder from assets, and hashes the
 * local files into one map. It requests the remote file list, downloads entries whose local copy
 * does not verify, and deletes local files the list does not cover. The two hash maps are shared
 * static state that isLocalJSFileReady and isRemoteJSFileReady later read.
 */
package com.solvero.appbase;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.service.TaskService;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpFileCallBackListener;
import com.solvero.appbase.util.http.HttpParamsUtil;
import com.solvero.appbase.util.http.HttpResult;
import org.xutils.common.util.MD5;
import com.solvero.appbase.util.security.RSA;
import com.solvero.appbase.util.storage.FileUtil;
import com.solvero.appbase.util.system.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppBase {

    /**
     * Set by initApp; initialize reads it when looking up the package version code, so initApp
     * must run first.
     */
    private static Application mApplication;
    // 本地平台根js文件路径
    private static String mStaticJSFilesLocalPath = "";
    /**
     * Defaults to true; initXUtils and initialize read it once at init time, so setDebug only
     * affects those libraries if called before them.
     */
    private static boolean mIsDebug = true;
    /**
     * Set from the web_base entry in initialize and used as the URL prefix for every JS download,
     * so a file "app/main.js" is fetched from web_base + "app/main.js".
     */
    public static String mWebBaseUrl = "";
    // JS文件本地MD5Key
    private static HashMap<String, String> mStaticLocalJSFilesMD5KeyMap = null;
    // JS文件远程MD5Key
    private static HashMap<String, String> mStaticRemoteJSFilesMD5KeyMap = null;

    public static void initApp(Application application) {
        mApplication = application;
    }

    public static Application app() {
        return mApplication;
    }

    /**
     * Must run before initConfigDb, which passes x.app() to the unzip helper.
     */
    public static void initXUtils(Application application) {
        x.Ext.init(application);
        x.Ext.setDebug(isDebug());
    }

    public static void initConfigDb(final Handler mActivityHandler) {
        File dbFile = new File(FileUtil.getAppConfigDbDir() + File.separator + "app_config.db");
        // The database is re-extracted when the file is absent or when the network config
        // parameter read through ChipConfigAction is empty, and the folder is wiped first so no
        // partial copy remains.
        if (!dbFile.exists() || TextUtils.isEmpty(ChipConfigAction.getInstance().getNetConfigParam())) {
            Log.m.i("需要解压数据库");
            // 清空配置文件目录下数据库
            FileUtil.delete(FileUtil.getAppConfigDbDir());

            // 解压assets目录下数据库压缩包
            FileUtil.unZipFolderFromAsset(x.app(), "app_config.db.zip", FileUtil.getAppConfigDbDir().getAbsolutePath(), true, new FileUtil.FileUtilCallBack() {
                @Override
                public void onResult(boolean success, String message) {
                    if (!success) {
                        Log.m.i("app_config.db解压失败");
                        Toast.s("数据信息解压失败");
                        System.exit(0);
                    } else {
                        Log.m.i("app_config.db解压成功");
                        // A version above zero confirms that the unzipped database can be read;
                        // any other result exits the process just as a failed unzip does.
                        if (AppConfigDbManager.getDbVersion() > 0) {
                            mActivityHandler.sendEmptyMessage(1);
                        } else {
                            Log.m.i("app_config.db解压失败");
                            Toast.s("数据信息解压失败");
                            System.exit(0);
                        }
                    }
                }
            });
        } else {
            // Both the fresh-unzip path and the already-present path send the same message 1, so
            // the handler sees one readiness signal either way.
            mActivityHandler.sendEmptyMessage(1);
        }
    }

    /**
     * configParams must hold chip_url, web_base and config_info; calling toString on a missing
     * entry throws a NullPointerException before any setup runs.
     */
    public static void initialize(final Application application, final Map<String, Object> configParams) {
        ChipConfigAction.getInstance().update(configParams.get("chip_url").toString(), new ChipConfigAction.UpdateChipCallBack() {
            @Override
            public void onResult(boolean success) {
                Log.m.i("碎片更新结果：" + success);
            }
        });

        // Jpush SDK的调试模式
        JPushInterface.setDebugMode(AppBase.isDebug());
        // 初始化极光推送
        JPushInterface.init(application);

        application.getFilesDir();

        // The trailing "/" makes every relative path taken by substring later start without a
        // separator, e.g. ".../files/js/app/main.js" becomes "app/main.js".
        mStaticJSFilesLocalPath = application.getFilesDir().toString() + "/js/";

        File jsFileDir = new File(mStaticJSFilesLocalPath);
        // Assets are copied only when the folder does not exist yet, so files downloaded on
        // earlier runs are not overwritten by the bundled copies.
        if (!jsFileDir.exists()) {
            jsFileDir.mkdir();
            FileUtil.copyFilesFromAssets(application, "js", jsFileDir.toString());
        }

        // 加载本地js文件MD5Key
        loadLocalJSFilesMD5Key();

        mWebBaseUrl = configParams.get("web_base").toString();
        HttpClient.post(HttpParamsUtil.getRequestParams(configParams.get("config_info").toString()), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                if (httpResult.isSuccess()) {
                    if (mStaticRemoteJSFilesMD5KeyMap != null) {
                        mStaticRemoteJSFilesMD5KeyMap.clear();
                    }
                    mStaticRemoteJSFilesMD5KeyMap = new HashMap<>();

                    RSA.loadPublicKey(ChipConfigAction.getInstance().getChipInfoByName("weexRSAPubKey"));
                    try {
                        JSONArray jsonArray = httpResult.getDataAsJSONArray();
                        // A null data array gives a length of zero, so the loop is skipped and the
                        // remote map stays empty.
                        int jsonArrayLength = (jsonArray == null ? 0 : jsonArray.length());

                        PackageInfo packageInfo = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0);
                        for (int i = 0; i < jsonArrayLength; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Entries that need a newer versionCode than the installed one are
                            // left out of the remote map, so a matching local file is later
                            // treated as redundant.
                            if (jsonObject.getInt("MinAppVersion_Android") <= packageInfo.versionCode) {
                                String file = jsonObject.getString("file");
                                String md5Key = jsonObject.getString("md5");

                                // Entries with a key shorter than five characters, or whose path
                                // leaves the JS folder, are ignored and never downloaded.
                                if (md5Key.length() >= 5 && isInsideJSFilesDir(file)) {
                                    // 远程MD5文件缓存
                                    mStaticRemoteJSFilesMD5KeyMap.put(file, md5Key);

                                    //本地文件与远程文件比对MD5Key，不一致则等待远程下载
                                    String md5KeyLocal = mStaticLocalJSFilesMD5KeyMap.get(file);
                                    // The check uses the public key loaded from the weexRSAPubKey
                                    // chip entry; when it fails, the file is fetched to a ".temp"
                                    // path beside its target so the current copy stays in place
                                    // until the new one verifies.
                                    if (!RSA.verifyHexStringSign(md5KeyLocal, md5Key)) {
                                        RequestParams requestParams = new RequestParams(mWebBaseUrl + file);
                                        requestParams.setAutoRename(true);
                                        requestParams.setSaveFilePath(mStaticJSFilesLocalPath + file + ".temp");
                                        HttpClient.download(requestParams, false, "", new HttpFileCallBackListener() {
                                            @Override
                                            public void onStarted() {

                                            }

                                            @Override
                                            public void onLoading(long total, long current, boolean isDownloading) {

                                            }

                                            @Override
                                            public void onSuccess(File result) {
                                                try {
                                                    String filePath = result.getAbsolutePath();
                                                    String filePathMD5Key = MD5.md5(result);

                                                    // Removes the five-character ".temp" suffix:
                                                    // ".../js/app/main.js.temp" gives
                                                    // ".../js/app/main.js" and then the relative key
                                                    // "app/main.js".
                                                    String filePathTarget = filePath.substring(0, filePath.length() - 5);
                                                    String relativePathTarget = filePathTarget.substring(mStaticJSFilesLocalPath.length());
                                                    String md5KeyRemote = mStaticRemoteJSFilesMD5KeyMap.get(relativePathTarget);
                                                    // The downloaded file replaces the target only if
                                                    // its own MD5 verifies against the remote key;
                                                    // otherwise the temp file is left and both maps keep
                                                    // their old values.
                                                    if (RSA.verifyHexStringSign(filePathMD5Key, md5KeyRemote)) {
                                                        File tagetFile = new File(filePathTarget);
                                                        if (tagetFile.exists()) {
                                                            tagetFile.delete();
                                                        }

                                                        result.renameTo(tagetFile);

                                                        // Both maps now hold the same plain MD5, so the
                                                        // equality test in isLocalJSFileReady succeeds for
                                                        // this file.
                                                        mStaticRemoteJSFilesMD5KeyMap.put(relativePathTarget, filePathMD5Key);
                                                        mStaticLocalJSFilesMD5KeyMap.put(relativePathTarget, filePathMD5Key);
                                                    }
                                                } catch (IOException ex) {

                                                }
                                            }

                                            @Override
                                            public void onFailure(String errorResult) {

                                            }
                                        });
                                    } else {
                                        // Storing the local hash as the remote value makes the two
                                        // maps agree for files that already verified.
                                        mStaticRemoteJSFilesMD5KeyMap.put(file, md5KeyLocal);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Downloads run asynchronously, so this cleanup usually runs before they
                    // finish; a file still waiting keeps the signed key in the remote map, and its
                    // older local copy is removed here.
                    deleteLocalJSRedundantFiles();

                    // The background service starts only after a successful response; a failed
                    // request leaves it unstarted.
                    TaskService.startService(application);
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult httpResult) {
            }
        });
    }

    /**
     * Canonical paths resolve ".." and links, so "../shared_prefs/a.xml" resolves outside the
     * folder and returns false, and the appended separator stops a sibling folder such as "js2"
     * from matching the "js" prefix.
     */
    private static boolean isInsideJSFilesDir(String relativePath) {
        try {
            String basePath = new File(mStaticJSFilesLocalPath).getCanonicalPath() + File.separator;
            String targetPath = new File(mStaticJSFilesLocalPath + relativePath).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException ex) {
            return false;
        }
    }

    // 加载本地MD5Key
    private static void loadLocalJSFilesMD5Key() {
        // The previous map is cleared before being replaced, so any holder of the old reference
        // also sees it empty.
        if (mStaticLocalJSFilesMD5KeyMap != null) {
            mStaticLocalJSFilesMD5KeyMap.clear();
        }
        mStaticLocalJSFilesMD5KeyMap = new HashMap<>();

        try {
            ArrayList<File> listFiles = new ArrayList<>();
            // Keys are paths relative to the JS folder and values are MD5 hex strings of the file
            // contents; directories are skipped.
            FileUtil.getFiles(listFiles, mStaticJSFilesLocalPath);
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    continue;
                }
                String fullPath = file.getAbsolutePath();
                String relativePath = fullPath.substring(mStaticJSFilesLocalPath.length());
                String md5Key = MD5.md5(file);
                mStaticLocalJSFilesMD5KeyMap.put(relativePath, md5Key);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 清理本地js文件冗余文件
    private static void deleteLocalJSRedundantFiles() {
        try {
            ArrayList<File> files = new ArrayList<>();
            FileUtil.getFiles(files, mStaticJSFilesLocalPath);

            // When the server listed nothing usable, no local file is deleted, so a failed or
            // empty response does not empty the folder.
            if (mStaticRemoteJSFilesMD5KeyMap == null || mStaticRemoteJSFilesMD5KeyMap.isEmpty()) {
                return;
            }

            for (File file : files) {
                if (file.isDirectory()) {
                    continue;
                }

                String fullPath = file.getAbsolutePath();
                String relativePath = fullPath.substring(mStaticJSFilesLocalPath.length());
                String md5Key = mStaticLocalJSFilesMD5KeyMap.get(relativePath);
                String md5KeyRemote = mStaticRemoteJSFilesMD5KeyMap.get(relativePath);
                // A local file is removed from disk and from the local map when the server does
                // not list it or when its hash differs from the remote value.
                if (!mStaticRemoteJSFilesMD5KeyMap.containsKey(relativePath) || !md5Key.equals(md5KeyRemote)) {
                    mStaticLocalJSFilesMD5KeyMap.remove(relativePath);
                    file.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A file counts as ready when its local hash is longer than five characters, it exists on
     * disk, and the remote side either has no usable key or holds the same hash; e.g. a
     * 32-character local hash with no remote entry returns true if the file exists.
     */
    public static boolean isLocalJSFileReady(String relativePath) {
        String md5KeyLocal = (mStaticLocalJSFilesMD5KeyMap == null ? "" : mStaticLocalJSFilesMD5KeyMap.get(relativePath));
        String md5KeyRemote = (mStaticRemoteJSFilesMD5KeyMap == null ? "" : mStaticRemoteJSFilesMD5KeyMap.get(relativePath));
        File file = new File(mStaticJSFilesLocalPath + relativePath);
        // A null local map yields "", whose length of zero falls through to false, as does a path
        // with no local entry.
        if (md5KeyLocal != null) {
            try {
                if (md5KeyLocal.length() > 5) {
                    return file.exists() && (md5KeyRemote == null || md5KeyRemote.length() <= 5
                            || md5KeyLocal.equals(md5KeyRemote));
                }
            } catch (RuntimeException e) {
            }
        }
        return false;
    }

    /**
     * Returns true when the remote key is longer than five characters or the file already exists
     * locally.
     */
    public static boolean isRemoteJSFileReady(String relativePath) {
        String md5KeyLocal = (mStaticLocalJSFilesMD5KeyMap == null ? "" : mStaticLocalJSFilesMD5KeyMap.get(relativePath));
        String md5KeyRemote = (mStaticRemoteJSFilesMD5KeyMap == null ? "" : mStaticRemoteJSFilesMD5KeyMap.get(relativePath));
        File file = new File(mStaticJSFilesLocalPath + relativePath);
        try {
            // 远程MD5Key缺失时抛出空指针，视为未就绪
            return md5KeyRemote.length() > 5 || file.exists();
        } catch (RuntimeException e) {
        }
        return false;
    }

    public static String getJSFilesPath() {
        // The returned path ends with "/", so callers can append a relative path directly.
        return mStaticJSFilesLocalPath+ "";
    }

    public static String getAppDirName() {
        return "jingjiabao";
    }

    public static void setDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    public static boolean isDebug() {
        return mIsDebug;
    }
}
