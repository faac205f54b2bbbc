/*
 * Stand-in for Umeng's MobclickAgent (the Umeng analytics SDK is not served by any registry):
 * only the members the app calls; events are counted in memory and reported nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static int eventCount;

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
        eventCount++;
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        eventCount++;
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        eventCount++;
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
