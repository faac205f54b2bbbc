/*
 * Listener for HttpClient.get and post; one of the two methods reports each request's outcome.
 */
package com.solvero.appbase.util.http;

/**
 * @packageName: com.solvero.appbase.util.http
 */
public interface HttpCallBackListener {
    void onSuccess(HttpResult result);
    void onFailure(ErrorType type, HttpResult result);
}
