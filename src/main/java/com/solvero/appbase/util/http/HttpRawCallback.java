/*
 * xUtils callback that receives the response as a JSONObject and converts the outcome into an
 * HttpResult for the abstract onResult or onFailure, called once from onFinished. onCache,
 * onSuccess, onError and onCancelled only record the body, the error flag and the ErrorCode, which
 * onFinished then reads.
 */
package com.solvero.appbase.util.http;

import com.solvero.appbase.util.system.Log;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * @packageName: com.solvero.appbase.util.http
 */
abstract class HttpRawCallback implements Callback.CacheCallback<JSONObject> {
    private boolean mHasError;
    private JSONObject mResult;
    private ErrorCode mErrorCode;
    private String mTag;

    HttpRawCallback(String tag) {
        this.mHasError = false;
        this.mResult = null;
        // CONNECTERROR is the fallback for any error not mapped in onError and for a finish with
        // no body.
        this.mErrorCode = ErrorCode.CONNECTERROR;
        this.mTag = tag;
    }

    @Override
    public boolean onCache(JSONObject result) {
        this.mResult = result;
        return false;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result != null) {
            this.mResult = result;
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        mHasError = true;
        Log.n.e(mTag + ex.getMessage(), ex);
        // Only JSON parse errors and SSL handshake failures get specific codes; other exceptions
        // keep the current code.
        if (ex instanceof JSONException) {
            mErrorCode = ErrorCode.JSONERROR;
        }else if(ex instanceof SSLHandshakeException){
            // 不安全的网络
            mErrorCode = ErrorCode.CERT_ERROR;
        }

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        // Cancellation does not set mHasError. It leads to onFailure with CANCEL only when no body
        // was stored; a body already cached still goes to onResult.
        mErrorCode = ErrorCode.CANCEL;
        Log.n.i(mTag + "网络访问被取消");
    }

    @Override
    public void onFinished() {
        Log.n.i(mTag + "网络请求结果:" + mResult);
        if (mResult != null) {
            logResults(mResult.toString());
        }
        // On failure, the partial body, if any, travels with the ErrorCode.
        if (mHasError || mResult == null) {
            onFailure(new HttpResult(mErrorCode, mResult));
        } else {
            // Missing fields fall back to the opt defaults: code 0, msg "" and data null.
            int code = mResult.optInt("code");
            String message = mResult.optString("msg");
            Object data = mResult.opt("data");
            onResult(new HttpResult(code, message, data));
        }
    }

    abstract void onResult(HttpResult result);

    abstract void onFailure(HttpResult result);

    public void logResults(String content) {
        // Long text is split into 4000-character chunks; for example, 9000 characters are logged
        // as 0–4000, 4000–8000 and 8000–9000.
        if (content.length() > 4000) {
            for (int i = 0; i < content.length(); i += 4000) {
                if (i + 4000 < content.length()) {
                    Log.n.i(content.substring(i, i + 4000));
                } else {
                    Log.n.i(content.substring(i, content.length()));
                }
            }
        } else {
            Log.n.i(content);
        }
    }

}
