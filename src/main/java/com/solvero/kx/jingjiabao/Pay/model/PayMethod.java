/*
 * Describes one payment channel by its flags, display texts and channel name, with the two channel
 * names kept as constants.
 */
package com.solvero.kx.jingjiabao.Pay.model;

import org.json.JSONObject;

public class PayMethod {

    public static final String CHANNEL_NAME_WALLET = "WALLET";
    public static final String CHANNEL_NAME_HUIFU = "HUIFU";

    // -------数据解析数据结构---------
    public boolean enable;
    public String title;
    public String sign;
    public String url;
    public String comment;
    public String balance;

    public boolean enough;
    public String channel_name;


    public static PayMethod parserModel(JSONObject json) {
        PayMethod model = new PayMethod();
        if (json != null) {
            model.title = json.optString("title");
            // enable is true only for the integer 1. A missing key reads as 0 and so as false, and
            // missing strings read as empty.
            model.enable = json.optInt("enable") == 1;
            model.sign = json.optString("sign");
        }
        return model;
    }
}
