/*
 * Wraps one server flag, isRemind, read either from a JSONObject by parserModel or from a JSON
 * string by parse through Gson.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class DefaultProcessingIsRemindModel {

    /**
     * Gson matches the JSON key isRemind; the accessors are named isRemind and setRemind.
     */
    @SerializedName("isRemind")
    @Expose
    private boolean isRemind;

    public boolean isRemind() {
        return isRemind;
    }

    public void setRemind(boolean remind) {
        isRemind = remind;
    }

    /**
     * 解析器
     */
    @ParserMethod
    public static  DefaultProcessingIsRemindModel parserModel(JSONObject jsonObject) {

        DefaultProcessingIsRemindModel defaultProcessingIsRemindModel = new DefaultProcessingIsRemindModel();

        if (jsonObject != null) {

            // optBoolean gives false when the key is missing, so absent data reads the same as an
            // explicit false.
            defaultProcessingIsRemindModel.setRemind(jsonObject.optBoolean("isRemind"));
        }
        return defaultProcessingIsRemindModel;
    }


    /**
     * Gives null, not a false flag, for empty input or a parse error, so callers must tell the two
     * apart.
     */
    public static DefaultProcessingIsRemindModel parse(String ret) {
        try {
            if (!TextUtils.isEmpty(ret)) {
                return GsonUtil.getGson().fromJson(ret, DefaultProcessingIsRemindModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
