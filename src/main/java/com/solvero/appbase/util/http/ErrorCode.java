/*
 * Numeric error codes paired with user-facing messages. The HTTP callbacks pick one on failure and
 * pass it into HttpResult or, for downloads, pass its message on.
 */
package com.solvero.appbase.util.http;

/**
 * @packageName: com.solvero.appbase.util.http
 */
public enum ErrorCode {
    UNKNOW(-1, "异常"),
    // 网络相关
    INTERNETERROR(100002, "网络已断开，请检查网络设置。"),
    CONNECTERROR(100003, "网络不给力，请稍后重试。"),
    CANCEL(100004, "网络访问被取消。"),
    JSONERROR(100005, "网络不给力，请稍后重试。 code:100005"),
    DES_ERROR(100006,"des解析错误"),
    RSA_ERROR(100007,"rsa加密错误"),
    CERT_ERROR(100008,"您的网络不安全，换个网络试试。");

    private final int mCode;
    private final String mMsg;

    ErrorCode(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * Overloads the built-in name-based valueOf with a linear search by numeric code. An unmatched
     * code returns UNKNOW rather than null: valueOf(100004) gives CANCEL, and valueOf(0) gives
     * UNKNOW.
     */
    public static ErrorCode valueOf(int code) {
        ErrorCode[] errorCodes = ErrorCode.values();
        ErrorCode errorCode = UNKNOW;
        int count = (null == errorCodes ? 0 : errorCodes.length);
        for (int i = 0; i < count; i++) {
            if (errorCodes[i].mCode == code) {
                errorCode = errorCodes[i];
                break;
            }
        }
        return errorCode;
    }

}
