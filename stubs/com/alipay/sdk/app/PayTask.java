/*
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served by any registry). There is no
 * Alipay here, so no payment is ever made: payV2 answers as the SDK does when the user cancels
 * (resultStatus "6001", memo "用户中途取消", result "").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The Alipay SDK version this stand-in stands in for. */
    private static final String VERSION = "15.8.11";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return cancelled();
    }

    public String getVersion() {
        return VERSION;
    }

    /** The SDK's result map for a flow the user left before paying. */
    static Map<String, String> cancelled() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
