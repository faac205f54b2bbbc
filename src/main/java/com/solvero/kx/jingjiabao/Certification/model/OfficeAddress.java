package com.solvero.kx.jingjiabao.Certification.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 营业地址: 省, 市 (名称和编码) 及详细地址
 */
public class OfficeAddress {

    @Expose
    @SerializedName("province")
    private String province;
    @Expose
    @SerializedName("provinceId")
    private String provinceId;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("cityId")
    private String cityId;
    @Expose
    @SerializedName("detail")
    private String detail;

    public String getProvince() {
        return province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDetail() {
        return detail;
    }
}
