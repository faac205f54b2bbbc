/*
 * Runs Android runtime permission requests for one BaseActivity and routes each answer back to the
 * listener that asked. checkPermissionAndRequest answers at once when every permission is already
 * held. Otherwise requestPermission tags the request with a fresh code and stores the listener
 * under that code. The activity's result must then be passed to onRequestPermissionsResult, which
 * looks up and removes the listener and reports either success or the refused permissions.
 */
package com.solvero.appbase.util.security;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.solvero.appbase.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 动态权限申请管理，实例由BaseActivity持有
 */
public class PermissionManager {

    //采用自增的请求码去申请权限
    private AtomicInteger mRequestCodeCounter = new AtomicInteger(0);

    /**
     * Used both for the permission checks and as the host of the system request dialog.
     */
    private BaseActivity mBActivity;

    /**
     * Pending listeners keyed by request code; an entry lives from requestPermission until its
     * result is delivered.
     */
    private SparseArray<PermissionsListener> mListeners = new SparseArray<PermissionManager.PermissionsListener>();

    public static PermissionManager getInstance(BaseActivity activity) {
        return activity.getPermissionManager();
    }

    public PermissionManager(BaseActivity activity) {
        mBActivity = activity;
    }

    public boolean checkPermissionAndRequest(PermissionsListener listener, String... permissions) {

        boolean hasPermission = hasPermission(permissions);
        // A false return means the request is still pending; the listener hears the outcome later
        // through onRequestPermissionsResult.
        if (!hasPermission) {
            requestPermission(listener, permissions);
        } else {
            listener.onRequestPermissionSuccess();
        }

        return hasPermission;
    }

    //检查权限
    public boolean hasPermission(String... permissions) {
        // A null or empty list skips the loop, so it counts as granted.
        int permissionsLen = permissions == null ? 0 : permissions.length;
        for (int i = 0; i < permissionsLen; i++) {
            int permissionResult = ContextCompat.checkSelfPermission(mBActivity, permissions[i]);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //申请权限
    public void requestPermission(PermissionsListener listener, String... permissions) {

        // Codes start at 0 and rise by one per request, so each pending request gets its own
        // listener slot.
        int requestCode = mRequestCodeCounter.getAndIncrement();
        mListeners.put(requestCode, listener);

        ActivityCompat.requestPermissions(mBActivity, permissions, requestCode);
    }

    //权限申请回调
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionsListener listener = mListeners.get(requestCode);
        if (listener != null) {
            // Removed before dispatch so a listener is called at most once; results for codes not
            // in the map are ignored.
            mListeners.remove(requestCode);

            int len = permissions.length;
            List<String> failPermissions = new ArrayList<String>();
            // grantResults is read at the same index as permissions, e.g. [CAMERA, LOCATION] with
            // [GRANTED, DENIED] reports failure with [LOCATION].
            for (int i = 0; i < len; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    failPermissions.add(permissions[i]);
                }
            }

            // An interrupted request delivers empty arrays; nothing was granted then
            if (len > 0 && failPermissions.size() == 0) {
                listener.onRequestPermissionSuccess();
            } else {
                listener.onRequestPermissionFailure(failPermissions.toArray(new String[failPermissions.size()]));
            }
        }
    }

    //权限回调
    public interface PermissionsListener {

        void onRequestPermissionSuccess();

        void onRequestPermissionFailure(String[] permissions);
    }

}
