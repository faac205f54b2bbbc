/*
 * Requests Android runtime permissions for an Activity, a support Fragment or a platform Fragment,
 * and routes the outcome to a caller-supplied PermissionCallback. requestPermissions2 validates
 * the arguments and stores the permissions, request code and callback in fields. It then either
 * reports them granted at once, opens a system settings screen for a single special permission, or
 * shows a rationale before the platform request. The host must forward its own
 * onRequestPermissionsResult and onActivityResult calls to the matching public methods here, which
 * compare request codes and decide between granting, denial handling and guiding the user to app
 * settings.
 */
package com.webank.mbank.permission_request;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * 安卓权限申请
 */
public class PermissionUtils {

    private static final String TAG = "PermissionUtils";

    /**
     * One shared tips instance; getTips returns it so callers can change the dialog titles and
     * toast text before a request.
     */
    private PermissionTips tips = new PermissionTips();
    /**
     * Set by requestPermissions2 and read by onActivityResult; while it is null, onActivityResult
     * ignores every result.
     */
    private String[] permissions;
    /**
     * Stored so results for other request codes are ignored, and reused as the request code for
     * settings screens so their results come back here too.
     */
    private int requestCode;
    /**
     * Set only by requestPermissions2; rationale, denial and result handling all call into this
     * field, so a request must be started before any result arrives.
     */
    private PermissionCallback callback;
    /**
     * Latest state snapshot from getPermissionStates, overwritten on each check and on each
     * activity result for the stored permissions.
     */
    private int[] grantResults;

    /**
     * 判断当前应用是否含有指定权限
     *
     * @param context
     * @param permissionName 权限名称
     * @return
     */
    private int checkPermission(Context context, String permissionName) {
        // Checks against this process's own pid and uid and yields PERMISSION_GRANTED (0) or
        // PERMISSION_DENIED (-1).
        return context.checkPermission(permissionName, Process.myPid(), Process.myUid());
    }

    /**
     * Folds per-permission "don't ask again" flags into one code: 0 when none is set, -2 when only
     * some are, -1 when all are. For example {true, false} gives -2, {true, true} gives -1 and
     * {false} gives 0; null or empty input gives 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private int mergeGrantResults(boolean[] neverAskAgainFlags) {
        //这里判定得出所有的权限结果的处理结果合并结果
        if (neverAskAgainFlags == null) return 0;//不需要处理
        if (neverAskAgainFlags.length == 0) return 0;//不需要处理
        // isOk records that at least one flag is false and isNo that at least one is true, so one
        // pass covers all three outcomes.
        boolean isOk = false;
        boolean isNo = false;
        //判定合并的结果
        for (int i = 0; i < neverAskAgainFlags.length; i++) {
            if (neverAskAgainFlags[i]) {
                //已设置不再提示
                isNo = true;
            } else {
                //未设置不再提示
                isOk = true;
            }
        }
        //处理合并结果
        if (!isNo) return 0;
        if (isOk) return -2;//部分权限被设置为不再提示
        return -1;//全部权限被设置为不再提示
    }

    /**
     * Resolves the Context behind an Activity or either Fragment type; for a fragment this is its
     * host activity, which is null while the fragment is not attached.
     */
    private Context getContext(Object ctx) {
        Context context = null;
        if (ctx instanceof Activity ) {
            context = (Context) ctx;
        } else if (ctx instanceof android.support.v4.app.Fragment) {
            context = ((android.support.v4.app.Fragment) ctx).getActivity();
        } else if (ctx instanceof android.app.Fragment) {
            context = ((android.app.Fragment) ctx).getActivity();
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }        

        return context;
    }

    /**
     * 请求授权
     *
     * @param ctx         Activity 或者 Fragment
     * @param requestCode 请求码
     * @param permissions 需要请求的权限列表
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissionsFor(Object ctx, int requestCode, String... permissions) {
        // Dispatches to the host's own requestPermissions, so the platform delivers the answer to
        // the host, which reaches this class only through its public onRequestPermissionsResult.
        if (ctx instanceof Activity ) {
            ((Activity) ctx).requestPermissions(permissions, requestCode);
        } else if (ctx instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) ctx).requestPermissions(permissions, requestCode);
        } else if (ctx instanceof android.app.Fragment) {
            ((android.app.Fragment) ctx).requestPermissions(permissions, requestCode);
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }

    /**
     * Same three-way dispatch as requestPermissionsFor, used for special permission settings
     * screens whose results come back through onActivityResult.
     */
    private void startActivityForResultCompat(Object ctx, Intent intent, int requestCode) {
        if (ctx instanceof Activity ) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else if (ctx instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) ctx).startActivityForResult(intent, requestCode);
        } else if (ctx instanceof android.app.Fragment) {
            ((android.app.Fragment) ctx).startActivityForResult(intent, requestCode);
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }

    }

    /**
     * Snapshots the current states into the grantResults field; if every state is granted the
     * callback gets onGranted without showing anything.
     */
    private void checkAndRequest(Object ctx, PermissionCallback callback2) {
        grantResults = getPermissionStates(ctx, permissions);
        if (allResultsGranted(permissions, grantResults)) {
            callback2.onGranted(permissions);
        } else {
            // Below API 23 getPermissionStates reports every permission as granted, so this branch
            // is only reached on API 23 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //检查是否需要处理
                //需要确定拒绝权限的人是否选择了不再提示
                requestWithRationale(ctx, permissions, grantResults);
            }
        }
    }

    /**
     * Rejects bad input before any field is written, so a failed call leaves the previous
     * request's state as it was.
     */
    private void checkArguments(Object ctx, PermissionCallback callback2, String[] permissions) {
        if (ctx == null) {
            throw new IllegalArgumentException("ctx cannot be null");
        }
        // Fragment here is the support library class from the imports; the platform Fragment is
        // checked separately.
        if (!(ctx instanceof Activity || ctx instanceof Fragment || ctx instanceof android.app.Fragment)) {
            throw new IllegalArgumentException("ctx must be Fragment or Activity");
        }        
        
        //检查callback是否为空
        if (callback2 == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        
        //检查权限集合数量
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("you must apply one permission at least");
        }

        //禁止特殊权限与普通权限同时申请
        if (permissions.length > 1) {
            for (String permission : permissions) {
                if (isSpecialPermission(permission)) {                    
                    throw new IllegalArgumentException("特殊权限只能单独申请(如悬浮窗,修改系统设置等)");
                }
            }
        }        
    }

    /**
     * A lone special permission goes to its settings screen; anything else goes through the
     * rationale check and then the runtime permission dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestWithRationale(Object ctx, String[] permissions, int[] grantResults) {

        if (isSingleSpecialPermission(permissions)) {
            //特殊权限
            requestSpecialPermission(ctx, permissions[0]);
        } else {
            //普通权限            
            //检查是否需要处理
            //需要确定拒绝权限的人是否选择了不再提示
            showRationaleOrRequest(ctx, permissions, grantResults);
        }
    }

    /**
     * Before API 26 there is no per-app install permission to check, so installing is treated as
     * allowed.
     */
    private boolean canInstallPackages(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    private boolean isSpecialPermission(String permission) {
        return isOverlayPermission(permission) || isWriteSettingsPermission(permission) || isInstallPackagesPermission(permission);
    }

    /**
     * True only for an array holding exactly one of overlay, write-settings or install-packages;
     * checkArguments guarantees a special permission never appears with others.
     */
    private boolean isSingleSpecialPermission(String[] permissions) {
        return permissions.length == 1 && isSpecialPermission(permissions[0]);
    }

    /**
     * Only grantResults is examined, and an empty array counts as all granted, unlike
     * isAllGranted, which returns false for empty input.
     */
    private boolean allResultsGranted(String[] perms, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showRationaleOrRequest(Object ctx, String[] permissions, int[] grantResults) {
        // A rationale is shown if the system says so for at least one permission, which is the
        // case after an earlier denial without "don't ask again".
        if (shouldShowRationaleForAny(ctx, permissions)) {
            Log.d(TAG, "need show permission tip");
            // The caller may show its own explanation and drive the flow with onProceed or
            // onCancelled; a false return means it did nothing and the built-in dialog below is
            // used.
            boolean handled = callback.showRationale(permissions, grantResults, new RationaleCallback() {
                @Override
                public void onProceed() {
                    Log.i(TAG, "proceed:用户同意去授权");
                    requestPermissionsFor(ctx, requestCode, permissions);
                }

                @Override
                public void onCancelled() {
                    Log.i(TAG, "cancel: 用户不同意去授1权");
                    onPermissionDenied(ctx, permissions, grantResults);
                }
            });
            // Fallback dialog titled from the tips: the positive button starts the platform
            // request, while the negative button and a back-press cancel both go to denial
            // handling.
            if (!handled) {            
                AlertDialog dialog1 = new AlertDialog.Builder(getContext(ctx))
                        .setTitle(getTips().requestTitle)
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissionsFor(ctx, requestCode, permissions);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "cancel: 用户不同意去授权");
                                onPermissionDenied(ctx, permissions, grantResults);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Log.i(TAG, "cancel: 用户不同意去授权");
                                onPermissionDenied(ctx, permissions, grantResults);
                            }
                        })
                        .create();
                dialog1.show();
            }
        } else {
            Log.d(TAG, "don't need show permission tip");
            // No rationale is needed, for a first request or for a permission already set to
            // "don't ask again", so the platform request is made directly and its outcome is
            // sorted out in onRequestPermissionsResult.
            requestPermissionsFor(ctx, requestCode, permissions);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Asks the host component whether the system wants an explanation shown for this permission
     * before requesting it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean shouldShowRationale(Object ctx, String permission) {        

        if (ctx instanceof Activity ) {
            return ((Activity) ctx).shouldShowRequestPermissionRationale(permission);
        } else if (ctx instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) ctx).shouldShowRequestPermissionRationale(permission);
        } else if (ctx instanceof android.app.Fragment) {
            return ((android.app.Fragment) ctx).shouldShowRequestPermissionRationale(permission);
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }

    /**
     * Stops at the first permission needing a rationale; null or empty arrays give false.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean shouldShowRationaleForAny(Object ctx, String[] perms) {
        if (perms == null) return false;
        if (perms.length == 0) return false;
        for (int i = 0; i < perms.length; i++) {
            if (shouldShowRationale(ctx, perms[i])) {
                return true;
            }
        }
        return false;
    }

    private boolean isInstallPackagesPermission(String permission) {
        return Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission);
    }

    /**
     * The callback's isDenialHandled picks the outcome: false sends the permissions to onGranted,
     * true leads to the optional toast below.
     */
    private void onPermissionDenied(Object ctx, String[] permissions, int[] grantResults) {
        boolean handled = callback.isDenialHandled(permissions, grantResults);
        if (!handled) {
            callback.onGranted(permissions);
        } else {
            //Toast提示
            String msg = getTips().toastMessage;
            // toastMessage starts as null and its setter ignores blank text, so no toast appears
            // unless a caller has set a message.
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(getContext(ctx), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean canWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }

    private boolean isWriteSettingsPermission(String permission) {
        return Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    private boolean isOverlayPermission(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }

    /**
     * Marks a permission as "don't ask again" when the system no longer wants a rationale and the
     * permission is denied; a denied permission that still wants a rationale is false. With null
     * grantResults, every permission without a rationale is marked.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean[] getNeverAskAgainFlags(Object ctx, String[] permissions, int[] grantResults) {
        if (permissions == null) return null;
        if (permissions.length == 0) return null;

        boolean[] neverAskAgain = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Right after a denial the system returns false here only when the user chose "don't
            // ask again", which is why the denied state is checked as well.
            if (!shouldShowRationale(ctx, permissions[i])) {
                if (grantResults != null) {
                    if (grantResults[i] == PERMISSION_DENIED) {
                        Log.d(TAG, "this permission is set no tip again:" + permissions[i]);
                        neverAskAgain[i] = true;
                        continue;
                    }
                } else {                    
                    Log.d(TAG, "this permission is set no tip again:" + permissions[i]);
                    neverAskAgain[i] = true;
                    continue;
                }
            }
            neverAskAgain[i] = false;
        }
        return neverAskAgain;
    }

    //-----------public------------
    public PermissionTips getTips() {
        return tips;
    }

    /**
     * Opens this app's details page in system settings; the result is delivered to the host's
     * onActivityResult with the same request code, where the states are checked again.
     */
    public void openAppSettings(Object ctx, int requestCode) {
        Uri packageUri = Uri.fromParts("package", getContext(ctx).getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else if (ctx instanceof android.app.Fragment) {
            ((android.app.Fragment) ctx).startActivityForResult(intent, requestCode);
        } else if (ctx instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) ctx).startActivityForResult(intent, requestCode);
        } else {
            throw new IllegalArgumentException("ctx must be Activity or Fragment.");
        }
    }

    /**
     * Handles returns from the settings screens opened by requestSpecialPermission or
     * openAppSettings by re-reading the current states rather than trusting resultCode.
     */
    public void onActivityResult(Object ctx, int requestCode, int resultCode, Intent data) {        
        // Ignores results for other request codes and results that arrive before
        // requestPermissions2 has stored any permissions.
        if (this.requestCode != requestCode || this.permissions == null) {
            return;
        }        

        Context context = getContext(ctx);
        // Special permissions are checked through Settings queries; a normal set is judged by its
        // combined runtime states.
        if (isSingleSpecialPermission(permissions)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (this.permissions.length == 0) {
                    Log.e(TAG, "permissions.length is illegal");                    
                    return;
                }

                String permission = this.permissions[0];
                if (isWriteSettingsPermission(permission)) {
                    // The refreshed states are passed on to the denial callback so it sees the
                    // state after returning from settings.
                    grantResults = getPermissionStates(ctx, this.permissions);
                    if (canWriteSettings(context)) {
                        callback.onGranted(this.permissions);
                    } else {
                        onPermissionDenied(ctx, this.permissions, grantResults);
                    }
                    return;
                } else if (isOverlayPermission(permission)) {
                    grantResults = getPermissionStates(ctx, this.permissions);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && canDrawOverlays(context)) {
                        callback.onGranted(this.permissions);
                    } else {                        
                        onPermissionDenied(ctx, this.permissions, grantResults);
                    }
                    return;
                } else if (isInstallPackagesPermission(permission)) {
                    grantResults = getPermissionStates(ctx, this.permissions);
                    if (canInstallPackages(context)) {
                        callback.onGranted(this.permissions);
                    } else {
                        onPermissionDenied(ctx, this.permissions, grantResults);
                    }
                    return;
                }

                Log.w(TAG, "unknown permission request:" + permission);
            }
        } else {            
            // Covers the case where the user came back from the app details page opened by
            // onRequestPermissionsResult.
            grantResults = getPermissionStates(ctx, this.permissions);
            if (allResultsGranted(this.permissions, grantResults)) {                
                callback.onGranted(this.permissions);
            } else {
                onPermissionDenied(ctx, this.permissions, grantResults);
            }
        }
    }    

    /**
     * Public entry point: validates, records the request state, then checks and requests. Call it
     * from the UI thread, since it may show a dialog or start an activity.
     */
    @SuppressLint("NewApi")
    public void requestPermissions2(Object ctx, int requestCode, PermissionCallback callback, String... permissions) {
        Log.d(TAG, "请求权限:" + TextUtils.join(",", permissions));
        checkArguments(ctx, callback, permissions);

        // The fields must be set before checkAndRequest, because the rationale callbacks, settings
        // launches and later results read requestCode and callback from them.
        this.requestCode = requestCode;
        this.callback = callback;

        this.permissions = permissions;
        checkAndRequest(ctx, callback);
    }
    
    /**
     * Receives the platform result, forwarded by the host; it uses the permissions and results
     * passed in, not the stored fields.
     */
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(final Object ctx, int requestCode, final String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult:" + TextUtils.join(",", permissions) + ",result=" + Arrays.toString(grantResults));

        // Results for other request codes belong to other code in the host and are left alone.
        if (requestCode != this.requestCode) {
            //this is not request from me
            return;
        }

        if (permissions == null || permissions.length == 0) {
            Log.d(TAG, "permission list is empty");
            return;
        }

        // All granted, which also requires a non-empty results array, goes straight to onGranted.
        if (isAllGranted(grantResults)) {
            //用户同意了所有权限
            Log.d(TAG, "all permission granted:" + TextUtils.join(",", permissions));
            callback.onGranted(permissions);
        } else {
            //存在被拒绝的权限
            boolean[] flags = getNeverAskAgainFlags(ctx, permissions, grantResults);
            // A value of 0 means nothing is set to "don't ask again", so a normal denial; -1 or -2
            // means at least one permission can only be granted from settings.
            int flag = mergeGrantResults(flags);
            Log.d(TAG, "user tell no tip again");
            //判定合并结果
            if (flag >= 0) {
                //没有权限被设置为不再提示
                onPermissionDenied(ctx, permissions, grantResults);
            } else {
                //有权限被设置为不再提示，需要引导去设置页面
                boolean result = callback.showDenialRationale(permissions, grantResults, new RationaleCallback() {
                    @Override
                    public void onProceed() {
                        // The stored request code was matched above, so the settings result comes
                        // back to onActivityResult under the same code.
                        openAppSettings(ctx, requestCode);
                    }

                    @Override
                    public void onCancelled() {
                        onPermissionDenied(ctx, permissions, grantResults);
                    }
                });
                // When the caller returns false, a built-in dialog titled with settingsTitle
                // offers to open app settings; cancelling or backing out counts as a denial.
                if (!result) {
                    
                    //调用者未处理时由本类弹出提示
                    AlertDialog dialog2 = new AlertDialog.Builder(getContext(ctx))
                            .setTitle(getTips().settingsTitle)
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    openAppSettings(ctx, requestCode);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i(TAG, "cancel: 用户不同意去授权");
                                    onPermissionDenied(ctx, permissions, grantResults);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    Log.i(TAG, "cancel: 用户不同意去授权");
                                    onPermissionDenied(ctx, permissions, grantResults);
                                }
                            })
                            .create();
                    dialog2.show();
                }
            }
        }
    }

    /**
     * Returns true when the permission is already held and nothing is launched, and false after
     * launching the settings screen; the final answer then arrives in onActivityResult with the
     * stored requestCode. Any name other than the three special permissions throws.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean requestSpecialPermission(Object ctx, String name) {
        Context context = getContext(ctx);

        if (isWriteSettingsPermission(name)) {
            if (!canWriteSettings(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package URI takes the user straight to this app's own entry for the
                // write-settings switch.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                startActivityForResultCompat(ctx, intent, requestCode);
                return false;
            }
        } else if (isOverlayPermission(name)) { //悬浮窗
            if (!canDrawOverlays(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);                
                startActivityForResultCompat(ctx, intent, requestCode);
                return false;
            }
        } else if (isInstallPackagesPermission(name)) {
            // On API 26 and above a denied install permission opens the unknown-sources screen for
            // this app; below API 26 it counts as already held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canInstallPackages(context)) {
                Uri packageUri = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);                
                startActivityForResultCompat(ctx, intent, requestCode);
                return false;
            }
        } else {
            throw new IllegalArgumentException("unsupported special permission.");
        }

        return true;
    }

    /**
     * 检查给定的权限是否全部都已经有了
     *
     * @param grantResults 授权结果
     * @return 是否全部授权了
     */
    public boolean isAllGranted(int... grantResults) {
        // Null or empty input returns false, so an empty result array, as when a request is
        // interrupted, never counts as granted.
        if (grantResults == null) return false;
        if (grantResults.length == 0) return false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取权限是否授权结果集合<br/>
     * 0 已授权 -1 拒绝或者无权限
     * @param permissions 需要检查的权限列表
     * @return 结果集
     */
    public int[] getPermissionStates(Object ctx, String[] permissions) {
        Context context = null;
        // An empty list throws here as well, so callers must pass at least one permission.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("请至少申请一个权限");
        }
        int[] states = new int[permissions.length];

        // Below API 23 permissions are granted at install time, so every entry is reported as
        // granted without querying the context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //旧版本的-全部当做授权        
            for (int i = 0; i < states.length; i++) {
                states[i] = PERMISSION_GRANTED;
            }
            return states;
        }

        context = getContext(ctx);
        int i = 0;
        for (String permission : permissions) {
            if (isWriteSettingsPermission(permission)) {
                states[i] = (canWriteSettings(context) ? PERMISSION_GRANTED : PERMISSION_DENIED);
            } else if (isOverlayPermission(permission)) {
                states[i] = (canDrawOverlays(context) ? PERMISSION_GRANTED : PERMISSION_DENIED);
            } else if (isInstallPackagesPermission(permission)) {
                states[i] = (canInstallPackages(context) ? PERMISSION_GRANTED : PERMISSION_DENIED);
            } else {
                // Normal runtime permissions use the process-level check; the three special ones
                // above use their Settings queries and are mapped to the same 0 and -1 values.
                states[i] = checkPermission(context, permission);
            }
            i++;
        }
        return states;
    }

    

    /**
     * 权限提示数据模型
     */
    public static class PermissionTips {
        //初次申请提示
        private String requestTitle = "您需要申请权限以继续";
        //去设置提示
        private String settingsTitle = "需要打开设置页面去申请授权";
        //去设置Toast提示
        private String toastMessage;

        /**
         * Null or blank titles are ignored and the default remains; it returns this so the setters
         * can be chained.
         */
        public PermissionTips setRequestTitle(String requestTitle) {
            if (requestTitle == null) return this;
            if (requestTitle.trim().equals("")) return this;
            this.requestTitle = requestTitle;
            return this;
        }

        /**
         * Blank or null text is ignored; once a message is set, a toast shows whenever the
         * callback reports a denial as handled.
         */
        public PermissionTips setToastMessage(String toastMessage) {
            if (toastMessage == null) return this;
            if (toastMessage.trim().equals("")) return this;
            this.toastMessage = toastMessage;
            return this;
        }

        /**
         * Like the other setters, it keeps the default title for null or whitespace-only input and
         * returns this for chaining.
         */
        public PermissionTips setSettingsTitle(String settingsTitle) {
            if (settingsTitle == null) return this;
            if (settingsTitle.trim().equals("")) return this;
            this.settingsTitle = settingsTitle;
            return this;
        }
    }

    /**
     * 权限提示事件回调
     */
    public interface PermissionCallback {
        /**
         * 全部授权成功
         *
         * @param permissions
         */
        void onGranted(String[] permissions);

        /**
         * 申请权限前需要向用户说明时回调
         *
         * @param permissions  权限名称
         * @param grantResults 权限授权结果
         * @return true 表示调用方已处理，false 由本类弹出提示框
         */
        boolean showRationale(String[] permissions, int[] grantResults, RationaleCallback callback);

        /**
         * 有权限被设置为不再提示时回调
         *
         * @param permissions 权限名称
         * @return true 调用方已处理，false 由本类弹出去设置页面的提示框
         */
        boolean showDenialRationale(String[] permissions, int[] grantResults, RationaleCallback callback);

        /**
         * 权限被拒绝时回调
         * @param permissions
         * @param grantResults
         * @return true 时显示Toast提示，false 时回调 onGranted
         */
        boolean isDenialHandled(String[] permissions, int[] grantResults);
    }

    /**
     * 权限说明回调
     */
    public interface RationaleCallback {
        /**
         * 继续请求申请权限
         */
        void onProceed();

        /**
         * 取消继续申请授权
         */
        void onCancelled();
    }
}
