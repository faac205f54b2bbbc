/*
 * Copies the status, raw result and memo out of the map returned by an Alipay auth call, then
 * scans the result string for result_code and auth_code. With a null map every field stays null.
 */
package com.alipay.sdk.pay.demo;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 AuthTask.authV2 的返回结果.
 * result 为 "k1=v1&k2=v2" 形式, 其中取 result_code 和 auth_code.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets true 时去掉值两端的双引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");

        if (!TextUtils.isEmpty(result)) {
            // Each pair is split at its first '='. For example, result_code=200&auth_code="ab"
            // gives resultCode 200 and authCode "ab" with its quotes, or ab when removeBrackets is
            // true. Pairs with no '=' are skipped, and for a repeated key the last value wins.
            for (String pair : result.split("&")) {
                int index = pair.indexOf('=');
                if (index < 0) {
                    continue;
                }
                String key = pair.substring(0, index);
                String value = pair.substring(index + 1);
                if (removeBrackets) {
                    value = removeBrackets(value);
                }
                if ("result_code".equals(key)) {
                    resultCode = value;
                } else if ("auth_code".equals(key)) {
                    authCode = value;
                }
            }
        }
    }

    /**
     * Strips at most one double quote from each end, so a value made of a single quote character
     * becomes the empty string.
     */
    private static String removeBrackets(String str) {
        if (str.startsWith("\"")) {
            str = str.substring(1);
        }
        if (str.endsWith("\"")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
