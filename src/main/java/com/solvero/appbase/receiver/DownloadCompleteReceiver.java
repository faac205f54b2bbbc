/*
 * Handles the download manager's completion broadcast for the download whose id AppConfigAction
 * saved. A matching finished file is opened with a view intent that carries its MIME type. If the
 * file is missing or opening it fails, a toast asks the user to install instead. A broadcast for
 * any other id does nothing beyond clearing the saved id.
 */
package com.solvero.appbase.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.solvero.appbase.model.config.AppConfigAction;
import com.solvero.appbase.ui.common.Toast;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // -1 is also the sentinel for no saved id, so a broadcast missing the id extra is
            // ignored below.
            long downloadCompleteId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            downloadComplete(context, downloadCompleteId);
        }
    }

    private void downloadComplete(Context context, long downloadCompleteId) {
        long preDownloadId = AppConfigAction.getDownloadId();
        AppConfigAction.setDownloadId(-1);
        if (preDownloadId == -1 || preDownloadId != downloadCompleteId) {
            return;
        }
        Cursor c = null;
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            c = dm.query(new DownloadManager.Query().setFilterById(preDownloadId));

            // An empty cursor leaves it after the last row, which skips to the toast.
            c.moveToFirst();
            if (!c.isAfterLast()) {
                String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                File f = new File(fileName);
                if (f.exists()) {
                    String mimetype = dm.getMimeTypeForDownloadedFile(preDownloadId);
                    Intent receiverIntent = new Intent(Intent.ACTION_VIEW);
                    receiverIntent.setDataAndType(Uri.fromFile(f), mimetype);
                    // Required because a receiver's context is not an activity.
                    receiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(receiverIntent);
                    return;
                }
            }
        } catch (Exception ex) {
            // Any failure, such as no app able to view the file, is printed and falls through to
            // the toast.
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Toast.l("下载完成，请安装！");
    }
}
