/*
 * Deletes and measures the app's cache files: the internal cache directory, the external cache
 * directory when external storage is mounted, and any extra paths the caller passes. Both public
 * entry points walk directories recursively through deleteFiles or getFileSize. These act only on
 * plain files, keep the directories themselves and skip any file whose name contains ".dex".
 * getApplicationDataSize reports the byte total as megabytes with two decimals. Every method is
 * static synchronized on the class, so a clean and a size pass cannot overlap; the cache
 * directories come from x.app(), so xUtils must be initialised first.
 */
package com.solvero.appbase.util.storage;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

import org.xutils.x;

/**
 * 本应用数据清除管理器丶
 * 包括清除内部缓存丶外部缓存丶自定义目录的清除主逻辑
 */
public class DataCleanManager {

    /**
     * Only static methods; no instances are made.
     */
    private DataCleanManager() {
    }

    //清除本应用内部的缓存(/data/data/com.xxx.xxx/cache)该方法的实现前提必须从x.Ext.init(application);方法进行初始化
    //清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
    //清除自定义目录下的内容(可多个)
    public synchronized static void cleanApplicationData(String... filePath) {
        //保留了数据库,保留了sp存储等文件,保留files文件夹

        cleanInternalCache();//清除本应用内部的缓存(/data/data/com.xxx.xxx/cache)该方法的实现前提必须从x.Ext.init(application);方法进行初始化
        cleanExternalCache();//清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)

        // A null array or empty entries just skip the custom paths; the two cache directories are
        // cleaned regardless.
        if (filePath != null) {
            for (String filePathItem : filePath) {
                if (!TextUtils.isEmpty(filePathItem)) {
                    cleanCustomCache(filePathItem);//清除自定义目录下的内容(可多个)
                }
            }
        }
    }

    //获取到应用使用的缓存大小
    public synchronized static String getApplicationDataSize(String... filePath) {
        //本应用内部的缓存(/data/data/com.xxx.xxx/cache)该方法的实现前提必须在x.Ext.init(application)方法进行初始化
        //外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
        //自定义目录下的内容(可多个)
        //不计算数据库,sp存储等文件,files文件夹
        long cacheSize = 0;

        cacheSize += getInternalCacheSize();
        cacheSize += getExternalCacheSize();

        // Null or empty entries add nothing, and both branches format the same total.
        if (filePath != null) {
            for (String fileIteam : filePath) {
                if (fileIteam != null && !TextUtils.isEmpty(fileIteam)) {
                    cacheSize += getCustomCacheSize(fileIteam);
                }
            }
        } else {
            return getFormatSize(cacheSize);
        }

        return getFormatSize(cacheSize);
    }

    /**
     * * 方法描述：清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
     * @param filePath filePath
     */
    private synchronized static void cleanCustomCache(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            deleteFiles(new File(filePath));
        }
    }

    /**
     * * 方法描述：获取自定义路径下的文件大小
     * @param filePath filePath
     */
    private synchronized static long getCustomCacheSize(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            return getFileSize(new File(filePath));
        }
        return 0;
    }

    /*
    * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
    */
    private synchronized static void cleanExternalCache() {
        // The external cache is touched only when storage reports MEDIA_MOUNTED; otherwise nothing
        // there is deleted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFiles(x.app().getExternalCacheDir());
        }
    }

    /**
     * * 方法描述：获取外存目录大小 注意这里的大小返回的单位是byte
     */
    private synchronized static long getExternalCacheSize() {
        // Unmounted external storage counts as 0 bytes.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return getFileSize(x.app().getExternalCacheDir());
        }
        return 0;
    }

    /**
     * * 方法描述：清除本应用内部的缓存(/data/data/com.xxx.xxx/cache)
     * 一定要在x.Ext.init(application)的前提下进行方法的调用
     */
    private synchronized static void cleanInternalCache() {
        deleteFiles(x.app().getCacheDir());
    }

    /**
     * * 方法描述：获取内部缓存大小（单位是byte） 一定要在x.Ext.init(application)的前提下进行方法的调用
     */
    private synchronized static long getInternalCacheSize() {
        return getFileSize(x.app().getCacheDir());
    }

    /**
     * * 方法描述：删除文件或者目录下的文件 注意，所有关于files目录，databases目录，cache目录等应用内部目录的删除需谨慎，防止误删
     * @param file file
     */
    private synchronized static boolean deleteFiles(File file) {
        //dex文件是程序的执行文件，不删除
        boolean isSuccess = true;
        // A null or missing path counts as success.
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                // listFiles can return null on an I/O error; that case is treated like an empty
                // directory.
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        // Every child is visited even after a failure, and one failed deletion
                        // makes the whole result false.
                        if (deleteFiles(f) && isSuccess) {
                            isSuccess = true;
                        } else {
                            isSuccess = false;
                        }
                    }
                }
            } else if (file.isFile() && !file.getName().contains(".dex")) {
                // Directories are only emptied, never deleted; a .dex file is left in place and
                // still counts as success.
                isSuccess = file.delete();
            }
        }
        return isSuccess;
    }

    /**
     * * 方法描述：获取文件大小（不含dex文件）
     * @param file file
     */
    private synchronized static long getFileSize(File file) {
        long size = 0;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        size += getFileSize(f);
                    }
                }
            } else if (file.isFile() && !file.getName().contains(".dex")) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * 格式化大小 参数size：单位是byte，返回以MB为单位的字符串，为0时返回空串
     */
    private synchronized static String getFormatSize(double size) {

        // Bytes become megabytes, e.g. 1,572,864 bytes becomes 1.5 and is printed as "1.50".
        size = size / 1024 / 1024 ;
        String xn_value = Double.toString(size);
        BigDecimal gl_value = new BigDecimal(xn_value);
        //保留2位小数
        String ret = gl_value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        final String no_n_0 = "0.00";
        // Totals below 0.005 MB round to "0.00" and are returned as an empty string instead.
        if (no_n_0.equals(ret)) {
            return "";
        } else {
            return ret + "";
        }
    }
}
