package com.solvero.kx.jingjiabao.Account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 分组下的用户 (客户经理) 数据模型
 */
public class UserItemModel {

    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("userName")
    private String userName;

    /**
     * Only the screen uses this selection flag; it is not read from the server.
     */
    private boolean isChecked;

    public UserItemModel() {
    }

    public UserItemModel(String userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
