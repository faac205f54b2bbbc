/*
 * Maps numeric server error codes to a message and, for some codes, to an ErrorCodeHandler that
 * reacts to them. valueOf(int) turns the code from a response into a constant and falls back to
 * UNKNOW. getHandler then lets the HTTP callback decide whether a handler takes over.
 */
package com.solvero.kx.jingjiabao.AppCommon.http;

/**
 * 错误码
 *
 */
public enum ErrorCode {
    /**
     * 未匹配到的错误码
     */
    UNKNOW(-1, "异常"),

    /**
     * 用户不存在
     */
    USER_NON_EXISTENCE(100009, "用户不存在", new OtherLoginErrorHandler()),


    /**
     * 账号在别处登录
     */
    OTHER_LOGIN(100012, "被踢下线", new OtherLoginErrorHandler()),

    OTHER_LOGIN_2(100020, "被踢下线", new OtherLoginErrorHandler()),

    /**
     * 登陆超时
     */
    LOGIN_TIMEOUT(100017, "登录超时", new LoginTimeoutErrorHandler()),

    /**
     * 登陆失效
     */
    REQUEST_ILLEGAL(100067, "登录失效", new LoginTimeoutErrorHandler()),

    /**
     * 无限行政策
     */
    NO_DRIVE_LIMIT(200060, "无限行政策"),

    ;


    private final int mCode;

    private final String mMsg;

    /**
     * Null for constants built with the two-argument constructor, such as UNKNOW and
     * NO_DRIVE_LIMIT, so callers must check it before use.
     */
    private final ErrorCodeHandler mHandler;

    ErrorCode(int code, String msg) {
        mCode = code;
        mMsg = msg;
        mHandler = null;
    }

    ErrorCode(int code, String msg, ErrorCodeHandler handler) {
        mCode = code;
        mMsg = msg;
        mHandler = handler;
    }

    public int getCode() {
        return mCode;
    }

    String getMsg() {
        return mMsg;
    }

    ErrorCodeHandler getHandler() {
        return mHandler;
    }

    /**
     * Scans all constants in declaration order and takes the first equal code; e.g. 100020 gives
     * OTHER_LOGIN_2, while 12345 matches nothing and returns UNKNOW.
     */
    public static ErrorCode valueOf(int value) {
        ErrorCode[] errorCodes = ErrorCode.values();
        ErrorCode errorCode = UNKNOW;
        int length = errorCodes == null ? 0 : errorCodes.length;
        for (int idx = 0; idx < length; idx++) {
            ErrorCode code = errorCodes[idx];
            if (code.mCode == value) {
                errorCode = code;
                break;
            }
        }
        return errorCode;
    }
}
