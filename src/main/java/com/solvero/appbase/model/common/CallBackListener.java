/*
 * Asynchronous result callback: onSuccess receives the typed data, and onFailure receives an
 * ErrorCode.
 */
package com.solvero.appbase.model.common;

import com.solvero.appbase.util.http.ErrorCode;

/**
 * 异步回调处理
 */
public interface CallBackListener<T> {

    void onSuccess(final T data);

    void onFailure(final ErrorCode error);

}
