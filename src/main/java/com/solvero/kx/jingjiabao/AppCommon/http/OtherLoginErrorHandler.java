/*
 * Handles responses meaning the user no longer exists or the account was taken over by another
 * login. It shows a single blocking alert with the server text, and either button clears
 * LoginModel, closes all activities through ActivityCollector and restarts at SplashActivity.
 * Repeat errors while the alert is up are swallowed through a static soft reference that is reset
 * on dismiss, and deal always returns true.
 */
package com.solvero.kx.jingjiabao.AppCommon.http;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.MainMenu.SplashActivity;

import java.lang.ref.SoftReference;

/**
 * 在别处登录
 *
 */
class OtherLoginErrorHandler extends ErrorCodeHandler {

    /**
     * One slot for the whole class, shared by the three handler instances that USER_NON_EXISTENCE,
     * OTHER_LOGIN and OTHER_LOGIN_2 create; it is separate from the timeout handler's slot.
     */
    private static SoftReference<Dialog> mDialogSoftReference;

    @Override
    public boolean deal(final Context context, HttpResult result) {
        // A null or cleared reference, or a dialog no longer showing, falls through to building a
        // new one.
        if (mDialogSoftReference != null) {
            Dialog dialog = mDialogSoftReference.get();
            if (dialog != null && dialog.isShowing()) {
                return true;
            }
        }

        final SoftReference<Context> contextSoft = new SoftReference<Context>(context);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage(result.getMsg());
        builder.setPositiveButton("重新登陆", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 处理消息
                LoginModel.clear();
                Context ct = contextSoft.get();
                if (ct != null) {
                    ActivityCollector.finishAll();
                    EasyOpenUtil.open(ct, SplashActivity.class);
                }
            }
        });

        // Does the same as the positive button, so the label the user picks does not change the
        // outcome.
        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginModel.clear();
                Context ct = contextSoft.get();
                if (ct != null) {
                    ActivityCollector.finishAll();
                    EasyOpenUtil.open(ct, SplashActivity.class);
                }
            }
        });
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside-touch dismissal are disabled, which leaves logout as the only way out.
        dialog.setCancelable(false);
        mDialogSoftReference = new SoftReference<Dialog>(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialogSoftReference = null;
            }
        });

        // Reported as handled even when the dialog was shown afresh, so onUnDealError never toasts
        // these codes.
        return true;
    }
}
