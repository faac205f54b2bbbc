/*
 * Gson-mapped record of one chosen brand and series in a subscription filter, pairing a brand id
 * and name with a series id and name under a group label. Fields are read and written only through
 * plain getters and setters, with no checks or defaults.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 订阅筛选里已选的品牌车系 (服务端 brand/brands 数组的一项)
 */
public class BrandModel {
    @Expose
    @SerializedName("groupName")
    private String groupName;//分组
    @Expose
    @SerializedName("makeId")
    private String makeId;//品牌id
    @Expose
    @SerializedName("makeName")
    private String makeName;//品牌名称
    @Expose
    @SerializedName("modelId")
    private String modelId;//车系id
    @Expose
    @SerializedName("modelName")
    private String modelName;//车系名称
    /**
     * Serialized under the key selected, unlike the isChecked key used by the list models in this
     * package; a missing key decodes as false.
     */
    @Expose
    @SerializedName("selected")
    private boolean selected;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
