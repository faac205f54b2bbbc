/*
 * Forwards Activity and Fragment lifecycle points and custom events to the Umeng MobclickAgent,
 * also notifies JPushInterface for Activities, and collects device identifiers. Callers pair each
 * resume call with the matching pause call, so every onPageStart gets an onPageEnd under the same
 * class-name page key. checkPermission is shared with getDeviceInfo, which uses it to decide
 * whether the telephony device ID may be read. No state is kept between calls.
 */
package com.solvero.appbase.util.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * @packageName: com.solvero.appbase.util.common
 * @description: 友盟统计
 */
public class StatisticsUtil {
    /**
     * Event key that HttpClient uses to report request durations through the eventStatistics
     * overload that carries a value.
     */
    public final static String EVENT_API_TIME_COSE = "apiTimeCostEvent";
    public final static String EVENT_LOOKAT_WEIBAO_CLICK = "lookAtWeibaoClickEvent";

    public static void activityCreateStatistics(Activity activity) {
    }

    /**
     * 每个 Activity 中加入
     *
     * @param activity
     */
    public static void activityResumeStatistics(Activity activity) {
        // The page key is the fully qualified class name, so activityPauseStatistics must derive
        // it the same way for Umeng to pair the page start with its end.
        MobclickAgent.onPageStart(activity.getClass().getName());
        MobclickAgent.onResume(activity);
        JPushInterface.onResume(activity);
    }

    /**
     * 每个 Activity 中加入
     *
     * @param activity
     */
    public static void activityPauseStatistics(Activity activity) {
        // Ends the page before pausing the session, mirroring resume, which starts the page before
        // resuming.
        MobclickAgent.onPageEnd(activity.getClass().getName());
        MobclickAgent.onPause(activity);
        JPushInterface.onPause(activity);
    }

    public static void activityStartMain(Activity activity) {

    }

    /**
     * 每个 Fragment 中加入
     *
     * @param fragment
     */
    public static void fragmentResumeStatistics(Fragment fragment) {
        // Only the page is tracked here; no session onResume or JPush call is made for fragments.
        MobclickAgent.onPageStart(fragment.getClass().getName());
    }

    /**
     * 每个 Fragment 中加入
     *
     * @param fragment
     */
    public static void fragmentPauseStatistics(Fragment fragment) {
        MobclickAgent.onPageEnd(fragment.getClass().getName());
    }

    public static void eventStatistics(Context context, String eventName) {
        MobclickAgent.onEvent(context, eventName);
    }

    public static void eventStatistics(Context context, String eventName, HashMap<String, String> conditionMap) {
        MobclickAgent.onEvent(context, eventName, conditionMap);
    }

    /**
     * 计算事件统计接口，time 为该事件的数值
     *
     * @param context
     * @param eventName
     * @param conditionMap 事件属性 key/value
     * @param time
     */
    public static void eventStatistics(Context context, String eventName, HashMap<String, String> conditionMap, int time) {
        // time is sent as the event's numeric value; HttpClient passes the request duration in
        // milliseconds.
        MobclickAgent.onEventValue(context, eventName, conditionMap, time);
    }

    /**
     * 判断系统权限
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        // On API 23 and later, checkSelfPermission is looked up and invoked on Context by
        // reflection, and any reflection or invocation failure counts as denied. Below 23, the
        // grant is read from PackageManager for this package.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                // The reflective result is unboxed, so a null return would throw and be caught as
                // a denial.
                int rest = (Integer) method.invoke(context,
                        permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取设备信息：
     * mac--wifi卡的mac
     * device_id--IMEI，取不到时依次用mac、android_id
     *
     * @param context
     * @return
     */
    public static String getDeviceInfo(Context context) {
        // Builds a JSON string with the keys mac and device_id. device_id falls back from the
        // telephony ID to the MAC, then to ANDROID_ID, whenever the current value is null or
        // empty. Any exception is printed and null is returned.
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = null;
            // Without READ_PHONE_STATE, device_id stays null, which forces the fallbacks below.
            if (checkPermission(context,
                    Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }

            String mac = null;
            FileReader fstream = null;
            try {
                // If the wlan0 file is missing, eth0 is tried. If that is missing too, its
                // FileNotFoundException reaches the outer catch and the method returns null.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fstream = new FileReader("/sys/class/net/eth0/address");
            }
            if (fstream != null) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(fstream, 1024);
                    // Only the first line is taken as the MAC; a read error leaves mac null.
                    mac = in.readLine();
                } catch (IOException e) {
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // mac is stored before the fallback logic, so it keeps the raw value read even when
            // device_id later reuses it.
            json.put("mac", mac);
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
