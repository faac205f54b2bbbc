/*
 * Shows short or long messages through one shared platform Toast, created on first use with the
 * application context from x.app(). Later calls change the shared toast's text and duration
 * instead of creating new toasts that queue up.
 */
package com.solvero.appbase.ui.common;

import android.support.annotation.StringRes;

import org.xutils.x;

/**
 * 解决重复显示时间太长的问题
 */

public class Toast {

    /**
     * Shared by every call; once created, it is reused for both short and long messages.
     */
    private static android.widget.Toast mToast;

    public static void s(String msg) {
        if (mToast == null) {
            mToast = android.widget.Toast.makeText(x.app(), msg, android.widget.Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(android.widget.Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void s(@StringRes int resId) {
        s(x.app().getString(resId));
    }

    public static void l(String msg) {
        if (mToast == null) {
            mToast = android.widget.Toast.makeText(x.app(), msg, android.widget.Toast.LENGTH_LONG);
        } else {
            mToast.setText(msg);
            mToast.setDuration(android.widget.Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    public static void l(@StringRes int resId) {
        l(x.app().getString(resId));
    }
}
