/*
 * Groups one request's URL, its listener and its response holder.
 */
package com.solvero.weex.https;

public class WXHttpTask {
    public WXRequestListener requestListener;
    public WXHttpResponse response;
    public String url;
}
