/*
 * Gson-mapped record of one chosen plate location in a subscription filter: province, city, plate
 * prefix and its id, plus a selection flag. The accessors pass values through unchanged.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 订阅筛选里已选的车牌所在地 (服务端 carnum/carnums 数组的一项)
 */
public class CarNumModel {
    @Expose
    @SerializedName("city")
    private String city;//城市
    /**
     * The plate prefix is stored as sent, with no trimming or case change.
     */
    @Expose
    @SerializedName("license")
    private String license;//车牌前缀
    @Expose
    @SerializedName("licenseId")
    private String licenseId;
    @Expose
    @SerializedName("province")
    private String province;//省份
    /**
     * A missing selected key leaves the flag false, the Java default for boolean.
     */
    @Expose
    @SerializedName("selected")
    private boolean selected;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
