/* Stand-in for the Xiaomi MiPush SDK's MiPushClient (the SDK is not served by any registry). */
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** There is no MiPush service here: registerPush only keeps the app id and key it was given. */
public class MiPushClient {
    private static String appId;
    private static String appKey;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
    }
}
