/*
 * Holds one shared WXEventModule, created once when this class first loads.
 */
package com.solvero.weex.extend;

import com.solvero.weex.extend.module.WXEventModule;

public class WXNativeBridge {
    public static WXEventModule mStaticWXEventModule;

    static {
        mStaticWXEventModule = new WXEventModule();
    }
}
