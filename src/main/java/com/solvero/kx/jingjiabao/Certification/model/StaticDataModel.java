package com.solvero.kx.jingjiabao.Certification.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 静态数据字典的一项 (base/getBsStaticDatas), 如人脸识别的license
 */
public class StaticDataModel {

    @Expose
    @SerializedName("code_value")
    private String code_value;

    public String getCode_value() {
        return code_value;
    }

    /**
     * Returns null for empty input or when Gson throws.
     */
    public static StaticDataModel parse(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                return GsonUtil.getGson().fromJson(json, StaticDataModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
