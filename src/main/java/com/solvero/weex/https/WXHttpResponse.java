/*
 * Carries a numeric code and the raw byte body of one response.
 */
package com.solvero.weex.https;

public class WXHttpResponse {
    public int code;
    public byte[] data;
}
