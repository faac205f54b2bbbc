/*
 * Plain Gson-mapped holder for an order awaiting payment: each of its four string fields maps to
 * the JSON key of the same name, and the getters and setters pass values through unchanged.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 待支付订单: 传给支付页面 (OrderPayDetailActivity) 的数据
 */
public class OrderPayModel {

    // 订单id, 批量支付时为逗号分隔的多个id
    @SerializedName("id")
    @Expose
    private String id;
    // 订单时间
    @SerializedName("time")
    @Expose
    private String time;
    // 订单金额
    @SerializedName("fee")
    @Expose
    private String fee;
    // 支付类型, "BatchViolatePay" 为批量支付
    @SerializedName("type")
    @Expose
    private String type;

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
    /**
     * The fee is kept as text exactly as received, with no numeric parsing or rounding here.
     */
    public String getFee() {
        return fee;
    }
    public void setFee(String fee) {
        this.fee = fee;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
}
