/*
 * Holds one merchant profile as read from JSON, with every field a String mapped by
 * @SerializedName to its JSON key. parse turns a JSON string into an instance through the shared
 * Gson from GsonUtil. It returns null for empty input or for any exception thrown while parsing.
 * MyInfoActivity reads the getters to fill its views and never uses the setters.
 */
package com.solvero.kx.jingjiabao.MainMenu.my;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * All fields are Strings, so the balance and credit values reach callers as text and need no
 * number formatting.
 */
public class MyInfoModel {
    @Expose
    @SerializedName("id")
    private String id;//商户id
    @Expose
    @SerializedName("merchantName")
    private String merchantName;//商户名称
    @Expose
    @SerializedName("consult")
    private String consult;//联系人
    @Expose
    @SerializedName("placeNo")
    private String placeNo;//商铺编号
    @Expose
    @SerializedName("address")
    private String address;//地址
    @Expose
    @SerializedName("onArea")
    private String onArea;//所属区域
    @Expose
    @SerializedName("businessCity")
    private String businessCity;//经营范围
    @Expose
    @SerializedName("remainingSum")
    private String remainingSum;//余额
    /**
     * The field name keeps the underscored JSON key, and its getter and setter use the same
     * spelling.
     */
    @Expose
    @SerializedName("credit_integral")
    private String credit_integral;
    @Expose
    @SerializedName("linkPhone1")
    private String linkPhone1;//主联系人电话

    public String getAddress() {
        return address;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getConsult() {
        return consult;
    }

    public String getCredit_integral() {
        return credit_integral;
    }

    public String getId() {
        return id;
    }

    public String getLinkPhone1() {
        return linkPhone1;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOnArea() {
        return onArea;
    }

    public String getPlaceNo() {
        return placeNo;
    }

    public String getRemainingSum() {
        return remainingSum;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public void setConsult(String consult) {
        this.consult = consult;
    }

    public void setCredit_integral(String credit_integral) {
        this.credit_integral = credit_integral;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkPhone1(String linkPhone1) {
        this.linkPhone1 = linkPhone1;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOnArea(String onArea) {
        this.onArea = onArea;
    }

    public void setPlaceNo(String placeNo) {
        this.placeNo = placeNo;
    }

    public void setRemainingSum(String remainingSum) {
        this.remainingSum = remainingSum;
    }

    /**
     * Null or "" input skips Gson and returns null. The empty catch turns malformed JSON into null
     * as well, so every caller must null-check the result.
     */
    public static MyInfoModel parse(String json)
    {
        try{
            if (!TextUtils.isEmpty(json))
                return GsonUtil.getGson().fromJson(json, MyInfoModel.class);
        } catch (Exception e) {

        }
        return null;
    }
}
