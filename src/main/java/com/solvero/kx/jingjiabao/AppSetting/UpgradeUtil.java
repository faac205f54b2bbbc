/*
 * Asks the server for upgrade information and shows a custom upgrade dialog that is either forced
 * or optional. upgradeBtnClicked posts the request and passes the parsed UpgradeModel to show.
 * Both dialog paths queue the APK download through DownloadManager, and if that throws they open
 * the URL in an ACTION_VIEW activity instead. The static mUpgradeDialog holds the dialog currently
 * on screen so the button handlers can dismiss it, and each dismiss listener sets it back to null.
 * The optional path reads and writes the last ignored time and version in SharedPreferences, and
 * uses them to stay quiet on later checks.
 */
package com.solvero.kx.jingjiabao.AppSetting;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.solvero.appbase.model.config.AppConfigAction;
import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;

public class UpgradeUtil
{
    /**
     * Set by each show call through builder.show() and cleared by the dismiss listeners, so a
     * non-null value means a dialog is, or was recently, on screen.
     */
    private static AlertDialog mUpgradeDialog;
    public static UpgradeModel sUpgradeModel;

    /**
     * Every download is saved under this same file name in the public Downloads directory.
     */
    private static String APK_NAME = "jingjiabao.apk";

    /**
     * Title shown on the system download notification.
     */
    private static String NOTICE_TITLE = "竞价宝";

    /**
     * 检测升级
     *
     * @param context     上下文
     * @param showForSure 是否强制弹框
     */
    public static void upgradeBtnClicked(Context context, final boolean showForSure)
    {
        ((BaseActivity) context).getLoadingDialogManager().showLoadingDialog();
        // The context must be a BaseActivity, because it is cast to one both here and in onSuccess
        // to reach the loading dialog manager.
        HttpClient.post(HttpParamsUtil.upgrade(), new HttpCommonCallbackListener(context)
        {
            @Override
            public void onSuccess(HttpResult httpResult)
            {
                ((BaseActivity) context).getLoadingDialogManager().closeLoadingDialog();
                UpgradeModel model = httpResult.getDataAsModel(UpgradeModel.class);
                // The loading dialog is already closed at this point, so a response with no model
                // simply ends the check without showing anything.
                if (model == null)
                {
                    return;
                }
                show(context, showForSure, model);
            }
        });
    }

    /**
     * 显示升级对话框
     */
    public static void show(final Context context, boolean showForSure, final UpgradeModel upgradeModel)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View upgradeDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null);
        TextView tvInfo = (TextView) upgradeDialogView.findViewById(R.id.tv_info);
        TextView tvCancel = (TextView) upgradeDialogView.findViewById(R.id.tv_cancel);
        TextView tvUpgrade = (TextView) upgradeDialogView.findViewById(R.id.tv_upgrade);

        // The 240dp width is converted to pixels here and written into the dialog window's
        // attributes only after the dialog has been shown.
        int width = DimenUtils.dp2px(240);

        builder.setView(upgradeDialogView);

        // A forced upgrade skips the ignore-time and ignore-version checks completely and ignores
        // showForSure.
        if (upgradeModel.isForce())// 强制升级
        {
            tvInfo.setText("当前版本已停止服务，点击‘确定’按钮下载安装新版本");
            tvCancel.setText("取消");
            tvCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Declining a forced upgrade finishes every tracked activity and ends the
                    // process, so the current version cannot keep running.
                    ActivityCollector.finishAll();
                    System.exit(0);
                }
            });
            tvUpgrade.setText("确定");
            tvUpgrade.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The id returned by enqueue is stored through AppConfigAction; any exception
                    // while building or queueing the request drops to the browser fallback in the
                    // catch block.
                    try
                    {
                        //包管理操作管理类，通知系统去下载
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context
                                .DOWNLOAD_SERVICE);
                        //设置下载地址
                        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(upgradeModel.getUrl()));
                        // 下载时，通知栏显示途中
                        down.setTitle(NOTICE_TITLE);
                        //设置保存的路径
                        down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
                        //下载中和下载完成后都在通知栏显示
                        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // 按下载地址的扩展名设置类型
                        down.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap
                                .getFileExtensionFromUrl(upgradeModel.getUrl())));
                        //设置可以被扫描
                        down.allowScanningByMediaScanner();
                        //设置可以在下载中显示
                        down.setVisibleInDownloadsUi(true);
                        //开始下载
                        AppConfigAction.setDownloadId(downloadManager.enqueue(down));
                    } catch (Exception e)
                    {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is
                        // not an activity.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(upgradeModel.getUrl());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(content_url);
                        context.startActivity(intent);
                    }
                    // This runs after either the download or the browser path, so the app's
                    // activities are closed in both cases.
                    ActivityCollector.finishAll();
                    Toast.l("新版本下载中...");
                }
            });
            mUpgradeDialog = builder.show();
            mUpgradeDialog.getWindow().setGravity(Gravity.CENTER);
            mUpgradeDialog.getWindow().getAttributes().width = width;
            mUpgradeDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            // With outside touches and the back key both disabled, the two buttons are the only
            // way to leave a forced dialog.
            mUpgradeDialog.setCanceledOnTouchOutside(false);
            mUpgradeDialog.setCancelable(false);
            mUpgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    // Clearing the static reference stops a later handler from dismissing a dialog
                    // that is already gone.
                    mUpgradeDialog = null;
                }
            });
        } else// 非强制升级
        {
            // The default of 0 means an install that has never ignored an update always passes the
            // time check, since the current time minus 0 is far more than three days.
            final long lastIgnoreTime = SharedPreferences.getLong("last_ignore_time", 0L);
            final long currentTime = System.currentTimeMillis();
            // 一天时间戳 24 * 60 * 60 * 1000
            final long ONE_DAY = 24 * 60 * 60 * 1000;

            final String lastIgnoreVersion = SharedPreferences.getString("last_ignore_version", "");
            final String newVersion = upgradeModel.getVersion();

            // When showForSure is false, the dialog is skipped only if the last ignore was at most
            // three days ago and the new version is empty or equal to the ignored one. For
            // example, ignoring 2.0 two days ago hides 2.0 but shows 2.1, and after four days 2.0
            // is shown again. The comparison is strict, so exactly three days still hides it.
            if (!showForSure)
            {
                // 如果版本号无效或与忽略的版本号相同
                // 且距上次忽略不超过三天
                if (!(currentTime - lastIgnoreTime > 3 * ONE_DAY) && (TextUtils.isEmpty(newVersion) || newVersion
                        .equals(lastIgnoreVersion)))
                {
                    // The builder and the inflated view are dropped, and mUpgradeDialog keeps
                    // whatever value it had.
                    return;
                }
            }

            // Only the message comes from the model; the button labels keep the layout's text.
            tvInfo.setText(upgradeModel.getSummary());
            tvCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The time saved is the one captured when the dialog was built, not when the
                    // button was clicked. An empty version is saved as is, which makes an empty
                    // version count as ignored on the next check.
                    SharedPreferences.putLong("last_ignore_time", currentTime);
                    SharedPreferences.putString("last_ignore_version", newVersion);
                    if (mUpgradeDialog != null && mUpgradeDialog.isShowing())
                    {
                        mUpgradeDialog.dismiss();
                    }
                }
            });
            // Unlike the forced path, upgrading here leaves the activities running and only closes
            // the dialog.
            tvUpgrade.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        //包管理操作管理类，通知系统去下载
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context
                                .DOWNLOAD_SERVICE);
                        //设置下载地址
                        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(upgradeModel.getUrl()));
                        // 下载时，通知栏显示途中
                        down.setTitle(NOTICE_TITLE);
                        //设置保存的路径
                        down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
                        //下载中和下载完成后都在通知栏显示
                        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // 按下载地址的扩展名设置类型
                        down.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap
                                .getFileExtensionFromUrl(upgradeModel.getUrl())));
                        //设置可以被扫描
                        down.allowScanningByMediaScanner();
                        //设置可以在下载中显示
                        down.setVisibleInDownloadsUi(true);
                        //开始下载
                        AppConfigAction.setDownloadId(downloadManager.enqueue(down));
                    } catch (Exception e)
                    {
                        // Same browser fallback as the forced path, used when DownloadManager
                        // throws.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(upgradeModel.getUrl());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(content_url);
                        context.startActivity(intent);
                    }
                    if (mUpgradeDialog != null && mUpgradeDialog.isShowing())
                    {
                        mUpgradeDialog.dismiss();
                    }
                    Toast.l("新版本下载中...");
                }
            });
            mUpgradeDialog = builder.show();
            mUpgradeDialog.getWindow().setGravity(Gravity.CENTER);
            mUpgradeDialog.getWindow().getAttributes().width = width;
            mUpgradeDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            // Closing this dialog with the back key or an outside touch writes no ignore record;
            // only the cancel button does.
            mUpgradeDialog.setCanceledOnTouchOutside(true);
            mUpgradeDialog.setCancelable(true);
            mUpgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    // Clears the static reference once the optional dialog closes, whichever way
                    // it was closed.
                    mUpgradeDialog = null;
                }
            });
        }
    }

}
