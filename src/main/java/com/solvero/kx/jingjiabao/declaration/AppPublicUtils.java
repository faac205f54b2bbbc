package com.solvero.kx.jingjiabao.declaration;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.weex.commons.adapter.ImageAdapter;
import com.baidu.mapapi.SDKInitializer;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.appbase.util.todo.TodoHelper;
import com.solvero.kx.jingjiabao.AppCommon.todo.MessageModel;
import com.solvero.kx.jingjiabao.MyApplication;
import com.solvero.kx.jingjiabao.umeng.UmInitConfig;
import com.solvero.weex.extend.component.RichText;
import com.solvero.weex.extend.module.LocalDataModule;
import com.solvero.weex.extend.module.MyModule;
import com.solvero.weex.extend.module.NetworkModule;
import com.solvero.weex.extend.module.RenderModule;
import com.solvero.weex.extend.module.WXEventModule;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.utils.IMFunc;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class AppPublicUtils {

    public static void initAppBaseParams(MyApplication mApp) {
        // Every step is skipped in secondary processes, so each SDK is set up once for the app
        // rather than once per process.
        if (isMainProcess(mApp)) {
            Log.e("111111111111111111= ", "888888898888888");
            // The analytics SDK starts only when the stored consent flag is true; a flag that was
            // never written reads as false, so that SDK stays off.
            if (SharedPreferences.getBoolean("is_agree_umeng_readPhoneState", false)) {
                //友盟 SDK 初始化
                new UmInitConfig().umInit(mApp);
            }

            // 注册待办对象 其跟 MessageModel 相互对应用以更新会话
            TodoHelper.getInstance().registerModel(1, MessageModel.class);

            // 百度地图定位SDK。
            SDKInitializer.initialize(mApp);

            // These custom options are added before WXSDKEngine.initialize runs in this sequence.
            WXSDKEngine.addCustomOptions("appName", "KXJingJiaBao");
            WXSDKEngine.addCustomOptions("appGroup", "KXJingJiaBaoApp");
            WXSDKEngine.initialize(mApp, new InitConfig.Builder().setImgAdapter(new
                    ImageAdapter()).build());
            // A WXException from any registration skips the registrations after it in this block,
            // but offline push registration below still runs.
            try {
                Fresco.initialize(mApp);
                WXSDKEngine.registerComponent("richtext", RichText.class);
                WXSDKEngine.registerModule("render", RenderModule.class);
                WXSDKEngine.registerModule("event", WXEventModule.class);
                WXSDKEngine.registerModule("network", NetworkModule.class);
                WXSDKEngine.registerModule("myModule", MyModule.class);
                WXSDKEngine.registerModule("nativeData", LocalDataModule.class);
            } catch (WXException e) {
                e.printStackTrace();
            }

            initRegisterOfflinePush(mApp);
        }
    }


    /**
     * Returns true only if some running process has both this process's pid and a name equal to
     * the package name, which is the default process name. A process declared with a suffix such
     * as ":remote" has a different name, so it returns false.
     */
    public static boolean isMainProcess(Application app) {
        ActivityManager am = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = app.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void initRegisterOfflinePush(MyApplication application) {
        // The main-process check is repeated through the IM SDK helper, so this guard also holds
        // when the method is called directly rather than from initAppBaseParams.
        if (SessionWrapper.isMainProcess(application)) {
            if (IMFunc.isBrandXiaoMi()) { // 小米离线推送
                MiPushClient.registerPush(application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            }
            IMFunc.isBrandHuawei();
            // On vivo devices the vivo push client is initialized, while Xiaomi devices register
            // with MiPush above using an app id and key.
            if (IMFunc.isBrandVivo()) { // vivo离线推送
                PushClient.getInstance(application).initialize();
            }
        }
    }
}
