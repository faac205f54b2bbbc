/*
 * Converts dp and sp to pixels and scales design sizes, reading the application's display metrics
 * on every call.
 */
package com.solvero.appbase.util.common;

import android.support.annotation.DimenRes;
import android.util.DisplayMetrics;

import com.solvero.appbase.AppBase;

/**
 * 尺寸换算工具, 使用全局 Application 的屏幕参数
 */
public class DimenUtils {

    private static DisplayMetrics getDisplayMetrics() {
        return AppBase.app().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to nearest: 10dp at density 2.75 is
        // 27.5 + 0.5, giving 28.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(int sp) {
        return (int) (sp * getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * dimen 资源的像素值
     */
    public static int getDimension(@DimenRes int id) {
        return AppBase.app().getResources().getDimensionPixelSize(id);
    }

    /**
     * 按 360dp 宽的设计稿换算到当前屏幕宽度
     */
    public static int getCompatibleDimen(int designPx) {
        // Multiplies before dividing to keep precision: 100 design px on a 1080px-wide screen at
        // density 3 gives 100 * 1080 / 1080 = 100.
        return designPx * getScreenWidth() / dp2px(360);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }
}
