/*
 * Holds a pending order read from a JSON object: order code, creation time and total, plus a
 * wallet PayMethod. parserModel builds the wallet entry itself rather than reading it: it is
 * always enabled and titled for wallet payment, and its enough flag comes from kxmoneyenough.
 */
package com.solvero.kx.jingjiabao.Pay.model;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;

import org.json.JSONObject;

/**
 * 待付款订单模型
 */

public class OrderModel {

    public String total;

    public String createdtime;
    public String ordercode;

    public String qrcode;


    public PayMethod wallet;

    public PayMethod huifu;


    @ParserMethod
    public static OrderModel parserModel(JSONObject json) {
        OrderModel model = new OrderModel();
        // For null input the returned model has all of these fields null, wallet included.
        if (json != null) {

            model.createdtime = ParserUtil.getString(json, "createdtime");
            model.ordercode = ParserUtil.getString(json, "ordercode");
            model.total = ParserUtil.getString(json, "total");

            model.wallet = new PayMethod();
            model.wallet.enable = true;
            model.wallet.title = "钱包支付";
            model.wallet.channel_name = PayMethod.CHANNEL_NAME_WALLET;
            model.wallet.enough = ParserUtil.getBoolean(json, "kxmoneyenough");
        }
        return model;
    }
}
