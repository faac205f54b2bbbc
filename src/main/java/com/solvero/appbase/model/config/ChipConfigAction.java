/*
 * Syncs named configuration rows between a server and the local app config database and serves
 * their contents. update posts device details and the list of local row names and versions, then
 * reads the returned rows. If the row describing the config database carries a newer version than
 * the local database, update downloads the new database and updates the table once the download
 * finishes. Otherwise it updates the table at once. updateChipTable inserts or overwrites rows by
 * name and then calls the callback. Getters read rows by name, and four of them cache the first
 * non-empty content in the shared singleton.
 */
package com.solvero.appbase.model.config;

import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.appbase.util.storage.DbUtil;
import com.solvero.appbase.util.system.Log;
import com.solvero.appbase.util.system.SystemUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChipConfigAction {

    /**
     * This row's content describes the config database package itself, and update compares its
     * version field against the local database version.
     */
    private final static String DB_APP_CONFIG = "kx_app_config_db";

    private final static String DB_APP_BASE_URL = "appURLBase";//http接口基url
    private final static String DB_WEEX_URL_BASE = "weexURLBase";//weex接口基url
    private final static String DB_WEEX_CONFIG_URL = "weexConfigURL";
    private final static String DB_APP_SALT = "appSalt";//盐值
    private final static String DB_HTTPS_CA = "httpsCA";

    private static ChipConfigAction instance;

    /**
     * An empty or null cache sends the getter back to the database, so a missing row is looked up
     * again on every call.
     */
    private String mAppBaseUrl;
    private String mAppSalt;
    private String mWeexConfigUrl;
    private String mWeexBaseUrl;

    private ChipConfigAction() {
    }

    public static ChipConfigAction getInstance() {
        if (instance == null) {
            instance = new ChipConfigAction();
        }
        return instance;

    }

    /**
     * 程序启动更新配置表
     */
    public void update(String url, final UpdateChipCallBack callBack) {
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        // The config value is the JSON list that getNetConfigParam builds from the local rows, or
        // null when there are none.
        params.addBodyParameter("config", getNetConfigParam());
        params.addBodyParameter("platform", "ANDROID");
        params.addBodyParameter("uuid", SystemUtil.getIMEI());
        params.addBodyParameter("version", SystemUtil.getVersionName());
        params.addBodyParameter("push_device_id", JPushInterface.getRegistrationID(x.app()));
        params.addBodyParameter("edge", SystemUtil.checkNetworkType().toString());
        // Joins model, SDK level and release with commas; for example, "Pixel,30,11".
        params.addBodyParameter("os_version", android.os.Build.MODEL + "," + android.os.Build.VERSION.SDK_INT + "," + android.os.Build.VERSION.RELEASE);

        Log.moon.error("postParamsConfig= " + params.toString());

        HttpClient.post(params, new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                // The returned list may be null or empty, and both cases still reach the table
                // update below.
                List<ChipConfigModel> list = result.getDataAsList(ChipConfigModel.class);

                boolean isNeedUpdate = false;
                ChipConfigModel appConfigModel = null;
                if (list != null && list.size() > 0) {
                    // 取最后一个匹配的配置库版本信息
                    for (int i = 0; i < list.size(); i++) {
                        if (DB_APP_CONFIG.equals(list.get(i).getName())) {
                            appConfigModel = list.get(i);
                        }
                    }
                }
                // When the response has no such entry, the locally stored row is used instead, so
                // the version check still runs.
                if (appConfigModel == null) {
                    appConfigModel = getChipDbVersion();
                }

                if (appConfigModel != null) {
                    String content = appConfigModel.getContent();
                    try {
                        JSONObject obj = new JSONObject(content);
                        Log.moon.error("postParamsConfig_dbversion= " + obj.optLong("version") + " getNativeDbVersion= " + AppConfigDbManager.getDbVersion());
                        // optLong gives 0 when version is missing, so a missing version starts no
                        // download unless the local version is below 0; with remote 5 and local 3,
                        // the download starts.
                        if (obj.optLong("version") > AppConfigDbManager.getDbVersion()) {
                            //需要下载新的app_config
                            isNeedUpdate = true;
                            Log.moon.info("需要下载新的app_config.zip");
                            //新配置库下载完成后，更新配置表
                            AppConfigDbManager.downloadNewDb(content, new AppConfigDbManager.DownloadDbAndUpdateCompleteCallBack() {
                                @Override
                                public void onCompleted(boolean success, String downloadFilePath) {
                                    Log.moon.info("DownloadDbAndUpdateCompleteCallBack  onComplete:" + success + ", info:" + downloadFilePath);
                                    updateChipTable(list, callBack);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A parse failure leaves isNeedUpdate false, so the table is still updated
                        // below.
                        e.printStackTrace();
                    }
                }

                // Runs only when no download was started, so this response does not start the
                // table update twice.
                if (!isNeedUpdate) {
                    updateChipTable(list, callBack);
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                Log.moon.error("ChipConfigAction update failed :" + errorType.name());
                // An HTTP failure skips the table update and reports false.
                callBack.onResult(false);
            }
        });
    }

    /**
     * Upserts each received row by name. An existing row keeps its id and has name, content and
     * modify_time overwritten, while a new row is saved with a fresh id.
     */
    private void updateChipTable(List<ChipConfigModel> list, UpdateChipCallBack callBack) {
        DbUtil db = AppConfigDbManager.getAppConfigDb();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ChipConfigModel chipConfigModel = list.get(i);
                ChipConfigModel dbModel = db.findFirst(ChipConfigModel.class, WhereBuilder.b("name", "=", chipConfigModel.getName()).toString());
                if (dbModel != null) {
                    chipConfigModel.setId(dbModel.getId());
                    db.update(chipConfigModel, "name", "content", "modify_time");
                } else {
                    List<ChipConfigModel> chipList = db.findAll(ChipConfigModel.class, "id", true);
                    if (chipList != null && chipList.size() > 0) {
                        // The first row returned is taken as the highest id; if it has id 7, the
                        // new row gets 8, and an empty table starts at 1.
                        chipConfigModel.setId(chipList.get(0).getId() + 1);
                    } else {
                        chipConfigModel.setId(1);
                    }
                    db.save(chipConfigModel);
                }
            }
            Log.moon.info("配置表更新完成");
        } else {
            Log.moon.info("配置表无需更新");
        }
        // Reports true even when the list was empty and nothing changed.
        callBack.onResult(true);
    }

    /**
     * Returns null when no row has the given name.
     */
    public String getChipInfoByName(String name) {
        DbUtil db = AppConfigDbManager.getAppConfigDb();
        ChipConfigModel configModel = db.findFirst(ChipConfigModel.class, WhereBuilder.b("name", "=", name).toString());
        if (configModel != null) {
            return configModel.getContent();
        }
        return null;
    }

    //config 接口请求添加key的那些字段
    public String getNetConfigParam() {

        // Serializes each local row as its name plus its version. Returns null when the table is
        // empty or the read fails.
        DbUtil db = AppConfigDbManager.getAppConfigDb();
        try {
            List<ChipConfigModel> configModelList = db.findAll(ChipConfigModel.class, "", "", true);
            if (configModelList != null && configModelList.size() > 0) {
                List<SimpleConfig> list = new ArrayList<>();
                for (int i = 0; i < configModelList.size(); i++) {
                    ChipConfigModel configModel = configModelList.get(i);
                    // The row's version goes into SimpleConfig.version, which is written under the
                    // key modify_time.
                    SimpleConfig config = new SimpleConfig(configModel.getName(), configModel.getVersion());
                    list.add(config);
                }
                return JsonUtil.toJson(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.moon.error("getNetConfigParam : JSON异常");
            return null;
        }

        return null;
    }


    public String getAppBaseUrl() {
        if (TextUtils.isEmpty(mAppBaseUrl)) {
            // Once a non-empty value is cached, it is kept for the life of the singleton, so later
            // table updates are not seen here.
            mAppBaseUrl = getChipInfoByName(DB_APP_BASE_URL);
        }
        return mAppBaseUrl;
    }

    public String getAppSalt() {
        if (TextUtils.isEmpty(mAppSalt)) {
            // Cached the same way as the base URL, so a salt changed by a later update is not
            // picked up.
            mAppSalt = getChipInfoByName(DB_APP_SALT);
        }
        return mAppSalt;
    }

    public String getWeexConfigUrl() {
        if (TextUtils.isEmpty(mWeexConfigUrl)) {
            // Cached once non-empty, so later updates to this row are not seen.
            mWeexConfigUrl = getChipInfoByName(DB_WEEX_CONFIG_URL);
        }
        return mWeexConfigUrl;
    }

    public String getWeexBaseUrl() {
        if (TextUtils.isEmpty(mWeexBaseUrl)) {
            // Cached once non-empty, so later updates to this row are not seen.
            mWeexBaseUrl = getChipInfoByName(DB_WEEX_URL_BASE);
        }
        return mWeexBaseUrl;
    }

    /**
     * Returns the local row for the config database package, or null; update falls back to it when
     * the response lacks one.
     */
    public ChipConfigModel getChipDbVersion() {
        DbUtil db = AppConfigDbManager.getAppConfigDb();
        return db.findFirst(ChipConfigModel.class, WhereBuilder.b("name", "=", DB_APP_CONFIG).toString());
    }

    /**
     * 获取ca证书
     */
    public String getHttpsCaStr(){
        // Reads the row on every call, unlike the cached getters, and returns null when it is
        // absent.
        DbUtil db = AppConfigDbManager.getAppConfigDb();
        ChipConfigModel configModel = db.findFirst(ChipConfigModel.class, WhereBuilder.b("name", "=", DB_HTTPS_CA).toString());
        if (configModel != null) {
            return configModel.getContent();
        }else {
            return null;
        }
    }

    /**
     * Receives false only on HTTP failure, and true after each table update.
     */
    public interface UpdateChipCallBack {
        void onResult(boolean success);
    }


    /**
     * One entry of the config request body, with Gson annotations that write version under the
     * name modify_time.
     */
    private static class SimpleConfig {
        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("modify_time")
        private long version;

        SimpleConfig(String name, long version) {
            this.name = name;
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getVersion() {
            return version;
        }

        public void setVersion(long version) {
            this.version = version;
        }
    }
}
