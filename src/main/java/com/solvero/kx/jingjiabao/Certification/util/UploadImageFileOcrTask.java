/*
 * Sends a local image to the server for card recognition as an AbsTask. execute checks that the
 * path names an existing regular file, builds the request parameters with HttpParamsUtil for an ID
 * card side or a bank card, and posts them through HttpClient. The HTTP success or failure is
 * passed to the TaskListener unchanged. A static map, keyed by absolute path plus a digest of the
 * file, holds result strings across instances through getCache and setCache.
 */
package com.solvero.kx.jingjiabao.Certification.util;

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

public class UploadImageFileOcrTask extends AbsTask {

    //身份证识别
    public static final int ID_CARD_INFO = 101;
    //银行卡识别
    public static final int BANK_CARD_INFO = 102;

    /**
     * Side values, used only when the type is ID_CARD_INFO.
     */
    public final static String ID_CARD_FRONT = "front";//正面,身份证含照片的一面
    public final static String ID_CARD_BACK = "back";//反面,身份证带国徽的一面

    //文件本地地址MD5集合
    private static HashMap<String, String> sFileUrlCache = new HashMap<>();
    private String mFilePath;
    private int mType;

    private String mIdCardSide;

    /**
     * The side argument is read only for ID_CARD_INFO, so a bank-card task does not use it.
     */
    public UploadImageFileOcrTask(String filePath,int type,String idCardSide) {
        super(3);
        this.mFilePath = filePath;
        this.mType = type;
        this.mIdCardSide=idCardSide;
    }

    @Override
    public void execute(final TaskListener listener) {
        File file = new File(mFilePath);
        // A missing path or a directory fails at once with an HttpResult of code 500 and a message
        // such as "文件a.jpg不存在", and no request is sent.
        if (!file.exists() || !file.isFile()) {
            listener.onFailure(ErrorType.APPLICATION,
                    new HttpResult(500,
                            String.format(Locale.CHINA,"文件%s不存在",file.getName()),null));
            return;
        }

        // If the type matches neither constant, neither branch runs and the listener gets no
        // callback at all.
        if(mType==ID_CARD_INFO){
            HttpClient.post(HttpParamsUtil.IdCardInfo(file,mIdCardSide), new HttpCallBackListener() {
                @Override
                public void onSuccess(HttpResult result) {
                    listener.onSuccess(result);
                }
                @Override
                public void onFailure(ErrorType errorType, HttpResult result) {
                    listener.onFailure(errorType, result);
                }
            });
        }else if(mType==BANK_CARD_INFO){
            HttpClient.post(HttpParamsUtil.BankCardInfo(file), new HttpCallBackListener() {
                @Override
                public void onSuccess(HttpResult result) {
                    listener.onSuccess(result);
                }
                @Override
                public void onFailure(ErrorType errorType, HttpResult result) {
                    listener.onFailure(errorType, result);
                }
            });
        }

    }

    /**
     * Returns a 200 "success" result carrying the stored string on a hit. It returns null on a
     * miss, on an empty stored value, or when the key cannot be computed because of an
     * IOException.
     */
    private HttpResult getCache(File file) {
        try {
            String fileKey = getFileKey(file);
            String url = sFileUrlCache.get(fileKey);
            if (!TextUtils.isEmpty(url)) {
                return new HttpResult(200, "success", url);
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void setCache(File file,String url) {
        // Null or empty values are skipped, so the map only ever holds non-empty strings.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String fileKey = getFileKey(file);
            sFileUrlCache.put(fileKey, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The key holds both the absolute path and the content digest, so a file rewritten at the same
     * path gets a new key, e.g. "file_url_cache:/sdcard/a.jpg:" followed by its MD5.
     */
    private String getFileKey(File file) throws IOException{
        return String.format(Locale.CHINA, "file_url_cache:%s:%s",file.getAbsolutePath(), MD5.md5(file));
    }

}
