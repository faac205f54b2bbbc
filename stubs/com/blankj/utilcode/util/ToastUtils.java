/*
 * Stand-in for Blankj utilcode's ToastUtils: the served utilcode AAR pulls androidx and the
 * Kotlin runtime, which clash with the app's support-28 libraries.
 */
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Like utilcode, it needs no Context from the caller: it uses the running Application. */
public final class ToastUtils {

    public static void showShort(final CharSequence text) {
        final Application app = ActivityThread.currentApplication();
        if (app == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
