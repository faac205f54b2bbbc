/*
 * Turns a file path into a Uri the camera can write to: a content Uri on Android N and newer, a
 * plain file Uri below.
 */
package com.solvero.appbase.ui.common;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import org.xutils.x;

import java.io.File;

/**
 * 拍照输出文件的 Uri: N 及以上经 FileProvider (authority 为 包名.fileprovider)
 */
public class ChangeAvatarManager {

    public static Uri getUri(String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest; getUriForFile
            // throws IllegalArgumentException for a path outside its configured roots.
            return FileProvider.getUriForFile(x.app(), x.app().getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
