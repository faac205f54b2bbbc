/*
 * Gson model for the Alipay order data the server returns. The only way to build it is parse,
 * which fills the two fields from the JSON keys result and out_trade_no. result is the signed
 * string that ALIPayActivity hands to the payment call.
 */
package com.alipay.sdk.pay.demo.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 支付宝支付订单: 服务端签好的订单串 (交给 PayTask.payV2) 和商户订单号
 */
public class ALIPayOrderModel {

    /* 已签名的订单信息 */
    @Expose
    @SerializedName("result")
    private String result;

    /* 商户订单号, 用于查询支付状态 */
    @Expose
    @SerializedName("out_trade_no")
    private String out_trade_no;

    public String getResult() {
        return result;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    /**
     * Returns null for empty input or a parse failure.
     */
    public static ALIPayOrderModel parse(String jsonStr) {
        try {
            // An empty string skips Gson, and any exception from Gson is only printed, so both
            // cases fall through to the final null.
            if (!TextUtils.isEmpty(jsonStr)) {
                return GsonUtil.getGson().fromJson(jsonStr, ALIPayOrderModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
