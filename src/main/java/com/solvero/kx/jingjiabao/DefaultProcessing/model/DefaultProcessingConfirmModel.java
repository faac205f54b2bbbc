/*
 * Holds one confirmation record with id, time, order code, image URL, fee and type, and builds it
 * from server JSON in either of two ways. parserModel reads an org.json JSONObject field by field,
 * while parse hands a whole JSON string to the shared Gson instance. The two differ on a missing
 * key: parserModel stores an empty string or 0, while Gson leaves strings null.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class DefaultProcessingConfirmModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("orderCode")
    @Expose
    private String orderCode;
    @SerializedName("imgurl")
    @Expose
    private String imgurl;
    @SerializedName("fee")
    @Expose
    private String fee;
    @SerializedName("type")
    @Expose
    private int type;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getOrderCode() {
        return orderCode;
    }
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
    public String getImgurl() {
        return imgurl;
    }
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 解析器
     */
    @ParserMethod
    public static  DefaultProcessingConfirmModel parserModel(JSONObject jsonObject) {

        // An object is always returned; for null input every string stays null and type stays 0.
        DefaultProcessingConfirmModel defaultProcessingConfirmModel = new DefaultProcessingConfirmModel();

        if (jsonObject != null) {
            // optString and optInt never throw: a missing key gives "", and a missing or
            // non-numeric type gives 0.
            defaultProcessingConfirmModel.setId(jsonObject.optString("id"));
            defaultProcessingConfirmModel.setTime(jsonObject.optString("time"));
            defaultProcessingConfirmModel.setOrderCode(jsonObject.optString("orderCode"));
            defaultProcessingConfirmModel.setImgurl(jsonObject.optString("imgurl"));
            defaultProcessingConfirmModel.setFee(jsonObject.optString("fee"));
            defaultProcessingConfirmModel.setType(jsonObject.optInt("type"));
        }
        return defaultProcessingConfirmModel;
    }

    /**
     * Returns null for a null or empty string and for any parse failure, because the exception is
     * caught and dropped, so callers must check for null.
     */
    public static DefaultProcessingConfirmModel parse(String ret) {
        try {
            if (!TextUtils.isEmpty(ret)) {
                return GsonUtil.getGson().fromJson(ret, DefaultProcessingConfirmModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

}
