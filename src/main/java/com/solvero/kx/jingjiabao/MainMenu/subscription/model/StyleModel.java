/*
 * Gson-mapped vehicle style entry with id, name, group label and checked flag, read and written
 * through plain accessors.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 车型 (cus/StyleList 的一项)
 */
public class StyleModel {
    @Expose
    @SerializedName("styleId")
    private String styleId;//车型id
    @Expose
    @SerializedName("styleName")
    private String styleName;//车型名称
    @Expose
    @SerializedName("groupName")
    private String groupName;//分组(年款)
    /**
     * A missing isChecked key decodes as false.
     */
    @Expose
    @SerializedName("isChecked")
    private boolean isChecked;//是否选中

    /**
     * The empty constructor lets Gson, or callers using setters, build an instance with every
     * field unset.
     */
    public StyleModel() {
    }

    /**
     * Three-value constructor for hand-built styles; groupName stays null until setGroupName is
     * called, so such entries carry no group label.
     */
    public StyleModel(String styleId, String styleName, boolean isChecked) {
        this.styleId = styleId;
        this.styleName = styleName;
        this.isChecked = isChecked;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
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
