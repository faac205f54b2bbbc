package com.solvero.kx.jingjiabao.Certification.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 身份证识别结果 (Common/IdCardInfo)
 */
public class OcrIdCardInfoModel {

    // 姓名
    @Expose
    @SerializedName("name")
    private String name;
    // 身份证号
    @Expose
    @SerializedName("idCard")
    private String idCard;

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * Returns null for empty input or when Gson throws; missing keys leave their fields null.
     */
    public static OcrIdCardInfoModel parse(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                return GsonUtil.getGson().fromJson(json, OcrIdCardInfoModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
