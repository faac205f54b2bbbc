/* Stand-in for the Tencent IM SDK's IMFunc brand checks (the IM SDK is not served by any registry). */
package com.tencent.imsdk.utils;

import android.os.Build;

public class IMFunc {

    public static boolean isBrandXiaoMi() {
        return isBrand("xiaomi");
    }

    public static boolean isBrandHuawei() {
        return isBrand("huawei");
    }

    public static boolean isBrandVivo() {
        return isBrand("vivo");
    }

    private static boolean isBrand(String name) {
        return name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
