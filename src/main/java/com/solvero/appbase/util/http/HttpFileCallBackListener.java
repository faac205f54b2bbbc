/*
 * Listener for HttpClient.download: onStarted and onLoading report progress, then onSuccess or
 * onFailure gives the outcome. onFailure also covers being offline and checksum mismatches.
 */
package com.solvero.appbase.util.http;

import java.io.File;

/**
 * @packageName: com.solvero.appbase.util.http
 */
public interface HttpFileCallBackListener {
    void onStarted();
    void onSuccess(File result);
    void onFailure(String message);
    void onLoading(long total, long current, boolean isDownloading);

}
