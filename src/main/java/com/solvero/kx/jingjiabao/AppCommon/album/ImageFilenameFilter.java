/*
 * Filters directory listings down to image files by name suffix; the shared instance can be reused
 * because the filter keeps no state.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * 只接受图片文件 (jpg / jpeg / png)
 */
public class ImageFilenameFilter implements FilenameFilter {

    public static final ImageFilenameFilter instance = new ImageFilenameFilter();

    @Override
    public boolean accept(File dir, String filename) {
        if (filename == null) {
            return false;
        }
        // Lowercasing with Locale.US keeps matching stable under any default locale, so
        // "PHOTO.JPG" becomes "photo.jpg" and is accepted.
        String name = filename.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
