/*
 * String-result xUtils callback that records the cached or network response and flags errors and
 * cancellations. It logs the final result when the request finishes. onCache returns false, so the
 * cached value is only held, and a later onSuccess replaces it.
 */
package com.solvero.appbase.util.http;

import com.solvero.appbase.util.system.Log;

import org.xutils.common.Callback;

/**
 * @packageName: com.solvero.appbase.util.http
 */
public abstract class HttpCallback implements Callback.CacheCallback<String> {

    private String tag;
    private String result;
    private boolean hasError;
    private boolean cancelled;
    private HttpCallBackListener listener;

    public HttpCallback(HttpCallBackListener listener, String tag) {
        this.hasError = false;
        this.result = null;
        this.cancelled = false;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public boolean onCache(String result) {
        // Keeping the cached value lets onFinished log it even when no network response follows.
        this.result = result;
        return false;
    }

    @Override
    public void onSuccess(String result) {
        this.result = result;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        hasError = true;
        Log.n.e(tag + "访问接口出现异常 msg:" + ex.getMessage(), ex);
        ex.printStackTrace();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        cancelled = true;
        Log.n.i(tag + "网络访问被取消");
    }

    @Override
    public void onFinished() {
        Log.n.i(tag + "网络请求结果:\n" + result);
    }

    public abstract void onResult(String result);


}
