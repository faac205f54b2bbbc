package com.solvero.appbase.util.common;

import android.content.Context;

import com.solvero.appbase.util.system.Log;

/**
 * 隐私合规: 记录 MAC 地址的获取情况. 本应用不读取 MAC 地址, 这里只留下调用点的日志
 */
public class HookUtils {

    public static void hookMacAddress(String tag, Context context) {
        Log.m.i(tag + " 监控MAC地址获取: " + context.getClass().getSimpleName());
    }
}
