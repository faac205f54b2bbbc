/*
 * Entry points for JSON API calls and file downloads over xUtils. get and post share request,
 * which checks connectivity and then wraps the listener in an HttpRawCallback. That callback turns
 * the raw JSON into an HttpResult, reports elapsed time to Umeng when a stored flag allows it, and
 * routes the result to onSuccess or onFailure. download runs the same connectivity check and uses
 * DownloadCallBack, optionally comparing the file's MD5 with the expected value. When offline,
 * each method returns null instead of a Cancelable, so callers must null-check before cancelling.
 */
package com.solvero.appbase.util.http;

import android.support.annotation.Nullable;

import com.solvero.appbase.util.common.StatisticsUtil;
import org.xutils.common.util.MD5;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.appbase.util.system.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @packageName: com.solvero.appbase.util.http
 */
public class HttpClient {

    /**
     * The POST body goes out as JSON when params come from HttpParamsUtil.getRequestParams, which
     * sets that flag.
     */
    public static Callback.Cancelable post(RequestParams params, @Nullable HttpCallBackListener listener) {
        return request(HttpMethod.POST, params, listener);
    }

    public static Callback.Cancelable post(String url, @Nullable HttpCallBackListener listener) {
        return post(HttpParamsUtil.getRequestParams(url), listener);
    }

    public static Callback.Cancelable get(RequestParams params, @Nullable HttpCallBackListener listener) {
        return request(HttpMethod.GET, params, listener);
    }

    public static Callback.Cancelable download(RequestParams params, final boolean needMd5Check,
                                               final String md5, @Nullable final HttpFileCallBackListener listener) {
        // When offline, the call fails fast with INTERNETERROR's message and returns null, and the
        // listener is told synchronously on the caller's thread.
        if (!SystemUtil.isNetworkConnected()) {
            if (listener != null) {
                listener.onFailure(ErrorCode.INTERNETERROR.getMsg());
            }
            return null;
        }

        // The request URI doubles as the callback's log tag.
        return x.http().get(params, new DownloadCallBack(params.getUri()) {
            @Override
            void onBegin() {
                if (listener == null) return;
                listener.onStarted();
            }

            @Override
            void onResult(File result) {
                if (listener == null) return;
                try {
                    // The check is an exact, case-sensitive equals between md5 and
                    // MD5.md5(result), so the expected value must be in the same format.
                    if(needMd5Check){
                        if(MD5.md5(result).equals(md5)){
                            listener.onSuccess(result);
                        }else{
                            listener.onFailure("文件校验失败");
                        }
                    }else{
                        listener.onSuccess(result);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onFailure("文件MD5获取失败");
                }
            }

            @Override
            void onFailure(String message) {
                if (listener == null) return;
                listener.onFailure(message);
            }

            @Override
            void onFileLoading(long total, long current, boolean isDownloading) {
                if (listener == null) return;
                listener.onLoading(total, current, isDownloading);
            }
        });
    }

    private static Callback.Cancelable request(HttpMethod method, RequestParams params,
                                               @Nullable HttpCallBackListener listener) {
        if (!SystemUtil.isNetworkConnected()) {
            if (listener != null) {
                listener.onFailure(ErrorType.SYSTEM, new HttpResult(ErrorCode.INTERNETERROR, null));
            }
            return null;
        }
        // Taken before dispatch, so the measured time covers everything up to the callback's
        // onFinished.
        final long startTime = System.currentTimeMillis();

        return x.http().request(method, params, new HttpRawCallback(params.getUri()) {
            @Override
            void onResult(HttpResult result) {
                // Milliseconds are narrowed to int, so 1530 ms becomes the event value 1530.
                final int costTime = (int) (System.currentTimeMillis() - startTime);
                //统计开销时间
                HashMap map = new HashMap<String, String>();
                map.put("apiUrl", params.getUri());//apiUrl
                // Timing is reported only when this preference is true; the default false means
                // nothing is sent until it is stored.
                if (SharedPreferences.getBoolean("is_agree_umeng_readPhoneState", false)) {
                    StatisticsUtil.eventStatistics(x.app(), StatisticsUtil.EVENT_API_TIME_COSE, map, costTime);
                }

                // A parsed response whose isSuccess is false still reaches the listener, as an
                // APPLICATION failure that carries the server's code and msg.
                if (result.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(ErrorType.APPLICATION, result);
                    }
                }
            }

            @Override
            void onFailure(HttpResult result) {
                // Transport, parse, cancellation and empty-body failures are timed the same way
                // and reported as SYSTEM.
                final int costTime = (int) (System.currentTimeMillis() - startTime);
                //统计开销时间
                HashMap map = new HashMap<String, String>();
                map.put("apiUrl", params.getUri());//apiUrl
                if (SharedPreferences.getBoolean("is_agree_umeng_readPhoneState", false)) {
                    StatisticsUtil.eventStatistics(x.app(), StatisticsUtil.EVENT_API_TIME_COSE, map, costTime);
                }
                if (listener != null) {
                    listener.onFailure(ErrorType.SYSTEM, result);
                }
            }
        });
    }
}
