/*
 * Callbacks a task uses to report a result, a failure or progress.
 */
package com.solvero.appbase.util.task;

import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpResult;

public interface TaskListener {

    void onSuccess(HttpResult httpResult);

    void onFailure(ErrorType error, HttpResult httpResult);

    void onProgress(int progress, int total);
}
