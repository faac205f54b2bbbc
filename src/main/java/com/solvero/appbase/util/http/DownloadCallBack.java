/*
 * Adapts the xUtils file-download callbacks to four abstract hooks and collapses the outcome into
 * one onResult or onFailure call in onFinished. onSuccess, onError and onCancelled only record
 * state; onFinished runs last and reads that state to pick the hook.
 */
package com.solvero.appbase.util.http;

import com.solvero.appbase.util.system.Log;

import java.io.File;

import org.xutils.common.Callback;

/**
 * @packageName: com.solvero.appbase.util.http
 */
public abstract class DownloadCallBack implements Callback.CommonCallback<File>, Callback.ProgressCallback<File> {

    private boolean mHasError = false;
    private File mResult = null;
    private String mTag;
    /**
     * Defaults to CONNECTERROR, so an error without a cancellation reports that message; a
     * cancellation switches it to CANCEL.
     */
    private ErrorCode mErrorCode = ErrorCode.CONNECTERROR;

    public DownloadCallBack(String tag) {
        this.mTag = tag;
    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {
        onBegin();
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        onFileLoading(total, current, isDownloading);

    }

    @Override
    public void onSuccess(File result) {
        if (result != null) {
            this.mResult = result;
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        mHasError = true;
        Log.n.e(mTag + ex.getMessage(), ex);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        mErrorCode = ErrorCode.CANCEL;
        Log.n.i(mTag + "网络访问被取消");
    }

    @Override
    public void onFinished() {
        Log.n.i(mTag + "网络请求结果:" + mResult);
        // A missing file counts as failure even when no error occurred. For example, a cancelled
        // download with no file reports CANCEL's message.
        if (mHasError || mResult == null) {
            onFailure(mErrorCode.getMsg());
        } else {
            onResult(mResult);
        }
    }

    /**
     * These hooks are package-private, so subclasses must live in this package, as HttpClient's
     * anonymous subclass does.
     */
    abstract void onBegin();

    abstract void onResult(File result);

    abstract void onFailure(String message);

    abstract void onFileLoading(long total, long current, boolean isDownloading);

}
