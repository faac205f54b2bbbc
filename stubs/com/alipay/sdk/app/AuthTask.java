/*
 * Stand-in for the Alipay SDK's AuthTask (the SDK is not served by any registry). There is no
 * Alipay here, so nothing is authorised: authV2 answers as the SDK does when the user cancels
 * (resultStatus "6001", memo "用户中途取消", result "").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.cancelled();
    }
}
