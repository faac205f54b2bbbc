/*
 * Turns a JSON string into a payment order object through the shared Gson instance. Each field is
 * filled from the JSON key named in its @SerializedName, and the getters only return what was
 * parsed. The class has no setters or public constructor, so the static parse method is the only
 * way shown to obtain a filled object.
 */
package net.sourceforge.gallarel.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 微信支付订单 (服务端签好的 PayReq 参数); 扫码支付时只有 code_url 和 out_trade_no
 */
public class WXPayOrderModel {

    @Expose
    @SerializedName("appid")
    private String appid;

    @Expose
    @SerializedName("partnerid")
    private String partnerid;

    @Expose
    @SerializedName("prepayid")
    private String prepayid;

    @Expose
    @SerializedName("noncestr")
    private String noncestr;

    @Expose
    @SerializedName("timestamp")
    private String timestamp;

    @Expose
    @SerializedName("sign")
    private String sign;

    /* 扫码支付二维码内容 */
    @Expose
    @SerializedName("code_url")
    private String code_url;

    /* 商户订单号, 用于查询支付状态 */
    @Expose
    @SerializedName("out_trade_no")
    private String out_trade_no;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getCode_url() {
        return code_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    /**
     * Returns null for empty input or a parse failure.
     */
    public static WXPayOrderModel parse(String jsonStr) {
        // TextUtils.isEmpty treats null and "" alike, so neither reaches Gson. Keys missing from
        // the JSON leave their fields null rather than causing a failure. A JSON literal null also
        // comes back from fromJson as null.
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                return GsonUtil.getGson().fromJson(jsonStr, WXPayOrderModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
