/*
 * Holds six string values (faceId, randomStr, orderNo, appId, faceAuthSign and webankUserid)
 * decoded from a JSON string by Gson. It does no validation and keeps no derived state, so each
 * getter returns exactly what was parsed or set.
 */
package com.solvero.kx.jingjiabao.Certification.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaceVerifyOcrModel {

    @Expose
    @SerializedName("faceId")
    private String faceId;
    @Expose
    @SerializedName("randomStr")
    private String randomStr;
    @Expose
    @SerializedName("orderNo")
    private String orderNo;
    @Expose
    @SerializedName("appId")
    private String appId;
    @Expose
    @SerializedName("faceAuthSign")
    private String faceAuthSign;
    @Expose
    @SerializedName("webankUserid")
    private String webankUserid;

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getWebankUserid() {
        return webankUserid;
    }

    public void setWebankUserid(String webankUserid) {
        this.webankUserid = webankUserid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getFaceAuthSign() {
        return faceAuthSign;
    }

    public void setFaceAuthSign(String faceAuthSign) {
        this.faceAuthSign = faceAuthSign;
    }
    /**
     * Returns null for null or empty input and when parsing throws. A well-formed object that
     * lacks some keys still yields a model, with those fields left null by Gson.
     */
    public static FaceVerifyOcrModel parse(String json){
        try{
            if (!TextUtils.isEmpty(json)) {
                Gson gson = GsonUtil.getGson();
                return gson.fromJson(json, FaceVerifyOcrModel.class);
            }
        }catch(Exception e){}
        return null;
    }
}
