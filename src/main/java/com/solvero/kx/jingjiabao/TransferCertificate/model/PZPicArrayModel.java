/*
 * Gson-mapped pair of a photo name and its address, both plain strings passed through the getters
 * and setters unchanged.
 */
package com.solvero.kx.jingjiabao.TransferCertificate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 过户凭证照片: 名称 + 地址
 */
public class PZPicArrayModel {

    /* 照片名称, 如 发票 */
    @Expose
    @SerializedName("name")
    private String name;

    /* 照片地址 */
    @Expose
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The url is stored as given, with no check that it is well formed.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
