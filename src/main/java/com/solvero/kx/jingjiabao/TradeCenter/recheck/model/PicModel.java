/*
 * Gson-mapped holder for one photo address read from the key pic_url; it has no setter, so only
 * deserialization fills it.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 复检差异照片
 */
public class PicModel {

    @Expose
    @SerializedName("pic_url")
    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }
}
