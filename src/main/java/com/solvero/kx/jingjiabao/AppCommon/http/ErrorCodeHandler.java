package com.solvero.kx.jingjiabao.AppCommon.http;

import android.content.Context;

import com.solvero.appbase.util.http.HttpResult;

/**
 * 错误码处理
 *
 */
abstract class ErrorCodeHandler {
    /**
     * 错误码处理
     * @param context 上下文
     * @param result 错误信息对象
     * @return 如果处理了，返回true，如果不需要处理，返回false
     */
    public abstract boolean deal(Context context, HttpResult result);
}
