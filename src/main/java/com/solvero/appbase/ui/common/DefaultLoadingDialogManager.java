/*
 * Shows and hides one ProgressDialog per activity, creating it on first use and reusing it for
 * each later show with a new title and message.
 */
package com.solvero.appbase.ui.common;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 默认加载对话框: 一个不可取消的 ProgressDialog, 同一时刻最多显示一个
 */
public class DefaultLoadingDialogManager implements ILoadingDialog {

    private final Activity mActivity;
    private ProgressDialog mDialog;

    public DefaultLoadingDialogManager(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(null, "加载中...");
    }

    @Override
    public void showLoadingDialog(String title, String msg) {
        // Showing is skipped while the activity is finishing, since adding a dialog window then
        // can fail.
        if (mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(mActivity);
            mDialog.setCancelable(false);
        }
        mDialog.setTitle(title);
        mDialog.setMessage(msg);
        mDialog.show();
    }

    @Override
    public void closeLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden, so repeated closes
        // are harmless.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
