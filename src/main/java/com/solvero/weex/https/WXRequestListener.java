/*
 * Callbacks for a task's success or failure, each given the whole task.
 */
package com.solvero.weex.https;

public interface WXRequestListener {
    void onSuccess(WXHttpTask task);
    void onError(WXHttpTask task);
}
