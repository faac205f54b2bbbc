/*
 * Gson-mapped brand entry for a pick list: id, name, logo address, vehicle count, group label and
 * checked flag. The empty constructor serves Gson and setter-based filling. The five-value
 * constructor leaves groupName null, so hand-built brands need setGroupName before any grouping by
 * that label.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 品牌 (cus/MakeList 的一项), 按 groupName 分组显示
 */
public class MakeModel {
    @Expose
    @SerializedName("makeId")
    private String makeId;//品牌id
    @Expose
    @SerializedName("makeName")
    private String makeName;//品牌名称
    @Expose
    @SerializedName("logoUrl")
    private String logoUrl;//品牌logo
    /**
     * The count is kept as text as received; callers that want a number must parse it and handle
     * non-numeric values.
     */
    @Expose
    @SerializedName("count")
    private String count;//车辆数
    @Expose
    @SerializedName("groupName")
    private String groupName;//分组(首字母)
    /**
     * A response may omit the isChecked key, which leaves the flag false.
     */
    @Expose
    @SerializedName("isChecked")
    private boolean isChecked;//是否选中

    public MakeModel() {
    }

    public MakeModel(String makeId, String makeName, String logoUrl, String count, boolean isChecked) {
        this.makeId = makeId;
        this.makeName = makeName;
        this.logoUrl = logoUrl;
        this.count = count;
        this.isChecked = isChecked;
    }

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
