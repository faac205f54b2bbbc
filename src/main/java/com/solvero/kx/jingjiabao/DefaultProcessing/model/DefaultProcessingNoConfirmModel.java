/*
 * Carries a single result string from a server reply, filled from a JSONObject by parserModel or
 * from a JSON string by parse with Gson.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class DefaultProcessingNoConfirmModel {
        @SerializedName("result")
        @Expose
        private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 解析器
     */
    @ParserMethod
    public static  DefaultProcessingNoConfirmModel parserModel(JSONObject jsonObject) {

        // Never null: a null object gives a model whose result is null, while a missing key gives
        // an empty string.
        DefaultProcessingNoConfirmModel defaultProcessingNoConfirmModel = new DefaultProcessingNoConfirmModel();

        if (jsonObject != null) {
            defaultProcessingNoConfirmModel.setResult(jsonObject.optString("result"));
        }
        return defaultProcessingNoConfirmModel;
    }

    /**
     * Returns null on null or empty input and on any exception, which is caught without logging.
     */
    public static DefaultProcessingNoConfirmModel parse(String ret) {
        try {
            if (!TextUtils.isEmpty(ret)) {
                return GsonUtil.getGson().fromJson(ret, DefaultProcessingNoConfirmModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }


}
