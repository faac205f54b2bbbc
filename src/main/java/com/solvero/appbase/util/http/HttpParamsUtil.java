/*
 * Builds xUtils RequestParams for every API call, with an escaped User-Agent header, a JSON body
 * flag and a fixed set of device and app parameters. getRequestParams is the public entry point.
 * getUserAgent and addBodyParameter are its helpers, and addBodyParameter drops null, empty and
 * "null" values.
 */
package com.solvero.appbase.util.http;

import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.solvero.appbase.util.system.SystemUtil;

import java.io.File;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @packageName: com.solvero.appbase.util.http
 */
public class HttpParamsUtil {

    /**
     * 生成 User-Agent，非 ASCII 字符转为 \\uXXXX，并把首段替换为应用名/版本号
     *
     * @return
     */
    private static String getUserAgent() {
        // A null http.agent property gives length 0, so the result is an empty string and the
        // rename below is skipped.
        String userAgent = null;
        if (Build.VERSION.SDK_INT >= 17) {
            userAgent = System.getProperty("http.agent");
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        int length = userAgent == null ? 0 : userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                //确保User-Agent里不含Unicode
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }

        // Only the text before the first space is replaced, so "name/ver (rest)" becomes
        // "jingjiabao/1.0 (rest)" when the version name is 1.0. With no space, the agent is left
        // as escaped.
        int index = sb.indexOf(" ");
        if (index >= 0) {
            StringBuffer appInfo = new StringBuffer();
            appInfo.append("jingjiabao")
                    .append("/").append(SystemUtil.getVersionName());
            sb.replace(0, index, appInfo.toString());
        }

        return sb.toString();
    }


    /**
     * 申请必须传递的参数
     *
     * @param uri
     * @return
     */
    public static RequestParams getRequestParams(String uri) {
        RequestParams params = new RequestParams(uri);
        params.setHeader("User-Agent", getUserAgent());
        //post方式使body为json格式
        params.setAsJsonContent(true);
        // Every value goes through addBodyParameter, so a missing IMEI or JPush registration ID
        // omits that key instead of sending null.
        addBodyParameter(params, "platform", "ANDROID");
        addBodyParameter(params, "uuid", SystemUtil.getIMEI());
        addBodyParameter(params, "version", SystemUtil.getVersionName());
        addBodyParameter(params, "push_device_id", JPushInterface.getRegistrationID(x.app()));
        addBodyParameter(params, "edge", SystemUtil.checkNetworkType().toString());
        // Joins model, API level and release with commas, for example "M,30,11".
        addBodyParameter(params, "os_version", Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);
        return params;
    }

    /**
     * addBodyParameter(String name, Object value);
     * 如果value 为 null，就不会添加参数了<p/>
     * value = String, 并且 value = "", 或者 value = "null"不会添加
     * 其他非 File 类型按 String.valueOf(value) 添加
     *
     * @param requestParams
     * @param name
     * @param value
     * @return
     */
    private static RequestParams addBodyParameter(RequestParams requestParams, String name, Object value) {
        // Null is skipped, Strings are filtered the same way as StringUtil.isNull, Files are added
        // as file parts, and other types are sent as String.valueOf, so Integer 3 becomes "3". The
        // same params object is returned for chaining.
        if (value == null) {
            return requestParams;
        }
        if (value instanceof String) {
            String v = (String) value;
            if (!TextUtils.isEmpty(v) && !"null".equalsIgnoreCase(v)) {
                requestParams.addBodyParameter(name, v);
            }
        } else if (value instanceof File) {
            requestParams.addBodyParameter(name, (File) value);
        } else {
            requestParams.addBodyParameter(name, String.valueOf(value));
        }
        return requestParams;
    }
}
