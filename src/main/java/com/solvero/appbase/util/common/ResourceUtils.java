/*
 * Looks up colors, drawables, strings and booleans by id through the Application, so no Activity
 * is needed and themed values follow the application's theme.
 */
package com.solvero.appbase.util.common;

import android.graphics.drawable.Drawable;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.solvero.appbase.AppBase;

/**
 * 资源获取工具, 使用全局 Application 的 Resources
 */
public class ResourceUtils {

    public static int getColor(@ColorRes int id) {
        // ContextCompat picks the right lookup for the running API level; an unknown id throws
        // Resources.NotFoundException.
        return ContextCompat.getColor(AppBase.app(), id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(AppBase.app(), id);
    }

    public static String getString(@StringRes int id) {
        return AppBase.app().getString(id);
    }

    public static boolean getBoolean(@BoolRes int id) {
        return AppBase.app().getResources().getBoolean(id);
    }
}
