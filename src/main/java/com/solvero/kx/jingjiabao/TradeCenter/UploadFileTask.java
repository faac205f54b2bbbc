/*
 * Uploads a local file and hands the server's result to a TaskListener. A static map keyed by the
 * file's absolute path and content MD5 remembers the returned URL. Asking again for unchanged
 * content at the same path is then answered from the map without a request. A file that does not
 * exist, or is not a regular file, fails at once with a locally built 500 result.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.text.TextUtils;

import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.task.AbsTask;
import com.solvero.appbase.util.task.TaskListener;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import org.xutils.common.util.MD5;

public class UploadFileTask extends AbsTask {
    public UploadFileTask(String filePath) {
        super(3);
        mFilePath = filePath;
    }

    @Override
    public void execute(final TaskListener listener) {
        final File file = new File(mFilePath);
        if(file.exists() && file.isFile())
        {
            // On a cache hit, the listener is called directly inside execute with a result built
            // from the stored URL.
            HttpResult result = getCache(file);
            if(result != null)
            {
                listener.onSuccess(result);
            }else{
                HttpClient.post(HttpParamsUtil.uploadFile(file), new HttpCallBackListener() {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        // The data string is cached before the listener is told of success. A
                        // response with empty data is passed on but not cached.
                        setCache(file, httpResult.getDataAsString());
                        listener.onSuccess(httpResult);
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult httpResult) {
                        listener.onFailure(errorType, httpResult);
                    }
                });
            }
        }else{
            listener.onFailure(
                    ErrorType.APPLICATION,
                    new HttpResult(500,
                            String.format(Locale.CHINA, "文件%s不存在", file.getName()), null));
        }
    }

    /**
     * An IOException while hashing the file is printed and treated as a miss, so the file is
     * uploaded instead.
     */
    private HttpResult getCache(File file){
        try {
            String key = getFileKey(file);
            String url = sFileUrlCache.get(key);
            if(!TextUtils.isEmpty(url))
            {
                return new HttpResult(200, "success", url);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void setCache(File file, String url){
        if(TextUtils.isEmpty(url))
        {
            return;
        }

        try {
            String key = getFileKey(file);
            sFileUrlCache.put(key, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The key covers both path and content. Editing the file at the same path gives a new key, and
     * identical content at two paths gives two entries. Building the key hashes the file's whole
     * content, so every lookup and store reads the file.
     */
    private String getFileKey(File file) throws IOException {
        return String.format(Locale.CHINA, "file_url_cache:%s:%s",
                file.getAbsolutePath(), MD5.md5(file));
    }

    private String mFilePath;
    /**
     * The map is static, so it is shared by every task and lasts as long as the class is loaded.
     * Entries are only ever added in this class.
     */
    private static HashMap<String, String> sFileUrlCache = new HashMap<>();
}
