/*
 * Holds one area group read from JSON: an area code, a display name and a list of UserItemModel
 * entries. It also keeps a checked flag for selection on screen. parse builds an instance with the
 * shared Gson from GsonUtil.
 */
package com.solvero.kx.jingjiabao.Account.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分组数据模型
 */

public class AreaItemModel {

    @Expose
    @SerializedName("areaCode")
    private String areaCode;
    @Expose
    @SerializedName("areaName")
    private String areaName;
    @Expose
    @SerializedName("list")
    private List<UserItemModel> list;

    private boolean isChecked;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<UserItemModel> getList() {
        return list;
    }

    public void setList(List<UserItemModel> list) {
        this.list = list;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    /**
     * The no-argument constructor leaves every field null or false; the other sets only the name,
     * leaving the code and list null.
     */
    public AreaItemModel(){}
    public AreaItemModel(String areaName){
        this.areaName = areaName;
    }
    /**
     * Returns null for null or empty input and for any exception during parsing, including
     * malformed JSON, so callers must null-check the result instead of catching errors.
     */
    public static AreaItemModel parse(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                AreaItemModel areaItem = GsonUtil.getGson().fromJson(json, AreaItemModel.class);
                return areaItem;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
