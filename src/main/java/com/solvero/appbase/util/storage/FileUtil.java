/*
 * Builds the app's folder tree under external storage and provides file helpers for copying,
 * unzipping, reading and deleting files. Each folder getter caches its File in a static field the
 * first time it is called, and recreates the folder on disk on every call if it has gone missing.
 * Each sub-folder is resolved through getAppFileDir, so the root folder is created before its
 * children. Unzipping runs on an AsyncTask and reports through FileUtilCallBack, which is called
 * on the main thread after extraction, or straight away when the zip source cannot be opened. The
 * other helpers are synchronous and report failure through their return values.
 */
package com.solvero.appbase.util.storage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.solvero.appbase.AppBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xutils.common.util.IOUtil;
import org.xutils.x;

/**
 * @desc    文件系统相关
 *          数据库存放在SDCard/<APP_NAME>/db路径下
 *          照片存放在SDCard/<APP_NAME>/photo路径下
 */
public class FileUtil {

    /**
     * Used only by the log line in delete.
     */
    private static final String TAG = "FileUtil";

    /**
     * Cached root folder; every other cached folder sits beneath it.
     */
    private static File mRootDir;
    private static File mDbDir;
    private static File mPhotoDir;
    private static File mDownloadDir;
    /**
     * Resolves to root/db/appConfig_db, nested inside the folder returned by getDbDir.
     */
    private static File mAppConfigDbDir;

    private static final String DIR_DB = "db";
    private static final String DIR_PHOTO = "photo";
    private static final String DIR_DOWNLOAD = "download";
    /**
     * A relative path that contains a separator, so it names a folder two levels below the root.
     */
    private static final String APP_CONFIG_DIR_DB = DIR_DB + File.separator + "appConfig_db";


    /**
     * 1024 * 1024 bytes; one buffer of this size is allocated per unzip task and reused for every
     * entry.
     */
    private static final int BUFF_SIZE = 1048576;  //1M 同时只操作1M数据

    /**
     * 获取账户相关的数据库目录
     * @return 数据库目录File
     */
    public static synchronized File getDbDir() {
        // The File object is built once, but the exists check runs on every call, so a folder
        // deleted while the app runs is created again.
        if (mDbDir == null) {
            mDbDir = new File(getAppFileDir(), DIR_DB);
        }
        if (!mDbDir.exists()) {
            mDbDir.mkdirs();
        }
        return mDbDir;
    }

    /**
     * Does not go through getDbDir; mkdirs still creates the intermediate db folder when it is
     * missing.
     */
    public static synchronized File getAppConfigDbDir() {
        if (mAppConfigDbDir == null) {
            mAppConfigDbDir = new File(getAppFileDir().getAbsolutePath() + File.separator + APP_CONFIG_DIR_DB);
        }
        if (!mAppConfigDbDir.exists()) {
            mAppConfigDbDir.mkdirs();
        }
        return mAppConfigDbDir;
    }

    /**
     * 获取照片存放目录
     * @return 照片目录File
     */
    public static synchronized File getPhotoDir() {
        if (mPhotoDir == null) {
            mPhotoDir = new File(getAppFileDir(), DIR_PHOTO);
        }
        if (!mPhotoDir.exists()) {
            mPhotoDir.mkdirs();
        }
        return mPhotoDir;
    }


    /**
     * 获取下载目录
     * @return 下载路径File
     */
    public static synchronized File getDownloadDir() {
        if (mDownloadDir == null) {
            mDownloadDir = new File(getAppFileDir(), DIR_DOWNLOAD);
        }
        if (!mDownloadDir.exists()) {
            mDownloadDir.mkdirs();
        }
        return mDownloadDir;
    }

    /**
     * The root is the folder named by AppBase.getAppDirName() in the external storage root, and
     * every folder getter resolves through it.
     */
    public static synchronized File getAppFileDir() {
        if (mRootDir == null) {
            mRootDir = new File(Environment.getExternalStorageDirectory(), AppBase.getAppDirName());
        }
        if (!mRootDir.exists()) {
            mRootDir.mkdirs();
        }
        return mRootDir;
    }

    /**
     * 将一个文件从sourceFile夹中复制到destFolder文件夹中
     * @param destFileName
     * @param sourceFolder
     * @param destFolder
     * @return
     */
    public synchronized static boolean copy(String destFileName, String sourceFolder, String destFolder) {
        // 检查源文件，目标路径是否存在
        if (TextUtils.isEmpty(sourceFolder) || TextUtils.isEmpty(destFileName) || TextUtils.isEmpty(destFolder)) {
            // Any empty argument returns false before the disk is touched.
            return false;
        }

        final File sourceDir = new File(sourceFolder);
        if (!sourceDir.exists()) {
            return false;
        }

        // Source and destination share the file name, e.g. copy("a.db", "/x", "/y") reads /x/a.db
        // and writes /y/a.db.
        final File sourceFile = new File(sourceFolder + File.separator + destFileName);
        if (!sourceFile.exists()) {
            return false;
        }

        final File destDir = new File(destFolder);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        final File destFile = new File(destFolder + File.separator + destFileName);
        if (destFile.exists()) {
            // Any existing destination file is removed before the new copy is written.
            destFile.delete();
        }

        // 拷贝
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(sourceFile));
            bos = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buf = new byte[8192];
            int length;
            while ((length = bis.read(buf)) != -1) {
                bos.write(buf, 0, length);
                bos.flush();
            }
            // Returned only after the whole source has been copied; the finally block still closes
            // both streams first.
            return true;
        } catch (Exception e) {
            // Any failure while opening, reading or writing is logged and falls through to return
            // false.
            e.printStackTrace();

        } finally {
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 复制assets目录下到文件
     * @param destFile 目标文件路径
     */
    public static void copyDbFile(final File destFile) {
        // 拷贝
        if (destFile.exists()) return;
        // Reached only when destFile does not exist, so an existing copy is never overwritten.
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // Reads the bundled asset app_config.db through the xUtils application context.
            bis = new BufferedInputStream(x.app().getAssets().open("app_config.db"));
            bos = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buf = new byte[8192];
            int length;
            while ((length = bis.read(buf)) != -1) {
                bos.write(buf, 0, length);
                bos.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Removes the half-written file so that the exists check on the next call does not
            // treat it as a finished copy.
            destFile.delete();

        } finally {
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole stream into memory and does not close it, so the caller keeps ownership of
     * in.
     */
    public static String inputStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buf = new byte[8192];
        int length;
        while ((length = in.read(buf, 0, buf.length)) != -1) {
            bos.write(buf, 0, length);
        }
        bos.flush();
        // Decodes the bytes with the platform default charset.
        String res = bos.toString();

        bos.close();

        return res;
    }

    /**
     * 递归读取文件
     * @param tmp
     * @param path
     */
    public static void getFiles(ArrayList<File> tmp, String path) {
        // listFiles returns null when path is not a readable directory; nothing is added in that
        // case.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; ++i) {
            if (files[i].isFile()) {
                tmp.add(files[i]);
            } else {
                // Only regular files are collected, appended to tmp in listing order; any folder
                // whose absolute path contains ".thumnail" is skipped with all of its contents.
                if (!files[i].getAbsolutePath().contains(".thumnail")) {
                    getFiles(tmp, files[i].getAbsolutePath());
                }
            }
        }
    }

    /**
     * 解压Assets中的压缩文件
     * @param context
     * @param assetName
     * @param outputDirectory
     * @param isReWrite
     */
    public static void unZipFolderFromAsset(Context context, String assetName, String outputDirectory, boolean isReWrite, FileUtilCallBack callBack) {
        // Failure to open the asset is reported through the callback synchronously, on the calling
        // thread, with the exception text.
        try {
            unZipFile(context.getAssets().open(assetName), outputDirectory, isReWrite, callBack);
        } catch (IOException e) {
            e.printStackTrace();
            if (callBack != null) callBack.onResult(false, e.toString());
        }
    }

    /**
     * 解压缩一个文件
     *
     * @param zipFile          压缩文件
     * @param outputDirectory  解压目录
     * @param isReWrite        是否覆盖已存在的文件
     */
    public static void unZipFile(File zipFile, String outputDirectory, boolean isReWrite, FileUtilCallBack callBack) {
        // A null or missing zip file is reported at once with a fixed message, and no background
        // task is started.
        if (zipFile != null && zipFile.exists()) {
            try {
                unZipFile(new FileInputStream(zipFile), outputDirectory, isReWrite, callBack);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (callBack != null) callBack.onResult(false, e.toString());
            }
        } else {
            if (callBack != null) callBack.onResult(false, "压缩文件有误");
        }
    }

    /**
     * 解压缩一个文件
     */
    private static void unZipFile(final InputStream inputStream, final String outputDirectory, final boolean isReWrite, final FileUtilCallBack callBack) {
        // Extraction runs in doInBackground; onPostExecute then passes the result to the callback
        // on the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // 创建解压目标目录
                File outputDir = new File(outputDirectory);
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }

                // 打开压缩文件
                ZipInputStream inZip = null;
                FileOutputStream fOut = null;
                try {
                    inZip = new ZipInputStream(inputStream);
                    // Entries are read in order until getNextEntry returns null.
                    ZipEntry zipEntry = inZip.getNextEntry();

                    // 开始解压
                    byte b[] = new byte[BUFF_SIZE];    //1M 同时只处理1M数据
                    int length;
                    while (zipEntry != null) {
                        // 如果 zipEntry 是文件夹，则创建文件夹
                        if (zipEntry.isDirectory()) {
                            // 获取文件夹路径名
                            File folder = resolveEntryFile(outputDirectory, zipEntry.getName());
                            // mkdir creates only the last folder level; file entries below create
                            // their own parents with mkdirs.
                            if (isReWrite || !folder.exists()) folder.mkdir();

                        } else {
                            File file = resolveEntryFile(outputDirectory, zipEntry.getName());
                            // When isReWrite is false, an existing file is left as it is and
                            // getNextEntry skips the entry's data.
                            if (isReWrite || !file.exists()) {
                                file.getParentFile().mkdirs();
                                file.createNewFile();
                                fOut = new FileOutputStream(file);
                                // read returns data only for the current entry and signals its
                                // end, so each file receives only its own bytes.
                                while ((length = inZip.read(b)) > 0) {
                                    fOut.write(b, 0, length);
                                    fOut.flush();
                                }
                                fOut.close();
                                // Cleared after closing, so the finally block only closes a stream
                                // left open by an exception.
                                fOut = null;
                            }
                        }
                        zipEntry = inZip.getNextEntry();
                    }
                    inZip.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    IOUtil.closeQuietly(fOut);
                    // If the ZipInputStream was never created, the raw input stream is closed
                    // directly.
                    IOUtil.closeQuietly(inZip != null ? inZip : inputStream);
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // The message is always empty here; only the synchronous paths pass error text.
                if (callBack != null) callBack.onResult(aBoolean, "");
            }
        }.execute();
    }

    /**
     * 获取压缩条目在解压目录中的文件，条目必须位于解压目录之内
     */
    private static File resolveEntryFile(String outputDirectory, String entryName) throws IOException {
        // Both paths are canonicalised, which resolves "..", e.g. outputDirectory "/sd/out" with
        // entry "../x.txt" gives "/sd/x.txt", which fails the prefix test and throws, while
        // "a/b.txt" gives "/sd/out/a/b.txt" and passes.
        String basePath = new File(outputDirectory + File.separator).getCanonicalPath();
        File file = new File(outputDirectory + File.separator + entryName);
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as "/sd/output2" from matching base
        // "/sd/out"; an entry that resolves to the base itself is let through by the equality
        // test.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return file;
    }

    /**
     * Copies one asset file or a whole asset folder tree to newPath, returning false if an
     * exception is caught at this level.
     */
    public static boolean copyFilesFromAssets(Context context, String oldPath, String newPath) {
        try {
            // A path with listed children is treated as a folder and copied recursively; a path
            // with none is opened as a single file.
            String fileNames[] = context.getAssets().list(oldPath); //获取assets目录下的所有文件及目录名

            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    // Asset paths are joined with "/" in every case.
                    copyFilesFromAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                InputStream is = context.getAssets().open(oldPath);
                try {
                    FileOutputStream fos = new FileOutputStream(new File(newPath));
                    try {
                        byte[] buffer = new byte[1024];
                        int byteCount = 0;
                        while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                            fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                        }
                        fos.flush();//刷新缓冲区
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * A null path returns null and an IOException returns an empty string; otherwise the whole
     * file text is returned, decoded with the platform default charset.
     */
    public static String loadJSFile(final String path) {
        if (path == null) {
            return null;
        }

        // 1，创建StringBuilder对象，用于包装读取的JS脚本
        final StringBuilder builder;
        InputStream is = null;
        BufferedReader reader = null;
        try {
            //2，获取输入流
            is = new FileInputStream(path);
            //3，初始化StringBuilder
            builder = new StringBuilder(is.available() + 10);
            //4，从输入流里面获取字符串
            reader = new BufferedReader(new InputStreamReader(is));
            final char[] buff = new char[2048];
            int len = 0;
            do {
                // 每次读取2048个字符，存放到buff里
                len = reader.read(buff);
                // 如果读取到的字符长度小于等于0，跳出循环，停止读取
                if (len <= 0) {
                    // read returns -1 at end of file, which ends the loop.
                    break;
                }
                // 追加buff里面的字符串
                builder.append(buff, 0, len);
            } while (true);
            // 6，关闭
            reader.close();
        } catch (IOException ex) {
            // 不抛出异常，一切照常
            ex.printStackTrace();
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
            //7，关闭输入流
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }
        return builder.toString();//创建String对象，并返回（此字符串包含了一段JS脚本）
    }

    /**
     * success carries the outcome; msg is empty after a background run, or the exception text or a
     * fixed text when the failure happens before the task starts.
     */
    public interface FileUtilCallBack {
        void onResult(boolean success, String msg);
    }

    /**
     * 删除某个本地文件或者文件夹内容
     * @param f
     * @return
     */
    public static boolean delete(File f){
        // A null argument returns false, and a path that no longer exists counts as a success.
        if (f == null)
            return false;

        Log.i(TAG, "删除文件/文件夹：" + f.getAbsolutePath());
        if (!f.exists()) {
            return true;
        }

        if (f.isFile()) {
            return f.delete();
        }

        if (f.isDirectory()) {
            // Children are deleted first because a folder can only be deleted once it is empty.
            File[] files = f.listFiles();
            if (files == null || files.length == 0) {
                return f.delete();
            } else {
                int error = 0;
                //删除子文件/文件夹
                for (File child : files) {
                    boolean success = delete(child);
                    if (!success) {
                        error++;
                    }
                }
                // Every child is attempted even after a failure; e.g. with three children of which
                // one fails, two are deleted, error is 1, the folder is kept and false is
                // returned.
                return error > 0 ? false : f.delete();
            }
        }
        // An existing path that is neither a file nor a folder returns false.
        return false;
    }
}
