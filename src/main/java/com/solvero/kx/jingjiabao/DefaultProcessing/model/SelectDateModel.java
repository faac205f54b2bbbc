/*
 * Carries a start and an end date as plain strings, filled from a JSONObject by parserModel or
 * from a JSON string by parse with Gson; no date format is checked, and nothing ensures the start
 * precedes the end.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class SelectDateModel {

    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;

    public String getStartDate() {
        return startDate;
    }
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    public String getEndDate() {
        return endDate;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * 解析器
     */
    @ParserMethod
    public static SelectDateModel parserModel(JSONObject jsonObject) {

        // With null input both dates stay null; with a missing key that date becomes an empty
        // string.
        SelectDateModel selectDateModel = new SelectDateModel();

        if (jsonObject != null) {
            selectDateModel.setStartDate(jsonObject.optString("startDate"));
            selectDateModel.setEndDate(jsonObject.optString("endDate"));

        }
        return selectDateModel;
    }


    /**
     * Returns null for empty input or for any exception during Gson mapping.
     */
    public static SelectDateModel parse(String ret) {
        try {
            if (!TextUtils.isEmpty(ret)) {
                return GsonUtil.getGson().fromJson(ret, SelectDateModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }


}
