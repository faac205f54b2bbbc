/* Stand-in for the Baidu map SDK's SDKInitializer (the SDK and its native engine are not served by any registry). */
package com.baidu.mapapi;

import android.content.Context;

/** The app only initializes the map SDK and shows no map, so there is nothing to start. */
public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
