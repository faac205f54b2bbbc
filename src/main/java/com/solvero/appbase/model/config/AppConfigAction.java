/*
 * Keeps small launch and upgrade state in shared preferences through static methods only.
 * isFirstLaunch compares the stored launched version with the current version name and saves the
 * current one. The upgrade download ID is written as given and read back as -1 when absent.
 */
package com.solvero.appbase.model.config;

import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.appbase.util.system.SystemUtil;

/**
 * 本地配置管理
 */
public class AppConfigAction {

    private static String SHARED_KEY_LAUNCHED_VERSION = "shared_key_launched_version";
    private static String SHARED_KEY_UPGRADE_DOWNLOAD_ID = "shared_key_upgrade_download_id";

    private AppConfigAction() {
    }

    /**
     * 当前是否是第一次启动
     *
     * @return true:首次启动; false:非首次启动;
     */
    public static boolean isFirstLaunch() {
        boolean isFirst = false;

        // 判断是否是当前版本第一次启动
        String consumeVersion = SharedPreferences.getString(SHARED_KEY_LAUNCHED_VERSION);
        String currentVersion = SystemUtil.getVersionName();
        // The current version is saved only on a mismatch, so only the first call after a version
        // change returns true, and later calls return false.
        if (!consumeVersion.equals(currentVersion)) {
            isFirst = true;
            SharedPreferences.putString(SHARED_KEY_LAUNCHED_VERSION, currentVersion);
        }

        return isFirst;
    }

    public static void setDownloadId(long downloadId) {
        SharedPreferences.putLong(SHARED_KEY_UPGRADE_DOWNLOAD_ID, downloadId);
    }

    public static long getDownloadId() {
        // A result of -1 means no download ID has been stored.
        return SharedPreferences.getLong(SHARED_KEY_UPGRADE_DOWNLOAD_ID, -1L);
    }
}
