/*
 * Gson-mapped plate location offered for selection, with province, city, plate prefix, its id and
 * a checked flag. The only constructor takes all five values, so code that builds entries by hand
 * must supply each one; the accessors pass values through unchanged.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 车牌所在地 (cus/LicensePlateList 的一项)
 */
public class LicensePlateModel {
    @Expose
    @SerializedName("city")
    private String city;//城市
    @Expose
    @SerializedName("license")
    private String license;//车牌前缀, 第一级为省份简称
    @Expose
    @SerializedName("licenseId")
    private String licenseId;
    @Expose
    @SerializedName("province")
    private String province;//省份
    @Expose
    @SerializedName("isChecked")
    private boolean isChecked;//是否选中

    /**
     * With no no-argument constructor, Gson creates instances without running this one, so keys
     * absent from the JSON stay null or false.
     */
    public LicensePlateModel(String city, String license, String licenseId, String province, boolean isChecked) {
        this.city = city;
        this.license = license;
        this.licenseId = licenseId;
        this.province = province;
        this.isChecked = isChecked;
    }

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

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
