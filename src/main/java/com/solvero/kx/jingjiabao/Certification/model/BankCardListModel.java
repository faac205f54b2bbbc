package com.solvero.kx.jingjiabao.Certification.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 银行列表中的一项 (PersonalInfo/selectShbankInfoList)
 */
public class BankCardListModel {

    // 银行编码
    @Expose
    @SerializedName("code")
    private String code;
    // 银行名称
    @Expose
    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
