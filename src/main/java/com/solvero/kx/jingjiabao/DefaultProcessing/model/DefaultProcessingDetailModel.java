/*
 * Detail record for one entry, extending the list row model with violation type, hnNo, hnName,
 * reason and reject reason. As in the other models, parserModel copies keys from a JSONObject
 * through the setters, while parse maps a JSON string with Gson, which also fills the inherited
 * fields from their own annotations. Because it is a DefaultProcessingItemModel, a detail can be
 * passed anywhere a row model is expected.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.DefaultProcessing.item_ui.DefaultProcessingItemViewHolder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class DefaultProcessingDetailModel extends DefaultProcessingItemViewHolder.DefaultProcessingItemModel {

    @SerializedName("violateType")
    @Expose
    private String violateType;
    @SerializedName("hnNo")
    @Expose
    private String hnNo;
    @SerializedName("hnName")
    @Expose
    private String hnName;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("rejectReason")
    @Expose
    private String rejectReason;

    public String getViolateType() {
        return violateType;
    }

    public void setViolateType(String violateType) {
        this.violateType = violateType;
    }

    public String getHnNo() {
        return hnNo;
    }

    public void setHnNo(String hnNo) {
        this.hnNo = hnNo;
    }

    public String getHnName() {
        return hnName;
    }

    public void setHnName(String hnName) {
        this.hnName = hnName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    /**
     * 解析器
     */
    @ParserMethod
    public static  DefaultProcessingDetailModel parserModel(JSONObject jsonObject) {

        // Always returns an object; with null input every field keeps its default.
        DefaultProcessingDetailModel defaultProcessingDetailModel = new DefaultProcessingDetailModel();

        if (jsonObject != null) {
            // Inherited fields are set through the parent's setters. type, payType and payTypeCode
            // are not read here and stay 0 or null, unlike after parse, where Gson fills any of
            // them present in the string.
            defaultProcessingDetailModel.setId(jsonObject.optString("id"));
            defaultProcessingDetailModel.setTime(jsonObject.optString("time"));
            defaultProcessingDetailModel.setCarNo(jsonObject.optString("carNo"));
            defaultProcessingDetailModel.setCarFamily(jsonObject.optString("carFamily"));
            defaultProcessingDetailModel.setFee(jsonObject.optString("fee"));
            defaultProcessingDetailModel.setViolateType(jsonObject.optString("violateType"));
            defaultProcessingDetailModel.setHnNo(jsonObject.optString("hnNo"));
            defaultProcessingDetailModel.setHnName(jsonObject.optString("hnName"));
            defaultProcessingDetailModel.setReason(jsonObject.optString("reason"));
            defaultProcessingDetailModel.setRejectReason(jsonObject.optString("rejectReason"));
            // state is read with optInt, so a missing or non-numeric value becomes 0 while
            // stateName can still hold text.
            defaultProcessingDetailModel.setState(jsonObject.optInt("state"));
            defaultProcessingDetailModel.setStateName(jsonObject.optString("stateName"));
        }
        return defaultProcessingDetailModel;
    }

    /**
     * Null or empty input and any Gson failure all give null; the exception is swallowed.
     */
    public static DefaultProcessingDetailModel parse(String ret) {
        try {
            if (!TextUtils.isEmpty(ret)) {
                return GsonUtil.getGson().fromJson(ret, DefaultProcessingDetailModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

}
