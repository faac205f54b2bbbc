package com.solvero.kx.jingjiabao.Certification.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 银行卡识别结果 (Common/BankCardInfo)
 */
public class OcrBankCardInfoModel {

    // 银行卡号
    @Expose
    @SerializedName("bankCardNumber")
    private String bankCardNumber;
    // 银行名称
    @Expose
    @SerializedName("bankName")
    private String bankName;

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * Returns null for empty input or when Gson throws; missing keys leave their fields null.
     */
    public static OcrBankCardInfoModel parse(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                return GsonUtil.getGson().fromJson(json, OcrBankCardInfoModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
