/*
 * Stand-in for JPush's JPushInterface (the JPush Android SDK is not served by any registry).
 * Only the members the app calls. init registers this device under a registration id made from
 * the package name, which the app sends to its server as push_device_id, and tells the app's
 * receiver that id as the SDK does (standin.push.PushSender delivers pushes).
 */
package cn.jpush.android.api;

import android.content.Context;

import standin.push.PushSender;

public class JPushInterface {
    private static boolean debugMode;
    private static String registrationId = "";

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        registrationId = "jpush-" + Integer.toHexString(context.getPackageName().hashCode());
        PushSender.registered(context, registrationId);
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
