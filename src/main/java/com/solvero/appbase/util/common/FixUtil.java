/*
 * Finds the BaseActivity behind a view by unwrapping its Context.
 */
package com.solvero.appbase.util.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.solvero.appbase.ui.base.BaseActivity;

/**
 * 从 View 的 Context 中找到所在的 BaseActivity
 */
public class FixUtil {

    public static BaseActivity getBaseActivity(View view) {
        Context context = view.getContext();
        // Walks down getBaseContext links such as theme wrappers; once a context is not a wrapper
        // the loop ends and null is returned, as for a view built from the Application.
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
