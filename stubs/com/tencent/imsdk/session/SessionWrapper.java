/* Stand-in for the Tencent IM SDK's SessionWrapper (the IM SDK is not served by any registry). */
package com.tencent.imsdk.session;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class SessionWrapper {

    /** True when the current process's name equals the package name (the app's main process). */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == myPid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
