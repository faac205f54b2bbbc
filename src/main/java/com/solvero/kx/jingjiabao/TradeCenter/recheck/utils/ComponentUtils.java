/*
 * Static file helpers for the recheck screens: one writes a Bitmap to a PNG file at a path on a
 * background thread, and the others check for or remove a file by path. saveFile returns before
 * the write finishes, so calling fileExist straight after it may still report false.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**组件工具类
 */

public class ComponentUtils {

    /**
     *  将图片转化为图片文件
     */
    static public void saveFile(final Bitmap bitmap, final String filePath) {
        // The write runs on a new thread, so the caller is not blocked. Errors are only printed,
        // so the caller gets no sign that the write failed. The bitmap must stay usable until the
        // thread finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(filePath);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String _filePath){
        File file = new File(_filePath);
        if (file.exists()){
            file.delete();
        }
    }
    /**
     * 判断文件是否存在
     */
    public static boolean fileExist(String _filePath){
        File dir = new File(_filePath);
        return dir.exists();

    }

}
