package com.solvero.kx.jingjiabao.AppSetting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 版本更新信息 (Common/CheckUpdate)
 */
public class UpgradeModel {

    // 安装包下载地址
    @Expose
    @SerializedName("url")
    private String url;
    // 新版本号
    @Expose
    @SerializedName("version")
    private String version;
    // 更新说明
    @Expose
    @SerializedName("summary")
    private String summary;
    // 是否强制更新
    @Expose
    @SerializedName("force")
    private boolean force;

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isForce() {
        return force;
    }
}
