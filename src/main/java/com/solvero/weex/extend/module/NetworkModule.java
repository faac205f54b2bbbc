/*
 * Lets a Weex page post to a backend API. It builds request parameters for the named api, adds the
 * page's own key-value pairs, sends them with HttpClient.post, and hands back a map of code, msg
 * and parsed data through the callback.
 */
package com.solvero.weex.extend.module;

import com.solvero.appbase.AppBase;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class NetworkModule extends WXModule {
    private static final String WEEX_CATEGORY = "cn.com.clcw.android.intent.category.network";

    @WXModuleAnno
    public void callAPI(String api, boolean host, Map<String, Object> params, final JSCallback callback) {

        RequestParams requestParams;
        // When host is true the authenticated parameter builder is used, and when false the plain
        // one; both take only the api name.
        if (host) {
            requestParams = HttpParamsUtil.getAuthParams(api);
        } else {
            requestParams = HttpParamsUtil.getRequestParams(api);
        }
        // params may be null. Each entry is added as a request parameter with its value unchanged.
        if (params != null) {
            for (String key : params.keySet()) {
                requestParams.addParameter(key, params.get(key));
            }
        }
        HttpClient.post(requestParams, new HttpCommonCallbackListener(AppBase.app().getApplicationContext()) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("code", httpResult.getCode());
                result.put("msg", httpResult.getMsg());
                // data is parsed into maps or lists, so the page receives structured JSON instead
                // of a string.
                result.put("data", JsonUtil.parse2HashMapOrArrayList(httpResult.getData()));
                callback.invoke(result);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult httpResult) {
                // Failure replies have the same shape as success replies, so the page can tell
                // them apart only by code and msg.
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("code", httpResult.getCode());
                result.put("msg", httpResult.getMsg());
                result.put("data", JsonUtil.parse2HashMapOrArrayList(httpResult.getData()));
                callback.invoke(result);
            }
        });
    }
}
