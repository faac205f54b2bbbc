/*
 * Builds Alipay parameter maps for an account auth request and for a sample app payment, turns a
 * map into a URL-encoded query string, and signs a map with a Base64 PKCS#8 RSA private key.
 * buildOrderParam and getSign both yield key=value fragments for the same map, so their outputs
 * can be joined with "&". The two use different key orders and encodings: insertion order with
 * encoded values for the query, and sorted keys with raw values for the signature. The class holds
 * only static members.
 */
package com.alipay.sdk.pay.demo.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 在客户端拼装并签名支付宝的订单/授权参数 (仅在客户端配置了 APPID 和私钥时使用;
 * 正式支付使用服务端签好的订单串).
 */
public final class OrderInfoUtil2_0 {

    /**
     * Private, so the class is never instantiated.
     */
    private OrderInfoUtil2_0() {
    }

    /**
     * 构造授权参数 (支付宝账户授权)
     *
     * @param pid       签约的商户 PID
     * @param app_id    应用 APPID
     * @param target_id 商户唯一标识
     * @param rsa2      true 使用 RSA2 签名
     */
    public static Map<String, String> buildAuthInfoMap(String pid, String app_id, String target_id, boolean rsa2) {
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", app_id);
        keyValues.put("pid", pid);
        keyValues.put("apiname", "com.alipay.account.auth");
        keyValues.put("method", "alipay.open.auth.sdk.code.get");
        keyValues.put("app_name", "mc");
        keyValues.put("biz_type", "openservice");
        keyValues.put("product_id", "APP_FAST_LOGIN");
        keyValues.put("scope", "kuaijie");
        keyValues.put("target_id", target_id);
        keyValues.put("auth_type", "AUTHACCOUNT");
        // The label chosen by rsa2 should match the rsa2 flag later passed to getSign, which picks
        // SHA256 or SHA1 from its own argument.
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return keyValues;
    }

    /**
     * 构造 app 支付订单参数 (客户端示例订单: 金额 0.01 元)
     */
    public static Map<String, String> buildOrderParamMap(String app_id, boolean rsa2) {
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", app_id);
        // biz_content is a hand-built JSON string, and each call puts a new out_trade_no from
        // getOutTradeNo into it.
        keyValues.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\","
                + "\"total_amount\":\"0.01\",\"subject\":\"1\",\"body\":\"订单支付\",\"out_trade_no\":\""
                + getOutTradeNo() + "\"}");
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // The timestamp uses the device's default locale and time zone.
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        keyValues.put("version", "1.0");
        return keyValues;
    }

    /**
     * 拼接参数: key=URL编码后的value, 以 & 连接
     */
    public static String buildOrderParam(Map<String, String> map) {
        // Keys come in the map's own iteration order, unsorted, and each value is URL-encoded; for
        // example, a value "x y" under key a gives a=x+y.
        List<String> keys = new ArrayList<>(map.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (i > 0) {
                sb.append("&");
            }
            sb.append(buildKeyValue(key, map.get(key), true));
        }
        return sb.toString();
    }

    /**
     * 对参数签名: 按 key 排序后拼接 key=value, 用私钥 (PKCS8, Base64) 做 SHA256withRSA / SHA1withRSA
     *
     * @return "sign=" + URL编码后的签名
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting makes the signed text independent of map order; for example, entries b=2 and a=1
        // are signed as a=1&b=2, with raw values.
        Collections.sort(keys);
        StringBuilder authInfo = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (i > 0) {
                authInfo.append("&");
            }
            authInfo.append(buildKeyValue(key, map.get(key), false));
        }

        // A failed signing returns "" here, so the result is just "sign=" and no exception is
        // thrown.
        String sign = sign(authInfo.toString(), rsaKey, rsa2);
        String encodedSign = "";
        try {
            encodedSign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "sign=" + encodedSign;
    }

    private static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append("=");
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            // Unencoded path used by getSign; a null value is appended as the text "null".
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Returns "" when the key cannot be read or signing fails.
     */
    private static String sign(String content, String privateKey, boolean rsa2) {
        try {
            // The key must be Base64 text of a PKCS#8 RSA private key; any decoding, key or
            // signing error ends in the catch and gives "".
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            // rsa2 true selects SHA256WithRSA, otherwise SHA1WithRSA.
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature on one line, with no line breaks for getSign to
            // URL-encode.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 商户订单号: 月日时分秒 + 随机数
     */
    private static String getOutTradeNo() {
        // For example, 5 March 14:07:09 with a random 42 gives 0305140709 plus 00042, i.e.
        // 030514070900042, 15 characters in all. %05d pads any draw from 0 to 99999 to five
        // digits.
        String key = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        return key + String.format(Locale.US, "%05d", new Random().nextInt(100000));
    }
}
