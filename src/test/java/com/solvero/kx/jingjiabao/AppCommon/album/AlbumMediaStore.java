/*
 * Serves image rows to anything that queries the media authority through Robolectric's content
 * resolver. install marks external storage as mounted and registers one provider built over the
 * given folders. query walks those folders on every call, so files added later show up in the next
 * query.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * Stands in for the device's picture gallery (the MediaStore provider, authority "media"): the
 * images are the jpeg and png files of the given folders, oldest first by name; the storage card
 * is mounted. The album screen's own code does the rest.
 */
public class AlbumMediaStore extends ContentProvider {
    private final File[] folders;

    private AlbumMediaStore(File... folders) {
        this.folders = folders;
    }

    /** The gallery holds the images of these folders. */
    public static void install(File... folders) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new AlbumMediaStore(folders));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED});
        // Ids run from 1 upwards across all folders, not per folder.
        long id = 1;
        for (File folder : folders) {
            File[] files = folder.listFiles();
            // A folder that is missing or is not a directory gives null and is skipped.
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                // The type is chosen by the lower-cased extension. For a folder holding c.txt,
                // b.PNG and a.jpg, sorting gives a.jpg as id 1 with image/jpeg, b.PNG as id 2 with
                // image/png, and no row for c.txt.
                String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : null;
                // Selection arguments, when given, are taken as the wanted mime types, so passing
                // only image/png makes that folder yield just b.PNG as id 1; the selection text
                // and sort order are not used.
                if (type != null && (selectionArgs == null || Arrays.asList(selectionArgs).contains(type))) {
                    // lastModified is in milliseconds and DATE_MODIFIED in seconds, so 1500 ms
                    // becomes 1.
                    cursor.addRow(new Object[]{id++, file.getAbsolutePath(), type, file.lastModified() / 1000});
                }
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
