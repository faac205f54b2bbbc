/*
 * Holds the fields of a login response, mapped from JSON by Gson through @SerializedName, and
 * keeps one copy in SharedPreferences under the key login_model. parse builds an instance from a
 * JSON string. save writes the current instance, load reads it back, and clear writes null under
 * the same key. Every field is a String except tyExpiryDay, an int. The class also works out
 * whether the account is a trial one from the consult value.
 */
package com.solvero.kx.jingjiabao.Account;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 功能:登录数据model
 */
public class LoginModel {

    @SerializedName("businessCity")
    @Expose
    private String businessCity;
    @SerializedName("consult")
    @Expose
    private String consult;
    @SerializedName("credit_integral")
    @Expose
    private String credit_integral;
    @SerializedName("linkPhone1")
    @Expose
    private String linkPhone1;
    @SerializedName("merchantName")
    @Expose
    private String merchantName;
    @SerializedName("onArea")
    @Expose
    private String onArea;
    @SerializedName("remainingSum")
    @Expose
    private String remainingSum;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("userNo")
    @Expose
    private String userNo;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("cur_status_ext")
    @Expose
    private String cur_status_ext;//用户在线状态

    @SerializedName("curStatus")
    @Expose
    private String curStatus;//商家入网状态
    /**
     * This is the one numeric field; if the JSON leaves it out, the int keeps its default of 0.
     */
    @SerializedName("tyExpiryDay")
    @Expose
    private int tyExpiryDay;

    public int getTyExpiryDay() {
        return tyExpiryDay;
    }

    public void setTyExpiryDay(int tyExpiryDay) {
        this.tyExpiryDay = tyExpiryDay;
    }

    /**
     * @return
     * The businessCity
     */
    public String getBusinessCity() {
        return businessCity;
    }

    /**
     * @param businessCity The businessCity
     */
    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    /**
     * @return
     * The consult
     */
    public String getConsult() {
        return consult;
    }

    /**
     * @param consult The consult
     */
    public void setConsult(String consult) {
        this.consult = consult;
    }

    /**
     * @return
     * The credit_integral
     */
    public String getCredit_integral() {
        return credit_integral;
    }

    /**
     * @param credit_integral The credit_integral
     */
    public void setCredit_integral(String credit_integral) {
        this.credit_integral = credit_integral;
    }

    /**
     * @return
     * The linkPhone1
     */
    public String getLinkPhone1() {
        return linkPhone1;
    }

    /**
     * @param linkPhone1 The linkPhone1
     */
    public void setLinkPhone1(String linkPhone1) {
        this.linkPhone1 = linkPhone1;
    }

    /**
     * @return
     * The merchantName
     */
    public String getMerchantName() {
        return merchantName;
    }

    /**
     * @param merchantName The merchantName
     */
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * @return
     * The onArea
     */
    public String getOnArea() {
        return onArea;
    }

    /**
     * @param onArea The onArea
     */
    public void setOnArea(String onArea) {
        this.onArea = onArea;
    }

    /**
     * @return
     * The remainingSum
     */
    public String getRemainingSum() {
        return remainingSum;
    }

    /**
     * @param remainingSum The remainingSum
     */
    public void setRemainingSum(String remainingSum) {
        this.remainingSum = remainingSum;
    }

    /**
     * @return
     * The token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param token The token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return
     * The userNo
     */
    public String getUserNo() {
        return userNo;
    }

    /**
     * @param userNo The userNo
     */
    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    /**
     * 商家ID
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 用户在线状态
     */
    public String getCur_status_ext() {
        return cur_status_ext;
    }

    public void setCur_status_ext(String cur_status_ext) {
        this.cur_status_ext = cur_status_ext;
    }

    public String getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(String curStatus) {
        this.curStatus = curStatus;
    }

    /**
     * 获得本地缓存的登录model
     */
    public static LoginModel load() {
        // Uses the same login_model key as save() and clear(); if the key changes, all three must
        // change together.
        return SharedPreferences.getObject("login_model", LoginModel.class);
    }

    /**
     * 清除缓存的登录信息
     */
    public static boolean clear() {
        // Clears by writing null under login_model instead of removing the key, and returns the
        // wrapper's boolean result.
        return SharedPreferences.putObject("login_model", null);
    }

    /**
     * 保存登录model到本地
     */
    public boolean save() {
        // Overwrites any model saved earlier, so only the most recent login is kept.
        return SharedPreferences.putObject("login_model", this);
    }

    /**
     * 将json转化为LoginModel数据bean
     */
    public static LoginModel parse(String jsonString) {
        // Returns null both for an empty or null string and for any parse exception, which the
        // catch swallows; a caller can't tell these cases apart, for example parse("") and
        // parse("{bad") both give null.
        LoginModel model = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                model = GsonUtil.getGson().fromJson(jsonString, LoginModel.class);
            }
        } catch (Exception ignore) {
        }
        return model;
    }

    /**
     * 根据consult是否为“体验”来判断是否为试用账号
     */
    public boolean isTryAccount(){
        // A null or empty consult means not a trial account; only an exact match counts, so "体验"
        // gives true while "体验账号" gives false.
        return !TextUtils.isEmpty(consult) && consult.equals("体验");
    }


}
