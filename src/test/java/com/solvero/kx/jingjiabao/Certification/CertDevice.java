/*
 * Stands in for the device in the certification tests. init mounts external storage and registers
 * a MediaStore provider that lists the paths in a static gallery. photo copies a test resource to
 * DCIM and makes it the gallery's only entry, and pickFromAlbum walks the picker dialog and album
 * screen so the app receives that photo. Call init before photo and photo before pickFromAlbum,
 * since the album ticks its first item. loading and text are small view helpers the tests poll
 * with.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvero.kx.jingjiabao.AppCommon.album.AlbumActivity;
import com.solvero.kx.jingjiabao.AppHost;
import com.solvero.kx.jingjiabao.R;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The device's part in the certification tests: a mounted card whose gallery (MediaStore) holds
 * the test's photos, and the user's way through the photo picker.
 */
class CertDevice {
    /**
     * Static and shared by every call in the run; init and photo clear it.
     */
    private static final List<String> gallery = new ArrayList<>();

    /** Mounts the card and publishes an empty gallery. */
    static void init() {
        gallery.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Replaces whatever answers the MediaStore authority for the rest of the test.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
                for (String path : gallery) {
                    cursor.addRow(new Object[]{path, "image/png"});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                // The other operations do nothing: types are null, inserts return null, and
                // deletes and updates change 0 rows.
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** A photo (test resource certification/<name>) saved on the card, the only one the gallery shows. */
    static String photo(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = CertDevice.class.getResourceAsStream("/certification/" + name);
             OutputStream out = new FileOutputStream(file)) {
            // A missing resource fails here with the photo's name; by then the empty file has
            // already been created.
            assertNotNull(name, in);
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        // Cleared first, so the album shows only this photo and ticking its first item picks it.
        gallery.clear();
        gallery.add(file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * The user taps the photo slot, chooses 从相册选择, ticks the gallery's photo and taps 完成; the
     * screen that asked for it comes back to the front.
     */
    static void pickFromAlbum(ActivityController<? extends Activity> screen, View slot) throws Exception {
        slot.performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        // Position 1 in the choice dialog's list is 从相册选择.
        choice.getListView().performItemClick(null, 1, 1);
        // The screen is stopped before the album starts, as when the album covers it.
        screen.pause().stop();
        ActivityController<? extends Activity> album = AppHost.startNextController(screen.get());
        assertTrue(album.get() instanceof AlbumActivity);
        RecyclerView grid = album.get().findViewById(R.id.recycler_view);
        // The grid fills only after the album queries the gallery, so the test waits for its first
        // child.
        AppHost.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.item_select).performClick();
        // tv_right comes from the base library's resources; it is the 完成 button.
        album.get().findViewById(com.solvero.appbase.R.id.tv_right).performClick();
        assertTrue(album.get().isFinishing());
        album.pause().stop().destroy();
        // The screen that asked is started and resumed once the album is destroyed.
        screen.start().resume();
    }

    /** Whether a loading dialog (the app waiting for a reply) is up. */
    static boolean loading() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a ProgressDialog that is showing counts.
            if (d instanceof android.app.ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
